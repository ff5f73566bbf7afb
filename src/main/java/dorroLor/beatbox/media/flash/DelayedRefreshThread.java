/*
 * Waits five seconds on its own thread, then posts a ScannerDialogDismissTask to
 * MediaLibraryUI.mHandler if the handler exists; any exception, including an interrupt, ends it
 * silently.
 */
package dorroLor.beatbox.media.flash;

class DelayedRefreshThread extends Thread
{
	final AlbumArtProgressUpdater owner;

	DelayedRefreshThread(final AlbumArtProgressUpdater c)
	{
		owner = c;
	}

	@Override
	public void run()
	{
		try
		{
			sleep(5000);

			if (MediaLibraryUI.mHandler != null)
				MediaLibraryUI.mHandler.post(new ScannerDialogDismissTask(this));
		}
		catch (final RuntimeException e)
		{
		}
		catch (final Exception e)
		{
		}
	}
}
