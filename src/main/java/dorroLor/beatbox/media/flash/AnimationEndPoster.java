/*
 * Animation listener that does nothing on start or repeat. When the animation ends, it posts a
 * MainLayoutPoster to the UI handler, which passes the stored position on to the next flip
 * animation.
 */
package dorroLor.beatbox.media.flash;

import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

final class AnimationEndPoster implements AnimationListener {

	final int position;

	AnimationEndPoster(int position) {
		this.position = position;
	}

	public void onAnimationStart(Animation animation) {
	}

	public void onAnimationEnd(Animation animation) {

		MediaPlayerUI.mHandler.post(new MainLayoutPoster(this));
	}

	public void onAnimationRepeat(Animation animation) {
	}

}
