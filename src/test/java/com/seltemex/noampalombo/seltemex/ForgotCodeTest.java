/*
 * Robolectric tests for the forgot-code check. The app starts locked with code 5-6-7-8, a saved
 * birthday, question 3 and its answer, and Forgot is pressed to open the check. A matching
 * birthday and an exact answer reset the code to 1-1-1-1 and restart MainActivity. A refusal, a
 * wrong birthday or a wrong answer ends the check with a toast and leaves the code unchanged.
 */
package com.seltemex.noampalombo.seltemex;

import static org.junit.Assert.*;

import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ForgotCodeTest extends AppTest {

    MainActivity activity;

    @Before
    public void lockedWithAForgottenCode() {
        agreed();
        prefs.edit().putString("user_name", "Dana").putInt("birth_day", 17).putInt("birth_month", 4)
                .putInt("birth_year", 1990).putInt("question_num", 3).putString("saved_answer", "Chess")
                .putBoolean("locked_state", true).putInt("pass0", 5).putInt("pass1", 6).putInt("pass2", 7)
                .putInt("pass3", 8).commit();
        activity = start();
        // Every test begins with the first dialog of the check open.
        click(activity, R.id.forgetButt);
    }

    static void birthday(int year, int month, int day) {
        ((DatePicker) dialog().findViewById(R.id.datePicker)).updateDate(year, month, day);
        // Sets the date and confirms, which moves on to the question when the date matches the
        // saved birthday.
        press(DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void theIdentityCheckResetsTheCodeTo1111() {
        press(DialogInterface.BUTTON_POSITIVE);
        birthday(1990, 4, 17);
        // question_num 3 shows the sport question.
        assertEquals("Whats your favorite sport?", ((TextView) dialog().findViewById(R.id.textView2)).getText().toString());
        ((EditText) dialog().findViewById(R.id.editText)).setText("Chess");
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Good to see it's you Dana",
                ((TextView) dialog().findViewById(R.id.passwordChangedHead)).getText().toString());

        // Confirming resets the code, starts a new MainActivity and finishes the current one.
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("The password is now 1-1-1-1", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), host.getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // A fresh start reads the reset code from the preferences.
        MainActivity again = start();
        type(again, 1, 1, 1, 1);
        click(again, R.id.lockButton);
        assertEquals("Correct", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRefusalOrAWrongBirthdayOrAnswerEndsTheCheck() {
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("Plug the phone to the charger to stop the alarm", ShadowToast.getTextOfLatestToast());

        click(activity, R.id.forgetButt);
        press(DialogInterface.BUTTON_POSITIVE);
        // The month index is 5, but 4 is saved, so the check ends.
        birthday(1990, 5, 17);
        assertEquals("Wrong, Plug the phone to the charger to stop the alarm", ShadowToast.getTextOfLatestToast());
        assertNull(activity.getFragmentManager().findFragmentByTag("acknowledgements"));

        click(activity, R.id.forgetButt);
        press(DialogInterface.BUTTON_POSITIVE);
        birthday(1990, 4, 17);
        // The earlier identical toast is cleared so the toast read next can only come from this
        // answer.
        ShadowToast.reset();
        ((EditText) dialog().findViewById(R.id.editText)).setText("chess");
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Wrong, Plug the phone to the charger to stop the alarm", ShadowToast.getTextOfLatestToast());
        assertNull(activity.getFragmentManager().findFragmentByTag("acknowledgements"));
        // After each failure, pass0 still holds the old 5.
        assertEquals(5, prefs.getInt("pass0", 0));
    }
}
