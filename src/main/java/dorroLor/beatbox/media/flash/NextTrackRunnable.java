/*
 * Runs the provider's playNext on the thread that starts it, so WidgetActionThread does not block
 * on it.
 */
package dorroLor.beatbox.media.flash;

class NextTrackRunnable implements Runnable {
	final WidgetActionThread owner;

	NextTrackRunnable(WidgetActionThread owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.provider.playNext();
	}
}
