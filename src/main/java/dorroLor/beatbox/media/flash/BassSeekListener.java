package dorroLor.beatbox.media.flash;

import android.widget.SeekBar;

/**
 * Stores the bass value while the bar moves and hands the stored values to the engine when the
 * drag ends.
 */
class BassSeekListener implements SeekBar.OnSeekBarChangeListener {
	private final GraphicEQ_Options options;

	BassSeekListener(GraphicEQ_Options options) {
		this.options = options;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Stored as text, like every value of this screen.
		GraphicEQ_Options.prefs.edit().putString("bass_value", progress + "").commit();
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// The service reads all DSP and EQ values back from the preferences.
		BoomService.setDSPEQValues();
	}
}
