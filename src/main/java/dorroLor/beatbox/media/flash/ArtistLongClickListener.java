/*
 * On a long press of an artist row, shows the library's context-menu dialog, titled with the
 * artist's name in proper case and listing contextMenuGeneric. It hands the dialog and the
 * positioned adapter cursor to ArtistContextMenuListener, which acts on the chosen entry. It then
 * animates the dialog's root layout.
 */
package dorroLor.beatbox.media.flash;

import android.app.Dialog;
import android.database.Cursor;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

class ArtistLongClickListener implements AdapterView.OnItemLongClickListener {
    final ArtistsLoadedRunnable parent;

    ArtistLongClickListener(ArtistsLoadedRunnable artistsLoadedRunnable) {
        parent = artistsLoadedRunnable;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
                                   int position, long arg3) {
        try {
            Cursor cursor = ((ArtistCursorAdapter) parent.parent.library.lstArtists.getAdapter())
                    .getCursor();
            // This positions the shared adapter cursor on the pressed row. The title read below
            // and every later menu action depend on it.
            cursor.moveToPosition(position);
            Dialog dialog = parent.parent.library.getContextMenu();
            ListView listView = (ListView) dialog.findViewById(AddOn_Manager_Service.addOnContext.getResources().
                    getIdentifier("lstMenuItems", "id", AddOn_Manager_Service.addOnPackage));
            TextView txtTopLevel = (TextView) dialog.findViewById(AddOn_Manager_Service.addOnContext.getResources()
                    .getIdentifier("txtContextTitle", "id", AddOn_Manager_Service.addOnPackage));
            txtTopLevel.setText(MediaLibraryUI.properCase(parent.parent.library
                    .getStringFromColumn(cursor, "artist")));
            // ArtistContextMenuListener indexes the same contextMenuGeneric array by tapped
            // position, so both must use this array.
            MenuListAdapter2 adapter = new MenuListAdapter2(MediaLibraryUI.globalContext,
                    MediaLibraryUI.contextMenuGeneric);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new ArtistContextMenuListener(this, dialog, cursor));
            dialog.show();
            LinearLayout dialogParent = (LinearLayout) dialog.findViewById(AddOn_Manager_Service.addOnContext.getResources()
                    .getIdentifier("dialogParent", "id", AddOn_Manager_Service.addOnPackage));
            Animation animDialogShow2 = AnimationUtils.loadAnimation(BoomService.globalContext, R.anim.contextmenu_anim);
            dialogParent.startAnimation(animDialogShow2);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Returning true marks the long press as consumed, so a plain item click is not also
        // fired. It is returned even when building the menu threw.
        return true;
    }
}
