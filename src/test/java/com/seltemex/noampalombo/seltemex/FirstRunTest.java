/*
 * Robolectric tests for the first-run dialogs. goNoGo records agreement to the disclaimer, and
 * show_enter_code controls the tour. Pressing through the chain checks what each dialog saves: the
 * agreement, the default name, the birthday, the security question and answer. The chain ends with
 * the guide.
 */
package com.seltemex.noampalombo.seltemex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class FirstRunTest extends AppTest {

    @Test
    public void theTourStaysAwayOnceItsBoxIsTicked() {
        // goNoGo is true, so the disclaimer is skipped and the tour is the first dialog.
        prefs.edit().putBoolean("goNoGo", true).commit();
        start();
        assertEquals("Information Enter Code", shadowOf(dialog()).getMessage().toString());
        ((CheckBox) dialog().findViewById(R.id.tourLayoutCheckBox)).setChecked(true);
        assertFalse(prefs.getBoolean("show_enter_code", true));

        // The number of shown dialogs is counted, so a second start that showed the tour again
        // would raise the count.
        int shown = ShadowDialog.getShownDialogs().size();
        start();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void agreeingLeadsThroughNameBirthdayQuestionAndGuide() {
        // With the tour off, the first dialog is the disclaimer.
        prefs.edit().putBoolean("show_enter_code", false).commit();
        MainActivity activity = start();

        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(prefs.getBoolean("goNoGo", false));

        // The name field is left empty, so "My Friend" is stored and a toast says so.
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("My Friend", prefs.getString("user_name", null));
        assertEquals("You didn't enter your name, we shall call you Friend", ShadowToast.getTextOfLatestToast());

        ((DatePicker) dialog().findViewById(R.id.datePicker)).updateDate(1990, 4, 17);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(17, prefs.getInt("birth_day", 0));
        assertEquals(4, prefs.getInt("birth_month", 0));
        assertEquals(1990, prefs.getInt("birth_year", 0));

        ((Spinner) dialog().findViewById(R.id.questionSpinner)).setSelection(2);
        ((EditText) dialog().findViewById(R.id.answerText)).setText("Hill Road");
        press(DialogInterface.BUTTON_POSITIVE);
        // The spinner's position, 2, is stored rather than its text.
        assertEquals(2, prefs.getInt("question_num", 0));
        assertEquals("Hill Road", prefs.getString("saved_answer", null));
        assertTrue(activity.getFragmentManager().findFragmentByTag("acknowledgements") instanceof WelcomeToEnterPassword);
    }

    @Test
    public void disagreeingClosesTheApp() {
        prefs.edit().putBoolean("show_enter_code", false).commit();
        MainActivity activity = start();
        // The negative button saves goNoGo as false and finishes the activity.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(prefs.getBoolean("goNoGo", true));
        assertTrue(activity.isFinishing());
    }
}
