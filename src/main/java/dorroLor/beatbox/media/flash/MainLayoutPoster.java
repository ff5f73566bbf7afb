/*
 * Runs on the UI handler and posts an AnimPositionThread for the stored position to linMain.
 * Constructing that thread already records the position and starts it.
 */
package dorroLor.beatbox.media.flash;

import com.commonsware.cwac.tlv.TouchListView;

final class MainLayoutPoster implements Runnable {

	final AnimationEndPoster anim_listener;

	MainLayoutPoster(AnimationEndPoster anim_listener) {
		this.anim_listener = anim_listener;
	}

	public void run() {

		try {
			((MediaPlayerUI) TouchListView.globalContext).linMain
					.post(new AnimPositionThread(anim_listener.position));
		} catch (Exception e) {
			if (!BoomService.isLoggable) {
				e.printStackTrace();
			}
		}

	}
};
