/*
 * Acts on the album chosen in the context menu: the tapped label from contextMenuGeneric selects
 * play, queue, add or a delete confirmation, and other labels fall through. Play, queue and add
 * look up the album's tracks by its _ID and pass the resulting cursor to MediaUtils. Delete builds
 * a Yes/No dialog whose buttons get DeleteAlbumClickListener2 and CancelDialogClickListener3.
 * Whatever branch runs, the context menu dialog is dismissed afterwards.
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

class AlbumMenuClickListener implements AdapterView.OnItemClickListener {
	/**
	 * This is the cursor handed over by the long-click listener; the delete path reads the album
	 * name from it and passes it on for deletion.
	 */
	private final Cursor albumCursor;
	final AlbumLongClickListener2 albumLongClickListener;
	private final Dialog contextDialog;

	AlbumMenuClickListener(AlbumLongClickListener2 albumLongClickListener, Dialog contextMenu,
			Cursor cursor) {
		this.albumLongClickListener = albumLongClickListener;
		contextDialog = contextMenu;
		albumCursor = cursor;
	}

	@Override
	public void onItemClick(AdapterView av, View v, int index, long arg3) {
		try {
			MediaLibraryAdapter adapter = (MediaLibraryAdapter) albumLongClickListener.albumTab.owner.activity.lstAlbums
					.getAdapter();
			// Play, queue and add read the adapter's current cursor, which the long press left on
			// the chosen album row.
			Cursor thisAlbum = adapter.cursor;
			// The first matching branch wins. Only "Play" must match the whole label, ignoring
			// case; the rest match a case-sensitive substring, so a label such as "Add to Queue"
			// would take the queue branch.
			if (MediaLibraryUI.contextMenuGeneric[index]
					.equalsIgnoreCase("Play")) {
				int idIndex = thisAlbum
						.getColumnIndex(MediaStore.Audio.Albums._ID);
				String thisAlbumId = thisAlbum.getString(idIndex);
				Cursor albumTracks = MediaUtils.queryAudio(
						MediaLibraryUI.globalContext, "Album", thisAlbumId, "",
						"", "", false);
				// Moving to the first track makes getPosition() pass 0 as the start index.
				albumTracks.moveToFirst();
				MediaUtils.playCursor(MediaLibraryUI.globalContext,
						albumTracks, albumTracks.getPosition(), false);
			} else if (MediaLibraryUI.contextMenuGeneric[index]
					.contains("Queue")) {
				int idIndex = thisAlbum
						.getColumnIndex(MediaStore.Audio.Albums._ID);
				String thisAlbumId = thisAlbum.getString(idIndex);
				Cursor albumTracks = MediaUtils.queryAudio(
						MediaLibraryUI.globalContext, "Album", thisAlbumId, "",
						"", "", false);
				albumTracks.moveToFirst();
				// Same lookup as play, but the tracks are queued from the first position instead
				// of played.
				MediaUtils.queueCursor(albumTracks,
						albumTracks.getPosition(), false, true, null);
			} else if (MediaLibraryUI.contextMenuGeneric[index]
					.contains("Add")) {
				int idIndex = thisAlbum
						.getColumnIndex(MediaStore.Audio.Albums._ID);
				String thisAlbumId = thisAlbum.getString(idIndex);
				Cursor albumTracks = MediaUtils.queryAudio(
						MediaLibraryUI.globalContext, "Album", thisAlbumId, "",
						"", "", false);
				// Unlike play and queue, the add path passes the cursor without moving it first.
				MediaUtils.addCursor(MediaLibraryUI.globalContext,
						albumTracks);
			} else if (MediaLibraryUI.contextMenuGeneric[index]
					.contains("Remove")) {
			} else if (MediaLibraryUI.contextMenuGeneric[index]
					.contains("Tags")) {
			} else if (MediaLibraryUI.contextMenuGeneric[index]
					.contains("Ring")) {
			} else if (MediaLibraryUI.contextMenuGeneric[index]
					.contains("Share")) {
			} else if (MediaLibraryUI.contextMenuGeneric[index]
					.contains("Delete")) {
				// The confirmation is titled with the album column of the handed-over cursor.
				Dialog confirmDialog = MediaUtils.createConfirmDialog(
						albumLongClickListener.albumTab.owner.activity.getStringFromColumn(
								albumCursor, MediaStore.Audio.Media.ALBUM),
						"All tracks on this album will be permanently deleted!",
						MediaLibraryUI.globalContext);

				Button btnOK = (Button) confirmDialog.findViewById(AddOn_Manager_Service.addOnContext
						.getResources().getIdentifier("btnOK", "id", AddOn_Manager_Service.addOnPackageName));
				Button btnCancel = (Button) confirmDialog.findViewById(AddOn_Manager_Service.addOnContext
						.getResources().getIdentifier("btnCancel", "id", AddOn_Manager_Service.addOnPackageName));

				// The dialog's buttons are relabelled Yes and No for this confirmation.
				btnOK.setText("Yes");
				btnCancel.setText("No");

				// Both listeners receive the confirm dialog so either can dismiss it; deletion
				// itself runs on a separate thread started by the Yes listener.
				btnOK.setOnClickListener(new DeleteAlbumClickListener2(this,
						albumCursor, confirmDialog));
				btnCancel.setOnClickListener(new CancelDialogClickListener3(
						this, confirmDialog));

				confirmDialog.show();
				Animation fadeIn = AnimationUtils.loadAnimation(
						BoomService.globalContext, R.anim.contextmenu_anim);
				LinearLayout animationLayout = (LinearLayout) confirmDialog
						.findViewById(AddOn_Manager_Service.addOnContext.getResources().getIdentifier(
								"dialogParent", "id", AddOn_Manager_Service.addOnPackageName));
				animationLayout.startAnimation(fadeIn);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Dismissing the menu sits in finally, so the menu closes after any branch or failure;
			// errors from dismiss itself are ignored.
			try {
				contextDialog.dismiss();
			} catch (Exception ex) {

			}
		}
	}
}
