/*
 * Backs the song list over a MediaStore cursor, building rows through a ViewHolder2 and starting
 * background art loads for each row shown. getView moves the shared cursor to the row and fills in
 * the title, artist and album text. Unless MediaLibraryUI.mBusy is set, it then either reuses
 * MediaLibraryUI.currentAlbumArt or starts an AlbumArtTask or SongArtTask that draws into the
 * row's icon later. MediaFilter replaces the public cursor field and repoints the AlphabetIndexer
 * when the list is filtered, and the indexer serves fast-scroll sections over the title column.
 */
package dorroLor.beatbox.media.flash;

import android.content.Context;
import android.database.Cursor;
import android.database.DataSetObserver;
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

import com.commonsware.cwac.tlv.TouchListView;

public class SongListAdapter3 extends BaseAdapter implements Filterable, SectionIndexer
{
	final MediaLibraryUI library;
	
    /**
     * Public and reassigned by MediaFilter.publishResults, which closes the previous cursor first;
     * the count and every row lookup read this field.
     */
    public Cursor cursor;
    /**
     * Built over the title column, so sections track titles; the indexer assumes the cursor is
     * sorted by title.
     */
    AlphabetIndexer indexer = null;
    
    public SongListAdapter3(MediaLibraryUI _library, Context context, Cursor cursor)
    {
    	super();
    	
    	this.library = _library;
    	
        this.cursor = cursor;
        
        // The section string begins with a space, giving a first section ahead of "A".
        indexer = new AlphabetIndexer(cursor, cursor.getColumnIndex(MediaStore.Audio.Media.TITLE), " ABCDEFGHIJKLMNOPQRSTUVWXYZ");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) 
    {
        View listItem = convertView;
        
    	try
    	{
    		// The priority is set only when it differs from display priority, which the art tasks
    		// also set on the UI thread.
    		if (android.os.Process.getThreadPriority(android.os.Process.myTid()) != android.os.Process.THREAD_PRIORITY_DISPLAY)
    		{
    			android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_DISPLAY);
    		}
    		
    		// The cursor is shared across calls, so it must be positioned before any column read
    		// below.
    		cursor.moveToPosition(position);
    		
            ViewHolder2 holder = null;
            
            if (listItem == null) 
            {
            	listItem = ((LayoutInflater) AddOn_Manager_Service.appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(AddOn_Manager_Service.appContext.getResources().getIdentifier(MediaLibraryUI.currentListChildViewID, "layout", AddOn_Manager_Service.packageName), null);
            	listItem = View.inflate(AddOn_Manager_Service.appContext, AddOn_Manager_Service.appContext.getResources().getIdentifier(MediaLibraryUI.currentListChildViewID, "layout", AddOn_Manager_Service.packageName), null);
            	
                try 
                {
                	// These are static fields on TouchListView, so the row icon becomes the drag
                	// handle id for all of that class's lists.
                	TouchListView.grabberId = AddOn_Manager_Service.appContext.getResources().getIdentifier("row_icon", "id", AddOn_Manager_Service.packageName);
                	TouchListView.mItemHeightNormal = listItem.getHeight();
                } catch (Exception e) {
            		e.printStackTrace();
            	}
                
                holder = new ViewHolder2(this);
                holder.titleView = (TextView) listItem.findViewById(AddOn_Manager_Service.appContext.getResources().getIdentifier("row_title", "id", AddOn_Manager_Service.packageName));
                holder.artistView = (TextView) listItem.findViewById(AddOn_Manager_Service.appContext.getResources().getIdentifier("row_artist", "id", AddOn_Manager_Service.packageName));
                holder.albumView = (TextView) listItem.findViewById(AddOn_Manager_Service.appContext.getResources().getIdentifier("row_album", "id", AddOn_Manager_Service.packageName));
                holder.iconView = (ImageView) listItem.findViewById(AddOn_Manager_Service.appContext.getResources().getIdentifier("row_icon", "id", AddOn_Manager_Service.packageName));

                // The holder rides on the row's tag, so a recycled row skips the findViewById
                // lookups.
                listItem.setTag(holder);
            } 
            else 
            {
                holder = (ViewHolder2) listItem.getTag();
            }
            
            String artist = "", album = "", title = "";;
            
            if(library.getStringFromColumn(cursor, MediaStore.Audio.Media.ARTIST).equalsIgnoreCase("<unknown>"))
            {
            	artist = "Unknown Artist";
            }
            else if(library.getStringFromColumn(cursor, MediaStore.Audio.Media.ARTIST).length() > 15)
            {
            	// Artists longer than 15 characters have newlines removed and are cut to 15
            	// characters plus "...", e.g. a 20-character name without newlines shows as 18
            	// characters.
            	artist = library.getStringFromColumn(cursor, MediaStore.Audio.Media.ARTIST);
            	artist = library.getStringFromColumn(cursor, MediaStore.Audio.Media.ARTIST).replaceAll("\n", "").substring(0, 15) + "...";
            }
            else
            {
            	artist = library.getStringFromColumn(cursor, MediaStore.Audio.Media.ARTIST);
            	artist = library.getStringFromColumn(cursor, MediaStore.Audio.Media.ARTIST);
            }
            
            if(library.getStringFromColumn(cursor, MediaStore.Audio.Media.ALBUM).equalsIgnoreCase("<unknown>"))
            {
            	album = "Unknown Album";
            }
            else if(library.getStringFromColumn(cursor, MediaStore.Audio.Media.ALBUM).length() > 15)
            {
            	// Albums use the same 15-character cut with "...".
            	album = library.getStringFromColumn(cursor, MediaStore.Audio.Media.ALBUM).replaceAll("\n", "").substring(0, 15) + "...";
            }
            else
            {
            	album = library.getStringFromColumn(cursor, MediaStore.Audio.Media.ALBUM);
            }
            
            // Titles are shown in full, with no cut.
            title = library.getStringFromColumn(cursor, MediaStore.Audio.Media.TITLE);

            if(holder.titleView != null)
            {
            	holder.titleView.setText(title);
            }
            if(holder.artistView != null)
            {
            	holder.artistView.setText(artist);
            }
            if(holder.albumView != null)
            {
            	holder.albumView.setText(album);
            }
            
            // album_id must parse as a long; a non-numeric value throws and is caught by the outer
            // handler, so no art step runs for that row.
            long albumId = Long.parseLong(library.getStringFromColumn(cursor, "album_id"));
            
            try
            {
	            // While mBusy is set, no art is loaded or reused, so the icon keeps whatever the
	            // recycled row last showed.
	            if(!(MediaLibraryUI.mBusy))
	            {
	            	// In Album view, rows built while currentAlbumArt is null each start an
	            	// AlbumArtTask, which stores its result there; rows built after that reuse the
	            	// bitmap without a new task.
	            	if(MediaLibraryUI.songsView != null && MediaLibraryUI.songsView.equalsIgnoreCase("Album"))
	            	{
	            		if((MediaLibraryUI.currentAlbumArt == null))
	            		{
	            			String path = "";
	            			
	            			path = library.getStringFromColumn(cursor, MediaStore.Audio.Media.DATA);
	            			
	            			AlbumArtTask task = new AlbumArtTask(this, holder, path, albumId);
	            			// Executing with an empty Void array matches the Void[] cast in the
	            			// tasks' doInBackground.
	            			task.execute(new Void[0]);
	            		}
	            		else
	            		{
	            			holder.iconView.setImageBitmap(MediaLibraryUI.currentAlbumArt);		
	            		}
	            	}
	            	else
	            	{
	            		String path = "";
	            		
	            		path = library.getStringFromColumn(cursor, MediaStore.Audio.Media.DATA);
		            	
		            	// Other views start one SongArtTask for each row built, with the row's
		            	// file path and album id.
		            	SongArtTask task = new SongArtTask(this, holder, path, albumId);
		            	task.execute(new Void[0]);
	            	}
	            }
            }
            catch(OutOfMemoryError e)
            {
            	e.printStackTrace();
            }
            catch(RuntimeException e)
            {
            	e.printStackTrace();
            }
    	} catch (Exception e) {
			e.printStackTrace();
		}
    	
    	// After a failure the partly filled row is still returned, or null if inflating a new row
    	// failed.
    	return listItem;
    }
	
    @Override
	public int getCount() 
	{
		// The count follows the current cursor, so it changes as soon as MediaFilter swaps in a
		// new one.
		return this.cursor.getCount();
	}
	
	@Override
	public Object getItem(int position) {
		// Item and id are the position itself, not data read from the cursor.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	

	/**
	 * Created lazily by getFilter and then reused, so all filtering goes through one MediaFilter.
	 */
	public MediaFilter filter;	
	
	@Override
	public Filter getFilter() 
	{		 
		if (filter == null)
			filter = new MediaFilter(library);
			
		return filter;
	}

	/*****************Indexer Methods**************************/
	
	@Override
	public int getPositionForSection(int section) 
	{
		// Delegates to the indexer, which MediaFilter repoints at each new cursor, so sections
		// match the filtered rows.
		return indexer.getPositionForSection(section);
	}

	@Override
	public int getSectionForPosition(int position) 
	{
		return indexer.getSectionForPosition(position);
	}

	@Override
	public Object[] getSections() 
	{
		return indexer.getSections();
	}
	
	/**
	 * Exceptions from removing an observer, such as one never registered, are printed and not
	 * rethrown.
	 */
	@Override
    public void unregisterDataSetObserver(DataSetObserver observer) 
    {
        if (null != observer && observer != null) 
        {
            try 
            {
                super.unregisterDataSetObserver(observer);
            } catch (java.lang.IllegalStateException e) 
            {
                e.printStackTrace();
            } catch (Exception e) 
            {
				e.printStackTrace();
			}
        }
    }  
}
