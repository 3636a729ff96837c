/*
 * Shows a help dialog that greets the stored user name. One button opens the
 * WelcomeToEnterPassword guide and the other launches an e-mail chooser for support. The name
 * comes from user_name in the shared preferences file, with "My friend" as the fallback. Each
 * button dismisses this dialog after starting its action.
 */
package com.seltemex.noampalombo.seltemex;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class HelpDialog extends DialogFragment
{
	public static final String PREFS_NAME = "MyPrefsFile";
	String              name;
	SharedPreferences prefs;

	/**
	 * The chooser for an e-mail to support, with the user's name in the subject; BadRating offers
	 * it too.
	 */
	static Intent supportEmail( String name )
	{
		// The message/rfc822 type limits the chooser to apps that handle e-mail, and the name
		// added to the subject identifies who is writing.
		Intent intent = new Intent( Intent.ACTION_SEND );
		intent.setType( "message/rfc822" );
		intent.putExtra( Intent.EXTRA_EMAIL, new String[]{"contact@helpdesk.example"} );
		intent.putExtra( Intent.EXTRA_SUBJECT, "Problem with my app - " + name );
		return Intent.createChooser( intent, "Send Email" );
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{

		prefs = getActivity().getSharedPreferences( PREFS_NAME, Context.MODE_PRIVATE );
		// The name is read each time the dialog is created, so a name changed elsewhere appears
		// the next time it opens.
		name = prefs.getString( "user_name", "My friend" );

		// Use the Builder class for convenient dialog construction
		AlertDialog.Builder builder = new AlertDialog.Builder( getActivity() );

		// Inflate the dialog layout

		View view = getActivity().getLayoutInflater().inflate( R.layout.help_dialog_layout, null );

		builder.setView( view );

		TextView headline = (TextView) view.findViewById( R.id.helpDialogHead );

		headline.setText( "Having trouble " + name );

		builder.setPositiveButton( "User Guide", new DialogInterface.OnClickListener()
			{
				public void onClick( DialogInterface dialog, int id )
				{
					// USER GUIDE
					WelcomeToEnterPassword wep = new WelcomeToEnterPassword();

					// The guide is shown through this dialog's fragment manager before this dialog
					// dismisses itself.
					wep.show( HelpDialog.this.getFragmentManager(), "acknowledgements" );

					HelpDialog.this.dismiss();

				}
			} )
			.setNegativeButton( "Send Email", new DialogInterface.OnClickListener()
				{
					public void onClick( DialogInterface dialog, int which )
					{
						// let the user pick an e-mail app to contact support
						HelpDialog.this.startActivity( supportEmail( name ) );
						HelpDialog.this.dismiss();

					}
				} );


		return builder.create();
	}
}
