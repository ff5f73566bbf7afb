/*
 * Ends one scanner display. It dismisses the shared progress dialog if it is showing, and cancels
 * both the repeating task and its timer, so no further stop posts follow.
 */
package dorroLor.beatbox.media.flash;

import java.util.Timer;
import java.util.TimerTask;

class ScannerStopRunnable implements Runnable {
	private final Timer timer;
	private final TimerTask dialogTimerTask;
	ScannerStopRunnable(
			ScannerTimerTask scannerTimerTask,
			TimerTask dialogTimerTask2, Timer dialogTimer) {
		timer = dialogTimer;
		dialogTimerTask = dialogTimerTask2;
	}
	@Override
	public void run() {
		try {
			if (MediaLibraryUI.ScannerDialog != null && MediaLibraryUI.ScannerDialog
					.isShowing()) {
				MediaLibraryUI.ScannerDialog.dismiss();
				dialogTimerTask.cancel();
				timer.cancel();
			} else {
				// When no dialog is showing, the task and timer are still stopped, so a dialog
				// closed elsewhere also ends the polling.
				dialogTimerTask.cancel();
				timer.cancel();
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
	}
}
