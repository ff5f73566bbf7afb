/*
 * Share handler for a dialog. It builds a Bundle of feed fields from the current playlist item's
 * title and hands it to MediaUtils.publishFeed, together with the list view's global context and
 * the screen's UI handler. The dialog is dismissed whether publishing succeeds or throws.
 */
package dorroLor.beatbox.media.flash;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.commonsware.cwac.tlv.TouchListView;

class ShareNowPlayingClickListener implements View.OnClickListener {

    private final Dialog dialog;
    final ShareMenuListener owner;

    ShareNowPlayingClickListener(ShareMenuListener menuListener, Dialog dialog) {
        owner = menuListener;

        this.dialog = dialog;
    }

    public void onClick(View view) {
        try {
            try {
                Bundle streamParams = new Bundle();
                streamParams.putString("name", "Boom Player - YouTube Player for Android");
                // Current_Playlist_Item is read here and below. If it is null, the exception is
                // printed and the finally block still closes the dialog.
                streamParams.putString("caption", BoomService.Current_Playlist_Item.getTitle());
                streamParams.putString("message",
                        new StringBuilder("I'm listening to '").append(BoomService.Current_Playlist_Item.getTitle())
                                .append("'").toString());
                streamParams.putString("description",
                        "Share and play YouTube videos in style with Boom Player for Android");
                // Uri.encode percent-escapes the title for the query, so Song A becomes Song%20A.
                streamParams.putString("link",
                        new StringBuilder("http://www.youtube.com/results?search_query=")
                                .append(Uri.encode(BoomService.Current_Playlist_Item.getTitle())).toString());

                MediaUtils.publishFeed(TouchListView.globalContext, MediaVideoScreen.uiHandler, streamParams);

                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {
            try {
                // This runs on every path, so the dialog also closes when building or publishing
                // throws. A failure to dismiss is only printed.
                dialog.dismiss();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }
}
