/*
 * Click handler for the lock-screen repeat control. It runs ClickPoster directly on the calling
 * thread, and ClickPoster posts the actual repeat toggle to the lock screen's UI handler.
 */
package dorroLor.beatbox.media.flash;

import android.view.View;
import android.view.View.OnClickListener;

class ClickDispatcher implements OnClickListener {
	ClickDispatcher(MediaPlayerUI_LockScreen elemSwipeLockOverlayView) {
		screen = elemSwipeLockOverlayView;
	}

	final MediaPlayerUI_LockScreen screen;

	@Override
	public void onClick(View arg0) {

		try {

			new ClickPoster(this).run();

		} catch (Exception e) {
			if (!BoomService.isLoggable) {
				e.printStackTrace();
			}
		}

	}

}
