/*
 * First step of the identity check. "Its me" opens TestBirtdayDialog, which leads on to the
 * security question. "Its not" only shows the toast about plugging in the charger. Both buttons
 * dismiss this dialog, and because cancelling is turned off, a button is the only way to close it.
 */
package com.seltemex.noampalombo.seltemex;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Toast;

public class TestIdentityDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("We will now test if this phone is yours: ")
                .setPositiveButton("Its me", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        //Start testing by creating instance of test birthday dialog
                        TestBirtdayDialog tbd = new TestBirtdayDialog();
                        // The next dialog is shown before this one is dismissed, using the same
                        // fragment manager, so the chain continues without a gap.
                        tbd.show(getFragmentManager(), "acknowledgements");

                        TestIdentityDialog.this.dismiss();
                    }
                })
                .setNegativeButton("Its not, you got me", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        //Tell the user sorry about that and shut down the dialog
                        Toast.makeText(getActivity(), "Plug the phone to the charger to stop the alarm", Toast.LENGTH_LONG).show();
                        TestIdentityDialog.this.dismiss();
                    }
                });

        setCancelable(false);

        return builder.create();
    }
}
