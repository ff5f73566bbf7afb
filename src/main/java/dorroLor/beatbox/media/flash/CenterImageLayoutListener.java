/*
 * Once layout has run, this listener inserts the screen's menu icon as the first child of the
 * given view, sized to half that view's measured width and stretched with FIT_XY, and then
 * unregisters itself.
 */
package dorroLor.beatbox.media.flash;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

class CenterImageLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final View view;
    final MediaVideoScreen screen;

    CenterImageLayoutListener(MediaVideoScreen screen, View view) {
        this.screen = screen;
        this.view = view;
    }

    @SuppressWarnings("deprecation")
    public void onGlobalLayout() {
        // If anything throws before the removal line, the listener stays registered and runs again
        // on the next layout pass.
        try {
            int width = this.view.getMeasuredWidth();
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width / 2, -1);
            layoutParams.addRule(13);
            this.screen.menuIcon.setScaleType(ImageView.ScaleType.FIT_XY);
            ((ViewGroup) this.view).addView(this.screen.menuIcon, 0, layoutParams);
            // Removing the listener here keeps later layout passes from adding the icon a second
            // time.
            this.view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
