package dorroLor.beatbox.media.flash;

import com.commonsware.cwac.tlv.TouchListView;

/**
 * Shows the playing track's position (BoomService.progressMove, in seconds) on the video
 * screen's seek bar and time text.
 */
class VideoTrack1UiUpdate implements Runnable {

	@Override
	public void run() {
		try {
			MediaVideoScreen screen = (MediaVideoScreen) TouchListView.globalContext;
			screen.seekBar.setMax(BoomService.mDuration);
			screen.seekBar.setProgress((int) BoomService.progressMove);
			screen.timeText.setText(MediaVideoScreen.formatTime((int) BoomService.progressMove));
		} catch (Exception e) {
			if (!BoomService.isLoggable)
				e.printStackTrace();
		}
	}
}
