/*
 * Writes user data to disk before opening the picker. An empty file in the muscle-group directory
 * adds the group "Forearms", and a file in the user-exercise directory named after a group adds
 * the exercise written in it to that group. The test then checks that built-in groups are listed
 * before user groups, and a group's built-in exercises before its user ones. The final tap must
 * finish the picker with RESULT_OK and the choice in the SelectedExercise and SelectedMuscleGroup
 * extras.
 */
package com.obvonor.simpleworkout1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.obvonor.simpleworkout1.Utility.MiscUtility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

/** The exercise picker: groups, then a group's exercises, then the choice as a result. */
@RunWith(RobolectricTestRunner.class)
public class ExercisePickerTest {

    @Before
    public void setUp() throws Exception {
        TestState.freshService();
    }

    private static String[] items(AddExerciseActivity picker) {
        // Copies the adapter's current rows; the picker reuses one list, so its contents change
        // after each tap.
        ListAdapter adapter = picker.getListAdapter();
        String[] result = new String[adapter.getCount()];
        for (int i = 0; i < result.length; i++) {
            result[i] = (String) adapter.getItem(i);
        }
        return result;
    }

    private static void tap(AddExerciseActivity picker, int position) {
        ListView list = picker.getListView();
        // The position is passed as both position and row id, with a null view.
        list.performItemClick(null, position, position);
    }

    @Test
    public void picksBuiltInAndUserExercisesOfBuiltInAndUserGroups() throws Exception {
        new File(MiscUtility.getMuscleGroupDirectory(), "Forearms").createNewFile();
        Files.writeString(new File(MiscUtility.getUserExerciseDirectory(), "Chest").toPath(),
                "Cable cross\n");
        Files.writeString(new File(MiscUtility.getUserExerciseDirectory(), "Forearms").toPath(),
                "Wrist curl\n");

        AddExerciseActivity picker = Robolectric.setupActivity(AddExerciseActivity.class);
        assertEquals(String.join(",", picker.getResources().getStringArray(R.array.muscle_group))
                + ",Forearms", String.join(",", items(picker)));

        // Row 0 is the first built-in group, which the result extras confirm is Chest.
        tap(picker, 0);
        assertEquals(String.join(",", picker.getResources().getStringArray(R.array.chestSet))
                + ",Cable cross", String.join(",", items(picker)));
        // Position 4 lands on "Cable cross", which follows the built-in chest exercises, so
        // chestSet holds four entries.
        tap(picker, 4);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals("Cable cross", result.getStringExtra("SelectedExercise"));
        assertEquals("Chest", result.getStringExtra("SelectedMuscleGroup"));

        // A new picker starts again at the group list; position 6 is Forearms, after the built-in
        // groups, so muscle_group holds six entries.
        AddExerciseActivity userGroup = Robolectric.setupActivity(AddExerciseActivity.class);
        tap(userGroup, 6);
        // A group made only by the user lists just its user exercises.
        assertEquals("Wrist curl", String.join(",", items(userGroup)));
        tap(userGroup, 0);
        result = shadowOf(userGroup).getResultIntent();
        assertEquals("Wrist curl", result.getStringExtra("SelectedExercise"));
        assertEquals("Forearms", result.getStringExtra("SelectedMuscleGroup"));
    }
}
