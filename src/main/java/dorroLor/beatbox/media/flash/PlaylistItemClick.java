/*
 * Handles a tap on a row of the playlist list according to the kind of row.
 */
package dorroLor.beatbox.media.flash;

import android.view.View;
import android.widget.AdapterView;

class PlaylistItemClick implements AdapterView.OnItemClickListener {
    final PlaylistItemsUiUpdater parent;

    PlaylistItemClick(PlaylistItemsUiUpdater parent) {
        this.parent = parent;
    }

    public void onItemClick(AdapterView<?> parentX, View view, int index, long mlong) {
        try {

            PlaylistItem2 Song = (PlaylistItem2) parentX.getItemAtPosition(index);
            // A row with a video id is played from its position. A row without one is navigation:
            // a title of "..." (any case) calls getYouTubePlaylists, and any other title uses the
            // item id as a playlist id and asks for its items with an empty page token.
            if (Song.getVideoId() != null) {
                parent.youTubeScreen.owner.playYouTubeSongs(Song, index, false);
            } else {
                if (Song.getTitle().equalsIgnoreCase("...")) {
                    parent.youTubeScreen.owner.getYouTubePlaylists("", false);
                } else {
                    parent.youTubeScreen.owner.getYouTubePlaylistItems(Song.getItemId(), "", false, true);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
