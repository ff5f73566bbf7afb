/*
 * Closes the album-delete confirmation without deleting anything. Errors from dismiss are printed
 * rather than thrown, so a tap on a dialog that is already gone does not crash the click handler.
 */
package dorroLor.beatbox.media.flash;

import android.app.Dialog;
import android.view.View;

class CancelDialogClickListener3 implements View.OnClickListener {
	final AlbumMenuClickListener albumMenuClickListener;
	private final Dialog confirmDialog;

	CancelDialogClickListener3(AlbumMenuClickListener albumMenuClickListener, Dialog confirmDialog) {
		this.albumMenuClickListener = albumMenuClickListener;
		this.confirmDialog = confirmDialog;
	}

	@Override
	public void onClick(View arg0) {
		try {
			confirmDialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
