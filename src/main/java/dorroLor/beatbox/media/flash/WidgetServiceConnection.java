package dorroLor.beatbox.media.flash;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * The widget provider's connection to BoomService. The provider never binds with it, so both
 * callbacks are empty, as in EqServiceConnection.
 */
class WidgetServiceConnection implements ServiceConnection {
	final MediaWidgetProvider provider;

	WidgetServiceConnection(MediaWidgetProvider provider) {
		this.provider = provider;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
	}
}
