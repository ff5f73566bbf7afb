/*
 * Used as the Albums button handler while the artist list is shown; it reaches the library through
 * LoadArtistsThread and calls GetAlbums with an empty string and position 0.
 */
package dorroLor.beatbox.media.flash;

import android.view.View;

class ArtistAlbumsClickListener implements View.OnClickListener {
    final ArtistsLoadedRunnable parent;

    ArtistAlbumsClickListener(ArtistsLoadedRunnable artistsLoadedRunnable) {
        parent = artistsLoadedRunnable;
    }

    @Override
    public void onClick(View v) {
        try {
            // parent.parent is the LoadArtistsThread that loaded the artists, and its library
            // field is the screen to update.
            parent.parent.library.GetAlbums("", 0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
