/*
 * Closes the rating prompt on a click, and prints any exception from dismissal instead of throwing
 * it.
 */
package dorroLor.beatbox.media.flash;

import android.app.Dialog;
import android.view.View;

class RateCancelListener implements View.OnClickListener {
	private final Dialog dialog;
	RateCancelListener(
			RateDialogRunnable rateDialogRunnable,
			Dialog dialog2) {
		dialog = dialog2;
	}
	@Override
	public void onClick(View v) {
		try {
			dialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
