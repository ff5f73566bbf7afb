/*
 * Waits until ten seconds pass without a newer MediaVideoScreen.lastInteractionTime, then posts a
 * ControlsHideRunnable to uiHandler.
 */
package dorroLor.beatbox.media.flash;

class ControlsAutoHideWaiter implements Runnable
{
    public void run()
    {
        try {
            MediaVideoScreen.lastInteractionTime = System.currentTimeMillis();
            do {
                // The shared timestamp is re-read on every 100 ms poll, so any later write to it
                // pushes the hide back. An interrupt is printed and the wait continues.
                if (System.currentTimeMillis() - MediaVideoScreen.lastInteractionTime >= 10000)
                    break;
                try {
                    Thread.sleep(100);
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }

            } while(true);

            MediaVideoScreen.uiHandler.post(new ControlsHideRunnable(this));
        } catch (Exception ex) { ex.printStackTrace(); }
    }

    ControlsAutoHideWaiter(ActionBarToggler actionbartoggler)
    {
        owner = actionbartoggler;
    }

    final ActionBarToggler owner;
}
