/*
 * Dismisses the delete confirmation on the UI thread; DeleteAudioThread posts it after both
 * success and failure.
 */
package dorroLor.beatbox.media.flash;

import android.app.Dialog;

class DismissDialogRunnable5 implements Runnable {
	final DeleteAudioThread owner;
	private final Dialog dialog;
	DismissDialogRunnable5(DeleteAudioThread owner, Dialog dialog){
		this.owner = owner;
		this.dialog = dialog;
	}
	
	public void run() {
		dialog.dismiss();
	}
}
