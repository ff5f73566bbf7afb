/*
 * Runs when Yes is tapped on the playlist-item removal confirmation. It starts a
 * RemoveFromPlaylistThread with the shared cursor, the dialog and the saved list position; that
 * thread deletes the entry and posts the list refresh.
 */
package dorroLor.beatbox.media.flash;

import android.app.Dialog;
import android.database.Cursor;
import android.view.View;

class RemoveFromPlaylistClickListener implements View.OnClickListener {

	final ContextMenuItemClickListener owner;
	private final Cursor cursor;
	private final Dialog dialog;
	private final int position;
	RemoveFromPlaylistClickListener(ContextMenuItemClickListener owner, Cursor cursor, Dialog dialog, int position){
		this.owner = owner;
		this.cursor = cursor;
		this.dialog = dialog;
		this.position = position;
	}
	
	public void onClick(View view) {
		RemoveFromPlaylistThread removeThread = new RemoveFromPlaylistThread(this, cursor, dialog, position);
		removeThread.start();
	}
	
}
