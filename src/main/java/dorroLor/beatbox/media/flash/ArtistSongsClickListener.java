/*
 * Used as the Songs button handler while the artist list is shown; it reaches the library through
 * LoadArtistsThread and calls GetSongs with five empty strings and position 0.
 */
package dorroLor.beatbox.media.flash;

import android.view.View;

class ArtistSongsClickListener implements View.OnClickListener {
    final ArtistsLoadedRunnable parent;

    ArtistSongsClickListener(ArtistsLoadedRunnable artistsLoadedRunnable) {
        parent = artistsLoadedRunnable;
    }

    @Override
    public void onClick(View v) {
        try {
            parent.parent.library.GetSongs("", "", "", "", "", 0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
