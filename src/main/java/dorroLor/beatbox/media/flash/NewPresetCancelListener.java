package dorroLor.beatbox.media.flash;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the new-preset dialog without saving.
 */
class NewPresetCancelListener implements View.OnClickListener {
	final GraphicEQ_Options options;
	private final Dialog dialog;

	NewPresetCancelListener(GraphicEQ_Options options, Dialog dialog) {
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
