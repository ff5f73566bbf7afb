package dorroLor.beatbox.media.flash;

import com.commonsware.cwac.tlv.TouchListView;

/**
 * Shows the playing track's position (BoomService.progressMove, in seconds) on the lock screen's
 * seek bar and time text.
 */
class LockScreenTrack1UiUpdate implements Runnable {

	@Override
	public void run() {
		try {
			MediaPlayerUI_LockScreen screen = (MediaPlayerUI_LockScreen) TouchListView.globalContext;
			if (screen.seekBar != null) {
				screen.seekBar.setMax(BoomService.mDuration);
				screen.seekBar.setProgress((int) BoomService.progressMove);
			}
			screen.durationText.setText(MediaPlayerUI_LockScreen.formatDuration((int) BoomService.progressMove));
		} catch (Exception e) {
			if (!BoomService.isLoggable)
				e.printStackTrace();
		}
	}
}
