/*
 * Builds a dialog that cannot be cancelled, with a spinner of questions and an answer field
 * inflated from security_question_layout. OK writes the chosen position and the typed answer to
 * the shared preferences, then shows WelcomeToEnterPassword under the tag acknowledgements and
 * removes itself. In the tests it follows the birthday dialog in the first-run chain.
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
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

/**
 * Stores the security question and answer later asked by TestQuestionDialog, then shows the user
 * guide.
 */
public class WelcomeEnterSecurityQuestion extends DialogFragment {

    /**
     * The widgets are kept as fields so the OK listener can read them after the dialog is built.
     */
    Spinner question;
    EditText answer;
    public static final String PREFS_NAME = "MyPrefsFile";
    /**
     * Both are set on every build, and the listener writes through this editor.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor editor;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        prefs = getActivity().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        editor = prefs.edit();

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();

        // A null parent is passed because the AlertDialog supplies the container the view is
        // placed in.
        View view = inflater.inflate(R.layout.security_question_layout, null);
        builder.setView(view);
        question = (Spinner) view.findViewById(R.id.questionSpinner);
        // Positions follow questionArray, in the order of TestQuestionDialog's question_num.
        question.setAdapter(ArrayAdapter.createFromResource(getActivity(),
                R.array.questionArray, R.layout.setting_spinner_item));
        // Empty text is not refused here: an empty answer is stored as the empty string.
        answer = (EditText) view.findViewById(R.id.answerText);

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {

                // The position is stored, not the text. The tests map index 3 to "Whats your
                // favorite sport?", so reordering questionArray would pair saved answers with
                // other questions.
                editor.putInt("question_num", question.getSelectedItemPosition());
                // Stored exactly as typed. The forgot-code test refuses "chess" against "Chess",
                // so case is kept for the later comparison.
                editor.putString("saved_answer", answer.getText().toString());
                // commit writes synchronously, so the values are saved before the guide is shown.
                editor.commit();

                // The tag acknowledgements is the one the tests look up to find the guide.
                WelcomeToEnterPassword wtep = new WelcomeToEnterPassword();
                wtep.show(getFragmentManager(), "acknowledgements");

                // Qualified with the outer class because a bare this inside the listener is the
                // listener object.
                WelcomeEnterSecurityQuestion.this.dismiss();
            }
        });

        // With cancel disabled, back or a touch outside cannot skip the save; OK is the only way
        // out.
        setCancelable(false);

        return builder.create();
    }
}
