package dorroLor.beatbox.media.flash;

import android.view.View;

import com.commonsware.cwac.tlv.TouchListView;

/**
 * The player screen's buttons follow BoomService.isPaused: Play shows while paused, Pause while
 * playing.
 */
class MediaUiButtonUpdate implements Runnable {

	@Override
	public void run() {
		try {
			MediaPlayerUI screen = (MediaPlayerUI) TouchListView.globalContext;
			screen.playPauseButton.setVisibility(BoomService.isPaused ? View.VISIBLE : View.GONE);
			screen.pauseButton.setVisibility(BoomService.isPaused ? View.GONE : View.VISIBLE);
		} catch (Exception e) {
			if (!BoomService.isLoggable)
				e.printStackTrace();
		}
	}
}
