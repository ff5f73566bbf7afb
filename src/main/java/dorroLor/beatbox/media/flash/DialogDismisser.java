/*
 * Posted to the UI handler by FileDeleteThread so the confirmation dialog is dismissed on the
 * handler's thread rather than on the deleting thread.
 */
package dorroLor.beatbox.media.flash;

import android.app.Dialog;

class DialogDismisser implements Runnable {
	private final Dialog dialog;
	final FileDeleteThread parent;

	DialogDismisser(final FileDeleteThread deleteThread, final Dialog confirmDialog) {
		parent = deleteThread;
		dialog = confirmDialog;
	}

	@Override
	public void run() {
		dialog.dismiss();
	}
}
