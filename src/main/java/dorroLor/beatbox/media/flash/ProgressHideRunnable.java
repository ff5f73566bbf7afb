/*
 * Posted to the UI handler to end the busy state that ProgressShowRunnable begins: it clears the
 * progress flag, rebuilds the options menu, hides the spinner and re-enables the media list.
 */
package dorroLor.beatbox.media.flash;

import android.os.Build;
import android.os.Process;

class ProgressHideRunnable implements Runnable
{
	final SongQueryTask songQueryTask;

	ProgressHideRunnable(SongQueryTask eSongQueryTask)
	{
		songQueryTask = eSongQueryTask;
	}

	public void run() {
		//Hide the progress bar
		try
		{
			//On armeabi / armeabi-v6 devices, raise the thread priority to the display level
			if(Build.CPU_ABI.contains("armeabi-v6") || Build.CPU_ABI.equalsIgnoreCase("armeabi"))
			{
				Process.setThreadPriority(Process.THREAD_PRIORITY_DISPLAY);
			}
			
			songQueryTask.libraryUI.isProgressShowing = false;
			songQueryTask.libraryUI.invalidateOptionsMenu();
			songQueryTask.libraryUI.setSupportProgressBarIndeterminateVisibility(false);
			// MediaListView can be null, so it is re-enabled only when it exists.
			if(songQueryTask.libraryUI.MediaListView != null)
			{
				songQueryTask.libraryUI.MediaListView.setEnabled(true);
			}
		}catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
}
