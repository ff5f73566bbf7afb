package dorroLor.beatbox.media.flash;

/**
 * Removes the swiped row from its playlist. The track id and playlist id are read from the
 * adapter's cursor.
 */
class PlaylistRemoveTask implements Runnable {
	private final int position;
	final PlaylistRemoveListener listener;
	PlaylistRemoveTask(PlaylistRemoveListener listener, int position) {
		this.listener = listener;
		this.position = position;
	}
	public void run() {
		try {
			// With a null cursor nothing is removed and no message is shown.
			if (((SongListAdapter3)((MediaLibraryUI) MediaLibraryUI.globalContext).lstSongs.getAdapter()).cursor != null)
			{
				((SongListAdapter3)((MediaLibraryUI) MediaLibraryUI.globalContext).lstSongs.getAdapter()).cursor.moveToPosition(position);
				// The track id here is taken from the row's "_id" column.
				int[] audioIds = {
					Integer.valueOf(
							listener.owner.loadSongsThread.owner.getStringFromColumn(((SongListAdapter3)((MediaLibraryUI) MediaLibraryUI.globalContext).lstSongs.getAdapter()).cursor, "_id")
							)
				};
				
				MediaUtils.removeFromPlaylist(MediaLibraryUI.globalContext, audioIds, Long.parseLong(listener.owner.loadSongsThread.owner.getStringFromColumn(((SongListAdapter3)((MediaLibraryUI) MediaLibraryUI.globalContext).lstSongs.getAdapter()).cursor, "playlist_id")));
			}
		
		} catch (Exception e) {
			// Any failure, including a non-numeric id, is shown to the user as a toast through
			// mHandler.
			e.printStackTrace();
			MediaUtils.showToast(MediaLibraryUI.mHandler, "An error occurred, please try again." );
		}
	}
}
