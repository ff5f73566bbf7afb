package dorroLor.beatbox.media.flash;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

/**
 * Saves the current preamp and band values as a user preset under the typed name, and adds the
 * name to the preset grid. An empty name keeps the dialog open.
 */
class NewPresetOkListener implements View.OnClickListener {
	private final GraphicEQ_Options options;
	private final EditText presetNameText;
	private final Dialog dialog;

	NewPresetOkListener(GraphicEQ_Options options, EditText presetNameText, Dialog dialog) {
		this.options = options;
		this.presetNameText = presetNameText;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		try {
			String name = presetNameText.getText().toString().trim();
			if (name.length() == 0)
				return;
			// The bar listeners keep the stored values equal to the bars.
			StringBuilder values = new StringBuilder(GraphicEQ_Options.prefs.getString("preamp_value", "10"));
			for (int i = 1; i <= 10; i++)
				values.append(",").append(GraphicEQ_Options.prefs.getString("eq_bar" + i + "_value", "60"));
			GraphicEQ_Options.presetPrefs.edit().putString(name, values.toString()).commit();

			if (options.presetGrid != null) {
				PresetListAdapter adapter = (PresetListAdapter) options.presetGrid.getAdapter();
				if (adapter.getPosition(name) < 0) {
					adapter.add(name);
					adapter.syncPresetNames();
				}
			}
			dialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
