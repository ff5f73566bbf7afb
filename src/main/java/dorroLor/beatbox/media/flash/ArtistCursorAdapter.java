/*
 * Shows artist names from a MediaStore cursor in a list, one text row per artist, and supports
 * fast scrolling and text filtering. The AlphabetIndexer built over the artist column answers the
 * SectionIndexer calls, and ArtistFilterQuery replaces both the cursor and the indexer when a
 * filter runs. Names come through MediaLibraryUI.getStringFromColumn and properCase, with
 * "<unknown>" shown as "Unknown Artist". Layout and view ids are looked up by name at runtime in
 * the add-on package's resources.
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
import android.widget.CursorAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

public class ArtistCursorAdapter extends CursorAdapter implements SectionIndexer {

	final MediaLibraryUI library;
	AlphabetIndexer indexer = null;

	public ArtistCursorAdapter(MediaLibraryUI _library, Context context, Cursor cursor) 
	{
		super(context, cursor);
		
		this.library = _library;
		
		// The leading space in the section string gives the indexer a first section ahead of "A";
		// the indexer assumes the cursor is sorted by artist name.
		indexer = new AlphabetIndexer(cursor, cursor.getColumnIndex(MediaStore.Audio.Artists.ARTIST), " ABCDEFGHIJKLMNOPQRSTUVWXYZ");
		
		try
		{
			setFilterQueryProvider(new ArtistFilterQuery(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		View view = null;
		
		try
		{
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(AddOn_Manager_Service.appContext.getResources().getIdentifier("default_list_layout", "layout", AddOn_Manager_Service.packageName), null);
			view = View.inflate(AddOn_Manager_Service.appContext, AddOn_Manager_Service.appContext.getResources().getIdentifier("default_list_layout", "layout", AddOn_Manager_Service.packageName), null);
			// The row is bound here as well as in the framework's later bindView call, and both
			// write the same text.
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
			// The view id carries the cursor position of the row it shows.
			view.setId(cursor.getPosition());
			String name = "";
	
			// The comparison ignores case, so "<UNKNOWN>" or any other casing also becomes the
			// fixed label.
			if(library.getStringFromColumn(cursor, MediaStore.Audio.Media.ARTIST).equalsIgnoreCase("<unknown>"))
			{
				name = "Unknown Artist";
			}
			else
			{
				name = MediaLibraryUI.properCase(library.getStringFromColumn(cursor, MediaStore.Audio.Media.ARTIST));
			}
			
			TextView genreView = (TextView) view.findViewById(AddOn_Manager_Service.appContext.getResources().getIdentifier("txtListContents", "id", AddOn_Manager_Service.packageName));
			
			if(genreView != null)
			{
				genreView.setText(name);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*********************************************************/
	/***************SectionIndexer Methods********************/
	/*********************************************************/
	
	@Override
	public int getPositionForSection(int section) 
	{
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
	 * Exceptions from the superclass, such as one thrown for an observer that was never
	 * registered, are printed and swallowed instead of reaching the caller.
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
