package dorroLor.beatbox.media.flash;

import android.os.Build;
import android.os.Process;

/**
 * Posted to mHandler when a query starts; marks progress as showing and disables the song list.
 */
class ProgressShowRunnable implements Runnable
{
	final SongQueryTask songQueryTask;

	ProgressShowRunnable(SongQueryTask eSongQueryTask)
	{
		songQueryTask = eSongQueryTask;
	}

	public void run() {
		try
		{
			//On armeabi / armeabi-v6 devices, raise the thread priority to the display level
			if(Build.CPU_ABI.contains("armeabi-v6") || Build.CPU_ABI.equalsIgnoreCase("armeabi"))
			{
				Process.setThreadPriority(Process.THREAD_PRIORITY_DISPLAY);
			}
			
			//Mark the progress as showing and show the progress indicator
			songQueryTask.libraryUI.isProgressShowing = true;
			songQueryTask.libraryUI.invalidateOptionsMenu();
			songQueryTask.libraryUI.setSupportProgressBarIndeterminateVisibility(true);
			if(songQueryTask.libraryUI.MediaListView != null)
			{
				// The list stays disabled until ProgressHideRunnable enables it, 4 seconds after
				// the query ends.
				songQueryTask.libraryUI.MediaListView.setEnabled(false);
			}
		}catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
}
