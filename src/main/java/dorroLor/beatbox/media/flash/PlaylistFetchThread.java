/*
 * Loads the user's playlists off the UI thread and posts them, with the list view, dialog and
 * name, to a PlaylistListRunnable on the main handler.
 */
package dorroLor.beatbox.media.flash;

import android.app.Dialog;
import android.widget.ListView;

import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;

import java.util.ArrayList;

class PlaylistFetchThread extends Thread {
	final Main_YouTube tube;
	private final ListView listView;
	private final Dialog dialog;
	private final String name;
	
	
	PlaylistFetchThread(Main_YouTube tube, ListView listView, Dialog dialog, String name){
		this.tube = tube;
		this.listView = listView;
		this.dialog = dialog;
		this.name = name;
	}
	@Override
	public void run() {

		ArrayList results = null;
		try {
			results = tube.returnYouTubePlaylists();
		} catch (UserRecoverableAuthIOException e1) {
			e1.printStackTrace();
		}

		// Posted even when authorization failed, so the runnable then receives null and takes its
		// no-playlists branch.
		Main_YouTube.mHandler.post(new PlaylistListRunnable(this, results, listView, dialog, name));

	}
}
