/*
 * Builds Android AlertDialogs from inflated layouts for plain messages, confirmations, two-way
 * choices and entering a rep's count and weight. Each builder inflates a layout through the
 * activity's inflater, fills in the title and message, and hides parts it does not use, such as
 * the title bar, cancel button or hints. Button handlers call the caller's listener first and then
 * dismiss the dialog. The create methods return the dialog without showing it, so the caller must
 * call show(). The rep picker starts from a given Rep or the latest stored one, and on confirm
 * adds or edits a log through MiscUtility before notifying the IRepPopupListener.
 */
package com.obvonor.simpleworkout1.Utility;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.obvonor.simpleworkout1.IRepPopupListener;
import com.obvonor.simpleworkout1.R;
import com.obvonor.simpleworkout1.data.Rep;

public class PopupUtility {

    static final String TAG = "PopupUtility";

    /**
     * Throwing AssertionError also blocks instantiation through reflection, so the class is used
     * only through its static methods.
     */
    private PopupUtility() {
        throw new AssertionError();
    }

    public interface OnTextInputListener {
        void onTextInput(String text);
    }

    public static void showAlert(Context context, String message) {
        // Passing a null title makes the four-argument overload hide the title bar; the
        // "MESSAGE_ONLY" description is only written to the log.
        showAlert(context, null, message, "MESSAGE_ONLY");
    }

    /**
     Description:
     - Alert widget with one button
     - title can be set to "NO_TITLE"
     */
    public static void showAlert(final Context context, final String title,
                                 final String message, final String description) {

        Log.d(TAG, "showAlert ALERT ALERT ALERT:\n title=" + title +
            ";\n message=" + message + ";\n description=" + description);

        // activity required for inflate()
        final AlertDialog.Builder alert = new AlertDialog.Builder(context);
        // A Context that is not an Activity throws ClassCastException here, before any dialog is
        // built.
        final Activity activity = (Activity) context;

        {
            LayoutInflater inflater = activity.getLayoutInflater();
            // Reuses the two-button layout; the cancel button is hidden further down so only OK
            // remains.
            View view = inflater.inflate(R.layout.utility_popup_alert_two_btn, null);
            alert.setView(view);

            // Both a null title and the literal "NO_TITLE" remove the whole title row with GONE,
            // so it takes up no space.
            if (title != null && !title.equals("NO_TITLE")) {
                ((TextView) view.findViewById(R.id.tvTitleText)).setText(title);
            } else
                view.findViewById(R.id.rlTitle).setVisibility(View.GONE);

            ((TextView) view.findViewById(R.id.tvMessageText)).setText(message);

            // The dialog is created before the OK listener is attached so the listener can capture
            // it and dismiss it.
            final AlertDialog alertDialog = alert.create();

            view.findViewById(R.id.okButton).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });

            view.findViewById(R.id.cancelButton).setVisibility(View.GONE);

            // Posting to the UI thread lets callers invoke this from a background thread, because
            // show() must run on the main thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    alertDialog.show();
                    // The window background is replaced after show(), so the inflated layout's own
                    // background is what appears instead of the default dialog frame.
                    alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                }
            });

        }
    }


    /**
     * Description: layout is passed to be created
     */
    public static AlertDialog createAlert(
        Context context, View view,
        DialogInterface.OnDismissListener dismissListener) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);

        final AlertDialog alertDialog = builder.create();
        // The dismiss listener runs on every dismissal, whether from code, the back button or a
        // touch outside.
        alertDialog.setOnDismissListener(dismissListener);

        return alertDialog;
    }


    public static AlertDialog createSingleButtonAlertWithMessage(
        final Activity activity, String title, String message, String buttonText, final View.OnClickListener listener
    ) {

        final AlertDialog.Builder alert = new AlertDialog.Builder(activity);
        LayoutInflater inflater = activity.getLayoutInflater();
        final View view = inflater.inflate(R.layout.utility_popup_alert_two_btn, null);

        // The title must not be null; an empty string hides the title row instead of showing blank
        // text.
        if (title.equals("")) {
            view.findViewById(R.id.rlTitle).setVisibility(View.GONE);
        } else
            ((TextView) view.findViewById(R.id.tvTitleText)).setText(title);

        ((TextView) view.findViewById(R.id.tvMessageText)).setText(message);

        alert.setView(view);

        final AlertDialog alertDialog = alert.create();
        // Back press or an outside touch closes the dialog without calling the listener, so the
        // listener runs only when the button is tapped.
        alertDialog.setCancelable(true);
        alertDialog.setCanceledOnTouchOutside(true);

        Button okBtn = view.findViewById(R.id.okButton);
        okBtn.setText(buttonText);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(TAG, "onClick ok");

                // The listener runs before dismiss(), while the dialog and its views are still
                // showing.
                listener.onClick(view);

                alertDialog.dismiss();

            }
        });
        view.findViewById(R.id.cancelButton).setVisibility(View.GONE);

        return alertDialog;
    }


    public static AlertDialog createTwoButtonAlertWithMessage(
        final Activity activity, final String message,
        String buttonRightText, String buttonLeftText,
        final View.OnClickListener listenerRight,
        final View.OnClickListener listenerLeft
    ) {
        final AlertDialog.Builder alert = new AlertDialog.Builder(activity);

        LayoutInflater inflater = activity.getLayoutInflater();
        final View view = inflater.inflate(R.layout.utility_popup_alert_two_btn, null);

        // This variant never shows a title, only the message.
        view.findViewById(R.id.rlTitle).setVisibility(View.GONE);

        ((TextView) view.findViewById(R.id.tvMessageText)).setText(message);

        alert.setView(view);

        final AlertDialog alertDialog = alert.create();

        // With cancelling disabled, neither back press nor an outside touch closes the dialog, so
        // it ends through one of the two buttons unless closed in code.
        alertDialog.setCancelable(false);

        // The "right" text and listener go on okButton, and the "left" ones go on cancelButton.
        Button okBtn = view.findViewById(R.id.okButton);
        okBtn.setText(buttonRightText);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(TAG, "onClick: Dismiss with ok");
                listenerRight.onClick(view);
                alertDialog.dismiss();
            }
        });

        Button cancelBtn = view.findViewById(R.id.cancelButton);
        cancelBtn.setText(buttonLeftText);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(TAG, "onClick: Dismiss with cancel");
                listenerLeft.onClick(view);
                alertDialog.dismiss();
            }
        });

        return alertDialog;
    }


    public static AlertDialog createTwoButtonChoiceAlert(
        final Activity activity, String title,
        String firstText, String secondText,
        String firstHint, String secondHint,
        final View.OnClickListener listenerFirst,
        final View.OnClickListener listenerSecond
    ) {

        final AlertDialog.Builder alert = new AlertDialog.Builder(activity);

        LayoutInflater inflater = activity.getLayoutInflater();
        // This layout uses two clickable containers, each with a main text and an optional hint,
        // instead of plain buttons.
        final View view = inflater.inflate(R.layout.utility_popup_alert_choice_two_btn, null);

        if (title.isEmpty())
            view.findViewById(R.id.rlTitle).setVisibility(View.GONE);
        else
            ((TextView) view.findViewById(R.id.tvTitleText)).setText(title);

        alert.setView(view);

        final AlertDialog alertDialog = alert.create();

        // Back press closes this dialog without calling either listener.
        alertDialog.setCancelable(true);

        // An empty hint hides its view, so the choice shows only its main text.
        if (firstHint.equals(""))
            view.findViewById(R.id.tvFirstHint).setVisibility(View.GONE);
        if (secondHint.equals(""))
            view.findViewById(R.id.tvSecondHint).setVisibility(View.GONE);

        ((TextView) view.findViewById(R.id.tvFirstText)).setText(firstText);
        ((TextView) view.findViewById(R.id.tvFirstHint)).setText(firstHint);

        ((TextView) view.findViewById(R.id.tvSecondText)).setText(secondText);
        ((TextView) view.findViewById(R.id.tvSecondHint)).setText(secondHint);

        view.findViewById(R.id.clFirstButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(TAG, "onClick: first chosen");
                listenerFirst.onClick(view);
                alertDialog.dismiss();
            }
        });
        view.findViewById(R.id.clSecondButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(TAG, "onClick: second chosen");
                listenerSecond.onClick(view);
                alertDialog.dismiss();
            }
        });

        return alertDialog;
    }


    public static AlertDialog createRepPickerAlert(
        final Activity activity,
        String training_name,
        String muscle_group,
        String exercise,
        Rep rep,
        final String titleText,
        final IRepPopupListener listener
    ) {
        // Final so the OK handler can capture it; true when the given rep is empty, meaning a new
        // log entry is made instead of an edit.
        final boolean CREATE_MODE;
        Rep latestRep;
        String training_date;

        // Type checking and sanitizing input
        if (rep.isEmptyRep()) {
            CREATE_MODE = true;
            Log.d(TAG, "createRepPickerAlert: Asking for latest rep!");
            // A null date becomes an empty string before it is copied onto the prefilled rep.
            if (rep.getDate() != null)
                training_date = rep.getDate();
            else
                training_date = "";

            // The pickers start from the previous values stored for this exercise, and the name,
            // muscle group, exercise and date are then overwritten with the current training's.
            latestRep = MiscUtility.getLatestRep(activity, exercise);
            latestRep.setMuscle_group(muscle_group);
            latestRep.setName(training_name);
            latestRep.setExercise(exercise);
            latestRep.setDate(training_date);
        } else {
            CREATE_MODE = false;
            Log.d(TAG, "createRepPickerAlert: rep = " + rep);
            latestRep = rep;
        }

        final AlertDialog.Builder alert = new AlertDialog.Builder(activity);


        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(R.layout.rep_picker, null);

        final NumberPicker timesPicker = view.findViewById(R.id.times);
        // Rep counts range from 1 to 99, and the whole part of the weight ranges from 0 to 500.
        timesPicker.setMinValue(1);
        timesPicker.setMaxValue(99);
        timesPicker.setValue(latestRep.getRep());

        final NumberPicker weightPicker = view.findViewById(R.id.weight);
        weightPicker.setMinValue(0);
        weightPicker.setMaxValue(500);
        // The cast drops the fraction, so a weight of 62.75 starts the picker at 62 and the
        // quarter picker below at .75.
        weightPicker.setValue((int) latestRep.getWeight());

        final NumberPicker weightShare = view.findViewById(R.id.weightShare);
        String[] weightShares = new String[]{".0", ".25", ".5", ".75"};
        // The minimum stays at its default of 0, so indices 0 to 3 map onto the four displayed
        // fractions.
        weightShare.setMaxValue(3);
        weightShare.setDisplayedValues(weightShares);
        // The fraction times four gives the quarter index, rounded down: 80.6 gives 0.6 × 4 = 2.4,
        // so index 2 (".5").
        weightShare.setValue((int) ((latestRep.getWeight() - (int) latestRep.getWeight()) * 4));

        ((TextView) view.findViewById(R.id.title)).setText(titleText);

        alert.setView(view);

        final AlertDialog alertDialog = alert.create();

        // Only the two buttons close this dialog; back press and outside touches do nothing.
        alertDialog.setCancelable(false);

        view.findViewById(R.id.positiveButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(TAG, "onClick: clicked ok! CREATE_MODE = " + CREATE_MODE);
                double weight;

                // Turns the quarter index back into a fraction and adds it to the whole part, for
                // example 80 with index 2 gives 80.5.
                switch (weightShare.getValue()) {
                    case 1:
                        weight = weightPicker.getValue() + 0.25;
                        break;
                    case 2:
                        weight = weightPicker.getValue() + 0.50;
                        break;
                    case 3:
                        weight = weightPicker.getValue() + 0.75;
                        break;
                    case 0:
                        weight = weightPicker.getValue();
                        break;
                    default:
                        weight = 0.0;
                }
                // Only the count and weight come from the pickers; the ID, name, date, time,
                // muscle group and exercise are carried over from latestRep.
                Rep newRep = new Rep(
                    latestRep.getID(), latestRep.getName(), latestRep.getDate(),
                    latestRep.getTime(), latestRep.getMuscle_group(), latestRep.getExercise(),
                    timesPicker.getValue(), weight
                );
                if (CREATE_MODE) {
                    // In create mode the ID returned by addRepLog replaces the copied one before
                    // the listener sees the rep.
                    newRep.setID(String.valueOf(MiscUtility.addRepLog(activity, newRep)));
                } else {
                    MiscUtility.editRepLog(activity, newRep);
                }
                // The second argument is true when an existing rep was edited and false when a new
                // one was added.
                listener.onRepChanged(newRep, !CREATE_MODE);

                alertDialog.dismiss();
            }
        });

        // Cancel closes the dialog without writing to storage or calling the listener.
        view.findViewById(R.id.negativeButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(TAG, "onClick: Dismiss with cancel");
                alertDialog.dismiss();
            }
        });

        return alertDialog;
    }
}
