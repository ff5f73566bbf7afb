/*
 * Runs on the UI thread after a playlist entry is removed. It dismisses the confirm dialog and
 * queries the playlist's songs again using the playlist_id from the shared cursor. It then
 * installs a fresh SongListAdapter3 on lstSongs and scrolls to the saved position.
 */
package dorroLor.beatbox.media.flash;

import android.app.Dialog;
import android.database.Cursor;

class PlaylistRefreshRunnable implements Runnable {
	final RemoveFromPlaylistThread owner;
	private final Cursor cursor;
	private final Dialog dialog;
	private final int position;
	PlaylistRefreshRunnable(RemoveFromPlaylistThread owner, Dialog dialog, Cursor cursor, int position) {
		this.owner = owner;
		this.dialog = dialog;
		this.cursor = cursor;
		this.position = position;
	}
	
	public void run() {
		dialog.dismiss();
		
		try{
			
			SongListAdapter3 songAdapter;
			// songCursor is replaced before it is checked, so a null or empty result leaves that
			// result stored while the old adapter stays on screen; a playlist emptied by the
			// removal also ends in the toast.
			owner.owner.owner.owner.owner.loadSongsThread.owner.songCursor = MediaUtils.querySongs(MediaLibraryUI.globalContext, "Playlist", "", owner.owner.owner.owner.owner.loadSongsThread.owner.getStringFromColumn(cursor, "playlist_id"), "", "", false);
			if (owner.owner.owner.owner.owner.loadSongsThread.owner.songCursor == null || 
					owner.owner.owner.owner.owner.loadSongsThread.owner.songCursor.getCount() <= 0){
				MediaUtils.showToast(MediaLibraryUI.mHandler, "Could not refresh Playlist."); 
				return; 
			}
			owner.owner.owner.owner.owner.loadSongsThread.owner.songCursor.moveToFirst();
			
			songAdapter = new SongListAdapter3(owner.owner.owner.owner.owner.loadSongsThread.owner, MediaLibraryUI.globalContext.getApplicationContext(), owner.owner.owner.owner.owner.loadSongsThread.owner.songCursor);
			owner.owner.owner.owner.owner.loadSongsThread.owner.lstSongs.setAdapter(songAdapter);
			((SongListAdapter3)owner.owner.owner.owner.owner.loadSongsThread.owner.lstSongs.getAdapter()).notifyDataSetChanged();
			
			// position is the long-pressed row, so the list lands near where the removed entry
			// was.
			owner.owner.owner.owner.owner.loadSongsThread.owner.lstSongs.setSelection(position);

		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
