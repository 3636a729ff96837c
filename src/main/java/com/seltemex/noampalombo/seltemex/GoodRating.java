/*
 * Shows a one-button dialog that thanks the user by the name saved under user_name, or "My friend"
 * if none is saved. Rate opens a market: link for this app's own package, which is handed to
 * whichever activity handles ACTION_VIEW for it.
 */
package com.seltemex.noampalombo.seltemex;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Follow-up to a rating of four stars or more: offers the app's store page.
 */
public class GoodRating extends DialogFragment {

    /**
     * The file name must match the one the rest of the app writes user_name to, or the default
     * name is always shown.
     */
    public static final String PREFS_NAME = "MyPrefsFile";

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String name = getActivity().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString("user_name", "My friend");

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("Thank you " + name + "! Would you rate us in the store too?")
                .setPositiveButton("Rate", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + getActivity().getPackageName())));
                    }
                });

        return builder.create();
    }
}
