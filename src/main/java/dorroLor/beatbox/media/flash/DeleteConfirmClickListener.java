/*
 * Confirm-button handler for the delete dialog opened from SongContextMenuListener. Each click
 * starts a fresh DeleteSongThread with the stored cursor and dialog, which keeps the delete off
 * the UI thread; that thread later posts the dialog's dismissal.
 */
package dorroLor.beatbox.media.flash;

import android.app.Dialog;
import android.database.Cursor;
import android.view.View;
import android.view.View.OnClickListener;

class DeleteConfirmClickListener implements OnClickListener {

	final SongContextMenuListener contextMenuListener;
	private final Cursor cursor;
	private final Dialog dialog;

	DeleteConfirmClickListener(SongContextMenuListener contextMenuListener,
			Cursor cursor, Dialog dialog) {
		this.contextMenuListener = contextMenuListener;
		this.cursor = cursor;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		DeleteSongThread deleteThread = new DeleteSongThread(this, cursor, dialog);
		deleteThread.start();
	}
}
