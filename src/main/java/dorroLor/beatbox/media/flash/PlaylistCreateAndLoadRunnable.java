/*
 * Fills the chooser on the Main_YouTube screen, which is reached through the chain of listener and
 * thread objects that led here. The list gets a SongListAdapter and a click listener carrying name
 * and the dialog, then the dialog opens.
 */
package dorroLor.beatbox.media.flash;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * After the first playlist was created from the chooser: shows the chooser with the reloaded
 * playlists, where tapping one adds the video (name) to it.
 */
class PlaylistCreateAndLoadRunnable implements Runnable {
	final PlaylistCreateAndLoadThread createThread;
	private final ArrayList playlists;
	private final ListView listView;
	private final Dialog dialog;
	private final String result;
	private final String name;

	PlaylistCreateAndLoadRunnable(PlaylistCreateAndLoadThread createThread, ArrayList playlists, ListView listView,
			Dialog dialog, String result, String name) {
		this.createThread = createThread;
		this.playlists = playlists;
		this.listView = listView;
		this.dialog = dialog;
		this.result = result;
		this.name = name;
	}

	@Override
	public void run() {
		try {
			// Every link in this chain must be set. A null link throws, is printed, and no chooser
			// is shown.
			Main_YouTube tube = createThread.submitListener.listRunnable.fetchThread.tube;
			// A non-null result hides the empty-list text, even when no playlists follow.
			if (result != null)
				tube.txtEmpty.setVisibility(View.GONE);
			// With a null or empty list, the list view and dialog are left as they were.
			if (playlists != null && playlists.size() > 0) {
				listView.setVisibility(View.VISIBLE);
				listView.setAdapter(new SongListAdapter(tube, Main_YouTube.globalContext.getApplicationContext(), playlists));
				listView.setOnItemClickListener(new PlaylistItemClickListener(createThread.submitListener.listRunnable, playlists, name, dialog));
				dialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
