/*
 * Lets the user pick a muscle group and then one exercise from it, using one list screen in two
 * stages, and returns both picks to the caller. The first stage lists groups from
 * UserAddedStuffService. A click stores the group in muscle and swaps in an exercise adapter built
 * from resource arrays plus user-added exercises. Whichever adapter is installed decides the
 * stage, so the second click returns both strings with RESULT_OK and finishes.
 */
package com.obvonor.simpleworkout1;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obvonor.simpleworkout1.Utility.MiscUtility;
import com.r0adkll.slidr.Slidr;

import java.util.ArrayList;
import java.util.Arrays;

public class AddExerciseActivity extends ListActivity {
    private final static String TAG = "AddExerciseActivity";
    /**
     * The two adapters are compared by identity in onListItemClick to tell the group stage from
     * the exercise stage.
     */
    ArrayAdapter<String> chooseSet;
    ArrayAdapter<String> chooseExercise;
    /**
     * Set by the first click and read by the second, so it holds the group of the exercise being
     * returned.
     */
    String muscle;
    String exercise;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> muscleGroups = new ArrayList<>(UserAddedStuffService.getInstance().getMuscleGroups(this, true));
        setContentView(R.layout.choose_exercise_list);
        chooseSet = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, muscleGroups);
        setListAdapter(chooseSet);

        ((TextView) this.findViewById(R.id.tvAddEx)).setTextColor(getResources().getColor(R.color.lapa_3));

        setTitle(R.string.choose_muscle);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Slidr.attach(this, MiscUtility.getSlidrConfig());
        }
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);

        Intent resultIntent = new Intent();
        if (getListAdapter() == chooseSet) {
            muscle = (String) getListView().getItemAtPosition(position);
            selectExersize(muscle);
        } else {
            exercise = (String) getListView().getItemAtPosition(position);
            Toast.makeText(getBaseContext(), muscle + ": " + exercise, Toast.LENGTH_SHORT).show();
            // These extra keys are the ones AddRoutineActivity reads back and joins into one
            // "group: exercise" label.
            resultIntent.putExtra("SelectedExercise", exercise);
            resultIntent.putExtra("SelectedMuscleGroup", muscle);
            setResult(RESULT_OK, resultIntent);
            finish();
        }
    }

    /**
     * Each built-in group is matched by either of two fixed spellings. A group matching none, such
     * as one the user added, gets no built-in exercises, only the ones addUserExercises appends.
     */
    public void selectExersize(String which_set) {
        ArrayList<String> exerciseSet = new ArrayList<>();

        if (which_set.equals("Грудь") | which_set.equals("Chest")) {
            exerciseSet.addAll(Arrays.asList(getResources().getStringArray(R.array.chestSet)));
        } else if ((which_set.equals("Руки") | (which_set.equals("Hands")))) {
            exerciseSet.addAll(Arrays.asList(getResources().getStringArray(R.array.handSet)));
        } else if ((which_set.equals("Плечи") | (which_set.equals("Shoulder")))) {
            exerciseSet.addAll(Arrays.asList(getResources().getStringArray(R.array.shoulderSet)));
        } else if ((which_set.equals("Спина") | (which_set.equals("Back")))) {
            exerciseSet.addAll(Arrays.asList(getResources().getStringArray(R.array.backSet)));
        } else if ((which_set.equals("Ноги") | (which_set.equals("Legs")))) {
            exerciseSet.addAll(Arrays.asList(getResources().getStringArray(R.array.legsSet)));
        } else if ((which_set.equals("Пресс") | (which_set.equals("Abs")))) {
            exerciseSet.addAll(Arrays.asList(getResources().getStringArray(R.array.absSet)));
        }

        addUserExercises(exerciseSet, which_set);

        chooseExercise = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, exerciseSet);
        setListAdapter(chooseExercise);
        setTitle(R.string.select_exercise);
    }

    public void addUserExercises(ArrayList<String> destArray, String which_set) {
        Log.d(TAG, "addUserExercises: " + which_set);
        // User exercises are appended after the built-in ones, so they end the list.
        destArray.addAll(UserAddedStuffService.getInstance().getUserExercises(which_set));
    }
}
