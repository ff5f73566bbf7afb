/*
 * Runnable that the playlist delete thread posts through the library handler, so the confirmation
 * dialog is dismissed on that handler's thread.
 */
package dorroLor.beatbox.media.flash;

import android.app.Dialog;

class PlaylistDeleteDismissTask implements Runnable {
	private final Dialog dialog;
	final PlaylistDeleteThread owner;

	PlaylistDeleteDismissTask(PlaylistDeleteThread owner, Dialog checkedDialog) {
		this.owner = owner;
		this.dialog = checkedDialog;
	}

	public void run() {
		// Dismiss the delete playlist dialog
		dialog.dismiss();
	}
}
