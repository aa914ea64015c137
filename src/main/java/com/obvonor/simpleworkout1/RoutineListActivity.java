/*
 * Lists the stored routines in a RecyclerView and runs in one of three modes taken from the intent
 * extras. "startRoutine" picks a routine to train with, and "addToRoutine" picks a routine to
 * receive the given muscle group and exercise. Otherwise a tap edits a routine and a long press
 * offers its removal. RoutineListAdapter reports taps and long presses through the
 * RoutineSelectedListener callbacks. Creating or editing goes through AddRoutineActivity for a
 * result, after which routineList is reloaded from UserAddedStuffService. A pending removal dialog
 * and its routine are saved in the instance state and reopened in onCreate.
 */
package com.obvonor.simpleworkout1;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obvonor.simpleworkout1.Utility.MiscUtility;
import com.obvonor.simpleworkout1.Utility.PopupUtility;
import com.obvonor.simpleworkout1.data.Routine;
import com.google.android.gms.ads.AdView;
import com.r0adkll.slidr.Slidr;

import java.io.IOException;
import java.util.ArrayList;

public class RoutineListActivity extends Activity implements RoutineListAdapter.RoutineSelectedListener {
    /**
     * Request codes that onActivityResult uses to tell a new-routine result from an edit result.
     */
    private static final int CREATE_ROUTINE = 0;
    private static final int EDIT_ROUTINE = 1;
    private static final String SHOW_DIALOG_REMOVE = "RoutineListActivityShowDialogRemove";
    private AdView mAdView;
    ListView lvMain;
    final String TAG = "Routine Editor";
    ArrayList<Routine> routineList = new ArrayList<>();
    String[] names;
    RoutineListAdapter routineListAdapter;
    RecyclerView rv;
    Routine routineToRemove;
    AlertDialog dialogRemove;
    /**
     * At most one of these is set, because onCreate checks the two extras with if/else-if; both
     * false means edit mode.
     */
    private boolean START_MODE = false;
    private boolean ADD_MODE = false;
    private String muscleGroup = "";
    private String exercise = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.routine_editor);


        // routineList is the same list object the adapter holds. Clearing and refilling it,
        // followed by notifyDataSetChanged, refreshes the rows, and the adapter's remove also
        // changes this list.
        routineList.addAll(UserAddedStuffService.getInstance().getRoutinesList(false));
        Log.i(TAG, "onCreate: routineList.size = " + routineList.size());
        rv = findViewById(R.id.rvRoutinesList);
        routineListAdapter = new RoutineListAdapter(this, routineList, this);
        rv.setAdapter(routineListAdapter);
        rv.setLayoutManager(new LinearLayoutManager(this));
        if (getIntent().hasExtra("startRoutine")) {
            findViewById(R.id.fab).setVisibility(View.GONE);
            START_MODE = true;
            setTitle(R.string.SessionChooserTitle);
        } else if (getIntent().hasExtra("addToRoutine")) {
            findViewById(R.id.fab).setVisibility(View.GONE);
            ADD_MODE = true;
            setTitle(R.string.SessionChooserTitle);

            muscleGroup = getIntent().getStringExtra("SelectedMuscleGroup");
            exercise = getIntent().getStringExtra("SelectedExercise");
        }
        // Must run before the RecyclerView lays out, because the adapter reads the flag only when
        // it creates the footer holder.
        routineListAdapter.setEditMode(!(ADD_MODE || START_MODE));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Slidr.attach(this, MiscUtility.getSlidrConfig());
        }


        // The dialog is reopened only when it was showing and its routine was saved. This runs
        // after the modes are set, because onRoutineRemovedFromList shows nothing in start or add
        // mode. The restored routine is a deserialized copy, which the adapter's name-based remove
        // still matches.
        if (savedInstanceState != null && savedInstanceState.getBoolean(SHOW_DIALOG_REMOVE) && savedInstanceState.getSerializable("SelectedRoutine") != null) {
            Log.d(TAG, "onCreate: SHOW_DIALOG_REMOVE = " + savedInstanceState.getBoolean(SHOW_DIALOG_REMOVE));
            routineToRemove = (Routine) savedInstanceState.getSerializable("SelectedRoutine");
            onRoutineRemovedFromList(routineToRemove);
        }

        mAdView = findViewById(R.id.adView);

        // Ads load only when MiscUtility reports no reward; otherwise the ad view is hidden.
        if (!MiscUtility.hasReward(this)) {
            Log.d(TAG, "onCreate: No reward, adding ADS");
            mAdView.loadAd(MiscUtility.getAdRequest());

        } else {
            Log.d(TAG, "onCreate: Has reward, no ADS");
            mAdView.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Dismissed here so that the dialog window does not outlive the activity.
        // onSaveInstanceState has already recorded whether it was showing.
        if (dialogRemove != null)
            dialogRemove.dismiss();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The flag is written only after a removal dialog has been created.
        if (dialogRemove != null) {
            Log.d(TAG, "onSaveInstanceState: Putting " + dialogRemove.isShowing());
            outState.putBoolean(SHOW_DIALOG_REMOVE, dialogRemove.isShowing());
        }

        // routineToRemove stays set after the dialog closes, so it is always saved; onCreate also
        // needs the flag to be true before it reopens the dialog.
        if (routineToRemove != null) {
            outState.putSerializable("SelectedRoutine", routineToRemove);
        }

    }

    public void editRoutine(Routine routine) {
        Intent i = new Intent(this, AddRoutineActivity.class);
        i.putExtra("SelectedRoutine", routine);
        startActivityForResult(i, EDIT_ROUTINE);
    }


    public void OnClickNewRoutine(View v) {

        Log.i(TAG, "OnClickNewRoutine: routineListAdapter.getItemCount() = " + routineListAdapter.getItemCount());
        Intent i = new Intent(this, AddRoutineActivity.class);
        startActivityForResult(i, CREATE_ROUTINE);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "DEBUG: Inside onActivityResult");
        Log.d(TAG, "DEBUG: requestCode = " + requestCode);
        Log.d(TAG, "DEBUG: resultCode = " + resultCode);

        // A new routine triggers a reload only on RESULT_OK, while an edit reloads whatever the
        // result was.
        if (requestCode == CREATE_ROUTINE) {
            if (resultCode == Activity.RESULT_OK) {
                routineList.clear();
                routineList.addAll(UserAddedStuffService.getInstance().getRoutinesList(true));
                routineListAdapter.notifyDataSetChanged();
            }
        } else if (requestCode == EDIT_ROUTINE) {
            routineList.clear();
            routineList.addAll(UserAddedStuffService.getInstance().getRoutinesList(true));
            routineListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRoutineSelectedFromList(Routine routine) {
        // finish closes the chooser so that Back from training does not return to it.
        if (START_MODE) {
            Intent i = new Intent(this, UserTrainingActivity.class);
            i.putExtra("SelectedRoutine", routine);
            startActivity(i);
            finish();
        } else if (ADD_MODE) {

            // Starts as false so that an IOException ends up as RESULT_CANCELED for the calling
            // PageFragment.
            boolean res = false;
            try {
                res = UserAddedStuffService.getInstance().addExerciseToRoutine(muscleGroup, exercise, routine);
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(this, R.string.error_occurred, Toast.LENGTH_LONG).show();
            }
            setResult(res ? Activity.RESULT_OK : Activity.RESULT_CANCELED, new Intent());
            finish();

        } else
            editRoutine(routine);
    }

    @Override
    public void onRoutineRemovedFromList(final Routine routine) {
        // Removal is offered only in edit mode; in the other modes a long press does nothing here.
        if (!START_MODE && !ADD_MODE) {
            routineToRemove = routine;
            dialogRemove = PopupUtility.createSingleButtonAlertWithMessage(this, "", getString(R.string.delRoutine) + " " + routine.getName() + "?", getString(R.string.yes), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // On confirmation, the routine is removed from storage and then from
                            // the adapter's list, which is routineList itself.
                            UserAddedStuffService.getInstance().removeRoutine(routine);
                            routineListAdapter.remove(routine);
                        }
                    }
            );
            dialogRemove.show();
        }


    }
}
