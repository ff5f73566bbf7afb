/*
 * Runs the choice made in an album's long-press menu. Play, Queue and Add read the album id from
 * the list adapter's cursor, which AlbumLongClickListener left on the pressed row, and fetch that
 * album's songs through MediaUtils to play, queue or add to a playlist. Delete opens a Yes/No
 * confirmation whose Yes button is handled by DeleteAlbumClickListener. Whatever the choice, the
 * menu dialog is dismissed in the finally.
 */
package dorroLor.beatbox.media.flash;

import android.app.Dialog;
import android.database.Cursor;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;

class AlbumContextMenuListener implements OnItemClickListener {
	final AlbumLongClickListener longClickListener;
	private final Dialog dialog;
	private final Cursor cursor;

	AlbumContextMenuListener(AlbumLongClickListener pLongClickListener, Dialog pDialog, Cursor pCursor) {
		longClickListener = pLongClickListener;
		dialog = pDialog;
		cursor = pCursor;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		try {
			// Read at click time; the adapter's cursor is still on the row the long press moved it
			// to.
			Cursor currentCur = ((MediaLibraryAdapter) longClickListener.updater.loader.activity.lstAlbums.getAdapter()).cursor;

			// Labels are matched in order, so the first branch whose word the label holds wins;
			// only Play needs an exact, case-free match.
			if (MediaLibraryUI.contextMenuGeneric[position].equalsIgnoreCase("Play")) {
				String albId = currentCur.getString(currentCur
						.getColumnIndex(android.provider.MediaStore.Audio.Albums._ID));
				Cursor songCur = MediaUtils.getSongsCursor(MediaLibraryUI.globalContext,
						"Album", albId, "", "", "", false);
				// Playback starts at the song cursor's first row, so the album plays from its
				// first track.
				songCur.moveToFirst();
				int idx = songCur.getPosition();
				MediaUtils.playSongs(MediaLibraryUI.globalContext,
						songCur, idx, false);
			}else if (MediaLibraryUI.contextMenuGeneric[position].contains("Queue")) {
				String albId = currentCur.getString(currentCur
						.getColumnIndex(android.provider.MediaStore.Audio.Albums._ID));
				Cursor songCur = MediaUtils.getSongsCursor(MediaLibraryUI.globalContext,
						"Album", albId, "", "", "", false);
				songCur.moveToFirst();
				int idx = songCur.getPosition();
				MediaUtils.queueSongs(songCur, idx, false, true, null);
			}else if (MediaLibraryUI.contextMenuGeneric[position].contains("Add")) {
				String albId = currentCur.getString(currentCur
						.getColumnIndex(android.provider.MediaStore.Audio.Albums._ID));
				Cursor songCur = MediaUtils.getSongsCursor(MediaLibraryUI.globalContext,
						"Album", albId, "", "", "", false);
				MediaUtils.addToPlaylist(MediaLibraryUI.globalContext, songCur);
			}else if (MediaLibraryUI.contextMenuGeneric[position].contains("Remove")) {
			}else if (MediaLibraryUI.contextMenuGeneric[position].contains("Tags")) {
			}else if (MediaLibraryUI.contextMenuGeneric[position].contains("Ring")) {
			}else if (MediaLibraryUI.contextMenuGeneric[position].contains("Share")) {
			}else if (MediaLibraryUI.contextMenuGeneric[position].contains("Delete")) {
				// This local dialog shadows the field only inside this branch, so the finally
				// still dismisses the menu and leaves the confirmation open.
				Dialog dialog = MediaUtils
						.createConfirmDialog(longClickListener.updater.loader.activity.getStringFromColumn(cursor, "album"),
								"All tracks on this album will be permanently deleted!",
								MediaLibraryUI.globalContext);
				// Button ids are looked up by name in the add-on resource package rather than
				// taken from R.
				Button btnOK = (Button) dialog.findViewById(AddOn_Manager_Service.resourceContext
						.getResources().getIdentifier("btnOK", "id",
								AddOn_Manager_Service.resourcePackage));
				Button btnCancel = (Button) dialog
						.findViewById(AddOn_Manager_Service.resourceContext.getResources()
								.getIdentifier("btnCancel", "id",
										AddOn_Manager_Service.resourcePackage));
				btnOK.setText("Yes");
				btnCancel.setText("No");
				// Yes gets the same cursor the title's album name was read from.
				btnOK.setOnClickListener(new DeleteAlbumClickListener(this, cursor, dialog));
				btnCancel.setOnClickListener(new CancelClickListener(this, dialog));
				dialog.show();
				LinearLayout dialogParent = (LinearLayout) dialog
						.findViewById(AddOn_Manager_Service.resourceContext.getResources()
								.getIdentifier("dialogParent", "id",
										AddOn_Manager_Service.resourcePackage));
				Animation animation = AnimationUtils.loadAnimation(
						BoomService.globalContext, R.anim.contextmenu_anim);
				dialogParent.startAnimation(animation);
			}
		} catch (Exception ex) {
			// Any failure is logged and the menu is still dismissed below.
			ex.printStackTrace();
		} finally {
			try {
				dialog.dismiss();
			} catch (Exception ex2) {
			}
		}
	}
}
