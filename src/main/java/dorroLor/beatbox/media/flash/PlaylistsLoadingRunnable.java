/*
 * Posted to the UI thread when a playlists load starts; it shares MediaLibraryUI.ScannerDialog
 * with the timeout and loaded runnables, which dismiss the dialog it creates, and the isShowing
 * check avoids stacking a second one.
 */
package dorroLor.beatbox.media.flash;

import android.app.ProgressDialog;

/**
 * Shows the "Loading Playlists" progress dialog unless one is already showing.
 */
class PlaylistsLoadingRunnable implements Runnable {
	final PlaylistLoaderThread2 loaderThread;

	PlaylistsLoadingRunnable(PlaylistLoaderThread2 loaderThread) {
		this.loaderThread = loaderThread;
	}

	@Override
	public void run() {
		try {
			if (MediaLibraryUI.ScannerDialog == null || !MediaLibraryUI.ScannerDialog.isShowing())
				MediaLibraryUI.ScannerDialog = ProgressDialog.show(Main_YouTube.globalContext, "",
						"Loading Playlists.\nPlease wait... ", true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
