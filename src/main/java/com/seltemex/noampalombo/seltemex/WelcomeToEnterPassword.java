package com.seltemex.noampalombo.seltemex;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

/**
 * The user guide: how to lock and unlock the phone on the code page.
 */
public class WelcomeToEnterPassword extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The steps follow the code page. Locking is refused unless the phone is plugged in and
        // four digits are entered.
        builder.setTitle("User Guide")
                .setMessage("1. Plug the phone into its charger.\n"
                        + "2. Enter a four-digit code and press Lock.\n"
                        + "3. If the charger is pulled while locked, the alarm sounds.\n"
                        + "4. Enter the same code and press Unlock.\n"
                        + "Forgot the code? Press Forgot to prove it is your phone.")
                // The button only closes the guide.
                .setPositiveButton("OK", null);

        return builder.create();
    }
}
