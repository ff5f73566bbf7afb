package dorroLor.beatbox.media.flash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Finishes an activity for BoomService.finishCurrentActivity, off the caller's thread, and brings back
 * the screen that was open before it: the last one in AudioController.activitiesLog other than its own.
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
			if (context instanceof Activity) {
				while (AudioController.activitiesLog != null && !AudioController.activitiesLog.isEmpty()) {
					Intent previous = AudioController.activitiesLog.removeLast();
					if (previous.getComponent() == null || !previous.getComponent().getClassName().equals(context.getClass().getName())) {
						context.startActivity(previous);
						break;
					}
				}
				((Activity) context).finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
