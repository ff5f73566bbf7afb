/*
 * Closes the delete confirmation once DeleteAlbumThread has deleted the songs, posted through
 * MediaLibraryUI's handler.
 */
package dorroLor.beatbox.media.flash;

import android.app.Dialog;

class DismissDialogRunnable3 implements Runnable {
	final DeleteAlbumThread deleteThread;
	private final Dialog dialog;
	DismissDialogRunnable3(final DeleteAlbumThread pDeleteThread, final Dialog pDialog) {
		deleteThread = pDeleteThread;
		dialog = pDialog;
	}
	@Override
	public void run() {
		dialog.dismiss();
	}
}
