package com.seltemex.noampalombo.seltemex;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.Toast;

public class TestBirtdayDialog extends DialogFragment {

    DatePicker date;
    /**
     * Stored birth date, read when the dialog is created. Each part defaults to 0 if no birthday
     * was saved.
     */
    int savedDay, savedMonth, savedYear;
    int birthDay, birthMonth, birthYear;
    boolean test = true;
    public static final String PREFS_NAME = "MyPrefsFile";
    SharedPreferences prefs;


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        prefs = getActivity().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        savedDay = prefs.getInt("birth_day", 0);
        savedMonth = prefs.getInt("birth_month", 0);
        savedYear = prefs.getInt("birth_year", 0);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();

        View view = inflater.inflate(R.layout.test_birthday_layout, null);
        builder.setView(view);
        date = (DatePicker) view.findViewById(R.id.datePicker);

        builder.setPositiveButton("Send", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {

                //Get the date entered by user
                birthDay = date.getDayOfMonth();
                // DatePicker months run from 0 to 11, the same values WelcomeEnterBirthday stores,
                // so stored and picked months compare directly. For example, March is 2 on both
                // sides.
                birthMonth = date.getMonth();
                birthYear = date.getYear();

                // All three parts must be equal. A correct day and month with a different year
                // still fails.
                if (birthYear == savedYear && birthMonth == savedMonth && birthDay == savedDay) {

                    test = true;
                } else {
                    test = false;
                }

                if (test) {
                    TestQuestionDialog tqd = new TestQuestionDialog();
                    tqd.show(getFragmentManager(), "acknowledgements");
                } else {
                    Toast.makeText(getActivity(), "Wrong, Plug the phone to the charger to stop the alarm", Toast.LENGTH_LONG).show();
                }
                TestBirtdayDialog.this.dismiss();
            }
        });

        builder.setNegativeButton("I don't know", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {

                //Tell the user sorry about that and shut down the dialog
                Toast.makeText(getActivity(), "Plug the phone to the charger to stop the alarm", Toast.LENGTH_LONG).show();
                TestBirtdayDialog.this.dismiss();
            }
        });

        // With cancel turned off, back presses and outside touches don't close the dialog, so the
        // user has to choose one of the two buttons.
        setCancelable(false);


        return builder.create();
    }
}
