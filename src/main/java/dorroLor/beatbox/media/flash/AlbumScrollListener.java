package dorroLor.beatbox.media.flash;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

class AlbumScrollListener implements OnScrollListener {
	final ArtistAlbumsUpdater updater;

	AlbumScrollListener(ArtistAlbumsUpdater pUpdater) {
		updater = pUpdater;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int state) {
		switch (state) {
		case OnScrollListener.SCROLL_STATE_IDLE: {
			try {
				// mBusy is a static flag shared across lists. It is true while the list is touched
				// or flung and false once it stops.
				MediaLibraryUI.mBusy = false;
				try {
					// Saving has its own try so that a failure there still lets the adapter
					// refresh below.
					// Records the list's first visible row as the position to restore for this
					// view.
					updater.loader.activity.saveActivityState(true,
							"GetAlbumsForArtist", null, view.getFirstVisiblePosition());
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				((MediaLibraryAdapter) updater.loader.activity.lstAlbums.getAdapter()).notifyDataSetChanged();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			break;
		}
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL: {
			try {
				MediaLibraryUI.mBusy = true;
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			break;
		}
		case OnScrollListener.SCROLL_STATE_FLING: {
			try {
				MediaLibraryUI.mBusy = true;
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			break;
		}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}
}
