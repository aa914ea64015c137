/*
 * Creates a new workout routine, or edits the one passed as the SelectedRoutine extra, collecting
 * a description, a color tag from a radio group and an ordered list of exercise labels. Exercises
 * come back from AddExerciseActivity as "group: exercise" strings and are removed by clicking a
 * row and confirming a dialog. onClickDone checks the name and stores the routine through
 * UserAddedStuffService, saving in place when editing and adding otherwise. changeMade marks
 * unsaved edits, which makes back ask before leaving. onSaveInstanceState keeps the list, the flag
 * and any open dialog so that onCreate can rebuild them.
 */
package com.obvonor.simpleworkout1;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;

import com.obvonor.simpleworkout1.Utility.MiscUtility;
import com.obvonor.simpleworkout1.Utility.PopupUtility;
import com.obvonor.simpleworkout1.data.Routine;
import com.google.android.gms.ads.AdView;
import com.r0adkll.slidr.Slidr;

import java.io.IOException;
import java.util.ArrayList;

public class AddRoutineActivity extends Activity {
    final String TAG = "AddRoutineActivity";
    Context context;
    ListView lv;
    /**
     * Backing list of the adapter. It is final so the adapter keeps seeing the same list, which is
     * why editing and restoring fill it with clear and addAll instead of replacing it.
     */
    final ArrayList<String> exerciseSet = new ArrayList<>();
    ArrayAdapter<String> adapter; // Array Adapter для работы с ListView
    private Routine routineToEdit; // Рутина, которую нужно отредактировать
    private static final int selectExercise = 0; // Код запроса для выбора упражнения
    private EditText etDescription;
    /**
     * -1 means no tag chosen yet. Otherwise it is a resolved color int set by the radio listener
     * and passed to the routine unchanged.
     */
    private Integer color_tag = -1;
    /**
     * Set by any description edit, exercise add or delete. onBackPressed uses it to decide whether
     * to confirm leaving.
     */
    private boolean changeMade = false;
    private static final String SHOW_DIALOG_EXIT = "AddRoutineActivityShowDialogExit";
    private static final String SHOW_DIALOG_DELETE = "AddRoutineActivityShowDialogDelete";
    AlertDialog dialogExit;
    AlertDialog dialogDeleteExercise;
    private static final String EXERCISE_NAME = "EXERCISE_NAME";
    private static final String EXERCISE_POSITION = "EXERCISE_POSITION";
    private static final String EXERCISE_SET = "EXERCISE_SET";
    private static final String CHANGE_MADE = "CHANGE_MADE";
    /**
     * Remember which row the delete dialog is about, so onSaveInstanceState can store them and
     * onCreate can reopen the same dialog.
     */
    private String exerciseName = "";
    private int exercisePosition = -1;

    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_routine);

        etDescription = findViewById(R.id.etDescription);
        final RadioGroup rgTags = findViewById(R.id.rgTags);
        // Maps the checked button's label back to a color int by comparing it with the same string
        // resources the buttons show. An unknown label resets the tag to -1.
        rgTags.setOnCheckedChangeListener((group, checkedId) -> {
            RadioButton radioButton = group.findViewById(checkedId);
            String text = radioButton.getText().toString().trim();
            Log.d(TAG, "OnCheckedChange: text = " + text);

            if (text.equals(getString(R.string.color_no_tag))) {
                color_tag = getResources().getColor(R.color.colorBlack);
            } else if (text.equals(getString(R.string.color_red))) {
                color_tag = ResourcesCompat.getColor(getResources(), R.color.colorRed, null);
            } else if (text.equals(getString(R.string.color_green))) {
                color_tag = getResources().getColor(R.color.colorGreen);
            } else if (text.equals(getString(R.string.color_purple))) {
                color_tag = getResources().getColor(R.color.colorPurple);
            } else if (text.equals(getString(R.string.color_orange))) {
                color_tag = getResources().getColor(R.color.colorOrange);
            } else if (text.equals(getString(R.string.color_blue))) {
                color_tag = getResources().getColor(R.color.colorBlue);
            } else {
                color_tag = -1;
            }
        });

        // Если редактируем рутину
        if (getIntent().hasExtra("SelectedRoutine")) {
            this.routineToEdit = (Routine) getIntent().getExtras().getSerializable("SelectedRoutine");
            // Заполняем UI
            EditText et = findViewById(R.id.editTextNameEx);
            et.setText(routineToEdit.getName());
            // The name cannot be changed while editing. Only the description, exercises and tag
            // are written back in onClickDone.
            et.setEnabled(false);
            etDescription.setText(routineToEdit.getDescription());
            exerciseSet.addAll(routineToEdit.getExercisesList());

            Log.d(TAG, "onCreate: routineToEdit.getColorTag() = " + routineToEdit.getColorTag());

            // The no-tag button stores colorBlack, so that value checks it again. A value matching
            // none of these leaves no button checked and color_tag at -1.
            if (routineToEdit.getColorTag() == getResources().getColor(R.color.colorBlack)) {
                rgTags.<RadioButton>findViewById(R.id.rbNoTag).setChecked(true);
            } else if (routineToEdit.getColorTag() == getResources().getColor(R.color.colorRed)) {
                rgTags.<RadioButton>findViewById(R.id.rbRed).setChecked(true);
            } else if (routineToEdit.getColorTag() == getResources().getColor(R.color.colorGreen)) {
                rgTags.<RadioButton>findViewById(R.id.rbGreen).setChecked(true);
            } else if (routineToEdit.getColorTag() == getResources().getColor(R.color.colorPurple)) {
                rgTags.<RadioButton>findViewById(R.id.rbPurple).setChecked(true);
            } else if (routineToEdit.getColorTag() == getResources().getColor(R.color.colorOrange)) {
                rgTags.<RadioButton>findViewById(R.id.rbOrange).setChecked(true);
            } else if (routineToEdit.getColorTag() == getResources().getColor(R.color.colorBlue)) {
                rgTags.<RadioButton>findViewById(R.id.rbBlue).setChecked(true);
            }
        }
        // Added after the description is filled from the routine, so loading an existing routine
        // does not count as a change.
        etDescription.addTextChangedListener(new TextWatcher() {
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
        });

        // After recreation the list and the change flag are the ones the user left
        if (savedInstanceState != null) {
            exerciseSet.clear();
            exerciseSet.addAll(savedInstanceState.getStringArrayList(EXERCISE_SET));
            changeMade = savedInstanceState.getBoolean(CHANGE_MADE);
        }

        // ListView
        lv = findViewById(R.id.listViewUserEx);
        lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        this.adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, exerciseSet);
        lv.setAdapter(adapter);
        registerForContextMenu(lv);
        // In single-choice mode the clicked row is checked before this listener runs, so the
        // checked position names the same row as position.
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemClicked, final int position, long id) {
                Log.d(TAG, "DEBUG: " + lv.getCheckedItemPosition());
                deleteExercise(exerciseSet.get(lv.getCheckedItemPosition()), position);
            }
        });


        // Восстанавливаем открытые диалоги после пересоздания
        if (savedInstanceState != null && savedInstanceState.getBoolean(SHOW_DIALOG_EXIT)) {
            Log.d(TAG, "onCreate: SHOW_DIALOG_EXIT = " + savedInstanceState.getBoolean(SHOW_DIALOG_EXIT));
            // The exit dialog is reopened through onBackPressed, which only shows it when
            // changeMade is true, so the flag is forced on first.
            changeMade = true;
            onBackPressed();
        } else if (savedInstanceState != null && savedInstanceState.getBoolean(SHOW_DIALOG_DELETE)) {
            // The delete dialog is rebuilt from the saved name and position. The position still
            // points at the same row because the list was restored above in the same order.
            deleteExercise(savedInstanceState.getString(EXERCISE_NAME), savedInstanceState.getInt(EXERCISE_POSITION));
        }


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Slidr.attach(this, MiscUtility.getSlidrConfig());
        }

        mAdView = findViewById(R.id.adView);
        // Ads load only when MiscUtility reports no reward. Otherwise the banner is hidden and
        // takes no layout space.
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
        // Dismissing here keeps a showing dialog from outliving the activity window.
        // onSaveInstanceState has already recorded whether it was showing.
        if (dialogExit != null) {
            dialogExit.dismiss();
        }
        if (dialogDeleteExercise != null) {
            dialogDeleteExercise.dismiss();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved every time, so after recreation the list replaces whatever the routine extra or an
        // empty start would give.
        outState.putStringArrayList(EXERCISE_SET, exerciseSet);
        outState.putBoolean(CHANGE_MADE, changeMade);

        // Dialog keys are written only for dialogs that were created. A dismissed dialog saves
        // false, so it is not reopened.
        if (dialogExit != null) {
            Log.d(TAG, "onSaveInstanceState: Putting " + dialogExit.isShowing());
            outState.putBoolean(SHOW_DIALOG_EXIT, dialogExit.isShowing());
        }
        if (dialogDeleteExercise != null) {
            Log.d(TAG, "onSaveInstanceState: Putting " + dialogDeleteExercise.isShowing());
            outState.putBoolean(SHOW_DIALOG_DELETE, dialogDeleteExercise.isShowing());
            outState.putString(EXERCISE_NAME, exerciseName);
            outState.putInt(EXERCISE_POSITION, exercisePosition);
        }
    }

    public void deleteExercise(String exerciseName, final int position) {
        // A position of -1 means no row, so no dialog is built or shown.
        if (position == -1) {
            return;
        }
        Log.d(TAG, "DEBUG 2: " + exerciseName);
        // The title is empty, the message names the exercise, and the single yes button runs the
        // delete.
        dialogDeleteExercise = PopupUtility.createSingleButtonAlertWithMessage(
                this,
                "",
                getString(R.string.delete) + " " + exerciseName + "?",
                getString(R.string.yes),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes by index, so with duplicate labels only the clicked row goes.
                        // The index is the one captured when the dialog was built.
                        exerciseSet.remove(position);
                        adapter.notifyDataSetChanged();
                        changeMade = true;
                    }
                });
        this.exerciseName = exerciseName;
        this.exercisePosition = position;
        dialogDeleteExercise.show();
    }

    public void onClickDone(View v) {
        TextView textViewName = this.findViewById(R.id.editTextNameEx);
        Intent resultIntent = new Intent();

        // Проверка на запрещенные символы
        String nameToCheck = textViewName.getText().toString();
        // Any listed substring anywhere in the name rejects it; for example "Legs (A)" fails on
        // the parenthesis. This runs before the empty check, and it also runs when editing, where
        // the name field is disabled.
        if (nameToCheck.contains("/") | nameToCheck.contains("NUL") | nameToCheck.contains("(") | nameToCheck.contains(")") | nameToCheck.contains(".lock") | nameToCheck.contains(".json")) {
            Toast.makeText(this, R.string.wrongSymbols, Toast.LENGTH_LONG).show();
            return;
        }

        // matches("") is true only for the empty string, so a name made only of spaces passes.
        if (textViewName.getText().toString().matches("")) { // если пустое поле
            Toast.makeText(this, R.string.enter_name, Toast.LENGTH_SHORT).show();
        } else {
            boolean routineCreatedOrUpdated = false;
            String filenameFinal = textViewName.getText().toString();
            Log.d(TAG, "onClickDone: routineToEdit: " + (routineToEdit == null ? "null" : routineToEdit.toString()));

            // Editing saves in place. A new routine is added only when no routine with that name
            // exists. A false result, whether the name exists or the add fails, shows the
            // already_exists message; an IOException shows error_occurred.
            if (routineToEdit != null) { // Рутину нужно отредактировать
                routineToEdit.setDescription(etDescription.getText().toString());
                // The routine's list is replaced by the one on screen, which already holds any
                // exercises added and lacks any deleted.
                routineToEdit.setExercisesList(exerciseSet);
                routineToEdit.setColorTag(color_tag);
                routineCreatedOrUpdated = UserAddedStuffService.getInstance().saveRoutine(routineToEdit);
            } else {
                Routine existingRoutine = UserAddedStuffService.getInstance().getRoutine(filenameFinal);
                if (existingRoutine == null) {
                    try {
                        routineCreatedOrUpdated = UserAddedStuffService.getInstance().addRoutine(
                                filenameFinal,
                                etDescription.getText().toString(),
                                color_tag,
                                exerciseSet);
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(this, R.string.error_occurred, Toast.LENGTH_LONG).show();
                        // Returns without finishing, so the entered data stays on screen.
                        return;
                    }
                }
            }

            if (!routineCreatedOrUpdated) {
                Toast.makeText(this, R.string.already_exists, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, R.string.routine_created, Toast.LENGTH_LONG).show();
                // The caller gets RESULT_OK with no extras.
                setResult(Activity.RESULT_OK, resultIntent);
                Log.d(TAG, "Файл записан, Filename = " + filenameFinal);
                finish();
            }
        }
    }

    public void addExToRoutine(View v) {
        Intent intent = new Intent(this, AddExerciseActivity.class);
        // The pick comes back in onActivityResult under the selectExercise request code.
        startActivityForResult(intent, selectExercise);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == selectExercise) { // если выбрали упражнение!
            // A cancelled pick returns no data, so the extras are read only on RESULT_OK.
            if (resultCode == RESULT_OK) {

                String setLabel = data.getStringExtra("SelectedMuscleGroup"); // Кешируем выбранный мышечный сет
                String exLabel = data.getStringExtra("SelectedExercise"); // Кешируем выбранное упражнение
                // For example, group Legs and exercise Squat give the row "Legs: Squat".
                exerciseSet.add(setLabel + ": " + exLabel); // Добавляем упражнение в общий List
                if (routineToEdit != null) {
                    // The edited routine also gets the label here, though onClickDone sets its
                    // list from exerciseSet when saving.
                    routineToEdit.addExercise(setLabel + ": " + exLabel); // Добавляем упражнение в Routine, которую редактируем
                }
                adapter.notifyDataSetChanged();
                changeMade = true;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Without changes, back leaves at once. With changes it asks first, and finish runs only
        // on yes. The dialog is kept in dialogExit so that whether it is showing can be saved.
        if (changeMade) {
            dialogExit = PopupUtility.createSingleButtonAlertWithMessage(
                    this,
                    "",
                    getString(R.string.reallyExit),
                    getString(R.string.yes),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
            dialogExit.show();
        } else {
            super.onBackPressed();
        }
    }
}
