/*
 * Records a flip target position in MediaPlayerUI.AnimPosition and starts itself at once from the
 * constructor. Its run() only posts a FlipAnimationStarter to the UI handler.
 */
package dorroLor.beatbox.media.flash;

final class AnimPositionThread extends Thread {

	final int position;

	public AnimPositionThread(int position) {
		this.position = position;
		MediaPlayerUI.AnimPosition = position;
		this.start();

	}

	@Override
	public void run() {
		MediaPlayerUI.mHandler.post(new FlipAnimationStarter(this));

	}

}
