package dorroLor.beatbox.media.flash;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The alarm BoomService sets for the editions without the full feature set, first three days
 * after the service starts: the trial ends, and the feature flags are written again without it.
 */
public class AlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			if (BoomService.mObsPreferences != null) {
				BoomService.mObsPreferences.putBoolean("trial_enabled", false);
				BoomService.mObsPreferences.commit();
				BoomService.configureAppPermissions();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
