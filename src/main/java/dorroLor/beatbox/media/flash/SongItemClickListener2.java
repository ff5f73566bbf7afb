/*
 * Plays the tapped song using the cursor held by the song list's SongListAdapter3. The tapped
 * position is passed to AudioQueryHelper.play as a cursor row index, so list rows and cursor rows
 * must line up one to one.
 */
package dorroLor.beatbox.media.flash;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

class SongItemClickListener2 implements OnItemClickListener {

	final SongListUpdater songListUpdater;

	SongItemClickListener2(SongListUpdater songListUpdater) {
		this.songListUpdater = songListUpdater;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View listItem,
			int selectedItemPosition, long id) {
		Cursor cursor = ((SongListAdapter3) this.songListUpdater.songQueryTask.activity.lstSongs
				.getAdapter()).cursor;
		AudioQueryHelper
				.play(MediaLibraryUI.globalContext, cursor, selectedItemPosition, false);
	}
}
