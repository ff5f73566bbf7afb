/*
 * Loads the rows with isYouTubeCache=0 on a worker thread: it posts ShowProgressRunnable3 at once,
 * queries the cache database and posts a RecentPlaylistRunnable with the cursor and the position.
 */
package dorroLor.beatbox.media.flash;

import android.database.Cursor;

class PlaylistLoadThread2 extends Thread
{
	final MediaLibraryUI activity;

	private final int position;

	PlaylistLoadThread2(final MediaLibraryUI c, final int positionParam)
	{
		activity = c;
		position = positionParam;
	}

	@Override
	public void run()
	{
		try
		{
			MediaLibraryUI.mHandler.postDelayed(new ShowProgressRunnable3(this),
					0);

			CacheDatabase.open(BoomService.globalContext);

			final Cursor cursor = CacheDatabase.query(BoomService.globalContext,
					"Select * From LastPlayedMedia Where isYouTubeCache=0");
			MediaLibraryUI.mHandler.post(new RecentPlaylistRunnable(this, cursor, position));
		}
		catch (final Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			// The loading state is cleared four seconds after this point, even when the query
			// failed.
			MediaLibraryUI.mHandler.postDelayed(new HideProgressRunnable3(this), 4000);
		}
	}
}
