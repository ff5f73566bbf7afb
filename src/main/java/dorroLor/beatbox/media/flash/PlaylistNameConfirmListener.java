/*
 * OK-button listener for the New Playlist dialog. It reads the typed name and starts a
 * PlaylistCreateThread with that name and the dialog, so creation runs off the UI thread. An empty
 * name is passed on unchanged.
 */
package dorroLor.beatbox.media.flash;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

class PlaylistNameConfirmListener implements View.OnClickListener {
	final YouTubeMenuListener menuListener;
	private final EditText nameInput;
	private final Dialog dialog;

	PlaylistNameConfirmListener(YouTubeMenuListener menuListener,
			EditText nameInput, Dialog dialog) {
		this.menuListener = menuListener;
		this.nameInput = nameInput;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		try {

			String playlistname = nameInput.getText()
					.toString();

			new PlaylistCreateThread(this, playlistname, dialog)
					.start();

		} catch (Exception e) {

			e.printStackTrace();

		}
	}
}
