package dorroLor.beatbox.media.flash;

import android.view.View;
import android.widget.ToggleButton;

/**
 * Turns the graphic EQ on or off. The edition decides: without allow_graphic_eq the toggle stays
 * off and the upgrade prompt is shown; an edition without allow_eq (the free one, whose graphic EQ
 * runs as a trial) gets the prompt after switching on.
 */
class EqToggleClickListener implements View.OnClickListener {
	private final GraphicEQ_Options options;

	EqToggleClickListener(GraphicEQ_Options options) {
		this.options = options;
	}

	@Override
	public void onClick(View v) {
		try {
			ToggleButton toggle = (ToggleButton) v;
			if (toggle.isChecked()) {
				if (!BoomService.mObsPreferences.getBoolean("allow_graphic_eq", false)) {
					toggle.setChecked(false);
					GraphicEQ_Options.prefs.edit().putBoolean("toggle_graphic_eq", false).commit();
					options.showUpgradeDialog();
					return;
				}
				GraphicEQ_Options.prefs.edit().putBoolean("toggle_graphic_eq", true).commit();
				// The presets of EQ_Options are a different filter setup, so they are switched off.
				GraphicEQ_Options.prefs.edit().putBoolean("toggle_eq_presets", false).commit();
				// The service applies the stored preamp and bands.
				BoomService.setDSPEQValues();
				if (!BoomService.mObsPreferences.getBoolean("allow_eq", false))
					options.showUpgradeDialog();
			} else {
				GraphicEQ_Options.prefs.edit().putBoolean("toggle_graphic_eq", false).commit();
				BoomService.disableFilters(6);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
