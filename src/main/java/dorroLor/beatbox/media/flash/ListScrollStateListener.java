/*
 * Follows scrolling of the album list. The shared MediaLibraryUI.mBusy flag is raised while the
 * user drags or flings and cleared when the list comes to rest. When the list settles, the
 * listener also saves the scroll position and asks the adapter to rebind its rows.
 */
package dorroLor.beatbox.media.flash;

import android.widget.AbsListView;

class ListScrollStateListener implements AbsListView.OnScrollListener {
	final AlbumListUpdater albumTab;

	ListScrollStateListener(AlbumListUpdater albumTab) {
		this.albumTab = albumTab;
	}

	@Override
	public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		try {
			switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				MediaLibraryUI.mBusy = false;
				// remember the list position once scrolling stops
				try {
					// Stores the list's first visible row.
					albumTab.owner.activity.saveActivityState(true, "GetAlbums", null,
							view.getFirstVisiblePosition());
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Failures while saving are caught separately above, so this refresh still runs
				// once the list is idle.
				MediaLibraryAdapter adapter = (MediaLibraryAdapter) albumTab.owner.activity.lstAlbums
						.getAdapter();
				adapter.notifyDataSetChanged();
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
				MediaLibraryUI.mBusy = true;
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				MediaLibraryUI.mBusy = true;
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
