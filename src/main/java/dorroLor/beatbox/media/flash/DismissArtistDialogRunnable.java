/*
 * Posted by DeleteArtistSongThread to MediaLibraryUI.mHandler so the delete dialog is dismissed on
 * the handler's thread after success or failure.
 */
package dorroLor.beatbox.media.flash;

import android.app.Dialog;

class DismissArtistDialogRunnable implements Runnable {

	final DeleteArtistSongThread deleteThread;
	private final Dialog dialog;

	DismissArtistDialogRunnable(DeleteArtistSongThread deleteThread, Dialog dialog) {
		this.deleteThread = deleteThread;
		this.dialog = dialog;
	}

	@Override
	public void run() {
		this.dialog.dismiss();
	}

}
