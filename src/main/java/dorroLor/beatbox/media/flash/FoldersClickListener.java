/*
 * Switches the library to its folder view when its view is clicked, by calling GetFolders with an
 * empty string and position 0.
 */
package dorroLor.beatbox.media.flash;

import android.view.View;

class FoldersClickListener implements View.OnClickListener {
    final MediaLibraryUI library;

    FoldersClickListener(MediaLibraryUI library0) {
        library = library0;
    }

    @Override
    public void onClick(View v) {
        try {
            library.GetFolders("", 0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
