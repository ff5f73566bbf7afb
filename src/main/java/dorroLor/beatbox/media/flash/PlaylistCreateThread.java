/*
 * Worker thread behind the New Playlist menu dialog. It creates the playlist with a fixed
 * description, posts the dialog dismissal to the main handler, then asks Main_YouTube to reload
 * its playlists.
 */
package dorroLor.beatbox.media.flash;

import android.app.Dialog;

class PlaylistCreateThread extends Thread {
	final PlaylistNameConfirmListener clickListener;
	private final String playlistName;
	private final Dialog dialog;

	PlaylistCreateThread(PlaylistNameConfirmListener clickListener,
			String playlistName, Dialog dialog) {
		this.clickListener = clickListener;
		this.playlistName = playlistName;
		this.dialog = dialog;
	}

	@Override
	public void run() {
		try {

			Main_YouTube.createYouTubePlaylist(
					playlistName, "Created by Boom Player",
					true);

			// Only reached when creation did not throw, so a failed create leaves the dialog open
			// and skips the reload.
			Main_YouTube.mHandler
					.post(new CreateDialogDismissRunnable(this, dialog));

			clickListener.menuListener.tube
					.getYouTubePlaylists("", false);

		} catch (Exception e) {

			e.printStackTrace();

		}
	}
}
