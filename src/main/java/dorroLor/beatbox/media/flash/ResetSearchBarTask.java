package dorroLor.beatbox.media.flash;

import android.view.View;

//Clears and hides the action bar search box and shows the title again
class ResetSearchBarTask implements Runnable {

	final MediaLibraryUI activity;

	ResetSearchBarTask(MediaLibraryUI activity)
	{
		this.activity=activity;	
	}
	
	@Override
	public void run() 
	{
		try
		{
			// Text is cleared before hiding the box so a reopened search starts empty. This
			// touches views, so it runs on the UI thread.
			activity.edtxtActionBarSearch.setText("");
			activity.txtActionBarTitle.setVisibility(View.VISIBLE);
			activity.edtxtActionBarSearch.setVisibility(View.GONE);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
}
