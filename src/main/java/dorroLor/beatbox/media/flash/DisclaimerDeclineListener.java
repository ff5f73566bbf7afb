/*
 * Click listener for declining the disclaimer. In this order, it closes the current activity
 * through BoomService, finishes the Main_YouTube activity and dismisses the dialog. An exception
 * at any step skips the remaining ones.
 */
package dorroLor.beatbox.media.flash;

import android.app.Dialog;
import android.view.View;

class DisclaimerDeclineListener implements View.OnClickListener{
	final Main_YouTube tube;
	private final Dialog dialog;
	
	DisclaimerDeclineListener(Main_YouTube tube, Dialog dialog){
		this.tube = tube;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {

		try {
			((BoomService) BoomService.globalContext)
					.finishCurrentActivity(Main_YouTube.globalContext);

			tube.finish();

			dialog.dismiss();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
