/*
 * Tracks scrolling of the song list. Dragging or flinging sets the shared MediaLibraryUI.mBusy
 * flag. When scrolling stops, the flag is cleared, the first visible row is saved and the adapter
 * is asked to redraw; any other state leaves everything unchanged.
 */
package dorroLor.beatbox.media.flash;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

class SongListScrollListener implements OnScrollListener {

	final SongListUpdater songListUpdater;
	/**
	 * The view's pixel scroll offset from getScrollY(), refreshed on every onScroll callback; it
	 * is not an item position.
	 */
	int scrollY;

	SongListScrollListener(SongListUpdater songListUpdater) {
		this.songListUpdater = songListUpdater;
		this.scrollY = 0;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.scrollY = view.getScrollY();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		try {
			switch (scrollState) {
			// the view is completely stopped
			case OnScrollListener.SCROLL_STATE_IDLE:
				MediaLibraryUI.mBusy = false;
				try {
					// When scrolling stops, the first visible row is saved under
					// "GetSongsForArtist". A failed save is only logged, and the list is still
					// redrawn.
					this.songListUpdater.songQueryTask.activity.saveActivityState(true,
							"GetSongsForArtist", null, view.getFirstVisiblePosition());
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				((SongListAdapter3) this.songListUpdater.songQueryTask.activity.lstSongs
						.getAdapter()).notifyDataSetChanged();
				break;
			case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                MediaLibraryUI.mBusy = true;
				break;

			case OnScrollListener.SCROLL_STATE_FLING:
                MediaLibraryUI.mBusy = true;
				break;

			default:
				break;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
