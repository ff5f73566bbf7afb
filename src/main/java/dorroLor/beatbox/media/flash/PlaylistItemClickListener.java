/*
 * Item click listener set on the playlist picker. Each tap starts a PlaylistInsertThread with the
 * tapped position, the shown playlists, the name and the dialog, keeping the network call off the
 * UI thread.
 */
package dorroLor.beatbox.media.flash;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

class PlaylistItemClickListener implements AdapterView.OnItemClickListener{
	final PlaylistListRunnable listRunnable;
	private final ArrayList playlists;
	private final String name;
	private final Dialog dialog;

	PlaylistItemClickListener(PlaylistListRunnable listRunnable,
			ArrayList playlists, String name, Dialog dialog) {
		this.listRunnable = listRunnable;
		this.playlists = playlists;
		this.name = name;
		this.dialog = dialog;
	}

	@Override
	public void onItemClick(AdapterView adapter, View view, int position,
			long id) {

		new PlaylistInsertThread(this, this.playlists, position, this.name,
				this.dialog).start();
	}
}
