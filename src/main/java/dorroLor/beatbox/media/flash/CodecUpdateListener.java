package dorroLor.beatbox.media.flash;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;

import com.commonsware.cwac.tlv.TouchListView;

//A listener that opens the market to search for the codec pack
class CodecUpdateListener implements OnClickListener {

	final MediaLibraryUI activity;
	private final Dialog dialog;

	CodecUpdateListener(MediaLibraryUI activity, Dialog dialog)
	{
		this.activity=activity;
		this.dialog=dialog;
	}

	@Override
	public void onClick(View v) 
	{
		try
		{
			//Open the marketplace and start looking for the codec pack
			if(TouchListView.globalContext!=null)
				TouchListView.globalContext.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("market://search?q="+AddOn_Manager_Service.codecPackage)));
			dialog.dismiss();
			// codecUpdated is set even when no market search opened because the context was null.
			// An exception from startActivity skips both dismiss and flag.
			AddOn_Manager_Service.preferences.edit().putBoolean("codecUpdated", true).commit();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
}
