/*
 * Starts application exit when the user confirms: runs ExitAppTask on a new thread, then closes
 * the dialog.
 */
package dorroLor.beatbox.media.flash;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

//A listener that starts exiting the application
class ExitAppListener implements OnClickListener {

	final MediaLibraryUI activity;
	private final Dialog dialog;

	ExitAppListener(MediaLibraryUI activity, Dialog dialog)
	{
		this.activity=activity;
		this.dialog=dialog;
	}

	@Override
	public void onClick(View v) 
	{
		try
		{
			// ExitAppTask sleeps for several seconds before killing the process, so it runs on its
			// own thread rather than blocking the click.
			Thread t = new Thread(new ExitAppTask(this));
			t.start();
			dialog.dismiss();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
}
