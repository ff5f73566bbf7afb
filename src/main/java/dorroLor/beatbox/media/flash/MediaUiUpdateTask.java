package dorroLor.beatbox.media.flash;

import com.commonsware.cwac.tlv.TouchListView;

/**
 * A new file is starting: the player screen's seek bar and time go back to the start.
 */
class MediaUiUpdateTask implements Runnable {

	@Override
	public void run() {
		try {
			MediaPlayerUI screen = (MediaPlayerUI) TouchListView.globalContext;
			screen.seekBar.setProgress(0);
			screen.durationText.setText("00:00");
		} catch (Exception e) {
			if (!BoomService.isLoggable)
				e.printStackTrace();
		}
	}
}
