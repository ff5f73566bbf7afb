package dorroLor.beatbox.media.flash;

import android.view.View;

/**
 * Switches the library to the full song list when its view is clicked, by calling GetSongs with
 * five empty strings and position 0.
 */
class SongsClickListener implements View.OnClickListener {
    final MediaLibraryUI library;

    SongsClickListener(MediaLibraryUI library0) {
        library = library0;
    }

    @Override
    public void onClick(View v) {
        try {
            library.GetSongs("", "", "", "", "", 0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
