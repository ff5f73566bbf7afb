package dorroLor.beatbox.media.flash;

/**
 * Posted 150 s after a playlists load starts: if that load is still running, its progress dialog
 * is closed and the user is told.
 */
class PlaylistsLoadTimeoutRunnable implements Runnable {
	final PlaylistLoaderThread2 loaderThread;

	PlaylistsLoadTimeoutRunnable(PlaylistLoaderThread2 loaderThread) {
		this.loaderThread = loaderThread;
	}

	@Override
	public void run() {
		try {
			if (loaderThread.isAlive()) {
				if (MediaLibraryUI.ScannerDialog != null && MediaLibraryUI.ScannerDialog.isShowing())
					MediaLibraryUI.ScannerDialog.dismiss();
				MediaUtils.showMessage(Main_YouTube.mHandler, "The request timed out, please try again");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
