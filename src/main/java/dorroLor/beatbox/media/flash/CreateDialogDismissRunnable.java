/*
 * Runnable that PlaylistCreateThread posts to the main handler to dismiss the name-entry dialog
 * once the create call has returned.
 */
package dorroLor.beatbox.media.flash;

import android.app.Dialog;

class CreateDialogDismissRunnable implements Runnable {
	final PlaylistCreateThread createThread;
	private final Dialog dialog;

	CreateDialogDismissRunnable(PlaylistCreateThread createThread,
			Dialog dialog) {
		this.createThread = createThread;
		this.dialog = dialog;
	}

	@Override
	public void run() {
		dialog.dismiss();
	}
}
