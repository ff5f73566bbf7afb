package dorroLor.beatbox.media.flash;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The About screen: the version change log and the licences, each shown as a text dialog.
 */
public class About extends PreferenceActivity {

	/** The live About screen, which the text dialogs are shown on. */
	public static Context aboutContext;
	public static Context activityContext;

	/** The licences row; it opens the list of licences. */
	public PreferenceScreen licensesScreen;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		aboutContext = activityContext = this;

		final PreferenceScreen aboutScreen = getPreferenceManager().createPreferenceScreen(this);

		final AboutDialogPreference changeLog = new AboutDialogPreference(this, null);
		changeLog.setTitle("Version Change Log");
		changeLog.setSummary("What changed in each version");
		changeLog.setOnPreferenceClickListener(new ChangeLogClickListener(this, changeLog));
		aboutScreen.addPreference(changeLog);

		licensesScreen = getPreferenceManager().createPreferenceScreen(this);
		licensesScreen.setTitle("Licenses");
		licensesScreen.setSummary("Licenses of the libraries used");
		aboutScreen.addPreference(licensesScreen);

		final Preference xiphLicense = new Preference(this);
		xiphLicense.setTitle("Xiph License");
		xiphLicense.setOnPreferenceClickListener(new XiphLicenseClickListener(this));
		licensesScreen.addPreference(xiphLicense);

		setPreferenceScreen(aboutScreen);
	}

	@Override
	protected void onDestroy() {
		if (aboutContext == this)
			aboutContext = activityContext = null;
		super.onDestroy();
	}

	/** The text of a raw resource; empty when it cannot be read. */
	String readRawResource(int rawId) {
		final ByteArrayOutputStream text = new ByteArrayOutputStream();
		try {
			final InputStream in = getResources().openRawResource(rawId);
			try {
				final byte[] buffer = new byte[4096];
				int count;
				while ((count = in.read(buffer)) != -1)
					text.write(buffer, 0, count);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return new String(text.toByteArray());
	}

	/** Shows text in a dialog titled title; the third argument is unused (callers pass ""). */
	public static void showTextDialog(String text, String title, String unused, Context context) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(text).setPositiveButton("OK", null).show();
	}

	public static void showLicenseDialog(String text, String title, String unused, Context context) {
		showTextDialog(text, title, unused, context);
	}
}
