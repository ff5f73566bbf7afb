/*
 * Queries the MediaStore artist table on a background thread, returning all columns sorted by
 * artist name ascending. It posts the resulting cursor, with the filter and position, to
 * MediaLibraryUI.mHandler as an ArtistsLoadedRunnable, which builds the view.
 */
package dorroLor.beatbox.media.flash;

import android.database.Cursor;
import android.provider.MediaStore;

class LoadArtistsThread extends Thread {
    private final String filter;
    private final int position;
    final MediaLibraryUI library;

    LoadArtistsThread(MediaLibraryUI library0, String filter0, int position0) {
        library = library0;
        filter = filter0;
        position = position0;
    }

    @Override
    public void run() {
        try {
            // The filter is not part of this query; it is only carried to the runnable, which
            // stores it in the saved view state.
            Cursor cursor = library.getContentResolver().query(
                    MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI, null, null, null, "artist ASC");
            MediaLibraryUI.mHandler.post(new ArtistsLoadedRunnable(this, filter, cursor, position));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
