/*
 * Posted to Main_YouTube.mHandler after a delete call returns without error. It closes the confirm
 * dialog and drops the deleted video from the list on screen.
 */
package dorroLor.beatbox.media.flash;

import android.app.Dialog;

class RemoveItemRunnable implements Runnable {
    final DeleteFromPlaylistThread parent;
    private final Dialog killDialog;
    private final PlaylistItem2 song;


    RemoveItemRunnable(DeleteFromPlaylistThread parent, Dialog killDialog, PlaylistItem2 song) {
        this.parent = parent;
        this.killDialog = killDialog;
        this.song = song;
    }

    public void run() {
        try {
            // The dismiss comes first and sits outside the inner try, so the dialog closes even if
            // the adapter update below fails.
            killDialog.dismiss();

            // Five parent hops reach PlaylistItemsUiUpdater. The adapter is taken from the list
            // view at run time, and notifyDataSetChanged redraws the rows after the removal.
            try {
                ((SongListAdapter) parent.parent.parent.parent.parent.youTubeScreen.owner.lstYouTubeSongs.getAdapter()).remove(song);
                ((SongListAdapter) parent.parent.parent.parent.parent.youTubeScreen.owner.lstYouTubeSongs.getAdapter()).notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            if (!BoomService.isLoggable) {
                e.printStackTrace();
            }
        }
    }
}
