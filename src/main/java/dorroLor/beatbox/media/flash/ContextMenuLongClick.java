/*
 * Opens the context menu dialog for a long-pressed video in the playlist list. It takes the item
 * from the adapter by position and titles the menu with it. It then fills the menu list with
 * Main_YouTube.contextMenuPlaylistItems and attaches a new ContextMenuItemClick bound to that
 * item. Finally it shows the dialog with a pop animation.
 */
package dorroLor.beatbox.media.flash;

import android.app.Dialog;
import android.content.res.Resources;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

// used for long click options
class ContextMenuLongClick implements AdapterView.OnItemLongClickListener {
    final PlaylistItemsUiUpdater parent;
    private final SongListAdapter songAdapter;
    private final String playlistId;


    ContextMenuLongClick(PlaylistItemsUiUpdater master, SongListAdapter songAdapter, String playlistId) {
        parent = master;
        this.songAdapter = songAdapter;
        this.playlistId = playlistId;
    }

    public boolean onItemLongClick(AdapterView adapter, View view,
                                   int cposition, long rid) {
        try {

            // Reads the adapter's own list so the item matches what the row shows. A position
            // outside that list throws, is caught below, and leaves the menu unopened.
            PlaylistItem2 song = songAdapter.items.get(cposition);

            Dialog theMenu = parent.youTubeScreen.owner.getContextMenu();
            Resources activityRes = AddOn_Manager_Service.resourceContext.getResources();
            ListView lstContecxtOptions = (ListView) theMenu.findViewById(activityRes.getIdentifier("lstMenuItems", "id", AddOn_Manager_Service.resourcePackage));
            TextView lstTitle = (TextView) theMenu.findViewById(activityRes.getIdentifier("txtContextTitle", "id", AddOn_Manager_Service.resourcePackage));
            lstTitle.setText(Main_YouTube.properCase(song.getTitle()));
            MenuListAdapter2 contextAdapter;
            // A new adapter and item listener are set on every long press, replacing any earlier
            // ones, so the menu always acts on the item just pressed.
            contextAdapter = new MenuListAdapter2(Main_YouTube.globalContext, Main_YouTube.contextMenuPlaylistItems);
            lstContecxtOptions.setAdapter(contextAdapter);
            lstContecxtOptions.setOnItemClickListener(new ContextMenuItemClick(this, theMenu, song, playlistId));
            theMenu.show();
            LinearLayout popMenu = (LinearLayout) theMenu.findViewById(activityRes.getIdentifier("dialogParent", "id", AddOn_Manager_Service.resourcePackage));
            Animation pixAnim;
            pixAnim = AnimationUtils.loadAnimation(BoomService.globalContext, R.anim.contextmenu_anim);
            popMenu.startAnimation(pixAnim);


        } catch (Exception e) {
            e.printStackTrace();
        }

        // Returning true consumes the long press, even after a failure, so the list does not also
        // deliver a normal item click.
        return true;
    }

}
