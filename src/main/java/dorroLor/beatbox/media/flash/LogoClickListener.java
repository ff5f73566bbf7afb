package dorroLor.beatbox.media.flash;

import android.view.View;

/**
 * The action-bar logo closes the settings screen, as the back key does.
 */
class LogoClickListener implements View.OnClickListener {
	private final Preferences preferences;

	LogoClickListener(Preferences preferences) {
		this.preferences = preferences;
	}

	@Override
	public void onClick(View v) {
		try {
			((BoomService) BoomService.globalContext).finishCurrentActivity(preferences);
		} catch (Exception e) {
			e.printStackTrace();
		}
		preferences.finish();
	}
}
