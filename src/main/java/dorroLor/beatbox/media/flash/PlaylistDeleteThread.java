package dorroLor.beatbox.media.flash;

import android.app.Dialog;
import android.database.Cursor;
import android.provider.MediaStore;

class PlaylistDeleteThread extends Thread {
	private final Cursor cursor;
	private final Dialog dialog;
	final PlaylistDeleteConfirmListener owner;

	PlaylistDeleteThread(PlaylistDeleteConfirmListener owner, Cursor playListCursor, Dialog checkedDialog) {
		super();
		this.owner = owner;
		this.cursor = playListCursor;
		this.dialog = checkedDialog;
	}

	@Override
	public void run() {
		try {
			// Read on the worker thread. The id comes from whatever row the cursor is on when the
			// thread runs.
			String selectedId = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Playlists._ID));

			// Delete the selected playlist
			MediaUtils.deletePlaylist(MediaLibraryUI.globalContext, Integer.parseInt(selectedId));

			// Dismiss the delete playlist dialog
			MediaLibraryUI.mHandler.post(new PlaylistDeleteDismissTask(this, dialog));
			// Reached only if the delete did not throw. On failure the catch block dismisses the
			// dialog and shows its own message.
			MediaUtils.showMessage(MediaLibraryUI.mHandler, "Playlist deleted successfully.");
		} catch (Exception e) {
			e.printStackTrace();
			MediaLibraryUI.mHandler.post(new PlaylistDeleteDismissTask(this, dialog));
			MediaUtils.showMessage(MediaLibraryUI.mHandler, "Playlist could not be deleted.");
		}
	}
}
