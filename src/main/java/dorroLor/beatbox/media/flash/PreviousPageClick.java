/*
 * Previous-page button for playlist items. It asks the owner for the page named by the previous
 * token of Main_YouTube.playlistsResponse.
 */
package dorroLor.beatbox.media.flash;

import android.view.View;

class PreviousPageClick implements View.OnClickListener {
    final PlaylistItemsUiUpdater parent;
    private final String playlistId;

    PreviousPageClick(PlaylistItemsUiUpdater parent, String playlistId) {
        this.parent = parent;
        this.playlistId = playlistId;
    }

    public void onClick(View v) {
        try {

            // Without a previous token nothing changes. Otherwise the counter drops first, so page
            // 3 becomes 2 before the earlier page is requested and labelled.
            if (Main_YouTube.playlistsResponse.getPrevPageToken() != null) {
                Main_YouTube.pageNumTracker = Main_YouTube.pageNumTracker - 1;
                parent.youTubeScreen.owner.getYouTubePlaylistItems(playlistId, Main_YouTube.playlistsResponse.getPrevPageToken(), false, true);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
