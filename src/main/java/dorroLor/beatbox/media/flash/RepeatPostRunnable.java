/*
 * Posts a RepeatToggleRunnable to MediaVideoScreen's static uiHandler, passing itself so the
 * toggle can reach the screen through the listener chain.
 */
package dorroLor.beatbox.media.flash;

class RepeatPostRunnable implements Runnable {
    final RepeatClickListener owner;

    RepeatPostRunnable(RepeatClickListener clickListener) {
        owner = clickListener;
    }

    public void run() {
        try {
            // The toggle runs later on the handler's thread, not within this call.
            MediaVideoScreen.uiHandler.post(new RepeatToggleRunnable(this));
        } catch (Exception e) {
            if (!BoomService.isLoggable) {
                e.printStackTrace();
            }
        }
    }
}
