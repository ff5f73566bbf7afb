/*
 * Maps one released hardware key to a lock-screen action: next and previous skip at once, while
 * play/pause and the headset button press whichever of the two lock-screen buttons is visible.
 * Other key codes do nothing.
 */
package dorroLor.beatbox.media.flash;

import android.view.KeyEvent;

/**
 * Hardware keys released on the lock screen: the media keys skip, and play/pause presses the
 * lock screen's own Play or Pause button.
 */
class KeyUpTask implements Runnable {
	final MediaPlayerUI_LockScreen screen;
	private final int keyCode;

	KeyUpTask(MediaPlayerUI_LockScreen screen, int keyCode) {
		this.screen = screen;
		this.keyCode = keyCode;
	}

	public void run() {
		try {
			switch (keyCode) {
			case KeyEvent.KEYCODE_MEDIA_NEXT:
				// The flag is set before each skip so the service treats the skip as the user's
				// own action.
				BoomService.isMethodUserInitiated = true;
				MediaPlayerUI_LockScreen.skipToNext();
				break;
			case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
				BoomService.isMethodUserInitiated = true;
				MediaPlayerUI_LockScreen.skipToPrevious();
				break;
			case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
			case KeyEvent.KEYCODE_HEADSETHOOK:
				// The click is posted to uiHandler, so the button is pressed on that handler's
				// thread rather than the one running this task.
				MediaPlayerUI_LockScreen.uiHandler.post(new Runnable() {
					public void run() {
						// A visible Pause button means playback is running, so pressing it pauses;
						// otherwise the Play button is pressed.
						if (screen.pauseButton.getVisibility() == android.view.View.VISIBLE) {
							screen.pauseButton.performClick();
						} else {
							screen.playPauseButton.performClick();
						}
					}
				});
				break;
			default:
				break;
			}
		} catch (Exception e) {
			if (!BoomService.isLoggable) {
				e.printStackTrace();
			}
		}
	}
}
