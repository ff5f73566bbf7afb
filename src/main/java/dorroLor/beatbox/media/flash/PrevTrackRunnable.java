/*
 * Runs the provider's playPrevious on the thread that starts it, so WidgetActionThread does not
 * block on it.
 */
package dorroLor.beatbox.media.flash;

class PrevTrackRunnable implements Runnable {
	final WidgetActionThread owner;

	PrevTrackRunnable(WidgetActionThread owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.provider.playPrevious();
	}
}
