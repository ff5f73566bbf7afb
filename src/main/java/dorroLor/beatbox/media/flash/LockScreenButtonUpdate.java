package dorroLor.beatbox.media.flash;

import android.view.View;

import com.commonsware.cwac.tlv.TouchListView;

/**
 * The lock screen's buttons follow BoomService.isPaused: Play shows while paused, Pause while
 * playing.
 */
class LockScreenButtonUpdate implements Runnable {

	@Override
	public void run() {
		try {
			MediaPlayerUI_LockScreen screen = (MediaPlayerUI_LockScreen) TouchListView.globalContext;
			screen.playPauseButton.setVisibility(BoomService.isPaused ? View.VISIBLE : View.GONE);
			screen.pauseButton.setVisibility(BoomService.isPaused ? View.GONE : View.VISIBLE);
		} catch (Exception e) {
			if (!BoomService.isLoggable)
				e.printStackTrace();
		}
	}
}
