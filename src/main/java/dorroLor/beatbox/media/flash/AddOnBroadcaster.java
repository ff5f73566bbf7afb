package dorroLor.beatbox.media.flash;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * An add-on (premium, pro, professional, skins) announced itself: the feature flags are written
 * again from the edition that is now installed.
 */
public class AddOnBroadcaster extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (BoomService.globalContext != null && BoomService.mObsPreferences != null)
			BoomService.configureAppPermissions();
	}
}
