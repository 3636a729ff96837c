/*
 * Robolectric tests for the battery page. Each test sends a sticky battery broadcast, starts
 * MainActivity and reads the page's views: the level text, the temperature, the fill bar's colour
 * and height, the full-charge estimate and the lock logo. The estimate is compared as minutes from
 * now, because the page shows a clock time.
 */
package com.seltemex.noampalombo.seltemex;

import static org.junit.Assert.*;

import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;
import java.util.Calendar;
import org.junit.Test;

public class BatteryPageTest extends AppTest {

    static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    int fillColor(MainActivity activity) {
        // The cast expects the fill bar's background to be a ColorDrawable.
        return ((ColorDrawable) activity.findViewById(R.id.fill).getBackground()).getColor();
    }

    /** Minutes from now to the estimated full charge, as the page shows it. */
    static int minutesToFull(MainActivity activity) {
        // The H:MM time is taken after the prefix, and the current minute of the day is
        // subtracted. floorMod by 1440 wraps a time past midnight forward: a display of 00:10 at
        // 23:50 gives floorMod(10 - 1430, 1440) = 20.
        String[] time = text(activity, R.id.charge_estimate_time).replace("Full battery at: ", "").split(":");
        Calendar now = Calendar.getInstance();
        int shown = Integer.parseInt(time[0]) * 60 + Integer.parseInt(time[1]);
        return Math.floorMod(shown - now.get(Calendar.HOUR_OF_DAY) * 60 - now.get(Calendar.MINUTE), 1440);
    }

    @Test
    public void thePageShowsLevelBarTemperatureEstimateAndLogo() {
        agreed();
        // The broadcast is sticky and sent before start, so the page sees this state as soon as it
        // registers.
        battery(20, 1);
        MainActivity activity = start();
        page(activity, 1);

        assertEquals("20%", text(activity, R.id.Batt));
        // The temperature extra of 312 from AppTest is in tenths of a degree, so the page shows
        // 31.2.
        assertEquals("31.2\u00B0c", text(activity, R.id.batt_temp_head));
        // The bar uses fill_color_low at 20 percent, fill_color_high at 85 and fill_color_mid_high
        // at 70.
        assertEquals(app.getColor(R.color.fill_color_low), fillColor(activity));
        assertTrue(text(activity, R.id.charge_estimate_time).startsWith("Full battery at: "));
        assertEquals(R.drawable.safe_chage_logo3, logo(activity));

        battery(85, 1);
        assertEquals(app.getColor(R.color.fill_color_high), fillColor(activity));
        int fillParent = activity.findViewById(R.id.fill_parent).getHeight();
        // The bar's height is the level's share of its parent, truncated to an int: 85 percent of
        // the parent's height.
        assertEquals((int) (0.85 * fillParent), activity.findViewById(R.id.fill).getHeight());

        battery(100, 1);
        assertEquals("Fully Charged", text(activity, R.id.charge_estimate_time));
        battery(70, 0);
        assertEquals("Phone Not Plugged", text(activity, R.id.charge_estimate_time));
        assertEquals(app.getColor(R.color.fill_color_mid_high), fillColor(activity));
    }

    @Test
    public void theEstimateUsesTheChargingFiguresOnceTheyGrow() {
        agreed();
        battery(90, 1);
        MainActivity activity = start();
        // the default rate: 2.25 minutes a percent
        int byDefault = minutesToFull(activity);
        // From 90 percent, 10 percent at 2.25 minutes each is 22.5 minutes. 21 is also accepted,
        // for rounding and a minute boundary passing during the test.
        assertTrue(byDefault == 22 || byDefault == 21);

        // AlarmPlayer's figures: 60 minutes for 10 percent
        prefs.edit().putFloat("over_all_time", 60).putInt("over_all_charge", 10).commit();
        // The broadcast is sent again so the page recomputes the estimate with the new figures.
        battery(90, 1);
        int byFigures = minutesToFull(activity);
        assertTrue(byFigures == 60 || byFigures == 59);
    }

    @Test
    public void theLogoShowsTheLockedState() {
        agreed();
        prefs.edit().putBoolean("locked_state", true).commit();
        MainActivity activity = start();
        // logo2 stands for locked and logo3 for unlocked.
        assertEquals(R.drawable.safe_chage_logo2, logo(activity));
    }
}
