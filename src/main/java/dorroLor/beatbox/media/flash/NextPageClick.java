/*
 * Next-page button for playlist items. It asks the owner for the page named by the next token of
 * Main_YouTube.playlistsResponse.
 */
package dorroLor.beatbox.media.flash;

import android.view.View;

class NextPageClick implements View.OnClickListener {
    final PlaylistItemsUiUpdater parent;
    private final String playlistId;

    NextPageClick(PlaylistItemsUiUpdater parent, String playlistId) {
        this.parent = parent;
        this.playlistId = playlistId;
    }

    public void onClick(View v) {
        try {
            // With no next token the click does nothing, not even to the counter. Otherwise the
            // counter is raised first, so on page 2 it reads 3 by the time the new page is
            // labelled.
            if (Main_YouTube.playlistsResponse.getNextPageToken() != null) {
                Main_YouTube.pageNumTracker = Main_YouTube.pageNumTracker + 1;
                parent.youTubeScreen.owner.getYouTubePlaylistItems(playlistId, Main_YouTube.playlistsResponse.getNextPageToken(), false, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
