/*
 * Undoes ShowProgressRunnable2 on the UI handler: it clears the progress flag, rebuilds the
 * options menu, hides the indeterminate spinner and re-enables the media list if one exists.
 * LoadSongsThread posts it 4000 ms after loading ends, even after a failure.
 */
package dorroLor.beatbox.media.flash;

class HideProgressRunnable2 implements Runnable {
	final LoadSongsThread loadSongsThread;

	HideProgressRunnable2(LoadSongsThread loadSongsThread) {
		this.loadSongsThread = loadSongsThread;
	}

	@Override
	public void run() {
		try {
			loadSongsThread.activity.isProgressShowing = false;
			loadSongsThread.activity.invalidateOptionsMenu();
			loadSongsThread.activity.setSupportProgressBarIndeterminateVisibility(false);
			if (loadSongsThread.activity.MediaListView != null)
				loadSongsThread.activity.MediaListView.setEnabled(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
