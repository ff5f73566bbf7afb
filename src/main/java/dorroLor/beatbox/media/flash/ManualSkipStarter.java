/*
 * Click handler that clears BoomService.playbackSkippedManually and then starts a
 * ManualSkipThread, so the flag is already reset before that thread begins.
 */
package dorroLor.beatbox.media.flash;

import android.view.View;
import android.view.View.OnClickListener;

class ManualSkipStarter implements OnClickListener {

	ManualSkipStarter(
			MediaPlayerUI_LockScreen mediaPlayerUI_LockScreen) {
		screen = mediaPlayerUI_LockScreen;
	}

	final MediaPlayerUI_LockScreen screen;

	@Override
	public void onClick(View arg0) {
		BoomService.playbackSkippedManually = false;

		new ManualSkipThread(this).start();

	}

}
