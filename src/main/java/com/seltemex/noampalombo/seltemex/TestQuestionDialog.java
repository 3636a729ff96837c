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
import android.widget.TextView;
import android.widget.Toast;

public class TestQuestionDialog extends DialogFragment {

    String testAnswer;
    String testQuestion;
    int questionNum;
    public static final String PREFS_NAME = "MyPrefsFile";
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    String savedAns;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        prefs = getActivity().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        editor = prefs.edit();
        // Index of the question picked during setup. It defaults to 0, the pet question, when
        // nothing is stored.
        questionNum = prefs.getInt("question_num",0);

        // The fallback string is used as the expected answer if no answer was ever saved.
        savedAns = prefs.getString("saved_answer","YO MAMA");
        // Only values 0 to 3 set a question. Any other stored index leaves testQuestion null, and
        // that is what the TextView receives.
        switch (questionNum)
        {
            case 0:
                testQuestion = "Whats tne name of your first pet?";
                break;
            case 1:
                testQuestion = "Whats your mother Maiden name?";
                break;
            case 2:
                testQuestion = "Whats the name of your school?";
                break;
            case 3:
                testQuestion = "Whats your favorite sport?";
                break;
        }


        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();

        View view = inflater.inflate(R.layout.test_question_layout, null);
        builder.setView(view);
        TextView question = (TextView)view.findViewById(R.id.textView2);
        question.setText(testQuestion);

        final EditText answer = (EditText) view.findViewById(R.id.editText);

        builder.setPositiveButton("Send", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {

                testAnswer = answer.getText().toString();

                //if they match show the password changed dialog
                if (savedAns.equals(testAnswer) ) {
                    PasswordChanged pc = new PasswordChanged();
                    pc.show(getFragmentManager(), "acknowledgements");

                } else {
                    Toast.makeText(getActivity(), "Wrong, Plug the phone to the charger to stop the alarm", Toast.LENGTH_LONG).show();
                }
                // Dismissed on both outcomes, so a wrong answer can't be retried in this dialog.
                TestQuestionDialog.this.dismiss();
            }
        });

        builder.setNegativeButton("I don't know", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {

                //Tell the user sorry about that and shut down the dialog
                Toast.makeText(getActivity(), "Plug the phone to the charger to stop the alarm", Toast.LENGTH_LONG).show();
                TestQuestionDialog.this.dismiss();
            }
        });

        setCancelable(false);

        return builder.create();
    }
}
