/*
 * Runnable that PlaylistLoadThread posts first to show a loading progress dialog, stored in the
 * shared MediaLibraryUI.ScannerDialog.
 */
package dorroLor.beatbox.media.flash;

import android.app.ProgressDialog;

class ScannerShowRunnable implements Runnable {
	final PlaylistLoadThread loadThread;
	
	ScannerShowRunnable(PlaylistLoadThread loadThread){
		this.loadThread = loadThread;
	}
	
	@Override
	public void run() {
		try {
			// A new dialog is created when none exists or the existing one is hidden, so an
			// already visible dialog is reused rather than stacked.
			if (MediaLibraryUI.ScannerDialog != null
					&& !MediaLibraryUI.ScannerDialog.isShowing()
					|| MediaLibraryUI.ScannerDialog == null)
				MediaLibraryUI.ScannerDialog = ProgressDialog.show(Main_YouTube.globalContext,
						"",
						"Loading Playlists.\nPlease wait... ", true);
		} catch (Exception e) {
			if (!BoomService.isLoggable)
				e.printStackTrace();
		}

	}
}
