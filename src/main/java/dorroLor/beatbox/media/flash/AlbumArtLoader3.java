package dorroLor.beatbox.media.flash;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

/**
 * Loads art for one album row in the background and sets it on that row's icon view.
 */
class AlbumArtLoader3 extends AsyncTask<Void, Void, Bitmap> 
{
    final MediaLibraryAdapter adapter;
    private ImageView albumArtView;
    private final long albumId;
    AlbumArtLoader3(MediaLibraryAdapter adapter, AlbumRowHolder holder, long albumId) 
    {
    	this.adapter = adapter;
        this.albumId = albumId;
        // Only the icon view is kept, tagged with this task. If the row is recycled and a newer
        // task claims the view before this one ends, this task's image is not set.
        albumArtView = holder.iconView;
        albumArtView.setTag(this);
    }
    
    /**
     * Runs on the UI thread, so the call below keeps that thread at display priority.
     */
    protected void showArt(Bitmap result)
    {
    	try
    	{
	    	// display priority for the UI thread
	    	android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_DISPLAY);
    		
    		if (albumArtView.getTag() != this)
    			return;
    		
    		if (result != null)
                albumArtView.setImageBitmap(result);
            else
            {
            	// The fallback bitmap is decoded once and shared through a static field.
            	if(MediaLibraryUI.unknownAlbumArt == null)
            		MediaLibraryUI.unknownAlbumArt = BitmapFactory.decodeResource(AddOn_Manager_Service.context.getResources(), AddOn_Manager_Service.context.getResources().getIdentifier("albumart_mp_unknown", "drawable", AddOn_Manager_Service.packageName));
                albumArtView.setImageBitmap(MediaLibraryUI.unknownAlbumArt);
            }
    	}
    	catch(OutOfMemoryError e){}
        catch(RuntimeException e){ e.printStackTrace(); }
    }
    
    protected Bitmap loadArt(Void... requiredButNotUsed) 
    {
        try
    	{    	// low priority process
        	android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_LOWEST);
        	
        	// Returns null on failure or OutOfMemoryError, and showArt then uses the fallback
        	// image.
        	return AudioController.getMediaArt("", albumId, "ListUI", "Album", MediaLibraryUI.mBusy);
    	}        	
    	catch(OutOfMemoryError e){}
    	catch(RuntimeException e){ e.printStackTrace(); }    	

    	return null;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        showArt(bitmap);
    }
    
    @Override
    protected Bitmap doInBackground(Void... arg0) {    
        return loadArt(arg0);
    }
    
}
