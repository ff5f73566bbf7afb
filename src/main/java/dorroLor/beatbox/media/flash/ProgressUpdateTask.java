package dorroLor.beatbox.media.flash;

import android.view.View;

import com.commonsware.cwac.tlv.TouchListView;

/**
 * Posted after a track was started from the lock screen: the time starts at "00:00" and the
 * buttons show Pause.
 */
class ProgressUpdateTask implements Runnable {

	public void run() {
		try {
			MediaPlayerUI_LockScreen screen = (MediaPlayerUI_LockScreen) TouchListView.globalContext;
			screen.durationText.setText(MediaPlayerUI_LockScreen.formatDuration(0));
			screen.playPauseButton.setVisibility(View.GONE);
			screen.pauseButton.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			if (!BoomService.isLoggable) {
				e.printStackTrace();
			}
		}
	}
}
