/*
 * Runs the artist search for ArtistCursorAdapter's filter: it queries MediaStore artists whose
 * name contains the typed text, sorted by name, and rebuilds the adapter's AlphabetIndexer over
 * the new cursor so section positions match the filtered rows.
 */
package dorroLor.beatbox.media.flash;

import android.database.Cursor;
import android.provider.MediaStore;
import android.widget.AlphabetIndexer;
import android.widget.FilterQueryProvider;

class ArtistFilterQuery implements FilterQueryProvider {
	
	final ArtistCursorAdapter adapter;
	
	ArtistFilterQuery(ArtistCursorAdapter adapter) 
	{	
		this.adapter = adapter;
	}
	
	@Override
	public Cursor runQuery(CharSequence constraint) 
	{
		// The constraint is wrapped in % so LIKE matches it anywhere in the name; a null
		// constraint is joined as the text "null".
		Cursor mCursor = adapter.library.getContentResolver().query(
				MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI, 
				null, 
				MediaStore.Audio.Artists.ARTIST + " LIKE ?", 
				new String[] { "%" + constraint + "%" }, 
				MediaStore.Audio.Artists.ARTIST + " ASC");
		
		adapter.indexer = new AlphabetIndexer(mCursor, mCursor.getColumnIndex(MediaStore.Audio.Artists.ARTIST), " ABCDEFGHIJKLMNOPQRSTUVWXYZ");
		
		return mCursor;
	}
}
