/*
 * Dispatches a choice made in the long-press context menu for one playlist video. The chosen label
 * is read from Main_YouTube.contextMenuPlaylistItems at the clicked position and matched against
 * keywords. Each branch either calls the owning screen or MediaUtils, or builds a confirm dialog
 * whose buttons get ConfirmDeleteClick/DismissDialogClick or FacebookShareClick/ShareIntentClick.
 * The context menu dialog is dismissed after every choice.
 */
package dorroLor.beatbox.media.flash;

import android.app.Dialog;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * The parent link is package-visible so that the listeners created here can walk up through
 * ContextMenuLongClick and PlaylistItemsUiUpdater to the owning screen.
 */
class ContextMenuItemClick implements AdapterView.OnItemClickListener {
    final ContextMenuLongClick parent;
    private final Dialog menu;
    private final PlaylistItem2 song;
    private final String playlistId;

    ContextMenuItemClick(ContextMenuLongClick parent, Dialog theMenu, PlaylistItem2 song, String playlistId) {
        this.parent = parent;
        this.menu = theMenu;
        this.song = song;
        this.playlistId = playlistId;
    }

    public void onItemClick(AdapterView aparent, View v, int xposition, long mid) {
        try {
            // Labels are tested in this order and the first match wins. "Play" must equal the
            // label ignoring case, while the later tests are case-sensitive substring checks. A
            // label such as "Add to Queue" therefore takes the queue branch, not the add branch.
            if (Main_YouTube.contextMenuPlaylistItems[xposition].equalsIgnoreCase("Play")) {
                parent.parent.youTubeScreen.owner.playYouTubeSongs(song, 0, true);
            } else if (Main_YouTube.contextMenuPlaylistItems[xposition].contains("Queue")) {
                MediaUtils.addToQueue(null, 0, true, false, song);
            } else if (Main_YouTube.contextMenuPlaylistItems[xposition].contains("Add")) {
                parent.parent.youTubeScreen.owner.showPlaylistChooser_Songs(song.getVideoId());
            } else if (Main_YouTube.contextMenuPlaylistItems[xposition].contains("Remove")) {
                // In the confirm dialog, Yes starts the delete and No only dismisses. Button and
                // layout ids are resolved by name in AddOn_Manager_Service.resourcePackage, so if
                // a name is missing the lookup gives no view and the resulting exception is
                // swallowed by the catch below.
                Dialog killDialog = MediaUtils.createConfirmDialog(song.getTitle(), "Are you sure you want to remove this video from this playlist?", Main_YouTube.globalContext);
                Button btnOK = (Button) killDialog.findViewById(AddOn_Manager_Service.resourceContext.getResources().getIdentifier("btnOK", "id", AddOn_Manager_Service.resourcePackage));
                Button btnCancel = (Button) killDialog.findViewById(AddOn_Manager_Service.resourceContext.getResources().getIdentifier("btnCancel", "id", AddOn_Manager_Service.resourcePackage));
                btnOK.setText("Yes");
                btnCancel.setText("No");
                btnOK.setOnClickListener(new ConfirmDeleteClick(this, playlistId, song, killDialog));
                btnCancel.setOnClickListener(new DismissDialogClick(this, killDialog));
                killDialog.show();
                // The pop animation is started on the dialogParent layout only after show() has
                // put the dialog on screen.
                LinearLayout popMenu = (LinearLayout) killDialog.findViewById(AddOn_Manager_Service.resourceContext.getResources().getIdentifier("dialogParent", "id", AddOn_Manager_Service.resourcePackage));
                Animation pixAnim;
                pixAnim = AnimationUtils.loadAnimation(BoomService.globalContext, R.anim.contextmenu_anim);
                popMenu.startAnimation(pixAnim);
            } else if (Main_YouTube.contextMenuPlaylistItems[xposition].contains("Tags") || Main_YouTube.contextMenuPlaylistItems[xposition].contains("Ring")) {
                // no action for these items

            } else if (Main_YouTube.contextMenuPlaylistItems[xposition].contains("Share")) {

                // The same dialog layout is reused for sharing. The OK button is relabelled to
                // post via MediaUtils.postToFacebook, and the cancel button opens the system share
                // chooser, so here "cancel" does more than close the dialog.
                Dialog loadDialog = MediaUtils.createConfirmDialog(song.getTitle(), "Would you like to share this video on your Facebook timeline?", Main_YouTube.globalContext);
                Button btnOK = (Button) loadDialog.findViewById(AddOn_Manager_Service.resourceContext.getResources().getIdentifier("btnOK", "id", AddOn_Manager_Service.resourcePackage));
                Button btnCancel = (Button) loadDialog.findViewById(AddOn_Manager_Service.resourceContext.getResources().getIdentifier("btnCancel", "id", AddOn_Manager_Service.resourcePackage));
                btnOK.setText("Post to Facebook");
                btnCancel.setText("Share with Other");
                btnOK.setOnClickListener(new FacebookShareClick(this, loadDialog, song));
                btnCancel.setOnClickListener(new ShareIntentClick(this, loadDialog, song));
                loadDialog.show();
                LinearLayout popMenu = (LinearLayout) loadDialog.findViewById(AddOn_Manager_Service.resourceContext.getResources().getIdentifier("dialogParent", "id", AddOn_Manager_Service.resourcePackage));
                Animation pixAnim;
                pixAnim = AnimationUtils.loadAnimation(BoomService.globalContext, R.anim.contextmenu_anim);
                popMenu.startAnimation(pixAnim);
            } else if (Main_YouTube.contextMenuPlaylistItems[xposition].contains("Like")) {
                Main_YouTube.likeYouTubeVideo(song.getVideoId());
            }

        } catch (Exception e) {
            // Any failure, including a position past the end of the label array, is only logged,
            // and the finally block still closes the menu.
            e.printStackTrace();
        } finally {
            try {
                // The dismiss has its own try so that a failure here cannot escape the listener.
                menu.dismiss();
            } catch (Exception e) {
                // do nothing
            }
        }
    }
}
