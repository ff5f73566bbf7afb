/*
 * Opens the per-song context menu on a long press. It moves the adapter's cursor to the pressed
 * row and fills the activity's context-menu dialog with the song's title and the labels in
 * MediaLibraryUI.contextMenuSongs. The same cursor is handed to ArtistSongContextMenuListener,
 * which acts on whatever row the cursor points at when a label is tapped.
 */
package dorroLor.beatbox.media.flash;

import android.app.Dialog;
import android.database.Cursor;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

class SongItemLongClickListener2 implements OnItemLongClickListener {

	final SongListUpdater songListUpdater;

	SongItemLongClickListener2(SongListUpdater songListUpdater) {
		this.songListUpdater = songListUpdater;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> adapterView, View listItem,
			int selectedItemPosition, long id) {
		try {
			Cursor cursor = ((SongListAdapter3) this.songListUpdater.songQueryTask.activity.lstSongs
					.getAdapter()).cursor;
			// This move is what ties the later menu actions to the pressed song. Anything that
			// moves the shared cursor before a label is tapped changes which song they affect.
			cursor.moveToPosition(selectedItemPosition);
			Dialog contextMenu = this.songListUpdater.songQueryTask.activity.getContextMenu();

			// View ids are resolved by name in the add-on package's resources, so the dialog
			// layout there must define lstMenuItems, txtContextTitle and dialogParent.
			ListView menuItems = (ListView) contextMenu.findViewById(AddOn_Manager_Service.addOnContext
					.getResources().getIdentifier("lstMenuItems", "id", AddOn_Manager_Service.addOnPackageName));
			TextView txtTitle = (TextView) contextMenu.findViewById(AddOn_Manager_Service.addOnContext
					.getResources().getIdentifier("txtContextTitle", "id", AddOn_Manager_Service.addOnPackageName));

			// The title shown is the song's title column, passed through
			// MediaLibraryUI.properCase.
			txtTitle.setText(MediaLibraryUI.properCase(this.songListUpdater.songQueryTask.activity
					.getStringFromColumn(cursor, "title")));
			MenuListAdapter2 adapter = new MenuListAdapter2(MediaLibraryUI.globalContext,
					MediaLibraryUI.contextMenuSongs);
			menuItems.setAdapter(adapter);
			menuItems
					.setOnItemClickListener(new ArtistSongContextMenuListener(
							this, contextMenu, cursor));

			contextMenu.show();

			LinearLayout ll = (LinearLayout) contextMenu.findViewById(AddOn_Manager_Service.addOnContext
					.getResources()
					.getIdentifier("dialogParent", "id", AddOn_Manager_Service.addOnPackageName));

			ll.startAnimation(AnimationUtils.loadAnimation(
					BoomService.globalContext,
					R.anim.contextmenu_anim));
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// true is returned even when building the menu threw, so every long press is consumed and
		// no ordinary item click follows it.
		return true;
	}
}
