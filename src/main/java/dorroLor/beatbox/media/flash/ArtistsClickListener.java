/*
 * Switches the library to the artist list when its view is clicked, by calling GetArtists with an
 * empty string and position 0, and printing any exception.
 */
package dorroLor.beatbox.media.flash;

import android.view.View;

class ArtistsClickListener implements View.OnClickListener {
    final MediaLibraryUI library;

    ArtistsClickListener(MediaLibraryUI library0) {
        library = library0;
    }

    @Override
    public void onClick(View v) {
        try {
            library.GetArtists("", 0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
