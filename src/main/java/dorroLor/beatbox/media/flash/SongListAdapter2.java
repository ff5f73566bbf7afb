/*
 * Backs a song list with a cursor: each row's title, artist and album come from the tags
 * BoomService.getFLACTags reads for the row's "FilePath", with fallbacks when a tag is missing.
 * Unless MediaLibraryUI.mBusy is set, one SongArtLoader per bound row fetches art from the
 * MediaStore data path. Creating a row also sets TouchListView's static grabber id and item
 * height. Any exception while binding is printed, and the row is returned as far as it was filled.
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
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.commonsware.cwac.tlv.TouchListView;

import java.io.File;

public class SongListAdapter2 extends BaseAdapter{
	final MediaLibraryUI mediaLibrary;
	public Cursor cursor;
	
	public SongListAdapter2(MediaLibraryUI mediaLibrary, Context context, Cursor c) {
    	this.mediaLibrary = mediaLibrary;
		cursor = c;
	}

	@Override
	public int getCount() {
		return cursor.getCount();
	}

	@Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public void unregisterDataSetObserver(DataSetObserver observer)
	{
    	if(observer != null)
        {
		    try { super.unregisterDataSetObserver(observer); }
		    catch(java.lang.IllegalStateException e){ e.printStackTrace(); }
		    catch(Exception e){ e.printStackTrace(); }
        }
	}

	@Override
	public View getView(int position, View row, ViewGroup parent) {
    	try
    	{
    		// getView runs on the UI thread, which is held at display priority; the check skips a
    		// redundant call.
    		if(Process.getThreadPriority(Process.myTid()) != Process.THREAD_PRIORITY_DISPLAY)
    			Process.setThreadPriority(Process.THREAD_PRIORITY_DISPLAY);
    		 
		    SongRowHolder holder = null;
		    // Every column read below uses this shared cursor, so it is positioned first.
		    cursor.moveToPosition(position);
		    if (row == null)
		    {
		        LayoutInflater inflater = (LayoutInflater)AddOn_Manager_Service.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		        
		        row = inflater.inflate((AddOn_Manager_Service.context.getResources().getIdentifier(MediaLibraryUI.currentListChildViewID, "layout", 
	            		AddOn_Manager_Service.packageName)), null);
		        row = View.inflate(AddOn_Manager_Service.context, AddOn_Manager_Service.context.getResources().getIdentifier(MediaLibraryUI.currentListChildViewID, "layout", 
	            		AddOn_Manager_Service.packageName), null);
		        
		        try
	            {
	        		// The drag grabber is given the same row_icon id the holder uses for its art
	        		// view.
	        		TouchListView.grabberId = AddOn_Manager_Service.context.getResources().getIdentifier("row_icon", "id", AddOn_Manager_Service.packageName);
	                TouchListView.mItemHeightNormal = row.getHeight();
	            }
	            catch(Exception e){ e.printStackTrace(); }
		        
	            holder = new SongRowHolder(this);   
	            holder.titleView = (TextView) row.findViewById(AddOn_Manager_Service.context.getResources().getIdentifier("row_title", "id", AddOn_Manager_Service.packageName));
	            holder.artistView = (TextView) row.findViewById(AddOn_Manager_Service.context.getResources().getIdentifier("row_artist", "id", AddOn_Manager_Service.packageName));
	            holder.albumView = (TextView) row.findViewById(AddOn_Manager_Service.context.getResources().getIdentifier("row_album", "id", AddOn_Manager_Service.packageName));
	            holder.iconView = (ImageView) row.findViewById(AddOn_Manager_Service.context.getResources().getIdentifier("row_icon", "id", AddOn_Manager_Service.packageName));
	            row.setTag(holder);
		    }
		    else 
		        holder = (SongRowHolder) row.getTag();
		
		    String trackName = null;
		    String artist = null;
		    String album = null;
		    
		    // Tags are read only when BoomService.globalContext is set and the row has a FilePath;
		    // otherwise all three fields fall back to the Unknown texts.
		    if(BoomService.globalContext != null && mediaLibrary.getStringFromColumn(cursor, "FilePath") != null)
		    {
		    	// Index 0 feeds the title, 1 the artist and 2 the album; String.valueOf turns a
		    	// null entry into "null", four characters long, which passes the length checks
		    	// below.
		    	Object[] fileTags = BoomService.getFLACTags(mediaLibrary.getStringFromColumn(cursor, "FilePath"),BoomService.globalContext);

		    	// A tag one character long or empty counts as missing. A proper-cased tag over 15
		    	// characters, e.g. 24, has newlines removed and shows its first 15 characters plus
		    	// "...".
		    	if(String.valueOf(fileTags[1]).length() <= 1)
		    		artist = "Unknown Artist";
		    	else if(MediaLibraryUI.properCase(String.valueOf(fileTags[1])).length() > 15)
		    		artist = MediaLibraryUI.properCase(String.valueOf(fileTags[1])).replaceAll("\n","").substring(0, 15) + "...";
		    	else artist = MediaLibraryUI.properCase(String.valueOf(fileTags[1]));
		    		
		    	if(String.valueOf(fileTags[2]).length() <= 1)
		    		album = "Unknown Album";
		    	else if(MediaLibraryUI.properCase(String.valueOf(fileTags[2])).length() > 15)
		    		album = MediaLibraryUI.properCase(String.valueOf(fileTags[2])).replaceAll("\n","").substring(0, 15) + "...";
		    	else album = MediaLibraryUI.properCase(String.valueOf(fileTags[2]));
		    		
		    	// With no title tag, a null or short "Misc" value (two characters or fewer) takes
		    	// the file name from FilePath, otherwise the name part of the Title column; e.g.
		    	// "/music/a/song.flac" yields "song.flac" before proper-casing. Any failure leaves
		    	// an empty title.
		    	if(String.valueOf(fileTags[0]).length() <= 1)
		        {
		        	try
		        	{
		        		if(mediaLibrary.getStringFromColumn(cursor, "Misc") == null || mediaLibrary.getStringFromColumn(cursor, "Misc").length() <= 2 )
		        			trackName = MediaLibraryUI.properCase((new File(mediaLibrary.getStringFromColumn(cursor, "FilePath"))).getName());
		        		else
		        			trackName = MediaLibraryUI.properCase((new File(mediaLibrary.getStringFromColumn(cursor, "Title"))).getName());
		        	}
		        	catch(Exception e){ e.printStackTrace(); trackName = "";}
		        }
		        else trackName = MediaLibraryUI.properCase(String.valueOf(fileTags[0]));
		    }
		    else
		    {
		    	trackName = "Unknown Title";
		    	artist = "Unknown Artist";
		    	album = "Unknown Album";
		    }
	        
	        // Each view may be absent from the chosen layout, so it is checked before use.
	        if (holder.titleView !=null) 			
	            holder.titleView.setText(trackName); 
	        if (holder.artistView !=null) 
	            holder.artistView.setText(artist);
	        if (holder.albumView !=null) 
	            holder.albumView.setText(album);    
	
	        try
	        {
	        	// While busy no loader starts and the icon keeps its last image; a started loader
	        	// tags the icon view, so only the newest task for that view sets the art.
	        	if(MediaLibraryUI.mBusy != true)
	        	{
		            String path = mediaLibrary.getStringFromColumn(cursor, MediaStore.Audio.Media.DATA); 
		            new SongArtLoader(this, holder, path).execute(new Void[0]);// album art loading, 1 task per row
	        	}
	        }
	        catch(OutOfMemoryError e){ e.printStackTrace(); } 
	        catch(RuntimeException e){ e.printStackTrace(); } 
    	}
    	catch(Exception e){ e.printStackTrace(); }
	        
	    return row;
	}

}
