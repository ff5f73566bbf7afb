/*
 * Handles a tap on an entry of the artist context menu opened by ArtistLongClickListener, using
 * the artist row that the shared adapter cursor was moved to. Play, Queue and Add fetch that
 * artist's songs through MediaUtils and hand the song cursor on. Delete opens a Yes/No
 * confirmation whose Yes button starts DeleteArtistConfirmListener. The context menu is dismissed
 * afterwards in every case.
 */
package dorroLor.beatbox.media.flash;

import android.app.Dialog;
import android.database.Cursor;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;

class ArtistContextMenuListener implements AdapterView.OnItemClickListener {
    /**
     * The artist list's cursor, already moved by the long-click to the pressed row, so reading _id
     * from it gives that artist's id.
     */
    private final Cursor cursor;
    private final Dialog dialog;
    final ArtistLongClickListener parent;

    ArtistContextMenuListener(ArtistLongClickListener artistLongClickListener, Dialog dialog, Cursor cursor) {
        parent = artistLongClickListener;
        this.dialog = dialog;
        this.cursor = cursor;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        try {
            Cursor c1 = ((ArtistCursorAdapter) parent.parent.parent.library.lstArtists.getAdapter())
                    .getCursor();
            if (MediaLibraryUI.contextMenuGeneric[position].equalsIgnoreCase("Play")) {
                // The local cursor declared on the next line is not yet in scope here, so this
                // reads from the field, which is the artist row. The local then holds that
                // artist's songs.
                String ID = cursor.getString(c1.getColumnIndex("_id"));
                Cursor cursor = MediaUtils.getSongsCursor(MediaLibraryUI.globalContext, "Artist",
                        "", "", "", ID, false);
                // Moving to the first row makes getPosition() return 0, so playback starts at the
                // artist's first song.
                cursor.moveToFirst();
                MediaUtils.playSongs(MediaLibraryUI.globalContext, cursor, cursor.getPosition(), false);
            } else if (MediaLibraryUI.contextMenuGeneric[position].contains("Queue")) {
                String ID = cursor.getString(cursor.getColumnIndex("_id"));
                Cursor cursor = MediaUtils.getSongsCursor(MediaLibraryUI.globalContext, "Artist",
                        "", "", "", ID, false);
                // Starts queuing from the first song of the artist, as with Play.
                cursor.moveToFirst();
                MediaUtils.queueSongs(cursor, cursor.getPosition(), false, true,
                        null);
            } else if (MediaLibraryUI.contextMenuGeneric[position].contains("Add")) {
                String ID = cursor.getString(cursor.getColumnIndex("_id"));
                Cursor cursor = MediaUtils.getSongsCursor(MediaLibraryUI.globalContext, "Artist",
                        "", "", "", ID, false);
                MediaUtils.addToPlaylist(MediaLibraryUI.globalContext, cursor);
            } else if (MediaLibraryUI.contextMenuGeneric[position].contains("Remove")) {
            } else if (MediaLibraryUI.contextMenuGeneric[position].contains("Tags")) {
            } else if (MediaLibraryUI.contextMenuGeneric[position].contains("Ring")) {
            } else if (!MediaLibraryUI.contextMenuGeneric[position].contains("Share")
                    && MediaLibraryUI.contextMenuGeneric[position].contains("Delete")) {
                // The title is the artist name read from the field cursor. The warning text makes
                // clear that every song by the artist is removed, not only the library entry.
                Dialog confirmDialog = MediaUtils.createConfirmDialog(parent.parent.parent.library
                        .getStringFromColumn(cursor, "artist"),
                        "All songs by this artist will be permanently deleted!",
                        MediaLibraryUI.globalContext);
                // Buttons are looked up by resource name in the add-on package's resources,
                // because the dialog layout comes from that package.
                Button btnOK = (Button) confirmDialog.findViewById(AddOn_Manager_Service.addOnContext.getResources()
                        .getIdentifier("btnOK", "id", AddOn_Manager_Service.addOnPackage));
                Button btnCancel = (Button) confirmDialog.findViewById(AddOn_Manager_Service.addOnContext.getResources()
                        .getIdentifier("btnCancel", "id", AddOn_Manager_Service.addOnPackage));
                btnOK.setText("Yes");
                btnCancel.setText("No");
                // The field cursor is passed on, so the deletion thread reads the same artist
                // row's _id.
                btnOK.setOnClickListener(new DeleteArtistConfirmListener(this,
                        cursor, confirmDialog));
                btnCancel.setOnClickListener(new CancelDialogClickListener(this, confirmDialog));
                confirmDialog.show();
                LinearLayout dialogParent = (LinearLayout) confirmDialog.findViewById(AddOn_Manager_Service.addOnContext
                        .getResources().getIdentifier("dialogParent", "id", AddOn_Manager_Service.addOnPackage));
                // The dialog is shown before its root layout is animated, so the animation plays
                // on a visible view.
                Animation animDialogShow2 = AnimationUtils.loadAnimation(BoomService.globalContext, R.anim.contextmenu_anim);
                dialogParent.startAnimation(animDialogShow2);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                dialog.dismiss();
            } catch (Exception ex) {
            }
        }
    }
}
