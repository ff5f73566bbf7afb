/*
 * Logo action used when the items page was drawn with restore true. It calls
 * owner.getYouTubePlaylists with an empty token on the UI thread and logs any failure.
 */
package dorroLor.beatbox.media.flash;

import android.view.View;

class ReloadPlaylistsClick implements View.OnClickListener {
    final PlaylistItemsUiUpdater parent;

    ReloadPlaylistsClick(PlaylistItemsUiUpdater parent) {
        this.parent = parent;
    }

    public void onClick(View v) {

        try {
            parent.youTubeScreen.owner.getYouTubePlaylists("", false);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
