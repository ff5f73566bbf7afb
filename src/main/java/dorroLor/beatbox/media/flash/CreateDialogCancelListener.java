package dorroLor.beatbox.media.flash;

import android.app.Dialog;
import android.view.View;

/**
 * "No" in the create-a-playlist dialog of the playlist chooser: closes the dialog.
 */
class CreateDialogCancelListener implements View.OnClickListener {
	final PlaylistListRunnable listRunnable;
	private final Dialog dialog;

	CreateDialogCancelListener(PlaylistListRunnable listRunnable, Dialog dialog) {
		this.listRunnable = listRunnable;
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
