/*
 * Navigates the folder browser shown in lstGenres. Row 0 is the up-level entry, a directory row
 * opens that directory, and a file row plays the file. Each navigation refills the shared files
 * list, sorts it, puts upLevel back at index 0 and notifies the adapter, while lastDirFolder
 * tracks the directory on screen. Row 0 does nothing when lastDirFolder is null.
 */
package dorroLor.beatbox.media.flash;

import android.view.View;
import android.widget.AdapterView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

class FolderClickListener implements AdapterView.OnItemClickListener {
	private final ArrayList<File> files;
	private final FolderListAdapter adapter;
	final MediaLibraryUI mediaLibrary;

	FolderClickListener(final MediaLibraryUI libraryUI, final ArrayList<File> fileList, final FolderListAdapter folderAdapter) {
		mediaLibrary = libraryUI;
		files = fileList;
		adapter = folderAdapter;
	}

	@Override
	public void onItemClick(final AdapterView arg0, final View arg1, final int position, final long arg3) {
		final File k = (File) mediaLibrary.lstGenres.getAdapter().getItem(position);

		// Check if up + is clicked
		if (position == 0) {
			// get current directory's parent
			if (mediaLibrary.lastDirFolder != null) {
				// Lists the parent of the folder on screen; lastDirFolder moves up only after the
				// list has been rebuilt, and a null listing leaves only the up entry.
				final File[] objs = MediaUtils.listFiles(true, mediaLibrary.lastDirFolder.getParent() + "/");
				files.clear();

				if (objs != null) {
					for (final File d : objs) {
						files.add(d);
					}
				}

				// Sorting before inserting upLevel keeps the up entry pinned at index 0, which the
				// position == 0 check relies on.
				Collections.sort(files);
				files.add(0, mediaLibrary.upLevel);
				mediaLibrary.lstGenres.setSelection(0);
				adapter.notifyDataSetChanged();
				mediaLibrary.lastDirFolder = mediaLibrary.lastDirFolder.getParentFile();
				mediaLibrary.lstGenres.scrollTo(0, 0);
			}
		} else {
			if (k.isDirectory()) {
				final File[] objs = MediaUtils.listFiles(true, k.getAbsolutePath() + "/");

				files.clear();

				if (objs != null) {
					for (final File d : objs) {
						files.add(d);
					}
				}

				Collections.sort(files);
				files.add(0, mediaLibrary.upLevel);
				adapter.notifyDataSetChanged();
				mediaLibrary.lastDirFolder = k;

				// save last folder directory listed
				BoomService.sharedMediaPrefs.edit().putString("last_folder_dir", k.getAbsolutePath()).commit();

				// The folder path is read back from preferences and passed as the single argument
				// for restoring the GetFolders view.
				final String[] savedArgs = { BoomService.sharedMediaPrefs.getString("last_folder_dir", null) };
				// save current state of this activity
				mediaLibrary.saveActivityState(false, "GetFolders", savedArgs, 0);
			} else {
				// A plain file is played directly, without a cursor.
				MediaUtils.playFile(MediaLibraryUI.globalContext, k, false);
			}
		}
	}
}
