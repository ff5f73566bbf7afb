/*
 * Opens the song context menu on a long press. It moves the adapter's cursor to the pressed row,
 * fills the menu dialog with the song title and the contextMenuSongs labels, and wires a
 * ContextMenuItemClickListener to act on that row. Every menu action later reads the row set here,
 * so any other cursor move before the tap changes which song is affected.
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

class SongItemLongClickMenu implements AdapterView.OnItemLongClickListener {
	final SongsLoadedRunnable owner;
	/**
	 * Fixed when the listener is created and handed on to the menu, unlike the pressed row passed
	 * to onItemLongClick.
	 */
	private final int position;
	SongItemLongClickMenu(SongsLoadedRunnable owner, int position) {
		this.owner = owner;
		this.position = position;
	}
	
	public boolean onItemLongClick(AdapterView<?> parent, View arg1, int position, long id) {
		try{
			Cursor cursor = ((SongListAdapter3)owner.loadSongsThread.owner.lstSongs.getAdapter()).cursor;
			// Menu actions read from this cursor later without repositioning it.
			cursor.moveToPosition(position);
			
			Dialog dialog = owner.loadSongsThread.owner.getContextMenu();

			 
			// Views are looked up by name in the add-on resource package, so the menu layout must
			// provide lstMenuItems, txtContextTitle and dialogParent.
			ListView menuList = (ListView) dialog.findViewById(AddOn_Manager_Service.resourceContext.getResources().getIdentifier("lstMenuItems", "id", AddOn_Manager_Service.resourcePackageName));
			TextView txtTitle = (TextView) dialog.findViewById(AddOn_Manager_Service.resourceContext.getResources().getIdentifier("txtContextTitle", "id", AddOn_Manager_Service.resourcePackageName));
			
			String songTitle = owner.loadSongsThread.owner.getStringFromColumn(cursor, "title");
			songTitle = MediaLibraryUI.properCase(songTitle);
			txtTitle.setText(songTitle);
			
			MenuListAdapter2 menuAdapter = new MenuListAdapter2(MediaLibraryUI.globalContext, MediaLibraryUI.contextMenuSongs);
			menuList.setAdapter(menuAdapter);
			
			menuList.setOnItemClickListener(new ContextMenuItemClickListener(this, dialog, cursor, 
					this.position
					));
			
			dialog.show();
			
			// Bind the animation to the dialog body (LinearLayout)
		    LinearLayout dialogView = (LinearLayout) dialog
		            .findViewById(AddOn_Manager_Service.resourceContext.getResources().getIdentifier("dialogParent", "id", AddOn_Manager_Service.resourcePackageName));
		    Animation contextAnim = AnimationUtils.loadAnimation(BoomService.globalContext, R.anim.contextmenu_anim);
		    dialogView.startAnimation(contextAnim);

		}catch(Exception exc){
			exc.printStackTrace();
		}

		// Always returns true so the long press is consumed and no ordinary click follows, even
		// when building the menu failed.
		return true;
	}
}
