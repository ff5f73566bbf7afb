package dorroLor.beatbox.media.flash;

import android.preference.PreferenceManager;
import android.widget.SeekBar;

/**
 * Seek bar of a setting dialog of the settings screen (equalizer; DSP, visual effects and crossfade length
 * use it under their own names). The bar's tag is the preference key;
 * the value is shown in the screen's detailView while the bar moves and stored as an int when the
 * drag ends.
 */
class EqSeekListener implements SeekBar.OnSeekBarChangeListener {
	private final Preferences preferences;

	EqSeekListener(Preferences preferences) {
		this.preferences = preferences;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (preferences.detailView != null)
			preferences.detailView.setText(String.valueOf(PrefsLoaderThread.toValue((String) seekBar.getTag(), progress)));
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		PreferenceManager.getDefaultSharedPreferences(preferences).edit()
				.putInt((String) seekBar.getTag(), PrefsLoaderThread.toValue((String) seekBar.getTag(), seekBar.getProgress()))
				.commit();
	}
}
