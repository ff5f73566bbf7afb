/*
 * Marks playback paused only when BoomService.droidAudioTask exists. It then always posts
 * PauseUiUpdater to the lock screen's handler, so the buttons swap even without an audio task.
 */
package dorroLor.beatbox.media.flash;

final class PauseTask implements Runnable {
	PauseTask(PauseClickDispatcher pauseClickDispatcher) {
		super();
		this.clickListener = pauseClickDispatcher;
	}

	final PauseClickDispatcher clickListener;

	@Override
	public void run() {

		try {

			if (BoomService.droidAudioTask != null) {

				try {

					BoomService.isPaused = true;

				} catch (Exception e) {
					if (!BoomService.isLoggable) {
						e.printStackTrace();
					}
				}
			}

			MediaPlayerUI_LockScreen.uiHandler.post(new PauseUiUpdater(this));

		} catch (Exception e) {
			if (!BoomService.isLoggable) {
				e.printStackTrace();
			}
		}

	}

}
