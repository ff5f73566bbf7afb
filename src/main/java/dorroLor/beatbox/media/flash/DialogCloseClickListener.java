/*
 * Click listener that dismisses the dialog it was given, logging any exception so a failed dismiss
 * does not propagate out of onClick.
 */
package dorroLor.beatbox.media.flash;

import android.app.Dialog;
import android.view.View;

class DialogCloseClickListener implements View.OnClickListener {
	final Main_YouTube tube;

	private final Dialog dialog;

	DialogCloseClickListener(Main_YouTube tube, Dialog dialog) {
		this.tube = tube;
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
