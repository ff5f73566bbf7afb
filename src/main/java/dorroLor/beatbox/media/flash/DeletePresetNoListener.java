/*
 * Negative button of the delete-preset question: dismissing the dialog is its only effect, so
 * stored values and the grid stay unchanged.
 */
package dorroLor.beatbox.media.flash;

import android.content.DialogInterface;

/**
 * Keeps the preset and closes the question.
 */
class DeletePresetNoListener implements DialogInterface.OnClickListener {
	final GraphicEQ_Options options;

	DeletePresetNoListener(GraphicEQ_Options options) {
		this.options = options;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
