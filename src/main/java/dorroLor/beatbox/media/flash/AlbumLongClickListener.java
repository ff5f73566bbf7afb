/*
 * Opens the generic context menu for a long-pressed album in the artist album list. It moves the
 * adapter's cursor to the pressed row, titles the menu with that album's name, fills it from
 * MediaLibraryUI.contextMenuGeneric and hands the choice to AlbumContextMenuListener, then shows
 * the dialog with its open animation.
 */
package dorroLor.beatbox.media.flash;

import android.app.Dialog;
import android.database.Cursor;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

class AlbumLongClickListener implements OnItemLongClickListener {
	final ArtistAlbumsUpdater updater;

	AlbumLongClickListener(ArtistAlbumsUpdater pUpdater) {
		updater = pUpdater;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> adapterView, View view,
			final int pos, long id) {
		try {
			Cursor cursor = ((MediaLibraryAdapter) updater.loader.activity.lstAlbums.getAdapter()).cursor;
			// The menu listener reads the album id from this same cursor later, so it must stay on
			// this row while the menu is open.
			cursor.moveToPosition(pos);
			Dialog cMenu = updater.loader.activity.getContextMenu();
			// Views are looked up by name in the add-on resource package.
			ListView list = (ListView) cMenu.findViewById(AddOn_Manager_Service.resourceContext
					.getResources().getIdentifier("lstMenuItems", "id",
							AddOn_Manager_Service.resourcePackage));
			TextView txtContextTitle = (TextView) cMenu
					.findViewById(AddOn_Manager_Service.resourceContext.getResources()
							.getIdentifier("txtContextTitle", "id",
									AddOn_Manager_Service.resourcePackage));
			txtContextTitle.setText(MediaLibraryUI.properCase(updater.loader.activity.getStringFromColumn(cursor, "album")));
			list.setAdapter(new MenuListAdapter2(MediaLibraryUI.globalContext,
					MediaLibraryUI.contextMenuGeneric));
			list.setOnItemClickListener(new AlbumContextMenuListener(this, cMenu, cursor));
			cMenu.show();
			LinearLayout dialogParent = (LinearLayout) cMenu
					.findViewById(AddOn_Manager_Service.resourceContext.getResources()
							.getIdentifier("dialogParent", "id",
									AddOn_Manager_Service.resourcePackage));
			Animation animation = AnimationUtils.loadAnimation(
					BoomService.globalContext, R.anim.contextmenu_anim);
			dialogParent.startAnimation(animation);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Returning true consumes the long press, even after a failure, so no item click follows.
		return true;
	}
}
