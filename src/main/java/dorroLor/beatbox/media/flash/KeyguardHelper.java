package dorroLor.beatbox.media.flash;

import android.app.KeyguardManager;
import android.content.Context;

/**
 * Holds the app's keyguard lock: initialize takes it once; releaseKeyguard re-enables the
 * keyguard after a secure exit has been handled.
 */
class KeyguardHelper {
	private static KeyguardManager.KeyguardLock keyguardLock;

	static synchronized void initialize(Context context) {
		if (keyguardLock == null) {
			KeyguardManager manager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
			keyguardLock = manager.newKeyguardLock("BoomService");
		}
	}

	static synchronized void releaseKeyguard() {
		if (keyguardLock != null)
			keyguardLock.reenableKeyguard();
	}
}
