/*
 * Undoes ProgressStartRunnable after AlbumLoaderThread finishes. It clears isProgressShowing,
 * rebuilds the options menu, hides the indeterminate progress bar and re-enables MediaListView
 * when it exists, and only logs any exception.
 */
package dorroLor.beatbox.media.flash;

class ProgressResetRunnable implements Runnable {

	final AlbumLoaderThread loaderThread;

	ProgressResetRunnable(AlbumLoaderThread loaderThread) {
		this.loaderThread = loaderThread;
	}

	@Override
	public void run() {
		try {
			this.loaderThread.activity.isProgressShowing = false;
			this.loaderThread.activity.invalidateOptionsMenu();
			this.loaderThread.activity.setSupportProgressBarIndeterminateVisibility(false);
			if (this.loaderThread.activity.MediaListView != null)
				this.loaderThread.activity.MediaListView.setEnabled(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
