/*
 * Handles a swipe-remove in the playlist list by running a PlaylistRemoveTask for the removed row
 * on a new thread, so the database delete stays off the UI thread.
 */
package dorroLor.beatbox.media.flash;

import com.commonsware.cwac.tlv.TouchListView;

class PlaylistRemoveListener implements TouchListView.RemoveListener {
	final SongsLoadedRunnable owner;
	PlaylistRemoveListener(SongsLoadedRunnable owner) {
		this.owner = owner;
	}
	
	public void remove(int which) {
		PlaylistRemoveTask removeTask = new PlaylistRemoveTask(this, which);
		new Thread(removeTask).start();
	}
}
