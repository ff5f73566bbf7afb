/*
 * Shares one video through the system chooser with an HTML body, then closes the share dialog.
 */
package dorroLor.beatbox.media.flash;

import android.app.Dialog;
import android.content.Intent;
import android.text.Html;
import android.view.View;

class ShareIntentClick implements View.OnClickListener {
    final ContextMenuItemClick parent;
    private final Dialog loadDialog;
    private final PlaylistItem2 song;

    ShareIntentClick(ContextMenuItemClick parent, Dialog loadDialog, PlaylistItem2 song) {
        this.parent = parent;
        this.loadDialog = loadDialog;
        this.song = song;
    }

    public void onClick(View d) {
        try {

            Intent share = new Intent(android.content.Intent.ACTION_SEND);

            // The markup holds the thumbnail, a title linked to the video's watch page, the
            // description and an app download link. A null field is concatenated as the text
            // "null".
            String tempHTML = "<table><tr><td><img src='" + song.getThumbnailUrl() + "' alt='video thumbnail'/>" +
                    "</td><td><table><tr><td><a href='http://www.youtube.com/watch?v=" + song.getVideoId() + "' target='_blank'>" + song.getTitle() + "</a>" +
                    "</td></tr><tr><td>" + song.getDescription() + "</td></tr><tr><td>Shared via Boom Player for Android, " +
                    "<a href='https://play.google.com/store/apps/details?id=dorroLor.beatbox.media.flash&hl=en' target='_blank'>download</a> the latest version from Google Play today.</td></tr></table></td></tr></table>";


            share.setType("text/html");
            share.putExtra(Intent.EXTRA_SUBJECT, "Check out this YouTube Video: " + song.getTitle());
            // Html.fromHtml turns the markup into styled text, so receiving apps get formatted
            // text rather than raw tags.
            share.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(tempHTML));
            // The chooser lets the user pick the target app each time. Three parent hops reach
            // PlaylistItemsUiUpdater, whose owner screen starts the activity.
            parent.parent.parent.youTubeScreen.owner.startActivity(Intent.createChooser(share, "Share this video via"));

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // The dismiss sits in finally with its own catch, so the dialog closes even when
                // building or starting the intent fails.
                loadDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
