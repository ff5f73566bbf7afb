/*
 * Share handler that lets the user add their own text. The message comes from the dialog's
 * EditText when it has content, and otherwise is a default line naming the current title. The
 * other fields are built from the current playlist item's title as well. The Bundle goes to
 * MediaUtils.publishFeed with the list view's global context and the screen's UI handler, and the
 * dialog is closed on every path.
 */
package dorroLor.beatbox.media.flash;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.commonsware.cwac.tlv.TouchListView;

class ShareWithMessageClickListener2 implements View.OnClickListener {
    private final Dialog dialog;
    private final EditText messageField;
    final ShareMenuListener owner;

    ShareWithMessageClickListener2(ShareMenuListener menuListener, Dialog dialog, EditText messageField) {
        owner = menuListener;

        this.dialog = dialog;
        this.messageField = messageField;
    }

    public void onClick(View view) {
        try {
            try {
                Bundle streamParams = new Bundle();
                streamParams.putString("name", "Boom Player - YouTube Player for Android");
                // Current_Playlist_Item is read several times. If it is null, the exception is
                // printed and the finally block still dismisses the dialog.
                streamParams.putString("caption", BoomService.Current_Playlist_Item.getTitle());
                if (this.messageField.getText().toString().length() == 0) {
                    streamParams.putString("message", "I'm listening '" + BoomService.Current_Playlist_Item.getTitle() + "'");
                } else {
                    // Typed text such as Great track gives Great track, then two newlines, then
                    // p.s. listening to 'Song A'.
                    streamParams.putString("message",
                            new StringBuilder(String.valueOf(this.messageField.getText().toString()))
                                    .append("\n\np.s. listening to '").append(BoomService.Current_Playlist_Item.getTitle())
                                    .append("'").toString());
                }
                streamParams.putString("description",
                        "Share and play YouTube videos in style with Boom Player for Android");
                // The link is a search URL with the encoded title appended as the query.
                streamParams.putString("link",
                        new StringBuilder("http://www.youtube.com/results?search_query=")
                                .append(Uri.encode(BoomService.Current_Playlist_Item.getTitle())).toString());
                MediaUtils.publishFeed(TouchListView.globalContext, MediaVideoScreen.uiHandler, streamParams);

                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {
            // This runs on every path, so a throw while building or publishing still closes the
            // dialog. A failure to dismiss is only printed.
            try {
                dialog.dismiss();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }
}
