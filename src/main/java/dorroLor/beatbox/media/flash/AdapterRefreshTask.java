/*
 * Runs on the lock screen's UI handler after list scrolling has settled. If a now-playing adapter
 * exists, it tells that adapter its data changed so the rows are redrawn.
 */
package dorroLor.beatbox.media.flash;

final class AdapterRefreshTask implements Runnable {
	AdapterRefreshTask(ScrollIdleThread scrollIdleThread) {
		this.task = scrollIdleThread;
	}

	final ScrollIdleThread task;

	@Override
	public void run() {
		try {

			if (AudioController.NowDataAdapter != null) {

				AudioController.NowDataAdapter.notifyDataSetChanged();

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
