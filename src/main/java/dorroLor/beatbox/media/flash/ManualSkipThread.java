package dorroLor.beatbox.media.flash;

/**
 * The lock screen's Next button: ManualSkipTask's counterpart (that one serves Prev). The skip
 * runs on this thread because it blocks on lockObject1, which lets only one skip run at a time.
 */
class ManualSkipThread extends Thread {
	final ManualSkipStarter parent;

	ManualSkipThread(ManualSkipStarter manualSkipStarter) {
		this.parent = manualSkipStarter;
	}

	@Override
	public void run() {
		try {
			synchronized (MediaPlayerUI_LockScreen.lockObject1) {
				BoomService.isMethodUserInitiated = true;
				BoomService.hasMethodExecutedBeforeFinish = true;

				MediaPlayerUI_LockScreen.skipToNext();
			}
		} catch (Exception e) {
			if (!BoomService.isLoggable) {
				e.printStackTrace();
			}
		}
	}
}
