/*
 * Long-pressing a row in the album list opens a custom context-menu dialog. The dialog is titled
 * with that album's name and filled from the generic menu labels. Taps on its items go to
 * AlbumMenuClickListener along with the same cursor. The adapter's cursor is moved to the pressed
 * row first, so the title and every later menu action read that album.
 */
package dorroLor.beatbox.media.flash;

import android.app.Dialog;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

class AlbumLongClickListener2 implements AdapterView.OnItemLongClickListener {
	/**
	 * Gives access to the activity that owns the album list and the shared context-menu dialog.
	 */
	final AlbumListUpdater albumTab;

	AlbumLongClickListener2(AlbumListUpdater albumTab) {
		this.albumTab = albumTab;
	}

	@Override
	public boolean onItemLongClick(AdapterView av, View v, int index,
			long arg3) {
		try {
			MediaLibraryAdapter adapter = (MediaLibraryAdapter) albumTab.owner.activity.lstAlbums
					.getAdapter();
			Cursor cursor = adapter.cursor;
			// Later menu actions rely on this cursor still sitting on the pressed row.
			cursor.moveToPosition(index);
			Dialog contextMenu = albumTab.owner.activity.getContextMenu();
			// View ids are resolved by name from the add-on package's resources. If a name is
			// missing, getIdentifier returns 0, and the resulting null view ends in the catch
			// below.
			ListView contextMenuList = (ListView) contextMenu
					.findViewById(AddOn_Manager_Service.addOnContext.getResources().getIdentifier(
							"lstMenuItems", "id", AddOn_Manager_Service.addOnPackageName));

			TextView txtContextTitle = (TextView) contextMenu
					.findViewById(AddOn_Manager_Service.addOnContext.getResources().getIdentifier(
							"txtContextTitle", "id", AddOn_Manager_Service.addOnPackageName));

			txtContextTitle
					.setText(MediaLibraryUI
							.properCase(albumTab.owner.activity
							.getStringFromColumn(cursor,
											MediaStore.Audio.Albums.ALBUM)));
			MenuListAdapter2 adapter2 = new MenuListAdapter2(
					MediaLibraryUI.globalContext,
					MediaLibraryUI.contextMenuGeneric);
			contextMenuList.setAdapter(adapter2);
			contextMenuList
					.setOnItemClickListener(new AlbumMenuClickListener(this,
							contextMenu, cursor));

			contextMenu.show();

			// The fade animation targets the dialog's parent layout, looked up after show().
			Animation fadeIn = AnimationUtils.loadAnimation(
					BoomService.globalContext, R.anim.contextmenu_anim);
			LinearLayout animationLayout = (LinearLayout) contextMenu
					.findViewById(AddOn_Manager_Service.addOnContext.getResources().getIdentifier(
							"dialogParent", "id", AddOn_Manager_Service.addOnPackageName));
			animationLayout.startAnimation(fadeIn);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returns true even when setup failed above, so the long press is always reported as
		// consumed.
		return true;
	}
}
