package dorroLor.beatbox.media.flash;

/**
 * Shuffle with repeat off and nothing after the current item: the current track starts again.
 */
class ReplayTask implements Runnable {

	public void run() {
		MediaPlayerUI_LockScreen.loadCurrentTrack();
	}
}
