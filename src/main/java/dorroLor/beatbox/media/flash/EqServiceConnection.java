/*
 * Implements the platform service-connection callbacks, with connect and disconnect bodies that
 * take no action.
 */
package dorroLor.beatbox.media.flash;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class EqServiceConnection implements ServiceConnection {
	EqServiceConnection(
			GraphicEQ_Options options) {
	}
	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
	}
	@Override
	public void onServiceDisconnected(ComponentName name) {
	}
}
