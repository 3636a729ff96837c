/*
 * Shows a dialog that cannot be cancelled, greets the stored user and, on Send, overwrites the
 * saved lock code. It writes the same pass0 to pass3 keys that EnterCodeFragment loads in
 * onCreateView. It then starts MainActivity and finishes the current activity, so the screen is
 * rebuilt and reads the new code. It does not change locked_state.
 */
package com.seltemex.noampalombo.seltemex;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public class PasswordChanged extends DialogFragment
{
    String name;

    public static final String PREFS_NAME = "MyPrefsFile";

    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    @Override
    public Dialog onCreateDialog( Bundle savedInstanceState )
    {
        prefs = getActivity().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        editor = prefs.edit();
        name = prefs.getString("user_name", "My friend");

        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder( getActivity() );

        // Inflate the dialog layout

        View view = getActivity().getLayoutInflater().inflate( R.layout.password_changes_layout, null );

        builder.setView(view);


        TextView passwordHead = (TextView)view.findViewById(R.id.passwordChangedHead);
        // The name comes from user_name, with "My friend" as the fallback when no name is stored.
        passwordHead.setText("Good to see it's you " + name);



        builder.setPositiveButton("Send", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                //reset the password to 1-1-1-1 and restart the main activity
                editor.putInt("pass0", 1);
                editor.putInt("pass1", 1);
                editor.putInt("pass2", 1);
                editor.putInt("pass3", 1);
                // commit writes synchronously, so the new code is stored before MainActivity
                // starts and reads it.
                editor.commit();

                Toast.makeText(getActivity(), "The password is now 1-1-1-1", Toast.LENGTH_LONG).show();
                Intent i = new Intent(getActivity() , MainActivity.class);
                getActivity().startActivity(i);
                getActivity().finish();
                dismiss();

            }
        });
        // With cancelling turned off, the back key and outside touches do nothing, and Send is the
        // only way out.
        setCancelable(false);

        return builder.create();
    }

}
