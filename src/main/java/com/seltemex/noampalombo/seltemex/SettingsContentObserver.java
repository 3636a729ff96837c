/*
 * Keeps the music stream at its maximum volume: whenever it sees a change, it compares the current
 * music volume with the last recorded one and resets the stream to full volume if they differ. The
 * constructor records the starting level, and each onChange call updates that record.
 */
package com.seltemex.noampalombo.seltemex;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;

public class SettingsContentObserver extends ContentObserver {

    Context context;
    /**
     * Last music volume seen. The constructor sets it, and onChange updates it with the level the
     * user changed to, not the maximum it then restores.
     */
    int previousVolume;

    public SettingsContentObserver(Context c, android.os.Handler handler) {
        super(handler);
        context=c;

        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        previousVolume=audio.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    @Override
    public boolean deliverSelfNotifications() {
        return super.deliverSelfNotifications();
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);

        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int currentVolume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);

        // Positive when the volume went down, negative when it went up. For example, previous 10
        // and current 7 gives 3, so the stream is set back to max and previousVolume becomes 7.
        int delta=previousVolume-currentVolume;

        // Both branches do the same thing, so any change in either direction is undone. A delta of
        // zero leaves the stream alone.
        if(delta>0)
        {
            audio.setStreamVolume(AudioManager.STREAM_MUSIC, audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
            previousVolume=currentVolume;
        }
        else if(delta<0)
        {
            audio.setStreamVolume(AudioManager.STREAM_MUSIC, audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
            previousVolume=currentVolume;
        }
    }
}
