/*
 * Runs on the UI handler after a delete, swapping the song list's adapter for one over the freshly
 * queried cursor and reselecting the stored row. It reaches the activity through five parent links
 * and then holder.
 */
package dorroLor.beatbox.media.flash;

import android.database.Cursor;

class SongListRefresher implements Runnable {
	private final Cursor cursor;
	private final int position;
	final FileDeleteThread parent;

	SongListRefresher(final FileDeleteThread deleteThread, final Cursor reloadedCursor, final int selectedPosition) {
		parent = deleteThread;
		cursor = reloadedCursor;
		position = selectedPosition;
	}

	@Override
	public void run() {
		try {
			// Puts the new cursor on its first row before the adapter takes it; on an empty cursor
			// this simply returns false.
			cursor.moveToFirst();

			final SongListAdapter2 adapter = new SongListAdapter2(parent.parent.parent.parent.parent.holder.activity, MediaLibraryUI.globalContext.getApplicationContext(), cursor);

			// set list adapter
			parent.parent.parent.parent.parent.holder.activity.lstSongs.setAdapter(adapter);
			((SongListAdapter2) parent.parent.parent.parent.parent.holder.activity.lstSongs.getAdapter()).notifyDataSetChanged();
			parent.parent.parent.parent.parent.holder.activity.lstSongs.setSelection(position);

		} catch (final Exception e) {
			e.printStackTrace();
		}
	}
}
