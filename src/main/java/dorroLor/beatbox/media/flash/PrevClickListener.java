package dorroLor.beatbox.media.flash;

import android.view.View;

/**
 * The video screen's Prev button: skips back as the media buttons and the widget do, off the UI
 * thread.
 */
class PrevClickListener implements View.OnClickListener {
	final MediaVideoScreen screen;

	PrevClickListener(MediaVideoScreen screen) {
		this.screen = screen;
	}

	public void onClick(View view) {
		BoomService.playbackSkippedManually = false;
		new Thread(new Runnable() {
			public void run() {
				try {
					MediaPlayerUI.PlayPreviousSync();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
}
