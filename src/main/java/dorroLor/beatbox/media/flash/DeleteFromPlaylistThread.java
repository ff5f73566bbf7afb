/*
 * Performs the playlist delete off the UI thread, then posts RemoveItemRunnable to
 * Main_YouTube.mHandler so the dialog and the list are updated there.
 */
package dorroLor.beatbox.media.flash;

import android.app.Dialog;

class DeleteFromPlaylistThread extends Thread {
    final ConfirmDeleteClick parent;
    private final String playlistId;
    private final PlaylistItem2 song;
    private final Dialog killDialog;

    DeleteFromPlaylistThread(ConfirmDeleteClick parent, String playlistId, PlaylistItem2 song, Dialog killDialog) {
        this.parent = parent;
        this.playlistId = playlistId;
        this.song = song;
        this.killDialog = killDialog;
    }

    public void run() {
        try {

            // Four parent hops lead from ConfirmDeleteClick through ContextMenuItemClick and
            // ContextMenuLongClick to PlaylistItemsUiUpdater. If this call throws, the post below
            // is skipped and the dialog stays open.
            parent.parent.parent.parent.youTubeScreen.owner.deleteFromYouTubePlaylist(playlistId, song.getItemId(), song.getVideoId());
            Main_YouTube.mHandler.post(new RemoveItemRunnable(this, killDialog, song));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
