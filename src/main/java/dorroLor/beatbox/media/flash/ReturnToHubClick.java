/*
 * Logo action used when the items page was drawn with restore false. It calls owner.loadYouTubeHub
 * and logs any failure.
 */
package dorroLor.beatbox.media.flash;

import android.view.View;

class ReturnToHubClick implements View.OnClickListener {
    final PlaylistItemsUiUpdater parent;

    ReturnToHubClick(PlaylistItemsUiUpdater parent) {
        this.parent = parent;
    }

    public void onClick(View v) {
        try {
            parent.youTubeScreen.owner.loadYouTubeHub();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
