/*
 * Asks for a birth date during setup, or when security is changed from settings, and stores its
 * day, month and year in "MyPrefsFile". Those are the values TestBirtdayDialog later checks
 * against. After "Send" it opens WelcomeEnterSecurityQuestion as the next step. There is no
 * negative button and cancelling is turned off, so sending a date is the only way forward.
 */
package com.seltemex.noampalombo.seltemex;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.Toast;

public class WelcomeEnterBirthday extends DialogFragment {

    DatePicker date;
    int birthDay, birthMonth, birthYear;
    public static final String PREFS_NAME = "MyPrefsFile";
    SharedPreferences prefs;
    SharedPreferences.Editor editor;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        prefs = getActivity().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        editor = prefs.edit();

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
                // Zero-based month from DatePicker, stored as is. For example, December is saved
                // as 11.
                birthMonth = date.getMonth();
                birthYear = date.getYear();

                editor.putInt("birth_day",birthDay);
                editor.putInt("birth_month",birthMonth);
                editor.putInt("birth_year",birthYear);

                // Committed before the next dialog is shown, so the stored birthday is already
                // written when the security-question step starts.
                editor.commit();

                WelcomeEnterSecurityQuestion wesq = new WelcomeEnterSecurityQuestion();
                wesq.show(getFragmentManager(),"acknowledgements");

                WelcomeEnterBirthday.this.dismiss();
            }
        }).setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // The listener gets both press and release events, so checking for ACTION_UP shows
                // the toast once per back press. Returning false doesn't consume the key, but with
                // cancelling off the dialog still stays open.
                if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP)
                Toast.makeText(getActivity(),"We need your birthday in case you forget your password",Toast.LENGTH_LONG).show();
                return false;
            }
        });

        setCancelable(false);

        return builder.create();
    }
}
