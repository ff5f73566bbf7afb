package dorroLor.beatbox.media.flash;

import android.view.View;

import com.commonsware.cwac.tlv.TouchListView;

/**
 * The end of the list with repeat off: playback stops and the open player screen (MediaPlayerUI or
 * the lock screen) shows Play again.
 */
class StopPlaybackTask implements Runnable {

	public void run() {
		try {
			MediaPlayerUI_LockScreen.stopPlayback();
			(MediaPlayerUI_LockScreen.uiHandler != null ? MediaPlayerUI_LockScreen.uiHandler : MediaPlayerUI.mHandler).post(new Runnable() {
				public void run() {
					try {
						if (TouchListView.globalContext instanceof MediaPlayerUI) {
							MediaPlayerUI player = (MediaPlayerUI) TouchListView.globalContext;
							player.playPauseButton.setVisibility(View.VISIBLE);
							player.pauseButton.setVisibility(View.GONE);
							return;
						}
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
