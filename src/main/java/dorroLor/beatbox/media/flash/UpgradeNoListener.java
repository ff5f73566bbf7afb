package dorroLor.beatbox.media.flash;

import android.app.Dialog;

/**
 * Closes the upgrade question, as DialogCancelListener; the equalizer stays in trial mode.
 */
class UpgradeNoListener extends DialogCancelListener {
	UpgradeNoListener(GraphicEQ_Options options, Dialog dialog) {
		super(null, dialog);
	}
}
