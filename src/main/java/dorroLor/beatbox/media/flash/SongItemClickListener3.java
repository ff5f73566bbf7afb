/*
 * Plays the tapped song. It takes the cursor from whichever SongListAdapter2 is on lstSongs at
 * click time, so it follows a refreshed adapter, moves that cursor to the tapped row and passes
 * the row's FilePath file to MediaUtils.playFile.
 */
package dorroLor.beatbox.media.flash;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import java.io.File;

/**
 * Plays an item upon clicking
 *
 */
class SongItemClickListener3 implements OnItemClickListener
{
	final SongListLoader parent;

	SongItemClickListener3(final SongListLoader c)
	{
		parent = c;
	}

	@Override
	public void onItemClick(final AdapterView<?> list, final View arg1, final int position, final long arg3)
	{
		final Cursor cursor = ((SongListAdapter2) parent.host.owner.lstSongs.getAdapter()).cursor;
		cursor.moveToPosition(position);
		final File file = new File(parent.host.owner.getStringFromColumn(cursor, "FilePath"));

		MediaUtils.playFile(MediaLibraryUI.globalContext, file, cursor, false);
	}
}
