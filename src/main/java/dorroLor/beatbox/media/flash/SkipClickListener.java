/*
 * Click handler that clears playbackSkippedManually and runs ManualSkipTask on a new thread. The
 * skip to the previous track then happens there, under lockObject1.
 */
package dorroLor.beatbox.media.flash;

import android.view.View;
import android.view.View.OnClickListener;

class SkipClickListener implements OnClickListener {

	SkipClickListener(MediaPlayerUI_LockScreen mediaPlayerUI_LockScreen) {
		screen = mediaPlayerUI_LockScreen;
	}

	final MediaPlayerUI_LockScreen screen;

	@Override
	public void onClick(View arg0) {
		BoomService.playbackSkippedManually = false;

		new Thread(new ManualSkipTask(this)).start();

	}

}
