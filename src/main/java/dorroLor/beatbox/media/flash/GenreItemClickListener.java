/*
 * Handles taps on the genre list: it reads the tapped row's genre id from the adapter's cursor and
 * asks the owner to load that genre's songs.
 */
package dorroLor.beatbox.media.flash;

import android.database.Cursor;
import android.provider.MediaStore.Audio;
import android.view.View;
import android.widget.AdapterView;

class GenreItemClickListener implements AdapterView.OnItemClickListener {
	final MediaLibraryUI owner;

	GenreItemClickListener(MediaLibraryUI owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		GenreCursorAdapter adapter = (GenreCursorAdapter) owner.lstGenres.getAdapter();
		Cursor mCursor = adapter.getCursor();
		int dataColumn = mCursor.getColumnIndexOrThrow(Audio.Genres._ID);

		// The cursor is moved to the tapped row before reading, so the id matches the tapped
		// position.
		mCursor.moveToPosition(position);
		owner.GetSongs("Genre", "", "", "", mCursor.getString(dataColumn), 0);
	}
}
