/*
 * Handles the Yes button of the remove-from-playlist confirmation by starting a
 * DeleteFromPlaylistThread. The dialog stays open here and is closed later by RemoveItemRunnable
 * once the delete call returns.
 */
package dorroLor.beatbox.media.flash;

import android.app.Dialog;
import android.view.View;

class ConfirmDeleteClick implements View.OnClickListener {
    final ContextMenuItemClick parent;
    private final String playlistId;
    private final PlaylistItem2 song;
    private final Dialog killDialog;

    ConfirmDeleteClick(ContextMenuItemClick parent, String playlistId, PlaylistItem2 song, Dialog killDialog) {
        this.parent = parent;
        this.playlistId = playlistId;
        this.song = song;
        this.killDialog = killDialog;
    }

    public void onClick(View d) {

        // The delete runs on its own thread, so this click handler returns at once.
        DeleteFromPlaylistThread myDel = new DeleteFromPlaylistThread(this, playlistId, song, killDialog);
        myDel.start();
    }
}
