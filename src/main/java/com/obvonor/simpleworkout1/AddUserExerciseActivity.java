/*
 * Lets the user create an exercise by typing a name and picking a muscle group from radio buttons
 * built from UserAddedStuffService's list; custom groups can be added, and non-default ones can be
 * removed. Any text edit or selection change sets changeMade, which makes back navigation ask for
 * confirmation through dialogExit instead of closing at once. The chosen group and whether the
 * exit dialog was showing are saved across recreation. onCreate restores them by rechecking the
 * saved button and reopening the dialog. Saving validates the name and group, then hands both to
 * the service and closes on success.
 */
package com.obvonor.simpleworkout1;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.obvonor.simpleworkout1.Utility.MiscUtility;
import com.obvonor.simpleworkout1.Utility.PopupUtility;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.r0adkll.slidr.Slidr;

import java.util.ArrayList;
import java.util.List;

public class AddUserExerciseActivity extends Activity {
    private static final String SHOW_DIALOG_EXIT = "AddUserExerciseActivityShowDialogExit";
    private static final String MUSCLE_NAME = "EXERCISE_NAME";
    final String TAG = "AddUserExerciseActivity";
    RadioGroup rgMuscles;
    List<String> muscleGroupList;
    EditText etExerciseName, etMuscle;
    TextView textViewMuscle;
    /**
     * Set by any edit in either text field or any radio selection, including ones the code itself
     * makes; it is never cleared, so once true every back press asks first.
     */
    private boolean changeMade = false;
    /**
     * Null until the first back press with changes; kept so onSaveInstanceState can record whether
     * it is showing and onDestroy can dismiss it.
     */
    AlertDialog dialogExit;
    private AdView mAdView;
    /**
     * Mirrors the selected group's text and is set only by the radio listener; the empty string
     * means nothing has been picked yet, and then it is not saved.
     */
    private String muscleName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_user_exercise);
        // The service's groups are copied into a new list, which is only read here to build the
        // buttons.
        muscleGroupList = new ArrayList<>(UserAddedStuffService.getInstance() //Создание списка групп мышц
                .getMuscleGroups(this, true));
        Log.d(TAG, "Старт onCreate()");
        rgMuscles = findViewById(R.id.radioGroupMuscles);
        textViewMuscle = findViewById(R.id.textViewMuscle);
        textViewMuscle.setTextSize(20);
        etMuscle = findViewById(R.id.etCustomMuscle);
        etExerciseName = findViewById(R.id.editTextNameUserExercise);

        // Отслеживание изменения текста и изменение состояния changeMade, для последующего обработчика OnBackPressed
        TextWatcher tWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                changeMade = true;
            }
        };
        etExerciseName.addTextChangedListener(tWatcher);
        etMuscle.addTextChangedListener(tWatcher);

        // Обработчик изменений группы радиокнопок
        rgMuscles.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                changeMade = true;
                // i is the id of the newly checked button; its label becomes both the visible
                // choice and muscleName.
                RadioButton rb = findViewById(i);
                String muscle = rb.getText().toString();
                textViewMuscle.setText(muscle);
                muscleName = muscle;
                Toast.makeText(getApplicationContext(), muscle, Toast.LENGTH_SHORT).show();
                // isDefaultMuscleGroup is true for the built-in groups, so the remove button shows
                // only for the user's own.
                if (UserAddedStuffService.getInstance().isDefaultMuscleGroup(AddUserExerciseActivity.this, muscle)) {
                    findViewById(R.id.btnRemoveMuscle).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.btnRemoveMuscle).setVisibility(View.VISIBLE);
                }
            }
        });

        // Добавление групп мышц в группу радиокнопок
        for (int i = 0; i < muscleGroupList.size(); i++) {
            RadioButton rbt = new RadioButton(this);
            rbt.setText(muscleGroupList.get(i));
            rgMuscles.addView(rbt);
            // getString is reached only after containsKey has passed, so a bundle without a saved
            // group never calls equals on null.
            if (savedInstanceState != null && savedInstanceState.containsKey(MUSCLE_NAME) &&
                    savedInstanceState.getString(MUSCLE_NAME).equals(muscleGroupList.get(i))) {
                // This fires the listener above, so a restored selection also sets changeMade,
                // shows the toast and updates the remove button.
                rgMuscles.check(rbt.getId());
            }
        }

        //onCreate обработчик повторного запуска диалогового окна выхода
        if (savedInstanceState != null && savedInstanceState.getBoolean(SHOW_DIALOG_EXIT)) {
            Log.d(TAG, "onCreate: SHOW_DIALOG_EXIT = " + savedInstanceState.getBoolean(SHOW_DIALOG_EXIT));
            // Forced true so that onBackPressed takes the dialog branch and shows the exit prompt
            // again.
            changeMade = true;
            onBackPressed();
        }

        //Свайп назад, закрывающий активити
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Slidr.attach(this, MiscUtility.getSlidrConfig());
        }

        //Показ рекламы только без вознаграждения
        mAdView = findViewById(R.id.adView);
        // With a reward the ad view is hidden instead of loaded.
        if (!MiscUtility.hasReward(this)) {
            Log.d(TAG, "onCreate: No reward, adding ADS");
            AdRequest adRequest = MiscUtility.getAdRequest();
            mAdView.loadAd(adRequest);
        } else {
            Log.d(TAG, "onCreate: Has reward, no ADS");
            mAdView.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog window from outliving the activity.
        if (dialogExit != null) {
            dialogExit.dismiss();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        // With no dialog yet nothing is stored, and onCreate then reads false.
        if (dialogExit != null) {
            Log.d(TAG, "onSaveInstanceState: Putting " + dialogExit.isShowing());
            savedInstanceState.putBoolean(SHOW_DIALOG_EXIT, dialogExit.isShowing());
        }
        // An empty name is skipped, so onCreate's containsKey check fails and no button is
        // rechecked.
        if (!muscleName.equals("")) {
            savedInstanceState.putString(MUSCLE_NAME, muscleName);
        }

    }

    /**
     * Returns false if the text contains a slash or the case-sensitive sequence NUL anywhere:
     * "Bench/Press" and "NULL curl" fail, while "Curl" passes; callers check for emptiness
     * separately.
     */
    private boolean checkNameValid(String string) {
        boolean error = false;
        error |= string.contains("/");
        error |= string.contains("NUL");
        return !error;
    }

    public void onClickDoneMuscle(View view) {
        String newMuscle = etMuscle.getText().toString();
        Log.d(TAG, "onClickDoneMuscle: newMuscle = " + newMuscle);
        // Empty or rejected names are dropped silently, with no toast, and the field keeps its
        // text.
        if (!newMuscle.equals("") && checkNameValid(newMuscle)) {
            textViewMuscle.setText(newMuscle);
            // The service receives the new group here; muscleGroupList itself is not updated.
            UserAddedStuffService.getInstance().addMuscleGroup(newMuscle);
            RadioButton rbt = new RadioButton(this);
            rbt.setText(newMuscle);
            rgMuscles.addView(rbt);
            // Clearing the field fires the text watcher, which sets changeMade.
            etMuscle.setText("");
            // Must follow addView, since the button's id is the one it has once it is in the
            // group; checking it runs the listener, which sets muscleName.
            rgMuscles.check(rbt.getId());
        }
    }

    /**
     * Nothing is removed until the user confirms in the popup.
     */
    public void onClickRemoveMuscle(View view) {
        PopupUtility.createSingleButtonAlertWithMessage(this, "", getString(R.string.exerciseDelete), getString(R.string.yes),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //Удаление группы мышц
                        UserAddedStuffService.getInstance().removeMuscleGroup(textViewMuscle.getText().toString());
                        //Изменение UI
                        RadioButton radioButtonForDelete =
                                findViewById(rgMuscles.getCheckedRadioButtonId());
                        rgMuscles.removeView(radioButtonForDelete);
                        // Resetting the label to the prompt makes onClickDoneUserEx refuse to save
                        // until another group is picked.
                        textViewMuscle.setText(R.string.choose_muscle);
                        findViewById(R.id.btnRemoveMuscle).setVisibility(View.GONE);
                    }
                }).show();
    }

    /**
     * Checks run in order: forbidden symbols, then an empty name, then whether a group is chosen;
     * the service is asked to add the exercise only after all three pass.
     */
    public void onClickDoneUserEx(View view) {

        if (!checkNameValid(etExerciseName.getText().toString())) {
            Toast.makeText(this, R.string.wrongSymbols, Toast.LENGTH_LONG).show();
        } else if (etExerciseName.getText().toString().matches("")) {
            Toast.makeText(this, R.string.exerciseHint, Toast.LENGTH_SHORT).show();
        } else {
            String muscle = textViewMuscle.getText().toString();
            // The label equals the prompt after a group is removed; in that case the method
            // returns without saving.
            if (muscle.matches(getResources().getString(R.string.choose_muscle))) {
                Toast.makeText(this, R.string.choose_muscle, Toast.LENGTH_LONG).show();
                return;
            }
            // A false result from the service keeps the activity open with an error toast, so the
            // user can retry.
            if (UserAddedStuffService.getInstance().addUserExercise(etExerciseName.getText().toString(),
                    muscle)) {
                Toast.makeText(this, R.string.exercise_created, Toast.LENGTH_SHORT).show();
                finish(); //Закрытие активити
            } else {
                Toast.makeText(this, R.string.error_occurred, Toast.LENGTH_LONG).show();
            }
        }
    }

    //При выходе из этого активити
    @Override
    public void onBackPressed() {
        // Each press with changes builds a new dialog and replaces the previous reference.
        if (changeMade) {
            dialogExit = PopupUtility.createSingleButtonAlertWithMessage(this, "",
                    getString(R.string.reallyExit), getString(R.string.yes), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // finish() is called directly rather than onBackPressed, which would
                            // only reopen this dialog.
                            AddUserExerciseActivity.this.finish();
                        }
                    });
            dialogExit.show();
        } else {
            super.onBackPressed();
        }

    }

}
