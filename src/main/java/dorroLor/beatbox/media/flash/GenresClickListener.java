/*
 * Opens the genre list. It first saves the toolbar's current horizontal scroll offsets into the
 * static MediaLibraryUI.ScrollX and ScrollY, then calls GetGenres(0).
 */
package dorroLor.beatbox.media.flash;

import android.view.View;

class GenresClickListener implements View.OnClickListener {
    final MediaLibraryUI library;

    GenresClickListener(MediaLibraryUI library0) {
        library = library0;
    }

    @Override
    public void onClick(View v) {
        try {
            // computeScroll settles any running scroll animation, so the offsets read next are
            // current.
            library.hScrollView_ToolBar.computeScroll();
            MediaLibraryUI.ScrollX = library.hScrollView_ToolBar.getScrollX();
            MediaLibraryUI.ScrollY = library.hScrollView_ToolBar.getScrollY();
            library.GetGenres(0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
