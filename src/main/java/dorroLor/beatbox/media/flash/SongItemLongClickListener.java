/*
 * Long-press handler for Album song lists that opens a context menu for the pressed song. It moves
 * the adapter's cursor to the pressed row, fills the screen's context-menu dialog with the song
 * title and the contextMenuSongs items, attaches a SongContextMenuListener that holds the same
 * cursor, shows the dialog and then animates its parent layout.
 */
package dorroLor.beatbox.media.flash;

import android.app.Dialog;
import android.database.Cursor;
import android.provider.MediaStore.Audio.Media;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

class SongItemLongClickListener implements AdapterView.OnItemLongClickListener
{
	final SongListUpdater songListUpdater;

	SongItemLongClickListener(SongListUpdater eSongListUpdater)
	{
		songListUpdater = eSongListUpdater;
	}

	public boolean onItemLongClick(AdapterView parent, View view, int position, long id)
	{
		try
		{
			//Get the cursor for this item
			Cursor cursor = ((SongListAdapter3)songListUpdater.songQueryTask.libraryUI.lstSongs.getAdapter()).cursor;
			// The cursor must be positioned first, so that both the title read below and the
			// SongContextMenuListener refer to the pressed song.
			cursor.moveToPosition(position);

			final Dialog dialogContextMenu = songListUpdater.songQueryTask.libraryUI.getContextMenu();
			// Views are looked up by resource name in AddOn_Manager_Service's package, not through
			// R ids.
			ListView lstMenuItems = (ListView) dialogContextMenu.findViewById(AddOn_Manager_Service.appContext.getResources().getIdentifier("lstMenuItems","id",AddOn_Manager_Service.packageName));



			//Set the context menu's title
			TextView txtContextTitle = (TextView)dialogContextMenu.findViewById(AddOn_Manager_Service.appContext.getResources().getIdentifier("txtContextTitle","id",AddOn_Manager_Service.packageName));
			txtContextTitle.setText(MediaLibraryUI.properCase(songListUpdater.songQueryTask.libraryUI.getStringFromColumn(cursor,Media.TITLE)));

			//Assign the adapter for the list view and set the column data to be used to populate the list items
			MenuListAdapter2 menuAdapter = new MenuListAdapter2(MediaLibraryUI.globalContext, MediaLibraryUI.contextMenuSongs);
			lstMenuItems.setAdapter(menuAdapter);
			lstMenuItems.setOnItemClickListener(new SongContextMenuListener(this,dialogContextMenu,cursor));
			dialogContextMenu.show();

			//Create the live effects animation
			LinearLayout layContextParent = (LinearLayout)dialogContextMenu.findViewById(AddOn_Manager_Service.appContext.getResources().getIdentifier("dialogParent","id",AddOn_Manager_Service.packageName));
			Animation _feedback_animation = AnimationUtils.loadAnimation(BoomService.globalContext, R.anim.contextmenu_anim);
			//Start the animation on the dialog's parent layout
			layContextParent.startAnimation(_feedback_animation);
		}catch(Exception ex)
		{
			ex.printStackTrace();
		}

		// Returns true even after an exception, so the long press counts as consumed and no
		// ordinary item click follows it.
		return true;
	}
}
