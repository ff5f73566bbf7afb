/*
 * Worker thread behind the create-playlist prompt that appears when the user has no playlists. It
 * creates the playlist, fetches the refreshed playlist list, and posts both results to a
 * PlaylistCreateAndLoadRunnable on the main handler, along with the list view, dialog and name.
 */
package dorroLor.beatbox.media.flash;

import android.app.Dialog;
import android.widget.ListView;

import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;

import java.io.IOException;
import java.util.ArrayList;

class PlaylistCreateAndLoadThread extends Thread {
	final PlaylistNameSubmitListener submitListener;
	private final String playlistName;
	private final ListView listView;
	private final Dialog dialog;
	private final String name;
	
	PlaylistCreateAndLoadThread(PlaylistNameSubmitListener submitListener,
			String playlistName, ListView listView, Dialog dialog, String name){
		this.submitListener = submitListener;
		this.playlistName = playlistName;
		this.listView = listView;
		this.dialog = dialog;
		this.name = name;
		
		
	}
	
	@Override
	public void run() {

		try {

			// An IOException here jumps to the outer catch, so nothing is fetched or posted.
			String result = Main_YouTube
					.createYouTubePlaylist(playlistName, "", true);

			// Stays null if authorization is needed, and that null is still posted below.
			ArrayList results = null;
			try {
				results = submitListener.listRunnable.fetchThread.tube
						.returnYouTubePlaylists();
			} catch (UserRecoverableAuthIOException e1) {
				e1.printStackTrace();
			}

			Main_YouTube.mHandler.post(new PlaylistCreateAndLoadRunnable(this,
					results, listView, dialog, result, name));

		} catch (IOException e) {

			e.printStackTrace();

		}
	}

}
