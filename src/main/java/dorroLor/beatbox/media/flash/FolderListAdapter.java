/*
 * Lists File entries for a folder browser, building a fresh row for each position from the
 * "folder_list" layout. Each row shows the file name with an icon chosen by kind: a folder icon
 * for directories, a song icon for other files, and a back icon for a non-directory entry at
 * position 0. The adapter keeps its own reference to the list it was given and records the last
 * position it built in currentPosition.
 */
package dorroLor.beatbox.media.flash;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

class FolderListAdapter extends ArrayAdapter<File> {

	final MediaLibraryUI library;
	
	/**
	 * Holds the position of the row most recently built by getView.
	 */
	int currentPosition = 0;

	public FolderListAdapter(MediaLibraryUI _library, Context context, ArrayList<File> objects)
	{
		super(context, 0, objects);
		this.library = _library;
		
		files = objects;
	}
	
	
	/**
	 * The same list object handed to ArrayAdapter, so changes made through either are seen by
	 * both.
	 */
	private ArrayList<File> files;
	
	@Override
	public View getView(int _position, View convertView, ViewGroup parent) 
	{
		try
		{
			currentPosition = _position;
			
			LayoutInflater inflater = (LayoutInflater) AddOn_Manager_Service.appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
			// convertView is replaced by a newly inflated row on every call, so nothing carries
			// over from a recycled row.
			convertView = inflater.inflate(AddOn_Manager_Service.appContext.getResources().getIdentifier("folder_list", "layout", AddOn_Manager_Service.packageName), null);			
	        
	        File folderName = files.get(_position);
	        
			TextView title = (TextView) convertView.findViewById(AddOn_Manager_Service.appContext.getResources().getIdentifier("txtNowPlayingTitle", "id", AddOn_Manager_Service.packageName));
			TextView blank = (TextView) convertView.findViewById(AddOn_Manager_Service.appContext.getResources().getIdentifier("txtNowPlayingDuration", "id", AddOn_Manager_Service.packageName));
			ImageView icon = (ImageView) convertView.findViewById(AddOn_Manager_Service.appContext.getResources().getIdentifier("nowplaying_row_icon", "id", AddOn_Manager_Service.packageName));
			
			// The duration text view is hidden, since these rows show only a name.
			blank.setVisibility(View.GONE);
			
			if(title != null)
			{
				title.setText(folderName.getName());
			}
			
			if(folderName.isDirectory())
			{
				icon.setImageResource(AddOn_Manager_Service.appContext.getResources().getIdentifier("toolbar_folders_pressed", "drawable", AddOn_Manager_Service.packageName));
			}
			else
			{
				// A non-directory at position 0 gets the back icon; at position 3, for example, it
				// gets the song icon.
				if(_position > 0)
				{
					icon.setImageResource(AddOn_Manager_Service.appContext.getResources().getIdentifier("toolbar_songs_pressed", "drawable", AddOn_Manager_Service.packageName));
				}
				else
				{
					icon.setImageResource(AddOn_Manager_Service.appContext.getResources().getIdentifier("toolbar_back_default", "drawable", AddOn_Manager_Service.packageName));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// On any failure the method returns null rather than a partly filled row.
			convertView = null;
		}
        
        return convertView;
	}
	
	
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
