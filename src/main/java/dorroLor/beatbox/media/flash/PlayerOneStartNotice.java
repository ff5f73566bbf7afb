package dorroLor.beatbox.media.flash;

/**
 * Posted just before a slot starts playing: the visible screen's play/pause buttons follow.
 */
class PlayerOneStartNotice implements Runnable {

	@Override
	public void run() {
		BoomService.changeUIButtonStates();
	}
}
