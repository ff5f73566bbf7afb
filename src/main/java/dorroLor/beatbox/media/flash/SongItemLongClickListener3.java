/*
 * Opens the per-song context menu. The adapter's cursor is moved to the pressed row, the owner's
 * menu dialog is filled with the contextMenuCustom entries and titled from the file's tags, and a
 * ContextMenuClickListener is attached carrying the dialog, the positioned cursor and the tag
 * array. The dialog is then shown and its layout animated; any failure is only logged.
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

/**
 * Shows an item context menu upon long clicking
 *
 */
class SongItemLongClickListener3 implements OnItemLongClickListener
{
	final SongListLoader parent;
	/**
	 * List position given by SongListLoader, passed on to the menu for later reselection; the
	 * pressed row arrives separately as the method's position argument.
	 */
	private final int position;

	SongItemLongClickListener3(final SongListLoader c, final int pos)
	{
		parent = c;
		position = pos;
	}

	@Override
	public boolean onItemLongClick(final AdapterView<?> list, final View arg1, final int position, final long arg3)
	{
		try
		{
			final Cursor cursor = ((SongListAdapter2) parent.host.owner.lstSongs.getAdapter()).cursor;
			cursor.moveToPosition(position);

			final Dialog dialog = parent.host.owner.getContextMenu();

			final ListView menuList = (ListView) dialog.findViewById(AddOn_Manager_Service.addOnContext.getResources().getIdentifier(
					"lstMenuItems", "id", AddOn_Manager_Service.addOnPackageName));
			final TextView titleView = (TextView) dialog.findViewById(AddOn_Manager_Service.addOnContext.getResources().getIdentifier(
					"txtContextTitle", "id", AddOn_Manager_Service.addOnPackageName));

			final Object[] flacTags = BoomService.getFLACTags(
					parent.host.owner.getStringFromColumn(cursor, "FilePath"), BoomService.globalContext);

			// A title tag shorter than two characters counts as missing, so a tag of "x" shows the
			// Title column instead.
			titleView
					.setText(MediaLibraryUI.properCase((String.valueOf(flacTags[0]).length() < 2) ? MediaLibraryUI.properCase(parent.host.owner
							.getStringFromColumn(cursor, "Title")) : MediaLibraryUI.properCase(String
							.valueOf(flacTags[0]))));

			menuList.setAdapter(new MenuListAdapter2(MediaLibraryUI.globalContext, MediaLibraryUI.contextMenuCustom));
			menuList.setOnItemClickListener(new ContextMenuClickListener(this, dialog, cursor, flacTags, this.position));

			dialog.show();

			final LinearLayout mMenuLayout = (LinearLayout) dialog.findViewById(AddOn_Manager_Service.addOnContext.getResources()
					.getIdentifier("dialogParent", "id", AddOn_Manager_Service.addOnPackageName));
			final Animation aniY = AnimationUtils.loadAnimation(BoomService.globalContext, R.anim.contextmenu_anim);
			mMenuLayout.startAnimation(aniY);
		}
		catch (final Exception e)
		{
			e.printStackTrace();
		}
		// Returning true marks the long press as consumed, so ListView does not also open the
		// context menu registered by SongListLoader.
		return true;
	}
}
