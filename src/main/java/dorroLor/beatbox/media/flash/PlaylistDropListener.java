/*
 * Reorders a playlist after a drag in the TouchListView by rewriting play_order values through the
 * MediaStore playlist members URI, then requeries the adapter's cursor so the list redraws. It
 * reads the cursor rows as they stood before the move. The row at the target and the dragged row
 * get adjacent orders, and every later row is pushed back by one. An error outside the per-row
 * loop ends the drop.
 */
package dorroLor.beatbox.media.flash;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.commonsware.cwac.tlv.TouchListView;

class PlaylistDropListener implements TouchListView.DropListener {
	private final String playlistId;
	final SongsLoadedRunnable owner;
	PlaylistDropListener(SongsLoadedRunnable owner, String playlistId) {
		this.owner = owner;
		this.playlistId = playlistId;
	}
	
	public void drop(int from, int to) {
		try{
			// A drop onto the same spot changes nothing, so no database writes happen.
			if (from != to){
				ContentResolver cr = null;
				Cursor c = ((SongListAdapter3)owner.loadSongsThread.owner.lstSongs.getAdapter()).cursor;
				try{
				c.moveToPosition(to);
				cr = MediaLibraryUI.globalContext.getContentResolver(); 
				
			    String[] projection = new String[]{
                        "count(*)"
                };
                
				// playlistId must be numeric; parseLong throws otherwise and the drop ends in the
				// inner catch.
				Uri playListUri = MediaStore.Audio.Playlists.Members.getContentUri("external", Long.parseLong(playlistId));
				
				// Read from the row at the target position, before any update is made.
				String playOrder = owner.loadSongsThread.owner.getStringFromColumn(c, "play_order");
				String audioId = owner.loadSongsThread.owner.getStringFromColumn(c, "audio_id");
				int totalRows = c.getCount();
				ContentValues cv = new ContentValues();
				// Moving down, from 1 to 4 with the row at 4 holding play_order 7: that row keeps
				// 7 and the dragged row gets 8. Moving up, from 4 to 1 with the row at 1 holding
				// 7: that row becomes 8 and the dragged row takes 7, landing before it.
				if (from < to){
					cv.put("play_order", Integer
		                    .parseInt(playOrder));
				}else{
					cv.put("play_order", (Integer
		                    .parseInt(playOrder) + 1));
				}
			    
			    // Rows are matched by audio_id, so if a song appears twice in the playlist, every
			    // entry for it is updated.
			    cr.update(playListUri, cv,
			            "audio_id" + "=?", new String[]{audioId});
			     c.moveToPosition(from);
			    String audioIdTemp = owner.loadSongsThread.owner.getStringFromColumn(c, "audio_id");
			    
			    cv = new ContentValues();
				if (from < to){
					cv.put("play_order", (Integer
		                    .parseInt(playOrder) + 1));
				}else{
					cv.put("play_order", Integer
		                    .parseInt(playOrder));
				}
			    
			    cr.update(playListUri, cv,
			            "audio_id" + "=?", new String[]{audioIdTemp});
			    // Rows after the target are bumped by one, and the dragged row is skipped.
			    // The loop ends once t passes the last row. With 10 rows and a drop at 2, rows 3 through 9 are
			    // visited before t passes the count.
			    int t = (to + 1);
			    while (totalRows > 0)
			    {
			        c.moveToPosition(t);
			        try
			        {
			            String temp_audioId = owner.loadSongsThread.owner.getStringFromColumn(c, "audio_id");
			            // Values come from the cursor as it was before this drop, because it is
			            // not requeried until the end, so the earlier updates do not change what
			            // is read here.
			            int intVal = Integer
			                    .parseInt(owner.loadSongsThread.owner.getStringFromColumn(c, "play_order"));
			            intVal = intVal + 1;
			            // The dragged row already got its new order above, so it is skipped here
			            // by its audio_id.
			            if (!audioIdTemp.equalsIgnoreCase(temp_audioId))
			            {
			                ContentValues cv2 = new ContentValues();
			                cv2.put("play_order", intVal);
			                cr.update(playListUri, cv2,
			                        "audio_id" + "=?", new String[]{temp_audioId});
			            }
			        }
			        catch (Exception e)
			        {
			            // A failure on one row is only printed, and the loop goes on to the next
			            // row.
			            e.printStackTrace();
			        }
			        totalRows = totalRows - 1;
			        t = t + 1;
			        if (t >= c.getCount())
			        {
			        	if (BoomService.isLoggingEnabled){
			        	Log.e("PLAY ORDER", "BREAK");
			        	}
			            break;
			        }
			    }
			    
			    // requery reloads the same cursor in place, and the adapter is notified only when
			    // that succeeds.
			    if (((SongListAdapter3)owner.loadSongsThread.owner.lstSongs.getAdapter()).cursor.requery()) {
			    	((SongListAdapter3)owner.loadSongsThread.owner.lstSongs.getAdapter()).notifyDataSetChanged();
			    }
			    
				}catch(Exception exc){
					exc.printStackTrace();
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
