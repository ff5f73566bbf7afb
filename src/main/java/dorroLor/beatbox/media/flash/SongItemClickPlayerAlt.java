/*
 * Behaves the same as SongItemClickPlayer. The tapped list position is used as the row in the
 * adapter's current cursor, and playback is started with false as the last argument.
 */
package dorroLor.beatbox.media.flash;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

class SongItemClickPlayerAlt implements AdapterView.OnItemClickListener {
	final SongsLoadedRunnable owner;
	SongItemClickPlayerAlt(SongsLoadedRunnable owner) {
		this.owner = owner;
	}
	
	public void onItemClick(AdapterView<?> parent, View arg1, int position, long id) {
		Cursor cursor = ((SongListAdapter3)owner.loadSongsThread.owner.lstSongs.getAdapter()).cursor;
		MediaUtils.playFromCursor(MediaLibraryUI.globalContext, cursor, position, false);
	}
}
