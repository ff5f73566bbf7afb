/*
 * Clears the screen's userInteracted flag, marks the media activity visible and posts an
 * ActionBarToggler to uiHandler. If the activity was not yet marked visible, it first sleeps three
 * seconds.
 */
package dorroLor.beatbox.media.flash;

class ControlsRevealRunnable implements Runnable
{
    public void run()
    {
        try
        {
            if (!BoomService.isMediaActivity_Visible)
                Thread.sleep(3000);

            screen.userInteracted = false;
            BoomService.isMediaActivity_Visible = true;

            MediaVideoScreen.uiHandler.post(new ActionBarToggler(this));
        } catch (Exception ex) { ex.printStackTrace(); }
    }

    ControlsRevealRunnable(MediaVideoScreen mediaVideoScreen)
    {
        screen = mediaVideoScreen;
    }

    final MediaVideoScreen screen;
}
