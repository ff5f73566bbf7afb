/*
 * Tap handler that SongListUpdater installs only for Album lists: it reads the cursor behind the
 * current SongListAdapter3 and hands it, with the tapped row, to MediaUtils.playCursorItem.
 */
package dorroLor.beatbox.media.flash;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

class SongItemClickListener implements AdapterView.OnItemClickListener
{
	final SongListUpdater songListUpdater;

	SongItemClickListener(SongListUpdater eSongListUpdater)
	{
		songListUpdater = eSongListUpdater;
	}

	public void onItemClick(AdapterView parent, View view, int position, long id)
	{
		//Get a reference to the cursor
		Cursor cursor = ((SongListAdapter3)songListUpdater.songQueryTask.libraryUI.lstSongs.getAdapter()).cursor;
		MediaUtils.playCursorItem(MediaLibraryUI.globalContext, cursor, position, false);
	}
}
