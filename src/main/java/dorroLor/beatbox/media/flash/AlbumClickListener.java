/*
 * Handles a tap in the artist album list: reads the tapped album's id from the adapter's cursor
 * and has the activity list that album's songs.
 */
package dorroLor.beatbox.media.flash;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

class AlbumClickListener implements OnItemClickListener {
	final ArtistAlbumsUpdater updater;

	AlbumClickListener(ArtistAlbumsUpdater pUpdater) {
		updater = pUpdater;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {

		Cursor cursor = ((MediaLibraryAdapter) updater.loader.activity.lstAlbums.getAdapter()).cursor;
		int idx = cursor.getColumnIndexOrThrow(android.provider.MediaStore.Audio.Albums._ID);
		// Moving to pos before getString makes the id come from the tapped row.
		cursor.moveToPosition(pos);
		updater.loader.activity.GetSongs("Album", cursor.getString(idx), "", "", "", 0);
	}
}
