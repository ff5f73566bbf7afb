/*
 * Reads the screen height in pixels, the raw Y of the touch event, and the Y where the bottom
 * fifth of the screen begins.
 */
package dorroLor.beatbox.media.flash;

import android.view.MotionEvent;

class TouchHandlerRunnable implements Runnable
{
    TouchHandlerRunnable(MediaVideoScreen mediaVideoScreen, MotionEvent motionevent)
    {
        screen = mediaVideoScreen;
        event = motionevent;
    }

    public void run()
    {
        try
        {
            double totalHeight = screen.displayMetrics.heightPixels;
            int touchY = (int)event.getRawY();
            // For a height of 1280 px, 0.2 × 1280 = 256, so the bottom band starts at 1024.
            int bottomPanelStartTouchY = (int)(totalHeight - (int)((double)0.2 * totalHeight));


        } catch (Exception ex) {
            if (!BoomService.isLoggable)
                ex.printStackTrace();
        }
    }

    final MediaVideoScreen screen;
    private final MotionEvent event;
}
