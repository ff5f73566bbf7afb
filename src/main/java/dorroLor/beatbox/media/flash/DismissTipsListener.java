package dorroLor.beatbox.media.flash;

import android.content.DialogInterface;

/**
 * The OK button of the tips dialog.
 */
class DismissTipsListener implements DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
