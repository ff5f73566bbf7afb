package dorroLor.beatbox.media.flash;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * A double tap on the lock screen shows the "Tap here to Unlock" row, and the next one hides it
 * again. The detector reports every event of the second tap, so only its release counts.
 */
class DoubleTapTask implements Runnable {
	final MediaPlayerUI_LockScreen screen;
	private final MotionEvent event;

	DoubleTapTask(MediaPlayerUI_LockScreen screen, MotionEvent event) {
		this.screen = screen;
		this.event = event;
	}

	public void run() {
		try {
			if (event.getActionMasked() != MotionEvent.ACTION_UP) {
				return;
			}
			screen.doubleTapTracker = !screen.doubleTapTracker;
			final boolean show = screen.doubleTapTracker;
			MediaPlayerUI_LockScreen.uiHandler.post(new Runnable() {
				public void run() {
					try {
						((ViewGroup) screen.unlockText.getParent()).setVisibility(show ? View.VISIBLE : View.GONE);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} catch (Exception e) {
			if (!BoomService.isLoggable) {
				e.printStackTrace();
			}
		}
	}
}
