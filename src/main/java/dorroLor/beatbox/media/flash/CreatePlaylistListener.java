package dorroLor.beatbox.media.flash;

import android.app.Dialog;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

//A listener which creates a playlist based on user's input on the dialog box
class CreatePlaylistListener implements OnClickListener {

	final ActionMenuClickListener owner;
	private final EditText input;
	private final Dialog dialog;

	CreatePlaylistListener(ActionMenuClickListener owner, EditText input, Dialog dialog)
	{
		this.owner=owner;
		this.input=input;
		this.dialog=dialog;
	}

	@Override
	public void onClick(View v) 
	{
		try
		{
			String nameInput = input.getText().toString();
			boolean isNewName = nameInput.length() > 0 && !Main_Playlists.PlaylistNameExists(MediaLibraryUI.globalContext, nameInput);
			MediaUtils.createPlaylist(MediaLibraryUI.globalContext, nameInput);
			//Update the UI to show the update
			if (isNewName) MediaUtils.showMessage(MediaLibraryUI.mHandler, "Playlist created successfully.");
			dialog.dismiss();
			// A fresh name-sorted cursor shows the new playlist. When lstPlaylists is null the
			// adapter goes unused and the cursor is closed.
			Cursor cursor = owner.activity.getContentResolver().query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, null, null,null,MediaStore.Audio.Playlists.NAME + " ASC");
			PlaylistCursorAdapter adapter = new PlaylistCursorAdapter(owner.activity,MediaLibraryUI.globalContext, cursor);
			if (owner.activity.lstPlaylists != null) {
				owner.activity.lstPlaylists.setAdapter(adapter);
			} else if (cursor != null) {
				cursor.close();
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
}
