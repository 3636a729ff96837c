/*
 * First setup dialog. It saves the entered name under "user_name" in "MyPrefsFile", substituting
 * "My Friend" with a toast when the field is empty, and then opens WelcomeEnterBirthday. That
 * continues the chain of name, birthday and security question. With only an OK button and
 * cancelling turned off, the user has to confirm to move on.
 */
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
import android.widget.EditText;
import android.widget.Toast;

public class WelcomeEnterName extends DialogFragment {

    EditText name;
    public static final String PREFS_NAME = "MyPrefsFile";
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    String nameEntered;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        prefs = getActivity().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        editor = prefs.edit();

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();

        View view = inflater.inflate(R.layout.enter_name_layout, null);
        builder.setView(view);
        name = (EditText) view.findViewById(R.id.editText2);

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {

                nameEntered = name.getText().toString();
                // Only an exactly empty string counts as missing. A name of spaces alone is stored
                // as typed.
                if (!nameEntered.equals("")) {
                    editor.putString("user_name", nameEntered);
                    editor.commit();
                } else{
                    Toast.makeText(getActivity(),"You didn't enter your name, we shall call you Friend",Toast.LENGTH_LONG).show();
                    editor.putString("user_name", "My Friend");
                    editor.commit();
                }

                // Shown after the name has been committed, so the next step always finds
                // "user_name" written.
                WelcomeEnterBirthday web = new WelcomeEnterBirthday();
                web.show(getFragmentManager(),"acknowledgements");

                WelcomeEnterName.this.dismiss();
            }
        });

        // Prevents leaving setup with the back key or by touching outside the dialog, so the OK
        // path is the only way out.
        setCancelable(false);

        return builder.create();
    }
}
