/*
 * Checks what launching the main activity sets up: a three-page pager with fixed titles, the
 * keypad and lock button labels, a disclaimer dialog, an AlarmPlayer service start and the static
 * active flag.
 */
package com.seltemex.noampalombo.seltemex;

import static org.junit.Assert.*;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.Button;
import org.junit.Test;

public class StartTest extends AppTest {

    @Test
    public void firstStartShowsThreePagesTheKeypadAndTheDisclaimer() {
        // start() and host come from AppTest; every check below reads state left by this one
        // launch.
        MainActivity activity = start();

        PagerAdapter pages = ((ViewPager) activity.findViewById(R.id.pager)).getAdapter();
        assertEquals(3, pages.getCount());
        assertEquals("Code", pages.getPageTitle(0));
        assertEquals("Battery", pages.getPageTitle(1));
        assertEquals("Settings", pages.getPageTitle(2));
        assertEquals("5", ((Button) activity.findViewById(R.id.mainButton5)).getText().toString());
        assertEquals("Lock", ((Button) activity.findViewById(R.id.lockButton)).getText().toString());
        assertTrue(activity.getFragmentManager().findFragmentByTag("dialog") instanceof Disclamer);
        // Only the next recorded service start is read, so any other service started before
        // AlarmPlayer fails this check.
        assertEquals(AlarmPlayer.class.getName(), host.getNextStartedService().getComponent().getClassName());
        assertTrue(MainActivity.active);
    }
}
