/*
 * Plays the tapped song. The list position is passed directly as the row in the adapter's current
 * cursor, so list order must match cursor order. The last argument, false, separates this from the
 * menu's Preview.
 */
package dorroLor.beatbox.media.flash;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

class SongItemClickPlayer implements AdapterView.OnItemClickListener {
	final SongsLoadedRunnable owner;
	SongItemClickPlayer(SongsLoadedRunnable owner) {
		this.owner = owner;
	}
	
	public void onItemClick(AdapterView<?> parent, View arg1, int position, long id) {
		Cursor cursor = ((SongListAdapter3)owner.loadSongsThread.owner.lstSongs.getAdapter()).cursor;
		MediaUtils.playFromCursor(MediaLibraryUI.globalContext, cursor, position, false);
	}
}
