/*
 * Looks up the three card views once in the constructor and fills them from the held Routine only
 * when executePendingBindings runs. setRoutine just stores the reference, so a new routine appears
 * only after executePendingBindings is called. With no routine set, the views keep whatever they
 * showed before.
 */
package com.obvonor.simpleworkout1.databinding;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.obvonor.simpleworkout1.R;
import com.obvonor.simpleworkout1.data.Routine;

/**
 * Binding of routines_list_card: shows the routine's name, description and colour tag.
 */
public class RoutinesListCardBinding extends ViewDataBinding {

    private final TextView tvRoutineName;
    private final TextView tvRoutineDescription;
    private final View viewColorTag;
    private Routine routine;

    public RoutinesListCardBinding(View root) {
        super(root);
        tvRoutineName = root.findViewById(R.id.tvRoutineName);
        tvRoutineDescription = root.findViewById(R.id.tvRoutineDescription);
        viewColorTag = root.findViewById(R.id.viewColorTag);
    }

    public void setRoutine(Routine routine) {
        this.routine = routine;
    }

    public Routine getRoutine() {
        return routine;
    }

    @Override
    public void executePendingBindings() {
        if (routine == null)
            return;
        tvRoutineName.setText(routine.getName());
        tvRoutineDescription.setText(routine.getDescription());
        // -1 means no colour tag was picked.
        viewColorTag.setBackgroundColor(routine.getColorTag() == -1 ? Color.TRANSPARENT : routine.getColorTag());
    }
}
