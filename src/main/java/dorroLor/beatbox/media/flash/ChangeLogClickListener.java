/*
 * Handles a click on a preference: it closes the about dialog preference's dialog, then reads the
 * change log raw resource and shows it in a text dialog.
 */
package dorroLor.beatbox.media.flash;

import android.preference.Preference;

class ChangeLogClickListener implements Preference.OnPreferenceClickListener {
	private final About about;
	private final AboutDialogPreference dialog;
	ChangeLogClickListener(
			About about,
			AboutDialogPreference dialogPreference) {
		this.about = about;
		dialog = dialogPreference;
	}
	@Override
	public boolean onPreferenceClick(Preference arg0) {
		dialog.getDialog().dismiss();
		About.showTextDialog(about.readRawResource(R.raw.changelog),
				"Version Change Log",
				"", About.aboutContext);
		// Returning false reports to the preference framework that the click was not consumed.
		return false;
	}
}
