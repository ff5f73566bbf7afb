/*
 * Builds a post Bundle for one video and hands it to MediaUtils.postToFacebook together with the
 * shared context and handler.
 */
package dorroLor.beatbox.media.flash;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

class FacebookShareClick implements View.OnClickListener {
    final ContextMenuItemClick parent;
    private final Dialog loadDialog;
    private final PlaylistItem2 song;

    FacebookShareClick(ContextMenuItemClick parent, Dialog loadDialog, PlaylistItem2 song) {
        this.parent = parent;
        this.loadDialog = loadDialog;
        this.song = song;
    }

    public void onClick(View d) {

        try {

            Bundle params = new Bundle();
            params.putString("name", "Boom Player YouTube Player for Android");
            params.putString("caption", song.getTitle());
            params.putString("description", "Share and play YouTube videos in style with Boom Player for Android");
            // The link is the watch URL with the video id appended, so a video id of "abc" gives a
            // link ending in "v=abc".
            params.putString("link", "http://www.youtube.com/watch?v=" + song.getVideoId());
            params.putString("picture", song.getThumbnailUrl());
            MediaUtils.postToFacebook(Main_YouTube.globalContext, Main_YouTube.mHandler, params);

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            // Placed in finally so the dialog closes whether or not the post call throws.
            loadDialog.dismiss();
        }
    }

}
