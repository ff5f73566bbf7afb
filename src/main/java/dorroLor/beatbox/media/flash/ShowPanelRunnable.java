/*
 * PlaySongThread posts this two seconds after a tap. It switches to the video view and hides the
 * gallery and title, but only if the player exists and is already playing. Otherwise nothing
 * changes and no retry is scheduled.
 */
package dorroLor.beatbox.media.flash;

import android.view.View;

class ShowPanelRunnable implements Runnable
{
    ShowPanelRunnable(PlaySongThread playsongthread, CoverFlowGallery gallery)
    {
        this.owner = playsongthread;
          this.gallery = gallery;
    }

    public void run()
    {
        try {
            if (PlaybackHolder.player != null && PlaybackHolder.player.isPlaying())
            {
                owner.owner.owner.owner.screen.videoView.setVisibility(View.VISIBLE);
                gallery.setVisibility(View.INVISIBLE);
                owner.owner.owner.owner.screen.timeText.setVisibility(View.INVISIBLE);
            }
        } catch (Exception ex) { ex.printStackTrace(); }
    }

    final PlaySongThread owner;
    private final CoverFlowGallery gallery;
}
