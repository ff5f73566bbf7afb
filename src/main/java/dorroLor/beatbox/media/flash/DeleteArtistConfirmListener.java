/*
 * Handles Yes on the artist delete confirmation by starting a DeleteArtistSongsThread with the
 * artist cursor and the dialog, so the song lookup and deletion run on a separate thread instead
 * of in the click callback.
 */
package dorroLor.beatbox.media.flash;

import android.app.Dialog;
import android.database.Cursor;
import android.view.View;

class DeleteArtistConfirmListener implements View.OnClickListener {
    private final Cursor cursor;
    private final Dialog dialog;
    final ArtistContextMenuListener parent;

    DeleteArtistConfirmListener(ArtistContextMenuListener artistContextMenuListener, Cursor cursor,
                                Dialog dialog) {
        parent = artistContextMenuListener;
        this.cursor = cursor;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        new DeleteArtistSongsThread(this, cursor, dialog).start();
    }
}
