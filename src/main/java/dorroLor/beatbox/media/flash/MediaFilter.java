package dorroLor.beatbox.media.flash;

import android.provider.MediaStore;
import android.widget.Filter;

/**
 * One filter for both the song list and the album list. The "current_list" preference decides
 * which one is queried.
 */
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
			
		try
		{
			// If the preference is missing this is null, contains throws, and the catch leaves the
			// list unfiltered.
			String filterType = MediaLibraryUI.uiStatePrefs.getString("current_list", null);
			
			// The new cursor is set straight on the adapter from the filter thread. Nothing goes
			// through FilterResults.
			if(filterType.contains("Song") == true)
			{
				((SongListAdapter3) library.lstSongs.getAdapter()).cursor = MediaLibraryUI.globalContext.getContentResolver().
							query(
									MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, 
									null, 
									MediaStore.Audio.Media.IS_MUSIC + "='" + 1 + "'" + " AND " + 
									MediaStore.Audio.Media.TITLE + " LIKE ?" + 
									" OR " + 
									MediaStore.Audio.Media.ARTIST + " LIKE ?" +
									" OR " +
									MediaStore.Audio.Media.ALBUM + " LIKE ?", 
									new String[] { "%" + constraint + "%", "%" + constraint + "%", "%" + constraint + "%" }, 
									MediaStore.Audio.Media.TITLE + " ASC");
			}
			else if(filterType.contains("Album"))
			{
				((MediaLibraryAdapter) library.lstAlbums.getAdapter()).cursor = MediaLibraryUI.globalContext.getContentResolver().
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
		
		// Null is returned because the result already sits in the adapter's cursor field.
		return null;
	}

	@Override
	protected void publishResults(CharSequence constraint, FilterResults results) 
	{
		try
		{
			String filterType = MediaLibraryUI.uiStatePrefs.getString("current_list", null);
			
			// This reads the same preference as performFiltering, so the adapter that got the new
			// cursor is the one redrawn.
			if(filterType.contains("Song") == true)
			{
				((SongListAdapter3) library.lstSongs.getAdapter()).notifyDataSetChanged();
			}
			else if(filterType.contains("Album"))
			{
				((MediaLibraryAdapter) library.lstAlbums.getAdapter()).notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	   
     }

}
