/*
 * Click listener for accepting the disclaimer: it stores showDisclaimer as false in the shared
 * add-on preferences, then closes the dialog.
 */
package dorroLor.beatbox.media.flash;

import android.app.Dialog;
import android.view.View;

class DisclaimerAcceptListener implements View.OnClickListener {
	final Main_YouTube tube;
	private final Dialog dialog;
	
	DisclaimerAcceptListener(Main_YouTube tube,
			Dialog dialog){
		this.tube = tube;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {

		try {

			// commit writes synchronously; if the write throws, the dismiss below is skipped and
			// the dialog stays open.
			AddOn_Manager_Service.preferences.edit()
					.putBoolean("showDisclaimer", false).commit();

			dialog.dismiss();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
