/*
 * Undoes ShowProgressRunnable3: it clears isProgressShowing, rebuilds the options menu after the
 * flag changes, hides the indeterminate spinner and re-enables the media list if it exists.
 */
package dorroLor.beatbox.media.flash;

class HideProgressRunnable3 implements Runnable
{
	final PlaylistLoadThread2 parent;

	HideProgressRunnable3(final PlaylistLoadThread2 c)
	{
		parent = c;
	}

	@Override
	public void run()
	{
		try
		{
			parent.activity.isProgressShowing = false;
			parent.activity.invalidateOptionsMenu();

			parent.activity.setSupportProgressBarIndeterminateVisibility(false);

			if (parent.activity.MediaListView != null)
				parent.activity.MediaListView.setEnabled(true);
		}
		catch (final Exception e)
		{
			e.printStackTrace();
		}
	}
}
