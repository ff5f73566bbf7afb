/*
 * Tracks the artist list's scroll state. It sets the shared static MediaLibraryUI.mBusy to true
 * while the list is touch-scrolled (state 1) or flinging (state 2), and to false when idle (state
 * 0). On idle it also saves the current position, so the artist list can be reopened at the same
 * place.
 */
package dorroLor.beatbox.media.flash;

import android.widget.AbsListView;

class ArtistScrollListener implements AbsListView.OnScrollListener {
    final ArtistsLoadedRunnable parent;
    /**
     * Set from getScrollY() on every scroll callback.
     */
    int scrollY;

    ArtistScrollListener(ArtistsLoadedRunnable artistsLoadedRunnable) {
        parent = artistsLoadedRunnable;
        scrollY = 0;
    }

    @Override
    public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
        scrollY = arg0.getScrollY();
    }

    @Override
    public void onScrollStateChanged(AbsListView arg0, int scrollState) {
        switch (scrollState) {
            case 0:
                try {
                    MediaLibraryUI.mBusy = false;
                    try {
                        // When idle, saves the list's first visible row.
                        parent.parent.library.saveActivityState(true, "GetArtists",
                                null, arg0.getFirstVisiblePosition());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case 1:
                try {
                    MediaLibraryUI.mBusy = true;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case 2:
                try {
                    MediaLibraryUI.mBusy = true;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
        }
    }
}
