package dorroLor.beatbox.media.flash;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the upgrade question; the equalizer stays in trial mode.
 */
class UpgradeNoListener implements View.OnClickListener {
	final GraphicEQ_Options options;
	private final Dialog dialog;

	UpgradeNoListener(GraphicEQ_Options options, Dialog dialog) {
		this.options = options;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		try {
			dialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
