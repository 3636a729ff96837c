/*
 * Robolectric tests for the AlarmPlayer service. Each test runs the service, sends battery
 * broadcasts through AppTest.battery, and checks the results: the alarm on unplugging while
 * locked, the volume held at maximum, the full-battery beep, the charging figures written to
 * preferences, the app opening on plug-in, and the service starting at boot. The plugged extra
 * uses the platform's values: 0 for unplugged, 1 for AC, 2 for USB.
 */
package com.seltemex.noampalombo.seltemex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.provider.Settings;
import java.util.Collection;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class AlarmPlayerTest extends AppTest {

    AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);

    /** The service as the system runs it: created and started, the battery state arriving after. */
    static AlarmPlayer service() {
        // Flags 0 and start id 1. Any preferences must be committed before this call, because each
        // test writes them before calling it.
        return Robolectric.buildService(AlarmPlayer.class).create().startCommand(0, 1).get();
    }

    DataSource sound(int raw) {
        // Builds the same android.resource URI form that a raw sound is loaded from, so comparing
        // it with getDataSource shows which sound was chosen.
        return DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + raw);
    }

    @Test
    public void pullingTheChargerWhileLockedSoundsTheChosenAlarmAtFullVolume() {
        // SOUND 1 selects the siren, as asserted below, and locked_state turns the unplug into an
        // alarm.
        prefs.edit().putBoolean("locked_state", true).putInt("SOUND", 1).commit();
        AlarmPlayer player = service();
        // The phone is plugged in first so the next broadcast is a change from plugged to
        // unplugged.
        battery(60, 1);
        // The volume is lowered first so the check below shows that the service raised it to the
        // maximum.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 1, 0);

        battery(60, 0);

        assertTrue(player.alarmMp.isPlaying());
        assertEquals(sound(R.raw.siren), shadowOf(player.alarmMp).getDataSource());
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        assertEquals(max, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // MainActivity.active is false from the @Before, so the app is expected to be brought to
        // the front.
        assertEquals(MainActivity.class.getName(), host.getNextStartedActivity().getComponent().getClassName());

        // the volume is put back up when it is turned down
        Collection<ContentObserver> observers = shadowOf(app.getContentResolver()).getContentObservers(Settings.System.CONTENT_URI);
        assertEquals(1, observers.size());
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0);
        // The observer is called directly, and idle lets the work it posts run on the main looper.
        observers.iterator().next().dispatchChange(false, Settings.System.CONTENT_URI);
        idle();
        assertEquals(max, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // Plugging back in stops the alarm.
        battery(60, 1);
        assertFalse(player.alarmMp.isPlaying());
    }

    @Test
    public void unlockedNothingSounds() {
        AlarmPlayer player = service();
        battery(60, 1);
        battery(60, 0);
        assertFalse(player.alarmMp.isPlaying());
        // With SOUND unset, the player is still prepared, with the default alarm sound.
        assertEquals(sound(R.raw.alarm), shadowOf(player.alarmMp).getDataSource());
        assertNull(host.getNextStartedActivity());
    }

    @Test
    public void theFullBatteryBeepSoundsAtTheSetPercentWhilePlugged() {
        prefs.edit().putBoolean("battFullNot_state", true).putInt("beepAtPer", 90).commit();
        AlarmPlayer player = service();
        // At 89, one percent below the setting, there is no beep; at 90 the beep starts.
        battery(89, 1);
        assertFalse(player.battLevelMp.isPlaying());
        battery(90, 1);
        assertTrue(player.battLevelMp.isPlaying());
        assertEquals(sound(R.raw.batt_not), shadowOf(player.battLevelMp).getDataSource());
        battery(90, 0);
        assertFalse(player.battLevelMp.isPlaying());

        // plugged in again, the beep sounds again, as a device's player would allow it
        shadowOf(player.battLevelMp).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        battery(90, 1);
        assertTrue(player.battLevelMp.isPlaying());
    }

    @Test
    public void chargingFiguresCountWhilePluggedAndStartAfreshOnReplugging() {
        // The readings 50, 51, 52 count one percent, not two, because the first rise after
        // plugging in is not counted. The run 30, 31, 32 below shows the same pattern.
        service();
        battery(50, 1);
        battery(51, 1);
        battery(52, 1);
        assertEquals(1, prefs.getInt("over_all_charge", 0));

        battery(40, 0);
        // -1 as the default separates a stored zero from a missing key: unplugging writes 0.
        assertEquals(0, prefs.getInt("over_all_charge", -1));
        battery(30, 1);
        battery(31, 1);
        assertEquals(0, prefs.getInt("over_all_charge", -1));
        assertEquals(0, prefs.getFloat("over_all_time", -1), 0);
        battery(32, 1);
        assertEquals(1, prefs.getInt("over_all_charge", 0));
    }

    @Test
    public void pluggingInOpensTheAppUnlessAutoOpenIsOff() {
        // Kept as a controller so this service can be destroyed before the second one starts;
        // otherwise both would react to the later broadcasts.
        ServiceController<AlarmPlayer> autoOn = Robolectric.buildService(AlarmPlayer.class).create().startCommand(0, 1);
        battery(40, 0);
        // autoOn_state is unset here, and the change from unplugged to plugged opens the app.
        battery(40, 1);
        assertEquals(MainActivity.class.getName(), host.getNextStartedActivity().getComponent().getClassName());
        autoOn.destroy();

        prefs.edit().putBoolean("autoOn_state", false).commit();
        service();
        battery(40, 0);
        // The phone is plugged in over USB with auto-open off, so no activity is started.
        battery(40, 2);
        assertNull(host.getNextStartedActivity());
    }

    @Test
    public void bootStartsTheService() {
        // The boot broadcast reaches the app's receiver, which is expected to start the service.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        assertEquals(AlarmPlayer.class.getName(), host.getNextStartedService().getComponent().getClassName());
    }
}
