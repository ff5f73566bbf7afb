package dorroLor.beatbox.media.flash;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

//Listener to listen for scrolling activity of the list
class ScrollStateListener implements OnScrollListener {

	final MediaLibraryUI activity;
	
	int scrollY;

	ScrollStateListener(MediaLibraryUI activity)
	{
		this.activity=activity;
		this.scrollY = 0;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) 
	{
		scrollY = view.getScrollY();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) 
	{
		switch (scrollState)
		{
		case OnScrollListener.SCROLL_STATE_IDLE:
			try
			{
				// In this listener mBusy is true only while the list is dragged or flung, and
				// false once idle.
				MediaLibraryUI.mBusy=false;
				try
				{
					// Once idle, the list's first visible row is saved with the GetGenres
					// state. Errors are logged and mBusy stays cleared.
					int position = view.getFirstVisiblePosition();
					activity.saveActivityState(true,"GetGenres",null,position);
				}
				catch(Exception ex)
				{
					ex.printStackTrace();
				}
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
			break;
		case OnScrollListener.SCROLL_STATE_FLING:
			try
			{
				MediaLibraryUI.mBusy=true;	
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
			break;
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			try
			{
				MediaLibraryUI.mBusy=true;	
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}

			break;
		default:
			break;
		}
	}
}
