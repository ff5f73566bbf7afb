package dorroLor.beatbox.media.flash;

import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.SeekBar;

/**
 * The horizontal scroller of the EQ screen: its position scrolls the row of bars. The scroll view
 * is child 1 of the scroller's grandparent, as in restoreSliderValues.
 */
class PreampSeekListener implements SeekBar.OnSeekBarChangeListener {
	private final GraphicEQ_Options options;

	PreampSeekListener(GraphicEQ_Options options) {
		this.options = options;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		try {
			HorizontalScrollView scrollView = (HorizontalScrollView) ((ViewGroup) seekBar.getParent()
					.getParent()).getChildAt(1);
			if (scrollView.getChildCount() == 0 || seekBar.getMax() == 0)
				return;
			int range = scrollView.getChildAt(0).getWidth() - scrollView.getWidth();
			if (range > 0)
				scrollView.scrollTo(range * progress / seekBar.getMax(), 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
