/*
 * Runnable that PlaylistInsertThread runs on the UI thread to dismiss the playlist picker dialog
 * after the insert attempt. Any failure to dismiss is only logged.
 */
package dorroLor.beatbox.media.flash;

import android.app.Dialog;

class InsertDialogDismissRunnable implements Runnable {
	final PlaylistInsertThread insertThread;
	private final Dialog dialog;
	
	InsertDialogDismissRunnable(PlaylistInsertThread insertThread,
			Dialog dialog){
		this.insertThread = insertThread;
		this.dialog = dialog;
	}
	
	@Override
	public void run() {
		try {

			dialog.dismiss();

		} catch (Exception e) {

			e.printStackTrace();

		}

	}
}
