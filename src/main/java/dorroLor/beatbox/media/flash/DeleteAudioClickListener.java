/*
 * Starts a DeleteAudioThread for the cursor's current row when Yes is tapped on the delete
 * confirmation, so the deletion runs off the UI thread; that thread later dismisses the dialog.
 */
package dorroLor.beatbox.media.flash;

import android.app.Dialog;
import android.database.Cursor;
import android.view.View;

class DeleteAudioClickListener implements View.OnClickListener{

	final ContextMenuItemClickListener owner;
	private final Cursor cursor;
	private final Dialog dialog;
	DeleteAudioClickListener(ContextMenuItemClickListener owner, Cursor cursor, Dialog dialog){
		this.owner = owner;
		this.cursor = cursor;
		this.dialog = dialog;
	}
	
	public void onClick(View view) {
		DeleteAudioThread deleteThread = new DeleteAudioThread(this, cursor, dialog);
		deleteThread.start();
	}
	
}
