/*
 * Shows a one-button dialog that greets the user by the name saved under user_name, or "My friend"
 * if none is saved, and on Send Email starts the activity for the intent HelpDialog.supportEmail
 * builds from that same name.
 */
package com.seltemex.noampalombo.seltemex;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * Follow-up to a rating under four stars: offers an e-mail to support.
 */
public class BadRating extends DialogFragment {

    /**
     * Same file name as the other dialogs and the tests use, so all of them read and write one
     * store.
     */
    public static final String PREFS_NAME = "MyPrefsFile";

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Declared final so the click listener below can capture it; it is read once per dialog
        // build, so the e-mail uses the name shown in the message.
        final String name = getActivity().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString("user_name", "My friend");

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("Sorry to hear that, " + name + ". Tell us what went wrong?")
                .setPositiveButton("Send Email", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // The tests expect a chooser that wraps an e-mail whose subject ends with
                        // this name.
                        startActivity(HelpDialog.supportEmail(name));
                    }
                });

        return builder.create();
    }
}
