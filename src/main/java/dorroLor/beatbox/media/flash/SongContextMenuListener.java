/*
 * Carries out the context-menu action for the song row the cursor currently points at, chosen by
 * the label text at the clicked position in MediaLibraryUI.contextMenuSongs. Every song value is
 * read from that row through getStringFromColumn on the activity reached via
 * longClickListener.songListUpdater.songQueryTask. Each branch returns after its one action, and
 * the finally block then closes the menu dialog. The menu also closes when no label matches or
 * when an action throws.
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

class SongContextMenuListener implements OnItemClickListener {

	final SongItemLongClickListener longClickListener;
	private final Dialog dialog;
	private final Cursor cursor;

	SongContextMenuListener(SongItemLongClickListener longClickListener,
			Dialog dialog, Cursor cursor) {
		this.longClickListener = longClickListener;
		this.dialog = dialog;
		this.cursor = cursor;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View listItem,
			int selectedItemPosition, long id) {
		try {
			// Only "Preview" needs a whole-label match, ignoring case. The other labels just need to
			// contain their keyword, so the first check that matches wins and the order of the
			// checks matters.
			if (MediaLibraryUI.contextMenuSongs[selectedItemPosition]
					.equalsIgnoreCase("Preview")) {
				// Preview and Queue pass cursor.getPosition(), not selectedItemPosition. The
				// latter indexes the menu labels, so the action follows whichever row the cursor
				// was last moved to.
				AudioQueryHelper.play(MediaLibraryUI.globalContext, cursor,
						cursor.getPosition(), true);
				return;
			} else if (MediaLibraryUI.contextMenuSongs[selectedItemPosition].contains("Queue")) {
				AudioQueryHelper.queue(cursor, cursor.getPosition(), true,
						true, null);
				return;
			} else if (MediaLibraryUI.contextMenuSongs[selectedItemPosition].contains("Add")) {
				// The playlist view keeps the song id in audio_id, and any other view, including a
				// null songsView, uses the row's _id.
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
				// The id goes into a one-element array. A non-numeric _id or playlist_id makes
				// parseInt or parseLong throw NumberFormatException, which is logged below, and
				// the menu still closes.
				int[] listItemId = { Integer
						.parseInt(this.longClickListener.songListUpdater.songQueryTask.activity
								.getStringFromColumn(cursor, "_id")) };
				AudioQueryHelper
						.removeFromPlaylist(
								MediaLibraryUI.globalContext,
								listItemId,
								Long.parseLong(this.longClickListener.songListUpdater.songQueryTask.activity
										.getStringFromColumn(cursor,
												"playlist_id")));
				return;
			} else if (MediaLibraryUI.contextMenuSongs[selectedItemPosition].contains("Tags")) {
				String songPath = this.longClickListener.songListUpdater.songQueryTask.activity
						.getStringFromColumn(cursor, "_data");

				// The list adapter is refreshed straight after editTags returns, so the row
				// redraws with its current values.
				AudioQueryHelper.editTags(MediaLibraryUI.globalContext, cursor, songPath);
				((SongListAdapter3) this.longClickListener.songListUpdater.songQueryTask.activity.lstSongs
						.getAdapter()).notifyDataSetChanged();
				return;
			} else if (MediaLibraryUI.contextMenuSongs[selectedItemPosition].contains("Ring")) {
				// The ringtone id is chosen by the same playlist-view rule as Add: audio_id there,
				// and _id otherwise.
				AudioQueryHelper
						.setRingtone(
								MediaLibraryUI.globalContext,
								Long.parseLong(this.longClickListener.songListUpdater.songQueryTask.activity
										.getStringFromColumn(cursor,
												MediaLibraryUI.songsView != null && MediaLibraryUI.songsView.equalsIgnoreCase("Playlist")
														? "audio_id" : "_id")));
				return;
			} else if (MediaLibraryUI.contextMenuSongs[selectedItemPosition].contains("Share")) {
				final Intent intent = new Intent(Intent.ACTION_SEND);
				Uri audioUri = Uri
						.parse("file:///"
								+ this.longClickListener.songListUpdater.songQueryTask.activity
										.getStringFromColumn(cursor, "_data"));
				intent.setType("audio/*");
				intent.putExtra(android.content.Intent.EXTRA_STREAM, audioUri);
				this.longClickListener.songListUpdater.songQueryTask.activity
						.startActivity(Intent.createChooser(intent,
								"Share this media file via"));
				return;
			} else if (MediaLibraryUI.contextMenuSongs[selectedItemPosition]
					.contains("Delete")) {
				// Delete needs confirmation. A dialog titled with the song's title is built, and
				// its button ids are resolved by name in the add-on package's resources. The
				// finally block closes only the menu, so this dialog stays up.
				Dialog deleteSongDialog = AudioQueryHelper
						.createDeleteDialog(
								this.longClickListener.songListUpdater.songQueryTask.activity
										.getStringFromColumn(cursor, "title"),
								"This audio file will be permanently deleted!",
								MediaLibraryUI.globalContext);
				Button btnOK = (Button) deleteSongDialog
						.findViewById(AddOn_Manager_Service.addOnContext
								.getResources()
								.getIdentifier("btnOK", "id", AddOn_Manager_Service.addOnPackageName));
				Button btnCancel = (Button) deleteSongDialog
						.findViewById(AddOn_Manager_Service.addOnContext
								.getResources()
								.getIdentifier("btnCancel", "id", AddOn_Manager_Service.addOnPackageName));

				btnOK.setText("Yes");
				btnCancel.setText("No");

				// Yes hands the cursor to DeleteConfirmClickListener, which deletes on a
				// background thread; No only dismisses the dialog.
				btnOK.setOnClickListener(new DeleteConfirmClickListener(
						this, cursor, deleteSongDialog));
				btnCancel
					.setOnClickListener(new CancelDialogClickListener2(
							this, deleteSongDialog));
				deleteSongDialog.show();

				LinearLayout ll = (LinearLayout) deleteSongDialog
						.findViewById(AddOn_Manager_Service.addOnContext
								.getResources()
								.getIdentifier("dialogParent", "id",
										AddOn_Manager_Service.addOnPackageName));

				// The animation comes from this app's R.anim via BoomService.globalContext, while
				// the layout ids come from the add-on package.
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
