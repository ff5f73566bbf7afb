package dorroLor.beatbox.media.flash;

import android.widget.AbsListView;

/**
 * Sets MediaLibraryUI.mBusy to true while the list is dragged or flung and false once it stops. On
 * stop it saves the activity state and refreshes the rows.
 */
class SongScrollListener implements AbsListView.OnScrollListener {
	int scrollY = 0;
	final RecentPlaylistRunnable parent;

	SongScrollListener(final RecentPlaylistRunnable playlistRunnable) {
		parent = playlistRunnable;
	}

	@Override
	public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
		scrollY = view.getScrollY();
	}

	@Override
	public void onScrollStateChanged(final AbsListView view, final int scrollState) {
		switch (scrollState) {
		// When the list stops scrolling
		case SCROLL_STATE_IDLE:
			try {
				MediaLibraryUI.mBusy = false;

				// save current state of this activity including current position in list
				try {
					// The saved position is the first visible row of the list.
					parent.holder.activity.saveActivityState(true, "GetBoomPlaylist", null, view.getFirstVisiblePosition());
				} catch (final Exception e) {
					e.printStackTrace();
				}

				((SongListAdapter2) parent.holder.activity.lstSongs.getAdapter()).notifyDataSetChanged();

			} catch (final Exception e) {
				e.printStackTrace();
			}
			break;
		// When the list is flinging
		case SCROLL_STATE_FLING:
			try {
				MediaLibraryUI.mBusy = true;
			} catch (final Exception e) {
				e.printStackTrace();
			}
			break;
		// When the user is dragging the list
		case SCROLL_STATE_TOUCH_SCROLL:
			try {
				MediaLibraryUI.mBusy = true;
			} catch (final Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

}
