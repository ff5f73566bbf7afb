/*
 * Hides the controls and action bar after the idle wait, but only if they are still visible and
 * the video view is showing; while the playlist is displayed instead, they stay up.
 */
package dorroLor.beatbox.media.flash;

import android.view.View;

import com.commonsware.cwac.tlv.TouchListView;

class ControlsHideRunnable implements Runnable
{
    public void run()
    {
        try {
            // owner.owner.owner walks from the waiter to the toggler, then to the reveal runnable,
            // and so reaches the screen.
            if (owner.owner.owner.screen.controllerLayout.getVisibility() == View.VISIBLE
                && owner.owner.owner.screen.videoView.getVisibility() == View.VISIBLE)
            {
                owner.owner.owner.screen.controllerLayout.setVisibility(View.INVISIBLE);
                ((MediaVideoScreen)TouchListView.globalContext).getSupportActionBar().hide();
            }
        } catch (Exception ex) { ex.printStackTrace(); }
    }

    ControlsHideRunnable(ControlsAutoHideWaiter controlsautohidewaiter) {
        owner = controlsautohidewaiter;
    }

    final ControlsAutoHideWaiter owner;
}
