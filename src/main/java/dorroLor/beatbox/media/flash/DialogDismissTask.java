/*
 * Runnable that the file delete thread posts through the library handler, so the confirmation
 * dialog is dismissed on that handler's thread.
 */
package dorroLor.beatbox.media.flash;

import android.app.Dialog;

class DialogDismissTask implements Runnable {
	private final Dialog dialog;
	final FileDeleteThread2 owner;

	DialogDismissTask(FileDeleteThread2 owner, Dialog checkedDialog) {
		this.owner = owner;
		this.dialog = checkedDialog;
	}

	public void run() {
		// Dismiss the file delete dialog
		dialog.dismiss();
	}
}
