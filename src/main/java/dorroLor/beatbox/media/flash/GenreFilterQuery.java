/*
 * Supplies the filtered cursor for GenreCursorAdapter: genres whose name contains the constraint
 * anywhere, sorted by name ascending, queried through the library activity's ContentResolver.
 */
package dorroLor.beatbox.media.flash;

import android.database.Cursor;
import android.provider.MediaStore;
import android.widget.FilterQueryProvider;

class GenreFilterQuery implements FilterQueryProvider {
	
	final GenreCursorAdapter adapter;

	
	GenreFilterQuery(GenreCursorAdapter adapter) 
	{	
		this.adapter = adapter;
	}
	
	@Override
	public Cursor runQuery(CharSequence constraint) 
	{
		return adapter.library.getContentResolver().query(
				MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI, 
				null, 
				MediaStore.Audio.Genres.NAME + " LIKE ?", 
				new String[] { "%" + constraint + "%" }, 
				MediaStore.Audio.Genres.NAME + " ASC");
	}
}
