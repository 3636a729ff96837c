/*
 * Shows the disclaimer dialog and stores the answer under goNoGo in the shared preferences file.
 * Agreeing saves true and moves on to the WelcomeEnterName dialog; disagreeing saves false and
 * closes the hosting activity.
 */
package com.seltemex.noampalombo.seltemex;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

public class Disclamer extends DialogFragment {

    public static final String PREFS_NAME = "MyPrefsFile";
    SharedPreferences prefs;
    boolean agreeToDisclamer;
    SharedPreferences.Editor editor;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        prefs = getActivity().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        editor = prefs.edit();

        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder =  new AlertDialog.Builder(getActivity());
        // The disclaimer text comes from the inflated layout; the builder adds only the two
        // buttons.
        View view = getActivity().getLayoutInflater().inflate(R.layout.disclaimer_layout, null);
        builder.setView(view);
        builder.setPositiveButton("I agree to this terms", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        agreeToDisclamer = true;
                        // commit saves the choice before the next dialog opens, and the next
                        // dialog is shown through this fragment's manager before dismiss removes
                        // this one.
                        editor.putBoolean("goNoGo", agreeToDisclamer);
                        editor.commit();
                        WelcomeEnterName newFragment = new WelcomeEnterName();
                        newFragment.show(getFragmentManager(), "acknowledgements");
                        dismiss();
                    }
                })
                .setNegativeButton("Disagree, take me out", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        agreeToDisclamer = false;
                        editor.putBoolean("goNoGo", agreeToDisclamer);
                        editor.commit();
                        // Finishing the activity ends the flow, with false left stored under
                        // goNoGo.
                        getActivity().finish();
                        dismiss();
                    }
                });

        // Create the AlertDialog object and return it
        setCancelable(false);
        // setCancelable(false) above blocks the back key and outside taps, so only one of the two
        // buttons can close the dialog.
        return builder.create();
    }

}
