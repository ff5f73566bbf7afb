/*
 * Shows the indeterminate media scanner progress dialog unless one is already showing, then starts
 * a timer whose task later posts a stop to the UI handler.
 */
package dorroLor.beatbox.media.flash;

import android.app.ProgressDialog;

import java.util.Timer;

class ScannerDialogRunnable implements Runnable {
	ScannerDialogRunnable(
			NotificationThread notificationThread) {
	}
	@Override
	public void run() {
		// A new dialog is created when none exists or the stored one is hidden, and it replaces
		// the static reference.
		if (MediaLibraryUI.ScannerDialog != null && !MediaLibraryUI.ScannerDialog.isShowing()
				|| MediaLibraryUI.ScannerDialog == null) {
			MediaLibraryUI.ScannerDialog = ProgressDialog.show(
					MediaLibraryUI.globalContext, "Media Scanner",
					"Scanning Media folders.\nPlease wait... ", true);
		}
		Timer dialogTimer = new Timer();
		// The first tick comes after 60000 ms, then every 6000 ms until the stop runnable cancels
		// the task and timer.
		dialogTimer.scheduleAtFixedRate(new ScannerTimerTask(ScannerDialogRunnable.this, dialogTimer),
				60000, 6000);
	}
}
