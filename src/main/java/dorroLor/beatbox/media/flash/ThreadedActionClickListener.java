/*
 * Each click starts a new thread running ThreadedActionRunnable, which calls the screen's
 * startBackgroundLoad off the UI thread. Clicks are not combined, so rapid clicks start several
 * threads.
 */
package dorroLor.beatbox.media.flash;

import android.view.View;

class ThreadedActionClickListener implements View.OnClickListener {
    final MediaVideoScreen screen;

    ThreadedActionClickListener(MediaVideoScreen mediaVideoScreen) {
        screen = mediaVideoScreen;
    }

    public void onClick(View view) {
        try {
            Thread thread = new Thread(new ThreadedActionRunnable(this));
            thread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
