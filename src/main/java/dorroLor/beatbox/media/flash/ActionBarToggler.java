/*
 * Toggles the media screen's controller layout and action bar between shown and hidden;
 * ControlsRevealRunnable posts it to uiHandler. Showing them also starts a ControlsAutoHideWaiter
 * thread, which later posts a hide if the user stays idle. A visibility that is neither VISIBLE
 * nor INVISIBLE is left unchanged.
 */
package dorroLor.beatbox.media.flash;

import android.view.View;

import com.commonsware.cwac.tlv.TouchListView;

class ActionBarToggler implements Runnable
{
    public void run()
    {
        try {
            if (owner.screen.controllerLayout.getVisibility() == View.INVISIBLE)
            {
                owner.screen.controllerLayout.setVisibility(View.VISIBLE);
                ((MediaVideoScreen)TouchListView.globalContext).getSupportActionBar().show();

                try {
                    // Each show starts a fresh waiter thread, so repeated shows each run their own
                    // countdown.
                    Thread t = new Thread(new ControlsAutoHideWaiter(this));
                    t.start();
                } catch (Exception ex) { ex.printStackTrace(); }
            }
            else if (owner.screen.controllerLayout.getVisibility() == View.VISIBLE)
            {
                owner.screen.controllerLayout.setVisibility(View.INVISIBLE);
                ((MediaVideoScreen)TouchListView.globalContext).getSupportActionBar().hide();
            }
        } catch (Exception ex) {
            if (!BoomService.isLoggable)
                ex.printStackTrace();
        }

    }

    ActionBarToggler(ControlsRevealRunnable controlsrevealrunnable)
    {
        owner = controlsrevealrunnable;
    }

    final ControlsRevealRunnable owner;
}
