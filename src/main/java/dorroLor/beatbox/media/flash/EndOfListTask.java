package dorroLor.beatbox.media.flash;

/**
 * Posted when a skip finds no next item and repeat is off: playback stops at the end of the list.
 */
class EndOfListTask implements Runnable {

	public void run() {
		new StopPlaybackTask().run();
	}
}
