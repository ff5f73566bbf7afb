package dorroLor.beatbox.media.flash;

import android.view.MotionEvent;

/**
 * A right-to-left swipe on the lock screen skips to the next track.
 */
class SwipeNextTask implements Runnable {
	SwipeNextTask(MediaPlayerUI_LockScreen screen, MotionEvent event) {
	}

	public void run() {
		BoomService.isMethodUserInitiated = true;
		MediaPlayerUI_LockScreen.skipToNext();
	}
}
