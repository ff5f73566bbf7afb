/*
 * Click handler for the repeat control. It builds a RepeatPostRunnable and runs it directly on the
 * click's thread, and that runnable posts the actual toggle to the screen's UI handler.
 */
package dorroLor.beatbox.media.flash;

import android.view.View;

class RepeatClickListener implements View.OnClickListener {
    final MediaVideoScreen screen;

    RepeatClickListener(MediaVideoScreen mediaVideoScreen) {
        screen = mediaVideoScreen;
    }

    public void onClick(View view) {
        try {
            Runnable runnable = new RepeatPostRunnable(this);
            runnable.run();
        } catch (Exception e) {
            // Stack traces are printed only when BoomService.isLoggable is false.
            if (!BoomService.isLoggable) {
                e.printStackTrace();
            }
        }
    }
}
