/*
 * Handles long presses on the genre list by opening the owner's shared context menu for the
 * pressed genre. It puts the adapter cursor on the pressed row, titles the menu with the genre
 * name and fills it with the generic menu entries. The dialog and cursor then go to
 * GenreItemClickListener2, and the dialog is shown and animated.
 */
package dorroLor.beatbox.media.flash;

import android.app.Dialog;
import android.database.Cursor;
import android.provider.MediaStore.Audio;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

class GenreLongClickListener implements AdapterView.OnItemLongClickListener {
	final MediaLibraryUI owner;

	GenreLongClickListener(MediaLibraryUI owner) {
		this.owner = owner;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			GenreCursorAdapter adapter = (GenreCursorAdapter) owner.lstGenres.getAdapter();
			Cursor mCursor = adapter.getCursor();

			// The menu's click handler receives this same cursor object, left on the pressed row.
			mCursor.moveToPosition(position);

			Dialog mMenuDialog = owner.getContextMenu();
			ListView mContext = (ListView) mMenuDialog.findViewById(AddOn_Manager_Service.resourceContext.getResources().getIdentifier("lstMenuItems", "id", AddOn_Manager_Service.resourcePackage));
			TextView txtTitle = (TextView) mMenuDialog.findViewById(AddOn_Manager_Service.resourceContext.getResources().getIdentifier("txtContextTitle", "id", AddOn_Manager_Service.resourcePackage));
			txtTitle.setText(MediaLibraryUI.properCase(owner.getStringFromColumn(mCursor, Audio.Genres.NAME)));

			mContext.setAdapter(new MenuListAdapter2(MediaLibraryUI.globalContext, MediaLibraryUI.contextMenuGeneric));
			mContext.setOnItemClickListener(new GenreItemClickListener2(this, mMenuDialog, mCursor));

			mMenuDialog.show();

			// Animate the dialog window
			LinearLayout dialogLayout = (LinearLayout) mMenuDialog.findViewById(AddOn_Manager_Service.resourceContext.getResources().getIdentifier("dialogParent", "id", AddOn_Manager_Service.resourcePackage));
			Animation anim = AnimationUtils.loadAnimation(BoomService.globalContext, R.anim.contextmenu_anim);

			dialogLayout.startAnimation(anim);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returning true, even after a caught error, marks the long press as consumed, so no
		// normal tap follows it.
		return true;
	}
}
