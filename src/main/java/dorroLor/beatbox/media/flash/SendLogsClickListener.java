package dorroLor.beatbox.media.flash;

import android.preference.Preference;

import logcollector.LogCollector;

/**
 * "Send Logs": closes the preference's own dialog, then collects the log and hands it to a mail
 * app, as the crash prompt of the library does.
 */
class SendLogsClickListener implements Preference.OnPreferenceClickListener {
	private final Preferences preferences;
	private final DialogPreference dialogPreference;

	SendLogsClickListener(Preferences preferences, DialogPreference dialogPreference) {
		this.preferences = preferences;
		this.dialogPreference = dialogPreference;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		try {
			if (dialogPreference.getDialog() != null)
				dialogPreference.getDialog().dismiss();
			new LogCollector(preferences).collectAndSendLog("logs@mail.example", "Error Log",
					"Preface\nPreface line 2");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}
}
