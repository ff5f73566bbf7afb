package dorroLor.beatbox.media.flash;

import android.widget.SeekBar;

/**
 * Stores the treble value while the bar moves and hands the stored values to the engine when the
 * drag ends.
 */
class TrebleSeekListener implements SeekBar.OnSeekBarChangeListener {
	private final GraphicEQ_Options options;

	TrebleSeekListener(GraphicEQ_Options options) {
		this.options = options;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Stored as text, like every value of this screen.
		GraphicEQ_Options.prefs.edit().putString("treble_value", progress + "").commit();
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
