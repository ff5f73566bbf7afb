/*
 * Closes the confirmation dialog when run; DeleteCacheThread posts it to mHandler so the dismiss
 * runs on the handler's thread.
 */
package dorroLor.beatbox.media.flash;

import android.app.Dialog;

class DismissDialogRunnable6 implements Runnable
{
	private final Dialog dialog;
	final DeleteCacheThread parent;

	DismissDialogRunnable6(final DeleteCacheThread c, final Dialog d)
	{
		parent = c;
		dialog = d;
	}

	@Override
	public void run()
	{
		try
		{
			dialog.dismiss();
		}
		catch (final Exception e)
		{
			e.printStackTrace();
		}
	}
}
