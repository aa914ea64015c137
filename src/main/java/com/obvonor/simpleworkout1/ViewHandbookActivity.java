/*
 * Shows the exercise name from the "defStr" extra as both the window title and the text of
 * tvHandbookExercise, then attaches the Slidr swipe-to-close gesture, as the other screens do.
 */
package com.obvonor.simpleworkout1;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.obvonor.simpleworkout1.Utility.MiscUtility;
import com.r0adkll.slidr.Slidr;

/**
 * The handbook page of one built-in exercise, named in "defStr".
 */
public class ViewHandbookActivity extends Activity {
    final String TAG = "ViewHandbookActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_handbook);

        String exercise = getIntent().getStringExtra("defStr");
        Log.d(TAG, "onCreate: exercise = " + exercise);
        setTitle(exercise);
        ((TextView) findViewById(R.id.tvHandbookExercise)).setText(exercise);

        Slidr.attach(this, MiscUtility.getSlidrConfig());
    }
}
