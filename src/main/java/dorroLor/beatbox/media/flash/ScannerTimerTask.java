/*
 * Fires on each tick of the scanner timer and posts a stop runnable, carrying itself and its
 * timer, to the library UI handler.
 */
package dorroLor.beatbox.media.flash;

import java.util.Timer;
import java.util.TimerTask;

class ScannerTimerTask extends TimerTask {
	private final Timer timer;
	ScannerTimerTask(
			ScannerDialogRunnable scannerDialogRunnable,
			Timer dialogTimer) {
		timer = dialogTimer;
	}
	@Override
	public void run() {
		// With no handler or context, the tick does nothing and the timer fires again on schedule.
		if (MediaLibraryUI.mHandler != null && MediaLibraryUI.globalContext != null) {
			MediaLibraryUI.mHandler.post(new ScannerStopRunnable(
					ScannerTimerTask.this, this, timer));
		}
	}
}
