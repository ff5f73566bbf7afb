/*
 * Sleeps 3406 ms after the list goes idle. It then posts an adapter refresh to the UI handler, but
 * only if no later scroll has set mBusy in the meantime.
 */
package dorroLor.beatbox.media.flash;

final class ScrollIdleThread extends Thread {
	ScrollIdleThread(ScrollStateListener2 scrollStateListener) {
		super();
		this.listener = scrollStateListener;
	}

	final ScrollStateListener2 listener;

	@Override
	public void run() {

		try {

			Thread.sleep(3406);
			if (!AudioController.mBusy) {

				MediaPlayerUI_LockScreen.uiHandler.post(new AdapterRefreshTask(this));

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
