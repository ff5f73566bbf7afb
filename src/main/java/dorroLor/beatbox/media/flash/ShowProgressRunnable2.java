/*
 * Runs on the UI handler before a song query. On armeabi and armeabi-v6 CPUs it raises the running
 * thread to display priority. It then sets the progress flag, rebuilds the options menu, shows the
 * spinner and disables the media list until HideProgressRunnable2 runs.
 */
package dorroLor.beatbox.media.flash;

import android.os.Build;

class ShowProgressRunnable2 implements Runnable {
	final LoadSongsThread loadSongsThread;

	ShowProgressRunnable2(LoadSongsThread loadSongsThread) {
		this.loadSongsThread = loadSongsThread;
	}

	@Override
	public void run() {
		try {
			if (Build.CPU_ABI.contains("armeabi-v6")
					|| Build.CPU_ABI.equalsIgnoreCase("armeabi")) {
				android.os.Process
						.setThreadPriority(android.os.Process.THREAD_PRIORITY_DISPLAY);
			}
			loadSongsThread.activity.isProgressShowing = true;
			loadSongsThread.activity.invalidateOptionsMenu();
			loadSongsThread.activity.setSupportProgressBarIndeterminateVisibility(true);
			if (loadSongsThread.activity.MediaListView != null)
				loadSongsThread.activity.MediaListView.setEnabled(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
