package dorroLor.beatbox.media.flash;

import android.app.Activity;
import android.content.Context;

/**
 * Finishes an activity for BoomService.finishCurrentActivity, off the caller's thread.
 */
class ActivityFinisherThread extends Thread {
	final BoomService service;
	final Context context;

	ActivityFinisherThread(BoomService service, Context context) {
		this.service = service;
		this.context = context;
	}

	@Override
	public void run() {
		try {
			if (context instanceof Activity)
				((Activity) context).finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
