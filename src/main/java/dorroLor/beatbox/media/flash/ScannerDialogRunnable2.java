/*
 * Shows the album art scanner's progress dialog unless one is already showing, using whichever
 * context is available.
 */
package dorroLor.beatbox.media.flash;

import android.app.ProgressDialog;

class ScannerDialogRunnable2 implements Runnable {
	final AlbumArtScanTask task;

	ScannerDialogRunnable2(AlbumArtScanTask pTask) {
		task = pTask;
	}

	@Override
	public void run() {
		try {
			// True when no dialog exists or the existing one is hidden, so a visible dialog is
			// never stacked.
			if ((MediaLibraryUI.ScannerDialog != null && !MediaLibraryUI.ScannerDialog.isShowing()) || MediaLibraryUI.ScannerDialog == null) {
				// The library screen's context is preferred; with neither context set, no dialog
				// is made.
				if (MediaLibraryUI.globalContext != null) {
					MediaLibraryUI.ScannerDialog = ProgressDialog.show(MediaLibraryUI.globalContext, "Album Art Scanner", "Scanning for album arts.\nPlease wait... \n\nNote: You may touch outside this dialog to let this process continue in the background.", true, true);
				}else if (Preferences.context != null) {
					MediaLibraryUI.ScannerDialog = ProgressDialog.show(Preferences.context, "Album Art Scanner", "Scanning for album arts.\nPlease wait... \n\nNote: You may touch outside this dialog to let this process continue in the background.", true, true);
				}
				// A touch outside closes the dialog.
				if (MediaLibraryUI.ScannerDialog != null)
					MediaLibraryUI.ScannerDialog.setCanceledOnTouchOutside(true);
			}
		} catch (Exception ex) {
			if (!BoomService.isLoggable)
				ex.printStackTrace();
		}
	}

}
