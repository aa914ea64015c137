package com.obvonor.simpleworkout1;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class JournalActivity {

    private static final String TAG = "JournalActivity";

    /**
     * Groups the RepTable rows of the cursor by their name, in the cursor's order. Element 0 of
     * each list is the training's title, "name (time of its first row)", or that time alone
     * when the name is empty; the others are its rows, each ending in " (id)".
     */
    public static List<List<String>> getTrainingArray(Cursor c, Context context) {
        String kgString = " " + context.getString(R.string.kg) + " x ";
        String timesString = " " + context.getString(R.string.timesDone);
        Map<String, List<String>> trainings = new LinkedHashMap<>();

        if (c != null && c.moveToFirst()) {
            do {
                String name = c.getString(c.getColumnIndexOrThrow("name"));
                String time = c.getString(c.getColumnIndexOrThrow("time"));
                List<String> training = trainings.get(name);
                if (training == null) {
                    training = new ArrayList<>();
                    training.add(name == null || name.isEmpty() ? time : name + " (" + time + ")");
                    trainings.put(name, training);
                }
                training.add(time +
                        ": " + c.getString(c.getColumnIndexOrThrow("exercise")) +
                        "(" + c.getString(c.getColumnIndexOrThrow("muscle_group")) + ") - "
                        + c.getString(c.getColumnIndexOrThrow("weight")) + kgString
                        + c.getString(c.getColumnIndexOrThrow("rep")) + timesString
                        + " (" + c.getString(c.getColumnIndexOrThrow("id")) + ")");
            } while (c.moveToNext());
        }
        Log.d(TAG, "getTrainingArray: " + trainings.size() + " training(s)");
        return new ArrayList<>(trainings.values());
    }
}
