package dorroLor.beatbox.media.flash;

final class ManualSkipTask implements Runnable {
	ManualSkipTask(SkipClickListener skipClickListener) {
		super();
		this.parent = skipClickListener;
	}

	final SkipClickListener parent;

	@Override
	public void run() {

		try {
			// lockObject1 lets only one skip run at a time; both flags are already set when the skip
			// runs.
			synchronized (MediaPlayerUI_LockScreen.lockObject1) {

				BoomService.isMethodUserInitiated = true;
				BoomService.hasMethodExecutedBeforeFinish = true;

				MediaPlayerUI_LockScreen.skipToPrevious();

			}
		} catch (Exception e) {
			if (!BoomService.isLoggable) {
				e.printStackTrace();
			}
		}

	}

}
