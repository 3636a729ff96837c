package com.seltemex.noampalombo.seltemex;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

/**
 * The app's one activity: the code page, the battery page and the settings, as three pages of a
 * ViewPager inside mainLinearLayout, whose background the pages set.
 */
public class MainActivity extends FragmentActivity {

    /**
     * True while the activity is in front; AlarmPlayer reads it before it brings the app to the
     * front. Set on resume and pause, so that a new instance that replaces this one (as
     * PasswordChanged starts it) is not undone by the old one's later stop.
     */
    public static boolean active = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        // Pages are switched by number elsewhere: 0 is the code page, 1 the battery page and 2 the
        // settings.
        pager.setAdapter(new SectionsPagerAdapter(getSupportFragmentManager()));
    }

    @Override
    protected void onResume() {
        super.onResume();
        active = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        active = false;
    }

    /**
     * The three pages, in their order on the screen.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Every position past 1 falls to the settings page, so this switch, getPageTitle and
            // getCount must stay in step.
            switch (position) {
                case 0:
                    return new EnterCodeFragment();
                case 1:
                    return new BatteryFragment();
                default:
                    return new SettingsFragment();
            }
        }

        @Override
        public int getCount() {
            // Must match the cases in getItem and getPageTitle. A higher count would show extra
            // settings pages.
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "Code";
                case 1:
                    return "Battery";
                default:
                    return "Settings";
            }
        }
    }
}
