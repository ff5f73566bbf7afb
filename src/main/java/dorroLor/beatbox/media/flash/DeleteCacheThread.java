/*
 * Deletes a cached video on a worker thread: the Misc column of the pressed row names the cache
 * entry, whose file is removed first, and the database entry is dropped only if that succeeds. It
 * then reloads the rows marked isYouTubeCache=1 and posts a RefreshAdapterRunnable to redraw the
 * list. Whatever the outcome, it posts a DismissDialogRunnable6 to close the confirmation dialog.
 * All view work goes through MediaLibraryUI.mHandler, because this thread must not touch views.
 */
package dorroLor.beatbox.media.flash;

import android.app.Dialog;
import android.database.Cursor;

class DeleteCacheThread extends Thread
{
	final DeleteButtonClickListener parent;
	private final Cursor cursor;
	private final Dialog dialog;
	private final int position;

	DeleteCacheThread(final DeleteButtonClickListener c, final Cursor cursorP, final Dialog dialogP, final int positionP)
	{
		parent = c;

		cursor = cursorP;
		dialog = dialogP;
		position = positionP;
	}

	@Override
	public void run()
	{
		try
		{
			// parent.parent.parent.parent.host.owner climbs from the delete button through the
			// menu listener, the long-click listener and the song list loader to the activity.
			if (Utils.deleteFile(Utils.getCachePath(parent.parent.parent.parent.host.owner.getStringFromColumn(cursor, "Misc"))))
			{
				CacheDatabase.deleteEntry(MediaLibraryUI.globalContext, parent.parent.parent.parent.host.owner.getStringFromColumn(cursor,
						"Misc"));
				MediaUtils.showMessage(MediaLibraryUI.mHandler, "Video successfully deleted from cache.");

				try
				{
					CacheDatabase.open(BoomService.globalContext);

					final Cursor refreshCursor = CacheDatabase.query(MediaLibraryUI.globalContext,
							"Select * From LastPlayedMedia Where isYouTubeCache=1");
					// An empty reload is handed on too, so deleting the last video empties the list.
					if (refreshCursor != null)
						MediaLibraryUI.mHandler.post(new RefreshAdapterRunnable(this, refreshCursor, position));
					else
						MediaUtils.showMessage(MediaLibraryUI.mHandler, "Could not refresh Playlist.");
				}
				catch (final Exception e2)
				{
					e2.printStackTrace();
				}
			}
			else
				MediaUtils.showMessage(MediaLibraryUI.mHandler, "An error occurred while trying to delete.");
		}
		catch (final NumberFormatException e1)
		{
			e1.printStackTrace();
		}
		catch (final IllegalArgumentException e1)
		{
			e1.printStackTrace();
		}
		catch (final Exception e2)
		{
			e2.printStackTrace();
		}
		finally
		{
			try
			{
				MediaLibraryUI.mHandler.post(new DismissDialogRunnable6(this, dialog));
			}
			catch (final Exception e2)
			{
				e2.printStackTrace();
			}
		}
	}
}
