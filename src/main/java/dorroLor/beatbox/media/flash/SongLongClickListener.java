/*
 * Opens the song context menu on a long press in the recently played list. It moves the adapter's
 * cursor to the pressed row and reads the file's tags through BoomService.getFLACTags. The dialog
 * is titled from the tag title, or from the Title column when the tag is shorter than two
 * characters, and filled with the contextMenuCustom labels. ContextMenuClickListener2 then runs
 * the chosen label with this cursor, the tags and the stored position.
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

class SongLongClickListener implements AdapterView.OnItemLongClickListener {
	/**
	 * Row fixed when the list was built; it is forwarded to the menu listener for reselecting
	 * after a delete.
	 */
	private final int position;
	final RecentPlaylistRunnable parent;

	SongLongClickListener(final RecentPlaylistRunnable playlistRunnable, final int selectedPosition) {
		parent = playlistRunnable;
		position = selectedPosition;
	}

	@Override
	public boolean onItemLongClick(final AdapterView arg0, final View arg1, final int row, final long arg3) {
		try {
			final SongListAdapter2 adapter = ((SongListAdapter2) parent.holder.activity.lstSongs.getAdapter());
			final Cursor cursor = adapter.cursor;
			// The cursor stays on this row while the menu is open, and ContextMenuClickListener2
			// reads its columns without moving it.
			cursor.moveToPosition(row);

			final Dialog dialog = parent.holder.activity.getContextMenu();

			final ListView menuList = (ListView) dialog.findViewById(AddOn_Manager_Service.resourceContext.getResources().getIdentifier("lstMenuItems", "id", AddOn_Manager_Service.resourcePackage));
			final TextView txtTitle = (TextView) dialog.findViewById(AddOn_Manager_Service.resourceContext.getResources().getIdentifier("txtContextTitle", "id", AddOn_Manager_Service.resourcePackage));

			// get audio tags
			final Object[] songTags = BoomService.getFLACTags(parent.holder.activity.getStringFromColumn(cursor, "FilePath"), BoomService.globalContext);

			// String.valueOf turns a null tag into "null", which has length 4, so only an empty or
			// one-character tag falls back to the column.
			if (String.valueOf(songTags[0]).length() < 2) {
				txtTitle.setText(MediaLibraryUI.properCase(MediaLibraryUI.properCase(parent.holder.activity.getStringFromColumn(cursor, "Title"))));
			} else {
				txtTitle.setText(MediaLibraryUI.properCase(MediaLibraryUI.properCase(String.valueOf(songTags[0]))));
			}

			menuList.setAdapter(new MenuListAdapter2(MediaLibraryUI.globalContext, MediaLibraryUI.contextMenuCustom));
			// The position passed on is the one from construction, not the long-pressed row.
			menuList.setOnItemClickListener(new ContextMenuClickListener2(this, dialog, cursor, songTags, position));

			dialog.show();

			final LinearLayout mainLayout = (LinearLayout) dialog.findViewById(AddOn_Manager_Service.resourceContext.getResources().getIdentifier("dialogParent", "id", AddOn_Manager_Service.resourcePackage));
			final Animation anim = AnimationUtils.loadAnimation(BoomService.globalContext, R.anim.contextmenu_anim);
			mainLayout.startAnimation(anim);

		} catch (final Exception e) {
			e.printStackTrace();
		}
		// Always consumes the long press, even after an exception.
		return true;
	}

}
