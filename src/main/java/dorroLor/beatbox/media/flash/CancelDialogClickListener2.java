/*
 * Cancel-button handler for the delete dialog opened from SongContextMenuListener: it dismisses
 * the dialog and only logs an exception from dismiss, so no delete runs.
 */
package dorroLor.beatbox.media.flash;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

class CancelDialogClickListener2 implements OnClickListener {

	final SongContextMenuListener contextMenuListener;
	private final Dialog dialog;

	CancelDialogClickListener2(SongContextMenuListener contextMenuListener,
			Dialog dialog) {
		this.contextMenuListener = contextMenuListener;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		try {
			this.dialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
