package dorroLor.beatbox.media.flash;

import android.app.Dialog;
import android.database.Cursor;
import android.provider.MediaStore;

/**
 * Deletes every track of the album albumCursor currently points to, then closes the confirmation
 * dialog.
 */
class DeleteAlbumThread2 extends Thread {
	private final Cursor albumCursor;
	final DeleteAlbumClickListener2 deleteClickListener;
	private final Dialog confirmDialog;

	DeleteAlbumThread2(DeleteAlbumClickListener2 deleteClickListener, Cursor cursor, Dialog confirmDialog) {
		this.deleteClickListener = deleteClickListener;
		albumCursor = cursor;
		this.confirmDialog = confirmDialog;
	}

	@Override
	public void run() {
		try {
			MediaLibraryAdapter adapter = (MediaLibraryAdapter) deleteClickListener.albumMenuClickListener
					.albumLongClickListener.albumTab.owner.activity.lstAlbums
					.getAdapter();
			Cursor thisAlbum = adapter.cursor;
			int idIndex = albumCursor
					.getColumnIndex(MediaStore.Audio.Albums._ID);
			String thisAlbumId = albumCursor.getString(idIndex);
			Cursor albumTracks = MediaUtils.queryAudio(
					MediaLibraryUI.globalContext, "Album", thisAlbumId, "", "",
					"", false);
			albumTracks.moveToFirst();
			// One slot per track; a row whose _id fails to parse is skipped without advancing
			// i, so trailing slots keep the default 0. An empty album gives an empty array.
			int[] idsToDelete = new int[albumTracks.getCount()];
			int i = 0;
			// collect the audio ids of every track on the album
			do {
				try {
					idsToDelete[i] = Integer
							.parseInt(deleteClickListener.albumMenuClickListener
									.albumLongClickListener.albumTab.owner.activity.getStringFromColumn(
											albumTracks,
											"_id"));
					i++;
				} catch (Exception e) {
					e.printStackTrace();
				}
			} while (albumTracks.moveToNext());
			albumTracks.close();
			MediaUtils.deleteAudio(MediaLibraryUI.globalContext, idsToDelete);
			// The dismissal is posted to mHandler rather than called from this worker thread.
			MediaLibraryUI.mHandler.post(new DismissDialogRunnable4(this, confirmDialog));
			MediaUtils.showMessage(MediaLibraryUI.mHandler,
					"Album deleted successfully.");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
