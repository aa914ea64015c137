/*
 * Drives the user exercise screen. A custom muscle group becomes a file in the muscle group folder
 * and a checked radio button. Exercises entered under it are appended to a file of the same name
 * in the user exercise folder. Removing the group deletes both files and the button. It also
 * checks that names with a slash or NULL are refused and that an exercise needs a checked group.
 */
package com.obvonor.simpleworkout1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.obvonor.simpleworkout1.Utility.MiscUtility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/** The user's exercises: own groups and exercises, and the names refused. */
@RunWith(RobolectricTestRunner.class)
public class UserExerciseTest {

    private AddUserExerciseActivity screen;

    @Before
    public void setUp() throws Exception {
        TestState.freshService();
        // Each test gets its own screen, built after the service reset so it starts from a fresh
        // service.
        screen = Robolectric.setupActivity(AddUserExerciseActivity.class);
    }

    /** Types into the field and presses the button beside it. */
    private void enter(int field, String text) {
        EditText editText = screen.findViewById(field);
        editText.setText(text);
        ((ViewGroup) editText.getParent()).getChildAt(1).performClick();
    }

    @Test
    public void addsGroupAndExercisesThenRemovesGroup() throws Exception {
        RadioGroup groups = screen.findViewById(R.id.radioGroupMuscles);
        int builtIn = groups.getChildCount();
        // Adding a group checks its new radio button and shows the remove button, which stays
        // hidden for built-in groups.
        enter(R.id.etCustomMuscle, "Forearms");
        assertTrue(new File(MiscUtility.getMuscleGroupDirectory(), "Forearms").isFile());
        RadioButton checked = screen.findViewById(groups.getCheckedRadioButtonId());
        assertEquals("Forearms", checked.getText().toString());
        assertEquals(builtIn + 1, groups.getChildCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btnRemoveMuscle).getVisibility());

        enter(R.id.editTextNameUserExercise, "Wrist curl");
        // The first exercise toasts and finishes the screen, yet the same activity still takes a
        // second entry, which is appended below the first.
        assertEquals(screen.getString(R.string.exercise_created), ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        enter(R.id.editTextNameUserExercise, "Reverse curl");
        File exercises = new File(MiscUtility.getUserExerciseDirectory(), "Forearms");
        assertEquals(List.of("Wrist curl", "Reverse curl"), Files.readAllLines(exercises.toPath()));

        screen.findViewById(R.id.btnRemoveMuscle).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Confirming deletes the group file along with its exercise file, hides the button and
        // leaves no group checked, so the next exercise is refused.
        dialog.findViewById(R.id.okButton).performClick();
        assertFalse(new File(MiscUtility.getMuscleGroupDirectory(), "Forearms").exists());
        assertFalse(exercises.exists());
        assertEquals(builtIn, groups.getChildCount());
        assertEquals(View.GONE, screen.findViewById(R.id.btnRemoveMuscle).getVisibility());
        enter(R.id.editTextNameUserExercise, "Curl");
        assertEquals(screen.getString(R.string.choose_muscle), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusesBadNamesAndAMissingGroup() {
        RadioGroup groups = screen.findViewById(R.id.radioGroupMuscles);
        int builtIn = groups.getChildCount();
        // A slash can't be part of a file name, so this group is refused and neither a button nor
        // a file appears.
        enter(R.id.etCustomMuscle, "Arms/Legs");
        assertEquals(builtIn, groups.getChildCount());
        // The folder already holds .nomedia, so a count of one means no group file was made.
        assertEquals(1, MiscUtility.getMuscleGroupDirectory().list().length); // .nomedia only

        enter(R.id.editTextNameUserExercise, "Curl");
        assertEquals(screen.getString(R.string.choose_muscle), ShadowToast.getTextOfLatestToast());

        // Checks the first built-in group, which must not show the remove button.
        groups.check(groups.getChildAt(0).getId());
        assertEquals(View.GONE, screen.findViewById(R.id.btnRemoveMuscle).getVisibility());
        // Both names get the wrongSymbols toast, the screen stays open and no Chest exercise file
        // is written.
        for (String bad : new String[] {"Curl/Press", "NULL curl"}) {
            enter(R.id.editTextNameUserExercise, bad);
            assertEquals(screen.getString(R.string.wrongSymbols), ShadowToast.getTextOfLatestToast());
        }
        assertFalse(screen.isFinishing());
        assertFalse(new File(MiscUtility.getUserExerciseDirectory(), "Chest").exists());
    }
}
