/*
 * Wires each menu button to start a fixed intent. The routines and workout buttons both open
 * RoutineListActivity; the workout one adds a true "startRoutine" extra.
 */
package com.obvonor.simpleworkout1;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

/**
 * The launcher screen: a button for each part of the journal.
 */
public class MainActivity extends Activity {
    final String TAG = "MainActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);

        openOnClick(R.id.btnRoutines, new Intent(this, RoutineListActivity.class));
        openOnClick(R.id.btnWorkout, new Intent(this, RoutineListActivity.class)
                .putExtra("startRoutine", true));
        openOnClick(R.id.btnCalendar, new Intent(this, CalendarActivity.class));
        openOnClick(R.id.btnHandbook, new Intent(this, HandbookActivity.class));
        openOnClick(R.id.btnUserExercises, new Intent(this, AddUserExerciseActivity.class));
    }

    /**
     * Each intent is built once in onCreate and captured by its listener, so repeated taps start
     * the same Intent object; the button must exist in main_activity or the lookup yields null.
     */
    private void openOnClick(int buttonId, final Intent intent) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "onClick: " + intent.getComponent());
                startActivity(intent);
            }
        });
    }
}
