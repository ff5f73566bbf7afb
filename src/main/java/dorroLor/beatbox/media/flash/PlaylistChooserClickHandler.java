package dorroLor.beatbox.media.flash;

import android.app.Dialog;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * A tap in the lock screen's playlist chooser: adds the file to the tapped playlist. The file is
 * found in the media store by its path to get its audio id.
 */
class PlaylistChooserClickHandler implements AdapterView.OnItemClickListener {
	final MediaPlayerUI_LockScreen screen;
	private final ListView listView;
	private final String fileName;
	private final Dialog dialog;

	PlaylistChooserClickHandler(MediaPlayerUI_LockScreen screen, ListView listView, String fileName, Dialog dialog) {
		this.screen = screen;
		this.listView = listView;
		this.fileName = fileName;
		this.dialog = dialog;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			Cursor playlists = ((PlaylistChooserAdapter) listView.getAdapter()).getCursor();
			playlists.moveToPosition(position);
			long playlistId = Long.parseLong(MediaPlayerUI_LockScreen.getCursorString(playlists, MediaStore.Audio.Playlists._ID));

			Cursor audio = screen.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
					new String[] { MediaStore.Audio.Media._ID }, MediaStore.Audio.Media.DATA + "=?", new String[] { fileName }, null);
			if (audio != null) {
				if (audio.moveToFirst()) {
					Main_Songs.AddToPlaylist(screen, new int[] { audio.getInt(0) }, playlistId);
				}
				audio.close();
			}
			dialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
