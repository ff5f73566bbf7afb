/*
 * Listens to the eighth equalizer bar. Positive progress values are saved under that bar's
 * preference key. On touch release, with the graphic equalizer toggle on, the preamp and all ten
 * band values are sent to the service together.
 */
package dorroLor.beatbox.media.flash;

import android.view.HapticFeedbackConstants;

import dorroLor.beatbox.media.verticalbars.SeekBarChangeListener;
import dorroLor.beatbox.media.verticalbars.VerticalSeekBar;

class EqBar8Listener implements SeekBarChangeListener {
	private final GraphicEQ_Options options;
	EqBar8Listener(
			GraphicEQ_Options options) {
		this.options = options;
	}
	@Override
	public void onProgressChanged(VerticalSeekBar v, int progress,
			boolean fromUser) {
		// Zero is skipped, so a value of 12 is stored as "12" but a drop to 0 leaves the previous
		// string in place.
		if (progress > 0) {
			GraphicEQ_Options.prefs.edit()
			.putString("eq_bar8_value", progress + "").commit();
			if (fromUser) {
				GraphicEQ_Options.prefs.getBoolean(
						"toggle_graphic_eq", false);
			}
		}
	}
	@Override
	public void onStartTrackingTouch(VerticalSeekBar v) {
		v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
	}
	@Override
	public void onStopTrackingTouch(VerticalSeekBar v) {
		if (GraphicEQ_Options.prefs.getBoolean("toggle_graphic_eq", false)) {
			// Every bar is read here, not just this one, so the service always receives eleven
			// values with the preamp first.
			BoomService.setEQParams(
					options.preampBar.getProgress(), options.eqBar1
					.getProgress(), options.eqBar2.getProgress(), options.eqBar3
					.getProgress(), options.eqBar4.getProgress(), options.eqBar5
					.getProgress(), options.eqBar6.getProgress(), options.eqBar7
					.getProgress(), options.eqBar8.getProgress(), options.eqBar9
					.getProgress(), options.eqBar10.getProgress());
		}
	}
}
