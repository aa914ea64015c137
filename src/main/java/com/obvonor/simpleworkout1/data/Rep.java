/*
 * Holds a set's fields, with getters, setters for most fields, and a toString used in log lines.
 * The no-argument constructor leaves every field null or zero and sets emptyRep; the full
 * constructor fills all fields and clears emptyRep. emptyRep is final, so a rep never switches
 * between empty and logged, even after its setters have filled it in.
 */
package com.obvonor.simpleworkout1.data;

/**
 * One logged set, a row of RepTable. A rep made by Rep() is empty: it stands for a set not
 * logged yet.
 */
public class Rep {

    private String ID;
    private String name;
    private String date;
    private String time;
    private String muscle_group;
    private String exercise;
    /**
     * The number of repetitions in the set; toString prints it together with weight as "weight x
     * rep".
     */
    private int rep;
    private double weight;
    private final boolean emptyRep;

    public Rep() {
        emptyRep = true;
    }

    public Rep(String ID, String name, String date, String time, String muscle_group,
               String exercise, int rep, double weight) {
        this.ID = ID;
        this.name = name;
        this.date = date;
        this.time = time;
        this.muscle_group = muscle_group;
        this.exercise = exercise;
        this.rep = rep;
        this.weight = weight;
        emptyRep = false;
    }

    public boolean isEmptyRep() {
        return emptyRep;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public String getMuscle_group() {
        return muscle_group;
    }

    public void setMuscle_group(String muscle_group) {
        this.muscle_group = muscle_group;
    }

    public String getExercise() {
        return exercise;
    }

    public void setExercise(String exercise) {
        this.exercise = exercise;
    }

    public int getRep() {
        return rep;
    }

    public double getWeight() {
        return weight;
    }

    @Override
    public String toString() {
        // Example: Rep("3", "Legs", "d", "t", "Legs", "Squat", 8, 62.5) prints "Rep 3: Legs, d t,
        // Legs: Squat, 62.5 x 8"; an empty rep prints nulls, "0.0 x 0" and " (empty)".
        return "Rep " + ID + ": " + name + ", " + date + " " + time + ", " + muscle_group + ": "
                + exercise + ", " + weight + " x " + rep + (emptyRep ? " (empty)" : "");
    }
}
