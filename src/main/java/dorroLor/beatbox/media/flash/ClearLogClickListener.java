/*
 * Click handler that clears the owner's log collector reference and then closes the given dialog,
 * printing any exception thrown along the way.
 */
package dorroLor.beatbox.media.flash;

import android.app.Dialog;
import android.view.View;

class ClearLogClickListener implements View.OnClickListener {
	private final Dialog dialog;
	final MediaLibraryUI owner;

	ClearLogClickListener(MediaLibraryUI owner, Dialog checkedDialog) {
		this.owner = owner;
		this.dialog = checkedDialog;
	}

	@Override
	public void onClick(View view2) {
		try {
			owner.mLogCollector = null;

			// Dismiss the dialog
			dialog.dismiss();
		} catch (Exception e2) {
			e2.printStackTrace();
		}
	}
}
