package dorroLor.beatbox.media.flash;

import android.view.ViewGroup;

/**
 * Unbinds the drawables of an activity's window that BoomService.startActivity is leaving.
 */
class DecorViewCleaner implements Runnable {
	final BoomService service;
	final ViewGroup decorView;

	DecorViewCleaner(BoomService service, ViewGroup decorView) {
		this.service = service;
		this.decorView = decorView;
	}

	@Override
	public void run() {
		BoomService.unbindDrawables(decorView);
	}
}
