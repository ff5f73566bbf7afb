package dorroLor.beatbox.media.flash;

import android.view.MotionEvent;

/**
 * A left-to-right swipe on the lock screen skips to the previous track.
 */
class SwipePrevTask implements Runnable {
	SwipePrevTask(MediaPlayerUI_LockScreen screen, MotionEvent event) {
	}

	public void run() {
		BoomService.isMethodUserInitiated = true;
		MediaPlayerUI_LockScreen.skipToPrevious();
	}
}
