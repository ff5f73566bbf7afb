/*
 * Deletes the song at the cursor's current row on a background thread. It reads the row's _id and
 * passes it as a one-element array to AudioQueryHelper.deleteSongs. The dialog dismissal and the
 * result message both go through MediaLibraryUI.mHandler, because Android views must be touched on
 * the UI thread.
 */
package dorroLor.beatbox.media.flash;

import android.app.Dialog;
import android.database.Cursor;

class DeleteArtistSongThread extends Thread {

	final ArtistDeleteConfirmClickListener confirmListener;
	private final Dialog dialog;
	private final Cursor cursor;

	DeleteArtistSongThread(ArtistDeleteConfirmClickListener confirmListener,
			Cursor cursor, Dialog dialog) {
		this.confirmListener = confirmListener;
		this.cursor = cursor;
		this.dialog = dialog;
	}

	@Override
	public void run() {
		try {
			int colIndex = this.cursor.getColumnIndexOrThrow("_id");
			String deleteSongId = this.cursor.getString(colIndex);
			// A non-numeric _id makes parseInt throw before deleteSongs runs, so nothing is
			// deleted and the failure message is shown.
			int[] listItemId = { Integer.parseInt(deleteSongId) };
			AudioQueryHelper.deleteSongs(MediaLibraryUI.globalContext, listItemId);
			// Dismissal is posted to MediaLibraryUI.mHandler for the UI thread. After any
			// exception the dialog is dismissed and an error message is shown instead.
			MediaLibraryUI.mHandler.post(new DismissArtistDialogRunnable(this, dialog));
			AudioQueryHelper.showMessage(MediaLibraryUI.mHandler,
					"Audio file deleted successfully.");
		} catch (Exception e) {
			e.printStackTrace();
			MediaLibraryUI.mHandler.post(new DismissArtistDialogRunnable(this, dialog));
			AudioQueryHelper.showMessage(MediaLibraryUI.mHandler,
					"Failed to delete audio file.");
		}
	}
}
