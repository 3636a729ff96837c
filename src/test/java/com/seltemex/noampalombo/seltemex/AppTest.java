package com.seltemex.noampalombo.seltemex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import java.time.Duration;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContextWrapper;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** What the tests share: the host's part (battery state, sounds) and a few steps of a user. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Indexed by digit, so type(activity, 1, 9) presses mainButton1 and then mainButton9.
     */
    static final int[] KEYS = {R.id.mainButton0, R.id.mainButton1, R.id.mainButton2, R.id.mainButton3,
            R.id.mainButton4, R.id.mainButton5, R.id.mainButton6, R.id.mainButton7, R.id.mainButton8, R.id.mainButton9};

    Application app = RuntimeEnvironment.getApplication();
    ShadowContextWrapper host = shadowOf(app);
    /**
     * Same file name as the app's PREFS_NAME, so the tests read and seed what the app uses.
     */
    SharedPreferences prefs = app.getSharedPreferences("MyPrefsFile", Application.MODE_PRIVATE);

    @Before
    public void host() {
        // Robolectric decodes no audio: the host tells it each sound's length.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Static state outlives a test, so it is reset before each one.
        MainActivity.active = false;
    }

    /** The battery state as the system broadcasts it. */
    void battery(int level, int plugged) {
        // Sticky, so a receiver registered later, such as the battery page's, still gets the last
        // state. A temperature of 312 tenths of a degree shows as 31.2°c.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra("level", level).putExtra("plugged", plugged).putExtra("temperature", 312));
        idle();
    }

    /** A user who agreed to the disclaimer and turned the tour off. */
    void agreed() {
        prefs.edit().putBoolean("goNoGo", true).putBoolean("show_enter_code", false).commit();
    }

    static MainActivity start() {
        // setup runs create, start and resume, so MainActivity.active is true afterwards.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    static void page(Activity activity, int page) {
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(page, false);
        idle();
    }

    static void type(Activity activity, int... digits) {
        for (int digit : digits) {
            activity.findViewById(KEYS[digit]).performClick();
        }
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** The lock logo's image, as a resource id. */
    static int logo(Activity activity) {
        return shadowOf(((ImageView) activity.findViewById(R.id.imageView6)).getDrawable()).getCreatedFromResId();
    }

    static AlertDialog dialog() {
        // Always the most recently shown dialog, so once a step opens the next dialog, press acts
        // on that one.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static void press(int button) {
        // Idling after the click lets a dialog shown from the listener appear before the next
        // step.
        dialog().getButton(button).performClick();
        idle();
    }

    static void idle() {
        // a frame's time, so that a layout that was asked for is done
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }
}
