/*
 * Handles the Yes button of the delete confirmation by starting a FileDeleteThread, so the file
 * removal and the cache database work run off the click thread. The confirmation dialog stays open
 * until that thread posts its dismissal.
 */
package dorroLor.beatbox.media.flash;

import android.app.Dialog;
import android.database.Cursor;
import android.view.View;

import java.io.File;

class DeleteClickListener implements View.OnClickListener {
	private final File file;
	private final Cursor cursor;
	private final Dialog dialog;
	private final int position;
	final ContextMenuClickListener2 parent;

	DeleteClickListener(final ContextMenuClickListener2 menuClickListener, final File targetFile, final Cursor songCursor, final Dialog confirmDialog, final int selectedPosition) {
		parent = menuClickListener;
		file = targetFile;
		cursor = songCursor;
		dialog = confirmDialog;
		position = selectedPosition;
	}

	@Override
	public void onClick(final View view) {
		new FileDeleteThread(this, file, cursor, dialog, position).start();
	}
}
