/*
 * Robolectric tests for the code page. The tests type digits on the ten keys, press Lock or Clear,
 * and check the button label, the toasts, the vibration length, the code saved under pass0 to
 * pass3, and the logo. Locking needs four digits and a phone plugged in over AC or USB. A later
 * start reads locked_state and the code back from the preferences.
 */
package com.seltemex.noampalombo.seltemex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;
import android.widget.Button;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class CodePageTest extends AppTest {

    static String lockButton(MainActivity activity) {
        return ((Button) activity.findViewById(R.id.lockButton)).getText().toString();
    }

    long vibration() {
        // The Vibrator shadow reports the duration of the last vibrate call, in milliseconds.
        return shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds();
    }

    @Test
    public void fourDigitsLockAPluggedPhone() {
        agreed();
        battery(50, 1);
        MainActivity activity = start();
        // Services started during setup are cleared, so the next started service is the one that
        // locking starts.
        host.clearStartedServices();

        // Each digit is saved under its own key in the order typed: 1, 9, 8, 4 go to pass0 to
        // pass3.
        type(activity, 1, 9, 8, 4);
        click(activity, R.id.lockButton);

        assertEquals("Unlock", lockButton(activity));
        assertTrue(prefs.getBoolean("locked_state", false));
        assertArrayEquals(new int[]{1, 9, 8, 4}, new int[]{prefs.getInt("pass0", -1),
                prefs.getInt("pass1", -1), prefs.getInt("pass2", -1), prefs.getInt("pass3", -1)});
        // Locking both stops the service and starts it again.
        assertNotNull(host.getNextStoppedService());
        assertEquals(AlarmPlayer.class.getName(), host.getNextStartedService().getComponent().getClassName());
        assertEquals(R.drawable.safe_chage_logo2, logo(activity));
    }

    @Test
    public void lockingIsRefusedUnpluggedOrWithAShortCode() {
        agreed();
        battery(50, 0);
        MainActivity activity = start();
        type(activity, 1, 2, 3, 4);
        click(activity, R.id.lockButton);
        // With plugged at 0, a four-digit code is still refused.
        assertEquals("Plug Phone to AC in order to lock it", ShadowToast.getTextOfLatestToast());

        // USB (2) counts as plugged. Clear empties the earlier digits, so only the next three
        // count.
        battery(50, 2);
        click(activity, R.id.clearButton);
        type(activity, 1, 2, 3);
        click(activity, R.id.lockButton);
        assertEquals("To Short", ShadowToast.getTextOfLatestToast());
        // A short code vibrates for 700 ms; a wrong code vibrates for 400 ms, as checked further
        // down.
        assertEquals(700, vibration());
        assertEquals("Lock", lockButton(activity));
        assertFalse(prefs.getBoolean("locked_state", false));
    }

    @Test
    public void clearEmptiesTheDigits() {
        agreed();
        battery(50, 1);
        MainActivity activity = start();
        type(activity, 7, 7);
        // After two digits, the second slot shows the full drawable.
        assertEquals(R.drawable.full_digit, shadowOf(activity.findViewById(R.id.digit2).getBackground()).getCreatedFromResId());

        click(activity, R.id.clearButton);
        assertEquals(R.drawable.empty_digit, shadowOf(activity.findViewById(R.id.digit1).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.empty_digit, shadowOf(activity.findViewById(R.id.digit2).getBackground()).getCreatedFromResId());

        // the code that is then typed is the one that locks
        type(activity, 1, 2, 3, 4);
        click(activity, R.id.lockButton);
        // pass1 holds 2 from the new code, so the cleared 7s were not kept.
        assertEquals(2, prefs.getInt("pass1", -1));
    }

    @Test
    public void theSavedCodeUnlocksAfterARestartAndAnotherIsRefused() {
        agreed();
        battery(50, 1);
        MainActivity first = start();
        type(first, 4, 3, 2, 1);
        click(first, R.id.lockButton);

        MainActivity activity = start();
        // The second activity starts already locked, because the state came from the preferences.
        assertEquals("Unlock", lockButton(activity));
        type(activity, 1, 2, 3, 4);
        click(activity, R.id.lockButton);
        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
        assertEquals(400, vibration());
        // A wrong code leaves the phone locked.
        assertTrue(prefs.getBoolean("locked_state", false));

        type(activity, 4, 3, 2, 1);
        click(activity, R.id.lockButton);
        assertEquals("Correct", ShadowToast.getTextOfLatestToast());
        assertEquals("Lock", lockButton(activity));
        assertFalse(prefs.getBoolean("locked_state", true));
        assertEquals(R.drawable.safe_chage_logo3, logo(activity));
    }
}
