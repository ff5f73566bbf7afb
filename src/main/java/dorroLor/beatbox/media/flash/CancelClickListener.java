/*
 * No-button handler of the album delete confirmation; it only closes that dialog and deletes
 * nothing.
 */
package dorroLor.beatbox.media.flash;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

class CancelClickListener implements OnClickListener {
	final AlbumContextMenuListener menuListener;
	private final Dialog dialog;
	CancelClickListener(AlbumContextMenuListener pMenuListener, Dialog pDialog) {
		menuListener = pMenuListener;
		dialog = pDialog;
	}

	@Override
	public void onClick(View v) {
		try {
			// A failure to dismiss is logged, not thrown.
			dialog.dismiss();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
