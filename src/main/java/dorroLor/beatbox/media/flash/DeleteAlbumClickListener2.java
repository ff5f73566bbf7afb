/*
 * The confirmation's Yes button starts a DeleteAlbumThread2 with the album cursor and the dialog.
 * The track lookup and deletion therefore happen off the UI thread, and that thread later
 * dismisses the dialog through the handler.
 */
package dorroLor.beatbox.media.flash;

import android.app.Dialog;
import android.database.Cursor;
import android.view.View;

class DeleteAlbumClickListener2 implements View.OnClickListener {
	private final Cursor albumCursor;
	final AlbumMenuClickListener albumMenuClickListener;
	private final Dialog confirmDialog;

	DeleteAlbumClickListener2(AlbumMenuClickListener albumMenuClickListener, Cursor cursor, Dialog confirmDialog) {
		this.albumMenuClickListener = albumMenuClickListener;
		albumCursor = cursor;
		this.confirmDialog = confirmDialog;
	}

	@Override
	public void onClick(View arg0) {
		new DeleteAlbumThread2(this, albumCursor, confirmDialog).start();
	}
}
