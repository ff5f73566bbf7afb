package dorroLor.beatbox.media.flash;

import android.app.Dialog;
import android.database.Cursor;

class DeleteAlbumThread extends Thread {
	final DeleteAlbumClickListener clickListener;
	private final Cursor cursor;
	private final Dialog dialog;
	DeleteAlbumThread(DeleteAlbumClickListener pClickListener, Cursor pCursor, Dialog pDialog) {
		clickListener = pClickListener;
		cursor = pCursor;
		dialog = pDialog;
	}
	@Override
	public void run() {
		try {
			Cursor currentCur = ((MediaLibraryAdapter) clickListener.menuListener.longClickListener.updater.loader.activity.lstAlbums.getAdapter()).cursor;
			// The album id is read from the cursor's row at the time the thread runs, not at the
			// time of the tap.
			String albId = cursor
					.getString(cursor
							.getColumnIndex(android.provider.MediaStore.Audio.Albums._ID));
			Cursor songCur = MediaUtils.getSongsCursor(
					MediaLibraryUI.globalContext, "Album", albId, "", "", "", false);
			try {
			songCur.moveToFirst();
			// collect the audio ids of all tracks on the album
			int[] idArr = new int[songCur.getCount()];
			int counter = 0;
			do {
				try {
					// A row whose _id fails to parse is skipped and leaves a 0 at the end.
					// For example, three tracks with the second unparsable give [a, c, 0].
					idArr[counter] = Integer.parseInt(clickListener.menuListener.longClickListener.updater.loader.activity.getStringFromColumn(
							songCur, "_id"));
					counter = counter + 1;
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			} while (songCur.moveToNext());
			MediaUtils.deleteSongs(MediaLibraryUI.globalContext, idArr);
			} finally {
				songCur.close();
			}
			// Dismissal and the toast go through mHandler. Any earlier exception skips both.
			MediaLibraryUI.mHandler.post(new DismissDialogRunnable3(this, dialog));
			MediaUtils.showToast(MediaLibraryUI.mHandler, "Album deleted successfully.");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
