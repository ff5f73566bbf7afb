/*
 * Handles a tap in the song long-press menu, where the tapped entry's text in
 * MediaLibraryUI.contextMenuCustom picks the action: Play must match exactly (ignoring case) and
 * the other entries match by substring, and the first matching branch wins. Play hands the file to
 * MediaUtils.playFile, Queue builds a PlaylistItem2 from the tag array and cursor columns, Tags
 * opens the tag editor, Share sends the file through a chooser, and Delete opens a confirmation
 * dialog whose buttons lead to DeleteButtonClickListener or DismissClickListener. Every action
 * reads the same cursor, already moved to the pressed row, and the menu dialog is dismissed
 * afterwards whatever happened.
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
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.File;

class ContextMenuClickListener implements OnItemClickListener {
	/**
	 * Long-click listener that built this menu; the chain parent.parent.host.owner reaches the
	 * MediaLibraryUI activity through SongListLoader and its LoadCacheThread.
	 */
	final SongItemLongClickListener3 parent;
	private final Dialog dialog;
	private final Cursor cursor;
	/**
	 * Tag values from BoomService.getFLACTags; indexes 0 to 6 feed title, artist, album, year,
	 * genre, track number and comment, and 8 and 9 feed composer and album artist.
	 */
	private final Object[] tags;
	/**
	 * List position captured when the song list was built, carried into the delete path so the
	 * refreshed list can reselect it; it is not the tapped menu index.
	 */
	private final int position;

	ContextMenuClickListener(final SongItemLongClickListener3 c, final Dialog dialogP, final Cursor cursorP, final Object[] tagsP,
			final int posP) {
		parent = c;
		dialog = dialogP;
		cursor = cursorP;
		tags = tagsP;
		position = posP;
	}

	/**
	 * The position argument is the tapped menu entry's index and hides the field of the same name,
	 * which is reached below as this.position.
	 */
	@Override
	public void onItemClick(final AdapterView<?> list, final View arg1, final int position, final long arg3) {
		try {
			final File file = new File(parent.parent.host.owner.getStringFromColumn(cursor, "FilePath"));

			if (MediaLibraryUI.contextMenuCustom[position].equalsIgnoreCase("Play"))
				MediaUtils.playFile(MediaLibraryUI.globalContext, file, cursor, true);
			else if (MediaLibraryUI.contextMenuCustom[position].contains("Queue")) {
				final PlaylistItem2 item = new PlaylistItem2();

				item.setArtist(MediaLibraryUI.properCase(String.valueOf(tags[1])));

				// A blank title tag falls back to the file name, e.g. /music/a.mp3 gives a.mp3,
				// before proper-casing.
				if (String.valueOf(tags[0]).length() > 0)
					item.setTitle(MediaLibraryUI.properCase(String.valueOf(tags[0])));
				else
					item.setTitle(MediaLibraryUI.properCase(new File(parent.parent.host.owner.getStringFromColumn(cursor, "FilePath"))
							.getName()));

				item.setAlbum(MediaLibraryUI.properCase(String.valueOf(tags[2])));
				item.setYear(MediaLibraryUI.properCase(String.valueOf(tags[3])));
				item.setGenre(MediaLibraryUI.properCase(String.valueOf(tags[4])));
				item.setTrackNumber(MediaLibraryUI.properCase(String.valueOf(tags[5])));
				item.setComment(MediaLibraryUI.properCase(String.valueOf(tags[6])));

				item.setComposer(MediaLibraryUI.properCase(String.valueOf(tags[8])));
				item.setAlbumArtist(MediaLibraryUI.properCase(String.valueOf(tags[9])));

				item.setPlayCount(MediaLibraryUI.properCase(String.valueOf(0)));
				item.setFilePath(parent.parent.host.owner.getStringFromColumn(cursor, "FilePath"));

				// A single space is the album id that remains when the lookup below finds no row
				// or throws.
				item.setAlbumId(" ");

				// Titles of zero or one character count as missing here, so a one-character tag
				// kept above can still be replaced.
				if (String.valueOf(tags[0]).length() <= 1) // no usable title tag
				{
					try {
						// Only rows whose Misc column holds more than two characters take a title
						// from the last path segment of the Title column and carry Misc into the
						// item.
						if (parent.parent.host.owner.getStringFromColumn(cursor, "Misc") != null
								&& parent.parent.host.owner.getStringFromColumn(cursor, "Misc").length() > 2) {
							try {
								item.setTitle(MediaLibraryUI.properCase(MediaLibraryUI.properCase(new File(parent.parent.host.owner
										.getStringFromColumn(cursor, "Title")).getName())));
							}
							catch (final Exception e) {
								e.printStackTrace();
							}

							item.setMisc(parent.parent.host.owner.getStringFromColumn(cursor, "Misc"));
						}
					}
					catch (final Exception e) {
						e.printStackTrace();
					}
				}

				try {
					// Each ' in the path is doubled, e.g. Don't.mp3 becomes Don''t.mp3, which is
					// the SQL escape for an apostrophe inside a quoted string.
					final Cursor cursor2 = MediaUtils.queryMedia(MediaLibraryUI.globalContext, "Specific",
							parent.parent.host.owner.getStringFromColumn(cursor, "FilePath").replaceAll("'", "''"), "", "", "", false);

					try {
						if (cursor2 != null && cursor2.getCount() > 0) {
							cursor2.moveToFirst();
							item.setAlbumId(parent.parent.host.owner.getStringFromColumn(cursor2, "album_id"));
						}
					}
					finally {
						// Closing in finally releases the lookup cursor even when reading album_id
						// throws.
						if (cursor2 != null)
							cursor2.close();
					}
				}
				catch (final Exception e) {
					e.printStackTrace();
				}

				MediaUtils.addToQueue(cursor, cursor.getPosition(), true, false, item);
			}
			else if (MediaLibraryUI.contextMenuCustom[position].contains("Add")
					|| MediaLibraryUI.contextMenuCustom[position].contains("Remove"))
				;
			else if (MediaLibraryUI.contextMenuCustom[position].contains("Tags"))
				MediaUtils.editTags(MediaLibraryUI.globalContext, null, file.getAbsolutePath());
			else if (MediaLibraryUI.contextMenuCustom[position].contains("Ring"))
				;
			else if (MediaLibraryUI.contextMenuCustom[position].contains("Share")) {
				final Intent s = new Intent(android.content.Intent.ACTION_SEND);
				final Uri uri = Uri.parse("file:///" + parent.parent.host.owner.getStringFromColumn(cursor, "FilePath"));
				s.setType("audio/*");
				s.putExtra(Intent.EXTRA_STREAM, uri);
				parent.parent.host.owner.startActivity(Intent.createChooser(s, "Share this media file via"));
			}
			else if (MediaLibraryUI.contextMenuCustom[position].contains("Delete")) {
				final Dialog deleteDialog = MediaUtils.createConfirmDialog(MediaLibraryUI.properCase(parent.parent.host.owner.getStringFromColumn(cursor,
						"Title")), "You are about to delete this cached video, would you like to continue?", MediaLibraryUI.globalContext);

				// The button ids are looked up by name in the add-on package's resources rather
				// than through R.
				final Button okButton = (Button) deleteDialog.findViewById(AddOn_Manager_Service.addOnContext.getResources().getIdentifier("btnOK",
						"id", AddOn_Manager_Service.addOnPackageName));
				final Button cancelButton = (Button) deleteDialog.findViewById(AddOn_Manager_Service.addOnContext.getResources().getIdentifier(
						"btnCancel", "id", AddOn_Manager_Service.addOnPackageName));

				okButton.setText("Yes");
				cancelButton.setText("No");

				// The OK button carries the cursor, the new dialog and the list position into
				// DeleteButtonClickListener; nothing is deleted until it is pressed.
				okButton.setOnClickListener(new DeleteButtonClickListener(this, cursor, deleteDialog, this.position));
				cancelButton.setOnClickListener(new DismissClickListener(this, deleteDialog));

				deleteDialog.show();

				// The dialogParent layout is animated only after the dialog has been shown.
				final LinearLayout mMenuLayout = (LinearLayout) deleteDialog.findViewById(AddOn_Manager_Service.addOnContext.getResources()
						.getIdentifier("dialogParent", "id", AddOn_Manager_Service.addOnPackageName));
				final Animation aniY = AnimationUtils.loadAnimation(BoomService.globalContext, R.anim.contextmenu_anim);
				mMenuLayout.startAnimation(aniY);
			}
		}
		catch (final NumberFormatException e) {
			e.printStackTrace();
		}
		catch (final Exception e) {
			e.printStackTrace();
		}
		finally {
			// The menu is closed in finally, so it goes away after any action, including a failed
			// one; a failing dismiss is ignored.
			try {
				dialog.dismiss();
			}
			catch (final Exception e) {
			}
		}
	}
}
