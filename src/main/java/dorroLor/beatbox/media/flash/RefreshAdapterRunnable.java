/*
 * Runs on the handler's thread after a cache deletion and moves the song list onto the freshly
 * queried cursor: it wraps the cursor in a new SongListAdapter2, installs it on lstSongs and
 * reselects the saved position. The item listeners stay on the list view and read the adapter's
 * cursor at click time, so they follow the new adapter.
 */
package dorroLor.beatbox.media.flash;

import android.database.Cursor;

class RefreshAdapterRunnable implements Runnable
{
	private final Cursor cursor;
	private final int selectedPosition;
	final DeleteCacheThread parent;

	RefreshAdapterRunnable(final DeleteCacheThread c, final Cursor cursorParam, final int selectedPositionParam)
	{
		parent = c;
		cursor = cursorParam;
		selectedPosition = selectedPositionParam;
	}

	@Override
	public void run()
	{
		try
		{
			cursor.moveToFirst();
			final SongListAdapter2 adapter = new SongListAdapter2(parent.parent.parent.parent.parent.host.owner,
					MediaLibraryUI.globalContext.getApplicationContext(), cursor);
			parent.parent.parent.parent.parent.host.owner.lstSongs.setAdapter(adapter);

			((SongListAdapter2) parent.parent.parent.parent.parent.host.owner.lstSongs.getAdapter()).notifyDataSetChanged();
			parent.parent.parent.parent.parent.host.owner.lstSongs.setSelection(selectedPosition);

		}
		catch (final Exception e2)
		{
			e2.printStackTrace();
		}
	}
}
