package dorroLor.beatbox.media.flash;

import android.app.Dialog;
import android.database.Cursor;

class RemoveFromPlaylistThread extends Thread {
	final RemoveFromPlaylistClickListener owner;
	private final Cursor cursor;
	private final Dialog dialog;
	private final int position;
	RemoveFromPlaylistThread(RemoveFromPlaylistClickListener owner, Cursor cursor, Dialog dialog, int position){
		this.owner = owner;
		this.cursor = cursor;
		this.dialog = dialog;
		this.position = position;
	}

	public void run() {
		try{
			// Reads whichever row the shared cursor is on when the thread runs: the playlist
			// entry's own _id, which removeFromPlaylist deletes by.
			int[] audioIds = {
					Integer.parseInt(
							owner.owner.owner.owner.loadSongsThread.owner.getStringFromColumn(cursor, "_id")
					)
			};
			
			MediaUtils.removeFromPlaylist(MediaLibraryUI.globalContext, audioIds, Long.parseLong(owner.owner.owner.owner.loadSongsThread.owner.getStringFromColumn(cursor, "playlist_id")));

			// The view work is posted to mHandler. On failure nothing is posted, so the
			// confirmation stays open.
			MediaLibraryUI.mHandler.post(new PlaylistRefreshRunnable(this, dialog, cursor, this.position));
		
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
