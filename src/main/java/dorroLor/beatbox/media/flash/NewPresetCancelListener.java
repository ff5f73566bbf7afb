package dorroLor.beatbox.media.flash;

import android.app.Dialog;

/**
 * Closes the new-preset dialog without saving, as DialogCancelListener.
 */
class NewPresetCancelListener extends DialogCancelListener {
	NewPresetCancelListener(GraphicEQ_Options options, Dialog dialog) {
		super(null, dialog);
	}
}
