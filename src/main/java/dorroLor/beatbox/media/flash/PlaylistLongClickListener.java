/*
 * Handles long presses on the main playlist list by opening the owner's context menu for the
 * pressed playlist, titled with its name and filled with the playlist menu entries. The adapter
 * cursor, left on the pressed playlist, goes to PlaylistMenuItemClickListener along with the
 * dialog. The dialog is then shown and animated.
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

class PlaylistLongClickListener implements AdapterView.OnItemLongClickListener {
	final MediaLibraryUI owner;

	PlaylistLongClickListener(MediaLibraryUI owner) {
		this.owner = owner;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			Cursor playListCursor = owner.mainplaylistAdapter.getCursor();

			// Rows 0 and 1 of the list are not playlists, so the list position minus two gives the
			// cursor row; for example, pressing row 3 reads playlist row 1.
			playListCursor.moveToPosition(position - 2);
			// Show Playlist specific context menu
			Dialog dialog = owner.getContextMenu();
			ListView contextList = (ListView) dialog.findViewById(AddOn_Manager_Service.resourceContext.getResources().getIdentifier("lstMenuItems", "id", AddOn_Manager_Service.resourcePackage));
			TextView mTitle = (TextView) dialog.findViewById(AddOn_Manager_Service.resourceContext.getResources().getIdentifier("txtContextTitle", "id", AddOn_Manager_Service.resourcePackage));

			mTitle.setText(MediaLibraryUI.properCase(owner.getStringFromColumn(playListCursor, MediaStore.Audio.Playlists.NAME)));
			contextList.setAdapter(new MenuListAdapter2(MediaLibraryUI.globalContext, MediaLibraryUI.contextMenuPlaylist));
			contextList.setOnItemClickListener(new PlaylistMenuItemClickListener(this, dialog, playListCursor));

			dialog.show();

			// Animate the dialog window
			LinearLayout dialogLayout = (LinearLayout) dialog.findViewById(AddOn_Manager_Service.resourceContext.getResources().getIdentifier("dialogParent", "id", AddOn_Manager_Service.resourcePackage));
			Animation anim = AnimationUtils.loadAnimation(BoomService.globalContext, R.anim.contextmenu_anim);

			dialogLayout.startAnimation(anim);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Always returns true, so the long press is consumed even when building the menu failed.
		return true;
	}
}
