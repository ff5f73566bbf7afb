package dorroLor.beatbox.media.flash;

import android.view.View;

/**
 * Runs 2 s after a swipe on the video screen: the cover flow counts as settled again, and while the
 * video shows, the controls and the action bar are hidden.
 */
class FlingResetRunnable implements Runnable {
	final MediaVideoScreen screen;

	FlingResetRunnable(MediaVideoScreen screen) {
		this.screen = screen;
	}

	public void run() {
		try {
			if (screen.playlistView != null) {
				screen.playlistView.scrolling = false;
				((PlaylistAdapter) screen.playlistView.getAdapter()).scrolling = false;
			}
			if (screen.videoView.getVisibility() == View.VISIBLE && screen.controllerLayout.getVisibility() == View.VISIBLE) {
				screen.controllerLayout.setVisibility(View.INVISIBLE);
				screen.getSupportActionBar().hide();
			}
		} catch (Exception e) {
			if (!BoomService.isLoggable) {
				e.printStackTrace();
			}
		}
	}
}
