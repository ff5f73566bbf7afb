/*
 * Touch counterpart of ThreadedActionClickListener. Every MotionEvent it receives, whatever the
 * action, starts a new thread that runs the screen's startBackgroundLoad through
 * TouchActionRunnable.
 */
package dorroLor.beatbox.media.flash;

import android.view.MotionEvent;

class TouchActionListener implements MotionEventListener {
    final MediaVideoScreen screen;

    TouchActionListener(MediaVideoScreen mediaVideoScreen) {
        screen = mediaVideoScreen;
    }

    public void onTouch(MotionEvent event) {
        try {
            Thread thread = new Thread(new TouchActionRunnable(this));
            thread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
