package dorroLor.beatbox.media.flash;

import android.content.SharedPreferences;
import android.view.View;

/**
 * Puts the preamp, the ten bands, bass and treble back to the defaults that restoreSliderValues
 * reads, shows them on the bars and hands them to the engine.
 */
class ResetClickListener implements View.OnClickListener {
	private final GraphicEQ_Options options;

	ResetClickListener(GraphicEQ_Options options) {
		this.options = options;
	}

	@Override
	public void onClick(View v) {
		try {
			SharedPreferences.Editor editor = GraphicEQ_Options.prefs.edit();
			editor.putString("preamp_value", "10");
			for (int i = 1; i <= 10; i++)
				editor.putString("eq_bar" + i + "_value", "60");
			editor.putString("bass_value", "0");
			editor.putString("treble_value", "0");
			editor.commit();
			options.restoreSliderValues();
			BoomService.setDSPEQValues();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
