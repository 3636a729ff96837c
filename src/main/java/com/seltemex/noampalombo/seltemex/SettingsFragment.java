/*
 * Builds the settings screen from the values stored in the shared "MyPrefsFile" preferences, which
 * the security dialogs also read and write. Each control shows its saved value and writes back to
 * the same file when changed. Every change except the background choice ends by stopping and then
 * starting the AlarmPlayer service, so a fresh start of the service follows each saved change. The
 * security button starts the same name-free setup chain (birthday, then security question) that
 * the welcome flow uses, but only while the "locked_state" flag is false.
 */
package com.seltemex.noampalombo.seltemex;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

public class SettingsFragment extends Fragment {

    /**
     * Copy of "locked_state", read again on each security button click rather than once at
     * creation.
     */
    boolean locked;
    /**
     * Intent for AlarmPlayer, built in onCreateView and reused by every listener to stop and
     * restart that service.
     */
    Intent alarmPlayerService;
    /**
     * Alert threshold in percent. It follows the seek bar while it is dragged and is saved only
     * when the drag ends or the battery-full toggle is switched on.
     */
    int beepAtPer = 0;
    public static final String PREFS_NAME = "MyPrefsFile";


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        //Declare shared prefences object
        final SharedPreferences prefs = getActivity().getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = prefs.edit();
        alarmPlayerService = new Intent(getActivity(),AlarmPlayer.class);
        //Inflate
        View rootView = inflater.inflate(R.layout.settings_layout, container, false);

        Button changeSecurity = (Button) rootView.findViewById(R.id.changeSecurity);
        changeSecurity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Read at click time so that a lock set after the view was built still blocks the
                // change.
                locked = prefs.getBoolean("locked_state", false);
                if (locked) {
                    Toast.makeText(getActivity(), "Cant While Locked", Toast.LENGTH_LONG).show();
                } else {
                    // Starts the birthday, then security question chain, which overwrites the
                    // stored birthday and answer.
                    WelcomeEnterBirthday web = new WelcomeEnterBirthday();
                    web.show(getActivity().getFragmentManager(), "dialog");
                }
            }
        });

        Button helpButt = (Button) rootView.findViewById(R.id.helpButt);
        helpButt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    HelpDialog hd = new HelpDialog();
                    hd.show(getActivity().getFragmentManager(), "dialog");

            }
        });

        SeekBar beepAt = (SeekBar) rootView.findViewById(R.id.seekBar);
        // The stored value is put straight into the seek bar, so it has to fall within the bar's
        // range. The default 0 is used until the first save.
        beepAtPer = prefs.getInt("beepAtPer", 0);
        beepAt.setProgress(beepAtPer);

        ToggleButton battFullNot = (ToggleButton) rootView.findViewById(R.id.toggleButton);
        boolean battFullNot_state = prefs.getBoolean("battFullNot_state", false);
        battFullNot.setChecked(battFullNot_state);

        ToggleButton autoOn = (ToggleButton) rootView.findViewById(R.id.toggleButton2);
        // Defaults to true and is written back at once below, so after this screen is first shown
        // the key always exists in the file.
        boolean auto_on_state = prefs.getBoolean("autoOn_state", true);
        autoOn.setChecked(auto_on_state);
        //Save auto on state
        editor.putBoolean("autoOn_state",auto_on_state);
        // commit writes synchronously. Every later save in this fragment uses the same shared
        // editor and commit.
        editor.commit();


        final TextView percentView = (TextView) rootView.findViewById(R.id.percentView);
        percentView.setText(beepAtPer + "%");

        final Spinner backgroundSpinner = (Spinner)rootView.findViewById(R.id.spinner);
        final Spinner soundSpinner = (Spinner)rootView.findViewById(R.id.spinner2);

        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(),
            R.array.backgroundArray,R.layout.setting_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        ArrayAdapter<CharSequence> adapter2= ArrayAdapter.createFromResource(getActivity(),
                R.array.soundArray,R.layout.setting_spinner_item);
        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        backgroundSpinner.setAdapter(adapter);
        soundSpinner.setAdapter(adapter2);
        // Stored positions are restored before the listeners are attached below.
        soundSpinner.setSelection(prefs.getInt("SOUND", 0));
        backgroundSpinner.setSelection(prefs.getInt("BACKGROUND", 0));

        backgroundSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Looked up in the hosting activity's view rather than in rootView, so the
                // background change shows on the activity's main layout.
                LinearLayout bg = (LinearLayout) getActivity().findViewById(R.id.mainLinearLayout);
                // Positions 0 to 4 each store their index under "BACKGROUND" and apply the
                // matching drawable. Any other position changes nothing.
                switch (position)
                {
                    case 0:{
                        editor.putInt("BACKGROUND", 0);
                        editor.commit();

                        bg.setBackgroundResource(R.drawable.background_shape_mountain);
                    }break;
                    case 1:{

                        editor.putInt("BACKGROUND", 1);
                        editor.commit();

                        bg.setBackgroundResource(R.drawable.background_shape_trees);
                    }break;
                    case 2:{
                        editor.putInt("BACKGROUND", 2);
                        editor.commit();
                        bg.setBackgroundResource(R.drawable.background_shape_yellow_flowers);
                    }break;
                    case 3:{
                        editor.putInt("BACKGROUND", 3);
                        editor.commit();
                        bg.setBackgroundResource(R.drawable.background_shape_snow_mountain);
                    }break;
                    case 4:{
                        editor.putInt("BACKGROUND", 4);
                        editor.commit();
                        bg.setBackgroundResource(R.drawable.background_shape_flowers);
                    }break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        soundSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Positions 0 to 2 store their index under "SOUND" and restart the service. A
                // position outside that range is neither saved nor acted on.
                switch (position)
                {
                    case 0:
                        editor.putInt("SOUND", 0);
                        editor.commit();
                        getActivity().stopService(alarmPlayerService);
                        getActivity().startService(alarmPlayerService);
                        break;
                    case 1:
                        editor.putInt("SOUND", 1);
                        editor.commit();
                        getActivity().stopService(alarmPlayerService);
                        getActivity().startService(alarmPlayerService);
                        break;case 2:
                        editor.putInt("SOUND", 2);
                        editor.commit();
                        getActivity().stopService(alarmPlayerService);
                        getActivity().startService(alarmPlayerService);
                        break;
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });



        battFullNot.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // When the toggle is switched on, the current threshold is also saved, so it is
                // stored even if the seek bar was never dragged. Both branches restart the
                // service.
                if (isChecked) {
                    editor.putBoolean("battFullNot_state", true);
                    editor.putInt("beepAtPer", beepAtPer);
                    editor.commit();
                    getActivity().stopService(alarmPlayerService);
                    getActivity().startService(alarmPlayerService);

                } else {
                    editor.putBoolean("battFullNot_state", false);
                    editor.commit();
                    getActivity().stopService(alarmPlayerService);
                    getActivity().startService(alarmPlayerService);
                }
            }
        });

        autoOn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // The only difference between the branches is the stored flag. Both restart the
                // service so the new "autoOn_state" follows immediately.
                if (isChecked) {
                    editor.putBoolean("autoOn_state", true);
                    editor.commit();
                    getActivity().stopService(alarmPlayerService);
                    getActivity().startService(alarmPlayerService);

                } else {
                    editor.putBoolean("autoOn_state", false);
                    editor.commit();
                    getActivity().stopService(alarmPlayerService);
                    getActivity().startService(alarmPlayerService);
                }
            }
        });

        beepAt.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Updates only the field and the label while dragging. Nothing is saved and the
                // service is not restarted until onStopTrackingTouch.
                beepAtPer = progress;
                percentView.setText(progress + " %");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Saves the final threshold once per drag, which avoids a service restart for
                // every intermediate progress step.
                editor.putInt("beepAtPer", beepAtPer);
                editor.commit();
                getActivity().stopService(alarmPlayerService);
                getActivity().startService(alarmPlayerService);
            }
        });

        return rootView;
    }
}
