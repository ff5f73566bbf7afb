package dorroLor.beatbox.media.flash;

/**
 * Posted 150 s after PlayerOneBufferingNotice, when the stream has buffered.
 */
class PlayerOneBufferedNotice implements Runnable {

	@Override
	public void run() {
		AudioQueryHelper.showMessage(BoomService.mHandler, "Buffering complete.");
	}
}
