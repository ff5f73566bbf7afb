/*
 * A Runnable whose run does nothing; it only keeps a reference to its monitor thread.
 */
package dorroLor.beatbox.media.flash;

class EmptyRunnable implements Runnable {
	
	final PlaybackMonitorThread owner;

	EmptyRunnable(PlaybackMonitorThread _thread) {
		this.owner = _thread;
	}

	public void run() {
	}
}
