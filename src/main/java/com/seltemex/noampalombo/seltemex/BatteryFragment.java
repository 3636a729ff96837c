/*
 * Shows the battery level as a coloured fill bar with a percentage, the battery temperature, and
 * the clock time at which charging should reach 100 percent. A receiver registered in onResume and
 * removed in onPause redraws these on each battery broadcast while the fragment is resumed. The
 * estimate uses minutes per percent from the over_all_time and over_all_charge totals that
 * AlarmPlayer saves. Until such an average exists, it falls back to 2.25 minutes per percent.
 */
package com.seltemex.noampalombo.seltemex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Calendar;

/*
 *
 * The BatteryFragment class displays the percentage of battery left in the battery of the device,
 * the battery temperature and an estimate of when charging will be complete.
 * 
 */
public class BatteryFragment extends Fragment{
	
	public static final String ARG_SECTION_NUMBER = "section_number";
    public static final String PREFS_NAME = "MyPrefsFile";

	//Fragment's params
	ViewGroup.LayoutParams params;
	TextView contentTxt, battTemp, chargeEst;
	FrameLayout fill, fill_parent;
	public int level;
	boolean appState;

	float OverAllTime;
	/**
	 * chargeInEstimate is the charge total already used for an average; it starts from the stored
	 * total when the view is created.
	 */
	int OverAllCharge, chargeInEstimate;

	int estimateForChargeEnd, endCycleLevel, estimateMin, estimateHour, currentHour, currentMin, newLevel;
	float avgChargeTime;
	ImageView battLogo;
	SharedPreferences prefs;
    Calendar estimateStart;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
Log.d("batt_print", "BatteryFragment, onCreate" + level );
		View rootView = inflater.inflate(R.layout.battery_layout, container, false);

		//initiate the views
		contentTxt = ((TextView)rootView.findViewById(R.id.Batt));
		fill = ((FrameLayout)rootView.findViewById(R.id.fill));
		fill_parent = ((FrameLayout)rootView.findViewById(R.id.fill_parent));
		params = fill.getLayoutParams();	
		battTemp = (TextView) rootView.findViewById(R.id.batt_temp_head);
		chargeEst = (TextView) rootView.findViewById(R.id.charge_estimate_time);
		battLogo = (ImageView) rootView.findViewById(R.id.imageView6);
		
		prefs = getActivity().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// The logo shows the locked setting as read when the view is created.
		appState = prefs.getBoolean("locked_state", false);
		chargeInEstimate = prefs.getInt("over_all_charge", 0);
		
		if(appState)
			battLogo.setImageResource(R.drawable.safe_chage_logo2);
		else
			battLogo.setImageResource(R.drawable.safe_chage_logo3);
        return rootView;
        

	}
	
    @Override
    public void onResume() {
    	Log.d("batt_print", "BatteryFragment, onResume" + level );
    	super.onResume();
    	this.getActivity().registerReceiver(this.mBatInfoReceiver,new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    } 

    @Override
    public void onPause() {
    	super.onPause();
    	// Pairs with onResume, so the receiver updates views only while the fragment is resumed.
    	this.getActivity().unregisterReceiver(this.mBatInfoReceiver);
    }
    
	private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver(){
		@Override
		public void onReceive(Context context, Intent intent) {
			level = intent.getIntExtra("level", 0);
			int status = intent.getIntExtra("plugged", -1);

			// The fill height is the level's share of the container height, e.g. level 40 in a 500
			// px container gives 200 px.
			params.height = (int) ((level / 100.0)* fill_parent.getHeight());
			fill.setLayoutParams(params);
			
			if(level < 30)
				fill.setBackgroundColor(getResources().getColor(R.color.fill_color_low));
			else if(level < 45)
				fill.setBackgroundColor(getResources().getColor(R.color.fill_color_low_mid));
			else if(level < 60)
				fill.setBackgroundColor(getResources().getColor(R.color.fill_color_mid));
			else if(level < 80)
				fill.setBackgroundColor(getResources().getColor(R.color.fill_color_mid_high));
			else
				fill.setBackgroundColor(getResources().getColor(R.color.fill_color_high));
				
			contentTxt.setText((String.valueOf(level)+"%"));
			// The temperature extra is in tenths of a degree Celsius, so 312 shows as 31.2.
			float temperature = intent.getIntExtra("temperature", 0) / 10f;
			battTemp.setText(temperature+"\u00B0c");

			OverAllCharge = prefs.getInt("over_all_charge", 0);
			OverAllTime = prefs.getFloat("over_all_time", 0);

            if(estimateStart == null){
                estimateStart = Calendar.getInstance();
            }

			// When the stored total passes chargeInEstimate, the average is refreshed and the
			// estimate restarts from now. chargeInEstimate rises by one per broadcast, so it
			// catches up step by step. After AlarmPlayer resets the total to 0 on unplug, the last
			// average is kept until the total passes chargeInEstimate again.
			if( OverAllCharge > chargeInEstimate){
				estimateStart = Calendar.getInstance();
				avgChargeTime = (OverAllTime / OverAllCharge);
				chargeInEstimate++;
			}

			// The start time in minutes since midnight, e.g. 14:30 gives 840 + 30 = 870.
			currentHour = estimateStart.get(Calendar.HOUR_OF_DAY) * 60;
			currentMin = estimateStart.get(Calendar.MINUTE);

			// Adds the minutes for the remaining percent: at 14:30, level 60 and no average, 870 +
			// 2.25 × 40 = 960, shown as 16:00.
			if(avgChargeTime == 0)
				estimateForChargeEnd = (int) (currentHour + currentMin + 2.25*(100 - level));
			else
				estimateForChargeEnd =(int) ( currentHour + currentMin + ( avgChargeTime * (100 - level) ) );

			estimateMin = estimateForChargeEnd % 60;
			estimateHour = (estimateForChargeEnd - estimateMin) / 60;

			if (status != 0){
				if(level == 100)
					chargeEst.setText("Fully Charged");
				else if (estimateHour >= 24){
					estimateHour = estimateHour%24;
					if(estimateMin < 10)
						chargeEst.setText("Full battery at: "+ estimateHour +":0"+ estimateMin);
					else
						chargeEst.setText("Full battery at: "+ estimateHour +":"+ estimateMin);
				}else{
					if(estimateMin < 10)
						chargeEst.setText("Full battery at: "+ estimateHour +":0"+ estimateMin);
					else
						chargeEst.setText("Full battery at: "+ estimateHour +":"+ estimateMin);
				}
            }else{
				if(level == 100)
					chargeEst.setText("Fully Charged");
                else
                    chargeEst.setText("Phone Not Plugged");
            }
			endCycleLevel = intent.getIntExtra("level", 0);
			Log.d("Time Estimate Test", "over all min charged = " + OverAllTime);
			Log.d("Time Estimate Test", "over all percent charged = " + OverAllCharge);
			Log.d("Time Estimate Test", "avg charge time = " + avgChargeTime);
			Log.d("Time Estimate Test", "estimate min = " + estimateMin);
			Log.d("Time Estimate Test", "estimate hour = " + estimateHour);
			Log.d("Time Estimate Test", "cur hour = " + currentHour);
			Log.d("Time Estimate Test", "cur min = " + currentMin);
		}
	};
}
