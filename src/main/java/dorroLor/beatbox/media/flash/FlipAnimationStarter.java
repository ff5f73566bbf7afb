/*
 * Builds and starts the 3D rotation of the main layout, pivoting on the layout's centre. The
 * animation lasts 500 ms and has a FlipAnimationEndListener attached, which swaps the panels when
 * it ends.
 */
package dorroLor.beatbox.media.flash;

import com.commonsware.cwac.tlv.TouchListView;

final class FlipAnimationStarter implements Runnable {

	final AnimPositionThread thread;

	FlipAnimationStarter(AnimPositionThread animPositionThread) {
		thread = animPositionThread;
	}

	public void run() {

		try {

			// Center (x,y) of the main layout
			final float x = ((MediaPlayerUI) TouchListView.globalContext).linMain
					.getWidth() / 2.0f;
			final float y = ((MediaPlayerUI) TouchListView.globalContext).linMain
					.getHeight() / 2.0f;

			// The two branches differ only in the rotation's second argument. It is 360 when the
			// stored position is 0 or above and 0 otherwise; both start from 180.
			if (thread.position > -1) {
				final Rotate3dAnimation objRotate3dAnimation = new Rotate3dAnimation(
						180, 360, x, y, 310.0f, false);
				objRotate3dAnimation.setDuration(500);
				// setFillAfter keeps the final transform applied after the animation ends, until
				// the end listener clears the animation from linMain.
				objRotate3dAnimation.setFillAfter(true);
				objRotate3dAnimation
						.setAnimationListener(new FlipAnimationEndListener());
				((MediaPlayerUI) TouchListView.globalContext).linMain
						.startAnimation(objRotate3dAnimation);
			} else {
				final Rotate3dAnimation objRotate3dAnimation = new Rotate3dAnimation(
						180, 0, x, y, 310.0f, false);
				objRotate3dAnimation.setDuration(500);
				objRotate3dAnimation.setFillAfter(true);
				objRotate3dAnimation
						.setAnimationListener(new FlipAnimationEndListener());
				((MediaPlayerUI) TouchListView.globalContext).linMain
						.startAnimation(objRotate3dAnimation);

			}

		} catch (Exception e) {
			if (!BoomService.isLoggable) {
				e.printStackTrace();
			}
		}

	}
};
