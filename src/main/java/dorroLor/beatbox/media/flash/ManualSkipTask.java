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
			// skipLock lets only one skip run at a time; both flags are already set when skipTrack
			// runs.
			synchronized (MediaPlayerUI_LockScreen.skipLock) {

				BoomService.isMethodUserInitiated = true;
				BoomService.hasMethodExecutedBeforeFinish = true;

				MediaPlayerUI_LockScreen.skipTrack();

			}
		} catch (Exception e) {
			if (!BoomService.isLoggable) {
				e.printStackTrace();
			}
		}

	}

}
