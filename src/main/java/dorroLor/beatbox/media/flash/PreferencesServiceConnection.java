package dorroLor.beatbox.media.flash;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Connection of the settings screen to BoomService, like EqServiceConnection for the EQ screen:
 * both callbacks are empty, and the binder passed on connect is not kept.
 */
class PreferencesServiceConnection implements ServiceConnection {
	PreferencesServiceConnection(Preferences preferences) {
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
	}
}
