/*
 * A Runnable posted on its own Handler; it reposts itself while the owner's dataChanged is set,
 * then calls notifySelection.
 */
package dorroLor.beatbox.media.flash;

import android.os.Handler;

class SelectionChecker extends Handler implements Runnable {
	
	final CoverAdapterView owner;
	
	SelectionChecker(CoverAdapterView view) {
		this.owner = view;
	}

	public void run() {
		if (owner.dataChanged) {
			// Keep trying
			post(this);
		} else {
			owner.notifySelection();
		}
	}
}
