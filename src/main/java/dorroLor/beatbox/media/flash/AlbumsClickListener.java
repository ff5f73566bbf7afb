/*
 * Switches the library to the album list when its view is clicked, by calling GetAlbums with an
 * empty string and a starting position of 0, and printing any exception.
 */
package dorroLor.beatbox.media.flash;

import android.view.View;

class AlbumsClickListener implements View.OnClickListener {
    final MediaLibraryUI library;

    AlbumsClickListener(MediaLibraryUI library0) {
        library = library0;
    }

    @Override
    public void onClick(View v) {
        try {
            library.GetAlbums("", 0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
