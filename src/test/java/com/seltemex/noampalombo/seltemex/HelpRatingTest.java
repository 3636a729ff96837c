/*
 * Robolectric tests for help and rating. Each test saves a user name and an entry count under
 * entery_num, then starts MainActivity. At entries 10 and 200 the rating dialog appears: four
 * stars lead to GoodRating and the store, three stars to BadRating and a support e-mail. The help
 * button on the settings page offers the guide or the same e-mail.
 */
package com.seltemex.noampalombo.seltemex;

import static org.junit.Assert.*;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.RatingBar;
import android.widget.TextView;
import org.junit.Test;

public class HelpRatingTest extends AppTest {

    void supportEmailChosen() {
        // The e-mail intent is wrapped in a chooser and read back from its EXTRA_INTENT. The
        // subject carries the saved name, and the first recipient is the support address.
        Intent chooser = host.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Problem with my app - Dana", email.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("contact@helpdesk.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    MainActivity startAtEntry(int entry) {
        agreed();
        // The entry count is checked and increased at start, so a value must be saved before start
        // is called.
        prefs.edit().putString("user_name", "Dana").putInt("entery_num", entry).commit();
        return start();
    }

    static void rate(float stars) {
        assertEquals("Dana, how would you rate our app?",
                ((TextView) dialog().findViewById(R.id.rateUsHead)).getText().toString());
        ((RatingBar) dialog().findViewById(R.id.ratingBar)).setRating(stars);
        press(DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void helpGreetsByNameAndOffersTheGuideAndAnEmail() {
        // Entry 1 asks for no rating, so the help dialog is the only one shown.
        MainActivity activity = startAtEntry(1);
        page(activity, 2);
        click(activity, R.id.helpButt);
        assertEquals("Having trouble Dana", ((TextView) dialog().findViewById(R.id.helpDialogHead)).getText().toString());
        // On the help dialog, the negative button sends the e-mail and the positive button shows
        // the guide.
        press(DialogInterface.BUTTON_NEGATIVE);
        supportEmailChosen();

        click(activity, R.id.helpButt);
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.getFragmentManager().findFragmentByTag("acknowledgements") instanceof WelcomeToEnterPassword);
    }

    @Test
    public void theTenthEntryAsksForARatingAndAGoodOneOffersTheStore() {
        MainActivity activity = startAtEntry(10);
        assertTrue(activity.getFragmentManager().findFragmentByTag("dialog") instanceof RateUs);
        // The count of 10 is saved as 11 at start.
        assertEquals(11, prefs.getInt("entery_num", 0));
        // Four stars count as a good rating.
        rate(4);
        assertTrue(activity.getFragmentManager().findFragmentByTag("acknowledgements") instanceof GoodRating);
        press(DialogInterface.BUTTON_POSITIVE);
        Intent store = host.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.seltemex.noampalombo.seltemex", store.getDataString());
    }

    @Test
    public void everyHundredthEntryAsksAndABadRatingOffersAnEmail() {
        // 200 is a multiple of 100, so the rating is asked for; three stars is under four.
        MainActivity activity = startAtEntry(200);
        rate(3);
        assertTrue(activity.getFragmentManager().findFragmentByTag("acknowledgements") instanceof BadRating);
        press(DialogInterface.BUTTON_POSITIVE);
        supportEmailChosen();
    }
}
