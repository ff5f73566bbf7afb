/*
 * Back button on the playlist items page. It starts a GoBackThread so that
 * owner.getYouTubePlaylists runs off the UI thread.
 */
package dorroLor.beatbox.media.flash;

import android.view.View;

class GoBackClick implements View.OnClickListener {
    final PlaylistItemsUiUpdater parent;

    GoBackClick(PlaylistItemsUiUpdater parent) {
        this.parent = parent;
    }

    public void onClick(View v) {
        GoBackThread goBackThread = new GoBackThread(this);
        goBackThread.start();
    }
}
