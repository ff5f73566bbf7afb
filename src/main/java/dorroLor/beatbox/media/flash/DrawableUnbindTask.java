package dorroLor.beatbox.media.flash;

import android.view.View;

/**
 * Drops a view's background on the UI thread, after BoomService.unbindDrawables has cleared the
 * drawable's callback.
 */
class DrawableUnbindTask implements Runnable {
	final View view;

	DrawableUnbindTask(View view) {
		this.view = view;
	}

	@Override
	public void run() {
		try {
			view.setBackgroundDrawable(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
