/*
 * Closes the genre delete confirmation dialog when its No button is tapped. A failure to dismiss
 * is only printed.
 */
package dorroLor.beatbox.media.flash;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

//A listener to cancel the dialog
class CancelDialogListener implements OnClickListener {

	final GenreItemClickListener2 owner;
	private final Dialog dialog;
	
	CancelDialogListener(GenreItemClickListener2 owner, Dialog dialog)
	{
		this.owner=owner;
		this.dialog=dialog;
	}

	@Override
	public void onClick(View v) 
	{
		try
		{
			dialog.dismiss();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}

}
