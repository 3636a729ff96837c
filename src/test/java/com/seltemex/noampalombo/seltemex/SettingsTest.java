/*
 * Robolectric tests for the settings page. Each test starts on page 2 and clears the services
 * started so far. It then checks what each control writes to the preferences and whether it
 * restarts AlarmPlayer: sound, full-battery percent and both toggles do, the background only
 * repaints. Changing the security answers is refused while the phone is locked.
 */
package com.seltemex.noampalombo.seltemex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SettingsTest extends AppTest {

    MainActivity activity;

    @Before
    public void onTheSettingsPage() {
        agreed();
        activity = start();
        page(activity, 2);
        // Cleared so the next started service can only come from a setting changed in the test.
        host.clearStartedServices();
    }

    void restarted() {
        // The helper asserts one restart and clears the list for the next check.
        assertEquals(AlarmPlayer.class.getName(), host.getNextStartedService().getComponent().getClassName());
        host.clearStartedServices();
    }

    @Test
    public void eachSettingIsStoredAndTheServiceRestarted() {
        ((Spinner) activity.findViewById(R.id.spinner2)).setSelection(2);
        // idle lets the spinner's selection callback run.
        idle();
        assertEquals(2, prefs.getInt("SOUND", 0));
        restarted();

        ((Spinner) activity.findViewById(R.id.spinner)).setSelection(3);
        idle();
        assertEquals(3, prefs.getInt("BACKGROUND", 0));
        assertEquals(R.drawable.background_shape_snow_mountain,
                shadowOf(activity.findViewById(R.id.mainLinearLayout).getBackground()).getCreatedFromResId());
        // Changing the background repaints mainLinearLayout but does not restart the service.
        assertNull(host.getNextStartedService());

        SeekBar seekBar = (SeekBar) activity.findViewById(R.id.seekBar);
        seekBar.setProgress(75);
        assertEquals("75 %", ((TextView) activity.findViewById(R.id.percentView)).getText().toString());
        // The label follows the bar while it moves, but saving and the restart wait for the touch
        // to end.
        assertNull(host.getNextStartedService());
        // The stop-tracking callback is called directly, because setProgress does not call it.
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        assertEquals(75, prefs.getInt("beepAtPer", 0));
        restarted();

        click(activity, R.id.toggleButton);
        assertTrue(prefs.getBoolean("battFullNot_state", false));
        restarted();

        click(activity, R.id.toggleButton2);
        // autoOn_state starts true, so one click turns it off.
        assertFalse(prefs.getBoolean("autoOn_state", true));
        restarted();
    }

    @Test
    public void securityAnswersChangeOnlyWhileUnlocked() {
        prefs.edit().putBoolean("locked_state", true).commit();
        click(activity, R.id.changeSecurity);
        assertEquals("Cant While Locked", ShadowToast.getTextOfLatestToast());
        // While locked, only a toast appears and no dialog is added.
        assertNull(activity.getFragmentManager().findFragmentByTag("dialog"));

        prefs.edit().putBoolean("locked_state", false).commit();
        click(activity, R.id.changeSecurity);
        // Once unlocked, the change begins with the birthday dialog.
        assertTrue(activity.getFragmentManager().findFragmentByTag("dialog") instanceof WelcomeEnterBirthday);
    }
}
