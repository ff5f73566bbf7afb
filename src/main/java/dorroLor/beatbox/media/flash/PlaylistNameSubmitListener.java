/*
 * OK-button listener for the create prompt shown when no playlists exist. It reads the typed name
 * on the UI thread, then starts a PlaylistCreateAndLoadThread, passing the list view, picker
 * dialog and name along so the refreshed list can be shown.
 */
package dorroLor.beatbox.media.flash;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

class PlaylistNameSubmitListener implements View.OnClickListener {

	final PlaylistListRunnable listRunnable;
	private final EditText nameInput;
	private final ListView listView;
	private final Dialog dialog;
	private final String name;

	PlaylistNameSubmitListener(PlaylistListRunnable listRunnable,
			EditText nameInput, ListView listView, Dialog dialog, String name) {
		this.listRunnable = listRunnable;
		this.nameInput = nameInput;
		this.listView = listView;
		this.dialog = dialog;
		this.name = name;
	}

	@Override
	public void onClick(View v) {
		try {

			String playlistname = nameInput.getText().toString();

			new PlaylistCreateAndLoadThread(this, playlistname, listView,
					dialog, name).start();

		} catch (Exception e) {

			e.printStackTrace();

		}
	}

}
