package dorroLor.beatbox.media.flash;

import android.app.Dialog;
import android.database.Cursor;

/**
 * Deletes the song at the cursor's current row on a background thread, using the row's _id.
 */
class DeleteSongThread extends Thread {

	final DeleteConfirmClickListener confirmListener;
	private final Dialog dialog;
	private final Cursor cursor;

	DeleteSongThread(DeleteConfirmClickListener confirmListener,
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
			int[] listItemId = { Integer.parseInt(deleteSongId) };
			AudioQueryHelper.deleteSongs(MediaLibraryUI.globalContext, listItemId);
			// The dialog is closed through MediaLibraryUI.mHandler on the UI thread. If anything
			// above throws, the dialog is closed and an error message is shown instead.
			MediaLibraryUI.mHandler.post(new DismissDialogRunnable2(this, dialog));
			AudioQueryHelper.showMessage(MediaLibraryUI.mHandler,
					"Audio file deleted successfully.");
		} catch (Exception e) {
			e.printStackTrace();
			MediaLibraryUI.mHandler.post(new DismissDialogRunnable2(this, dialog));
			AudioQueryHelper.showMessage(MediaLibraryUI.mHandler,
					"Failed to delete audio file.");
		}
	}
}
