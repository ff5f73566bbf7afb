package dorroLor.beatbox.media.flash;

import android.app.Dialog;

/**
 * Dismisses the delete confirmation dialog; DeleteArtistSongsThread posts it to
 * MediaLibraryUI.mHandler so the dismissal runs on the handler's thread.
 */
class DismissDialogRunnable implements Runnable {
    private final Dialog dialog;
    private final DeleteArtistSongsThread parent;

    DismissDialogRunnable(DeleteArtistSongsThread deleteArtistSongsThread, Dialog dialog) {
        parent = deleteArtistSongsThread;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.dismiss();
    }
}
