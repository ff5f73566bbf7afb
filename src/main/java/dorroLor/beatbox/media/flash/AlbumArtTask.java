/*
 * Loads the album art for one song row off the UI thread and then places it in that row's icon.
 * The constructor tags the row's ImageView with the task. doInBackground fetches a bitmap through
 * AudioController.getMediaArt at the lowest thread priority, and onPostExecute hands it to
 * showAlbumArt, which draws only if the tag still points to this task. The fetched bitmap is also
 * stored in MediaLibraryUI.currentAlbumArt, which SongListAdapter3 reads to reuse one image for
 * later rows while that field is set.
 */
package dorroLor.beatbox.media.flash;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Process;
import android.widget.ImageView;

class AlbumArtTask extends AsyncTask 
{
	final SongListAdapter3 adapter;
    private final String path;
    private final long albumId;
    private ImageView imageView;

    AlbumArtTask(SongListAdapter3 _adapter, ViewHolder2 holder, String path, long albumId) 
    {
    	this.adapter = _adapter;
    	
        this.path = path;
        this.albumId = albumId;
        this.imageView = holder.iconView;
        // Tagging the view marks this task as its newest owner; showAlbumArt compares the tag
        // against this before drawing.
        this.imageView.setTag(this);
    }

    @Override
	protected Object doInBackground(Object... arg0) 
    {
		return loadAlbumArt((Void[]) arg0);
	}

	@Override
	protected void onPostExecute(Object arg) 
	{
		showAlbumArt((Bitmap)arg);
	}

	protected void showAlbumArt(Bitmap albumArt) 
    {
    	try
    	{
    		// This runs on the UI thread inside onPostExecute and keeps it at display priority.
    		Process.setThreadPriority(Process.THREAD_PRIORITY_DISPLAY);
    		
    		// A recycled row that a newer task has claimed keeps that task's art.
    		if(imageView.getTag() != this)
    			return;
    		
    		if(albumArt != null)
    		{
    			imageView.setImageBitmap(albumArt);
    		}
    		else
    		{
    			if(MediaLibraryUI.unknownAlbumArt == null)
                {
    				// The unknown-art placeholder is decoded once into a shared static field, so
    				// later rows with no art reuse the same bitmap.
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

    protected Bitmap loadAlbumArt(Void ... params) 
    {
    	try
    	{
            Process.setThreadPriority(Process.THREAD_PRIORITY_LOWEST);
    		
	    		// Once this shared field is non-null, SongListAdapter3 in Album view stops
	    		// starting new tasks and sets this bitmap directly.
	    		MediaLibraryUI.currentAlbumArt = AudioController.getMediaArt(path, albumId, "ListUI", MediaLibraryUI.songsView, MediaLibraryUI.mBusy);
	    		
	    		return MediaLibraryUI.currentAlbumArt;
    	}
    	catch(OutOfMemoryError e)
    	{
    		return null;
    	} catch(RuntimeException e) {
    		e.printStackTrace();
    	}
    	
    	return null;
    }
}
