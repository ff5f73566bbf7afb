/*
 * Handles the No button of the playlist delete confirmation: it only dismisses the dialog and
 * prints any exception, so the playlist is kept.
 */
package dorroLor.beatbox.media.flash;

import android.app.Dialog;
import android.view.View;

class PlaylistDeleteCancelListener implements View.OnClickListener {
	private final Dialog dialog;
	final PlaylistMenuItemClickListener owner;

	PlaylistDeleteCancelListener(PlaylistMenuItemClickListener owner, Dialog checkedDialog) {
		this.owner = owner;
		this.dialog = checkedDialog;
	}

	@Override
	public void onClick(View view2) {
		try {
			// Dismiss the dialog
			dialog.dismiss();
		} catch (Exception e2) {
			e2.printStackTrace();
		}
	}
}
