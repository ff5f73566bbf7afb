/*
 * Opens the playlist view after saving the toolbar's horizontal scroll offsets into the static
 * MediaLibraryUI.ScrollX and ScrollY, the same steps as the genres button.
 */
package dorroLor.beatbox.media.flash;

import android.view.View;

class PlaylistsClickListener implements View.OnClickListener {
    final MediaLibraryUI library;

    PlaylistsClickListener(MediaLibraryUI library0) {
        library = library0;
    }

    @Override
    public void onClick(View v) {
        try {
            library.hScrollView_ToolBar.computeScroll();
            MediaLibraryUI.ScrollX = library.hScrollView_ToolBar.getScrollX();
            MediaLibraryUI.ScrollY = library.hScrollView_ToolBar.getScrollY();
            library.GetPlaylists(0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
