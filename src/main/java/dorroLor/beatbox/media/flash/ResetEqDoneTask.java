package dorroLor.beatbox.media.flash;

import android.widget.Toast;

/**
 * Tells the user that the free edition has put the equalizer back to its defaults.
 */
class ResetEqDoneTask implements Runnable {

	@Override
	public void run() {
		try {
			Toast.makeText(BoomService.globalContext, "The equalizer has been reset to its defaults.", Toast.LENGTH_LONG).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
