/*
 * Performs the same reading as TouchHandlerRunnable: screen height, the touch's raw Y, and the top
 * edge of the bottom 20% of the screen.
 */
package dorroLor.beatbox.media.flash;

import android.view.MotionEvent;

class TouchHandlerRunnable2 implements Runnable
{
    TouchHandlerRunnable2(MediaVideoScreen mediaVideoScreen, MotionEvent motionevent)
    {
        screen = mediaVideoScreen;
        event = motionevent;
    }

    public void run()
    {
        try {
            double totalHeight = screen.displayMetrics.heightPixels;
            int touchY = (int)event.getRawY();
            // With an 800 px height, 0.2 × 800 = 160 is cast to int, giving a boundary of 800 −
            // 160 = 640.
            int bottomPanelStartTouchY = (int)(totalHeight - (int)((double)0.2 * totalHeight));


        } catch (Exception ex) {
            if (!BoomService.isLoggable)
                ex.printStackTrace();
        }
    }

    final MediaVideoScreen screen;
    private final MotionEvent event;
}
