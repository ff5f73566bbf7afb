/*
 * Tracks scrolling of the song list through the shared MediaLibraryUI.mBusy flag. Touch scrolling
 * and flinging set it. Coming to rest clears it, saves the first visible row and redraws the list.
 */
package dorroLor.beatbox.media.flash;

import android.widget.AbsListView;

class SongListScrollListener2 implements AbsListView.OnScrollListener {
	final SongsLoadedRunnable owner;
	int scrollY;
	
	SongListScrollListener2(SongsLoadedRunnable owner){
		this.owner = owner;
		this.scrollY = 0;
	}
	
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		// Updated on each scroll callback; nothing else in this class reads it.
		scrollY = view.getScrollY();
	}
	
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			
			try
			{
				// Cleared before notifyDataSetChanged, so the redraw runs with the flag already
				// false.
				MediaLibraryUI.mBusy = false;
				try{

					// At rest, the first visible row is saved under "GetSongs" and the list is
					// redrawn.
					owner.loadSongsThread.owner.saveActivityState(true, "GetSongs", null, view.getFirstVisiblePosition());
					
					((SongListAdapter3)owner.loadSongsThread.owner.lstSongs.getAdapter()).notifyDataSetChanged();
				}catch(Exception exc){
					exc.printStackTrace();
				}
				
			}catch(Exception e){
				e.printStackTrace();
			}
			break;
		// Both touch scrolling and flinging mark the list busy; only the idle state clears the
		// flag.
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			try
			{
				
				MediaLibraryUI.mBusy = true;
			}catch(Exception e){
				e.printStackTrace();
			}
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
			MediaLibraryUI.mBusy = true;
			break;
		}
	}
}
