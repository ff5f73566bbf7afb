package dorroLor.beatbox.media.flash;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * First layout of the lock screen's media image area: keeps its height in contentHeight and makes
 * the album art a square that fits the area.
 */
class LayoutChangeHandler implements ViewTreeObserver.OnGlobalLayoutListener {
	final MediaPlayerUI_LockScreen screen;

	LayoutChangeHandler(MediaPlayerUI_LockScreen screen) {
		this.screen = screen;
	}

	@SuppressWarnings("deprecation")
	public void onGlobalLayout() {
		try {
			if (!screen.firstLayout || screen.mediaImageLayout.getHeight() == 0) {
				return;
			}
			screen.firstLayout = false;
			screen.contentHeight = screen.mediaImageLayout.getHeight();

			int side = Math.min(screen.mediaImageLayout.getWidth(), screen.mediaImageLayout.getHeight());
			ViewGroup.LayoutParams params = screen.mediaImage.getLayoutParams();
			params.width = side;
			params.height = side;
			screen.mediaImage.setLayoutParams(params);

			screen.mediaImageLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
