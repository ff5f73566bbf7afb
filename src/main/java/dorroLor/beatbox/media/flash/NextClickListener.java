package dorroLor.beatbox.media.flash;

import android.view.View;

/**
 * The video screen's Next button: skips ahead as the media buttons and the widget do, off the UI
 * thread.
 */
class NextClickListener implements View.OnClickListener {
	final MediaVideoScreen screen;

	NextClickListener(MediaVideoScreen screen) {
		this.screen = screen;
	}

	public void onClick(View view) {
		BoomService.playbackSkippedManually = false;
		new Thread(new Runnable() {
			public void run() {
				try {
					MediaPlayerUI.PlayNextSync();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
}
