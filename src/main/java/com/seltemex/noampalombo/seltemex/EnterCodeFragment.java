/*
 * Runs a four-digit keypad screen that locks and unlocks the app's alarm state, keeping the saved
 * code and a locked flag in the shared preferences file that the dialogs also read. onCreateView
 * starts the AlarmPlayer service, registers a battery receiver that tracks whether a charger is
 * attached, shows the tour, disclaimer and rating dialogs, loads the saved code and wires the
 * keypad. Digit presses fill the password array and advance count. The lock button then either
 * saves that entry as the new code, which is allowed only while charging, or compares it with the
 * saved code. onDestroy unregisters the receiver that onCreateView registered.
 */
package com.seltemex.noampalombo.seltemex;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

public class EnterCodeFragment extends Fragment
{

    /**
     * The dialogs use the same file name, so user_name, locked_state and pass0 to pass3 are shared
     * between them and this screen.
     */
    public static final String PREFS_NAME = "MyPrefsFile";
    public static final String ARG_SECTION_NUMBER = "section_number";
    public static final String ARG_PASSWORD = "password";
    /**
     * The saved code, loaded from pass0 to pass3 in onCreateView and replaced in memory and in
     * preferences when the phone is locked.
     */
    int[] lockPassword = {
		0, 0, 0, 0};
    /**
     * A copy of the entry taken at unlock time and compared slot by slot with lockPassword.
     */
    int[] unlockPassword = {
		0, 0, 0, 0};
    /**
     * The digits typed so far, by position; clearDigits sets every slot back to 0.
     */
    int[] password = {
		0, 0, 0, 0};
    /**
     * The number of digits entered, from 0 to 4; the keypad stops taking digits at 4, and the lock
     * button needs exactly 4.
     */
    int count;
    boolean locked = false;
    /**
     * Set only by battaryReciver, so it stays false until the first battery broadcast arrives.
     */
    boolean connectedToAC;
    /**
     * Read from preferences; while it is false, the disclaimer appears each time the view is
     * created.
     */
    boolean goNoGo;
    Intent alarmPlayerService;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    /**
     * The view-creation counter, stored as entery_num, that decides when the rating dialog
     * appears.
     */
    int numOfEnteries;
    boolean showHelpCode;
    private BroadcastReceiver battaryReciver = new BroadcastReceiver()
	{
		// Battery-changed broadcasts are sticky, so this runs with the current state soon after
		// registration and again on each change. Any nonzero plug value, including the -1 used
		// when the extra is missing, sets connectedToAC.
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// the plugged state of the battery, 0 when on battery power.
			int status = intent.getIntExtra( BatteryManager.EXTRA_PLUGGED, -1 );

			// if the phone is connected to a charger.
			if (status != 0)
			{
				connectedToAC = true;
			}
			else
			{
				connectedToAC = false;
			}

		}
	};


    /**
     * Resets the four indicator images and the entered digits and sets count back to 0, so the
     * next press fills slot 0. It finds the views through the activity, so the fragment's layout
     * must be attached. It runs from the clear button and after every lock or unlock attempt.
     */
    public void clearDigits()
	{
		ImageView digit1 = (ImageView) ( getActivity().findViewById( R.id.digit1 ) );
		ImageView digit2 = (ImageView) ( getActivity().findViewById( R.id.digit2 ) );
		ImageView digit3 = (ImageView) ( getActivity().findViewById( R.id.digit3 ) );
		ImageView digit4 = (ImageView) ( getActivity().findViewById( R.id.digit4 ) );
		digit1.setBackgroundResource( R.drawable.empty_digit );
		digit2.setBackgroundResource( R.drawable.empty_digit );
		digit3.setBackgroundResource( R.drawable.empty_digit );
		digit4.setBackgroundResource( R.drawable.empty_digit );
		password[0] = 0;
		password[1] = 0;
		password[2] = 0;
		password[3] = 0;
		count = 0;
	}

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState )
    {

		//start it off as a service in the beginning
		alarmPlayerService = new Intent( getActivity(), AlarmPlayer.class );
		// Stopping before starting means that a running AlarmPlayer instance is destroyed and a
		// new one is started each time the view is created.
		getActivity().stopService( alarmPlayerService );
		getActivity().startService( alarmPlayerService );

		View rootView = inflater.inflate( R.layout.enter_code_layout, container, false );
		super.onCreate( savedInstanceState );
		this.count = 0;

		// Registered here and unregistered in onDestroy. The two calls must stay paired, or the
		// activity leaks the receiver, or unregisterReceiver throws for a receiver that was never
		// registered.
		getActivity().registerReceiver( battaryReciver, new IntentFilter( Intent.ACTION_BATTERY_CHANGED ) );
		prefs = getActivity().getSharedPreferences( PREFS_NAME, Context.MODE_PRIVATE );
		// One editor is kept in a field and reused by the checkbox listener and the lock handler,
		// and each write is followed by commit.
		editor = prefs.edit();

		// if the tour has not been turned off yet.
		if (prefs.getBoolean( "show_enter_code", true ))
		{
			// open the tour layout and show a check box that ask if the user
			// want to see the tour again

			View enterCodeTour = View.inflate( getActivity(), R.layout.tour_layout_enter, null );
			CheckBox checkBox = (CheckBox) enterCodeTour.findViewById( R.id.tourLayoutCheckBox );
			// Checking the box turns the tour off for later visits and unchecking turns it back
			// on, and each choice is committed at once.
			checkBox.setOnCheckedChangeListener( new CheckBox.OnCheckedChangeListener()
			{
					@Override
					public void onCheckedChanged( CompoundButton buttonView, boolean isChecked )
					{
						if (isChecked == true)
						{
							editor.putBoolean( "show_enter_code", false );
							editor.commit();
						}
						else
						{
							editor.putBoolean( "show_enter_code", true );
							editor.commit();
						}
					}
				} );
			// open the tour dialog box
			AlertDialog.Builder builder = new AlertDialog.Builder( getActivity() );

			builder.setMessage( "Information Enter Code" ).setView( enterCodeTour ).setCancelable( true );
			builder.setPositiveButton( "OK", new DialogInterface.OnClickListener()
				{
					public void onClick( DialogInterface dialog, int id )
					{
						dialog.cancel();
					}
				} );
			builder.setCancelable( true );
			builder.show();

		}

		showHelpCode = prefs.getBoolean( "show_help_code", true );
		numOfEnteries = prefs.getInt( "entery_num", 0 );
		goNoGo = prefs.getBoolean( "goNoGo", false );

		// while goNoGo is not set, count the entry and show the disclaimer
		if (goNoGo == false)
		{
			++numOfEnteries;

			editor.putInt( "entery_num", numOfEnteries );
			editor.commit();

			Disclamer dis = new Disclamer();
			dis.show( getActivity().getFragmentManager(), "dialog" );
		}


		// The test uses the count after the disclaimer increment. With goNoGo false, a stored 9
		// becomes 10 here and the rating dialog opens.
		if (numOfEnteries != 0)
		{
			// asks for a rating at the 10th entry and every 100 entries
			if (numOfEnteries == 10 || numOfEnteries % 100 == 0)
			{
				RateUs ru = new RateUs();
				ru.show( getActivity().getFragmentManager(), "dialog" );


			}

		}


		// This second increment records the visit, so with goNoGo false the stored count rises by
		// two per view creation, and with goNoGo true by one.
		++numOfEnteries;

		editor.putInt( "entery_num", numOfEnteries );
		editor.commit();

		((LinearLayout) getActivity().findViewById( R.id.mainLinearLayout ))
			.setBackgroundResource( R.drawable.background_right_woods );


		// Restores the flag and the code written by the lock handler, savePass, onPause, onStop or
		// PasswordChanged.
		locked = prefs.getBoolean( "locked_state", false );
		lockPassword[0] = (prefs.getInt( "pass0", 0 ));
		lockPassword[1] = (prefs.getInt( "pass1", 0 ));
		lockPassword[2] = (prefs.getInt( "pass2", 0 ));
		lockPassword[3] = (prefs.getInt( "pass3", 0 ));

		Button forgetButt = (Button) rootView.findViewById( R.id.forgetButt );

		forgetButt.setOnClickListener( new View.OnClickListener()
			{
				@Override
				public void onClick( View v )
				{
					TestIdentityDialog tid = new TestIdentityDialog();

					tid.show( getActivity().getFragmentManager(), "dialog" );

				}
			} );

	

		Button lockButton = (Button) rootView.findViewById( R.id.lockButton );

		//if the phone is locked
		if (locked)
		{
			lockButton.setText( "Unlock" );
		}
		//if the phone is not locked at the moment
		else
		{
			lockButton.setText( "Lock" );
		}

		Log.d( "noam_the_king", "got here!" );
		// These views are taken from rootView and captured as finals for the listeners, because
		// the fragment's view is not attached to the activity yet.
		final Animation animButtonToch = AnimationUtils.loadAnimation( getActivity(), R.anim.button_touch );
		final ImageView digit1 = (ImageView) ( rootView.findViewById( R.id.digit1 ) );
		final ImageView digit2 = (ImageView) ( rootView.findViewById( R.id.digit2 ) );
		final ImageView digit3 = (ImageView) ( rootView.findViewById( R.id.digit3 ) );
		final ImageView digit4 = (ImageView) ( rootView.findViewById( R.id.digit4 ) );
		final Vibrator vib = (Vibrator) getActivity().getSystemService( Context.VIBRATOR_SERVICE );

		View.OnClickListener enterPassword = new View.OnClickListener()
		{
			@Override
			public void onClick( View v )
			{
				// Presses after the fourth digit are ignored. For example, pressing 3, 7, 0, 2
				// leaves password as {3,7,0,2}, fills all four indicators and sets count to 4.
				if (count < 4)
				{
					//assigning value to the password
					switch (v.getId())
					{
						case R.id.mainButton1:

							password[count] = 1;
							v.startAnimation( animButtonToch );
							break;
						case R.id.mainButton5:
							password[count] = 5;
							v.startAnimation( animButtonToch );
							break;
						case R.id.mainButton2:
							password[count] = 2;
							v.startAnimation( animButtonToch );
							break;
						case R.id.mainButton8:
							password[count] = 8;
							v.startAnimation( animButtonToch );
							break;
						case R.id.mainButton3:
							password[count] = 3;
							v.startAnimation( animButtonToch );
							break;
						case R.id.mainButton6:
							password[count] = 6;
							v.startAnimation( animButtonToch );
							break;
						case R.id.mainButton9:
							password[count] = 9;
							v.startAnimation( animButtonToch );
							break;
						case R.id.mainButton4:
							password[count] = 4;
							v.startAnimation( animButtonToch );
							break;
						case R.id.mainButton0:
							password[count] = 0;
							v.startAnimation( animButtonToch );
							break;
						case R.id.mainButton7:
							password[count] = 7;
							v.startAnimation( animButtonToch );
							break;
						default:
							break;
					}

					// changing the image according to the number of the press

					switch (count)
					{
						case 0:
							digit1.setBackgroundResource( R.drawable.full_digit );
							break;
						case 1:
							digit2.setBackgroundResource( R.drawable.full_digit );
							break;
						case 2:
							digit3.setBackgroundResource( R.drawable.full_digit );
							break;
						case 3:
							digit4.setBackgroundResource( R.drawable.full_digit );
							break;
						default:
							break;

					}

				}
				//counting every press
				if (count < 4)
				{
					// Incremented after the indicator switch, so that switch saw this digit's
					// zero-based position.
					++count;
				}
			}


		};

		View.OnClickListener clearPassword = new View.OnClickListener()
		{
			@Override
			public void onClick( View v )
			{
				clearDigits();
			}
		};

		View.OnClickListener lockPhone = new View.OnClickListener()
		{
			@Override
			public void onClick( View v )
			{
				// This handler changes the button's label after each successful lock or unlock, so
				// the label matches the new locked value.
				Button lockButton = (Button) getActivity().findViewById( R.id.lockButton );

				//if the phone is not locked
				if (locked == false)
				{

					//locking is only allowed while the phone is connected to a charger
					if (connectedToAC)
					{
						//a normal correct input.
						if (count == 4)
						{
							lockButton.setText( "Unlock" );
							// The entry becomes the new code in memory. Then locked_state and
							// pass0 to pass3 are committed, so a recreated fragment reads them
							// back.
							lockPassword[0] = password[0];
							lockPassword[1] = password[1];
							lockPassword[2] = password[2];
							lockPassword[3] = password[3];

							locked = true;

							editor.putBoolean( "locked_state", locked );
							editor.commit();

							savePass( editor, lockPassword );

							//restart the service
							getActivity().stopService( alarmPlayerService );
							getActivity().startService( alarmPlayerService );

							// This has to come after the copy into lockPassword, because
							// clearDigits sets password to zeros.
							clearDigits();
							//change image to locked logo
							ImageView logo2 = (ImageView) getActivity().findViewById( R.id.imageView6 );
							logo2.setImageResource( R.drawable.safe_chage_logo2 );
						}
                        // the entered code is too short
						else
						{
							clearDigits();
							//simulates a short vibration to represent a bad pass
							Toast.makeText( getActivity(), "To Short", Toast.LENGTH_LONG ).show();
							vib.vibrate( 700 );
						}
					}
					else
					{
						Toast.makeText( getActivity(), "Plug Phone to AC in order to lock it", Toast.LENGTH_LONG ).show();
					}
				}

					//if the phone is already locked and the user inputted a key
				else
				{
					// check for validation of numbers
                    if (count == 4)
                    {
						// count is reset before the comparison, and clearDigits on either branch
						// sets it to 0 again.
						count = 0;
						unlockPassword[0] = password[0];
						unlockPassword[1] = password[1];
						unlockPassword[2] = password[2];
						unlockPassword[3] = password[3];

                        //actual test if for match between lock pass and unlock pass

						if (unlockPassword[0] == lockPassword[0] && unlockPassword[1] == lockPassword[1] && unlockPassword[2] == lockPassword[2] && unlockPassword[3] == lockPassword[3])
						{
							Toast.makeText( getActivity(), "Correct", Toast.LENGTH_LONG ).show();

							//stop alarm
							getActivity().stopService( alarmPlayerService );
							clearDigits();
							//update the button
							lockButton.setText( "Lock" );
							locked = false;
							editor.putBoolean( "locked_state", locked );
							editor.commit();
							// The service is started again only after locked_state has been
							// committed as false, so the stored state is already unlocked when the
							// new instance starts.
							getActivity().startService( alarmPlayerService );

							ImageView logo3 = (ImageView) getActivity().findViewById( R.id.imageView6 );
							logo3.setImageResource( R.drawable.safe_chage_logo3 );

						}
						else
						{
							clearDigits();
							Toast.makeText( getActivity(), "Wrong password", Toast.LENGTH_LONG ).show();
							// A wrong code vibrates for 400 ms; an entry that is too short
							// vibrates for 700 ms.
							vib.vibrate( 400 );
						}
                    }
					else
					{
						// An unlock attempt with fewer than four digits is rejected, and the saved
						// code is not touched.
						clearDigits();
						Toast.makeText( getActivity(), "To Short", Toast.LENGTH_LONG ).show();
						vib.vibrate( 700 );
					}

				}
			}


		};


		// seting the buttons from the activity
		Button mainButton0 = (Button) ( rootView.findViewById( R.id.mainButton0 ) );
		Button mainButton1 = (Button) ( rootView.findViewById( R.id.mainButton1 ) );
		Button mainButton2 = (Button) ( rootView.findViewById( R.id.mainButton2 ) );
		Button mainButton3 = (Button) ( rootView.findViewById( R.id.mainButton3 ) );
		Button mainButton4 = (Button) ( rootView.findViewById( R.id.mainButton4 ) );
		Button mainButton5 = (Button) ( rootView.findViewById( R.id.mainButton5 ) );
		Button mainButton6 = (Button) ( rootView.findViewById( R.id.mainButton6 ) );
		Button mainButton7 = (Button) ( rootView.findViewById( R.id.mainButton7 ) );
		Button mainButton8 = (Button) ( rootView.findViewById( R.id.mainButton8 ) );
		Button mainButton9 = (Button) ( rootView.findViewById( R.id.mainButton9 ) );
		Button clearButton = (Button) ( rootView.findViewById( R.id.clearButton ) );

		mainButton0.setOnClickListener( enterPassword );
		mainButton1.setOnClickListener( enterPassword );
		mainButton2.setOnClickListener( enterPassword );
		mainButton3.setOnClickListener( enterPassword );
		mainButton4.setOnClickListener( enterPassword );
		mainButton5.setOnClickListener( enterPassword );
		mainButton6.setOnClickListener( enterPassword );
		mainButton7.setOnClickListener( enterPassword );
		mainButton8.setOnClickListener( enterPassword );
		mainButton9.setOnClickListener( enterPassword );
		clearButton.setOnClickListener( clearPassword );


		lockButton.setOnClickListener( lockPhone );

		return rootView;
    }

	/**
	 * Commits the in-memory locked flag whenever the screen is paused, on top of the commits the
	 * lock handler makes on each change.
	 */
	@Override
	public void onPause()
	{
		super.onPause();
		prefs = getActivity().getSharedPreferences( PREFS_NAME, Context.MODE_PRIVATE );
		editor = prefs.edit();
		editor.putBoolean( "locked_state", locked );
		editor.commit();
	}

	/**
	 * The same write as onPause, repeated when the fragment stops.
	 */
	@Override
	public void onStop()
	{
		super.onStop();
		prefs = getActivity().getSharedPreferences( PREFS_NAME, Context.MODE_PRIVATE );
		editor = prefs.edit();
		editor.putBoolean( "locked_state", locked );
		editor.commit();
	}


    /**
     * Writes the four digits under pass0 to pass3, the keys that onCreateView reads and
     * PasswordChanged overwrites, and commits synchronously before returning.
     */
    private void savePass(SharedPreferences.Editor e, int[] pass)
	{
		e.putInt( "pass0", pass[0] );
		e.putInt( "pass1", pass[1] );
		e.putInt( "pass2", pass[2] );
		e.putInt( "pass3", pass[3] );

		e.commit();

	}

    /**
     * Balances the registerReceiver call in onCreateView.
     */
    @Override
    public void onDestroy()
	{
		super.onDestroy();
		getActivity().unregisterReceiver( battaryReciver );
	}

}
