/*
 * Builds the playlist chooser's rows from a MediaStore playlists cursor. Each row's layout and
 * text view are looked up by name in the skin package. Each bound row takes its cursor position as
 * its view id.
 */
package dorroLor.beatbox.media.flash;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

/**
 * Rows of the lock screen's playlist chooser: one MediaStore playlist name per row, from the skin's
 * "default_list_layout".
 */
class PlaylistChooserAdapter extends CursorAdapter {
	final MediaPlayerUI_LockScreen screen;

	PlaylistChooserAdapter(MediaPlayerUI_LockScreen screen, Context skinContext, Cursor cursor) {
		// CursorAdapter hands this skin context to newView and bindView, so getIdentifier resolves
		// names against the skin's resources.
		super(skinContext, cursor);
		this.screen = screen;
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		return inflater.inflate(context.getResources().getIdentifier("default_list_layout", "layout", AddOn_Manager_Service.skinPackage), null);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		try {
			// The row id is its cursor position, so the third playlist gets id 2.
			view.setId(cursor.getPosition());
			String name = MediaPlayerUI_LockScreen.getCursorString(cursor, MediaStore.Audio.Playlists.NAME);
			// A missing name or MediaStore's "<unknown>" shows as "Unknown Playlist". Any other
			// name has its words capitalized.
			if (name == null || name.equalsIgnoreCase("<unknown>")) {
				name = "Unknown Playlist";
			} else {
				name = MediaPlayerUI_LockScreen.capitalizeWords(name);
			}
			TextView text = (TextView) view.findViewById(context.getResources().getIdentifier("txtListContents", "id", AddOn_Manager_Service.skinPackage));
			// A skin layout without txtListContents leaves the row blank instead of throwing.
			if (text != null) {
				text.setText(name);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
