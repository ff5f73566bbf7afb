/*
 * Worker thread that passes name, together with the id of the playlist the user tapped, to
 * Main_YouTube.insertYouTubePlaylistItem. It then dismisses the picker dialog on the UI thread.
 */
package dorroLor.beatbox.media.flash;

import android.app.Dialog;

import java.io.IOException;
import java.util.ArrayList;

class PlaylistInsertThread extends Thread {

	final PlaylistItemClickListener itemListener;
	private final ArrayList playlists;
	private final int position;
	private final String name;
	private final Dialog dialog;

	PlaylistInsertThread(PlaylistItemClickListener itemListener,
			ArrayList playlists, int position, String name,
			Dialog dialog) {
		this.itemListener = itemListener;
		this.playlists = playlists;
		this.position = position;
		this.name = name;
		this.dialog = dialog;
	}

	@Override
	public void run() {
		try {

			// position indexes the same list the adapter shows, and each element there is expected
			// to be a PlaylistItem2.
			Main_YouTube.insertYouTubePlaylistItem(
					((PlaylistItem2) playlists.get(position))
							.getPlaylistId(), name);

		} catch (IOException e) {
			e.printStackTrace();
		}

		// Only IOException is caught above, so the dialog is still dismissed after a failed
		// insert. runOnUiThread is used because dialogs belong to the UI thread.
		itemListener.listRunnable.fetchThread.tube
				.runOnUiThread(new InsertDialogDismissRunnable(this, this.dialog));

	}

}
