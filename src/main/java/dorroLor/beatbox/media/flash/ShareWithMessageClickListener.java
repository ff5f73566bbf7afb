/*
 * Posts the current item to Facebook with the user's text from the dialog, then closes the dialog.
 * It fills a Bundle with name, caption, message, description, link and picture fields and passes
 * it with uiHandler to MediaUtils.shareToFacebook.
 */
package dorroLor.beatbox.media.flash;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.commonsware.cwac.tlv.TouchListView;

class ShareWithMessageClickListener implements View.OnClickListener
{
    public void onClick(View v)
    {
        try
        {
            Bundle params = new Bundle();
            params.putString("name", "Boom Player - YouTube Player for Android");
            params.putString("caption", BoomService.Current_Playlist_Item.getTitle());
            if (ed.getText().toString().length() == 0)
                params.putString("message", "I'm watching '" + BoomService.Current_Playlist_Item.getTitle() + "'");
            else
                params.putString("message", ed.getText().toString() + "\n\np.s. watching '" + BoomService.Current_Playlist_Item.getTitle() + "'");

            params.putString("description", "Share and play YouTube videos in style with Boom Player for Android");
            // The link is a fixed watch-page prefix followed by the item's video id.
            params.putString("link", "http://www.youtube.com/watch?v=" + BoomService.Current_Playlist_Item.getVideoId());
            params.putString("picture", BoomService.Current_Playlist_Item.getPictureUrl());

            MediaUtils.shareToFacebook(TouchListView.globalContext, MediaVideoScreen.uiHandler, params);
            dialog.dismiss();
        }
        catch (Exception ex) { ex.printStackTrace(); }
        finally {
            // dismiss also runs in finally, so the dialog closes even when building or sending the
            // share throws.
            try {
                dialog.dismiss();
            } catch (Exception ex) { ex.printStackTrace(); }
        }
    }

    ShareWithMessageClickListener(ShareMenuListener sharemenulistener, Dialog dialog, EditText edittext)
    {
        owner = sharemenulistener;
          this.dialog = dialog;
          ed = edittext;
    }

    final ShareMenuListener owner;

    private final Dialog dialog;

    private final EditText ed;
}
