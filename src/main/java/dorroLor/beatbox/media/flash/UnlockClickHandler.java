package dorroLor.beatbox.media.flash;

import android.app.KeyguardManager;
import android.content.Context;
import android.view.View;

/**
 * "Tap here to Unlock": asks the keyguard to exit and closes the lock-screen player once the
 * device is unlocked. With no keyguard showing, the player closes at once.
 */
class UnlockClickHandler implements View.OnClickListener, KeyguardUnlockCallback {
	final MediaPlayerUI_LockScreen screen;

	UnlockClickHandler(MediaPlayerUI_LockScreen screen) {
		this.screen = screen;
	}

	public void onClick(View v) {
		try {
			KeyguardManager keyguardManager = (KeyguardManager) screen.getSystemService(Context.KEYGUARD_SERVICE);
			if (keyguardManager.isKeyguardLocked()) {
				keyguardManager.exitKeyguardSecurely(new KeyguardExitHandler(this));
			} else {
				onUnlocked();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onUnlocked() {
		screen.runOnUiThread(new Runnable() {
			public void run() {
				screen.onBackPressed();
			}
		});
	}
}
