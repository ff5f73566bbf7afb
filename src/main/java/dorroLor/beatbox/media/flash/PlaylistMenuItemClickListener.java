/*
 * Handles a pick from the playlist context menu by matching the chosen entry's text in
 * MediaLibraryUI.contextMenuPlaylist against Play, Queue, Add, Clear and Delete. Play, Queue and
 * Add query the playlist's songs into the owner's shared globalCursor and pass it to MediaUtils.
 * Clear empties the playlist by its id. Delete opens a confirmation dialog whose buttons carry out
 * the work. Whatever happens, the context menu dialog is dismissed in the finally block.
 */
package dorroLor.beatbox.media.flash;

import android.app.Dialog;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;

class PlaylistMenuItemClickListener implements AdapterView.OnItemClickListener {
	private final Cursor cursor;
	private final Dialog dialog;
	final PlaylistLongClickListener owner;

	PlaylistMenuItemClickListener(PlaylistLongClickListener owner, Dialog checkedDialog, Cursor playListCursor) {
		this.owner = owner;
		this.dialog = checkedDialog;
		this.cursor = playListCursor;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			// Play is matched exactly, ignoring case, while the other entries are matched by
			// substring, so the first branch whose word appears in the entry text wins.
			if (MediaLibraryUI.contextMenuPlaylist[position].equalsIgnoreCase("Play")) {
				// Send playlist songs to the playlist manager to play first song
				// immediately
				String selectedId = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Playlists._ID));

				// The query result replaces the owner's shared globalCursor instead of going into
				// a local cursor.
				owner.owner.globalCursor = MediaUtils.querySongs(MediaLibraryUI.globalContext, "Playlist", "", selectedId, "", "", false);

				// Playback starts from the cursor's position after moveToFirst, which is row 0
				// when the playlist has songs.
				owner.owner.globalCursor.moveToFirst();

				// Send songs to the playlist manager to begin playback
				MediaUtils.playSongs(MediaLibraryUI.globalContext, owner.owner.globalCursor, owner.owner.globalCursor.getPosition(), false);
			} else if (MediaLibraryUI.contextMenuPlaylist[position].contains("Queue")) {
				// Queue playlist
				String selectedId = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Playlists._ID));

				owner.owner.globalCursor = MediaUtils.querySongs(MediaLibraryUI.globalContext, "Playlist", "", selectedId, "", "", false);

				owner.owner.globalCursor.moveToFirst();

				// The queue call gets the cursor and its start position, with no single item.
				MediaUtils.queueSongs(owner.owner.globalCursor, owner.owner.globalCursor.getPosition(), false, true, null);
			} else if (MediaLibraryUI.contextMenuPlaylist[position].contains("Add")) {
				// Add current songs to the selected playlist
				String selectedId = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Playlists._ID));

				owner.owner.globalCursor = MediaUtils.querySongs(MediaLibraryUI.globalContext, "Playlist", "", selectedId, "", "", false);

				// Here the cursor is not moved first; it is passed on as the query returned it.
				MediaUtils.addSongsToPlaylist(MediaLibraryUI.globalContext, owner.owner.globalCursor);
			} else if (MediaLibraryUI.contextMenuPlaylist[position].contains("Clear")) {
				// Clear all songs from the playlist and inform the user
				String selectedId = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Playlists._ID));

				// This query refreshes globalCursor, but clearing the playlist uses only the
				// numeric id.
				owner.owner.globalCursor = MediaUtils.querySongs(MediaLibraryUI.globalContext, "Playlist", "", selectedId, "", "", false);

				// Clear all songs from this playlist
				MediaUtils.clearPlaylist(MediaLibraryUI.globalContext, Integer.parseInt(selectedId));

				// The success message is shown only if parseInt and clearPlaylist did not throw;
				// otherwise the catch prints the error.
				MediaUtils.showMessage(MediaLibraryUI.mHandler, "Song(s) cleared successfully.");
			} else if (MediaLibraryUI.contextMenuPlaylist[position].contains("Tags")) {
				// Not handled for playlists
			} else if (MediaLibraryUI.contextMenuPlaylist[position].contains("Ring")) {
				// Not handled for playlists
			} else if (MediaLibraryUI.contextMenuPlaylist[position].contains("Share")) {
				// Not handled for playlists
			} else if (MediaLibraryUI.contextMenuPlaylist[position].contains("Delete")) {
				// The Yes handler gets this same playlist cursor, and the delete thread reads the
				// playlist id from it only when the thread runs.
				Dialog newDialog = MediaUtils.createConfirmDialog(owner.owner.getStringFromColumn(cursor, MediaStore.Audio.Playlists.NAME), "This playlist will be permanently deleted but the contained media tracks will remain", MediaLibraryUI.globalContext);
				Button btnOK = (Button) newDialog.findViewById(AddOn_Manager_Service.resourceContext.getResources().getIdentifier("btnOK", "id", AddOn_Manager_Service.resourcePackage));
				Button btnCancel = (Button) newDialog.findViewById(AddOn_Manager_Service.resourceContext.getResources().getIdentifier("btnCancel", "id", AddOn_Manager_Service.resourcePackage));

				btnOK.setText("Yes");
				btnCancel.setText("No");

				btnOK.setOnClickListener(new PlaylistDeleteConfirmListener(this, cursor, newDialog));

				btnCancel.setOnClickListener(new PlaylistDeleteCancelListener(this, newDialog));

				newDialog.show();

				// Animate the dialog window
				LinearLayout dialogLayout = (LinearLayout) newDialog.findViewById(AddOn_Manager_Service.resourceContext.getResources().getIdentifier("dialogParent", "id", AddOn_Manager_Service.resourcePackage));
				Animation anim = AnimationUtils.loadAnimation(BoomService.globalContext, R.anim.contextmenu_anim);

				dialogLayout.startAnimation(anim);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Dismissal errors are swallowed, so a failed dismissal does not throw out of the
			// click handler.
			try {
				// Close menu after clicking
				dialog.dismiss();
			} catch (Exception e) {
			}
		}
	}
}
