/*
 * Runs on the UI thread to show the play button, hide the pause button and set the title selected.
 * It reaches the screen through the PauseTask and dispatcher that created it.
 */
package dorroLor.beatbox.media.flash;

import android.view.View;

final class PauseUiUpdater implements Runnable {
	PauseUiUpdater(PauseTask pauseTask) {
		super();
		this.parent = pauseTask;
	}

	final PauseTask parent;

	@Override
	public void run() {

		try {

			parent.clickListener.screen.playPauseButton.setVisibility(View.VISIBLE);
			parent.clickListener.screen.pauseButton.setVisibility(View.GONE);
			parent.clickListener.screen.actionBarTitle.setSelected(true);

		} catch (Exception e) {
			if (!BoomService.isLoggable) {
				e.printStackTrace();
			}
		}

	}

}
