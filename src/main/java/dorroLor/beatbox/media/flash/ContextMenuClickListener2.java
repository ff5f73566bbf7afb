/*
 * Carries out the song context-menu choice for one cursor row. It can play the file, add it to the
 * play queue with metadata taken from the tag array, open the tag editor, share it through a
 * chooser, or ask for confirmation before deleting. The cursor arrives from SongLongClickListener
 * already moved to the long-pressed row, and the tags come from BoomService.getFLACTags for that
 * file. Deleting is handed on to DeleteClickListener and FileDeleteThread along with the stored
 * list position, so the list can be refreshed afterwards.
 */
package dorroLor.beatbox.media.flash;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.File;

/**
 * Runs the picked song menu action. The label at contextMenuCustom[row] chooses the branch.
 * "Play" must match exactly, ignoring case, while the others match by case-sensitive substring, so
 * a label containing two keywords takes the first matching branch. The menu dialog is dismissed in
 * finally, whatever happened.
 */
class ContextMenuClickListener2 implements AdapterView.OnItemClickListener {
	/**
	 * The context-menu dialog itself, separate from the confirmation dialog that the delete branch
	 * creates.
	 */
	private final Dialog dialog;
	private final Cursor cursor;
	/**
	 * Tag values read by index: 0 title, 1 artist, 2 album, 3 genre, 4 year, 5 track, 6 composer,
	 * 8 bitrate and 9 sample rate; index 7 is not read here.
	 */
	private final Object[] tags;
	private final int position;
	final SongLongClickListener parent;

	ContextMenuClickListener2(final SongLongClickListener longClickListener, final Dialog menuDialog, final Cursor songCursor, final Object[] songTags, final int selectedPosition) {
		parent = longClickListener;
		dialog = menuDialog;
		cursor = songCursor;
		tags = songTags;
		position = selectedPosition;
	}

	@Override
	public void onItemClick(final AdapterView arg0, final View arg1, final int row, final long arg3) {
		try {
			final Cursor listCursor = ((SongListAdapter2) parent.parent.holder.activity.lstSongs.getAdapter()).cursor;
			// Built up front because the play, tag editor and delete branches all use it.
			final File file = new File(parent.parent.holder.activity.getStringFromColumn(cursor, "FilePath"));

			if (MediaLibraryUI.contextMenuCustom[row].equalsIgnoreCase("Play")) {
				MediaUtils.playFile(MediaLibraryUI.globalContext, file, cursor, true);
			} else if (MediaLibraryUI.contextMenuCustom[row].contains("Queue")) {
				final PlaylistItem2 pi = new PlaylistItem2();

				pi.setArtist(MediaLibraryUI.properCase(String.valueOf(tags[1])));

				// An empty title tag falls back to the file name, so a path ending in song.mp3
				// gets its title from "song.mp3" through properCase.
				if (String.valueOf(tags[0]).length() > 0) {
					pi.setTitle(MediaLibraryUI.properCase(String.valueOf(tags[0])));
				} else {
					final File properFile = new File(parent.parent.holder.activity.getStringFromColumn(cursor, "FilePath"));
					pi.setTitle(MediaLibraryUI.properCase(properFile.getName()));
				}

				pi.setAlbum(MediaLibraryUI.properCase(String.valueOf(tags[2])));
				pi.setGenre(MediaLibraryUI.properCase(String.valueOf(tags[3])));
				pi.setYear(MediaLibraryUI.properCase(String.valueOf(tags[4])));
				pi.setTrack(MediaLibraryUI.properCase(String.valueOf(tags[5])));
				pi.setComposer(MediaLibraryUI.properCase(String.valueOf(tags[6])));
				pi.setBitrate(MediaLibraryUI.properCase(String.valueOf(tags[8])));
				pi.setSampleRate(MediaLibraryUI.properCase(String.valueOf(tags[9])));
				// The disc number is always set from 0 and is not read from the tags.
				pi.setDiscNumber(MediaLibraryUI.properCase(String.valueOf(0)));
				pi.setFilePath(parent.parent.holder.activity.getStringFromColumn(cursor, "FilePath"));
				// The album id starts as a single space and is replaced only if the lookup below
				// finds this path.
				pi.setAlbumId(" ");

				// When the title tag has at most one character and the Misc column holds more than
				// two, the title is rebuilt from the last path segment of the Title column and
				// Misc is copied onto the item.
				if (String.valueOf(tags[0]).length() <= 1) {
					try {
						if ((parent.parent.holder.activity.getStringFromColumn(cursor, "Misc") != null) && (parent.parent.holder.activity.getStringFromColumn(cursor, "Misc").length() > 2)) {
							// no tags available set this as misc item
							try {
								final File properFile = new File(parent.parent.holder.activity.getStringFromColumn(cursor, "Title"));
								pi.setTitle(MediaLibraryUI.properCase(MediaLibraryUI.properCase(properFile.getName())));
							} catch (final Exception e) {
								e.printStackTrace();
							}

							pi.setMisc(parent.parent.holder.activity.getStringFromColumn(cursor, "Misc"));
						}
					} catch (final Exception e) {
						e.printStackTrace();
					}
				}

				// Check device media to see if this item exists
				Cursor returnCursor = null;

				try {
					// Single quotes are doubled so the path fits inside a quoted SQL literal; for
					// example, it's.mp3 becomes it''s.mp3.
					final String whereClause = parent.parent.holder.activity.getStringFromColumn(cursor, "FilePath").replaceAll("'", "''");

					returnCursor = MediaUtils.queryMedia(MediaLibraryUI.globalContext, "Specific", whereClause, "", "", "", false);

					// Only the first matching row supplies album_id, and the cursor is closed in
					// finally whether the query succeeded or failed.
					if ((returnCursor != null) && (returnCursor.getCount() > 0)) {
						returnCursor.moveToFirst();
						pi.setAlbumId(parent.parent.holder.activity.getStringFromColumn(returnCursor, "album_id"));
					}
				} catch (final Exception e) {
					e.printStackTrace();
				} finally {
					if (returnCursor != null) {
						returnCursor.close();
					}
				}

				// The item is queued together with the menu cursor and the row it currently points
				// at.
				MediaUtils.addToQueue(cursor, cursor.getPosition(), true, false, pi);
			} else if (MediaLibraryUI.contextMenuCustom[row].contains("Add") || MediaLibraryUI.contextMenuCustom[row].contains("Remove")) {
			} else if (MediaLibraryUI.contextMenuCustom[row].contains("Tags")) {
				// open the tag editor
				MediaUtils.showTagEditor(MediaLibraryUI.globalContext, null, file.getAbsolutePath());
			} else if (MediaLibraryUI.contextMenuCustom[row].contains("Ring")) {
			} else if (MediaLibraryUI.contextMenuCustom[row].contains("Share")) {
				try {
					final Intent i = new Intent(Intent.ACTION_SEND);
					final Uri u = Uri.parse("file:///" + parent.parent.holder.activity.getStringFromColumn(cursor, "FilePath"));
					i.setType("audio/*");

					i.putExtra(Intent.EXTRA_STREAM, u);

					parent.parent.holder.activity.startActivity(Intent.createChooser(i, "Share this media file via"));

				} catch (final Exception e) {
					e.printStackTrace();
				}
			} else if (MediaLibraryUI.contextMenuCustom[row].contains("Delete")) {
				try {
					// Rows with any Misc value, even one character long, are refused here, while
					// the queue branch only treats Misc values longer than two characters
					// specially.
					if ((parent.parent.holder.activity.getStringFromColumn(cursor, "Misc") != null) && (parent.parent.holder.activity.getStringFromColumn(cursor, "Misc").length() >= 1)) {
						MediaUtils.showMessage(MediaLibraryUI.mHandler, "Action not available for this media format.");
					} else {
						final Dialog deleteDialog = MediaUtils.createConfirmDialog(MediaLibraryUI.properCase(parent.parent.holder.activity.getStringFromColumn(cursor, "Title")), "This audio file will be permanently deleted!", MediaLibraryUI.globalContext);

						// The confirmation buttons are found by id name in the add-on resource
						// package and are relabelled Yes and No.
						final Button bOK = (Button) deleteDialog.findViewById(AddOn_Manager_Service.resourceContext.getResources().getIdentifier("btnOK", "id", AddOn_Manager_Service.resourcePackage));
						final Button bCancel = (Button) deleteDialog.findViewById(AddOn_Manager_Service.resourceContext.getResources().getIdentifier("btnCancel", "id", AddOn_Manager_Service.resourcePackage));

						bOK.setText("Yes");
						bCancel.setText("No");

						// Yes starts the delete flow with this cursor and the stored list
						// position, while No only closes the confirmation.
						bOK.setOnClickListener(new DeleteClickListener(this, file, cursor, deleteDialog, position));
						bCancel.setOnClickListener(new CancelClickListener2(this, deleteDialog));

						deleteDialog.show();

						final LinearLayout mainLayout = (LinearLayout) deleteDialog.findViewById(AddOn_Manager_Service.resourceContext.getResources().getIdentifier("dialogParent", "id", AddOn_Manager_Service.resourcePackage));
						final Animation anim = AnimationUtils.loadAnimation(BoomService.globalContext, R.anim.contextmenu_anim);
						mainLayout.startAnimation(anim);
					}
				} catch (final Exception e) {
					e.printStackTrace();
				}
			}

		} catch (final NumberFormatException e) {
			e.printStackTrace();
		} catch (final Exception e) {
			e.printStackTrace();
		} finally {
			// Runs after every branch, so the menu closes even while the delete confirmation stays
			// open above it; errors from dismiss are ignored.
			try {
				dialog.dismiss();
			} catch (final Exception e) {
			}
		}

	}
}
