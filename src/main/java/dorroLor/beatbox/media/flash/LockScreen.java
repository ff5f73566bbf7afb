package dorroLor.beatbox.media.flash;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;

/**
 * Keeps the screen on while music plays: shown over the keyguard when the screen comes on with
 * "toggle_keep_screen_on" set, and finished on the next screen-on.
 */
public class LockScreen extends Activity {

	/** The live instance, or null. */
	public static LockScreen mLockScreen;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mLockScreen = this;
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
	}

	@Override
	protected void onDestroy() {
		if (mLockScreen == this)
			mLockScreen = null;
		super.onDestroy();
	}
}
