/*
 * Posted by DeleteSongThread to MediaLibraryUI.mHandler to dismiss the delete dialog on the
 * handler's thread once the delete finishes or fails.
 */
package dorroLor.beatbox.media.flash;

import android.app.Dialog;

class DismissDialogRunnable2 implements Runnable {

	final DeleteSongThread deleteThread;
	private final Dialog dialog;

	DismissDialogRunnable2(DeleteSongThread deleteThread, Dialog dialog) {
		this.deleteThread = deleteThread;
		this.dialog = dialog;
	}

	@Override
	public void run() {
		this.dialog.dismiss();
	}

}
