package dorroLor.beatbox.media.flash;

import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;

class MainMenuItemClickListener2 implements AdapterView.OnItemClickListener {
	final MediaLibraryUI owner;

	MainMenuItemClickListener2(MediaLibraryUI owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view2, int position, long id) {
		// Rows 0 and 1 are fixed entries and playlists start at row 2. For example, row 5 reads
		// cursor position 3.
		if (position == 0) { // Handle recently played songs
			try {
				owner.GetSongs("Recent", "", "", "", "", 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (position == 1) { // Handle the YouTube cached videos
			owner.GetYouTubeCachedPlaylist(0);
		} else {
			try { // Handle the user and system playlists
				// With no playlist adapter, taps on row 2 and later do nothing. Errors in this
				// branch are logged.
				if (owner.mainplaylistAdapter != null) {
					Cursor playlistCursor = owner.mainplaylistAdapter.getCursor();

					playlistCursor.moveToPosition(position - 2);

					// The recently played tracks playlist is matched by name, ignoring case. It
					// opens through GetBoomPlaylist instead of by its playlist id.
					if (owner.getStringFromColumn(playlistCursor, MediaStore.Audio.Playlists.NAME).equalsIgnoreCase("BoomBoxoid Recently Played Tracks")) {
						owner.GetBoomPlaylist(0);
					} else {
						owner.GetSongs("Playlist", "", "", owner.getStringFromColumn(playlistCursor, MediaStore.Audio.Playlists._ID), "", 0);
					}
				}
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
	}
}
