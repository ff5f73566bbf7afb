package dorroLor.beatbox.media.flash;

import android.view.View;

import com.commonsware.cwac.tlv.TouchListView;

/**
 * The end of the list with repeat off: playback stops and the lock screen shows Play again.
 */
class StopPlaybackTask implements Runnable {

	public void run() {
		try {
			MediaPlayerUI_LockScreen.stopPlayback();
			MediaPlayerUI_LockScreen.uiHandler.post(new Runnable() {
				public void run() {
					try {
						MediaPlayerUI_LockScreen screen = (MediaPlayerUI_LockScreen) TouchListView.globalContext;
						screen.playPauseButton.setVisibility(View.VISIBLE);
						screen.pauseButton.setVisibility(View.GONE);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} catch (Exception e) {
			if (!BoomService.isLoggable) {
				e.printStackTrace();
			}
		}
	}
}
