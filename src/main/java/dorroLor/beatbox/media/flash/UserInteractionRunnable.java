package dorroLor.beatbox.media.flash;

/**
 * Runs 3 s after a touch on the video screen: with no newer touch since, the user no longer counts
 * as interacting.
 */
class UserInteractionRunnable implements Runnable {
	final MediaVideoScreen screen;

	UserInteractionRunnable(MediaVideoScreen screen) {
		this.screen = screen;
	}

	public void run() {
		if (System.currentTimeMillis() - MediaVideoScreen.lastInteractionTime >= 3000) {
			screen.userInteracted = false;
			BoomService.mIsUserInteracting = false;
		}
	}
}
