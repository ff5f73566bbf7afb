/*
 * Click listener for the No button of the new-playlist dialog built by YouTubeMenuListener. It
 * dismisses that dialog and logs any exception so nothing escapes onClick.
 */
package dorroLor.beatbox.media.flash;

import android.app.Dialog;
import android.view.View;

class DialogCancelListener implements View.OnClickListener {
	final YouTubeMenuListener menuListener;
	private final Dialog dialog;
	
	DialogCancelListener(YouTubeMenuListener menuListener, Dialog dialog){
		this.menuListener = menuListener;
		this.dialog = dialog;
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
