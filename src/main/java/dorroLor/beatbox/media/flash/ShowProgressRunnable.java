/*
 * Marks an album load as busy: sets the progress flag, refreshes the options menu, shows the
 * spinner and disables the media list.
 */
package dorroLor.beatbox.media.flash;

import android.os.Build;
import android.os.Process;

class ShowProgressRunnable implements Runnable {
	final AlbumLoaderThread2 loader;

	ShowProgressRunnable(AlbumLoaderThread2 pLoader) {
		loader = pLoader;
	}

	@Override
	public void run() {
		try {
			// On armeabi-v6 or plain armeabi builds, the thread running this runnable gets display
			// priority.
			if (Build.CPU_ABI.contains("armeabi-v6") || Build.CPU_ABI.equalsIgnoreCase("armeabi"))
				Process.setThreadPriority(Process.THREAD_PRIORITY_DISPLAY);
			loader.activity.isProgressShowing = true;
			loader.activity.invalidateOptionsMenu();
			loader.activity.setSupportProgressBarIndeterminateVisibility(true);
			if (loader.activity.MediaListView != null)
				loader.activity.MediaListView.setEnabled(false);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
