package dorroLor.beatbox.media.flash;

import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * Keeps the scroller bar in step when the row of EQ bars is scrolled by touch. The touch itself is
 * left to the scroll view.
 */
class ScrollTouchListener implements View.OnTouchListener {
	private final GraphicEQ_Options options;

	ScrollTouchListener(GraphicEQ_Options options) {
		this.options = options;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		try {
			HorizontalScrollView scrollView = (HorizontalScrollView) v;
			int range = scrollView.getChildAt(0).getWidth() - scrollView.getWidth();
			if (range > 0 && options.scroller != null)
				options.scroller.setProgress(scrollView.getScrollX() * options.scroller.getMax() / range);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
}
