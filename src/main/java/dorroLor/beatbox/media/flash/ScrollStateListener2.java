/*
 * Tracks list scrolling in AudioController.mBusy, and onScroll does nothing. Touch scrolling and
 * flinging set the flag. Going idle clears it and starts a ScrollIdleThread, which refreshes the
 * adapter later if scrolling has not resumed.
 */
package dorroLor.beatbox.media.flash;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

class ScrollStateListener2 implements OnScrollListener {

	ScrollStateListener2(MediaPlayerUI_LockScreen mediaPlayerUI_LockScreen) {
		screen = mediaPlayerUI_LockScreen;
	}

	final MediaPlayerUI_LockScreen screen;

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		switch (scrollState) {
		// SCROLL_STATE_FLING = 2;
		// SCROLL_STATE_IDLE = 0;
		// SCROLL_STATE_TOUCH_SCROLL = 1;

		case AbsListView.OnScrollListener.SCROLL_STATE_FLING:

			try {

				AudioController.mBusy = true;

			} catch (Exception e) {
				if (!BoomService.isLoggable) {
					e.printStackTrace();
				}
			}

			break;
		// Each idle transition starts its own thread, so repeated scrolls can leave several
		// delayed refreshes pending. Each thread checks mBusy only after its sleep ends.
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:

			try {

				AudioController.mBusy = false;

				new ScrollIdleThread(this).start();

			} catch (Exception e) {
				if (!BoomService.isLoggable) {
					e.printStackTrace();
				}
			}

			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			try {

				AudioController.mBusy = true;

			} catch (Exception e) {
				if (!BoomService.isLoggable) {
					e.printStackTrace();
				}
			}

			break;
		default:
			break;
		}

	}

}
