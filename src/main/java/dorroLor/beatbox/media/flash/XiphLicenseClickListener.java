/*
 * A preference click handler that closes the licenses dialog, shows the Xiph license text from a
 * raw resource in a dialog, and returns false.
 */
package dorroLor.beatbox.media.flash;

import android.preference.Preference;

class XiphLicenseClickListener implements Preference.OnPreferenceClickListener {
	final About owner;

	XiphLicenseClickListener(About about) {
		this.owner = about;
	}

	public boolean onPreferenceClick(Preference preference) {
		owner.licensesScreen.getDialog().dismiss();
		About.showLicenseDialog(owner.readRawResource(R.raw.xiph), "Xiph License", "",
				About.activityContext);
		return false;
	}
}
