/*
 * Handles the Yes button of the file delete confirmation dialog. Each click starts a new
 * FileDeleteThread2 with the file and the dialog, so the deletion runs off the click thread.
 */
package dorroLor.beatbox.media.flash;

import android.app.Dialog;
import android.view.View;

import java.io.File;

class FileDeleteClickListener implements View.OnClickListener {
	private final File file;
	private final Dialog dialog;
	final FileMenuClickListener owner;

	FileDeleteClickListener(FileMenuClickListener owner, File checkedFile, Dialog checkedDialog) {
		super();
		this.owner = owner;
		this.file = checkedFile;
		this.dialog = checkedDialog;
	}

	@Override
	public void onClick(View view2) {
		// Start a new thread to process the file delete
		new FileDeleteThread2(this, file, dialog).start();
	}
}
