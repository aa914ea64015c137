/*
 * Shows one pager page of exercise names for the muscle group picked by the page number.
 * newInstance stores that number and onCreate reads it back. A tap opens ViewHandbookActivity with
 * the tapped name. A long press, when at least one routine exists, starts RoutineListActivity in
 * its add mode with the muscle group and exercise, waiting for a result. onActivityResult then
 * toasts success or cancellation. RoutineListActivity returns RESULT_OK only when
 * addExerciseToRoutine reported true.
 */
package com.obvonor.simpleworkout1;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

public class PageFragment extends Fragment {
    final String TAG = "PageFragment";
    /**
     * Request code that onActivityResult matches so it reacts only to the routine chooser it
     * started itself.
     */
    private static final int ADD_TO_ROUTINE = 1;
    static final String ARGUMENT_PAGE_NUMBER = "arg_page_number";
    int pageNumber;
    int backColor;
    Context context;

    /**
     * Puts the page into the arguments bundle rather than a field, so the number is still there
     * when the system recreates the fragment.
     */
    static PageFragment newInstance(int page) {
        PageFragment pageFragment = new PageFragment();
        Bundle arguments = new Bundle();
        arguments.putInt(ARGUMENT_PAGE_NUMBER, page);
        pageFragment.setArguments(arguments);
        return pageFragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on the fragment having been built through newInstance, which is what sets these
        // arguments.
        pageNumber = getArguments().getInt(ARGUMENT_PAGE_NUMBER);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.fragment, null);
        Log.d(TAG, "DEBUG: pageNumber = " + pageNumber);

        // Page numbers outside 0–5 keep this one-element array, so the list shows a single blank
        // row.
        String[] itemNames = {""};
        final ListView lvExercises = view.findViewById(R.id.ListOfExercises);


        // Page index picks the exercise array. The order must match the muscle_group indices used
        // in the long-click handler; for example, page 3 lists backSet and is tagged with
        // muscle_group[3].
        if (pageNumber == 0)
            itemNames = getResources().getStringArray(R.array.chestSet);
        else if (pageNumber == 1)
            itemNames = getResources().getStringArray(R.array.handSet);
        else if (pageNumber == 2)
            itemNames = getResources().getStringArray(R.array.shoulderSet);
        else if (pageNumber == 3)
            itemNames = getResources().getStringArray(R.array.backSet);
        else if (pageNumber == 4)
            itemNames = getResources().getStringArray(R.array.legsSet);
        else if (pageNumber == 5)
            itemNames = getResources().getStringArray(R.array.absSet);

        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(
                getActivity().getApplicationContext(),
                R.layout.list_item, itemNames);

        lvExercises.setAdapter(arrayAdapter);

        lvExercises.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // The name is read back from the list row itself, so the tap handler does not need
                // itemNames.
                String itemName = lvExercises.getItemAtPosition(position).toString();

                Intent intent = new Intent();
                intent.setClass(getActivity().getApplicationContext(), ViewHandbookActivity.class);

                Bundle b = new Bundle();
                // The exercise name is sent under the key "defStr".
                b.putString("defStr", itemName);
                intent.putExtras(b);
                Log.d(TAG, "DEBUG: itemName = " + itemName);
                startActivity(intent);


            }
        });

        lvExercises.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           int position, long id) {

                String exerciseName = lvExercises.getItemAtPosition(position).toString();

                // With no routines there is nothing to pick from, so the user gets a toast asking
                // them to create a routine instead of an empty chooser.
                if (UserAddedStuffService.getInstance().getRoutinesList(false).size() > 0) {
                    Intent intent = new Intent();

                    intent.setClass(getActivity().getApplicationContext(), RoutineListActivity.class);
                    // This extra switches RoutineListActivity into ADD_MODE. There the create
                    // button is hidden, and picking a routine adds the exercise instead of opening
                    // it for editing.
                    intent.putExtra("addToRoutine", true);
                    Bundle b = new Bundle();

                    String muscle = "";

                    // The muscle label is the muscle_group entry at the same index as the page;
                    // pages outside 0–5 send an empty string.
                    if (pageNumber == 0)
                        muscle = getResources().getStringArray(R.array.muscle_group)[0];
                    else if (pageNumber == 1)
                        muscle = getResources().getStringArray(R.array.muscle_group)[1];
                    else if (pageNumber == 2)
                        muscle = getResources().getStringArray(R.array.muscle_group)[2];
                    else if (pageNumber == 3)
                        muscle = getResources().getStringArray(R.array.muscle_group)[3];
                    else if (pageNumber == 4)
                        muscle = getResources().getStringArray(R.array.muscle_group)[4];
                    else if (pageNumber == 5)
                        muscle = getResources().getStringArray(R.array.muscle_group)[5];


                    b.putString("SelectedMuscleGroup", muscle);
                    b.putString("SelectedExercise", exerciseName);
                    intent.putExtras(b);
                    Log.d(TAG, "DEBUG: muscle = " + muscle);
                    Log.d(TAG, "DEBUG: exerciseName = " + exerciseName);


                    // Started from the fragment so that the result comes back to this fragment's
                    // onActivityResult under ADD_TO_ROUTINE.
                    startActivityForResult(intent, ADD_TO_ROUTINE);
                } else {
                    Toast.makeText(getActivity(), R.string.create_routine, Toast.LENGTH_SHORT).show();

                }
                // Returning true consumes the long press, so the ordinary click listener does not
                // also fire.
                return true;
            }
        });


        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        if (requestCode == ADD_TO_ROUTINE) {
            // RESULT_CANCELED arrives when addExerciseToRoutine returned false, when it threw an
            // IOException, or when the chooser was left without a choice.
            if (resultCode == Activity.RESULT_OK) {
                Toast.makeText(getActivity(), "Success!", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getActivity(), "Cancelled!", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
