/*
 * Handles the Yes button of the playlist delete confirmation. Each click starts a
 * PlaylistDeleteThread with the playlist cursor and the dialog, which keeps the delete off the
 * click thread.
 */
package dorroLor.beatbox.media.flash;

import android.app.Dialog;
import android.database.Cursor;
import android.view.View;

class PlaylistDeleteConfirmListener implements View.OnClickListener {
	private final Cursor cursor;
	private final Dialog dialog;
	final PlaylistMenuItemClickListener owner;

	PlaylistDeleteConfirmListener(PlaylistMenuItemClickListener owner, Cursor playListCursor, Dialog checkedDialog) {
		this.owner = owner;
		this.cursor = playListCursor;
		this.dialog = checkedDialog;
	}

	@Override
	public void onClick(View view2) {
		// Start deleting thread
		new PlaylistDeleteThread(this, cursor, dialog).start();
	}
}
