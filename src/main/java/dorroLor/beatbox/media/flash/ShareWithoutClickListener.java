/*
 * Posts the current item to Facebook with a fixed message and closes the dialog. It uses the same
 * Bundle fields as ShareWithMessageClickListener but ignores any typed text.
 */
package dorroLor.beatbox.media.flash;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.commonsware.cwac.tlv.TouchListView;

class ShareWithoutClickListener implements View.OnClickListener
{
    public void onClick(View v)
    {
        try
        {
            Bundle params = new Bundle();
            params.putString("name", "Boom Player - YouTube Player for Android");
            params.putString("caption", BoomService.Current_Playlist_Item.getTitle());
            params.putString("message", "I'm watching '" + BoomService.Current_Playlist_Item.getTitle() + "'");
            params.putString("description", "Share and play YouTube videos in style with Boom Player for Android");
            // The link appends the item's video id to a fixed watch-page prefix.
            params.putString("link", "http://www.youtube.com/watch?v=" + BoomService.Current_Playlist_Item.getVideoId());
            params.putString("picture", BoomService.Current_Playlist_Item.getPictureUrl());

            MediaUtils.shareToFacebook(TouchListView.globalContext, MediaVideoScreen.uiHandler, params);
            dialog.dismiss();
        }
        catch (Exception ex) { ex.printStackTrace(); }
        finally {
            // The finally block dismisses the dialog even after a failure.
            try {
                dialog.dismiss();
            } catch (Exception ex) { ex.printStackTrace(); }
        }

    }

    ShareWithoutClickListener(ShareMenuListener sharemenulistener, Dialog dialog)
    {
        owner = sharemenulistener;
          this.dialog = dialog;
    }

    final ShareMenuListener owner;

    private final Dialog dialog;
}
