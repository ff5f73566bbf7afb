/*
 * Runnable that PlaylistLoadThread posts when it finishes. It closes the shared
 * MediaLibraryUI.ScannerDialog only if one exists and is showing.
 */
package dorroLor.beatbox.media.flash;

class ScannerDismissRunnable implements Runnable {
	final PlaylistLoadThread loadThread;
	
	ScannerDismissRunnable(PlaylistLoadThread loadThread){
		this.loadThread = loadThread;
	}
	
	@Override
	public void run() {
		try {
			if (MediaLibraryUI.ScannerDialog != null
					&& MediaLibraryUI.ScannerDialog.isShowing())
				MediaLibraryUI.ScannerDialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
