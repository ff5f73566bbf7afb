package dorroLor.beatbox.media.flash;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

//A listener to cancel a dialog as requested by the OnClick method 
class DialogCancelListener3 implements OnClickListener 
{
	final MediaLibraryUI activity;
	private final Dialog dialog;

	DialogCancelListener3(MediaLibraryUI activity, Dialog dialog)
	{
		this.activity=activity;
		this.dialog=dialog;
	}

	@Override
	public void onClick(View v) 
	{
		try
		{
			// cancel() rather than dismiss(), so any cancel listener set on the dialog also fires
			// before it closes.
			dialog.cancel();							
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
}
