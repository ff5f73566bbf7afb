/*
 * Resumes playback on a background thread. While holding the BoomService.PauseSyncer lock, it
 * wakes every thread waiting on that lock and clears isPaused.
 */
package dorroLor.beatbox.media.flash;

final class ResumeSyncTask implements Runnable {
	ResumeSyncTask(PlayClickListener playClickListener) {
		super();

		this.parent = playClickListener;
	}

	final PlayClickListener parent;

	@Override
	public void run() {

		try {
			synchronized (BoomService.PauseSyncer) {
				BoomService.PauseSyncer.notifyAll();

				BoomService.isPaused = false;

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
