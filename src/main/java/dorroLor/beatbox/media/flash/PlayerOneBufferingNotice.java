package dorroLor.beatbox.media.flash;

/**
 * Posted when a slot starts streaming an item that has no cached copy.
 */
class PlayerOneBufferingNotice implements Runnable {

	@Override
	public void run() {
		AudioQueryHelper.showMessage(BoomService.mHandler, "Buffering...");
	}
}
