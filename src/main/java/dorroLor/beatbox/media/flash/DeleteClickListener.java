package dorroLor.beatbox.media.flash;

import android.app.Dialog;
import android.database.Cursor;
import android.view.View;

import java.io.File;

/**
 * Confirms the delete by starting a FileDeleteThread, so the file and database work runs off the
 * UI thread.
 */
class DeleteClickListener implements View.OnClickListener {
	private final File file;
	private final Cursor cursor;
	private final Dialog dialog;
	private final int position;
	final ContextMenuClickListener2 parent;

	DeleteClickListener(final ContextMenuClickListener2 paramContextMenuClickListener2, final File paramFile, final Cursor paramCursor, final Dialog paramDialog, final int paramPosition) {
		parent = paramContextMenuClickListener2;
		file = paramFile;
		cursor = paramCursor;
		dialog = paramDialog;
		position = paramPosition;
	}

	@Override
	public void onClick(final View paramView) {
		new FileDeleteThread(this, file, cursor, dialog, position).start();
	}
}
