/*
 * Loads cached YouTube entries on a worker thread: it posts the progress start, queries
 * LastPlayedMedia rows with isYouTubeCache=1 and posts a SongListLoader with that cursor and
 * position to the UI handler. The progress end is always posted four seconds later, even if the
 * query fails.
 */
package dorroLor.beatbox.media.flash;

import android.database.Cursor;

class LoadCacheThread extends Thread {
	final MediaLibraryUI owner;
	private final int position;
	
	LoadCacheThread(MediaLibraryUI owner, int position){
		this.owner = owner;
		this.position = position;
	}
	
	public void run() {
		
		try{
			
			
			MediaLibraryUI.mHandler.postDelayed(new ProgressStartRunnable2(this), 0);
			
			CacheDatabase.open(BoomService.globalContext);
			Cursor cacheCursor = CacheDatabase.rawQuery(BoomService.globalContext, "Select * From LastPlayedMedia Where isYouTubeCache=1");
			SongListLoader songListLoader = new SongListLoader(this, cacheCursor, position);
			MediaLibraryUI.mHandler.post(songListLoader);
			
		}catch(Exception ex){
			ex.printStackTrace();
		}finally{
			MediaLibraryUI.mHandler.postDelayed(new ProgressEndRunnable(this), 4000);
		}
	}
}
