/*
 * Follows one workout from start to finish. A routine added through the service is picked in start
 * mode, which closes the list and opens the training screen. Tapping an exercise opens the rep
 * picker, and each saved set is checked both in the RepTable rows and in the reps list. Tapping a
 * set edits it in place, and a long press with confirmation deletes it. The second test builds a
 * version 1 database by hand to check that DBRepLog upgrades it to version 2 with a nullable name
 * column.
 */
package com.obvonor.simpleworkout1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.ListView;
import android.widget.NumberPicker;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/** The workout: pick a routine, log, edit and delete sets; and the RepTable upgrade. */
@RunWith(RobolectricTestRunner.class)
public class WorkoutTest {

    @Before
    public void setUp() throws Exception {
        TestState.freshService();
    }

    @Test
    public void logEditAndDeleteSets() throws Exception {
        UserAddedStuffService.getInstance().addRoutine("Legs", "", -1,
                new ArrayList<>(Arrays.asList("Legs: Squat")));
        Intent start = new Intent(RuntimeEnvironment.getApplication(),
                RoutineListActivity.class).putExtra("startRoutine", true);
        RoutineListActivity list = RoutineListTest.startList(start);
        ((RecyclerView) list.findViewById(R.id.rvRoutinesList)).getChildAt(0).performClick();
        Intent started = shadowOf(list).getNextStartedActivity();
        assertEquals(UserTrainingActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(list.isFinishing());

        UserTrainingActivity training = Robolectric.buildActivity(UserTrainingActivity.class,
                started).setup().get();
        assertEquals("Legs", training.getTitle().toString());
        ListView exercises = training.findViewById(R.id.lvTrainingExercises);
        ListView reps = training.findViewById(R.id.lvTrainingReps);

        // Exercise row 0 is Squat; 8 reps at 62 plus 3 quarters stores 62.75.
        AlertDialog picker = tapAndPick(exercises, 0);
        setPicker(picker, 8, 62, 3);
        // The columns read are name, exercise, group, reps and weight, so the routine Legs is
        // stored as the name.
        assertEquals("Legs|Squat|Legs|8|62.75;", repTable(training));
        assertEquals(1, reps.getCount());
        assertTrue(reps.getItemAtPosition(0).toString().contains("Squat(Legs) - 62.75"));

        // Tapping the set reopens the picker with its weight split back into the whole part 62 and
        // share 3.
        picker = tapAndPick(reps, 0);
        assertEquals(8, picked(picker, R.id.times));
        assertEquals(62, picked(picker, R.id.weight));
        assertEquals(3, picked(picker, R.id.weightShare));
        // Editing rewrites the one row instead of adding another: 70 plus 2 quarters is 70.5.
        setPicker(picker, 10, 70, 2);
        assertEquals("Legs|Squat|Legs|10|70.5;", repTable(training));
        assertTrue(reps.getItemAtPosition(0).toString().contains("70.5 kg x 10"));

        // A new set starts from the exercise's latest set: its reps and weight
        picker = tapAndPick(exercises, 0);
        assertEquals(10, picked(picker, R.id.times));
        assertEquals(70, picked(picker, R.id.weight));
        assertEquals(2, picked(picker, R.id.weightShare));
        // Cancel saves nothing, so the table keeps its single row for the delete below.
        picker.findViewById(R.id.negativeButton).performClick();

        // The long press asks first, and only OK deletes the row and empties the list.
        reps.getOnItemLongClickListener().onItemLongClick(reps,
                reps.getAdapter().getView(0, null, reps), 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.okButton).performClick();
        assertEquals("", repTable(training));
        assertEquals(0, reps.getCount());
    }

    @Test
    public void upgradeFromVersion1AddsNameColumn() {
        Context context = RuntimeEnvironment.getApplication();
        // The file is named DBRepLog so that the helper opened below finds this existing version 1
        // database.
        File path = context.getDatabasePath("DBRepLog");
        path.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(path, null);
        // The version 1 schema has no name column; weight has no declared type, which SQLite
        // allows.
        old.execSQL("create table RepTable (id integer primary key autoincrement, date text,"
                + " time text, muscle_group text, exercise text, rep text, weight);");
        old.execSQL("insert into RepTable (date, exercise) values ('20240105', 'Squat')");
        // Stores user_version 1, which SQLiteOpenHelper compares with its own version to decide
        // whether to run onUpgrade.
        old.setVersion(1);
        old.close();

        // Opening runs the upgrade; the old row must keep its data and read null in the new
        // column.
        SQLiteDatabase db = new DBRepLog(context).getReadableDatabase();
        assertEquals(2, db.getVersion());
        Cursor c = db.rawQuery("select name, exercise from RepTable", null);
        assertTrue(c.moveToFirst());
        assertEquals("Squat", c.getString(c.getColumnIndexOrThrow("exercise")));
        assertTrue(c.isNull(c.getColumnIndexOrThrow("name")));
        c.close();
        db.close();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds the row view for the click, idles so the dialog is shown, and returns the newest
     * dialog, which the caller treats as the picker.
     */
    private static AlertDialog tapAndPick(ListView lv, int position) {
        lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
        idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Sets all three pickers before pressing the positive button; idling afterwards lets the list
     * refresh.
     */
    private static void setPicker(AlertDialog picker, int times, int weight, int share) {
        ((NumberPicker) picker.findViewById(R.id.times)).setValue(times);
        ((NumberPicker) picker.findViewById(R.id.weight)).setValue(weight);
        ((NumberPicker) picker.findViewById(R.id.weightShare)).setValue(share);
        picker.findViewById(R.id.positiveButton).performClick();
        idle();
    }

    private static int picked(AlertDialog picker, int id) {
        return ((NumberPicker) picker.findViewById(id)).getValue();
    }

    /**
     * Opens its own helper on each call, so the text shows what is stored rather than what the
     * screen shows; each row gives five fields joined by bars and ending in a semicolon, and an
     * empty table gives empty text.
     */
    private static String repTable(Context context) {
        SQLiteDatabase db = new DBRepLog(context).getReadableDatabase();
        Cursor c = db.rawQuery(
                "select name, exercise, muscle_group, rep, weight from RepTable", null);
        StringBuilder rows = new StringBuilder();
        while (c.moveToNext()) {
            for (int i = 0; i < 5; i++)
                rows.append(c.getString(i)).append(i < 4 ? "|" : ";");
        }
        c.close();
        db.close();
        return rows.toString();
    }
}
