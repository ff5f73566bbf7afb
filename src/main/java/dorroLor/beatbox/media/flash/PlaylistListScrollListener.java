/*
 * Scroll listener for the playlist list that keeps the shared busy flag in step with scrolling and
 * records where the list stopped. Touch scrolls and flings set MediaLibraryUI.mBusy. When
 * scrolling goes idle, the flag is cleared and the first visible row is saved through the owner.
 */
package dorroLor.beatbox.media.flash;

import android.widget.AbsListView;

class PlaylistListScrollListener implements AbsListView.OnScrollListener {
	int scrollY;
	final MediaLibraryUI owner;

	PlaylistListScrollListener(MediaLibraryUI owner) {
		super();
		this.owner = owner;
		scrollY = 0;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Calculate the list view scroll position
		scrollY = view.getScrollY();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		try {
			switch (scrollState) {
				// Idle clears the flag before the save, so a failed save still leaves the list
				// marked as not busy.
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					try {
						MediaLibraryUI.mBusy = false;
						// Save the selected position for this list view
						try {
							// Saves the first visible row of the list under "GetPlaylists".
							owner.saveActivityState(true, "GetPlaylists", null, view.getFirstVisiblePosition());
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					try {
						MediaLibraryUI.mBusy = true;
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;

				// A fling is handled the same way as a touch scroll.
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					try {
						MediaLibraryUI.mBusy = true;
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}
}
