/*
 * Confirm-button handler for the artist song delete dialog. Each click starts a new
 * DeleteArtistSongThread with the stored cursor and dialog, so the delete runs off the UI thread,
 * and the dialog stays open until that thread posts its dismissal.
 */
package dorroLor.beatbox.media.flash;

import android.app.Dialog;
import android.database.Cursor;
import android.view.View;
import android.view.View.OnClickListener;

class ArtistDeleteConfirmClickListener implements OnClickListener {

	final ArtistSongContextMenuListener contextMenuListener;
	private final Cursor cursor;
	private final Dialog dialog;

	ArtistDeleteConfirmClickListener(ArtistSongContextMenuListener contextMenuListener,
			Cursor cursor, Dialog dialog) {
		this.contextMenuListener = contextMenuListener;
		this.cursor = cursor;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		DeleteArtistSongThread deleteThread = new DeleteArtistSongThread(this, cursor,
				dialog);
		deleteThread.start();
	}
}
