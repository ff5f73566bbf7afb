package dorroLor.beatbox.media.flash;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.CheckBox;

/**
 * The OK button of the tips dialog: a ticked "Do not show this in the future" is stored under the
 * tip's key, which showTips reads.
 */
class DismissTipsListener implements DialogInterface.OnClickListener {
	private final CheckBox checkBox;
	private final String prefKey;
	private final SharedPreferences prefs;

	DismissTipsListener(CheckBox checkBox, String prefKey, SharedPreferences prefs) {
		this.checkBox = checkBox;
		this.prefKey = prefKey;
		this.prefs = prefs;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (checkBox.isChecked() && prefs != null)
			prefs.edit().putBoolean(prefKey, true).commit();
		dialog.dismiss();
	}
}
