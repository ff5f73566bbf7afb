/*
 * Dismisses a dialog when run, posted by GenreDeleteThread to the UI handler after deleting.
 */
package dorroLor.beatbox.media.flash;

import android.app.Dialog;

//A runnable that dismisses the given dialog
class DismissDialogTask implements Runnable {

	final GenreDeleteThread owner;
	private final Dialog dialog;

	DismissDialogTask(GenreDeleteThread owner, Dialog dialog)
	{
		this.owner=owner;
		this.dialog=dialog;
	}

	@Override
	public void run() 
	{
		dialog.dismiss();								
	}
}
