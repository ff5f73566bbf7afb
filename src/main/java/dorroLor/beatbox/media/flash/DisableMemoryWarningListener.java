/*
 * Turns off the memory warning when the user asks, by storing false under showMemoryWarning and
 * closing the warning dialog.
 */
package dorroLor.beatbox.media.flash;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

//A listener to listen to user's intention to disable the memory warning 
class DisableMemoryWarningListener implements OnClickListener {

	final MediaLibraryUI activity;
	private final Dialog dialog;

	DisableMemoryWarningListener(MediaLibraryUI activity, Dialog dialog)
	{
		this.activity=activity;
		this.dialog=dialog;
	}

	@Override
	public void onClick(View v) 
	{
		try
		{
			// The preference is committed before dismissing; if the commit throws, the dialog
			// stays open.
			AddOn_Manager_Service.preferences.edit().putBoolean("showMemoryWarning", false).commit();
			dialog.dismiss();								
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
}
