/*
 * Closes the new playlist dialog from the action menu without creating anything, printing any
 * failure to dismiss.
 */
package dorroLor.beatbox.media.flash;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

//Playlist cancellation listener 
class CancelPlaylistListener implements OnClickListener 
{
	final ActionMenuClickListener owner;
	private final Dialog dialog;
	
	CancelPlaylistListener(ActionMenuClickListener owner, Dialog dialog)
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
