package dorroLor.beatbox.media.flash;

import android.app.Dialog;

/**
 * "No" in the create-a-playlist dialog of the playlist chooser: closes the dialog, as DialogCancelListener.
 */
class CreateDialogCancelListener extends DialogCancelListener {
	CreateDialogCancelListener(PlaylistListRunnable listRunnable, Dialog dialog) {
		super(null, dialog);
	}
}
