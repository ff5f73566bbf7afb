/*
 * Shows the shared "Loading Playlist Items" progress dialog in MediaLibraryUI.ScannerDialog unless
 * one is already on screen, so repeated posts do not stack dialogs.
 */
package dorroLor.beatbox.media.flash;

import android.app.ProgressDialog;

class ShowLoadingDialogRunnable implements Runnable {
    final PlaylistLoaderThread youTubeScreen;

    ShowLoadingDialogRunnable(PlaylistLoaderThread youTubeScreen) {
        this.youTubeScreen = youTubeScreen;
    }

    public void run() {
        try {
            if (MediaLibraryUI.ScannerDialog != null) {
                if (!MediaLibraryUI.ScannerDialog.isShowing()) {
                    // A dialog that exists but is not showing is replaced by a new one.
                    // PlaylistItemsUiUpdater dismisses this same field when the page is drawn.
                    MediaLibraryUI.ScannerDialog = ProgressDialog.show(Main_YouTube.globalContext, "",
                            "Loading Playlist Items.\nPlease wait... ", true);
                }
            } else {
                MediaLibraryUI.ScannerDialog = ProgressDialog.show(Main_YouTube.globalContext, "",
                        "Loading Playlist Items.\nPlease wait... ", true);
            }

        } catch (Exception e) {
            if (!BoomService.isLoggable) {
                e.printStackTrace();
            }
        }
    }
}
