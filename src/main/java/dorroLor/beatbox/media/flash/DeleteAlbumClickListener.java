/*
 * Yes-button handler of the album delete confirmation that hands the album cursor and dialog to a
 * new DeleteAlbumThread, keeping the deletion off the main thread.
 */
package dorroLor.beatbox.media.flash;

import android.app.Dialog;
import android.database.Cursor;
import android.view.View;
import android.view.View.OnClickListener;

class DeleteAlbumClickListener implements OnClickListener {
	final AlbumContextMenuListener menuListener;
	private final Cursor cursor;
	private final Dialog dialog;
	DeleteAlbumClickListener(AlbumContextMenuListener pMenuListener, Cursor pCursor, Dialog pDialog) {
		menuListener = pMenuListener;
		cursor = pCursor;
		dialog = pDialog;
	}
	@Override
	public void onClick(View v) {
		new DeleteAlbumThread(this, cursor, dialog).start();
	}
}
