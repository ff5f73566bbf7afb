/*
 * Deletes every song by one artist on a background thread. It reads the artist's _id from the
 * given cursor, queries that artist's songs, and collects their ids into an int array. It passes
 * the array to MediaUtils.deleteSongs, then posts the dialog dismissal to MediaLibraryUI.mHandler
 * and reports success through the same handler.
 */
package dorroLor.beatbox.media.flash;

import android.app.Dialog;
import android.database.Cursor;

class DeleteArtistSongsThread extends Thread {
    private final Cursor cursor;
    private final Dialog dialog;
    final DeleteArtistConfirmListener parent;

    DeleteArtistSongsThread(DeleteArtistConfirmListener deleteArtistConfirmListener, Cursor cursor,
                            Dialog dialog) {
        parent = deleteArtistConfirmListener;
        this.cursor = cursor;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        try {
            // Five parent steps lead from this listener to LoadArtistsThread: confirm listener,
            // context-menu listener, long-click listener, loaded runnable, then the thread itself.
            Cursor c1 = ((ArtistCursorAdapter) parent.parent.parent.parent.parent.
                    library.lstArtists.getAdapter()).getCursor();
            // The field cursor is read here; the song cursor declared on the next line takes over
            // the name cursor from then on.
            String ID = cursor.getString(cursor.getColumnIndex("_id"));
            Cursor cursor = MediaUtils.getSongsCursor(MediaLibraryUI.globalContext, "Artist", "", "",
                    "", ID, false);
            cursor.moveToFirst();
            // The array is sized to the song count. An id that fails to parse is skipped without
            // advancing i, so each skipped row leaves a trailing 0 in the array.
            int[] IdList = new int[cursor.getCount()];
            int i = 0;
            do {
                try {
                    IdList[i] = Integer.parseInt(parent.parent.parent.parent.parent
                            .library.getStringFromColumn(cursor, "_id"));
                    i++;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } while (cursor.moveToNext());
            cursor.close();
            MediaUtils.deleteSongs(MediaLibraryUI.globalContext, IdList);
            // The dismissal is posted to the handler rather than run here, because this code runs
            // on the background thread.
            MediaLibraryUI.mHandler.post(new DismissDialogRunnable(this, dialog));
            MediaUtils.showMessage(MediaLibraryUI.mHandler, "Artist songs deleted successfully.");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
