/*
 * Removes one playlist entry from a background thread. It posts a Runnable to lstSongs that moves
 * the adapter's cursor to the row and copies its _id and playlist_id. It waits on a latch for that
 * UI-thread read, then parses the ids and calls MediaUtils.removeFromPlaylist.
 */
package dorroLor.beatbox.media.flash;

import java.util.concurrent.CountDownLatch;

class PlaylistRemoveTask implements Runnable {
	private final int position;
	final PlaylistRemoveListener listener;
	PlaylistRemoveTask(PlaylistRemoveListener listener, int position) {
		this.listener = listener;
		this.position = position;
	}
	public void run() {
		try {
			// The one-element arrays carry results out of the anonymous Runnable, whose captured
			// locals must be final.
			final String[] ids = new String[2];
			final boolean[] found = new boolean[1];
			final Exception[] error = new Exception[1];
			final CountDownLatch done = new CountDownLatch(1);
			boolean posted = ((MediaLibraryUI) MediaLibraryUI.globalContext).lstSongs.post(new Runnable() {
				public void run() {
					try {
						if (((SongListAdapter3)((MediaLibraryUI) MediaLibraryUI.globalContext).lstSongs.getAdapter()).cursor != null)
						{
							((SongListAdapter3)((MediaLibraryUI) MediaLibraryUI.globalContext).lstSongs.getAdapter()).cursor.moveToPosition(position);
							ids[0] = listener.owner.loadSongsThread.owner.getStringFromColumn(((SongListAdapter3)((MediaLibraryUI) MediaLibraryUI.globalContext).lstSongs.getAdapter()).cursor, "_id");
							ids[1] = listener.owner.loadSongsThread.owner.getStringFromColumn(((SongListAdapter3)((MediaLibraryUI) MediaLibraryUI.globalContext).lstSongs.getAdapter()).cursor, "playlist_id");
							found[0] = true;
						}
					} catch (Exception e) {
						error[0] = e;
					} finally {
						// countDown in finally releases the waiting thread even when the read
						// throws.
						done.countDown();
					}
				}
			});
			// If post returns false the Runnable never runs and waiting would block forever; found
			// then stays false and nothing is removed.
			if (posted)
				done.await();
			// An exception from the UI-thread read is rethrown so it reaches the catch below and
			// shows the error toast.
			if (error[0] != null)
				throw error[0];
			// found is false when the adapter's cursor was null, and then the task ends without
			// removing or reporting anything.
			if (found[0])
			{
				int[] audioIds = {
					Integer.valueOf(ids[0])
				};
				
				MediaUtils.removeFromPlaylist(MediaLibraryUI.globalContext, audioIds, Long.parseLong(ids[1]));
			}
		
		} catch (Exception e) {
			e.printStackTrace();
			MediaUtils.showToast(MediaLibraryUI.mHandler, "An error occurred, please try again." );
		}
	}
}
