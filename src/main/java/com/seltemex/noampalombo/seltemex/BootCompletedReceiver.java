/*
 * Starts the AlarmPlayer service whenever this receiver gets a broadcast, so battery monitoring
 * resumes without opening the app.
 */
package com.seltemex.noampalombo.seltemex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootCompletedReceiver extends BroadcastReceiver {

	@Override
    public void onReceive(Context context, Intent intent) {
		Intent myIntent = new Intent(context, AlarmPlayer.class);
		context.startService(myIntent);
    }
}
