/*
 * Undoes ShowProgressRunnable: clears the progress flag, refreshes the options menu, hides the
 * spinner and re-enables the media list.
 */
package dorroLor.beatbox.media.flash;

class HideProgressRunnable implements Runnable {
	final AlbumLoaderThread2 loader;

	HideProgressRunnable(AlbumLoaderThread2 pLoader) {
		loader = pLoader;
	}

	@Override
	public void run() {
		try {
			loader.activity.isProgressShowing = false;
			loader.activity.invalidateOptionsMenu();
			loader.activity.setSupportProgressBarIndeterminateVisibility(false);
			if (loader.activity.MediaListView != null)
				loader.activity.MediaListView.setEnabled(true);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
