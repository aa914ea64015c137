/*
 * Serializable holder for a workout routine: a name, a description, an integer color tag and an
 * ordered list of exercise names. The list-taking constructor and the setter copy the given
 * elements into the routine's own list instead of keeping the caller's list.
 */
package com.obvonor.simpleworkout1.data;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Routine implements Serializable {

    private String name;
    private String description;
    private int colorTag;

    /**
     * Initialised here so every constructor, including the empty one, leaves a non-null list, and
     * the setter refills this same instance.
     */
    private List<String> exercisesList = new ArrayList<>();

    public Routine() {
    }

    public Routine(String name, String description, int colorTag) {
        this.name = name;
        this.description = description;
        this.colorTag = colorTag;
    }

    public Routine(String name, String description,
                   int colorTag, ArrayList<String> exercisesArrayList) {
        this.name = name;
        this.description = description;
        this.colorTag = colorTag;
        this.exercisesList.clear();
        this.exercisesList.addAll(exercisesArrayList);
        Log.d("Routine", "Routine constructor: " + this.toString());
    }

    // Getter and Setter

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getColorTag() {
        return colorTag;
    }

    public void setColorTag(int colorTag) {
        this.colorTag = colorTag;
    }

    /**
     * Returns the live list, so changes made through it change the routine itself.
     */
    public List<String> getExercisesList() {
        return exercisesList;
    }

    /**
     * Clears and refills the existing list, so references obtained earlier from getExercisesList
     * see the new contents.
     */
    public void setExercisesList(ArrayList<String> exercisesArrayList) {
        this.exercisesList.clear();
        this.exercisesList.addAll(exercisesArrayList);
    }

    public void addExercise(String stringExercise) {
        this.exercisesList.add(stringExercise);
    }

    @Override
    public String toString() {
        // Reports only the number of exercises, not their names.
        return "Routine: " + this.name + " (" + this.description + ")\n" +
            "Contains " + this.exercisesList.size() + " exercise(s); " +
            "colorTag is " + this.colorTag;
    }
}
