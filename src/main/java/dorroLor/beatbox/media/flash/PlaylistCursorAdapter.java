/*
 * Lists MediaStore playlist names, one text row each, and narrows the list through
 * PlaylistFilterQuery when filtered. Rows are inflated from "default_list_layout", found by name
 * in the add-on package. Names equal to "<unknown>" are shown as "Unknown Playlist", and all
 * others pass through MediaLibraryUI.properCase. It builds rows the same way as the genre and
 * artist adapters but has no section index.
 */
package dorroLor.beatbox.media.flash;

import android.content.Context;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

public class PlaylistCursorAdapter extends CursorAdapter
{
	final MediaLibraryUI library;
	
	public PlaylistCursorAdapter(MediaLibraryUI _library, Context context, Cursor cursor)
	{
		super(context, cursor);		
		this.library = _library;
		
		try
		{
			setFilterQueryProvider(new PlaylistFilterQuery(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) 
	{
		View view = null;
		
		try
		{
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(AddOn_Manager_Service.appContext.getResources().getIdentifier("default_list_layout", "layout", AddOn_Manager_Service.packageName), null);
			view = View.inflate(AddOn_Manager_Service.appContext, AddOn_Manager_Service.appContext.getResources().getIdentifier("default_list_layout", "layout", AddOn_Manager_Service.packageName), null);
			// The new row is bound immediately; the framework's own bindView call that follows
			// sets the same text again.
			this.bindView(view, context, cursor);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return view;
	}
	
	@Override
	public void bindView(View view, Context context, Cursor cursor) 
	{
		try
		{
			// Storing the cursor position as the view id ties the row back to its playlist record.
			view.setId(cursor.getPosition());
			String name = "";
	
			if(library.getStringFromColumn(cursor, MediaStore.Audio.Playlists.NAME).equalsIgnoreCase("<unknown>"))
			{
				name = "Unknown Playlist";
			}
			else
			{
				// properCase changes only how the name is shown; the stored playlist name is not
				// altered here.
				name = MediaLibraryUI.properCase(library.getStringFromColumn(cursor, MediaStore.Audio.Playlists.NAME));
			}
			
			TextView playlistView = (TextView) view.findViewById(AddOn_Manager_Service.appContext.getResources().getIdentifier("txtListContents", "id", AddOn_Manager_Service.packageName));
			
			if(playlistView != null)
			{
				playlistView.setText(name);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Errors from the superclass when removing an observer, such as one that is not registered,
	 * are printed and not rethrown.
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
