/*
 * Closes the delete confirmation dialog when its No button is pressed, so the file is kept; any
 * exception from dismiss is printed and swallowed.
 */
package dorroLor.beatbox.media.flash;

import android.app.Dialog;
import android.view.View;

class CancelClickListener2 implements View.OnClickListener {

	private final Dialog dialog;
	final ContextMenuClickListener2 parent;

	CancelClickListener2(final ContextMenuClickListener2 menuClickListener, final Dialog confirmDialog) {
		parent = menuClickListener;
		dialog = confirmDialog;
	}

	@Override
	public void onClick(final View arg0) {
		try {
			dialog.dismiss();
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

}
