/*
 * Filters the song or album list by typed text, with the list kind taken from the "current_list"
 * value in MediaLibraryUI.uiStatePrefs. performFiltering runs a MediaStore query on the filter's
 * worker thread and passes the new cursor back in FilterResults. publishResults then, on the UI
 * thread, closes the adapter's old cursor, installs the new one, points the adapter's
 * AlphabetIndexer at it and refreshes the list. Song filtering matches title, artist or album;
 * album filtering matches the album name.
 */
package dorroLor.beatbox.media.flash;

import android.database.Cursor;
import android.provider.MediaStore;
import android.widget.Filter;

class MediaFilter extends Filter 
{
	final MediaLibraryUI library;
	
    MediaFilter(MediaLibraryUI _library) 
    {
    	super();
    	this.library = _library;
	}
    
	@Override
	protected FilterResults performFiltering(CharSequence constraint) {
			
		FilterResults results = new FilterResults();
		try
		{
			// If the preference is missing, filterType is null and the contains call throws; the
			// exception is printed and empty results are returned.
			String filterType = MediaLibraryUI.uiStatePrefs.getString("current_list", null);
			
			// The new cursor is passed through FilterResults and set on the adapter in publishResults.
			if(filterType.contains("Song") == true)
			{
				// IS_MUSIC must equal 1, and the same wrapped constraint is bound to each of the
				// three placeholders, so a song matches when any one of title, artist or album
				// contains the text.
				results.values = MediaLibraryUI.globalContext.getContentResolver().
							query(
									MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, 
									null, 
									MediaStore.Audio.Media.IS_MUSIC + "='" + 1 + "'" + " AND (" + 
									MediaStore.Audio.Media.TITLE + " LIKE ?" + 
									" OR " + 
									MediaStore.Audio.Media.ARTIST + " LIKE ?" +
									" OR " +
									MediaStore.Audio.Media.ALBUM + " LIKE ?)", 
									new String[] { "%" + constraint + "%", "%" + constraint + "%", "%" + constraint + "%" }, 
									MediaStore.Audio.Media.TITLE + " ASC");
			}
			else if(filterType.contains("Album"))
			{
				results.values = MediaLibraryUI.globalContext.getContentResolver().
						query(
								MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, 
								null, 
								MediaStore.Audio.Albums.ALBUM + " LIKE ?", 
								new String[] { "%" + constraint + "%" }, 
								MediaStore.Audio.Albums.ALBUM + " ASC");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// The new cursor, if any, is carried in the results' values.
		return results;
	}

	@Override
	protected void publishResults(CharSequence constraint, FilterResults results) 
	{
		try
		{
			String filterType = MediaLibraryUI.uiStatePrefs.getString("current_list", null);
			
			// This reads the same preference as performFiltering, so the new cursor (and the
			// adapter's section index) goes to the adapter it was queried for.
			if(filterType.contains("Song") == true)
			{
				SongListAdapter3 songAdapter = (SongListAdapter3) library.lstSongs.getAdapter();
				if(results != null && results.values != null)
				{
					// The old cursor is closed only when it is a different object, so republishing
					// the same cursor does not close the one now in use.
					if(songAdapter.cursor != null && songAdapter.cursor != results.values)
						songAdapter.cursor.close();
					songAdapter.cursor = (Cursor) results.values;
					songAdapter.indexer.setCursor(songAdapter.cursor);
				}
				// The list is refreshed even when no cursor came back, for example after a failed
				// query.
				songAdapter.notifyDataSetChanged();
			}
			else if(filterType.contains("Album"))
			{
				MediaLibraryAdapter albumAdapter = (MediaLibraryAdapter) library.lstAlbums.getAdapter();
				if(results != null && results.values != null)
				{
					if(albumAdapter.cursor != null && albumAdapter.cursor != results.values)
						albumAdapter.cursor.close();
					albumAdapter.cursor = (Cursor) results.values;
					albumAdapter.indexer.setCursor(albumAdapter.cursor);
				}
				albumAdapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	   
     }

}
