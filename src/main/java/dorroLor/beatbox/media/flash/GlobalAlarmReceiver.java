package dorroLor.beatbox.media.flash;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The alarms of BoomService.setAlarms (hourly check, Facebook, Rate, Share): NotificationThread
 * handles each off the main thread.
 */
public class GlobalAlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		new NotificationThread(this, intent).start();
	}
}
