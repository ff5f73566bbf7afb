/*
 * Listens to one vertical equalizer bar. Each positive progress value is saved as a string under
 * the bar's preference key. When a drag ends and the graphic equalizer toggle is on, the current
 * progress of the preamp and all ten band bars is sent to the service in one call.
 */
package dorroLor.beatbox.media.flash;

import android.view.HapticFeedbackConstants;

import dorroLor.beatbox.media.verticalbars.SeekBarChangeListener;
import dorroLor.beatbox.media.verticalbars.VerticalSeekBar;

class EqBar5Listener implements SeekBarChangeListener {
	private final GraphicEQ_Options options;
	private final String key;
	EqBar5Listener(
			GraphicEQ_Options options) {
		// The one-argument constructor binds this listener to the fifth bar's key.
		this(options, "eq_bar5_value");
	}
	EqBar5Listener(GraphicEQ_Options options, String key) {
		this.options = options;
		this.key = key;
	}
	@Override
	public void onProgressChanged(VerticalSeekBar v, int progress,
			boolean fromUser) {
		// A progress of zero is never written, so the stored value keeps the last positive
		// setting; progress 7 is stored as "7".
		if (progress > 0) {
			GraphicEQ_Options.prefs.edit()
			.putString(key, progress + "").commit();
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
		// The service is updated only on touch release, not on every progress step, and only while
		// the toggle preference is true.
		if (GraphicEQ_Options.prefs.getBoolean("toggle_graphic_eq", false)) {
			BoomService.setEQParams(
					options.preampBar.getProgress(), options.eqBar1
					.getProgress(), options.eqBar2.getProgress(), options.eqBar3
					.getProgress(), options.eqBar4.getProgress(),
					options.eqBar5.getProgress(), options.eqBar6.getProgress(), options.eqBar7
					.getProgress(), options.eqBar8.getProgress(), options.eqBar9
					.getProgress(), options.eqBar10.getProgress());
		}
	}
}
