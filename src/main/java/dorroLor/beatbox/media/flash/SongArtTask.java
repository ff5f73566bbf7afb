/*
 * Fetches art for one song row in the background and sets it on that row's icon, falling back to a
 * shared placeholder when none is found. The constructor claims the row's ImageView by tagging it.
 * doInBackground calls loadSongArt at the lowest thread priority, and onPostExecute passes the
 * bitmap to showSongArt, which draws only if the tag still names this task. Unlike AlbumArtTask it
 * leaves MediaLibraryUI.currentAlbumArt untouched, so each row gets its own fetch.
 */
package dorroLor.beatbox.media.flash;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Process;
import android.widget.ImageView;

class SongArtTask extends AsyncTask 
{
	final SongListAdapter3 adapter;
	
    private final String path;
    private final long songId;
    private ImageView imageView;
    
    SongArtTask(SongListAdapter3 _adapter, ViewHolder2 holder, String path, long songId) 
    {
    	this.adapter = _adapter;
    	
        this.path = path;
        this.songId = songId;
        this.imageView = holder.iconView;
        // Setting the tag lets a later task on the same recycled view take it over, and this
        // task's result is then dropped.
        this.imageView.setTag(this);
    }

    @Override
	protected Object doInBackground(Object... arg0) 
    {
		return loadSongArt((Void[]) arg0);
	}

	@Override
	protected void onPostExecute(Object arg) 
	{
		showSongArt((Bitmap)arg);
	}

	protected void showSongArt(Bitmap songArt) 
    {
    	try
    	{
    		// This runs on the UI thread and keeps it at display priority.
    		Process.setThreadPriority(Process.THREAD_PRIORITY_DISPLAY);
    		
    		// A recycled row that a newer task has claimed keeps that task's art.
    		if(imageView.getTag() != this)
    			return;
    		
    		if(songArt != null)
    		{
    			imageView.setImageBitmap(songArt);
    		}
    		else
    		{
    			if(MediaLibraryUI.unknownAlbumArt == null)
                {
    				// The placeholder is decoded once into a shared static and reused for later
    				// rows without art.
    				MediaLibraryUI.unknownAlbumArt = BitmapFactory.decodeResource(AddOn_Manager_Service.appContext.getResources(), AddOn_Manager_Service.appContext.getResources().getIdentifier("albumart_mp_unknown", "drawable", AddOn_Manager_Service.packageName));
                }
    			
    			imageView.setImageBitmap(MediaLibraryUI.unknownAlbumArt);
    		}
    	}
    	catch(OutOfMemoryError e)
    	{
    		
    	} catch(RuntimeException e) {
    		e.printStackTrace();
    	}
    }

    protected Bitmap loadSongArt(Void ... params) 
    {
    	try
    	{
            // The lowest priority keeps art loading from competing with scrolling; an
            // OutOfMemoryError or RuntimeException while loading yields null, which leads to the
            // placeholder.
            Process.setThreadPriority(Process.THREAD_PRIORITY_LOWEST);
            
    				Bitmap returnBitmap = AudioController.getMediaArt(path, songId, "ListUI", MediaLibraryUI.songsView, MediaLibraryUI.mBusy);    				
    				
	    			return returnBitmap;
    	}
    	catch(OutOfMemoryError e)
    	{
    		
    	} catch(RuntimeException e) {
    		e.printStackTrace();
		}
    	
    	return null;
    }
}
