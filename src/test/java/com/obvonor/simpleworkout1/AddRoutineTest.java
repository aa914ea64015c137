/*
 * Drives AddRoutineActivity through Robolectric. A routine is made by typing a name, picking
 * exercises through a real AddExerciseActivity whose result is fed back, and pressing done. The
 * routine is then checked by reading the file named after it in MiscUtility.getRoutineDirectory.
 * As the expected strings show, that file holds one "Group: Exercise" line per pick, then a
 * "DESC:" line and a "COLOR:" line. Editing goes through RoutineListTest's helpers, so the list's
 * tap handling is exercised too.
 */
package com.obvonor.simpleworkout1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.obvonor.simpleworkout1.Utility.MiscUtility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** Creating and editing a routine in AddRoutineActivity. */
@RunWith(RobolectricTestRunner.class)
public class AddRoutineTest {

    @Before
    public void setUp() throws Exception {
        TestState.freshService();
    }

    /** Picks an exercise through AddExerciseActivity, as the add button does. */
    private static void pick(AddRoutineActivity add, int group, int exercise) {
        // Calls what the add button calls; the intent that was started for a result is reused, so
        // the picker runs with the same extras and its result can be routed back under the
        // matching request.
        add.addExToRoutine(null);
        Intent request = shadowOf(add).getNextStartedActivityForResult().intent;
        AddExerciseActivity picker = Robolectric.buildActivity(AddExerciseActivity.class, request).setup().get();
        // The first tap chooses a muscle-group row and the second an exercise row of that group,
        // with position also used as the row id. In these tests, pick(add, 0, 0) gives "Chest:
        // Bench press", (4, 0) "Legs: Squat" and (4, 1) "Legs: Leg press".
        picker.getListView().performItemClick(null, group, group);
        picker.getListView().performItemClick(null, exercise, exercise);
        assertTrue(picker.isFinishing());
        // Delivers the picker's result code and intent to the routine screen, as the system would
        // once the picker finishes.
        shadowOf(add).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    private static AddRoutineActivity newRoutine(String name) {
        AddRoutineActivity add = Robolectric.setupActivity(AddRoutineActivity.class);
        ((EditText) add.findViewById(R.id.editTextNameEx)).setText(name);
        return add;
    }

    /** Opens the named routine from the routines list, as a tap on its card does. */
    private static ActivityController<AddRoutineActivity> edit(String name) {
        // Taps the card in a real routines list; the intent that tap starts is replayed into a
        // controller, so the test can later call recreate on it.
        RoutineListActivity list = RoutineListTest.startList(null);
        RoutineListTest.card(list, name).performClick();
        return Robolectric.buildActivity(AddRoutineActivity.class, shadowOf(list).getNextStartedActivity()).setup();
    }

    private static String read(String name) throws Exception {
        return Files.readString(new File(MiscUtility.getRoutineDirectory(), name).toPath());
    }

    private static int routineFiles() {
        // Names starting with "." are skipped, so only routine files are counted.
        return MiscUtility.getRoutineDirectory().listFiles(f -> f.isFile() && !f.getName().startsWith(".")).length;
    }

    private static String message() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // Asserts that the latest dialog is still showing, then reads its text from the dialog's
        // own tvMessageText view.
        return ((TextView) dialog.findViewById(R.id.tvMessageText)).getText().toString();
    }

    private static void ok() {
        // Confirms the latest dialog through its okButton.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.okButton).performClick();
    }

    @Test
    public void createWritesFileAndDoneRefusesBadNames() throws Exception {
        AddRoutineActivity add = newRoutine("Legs");
        ((EditText) add.findViewById(R.id.etDescription)).setText("Leg day");
        add.findViewById(R.id.rbRed).performClick();
        pick(add, 0, 0);
        pick(add, 4, 0);
        add.onClickDone(null);
        assertEquals(add.getString(R.string.routine_created), ShadowToast.getTextOfLatestToast());
        assertTrue(add.isFinishing());
        // The colour line stores the int that getColor returns for colorRed, the colour that rbRed
        // selects.
        String red = "COLOR:" + add.getColor(R.color.colorRed);
        // Exercises are listed in the order they were picked, then the description, then the
        // colour, with no trailing newline.
        assertEquals("Chest: Bench press\nLegs: Squat\nDESC:Leg day\n" + red, read("Legs"));

        // Each bad name is paired with the toast it must raise: a name with a slash, an empty
        // name, and the name just saved.
        String[] names = {"A/B", "", "Legs"};
        int[] messages = {R.string.wrongSymbols, R.string.enter_name, R.string.already_exists};
        for (int i = 0; i < names.length; i++) {
            AddRoutineActivity again = newRoutine(names[i]);
            again.onClickDone(null);
            assertEquals(add.getString(messages[i]), ShadowToast.getTextOfLatestToast());
            assertFalse(again.isFinishing());
        }
        // The refused attempts wrote no file and left the first one unchanged.
        assertEquals(1, routineFiles());
        assertEquals("Chest: Bench press\nLegs: Squat\nDESC:Leg day\n" + red, read("Legs"));
    }

    @Test
    public void tapOnExerciseAndBackAskAndDialogsSurviveRecreate() throws Exception {
        RoutineListTest.writeRoutine("Legs", "Legs: Squat\nLegs: Lunges\n");
        ActivityController<AddRoutineActivity> controller = edit("Legs");
        ListView lv = controller.get().findViewById(R.id.listViewUserEx);
        // Tapping an exercise row asks whether to delete it; the row stays listed until the dialog
        // is confirmed.
        lv.performItemClick(null, 0, 0);
        assertEquals(2, lv.getAdapter().getCount());
        assertEquals("Delete Legs: Squat?", message());

        // recreate destroys and rebuilds the activity. The same question must still be showing
        // afterwards, and confirming it on the new instance removes the row.
        controller.recreate();
        assertEquals("Delete Legs: Squat?", message());
        ok();
        lv = controller.get().findViewById(R.id.listViewUserEx);
        assertEquals(1, lv.getAdapter().getCount());
        assertEquals("Legs: Lunges", lv.getAdapter().getItem(0));

        // With an unsaved deletion, Back asks before leaving instead of finishing.
        controller.get().onBackPressed();
        assertFalse(controller.get().isFinishing());
        assertEquals(controller.get().getString(R.string.reallyExit), message());
        controller.recreate();
        assertEquals(controller.get().getString(R.string.reallyExit), message());
        lv = controller.get().findViewById(R.id.listViewUserEx);
        assertEquals(1, lv.getAdapter().getCount()); // the deletion outlives the recreate
        ok();
        assertTrue(controller.get().isFinishing());
        // Leaving through the dialog discards the deletion, so the file still lists both
        // exercises.
        assertEquals("Legs: Squat\nLegs: Lunges\n", read("Legs"));

        // Without a change, Back leaves at once.
        AddRoutineActivity untouched = edit("Legs").get();
        untouched.onBackPressed();
        assertTrue(untouched.isFinishing());
    }

    @Test
    public void editLocksNameFillsFieldsAndSavesInPlace() throws Exception {
        int black = RuntimeEnvironment.getApplication().getColor(R.color.colorBlack);
        // The file is written directly, with black's int as its COLOR value.
        RoutineListTest.writeRoutine("Legs", "Legs: Squat\nDESC:Leg day\nCOLOR:" + black);
        AddRoutineActivity add = edit("Legs").get();

        EditText name = add.findViewById(R.id.editTextNameEx);
        assertEquals("Legs", name.getText().toString());
        // The name field is disabled for an existing routine, so the routine is saved again under
        // the same file name.
        assertFalse(name.isEnabled());
        assertEquals("Leg day", ((EditText) add.findViewById(R.id.etDescription)).getText().toString());
        // A routine saved with "no tag" opens with that button checked and keeps its colour.
        assertTrue(((RadioButton) add.findViewById(R.id.rbNoTag)).isChecked());

        ((EditText) add.findViewById(R.id.etDescription)).setText("Heavy");
        pick(add, 4, 1);
        add.onClickDone(null);
        assertTrue(add.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        // The new pick is appended after the existing exercise, the description is replaced, and
        // the colour value is written back unchanged.
        assertEquals("Legs: Squat\nLegs: Leg press\nDESC:Heavy\nCOLOR:" + black, read("Legs"));
        // Still one file: saving in place overwrote Legs instead of adding a second file.
        assertEquals(1, routineFiles());
    }
}
