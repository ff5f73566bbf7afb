package dorroLor.beatbox.media.flash;

import android.view.View;

/**
 * The lock screen's action-bar logo: leaves the lock screen the same way Back does.
 */
class ActionBarLogoClickHandler implements View.OnClickListener {
	final MediaPlayerUI_LockScreen screen;

	ActionBarLogoClickHandler(MediaPlayerUI_LockScreen screen) {
		this.screen = screen;
	}

	public void onClick(View v) {
		screen.onBackPressed();
	}
}
