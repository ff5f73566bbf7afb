/*
 * Posts the repeat toggle to MediaPlayerUI_LockScreen.uiHandler as a RepeatToggleTask. Passing
 * itself as owner lets the task reach the screen's repeat drawable.
 */
package dorroLor.beatbox.media.flash;

final class ClickPoster implements Runnable {

	ClickPoster(ClickDispatcher clickDispatcher) {
		this.owner = clickDispatcher;
	}

	final ClickDispatcher owner;

	@Override
	public void run() {

		try {

			MediaPlayerUI_LockScreen.uiHandler.post(new RepeatToggleTask(this));

		} catch (Exception e) {
			if (!BoomService.isLoggable) {
				e.printStackTrace();
			}
		}
	}

}
