/*
 * Supplies PlaylistCursorAdapter's filter cursor: playlists whose name contains the constraint
 * text anywhere, returned in ascending name order from the MediaStore playlists table on external
 * storage.
 */
package dorroLor.beatbox.media.flash;

import android.database.Cursor;
import android.provider.MediaStore;
import android.widget.FilterQueryProvider;

class PlaylistFilterQuery implements FilterQueryProvider {
	
	final PlaylistCursorAdapter adapter;

	
	PlaylistFilterQuery(PlaylistCursorAdapter adapter) 
	{	
		this.adapter = adapter;
	}
	
	@Override
	public Cursor runQuery(CharSequence constraint) 
	{
		return adapter.library.getContentResolver().query(
				MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, 
				null, 
				MediaStore.Audio.Playlists.NAME + " LIKE ?", 
				new String[] { "%" + constraint + "%" }, 
				MediaStore.Audio.Playlists.NAME + " ASC");
	}

}
