/*
 * Plays the tapped row of the recently played list by moving the adapter's cursor to that row and
 * passing its FilePath, along with the cursor, to MediaUtils.playFile. A row without a FilePath
 * shows an error message instead.
 */
package dorroLor.beatbox.media.flash;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

import java.io.File;

class SongClickListener implements AdapterView.OnItemClickListener {
	final RecentPlaylistRunnable parent;

	SongClickListener(final RecentPlaylistRunnable playlistRunnable) {
		parent = playlistRunnable;
	}

	@Override
	public void onItemClick(final AdapterView arg0, final View arg1, final int position, final long arg3) {
		try {

			final SongListAdapter2 adapter = ((SongListAdapter2) parent.holder.activity.lstSongs.getAdapter());
			final Cursor cursor = adapter.cursor;
			// This moves the adapter's shared cursor, which stays at this row after the click.
			cursor.moveToPosition(position);

			if (parent.holder.activity.getStringFromColumn(cursor, "FilePath") != null) {
				final File file = new File(parent.holder.activity.getStringFromColumn(cursor, "FilePath"));
				MediaUtils.playFile(MediaLibraryUI.globalContext, file, cursor, false);
			} else {
				MediaUtils.showMessage(MediaLibraryUI.mHandler, "An error has occurred, no media file was found for this playlist item.");
			}

		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

}
