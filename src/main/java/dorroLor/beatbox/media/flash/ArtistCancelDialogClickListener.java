/*
 * Cancel-button handler for the artist song delete dialog: it dismisses the dialog and only logs
 * an exception from dismiss, so nothing is deleted.
 */
package dorroLor.beatbox.media.flash;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

class ArtistCancelDialogClickListener implements OnClickListener {

	final ArtistSongContextMenuListener contextMenuListener;
	private final Dialog dialog;

	ArtistCancelDialogClickListener(ArtistSongContextMenuListener contextMenuListener,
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
