/*
 * Deletes the chosen audio file on a background thread and then updates the song list. After the
 * delete attempt it posts DialogDismisser, reports the outcome through MediaUtils.showMessage and
 * removes the file's cache entry. It then reloads the list rows from CacheDatabase and posts
 * SongListRefresher, which reselects the stored position.
 */
package dorroLor.beatbox.media.flash;

import android.app.Dialog;
import android.database.Cursor;

import java.io.File;

class FileDeleteThread extends Thread {
	private final File file;
	private final Cursor cursor;
	private final Dialog dialog;
	private final int position;
	final DeleteClickListener parent;

	FileDeleteThread(final DeleteClickListener deleteClickListener, final File targetFile, final Cursor songCursor, final Dialog confirmDialog, final int selectedPosition) {
		parent = deleteClickListener;
		file = targetFile;
		cursor = songCursor;
		dialog = confirmDialog;
		position = selectedPosition;
	}

	@Override
	public void run() {
		try {
			// If the file no longer exists, nothing happens and the confirmation dialog is not
			// dismissed.
			if (file.exists()) {
				final boolean bRet = file.delete();

				// Posted whether or not the delete succeeded, so the dialog closes in both cases.
				MediaLibraryUI.mHandler.post(new DialogDismisser(this, dialog));

				if (bRet) {
					MediaUtils.showMessage(MediaLibraryUI.mHandler, "File successfully deleted.");

					// remove the deleted file's entry
					CacheDatabase.removeEntry(MediaLibraryUI.globalContext, parent.parent.parent.parent.holder.activity.getStringFromColumn(cursor, "FilePath"));

					// A failure while reopening or querying the cache is only printed; the file
					// stays deleted and the list keeps its old rows.
					try {
						// refresh list control
						CacheDatabase.open(BoomService.globalContext);
						// Reloads only rows with isYouTubeCache=0. An empty result is handed on too,
						// so deleting the last file empties the list.
						final Cursor c = CacheDatabase.query(MediaLibraryUI.globalContext, "Select * From LastPlayedMedia Where isYouTubeCache=0");

						if (c != null) {
							MediaLibraryUI.mHandler.post(new SongListRefresher(this, c, position));
						} else {
							MediaUtils.showMessage(MediaLibraryUI.mHandler, "Could not refresh Playlist.");
						}
					} catch (final Exception e) {
						e.printStackTrace();
					}

				} else {
					MediaUtils.showMessage(MediaLibraryUI.mHandler, "File was not deleted please try again.");
				}
			}
		} catch (final NumberFormatException e) {
			e.printStackTrace();
		} catch (final IllegalArgumentException e) {
			e.printStackTrace();
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

}
