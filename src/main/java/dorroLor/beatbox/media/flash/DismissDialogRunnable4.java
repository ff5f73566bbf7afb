/*
 * The delete thread posts this to the UI handler, so the confirmation dialog is dismissed on the
 * handler's thread once the tracks are deleted.
 */
package dorroLor.beatbox.media.flash;

import android.app.Dialog;

class DismissDialogRunnable4 implements Runnable {
	final DeleteAlbumThread2 deleteThread;
	private final Dialog confirmDialog;

	DismissDialogRunnable4(DeleteAlbumThread2 deleteThread, Dialog confirmDialog) {
		this.deleteThread = deleteThread;
		this.confirmDialog = confirmDialog;
	}

	@Override
	public void run() {
		confirmDialog.dismiss();
	}
}
