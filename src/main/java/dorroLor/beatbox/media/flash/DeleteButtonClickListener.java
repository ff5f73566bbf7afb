/*
 * Reacts to OK on the delete confirmation by starting a new DeleteCacheThread with the row cursor,
 * the dialog and the list position, so the deletion runs off the click thread; each press starts
 * another thread.
 */
package dorroLor.beatbox.media.flash;

import android.app.Dialog;
import android.database.Cursor;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * Starts deleting the cached video once the user confirms
 *
 */
class DeleteButtonClickListener implements OnClickListener
{
	final ContextMenuClickListener parent;
	private final Cursor cursor;
	private final Dialog dialog;
	private final int position;

	DeleteButtonClickListener(final ContextMenuClickListener c, final Cursor cursorParam, final Dialog dialogParam,
			final int positionParam)
	{
		parent = c;
		cursor = cursorParam;
		dialog = dialogParam;
		position = positionParam;
	}

	@Override
	public void onClick(final View v)
	{
		new DeleteCacheThread(this, cursor, dialog, position).start();
	}
}
