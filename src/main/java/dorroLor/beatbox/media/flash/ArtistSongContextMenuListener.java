/*
 * Runs the action chosen from a song's context menu, picked by the label at the clicked position
 * in MediaLibraryUI.contextMenuSongs. SongItemLongClickListener2 has already moved the shared
 * cursor to the long-pressed row. Every action reads that row through getStringFromColumn on the
 * activity reached via longClickListener.songListUpdater.songQueryTask. Each branch returns after
 * its one action, and the finally block then dismisses the menu dialog; it also does so when no
 * label matches or an action throws.
 */
package dorroLor.beatbox.media.flash;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;

class ArtistSongContextMenuListener implements OnItemClickListener {

	final SongItemLongClickListener2 longClickListener;
	private final Dialog dialog;
	private final Cursor cursor;

	ArtistSongContextMenuListener(SongItemLongClickListener2 longClickListener,
			Dialog dialog, Cursor cursor) {
		this.longClickListener = longClickListener;
		this.dialog = dialog;
		this.cursor = cursor;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View listItem,
			int selectedItemPosition, long id) {
		try {
			// "Preview" is an exact match ignoring case. Every later label only has to contain its
			// keyword, so the first check that matches wins.
			if (MediaLibraryUI.contextMenuSongs[selectedItemPosition]
					.equalsIgnoreCase("Preview")) {
				// Preview and Queue both pass cursor.getPosition(), so they act on the row the
				// cursor was moved to. selectedItemPosition only indexes the menu labels, not the
				// songs.
				AudioQueryHelper.play(MediaLibraryUI.globalContext, cursor,
						cursor.getPosition(), true);
				return;
			} else if (MediaLibraryUI.contextMenuSongs[selectedItemPosition].contains("Queue")) {
				AudioQueryHelper.queue(cursor, cursor.getPosition(), true,
						true, null);
				return;
			} else if (MediaLibraryUI.contextMenuSongs[selectedItemPosition].contains("Add")) {
				// In the playlist view the song id sits in the row's audio_id column, and
				// elsewhere in _id. A null songsView takes the _id path instead of throwing.
				if (MediaLibraryUI.songsView != null && MediaLibraryUI.songsView.equalsIgnoreCase("Playlist")) {
					AudioQueryHelper
							.addToPlaylist(
									MediaLibraryUI.globalContext,
									this.longClickListener.songListUpdater.songQueryTask.activity
											.getStringFromColumn(cursor,
													"audio_id"));
					return;
				} else {
					AudioQueryHelper
							.addToPlaylist(
									MediaLibraryUI.globalContext,
									this.longClickListener.songListUpdater.songQueryTask.activity
											.getStringFromColumn(cursor, "_id"));
					return;
				}
			} else if (MediaLibraryUI.contextMenuSongs[selectedItemPosition]
					.contains("Remove")) {
				// The id is wrapped in a one-element array for removeFromPlaylist. A non-numeric
				// value makes parseInt or parseLong throw NumberFormatException, which is logged
				// below, and the menu still closes.
				int[] listItemId = { Integer
						.parseInt(this.longClickListener.songListUpdater.songQueryTask.activity
								.getStringFromColumn(cursor, "_id")) };
				// The playlist to remove from is read from the same row's playlist_id column.
				AudioQueryHelper.removeFromPlaylist(MediaLibraryUI.globalContext, listItemId,
						Long.parseLong(this.longClickListener.songListUpdater.songQueryTask.activity
								.getStringFromColumn(cursor, "playlist_id")));
				return;
			} else if (MediaLibraryUI.contextMenuSongs[selectedItemPosition].contains("Tags")) {
				String songPath = this.longClickListener.songListUpdater.songQueryTask.activity
						.getStringFromColumn(cursor, "_data");

				// The adapter is told its data changed right after editTags returns, so the list
				// redraws with the row's current values.
				AudioQueryHelper.editTags(MediaLibraryUI.globalContext, cursor, songPath);
				((SongListAdapter3) this.longClickListener.songListUpdater.songQueryTask.activity.lstSongs
						.getAdapter()).notifyDataSetChanged();
				return;
			} else if (MediaLibraryUI.contextMenuSongs[selectedItemPosition].contains("Ring")) {
				// The ringtone id column follows the same rule as Add: audio_id in the playlist
				// view and _id otherwise.
				AudioQueryHelper.setRingtone(MediaLibraryUI.globalContext,
						Long.parseLong(this.longClickListener.songListUpdater.songQueryTask.activity
								.getStringFromColumn(cursor,
										MediaLibraryUI.songsView != null && MediaLibraryUI.songsView.equalsIgnoreCase("Playlist")
												? "audio_id" : "_id")));
				return;
			} else if (MediaLibraryUI.contextMenuSongs[selectedItemPosition].contains("Share")) {
				final Intent intent = new Intent(Intent.ACTION_SEND);
				Uri audioUri = Uri.parse("file:///"
						+ this.longClickListener.songListUpdater.songQueryTask.activity.getStringFromColumn(
								cursor, "_data"));
				intent.setType("audio/*");
				intent.putExtra(android.content.Intent.EXTRA_STREAM, audioUri);
				this.longClickListener.songListUpdater.songQueryTask.activity.startActivity(Intent.createChooser(
						intent, "Share this media file via"));
				return;
			} else if (MediaLibraryUI.contextMenuSongs[selectedItemPosition]
					.contains("Delete")) {
				// Delete asks first. A dialog titled with the song's title is built, and its
				// buttons are found by id names resolved in the add-on package's resources. The
				// finally block below closes only the menu, not this dialog.
				Dialog deleteSongDialog = AudioQueryHelper.createDeleteDialog(
						this.longClickListener.songListUpdater.songQueryTask.activity.getStringFromColumn(cursor,
								"title"),
						"This audio file will be permanently deleted!",
						MediaLibraryUI.globalContext);
				Button btnOK = (Button) deleteSongDialog
						.findViewById(AddOn_Manager_Service.addOnContext
								.getResources().getIdentifier("btnOK", "id", AddOn_Manager_Service.addOnPackageName));
				Button btnCancel = (Button) deleteSongDialog.findViewById(AddOn_Manager_Service.addOnContext
						.getResources()
						.getIdentifier("btnCancel", "id", AddOn_Manager_Service.addOnPackageName));

				btnOK.setText("Yes");
				btnCancel.setText("No");

				// Yes starts the background delete through ArtistDeleteConfirmClickListener, and
				// No only dismisses the dialog.
				btnOK.setOnClickListener(new ArtistDeleteConfirmClickListener(
						this, cursor, deleteSongDialog));
				btnCancel
						.setOnClickListener(new ArtistCancelDialogClickListener(
								this, deleteSongDialog));
				deleteSongDialog.show();

				LinearLayout ll = (LinearLayout) deleteSongDialog
						.findViewById(AddOn_Manager_Service.addOnContext
								.getResources()
								.getIdentifier("dialogParent",
										"id", AddOn_Manager_Service.addOnPackageName));

				// The animation is loaded with BoomService.globalContext, while the view ids come
				// from the add-on package's resources.
				ll.startAnimation(AnimationUtils.loadAnimation(
						BoomService.globalContext,
						R.anim.contextmenu_anim));
				return;
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			// the context menu closes whatever was chosen
			try {
				// A failure to dismiss the menu is swallowed without logging.
				this.dialog.dismiss();
			} catch (Exception e) {

			}
		}
	}
}
