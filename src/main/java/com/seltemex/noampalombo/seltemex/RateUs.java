/*
 * Asks the stored user for a star rating and, on Send, hands off to GoodRating or BadRating
 * depending on the score. EnterCodeFragment opens it at the tenth entry and at every multiple of
 * 100. Because cancelling is turned off, Send is the only way to close it.
 */
package com.seltemex.noampalombo.seltemex;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

public class RateUs extends DialogFragment
{
    String name;
    int rating ;

    public static final String PREFS_NAME = "MyPrefsFile";

    SharedPreferences prefs;
    @Override
    public Dialog onCreateDialog( Bundle savedInstanceState )
    {
        prefs = getActivity().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        name = prefs.getString("user_name", "My friend");

        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder( getActivity() );

        // Inflate the dialog layout

        View view = getActivity().getLayoutInflater().inflate( R.layout.rate_us_layout, null );

        builder.setView(view);





        final RatingBar appStars = (RatingBar) view.findViewById(R.id.ratingBar);

        final TextView headline = (TextView) view.findViewById(R.id.rateUsHead);

        headline.setText(name + ", how would you rate our app?");



        builder.setPositiveButton("Send", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                //show the follow-up dialog that matches the rating

                rating = (int)(Math.ceil( appStars.getRating()));

                // The star value is rounded up before the comparison. For example, 3.5 stars
                // becomes 4 and opens GoodRating, while 3.0 stays 3 and a rating of 0 stays 0, and
                // both open BadRating.
                if( rating >= 4)
                {
                    GoodRating gr = new GoodRating();

                    gr.show( getFragmentManager(), "acknowledgements" );



                }
                else
                {
                    BadRating br = new BadRating();

                    br.show(getFragmentManager(), "acknowledgements");
                }
                // The follow-up dialog is shown through the same fragment manager before this
                // dialog is dismissed.
                dismiss();


            }
        });
        setCancelable(false);

        return builder.create();
    }

}
