/*
 * Opens the folder-view context menu when a file in lstGenres is long-pressed; directories are
 * skipped. It fills the shared context-menu dialog with the contextMenuFolders entries and titles
 * it with the file name. FileMenuClickListener then receives the chosen action together with that
 * file.
 */
package dorroLor.beatbox.media.flash;

import android.app.Dialog;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

class FolderLongClickListener implements AdapterView.OnItemLongClickListener {

	final MediaLibraryUI mediaLibrary;

	FolderLongClickListener(final MediaLibraryUI libraryUI) {
		mediaLibrary = libraryUI;
	}

	@Override
	public boolean onItemLongClick(final AdapterView arg0, final View arg1, final int position, final long arg3) {
		try {
			final FolderListAdapter adapter = (FolderListAdapter) mediaLibrary.lstGenres.getAdapter();

			final File k = adapter.getItem(position);

			if (!k.isDirectory()) {
				final Dialog dialog = mediaLibrary.getContextMenu();

				// Dialog views are looked up by name in the add-on resource package, so the layout
				// must define lstMenuItems, txtContextTitle and dialogParent.
				final ListView menuList = (ListView) dialog.findViewById(AddOn_Manager_Service.resourceContext.getResources().getIdentifier("lstMenuItems", "id", AddOn_Manager_Service.resourcePackage));
				final TextView txtTitle = (TextView) dialog.findViewById(AddOn_Manager_Service.resourceContext.getResources().getIdentifier("txtContextTitle", "id", AddOn_Manager_Service.resourcePackage));

				txtTitle.setText(MediaLibraryUI.properCase(k.getName()));

				menuList.setAdapter(new MenuListAdapter2(MediaLibraryUI.globalContext, MediaLibraryUI.contextMenuFolders));
				menuList.setOnItemClickListener(new FileMenuClickListener(this, dialog, k));

				dialog.show();

				final LinearLayout mainLayout = (LinearLayout) dialog.findViewById(AddOn_Manager_Service.resourceContext.getResources().getIdentifier("dialogParent", "id", AddOn_Manager_Service.resourcePackage));
				final Animation anim = AnimationUtils.loadAnimation(BoomService.globalContext, R.anim.contextmenu_anim);
				mainLayout.startAnimation(anim);
			}
		} catch (final Exception e) {
			e.printStackTrace();
		}
		// Returning true consumes the long press, even on directories or after an exception, so no
		// normal click follows.
		return true;
	}

}
