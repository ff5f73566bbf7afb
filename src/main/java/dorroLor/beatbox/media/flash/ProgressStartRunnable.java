/*
 * Posted by AlbumLoaderThread before its query to mark loading: it sets isProgressShowing,
 * rebuilds the options menu, shows the indeterminate progress bar and disables MediaListView;
 * ProgressResetRunnable reverses this.
 */
package dorroLor.beatbox.media.flash;

import android.os.Build;
import android.os.Process;

class ProgressStartRunnable implements Runnable {

	final AlbumLoaderThread loaderThread;

	ProgressStartRunnable(AlbumLoaderThread loaderThread) {
		this.loaderThread = loaderThread;
	}

	@Override
	public void run() {
		try {
			// setThreadPriority changes the calling thread, which is the handler's thread here. It
			// does so only on armeabi or armeabi-v6 ABIs.
			if (Build.CPU_ABI.contains("armeabi-v6")
					|| Build.CPU_ABI.equalsIgnoreCase("armeabi"))
				Process.setThreadPriority(Process.THREAD_PRIORITY_DISPLAY);

			this.loaderThread.activity.isProgressShowing = true;
			this.loaderThread.activity.invalidateOptionsMenu();
			this.loaderThread.activity.setSupportProgressBarIndeterminateVisibility(true);
			if (this.loaderThread.activity.MediaListView != null)
				this.loaderThread.activity.MediaListView.setEnabled(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
