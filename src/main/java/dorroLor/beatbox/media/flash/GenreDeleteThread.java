/*
 * Deletes every track in one genre on a background thread, started from the delete confirmation.
 * It reads the genre id from the cursor row it was given, queries that genre's tracks, collects
 * their audio ids and passes them to MediaUtils.deleteTracks. It then posts the dialog dismissal
 * to the UI handler and shows a success or error message.
 */
package dorroLor.beatbox.media.flash;

import android.app.Dialog;
import android.database.Cursor;
import android.provider.MediaStore;

//A thread that deletes all tracks of a genre
class GenreDeleteThread extends Thread {

	final DeleteConfirmListener owner;
	private final Cursor cursor;
	private final Dialog dialog;

	GenreDeleteThread(DeleteConfirmListener owner, Cursor cursor, Dialog dialog)
	{
		this.owner=owner;
		this.cursor=cursor;
		this.dialog=dialog;
	}

	@Override
	public void run()
	{
		try
		{
			GenreCursorAdapter c=(GenreCursorAdapter)owner.owner.owner.owner.lstGenres.getAdapter();
			c.getCursor();	
			// The field cursor still points at the genre row chosen in the context menu; the local
			// cursor declared next shadows it.
			String value=cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
			Cursor cursor=MediaUtils.queryTracks(MediaLibraryUI.globalContext,"Genre","","",value,"",false);
			try
			{
			cursor.moveToFirst();
			// The array is sized to the row count, and counter advances only when an id parses.
			int[] ids = new int[cursor.getCount()];
			int counter = 0;
			do	
			{
				try
				{
					ids[counter]=Integer.parseInt(owner.owner.owner.owner.getStringFromColumn(cursor,MediaStore.Audio.Genres.Members.AUDIO_ID));
					counter++;
				}
				catch(Exception ex)
				{
					ex.printStackTrace();
				}
			}while(cursor.moveToNext());
			MediaUtils.deleteTracks(MediaLibraryUI.globalContext,ids);
			}
			finally
			{
				if(cursor!=null)
					cursor.close();
			}
			//This bit will help us update the UI
			MediaLibraryUI.mHandler.post(new DismissDialogTask(this, dialog));
			MediaUtils.showMessage(MediaLibraryUI.mHandler,"Genre has been deleted successfully.");
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			// The error path also dismisses the dialog, so it closes whether or not deletion
			// succeeded.
			MediaLibraryUI.mHandler.post(new DismissDialogTask(this, dialog));
			MediaUtils.showMessage(MediaLibraryUI.mHandler,"An error occurred while trying to delete.");
		}	
	}
}
