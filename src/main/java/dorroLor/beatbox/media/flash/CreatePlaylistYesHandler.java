package dorroLor.beatbox.media.flash;

import android.app.Dialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

/**
 * "Yes" of the lock screen's "Create a new playlist" prompt: creates the playlist with the typed
 * name, then shows the chooser with the refreshed playlists.
 */
class CreatePlaylistYesHandler implements DialogInterface.OnClickListener {
	final MediaPlayerUI_LockScreen screen;
	private final EditText input;
	private final ListView listView;
	private final Dialog chooserDialog;

	CreatePlaylistYesHandler(MediaPlayerUI_LockScreen screen, EditText input, ListView listView, Dialog chooserDialog) {
		this.screen = screen;
		this.input = input;
		this.listView = listView;
		this.chooserDialog = chooserDialog;
	}

	public void onClick(DialogInterface dialog, int whichButton) {
		try {
			Main_Playlists.CreatePlaylist(screen, input.getText().toString());
			// Shown with no playlists listed, so only an empty name creates nothing.
			if (input.getText().length() > 0) Toast.makeText(screen, "Playlist created successfully.", Toast.LENGTH_LONG).show();
			dialog.dismiss();

			final Cursor cursor = screen.getContentResolver().query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Audio.PlaylistsColumns.NAME + " ASC");
			if (listView != null) {
				listView.setVisibility(android.view.View.VISIBLE);
				listView.setAdapter(new PlaylistChooserAdapter(screen, screen.skinContext, cursor));
				chooserDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					public void onDismiss(DialogInterface d) { cursor.close(); }
				});
			} else if (cursor != null) {
				cursor.close();
			}
			chooserDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
