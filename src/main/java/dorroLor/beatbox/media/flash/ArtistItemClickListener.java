/*
 * Opens the albums of the tapped artist: it moves the artist list's cursor to the tapped row,
 * reads that row's _id and passes it to GetAlbumsForArtist with position 0.
 */
package dorroLor.beatbox.media.flash;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

class ArtistItemClickListener implements AdapterView.OnItemClickListener {
    final ArtistsLoadedRunnable parent;

    ArtistItemClickListener(ArtistsLoadedRunnable artistsLoadedRunnable) {
        parent = artistsLoadedRunnable;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        Cursor cursor = ((ArtistCursorAdapter) parent.parent.library
                .lstArtists.getAdapter()).getCursor();

        // Throws if the cursor has no _id column. With no catch here, that exception propagates to
        // the list's click dispatch.
        int ID = cursor.getColumnIndexOrThrow("_id");
        cursor.moveToPosition(position);
        parent.parent.library.GetAlbumsForArtist(cursor.getString(ID), 0);
    }
}
