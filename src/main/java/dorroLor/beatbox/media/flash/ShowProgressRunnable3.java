/*
 * Puts the activity into its loading state on the handler's thread: it sets isProgressShowing,
 * rebuilds the options menu, shows the indeterminate spinner and disables the media list so it
 * takes no taps while loading.
 */
package dorroLor.beatbox.media.flash;

class ShowProgressRunnable3 implements Runnable
{
	final PlaylistLoadThread2 parent;

	ShowProgressRunnable3(final PlaylistLoadThread2 c)
	{
		parent = c;
	}

	@Override
	public void run()
	{
		try
		{
			// On armeabi-v6 or plain armeabi CPUs, the thread running this is raised to display
			// priority.
			if (android.os.Build.CPU_ABI.contains("armeabi-v6")
					|| android.os.Build.CPU_ABI.equalsIgnoreCase("armeabi"))
				android.os.Process
						.setThreadPriority(android.os.Process.THREAD_PRIORITY_DISPLAY);

			parent.activity.isProgressShowing = true;
			parent.activity.invalidateOptionsMenu();

			parent.activity.setSupportProgressBarIndeterminateVisibility(true);

			if (parent.activity.MediaListView != null)
				parent.activity.MediaListView.setEnabled(false);
		}
		catch (final Exception e)
		{
			e.printStackTrace();
		}
	}
}
