/*
 * Runnable that dismisses the shared MediaLibraryUI.ScannerDialog and silently ignores any
 * exception, including the one thrown when that field is null.
 */
package dorroLor.beatbox.media.flash;

class ScannerDialogDismissTask implements Runnable {
	final DelayedRefreshThread owner;

	ScannerDialogDismissTask(DelayedRefreshThread owner) {
		this.owner = owner;
	}

	public void run() {
		// Dismiss the scanner dialog
		try {
			MediaLibraryUI.ScannerDialog.dismiss();
		} catch (RuntimeException e) {
		} catch (Exception e2) {
		}
	}
}
