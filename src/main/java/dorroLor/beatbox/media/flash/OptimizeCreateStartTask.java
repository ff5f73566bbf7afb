package dorroLor.beatbox.media.flash;

import android.app.ProgressDialog;

/**
 * Shows a progress dialog on the library screen while the engine's temp files are created or
 * extended.
 */
class OptimizeCreateStartTask implements Runnable {
	static ProgressDialog dialog;

	@Override
	public void run() {
		try {
			dialog = ProgressDialog.show(MediaLibraryUI.globalContext, "", "Optimizing the audio engine...", true, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
