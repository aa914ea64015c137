/*
 * Lists the routine's exercise rows and opens PopupUtility's rep picker for one when it is tapped.
 * The lower list holds text rows that JournalActivity.getTrainingArray builds from today's
 * RepTable rows under the routine's name. Each of those rows ends in " (id)", and
 * MiscUtility.getID of the row is what getRepByID and deleteRep take. After the picker saves,
 * onRepChanged reloads the list, and a confirmed delete does the same.
 */
package com.obvonor.simpleworkout1;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.obvonor.simpleworkout1.Utility.MiscUtility;
import com.obvonor.simpleworkout1.Utility.PopupUtility;
import com.obvonor.simpleworkout1.data.Rep;
import com.obvonor.simpleworkout1.data.Routine;
import com.r0adkll.slidr.Slidr;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The workout of the routine passed as "SelectedRoutine": a tap on an exercise logs a set, and the
 * sets logged today for this routine are listed below, to edit (tap) or delete (long press).
 */
public class UserTrainingActivity extends Activity implements IRepPopupListener {
    final String TAG = "UserTrainingActivity";
    /**
     * Set once in onCreate from the intent extra; onCreate calls getName on it at once, so the
     * extra must be present.
     */
    Routine routine;
    /**
     * Backs repAdapter. showTodaysReps clears and refills this same instance, because the adapter
     * holds a reference to it, and then notifies the adapter.
     */
    final ArrayList<String> repRows = new ArrayList<>();
    ArrayAdapter<String> repAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_training);

        routine = (Routine) getIntent().getSerializableExtra("SelectedRoutine");
        setTitle(routine.getName());

        final ListView lvExercises = findViewById(R.id.lvTrainingExercises);
        lvExercises.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                routine.getExercisesList()));
        lvExercises.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows are "Group: Exercise"
                String row = routine.getExercisesList().get(position);
                // Example: "Chest: Bench press" gives separator 5, muscle group "Chest" and
                // exercise "Bench press"; for a row without ": " indexOf returns -1 and
                // substring(0, -1) throws.
                int separator = row.indexOf(": ");
                String muscleGroup = row.substring(0, separator);
                String exercise = row.substring(separator + 2);
                // A fresh Rep() is empty, which is the case for a set not logged yet; this
                // activity is passed as the IRepPopupListener that is told when the set is saved.
                PopupUtility.createRepPickerAlert(UserTrainingActivity.this, routine.getName(),
                        muscleGroup, exercise, new Rep(), exercise, UserTrainingActivity.this).show();
            }
        });

        ListView lvReps = findViewById(R.id.lvTrainingReps);
        repAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, repRows);
        lvReps.setAdapter(repAdapter);
        lvReps.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Loads the full logged Rep by the id at the end of the row text, then opens the
                // same picker with that rep instead of an empty one.
                Rep rep = MiscUtility.getRepByID(UserTrainingActivity.this,
                        MiscUtility.getID(repRows.get(position)));
                PopupUtility.createRepPickerAlert(UserTrainingActivity.this, routine.getName(),
                        rep.getMuscle_group(), rep.getExercise(), rep, rep.getExercise(),
                        UserTrainingActivity.this).show();
            }
        });
        lvReps.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                final String row = repRows.get(position);
                // Asks before deleting. Only the yes button deletes, and afterwards the list is
                // reread from the database rather than patched in place.
                PopupUtility.createSingleButtonAlertWithMessage(UserTrainingActivity.this, "",
                        getString(R.string.delete) + " " + row + "?", getString(R.string.yes),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MiscUtility.deleteRep(UserTrainingActivity.this, MiscUtility.getID(row));
                                showTodaysReps();
                            }
                        }).show();
                // Returning true consumes the long press, so the plain item click does not fire as
                // well.
                return true;
            }
        });
        // Must run after repAdapter is assigned above, since showTodaysReps notifies it.
        showTodaysReps();

        Slidr.attach(this, MiscUtility.getSlidrConfig());
    }

    @Override
    public void onRepChanged(Rep rep, boolean edited) {
        Log.d(TAG, "onRepChanged: " + rep + "; edited = " + edited);
        showTodaysReps();
    }

    private void showTodaysReps() {
        DBRepLog dbRepLog = new DBRepLog(this);
        SQLiteDatabase db = dbRepLog.getReadableDatabase();
        // Selects the rows whose date is today's date string and whose name is the routine's name.
        // The null column list returns every column, and getTrainingArray needs name, time,
        // exercise, muscle_group, weight, rep and id.
        Cursor c = db.query("RepTable", null, "date = ? AND name = ?",
                new String[]{MiscUtility.getDateString(new Date()), routine.getName()},
                null, null, null);
        repRows.clear();
        // All selected rows share one name, so getTrainingArray returns at most one group.
        // subList(1, size) drops the group's title at index 0; for example, a title plus three
        // sets gives subList(1, 4), which is three rows.
        for (List<String> training : JournalActivity.getTrainingArray(c, this)) {
            repRows.addAll(training.subList(1, training.size()));
        }
        // The cursor is fully read before this point, because getTrainingArray has copied its
        // values into strings.
        c.close();
        db.close();
        repAdapter.notifyDataSetChanged();
    }
}
