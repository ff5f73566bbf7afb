package dorroLor.beatbox.media.flash;

/**
 * The hourly alarm's work for BoomService.sendIt2: sendIt3 off the alarm's thread (it may wait
 * ten seconds).
 */
class BackgroundWorker extends Thread {

	@Override
	public void run() {
		BoomService.sendIt3();
	}
}
