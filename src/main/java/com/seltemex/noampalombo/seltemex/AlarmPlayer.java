/*
 * Runs as a sticky background service that watches battery broadcasts and plays sounds or opens
 * MainActivity when the phone is plugged in or unplugged. onCreate builds the two MediaPlayers and
 * registers the battery receiver, then onStartCommand loads the settings and the stored charge
 * totals into fields, which the receiver then uses. While the phone is plugged in, the receiver
 * adds the time and percent gained between broadcasts to totals saved under over_all_time and
 * over_all_charge, which BatteryFragment reads for its estimate. Unplugging resets those totals
 * and, when locked is set, starts the alarm.
 */
package com.seltemex.noampalombo.seltemex;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

public class AlarmPlayer extends Service {
    private static final String TAG = "com.seltemex.noampalombo.seltemex.AlarmPlayer";
	boolean locked = false;
    /**
     * first marks that no broadcast has been seen yet, so the first one only records the plug
     * state and does not count as a change.
     */
    boolean  battNotStat = false, autoOn = false, first = true;
    /**
     * old_status and new_status hold the plugged extra of the previous and the current broadcast;
     * sound picks the alarm clip, 0 to 2.
     */
    int new_status, old_status, sound=0;
    public static final String PREFS_NAME = "MyPrefsFile";

    SharedPreferences prefs;
    SharedPreferences.Editor editor;

    float OverAllChargingTime;
    int OverAllPercentsCharged;
    /**
     * Both hold System.nanoTime readings. Despite the names, timeWhenPluged is set on every
     * broadcast and timeWhenUnpluged on every plugged broadcast, so their difference is the gap
     * between two broadcasts.
     */
    float timeWhenPluged, timeWhenUnpluged;
    int levelWhenPluged, levelWhenUnpluged;
    private int current_level, ring_level;

    SettingsContentObserver mSettingsContentObserver;

	MediaPlayer alarmMp, battLevelMp;
	Intent mainActivityIntent;
	

	
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        mainActivityIntent = new Intent(this, MainActivity.class);
        mainActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Settings are read again on each start command; the receiver uses these field copies, not
        // the preferences.
        prefs = getApplication().getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        editor = prefs.edit();
        locked = prefs.getBoolean("locked_state", false);
        battNotStat = prefs.getBoolean("battFullNot_state", false);
        autoOn = prefs.getBoolean("autoOn_state", true);
        ring_level = prefs.getInt("beepAtPer", 0);
        sound = prefs.getInt("SOUND", 0);

        // The totals are overwritten only when their key exists, so a first run keeps the zero
        // defaults.
        if (prefs.contains("over_all_time")) {
            OverAllChargingTime = prefs.getFloat("over_all_time", 0);
        }
        if (prefs.contains("over_all_charge")) {
            OverAllPercentsCharged = prefs.getInt("over_all_charge", 0);
        }
        Log.d("test_for_Sheared", "Overall time charged on start = " + OverAllChargingTime);
        Log.d("test_for_Sheared", "Overall charge charged on start = " + OverAllPercentsCharged);

        // Clearing the markers makes the next plugged broadcast only set a starting point, so no
        // gap across the restart is counted.
        timeWhenPluged = 0;
        timeWhenUnpluged = 0;
        levelWhenPluged = 0;
        levelWhenUnpluged = 0;

        AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Sets the music stream to maximum volume without showing any UI; that is the stream
        // MediaPlayer uses by default.
        am.setStreamVolume(AudioManager.STREAM_MUSIC, am.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);

		// START_STICKY asks the system to recreate the service after it is killed and call
		// onStartCommand again.
		return START_STICKY;
	}

	@Override
    public void onCreate() {
        prefs = getApplication().getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        sound = prefs.getInt("SOUND", 0);
        // A sound value other than 0, 1 or 2 leaves alarmMp null, and the pause check in the
        // receiver allows for that.
        switch (sound){
            case 0:
                alarmMp = MediaPlayer.create(getApplicationContext(), R.raw.alarm);
                break;
            case 1:
                alarmMp = MediaPlayer.create(getApplicationContext(), R.raw.siren);
                break;
            case 2:
                alarmMp = MediaPlayer.create(getApplicationContext(), R.raw.scream);
                break;
        }
      battLevelMp = MediaPlayer.create(getApplicationContext(), R.raw.batt_not);
      // Battery changes are a sticky broadcast, so the receiver also gets the current state soon
      // after it registers.
      this.registerReceiver(this.mBatInfoReceiver_AC,new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
      super.onCreate();

      mSettingsContentObserver = new SettingsContentObserver(this, new Handler());
    }

	private BroadcastReceiver mBatInfoReceiver_AC = new BroadcastReceiver(){
		@Override
		public void onReceive(Context context, Intent intent) {

			timeWhenPluged = System.nanoTime();
			current_level = intent.getIntExtra("level", 0);
			int status = intent.getIntExtra("plugged", -1);

			// With autoOn, a change of plug state to any nonzero value opens MainActivity. If
			// MainActivity is already active, old_status is kept, so the next broadcast tries the
			// launch again. Example: old 0, new 2, activity inactive, so it launches and old
			// becomes 2.
			if (autoOn){
				if(first == true) {
					old_status = intent.getIntExtra("plugged", -1);
					first = false;
				}

				new_status = intent.getIntExtra("plugged", -1);

				if (old_status != new_status && new_status != 0) {
					if (!(MainActivity.active)) {
						startActivity(mainActivityIntent);
						old_status = new_status;
					}
				} else
					old_status = new_status;

			}

			if (status != 0) {
                // The settings observer is registered only when the alarm starts, so plugging in
                // drops it.
                getApplicationContext().getContentResolver().unregisterContentObserver(mSettingsContentObserver);

                if( timeWhenUnpluged != 0){

                    // Counts the gap only if the level rose by at most 2 percent. A drop also
                    // passes and subtracts. The first gap after plugging in compares against the
                    // reset level 0 and is skipped. Example: base 50, now 51, 90 s later: this
                    // adds 1 percent and 1.5 minutes, since dividing nanoseconds by 60000000000
                    // gives minutes.
                    if( (levelWhenPluged - current_level) >= -2 ){
                        OverAllPercentsCharged += (current_level - levelWhenPluged);
                        OverAllChargingTime += ( (timeWhenPluged - timeWhenUnpluged) / 60000000000.0);
                    }

                    levelWhenPluged = intent.getIntExtra("level", 0);

                    editor.putFloat("over_all_time", OverAllChargingTime);
                    editor.putInt("over_all_charge", OverAllPercentsCharged);
                    editor.commit();

                    Log.d("test_for_Sheared", "Overall time charged on start = " + OverAllChargingTime);
                    Log.d("test_for_Sheared", "Overall charge charged on start = " + OverAllPercentsCharged);
                }

				timeWhenUnpluged = System.nanoTime();

				// Plays the level notification once the level reaches beepAtPer and that
				// notification is enabled, without restarting a clip that is already playing.
				if(current_level >= ring_level && battNotStat)
					if(!(battLevelMp.isPlaying()))
						battLevelMp.start();

				if(alarmMp != null && locked)
					alarmMp.pause();
			} else{
                // Unplugging clears and saves the totals, so each charging session starts its
                // average from nothing.
                OverAllChargingTime = 0;
                OverAllPercentsCharged = 0;

                editor.putFloat("over_all_time", OverAllChargingTime);
                editor.putInt("over_all_charge",OverAllPercentsCharged);
                editor.commit();
                timeWhenUnpluged = 0;
                levelWhenPluged = 0;

				// A stopped player cannot start again without being prepared, so it is released
				// and created anew for the next plug-in.
				if(battNotStat) {
					battLevelMp.stop();
					battLevelMp.release();
					battLevelMp = MediaPlayer.create(getApplicationContext(), R.raw.batt_not);
				}
				
				// The alarm is rebuilt from the current sound choice, which may have changed since
				// onCreate. Then the volume is set to maximum, MainActivity is opened if needed
				// and the observer starts watching system settings.
				if(!(alarmMp.isPlaying()) && locked){

                    alarmMp.release();
                    switch (sound){
                        case 0:
                            alarmMp = MediaPlayer.create(getApplicationContext(), R.raw.alarm);
                            break;
                        case 1:
                            alarmMp = MediaPlayer.create(getApplicationContext(), R.raw.siren);
                            break;
                        case 2:
                            alarmMp = MediaPlayer.create(getApplicationContext(), R.raw.scream);
                            break;
                    }

                    AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);
                    am.setStreamVolume(AudioManager.STREAM_MUSIC, am.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
					alarmMp.start();
					if(!(MainActivity.active))
						context.startActivity(mainActivityIntent);

                    getApplicationContext().getContentResolver().registerContentObserver(android.provider.Settings.System.CONTENT_URI, true,
                            mSettingsContentObserver );
				}
            else
                getApplicationContext().getContentResolver().unregisterContentObserver(mSettingsContentObserver);
			}
		}
	};
    @Override
	public IBinder onBind(Intent intent) {
		return null;
	}

    /**
     * Releases both players and both listeners, then adds the last gap to the totals by the same
     * rule as the receiver and saves them.
     */
    @Override
    public void onDestroy(){
        super.onDestroy();
        alarmMp.pause();
        battLevelMp.pause();
        alarmMp.release();
        battLevelMp.release();
        getApplicationContext().getContentResolver().unregisterContentObserver(mSettingsContentObserver);
        this.unregisterReceiver(this.mBatInfoReceiver_AC);

        timeWhenPluged = System.nanoTime();

        if( timeWhenUnpluged != 0){

            if( (levelWhenPluged - current_level) >= -2 ){
                OverAllPercentsCharged += (current_level - levelWhenPluged);
                OverAllChargingTime += ( (timeWhenPluged - timeWhenUnpluged) / 60000000000.0);
            }

            editor.putFloat("over_all_time", OverAllChargingTime);
            editor.putInt("over_all_charge", OverAllPercentsCharged);
            editor.commit();

            Log.d("test_for_Sheared", "Overall time charged on start = " + OverAllChargingTime);
            Log.d("test_for_Sheared", "Overall charge charged on start = " + OverAllPercentsCharged);
        }
        Log.d("test_for_Sheared", "Overall time charged on destroy = " + OverAllChargingTime);
        Log.d("test_for_Sheared", "Overall charge charged on destroy = " + OverAllPercentsCharged);
    }

}
