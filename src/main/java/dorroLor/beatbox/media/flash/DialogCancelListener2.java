/*
 * Handles the No button of the file delete confirmation: it only dismisses that dialog and prints
 * any exception, so the file is left untouched.
 */
package dorroLor.beatbox.media.flash;

import android.app.Dialog;
import android.view.View;

class DialogCancelListener2 implements View.OnClickListener {
	private final Dialog dialog;
	final FileMenuClickListener owner;

	DialogCancelListener2(FileMenuClickListener owner, Dialog checkedDialog) {
		this.owner = owner;
		this.dialog = checkedDialog;
	}

	@Override
	public void onClick(View view2) {
		try {
			// Dismiss dialog
			dialog.dismiss();
		} catch (Exception e2) {
			e2.printStackTrace();
		}
	}
}
