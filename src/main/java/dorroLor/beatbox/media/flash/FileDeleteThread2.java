/*
 * Background thread that deletes one file, then posts the dialog dismissal and a result message
 * through the library handler.
 */
package dorroLor.beatbox.media.flash;

import android.app.Dialog;

import java.io.File;

class FileDeleteThread2 extends Thread {
	private final File file;
	private final Dialog dialog;
	final FileDeleteClickListener owner;

	FileDeleteThread2(FileDeleteClickListener owner, File checkedFile, Dialog checkedDialog) {
		super();
		this.owner = owner;
		this.file = checkedFile;
		this.dialog = checkedDialog;
	}

	@Override
	public void run() {
		boolean hasDeleted;

		try {
			// If the file no longer exists nothing happens here: the dialog stays open and no
			// message is shown.
			if (file.exists()) {
				hasDeleted = file.delete();

				// The dismissal is posted before either message, whatever delete returned.
				MediaLibraryUI.mHandler.post(new DialogDismissTask(this, dialog));
				if (hasDeleted) {
					MediaUtils.showMessage(MediaLibraryUI.mHandler, "This file has been deleted successfully.");
				} else {
					MediaUtils.showMessage(MediaLibraryUI.mHandler, "File was not deleted please try again.");
				}
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
