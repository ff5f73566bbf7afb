/*
 * Backs an album list with a cursor: each row shows the artist, album and song count of the record
 * at its position, with "<unknown>" replaced by readable text. Unless MediaLibraryUI.mBusy is set,
 * one AlbumArtLoader3 per bound row fetches its art. An AlphabetIndexer over the album column
 * answers the section queries used for fast scrolling. Any exception while binding is printed, and
 * the row is returned as far as it was filled.
 */
package dorroLor.beatbox.media.flash;

import android.content.Context;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.os.Process;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AlphabetIndexer;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

public class MediaLibraryAdapter extends BaseAdapter implements Filterable, SectionIndexer {
    final MediaLibraryUI mediaLibrary;
	public Cursor cursor;
	public MediaFilter filter;
	AlphabetIndexer indexer;
    
    public MediaLibraryAdapter(MediaLibraryUI mediaLibrary, Context context, Cursor c) {
    	this.mediaLibrary = mediaLibrary;
        cursor = c;
        // The leading space gives a section before "A" for names that sort earlier; the indexer
        // keeps the cursor passed here, so later assignments to the cursor field don't reach it.
        indexer = new AlphabetIndexer(cursor, cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM), " ABCDEFGHIJKLMNOPQRSTUVWXYZ");
    }

    @Override
	public int getPositionForSection(int sectionIndex) 
    {
		return indexer.getPositionForSection(sectionIndex);
	}

	@Override
	public int getSectionForPosition(int position) {
		return indexer.getSectionForPosition(position);
	}

	@Override
	public Object[] getSections() { return indexer.getSections(); }

	@Override
    public int getCount() {
        return cursor.getCount();
    }

    /**
     * Position serves as both item and id, so ids only hold for the current cursor order.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public View getView(int position, View row, ViewGroup parent) {
    	
    	try
    	{
    		// getView runs on the UI thread, which is kept at display priority; the check skips
    		// the call when the thread is already there.
    		if(Process.getThreadPriority(Process.myTid()) != Process.THREAD_PRIORITY_DISPLAY)
    			Process.setThreadPriority(Process.THREAD_PRIORITY_DISPLAY);
    		 
	    	AlbumRowHolder holder = null;
	        // The column reads below all use this shared cursor, so it is moved to the row first.
	        cursor.moveToPosition(position);
	    	
	        // A new row is inflated from the layout named by
	        // MediaLibraryUI.currentListChildViewID, and its views are looked up once into a
	        // holder stored as the row's tag; a recycled row reuses that holder.
	        if (row == null) {
	        	LayoutInflater inflater = (LayoutInflater)AddOn_Manager_Service.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);      		
	            row = inflater.inflate((AddOn_Manager_Service.context.getResources().getIdentifier(MediaLibraryUI.currentListChildViewID, "layout", 
	            		AddOn_Manager_Service.packageName)), null);
	
	            holder = new AlbumRowHolder(this);   
	            holder.artistView = (TextView) row.findViewById(AddOn_Manager_Service.context.getResources().getIdentifier("row_artist_view", "id", AddOn_Manager_Service.packageName));
	            holder.albumView = (TextView) row.findViewById(AddOn_Manager_Service.context.getResources().getIdentifier("row_album_view", "id", AddOn_Manager_Service.packageName));
	            holder.songCountView = (TextView) row.findViewById(AddOn_Manager_Service.context.getResources().getIdentifier("row_num_songs", "id", AddOn_Manager_Service.packageName));
	            holder.iconView = (ImageView) row.findViewById(AddOn_Manager_Service.context.getResources().getIdentifier("row_icon", "id", AddOn_Manager_Service.packageName));
	            row.setTag(holder);
	        }
	        else 
	            holder = (AlbumRowHolder) row.getTag();
	
	        String artist = null;
	        // The match ignores case, so "<UNKNOWN>" also becomes "Unknown Artist"; a null column
	        // value throws here and the outer catch leaves the row unfilled.
	        if(mediaLibrary.getStringFromColumn(cursor, MediaStore.Audio.Media.ARTIST).equalsIgnoreCase("<unknown>"))
	        	artist = "Unknown Artist";
	        else
	        {
	        	mediaLibrary.getStringFromColumn(cursor, MediaStore.Audio.Media.ARTIST);
	        	artist = mediaLibrary.getStringFromColumn(cursor, MediaStore.Audio.Media.ARTIST);
	        }
	        String album = null;
	        if(mediaLibrary.getStringFromColumn(cursor, MediaStore.Audio.Media.ALBUM).equalsIgnoreCase("<unknown>"))
	        	album = "Unknown Album";
	        else album = mediaLibrary.getStringFromColumn(cursor, MediaStore.Audio.Media.ALBUM);
	        // Shown with a suffix, e.g. "12" becomes "12 Songs".
	        String numSongs = mediaLibrary.getStringFromColumn(cursor, MediaStore.Audio.Albums.NUMBER_OF_SONGS);
	        
	        if (holder.songCountView != null)
	        	holder.songCountView.setText(numSongs + " Songs");
	        if (holder.artistView != null) 
	            holder.artistView.setText(artist);
	        if (holder.albumView != null) 
	            holder.albumView.setText(album);
	    
	        // Art is looked up by the _ID column; a value that isn't a number throws, and the
	        // outer catch skips the art task for this row.
	        long albumId = Long.parseLong(mediaLibrary.getStringFromColumn(cursor, MediaStore.Audio.Media._ID));            	
	        
	        try
	        {
	        	// While busy no loader starts and the icon keeps whatever it last showed; each
	        	// started loader tags the icon view, so only the newest task for that view sets
	        	// its image.
	        	if(MediaLibraryUI.mBusy != true)
	        		new AlbumArtLoader3(this, holder, albumId).execute(new Void[0]);// album art loading, 1 task per row
	        }
	        catch(OutOfMemoryError e){ e.printStackTrace(); } 
	        catch(RuntimeException e){ e.printStackTrace(); } 
    	}
        catch(Exception e){ e.printStackTrace(); }        

        return row;
    }
    
    @Override
    public Filter getFilter()
    {
    	// Built on first request, after which the same filter is returned.
    	if (filter == null) 
	    {
    		filter = new MediaFilter(mediaLibrary);
    	}
    	return filter;
    }
        
    @Override
	public void unregisterDataSetObserver (DataSetObserver observer)
	{
        // Null observers are ignored, and the IllegalStateException the base class throws for an
        // observer that isn't registered is printed instead of propagated.
        if(observer != null)
        {
		    try{super.unregisterDataSetObserver(observer);}
		    catch(java.lang.IllegalStateException e){ e.printStackTrace(); }
		    catch(Exception e){ e.printStackTrace(); }
        }
	}
}
