/*
 * Click handler for the pause button that runs PauseTask synchronously on the calling thread.
 * Exceptions from the task are caught here.
 */
package dorroLor.beatbox.media.flash;

import android.view.View;
import android.view.View.OnClickListener;

class PauseClickDispatcher implements OnClickListener {

	PauseClickDispatcher(MediaPlayerUI_LockScreen elemSwipeLockOverlayView) {
		screen = elemSwipeLockOverlayView;
	}

	final MediaPlayerUI_LockScreen screen;

	@Override
	public void onClick(View arg0) {

		try {

			new PauseTask(this).run();

		} catch (Exception e) {
			if (!BoomService.isLoggable) {
				e.printStackTrace();
			}
		}

	}

}
