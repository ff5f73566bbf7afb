package dorroLor.beatbox.media.flash;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * The preset grid: a tap loads the preset into the bars and hands it to the engine; a long press on
 * a user preset asks to delete it. The grid positions follow GraphicEQ_Options.presetNames.
 */
class PresetListAdapter extends ArrayAdapter<Object> implements AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener {
	/**
	 * Preamp then bands 1 to 10 of each built-in preset, in the order of defaultPresets. The bars
	 * use the scale of the stored defaults: preamp 10, and 60 for a flat band.
	 */
	static final int[][] defaultPresetValues = {
			{ 10, 85, 80, 70, 60, 55, 55, 60, 65, 70, 70 }, // HipHop
			{ 10, 90, 85, 70, 55, 55, 60, 65, 70, 70, 65 }, // Rap
			{ 10, 55, 60, 70, 75, 75, 70, 60, 55, 55, 55 }, // Pop
			{ 10, 70, 65, 60, 65, 55, 55, 60, 65, 70, 75 }, // Jazz
			{ 10, 60, 60, 55, 50, 60, 70, 70, 60, 60, 60 }, // Reggae
			{ 10, 60, 60, 60, 60, 60, 60, 50, 50, 50, 45 }, // Classical
			{ 10, 80, 75, 65, 55, 50, 55, 65, 75, 80, 80 }, // Rock
			{ 10, 80, 85, 75, 55, 50, 55, 65, 65, 70, 70 }, // R&B
			{ 10, 80, 75, 60, 55, 60, 65, 70, 75, 80, 80 }, // Metal
			{ 10, 90, 90, 85, 75, 65, 55, 50, 45, 45, 45 }, // Full Bass
			{ 10, 45, 45, 45, 50, 55, 65, 80, 90, 95, 95 }, // Full Treble Boost
			{ 10, 50, 55, 65, 80, 90, 90, 80, 65, 55, 50 }, // Full Mid Boost
			{ 10, 75, 75, 70, 65, 60, 60, 60, 60, 60, 60 }, // Smooth Bass
	};

	private final GraphicEQ_Options options;
	/**
	 * The dialog the grid is shown in; it closes once a preset is chosen.
	 */
	Dialog dialog;

	PresetListAdapter(GraphicEQ_Options options, List<Object> names) {
		super(options, android.R.layout.simple_list_item_1, names);
		this.options = options;
	}

	/**
	 * Keeps presetNames in the order of the grid after a preset was added or removed.
	 */
	void syncPresetNames() {
		Object[] names = new Object[getCount()];
		for (int i = 0; i < names.length; i++)
			names[i] = getItem(i);
		GraphicEQ_Options.presetNames = names;
		notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			String name = (String) getItem(position);
			int[] values = null;
			String stored = GraphicEQ_Options.presetPrefs.getString(name, null);
			if (stored != null) {
				String[] parts = stored.split(",");
				values = new int[parts.length];
				for (int i = 0; i < parts.length; i++)
					values[i] = Integer.parseInt(parts[i].trim());
			} else {
				for (int i = 0; i < GraphicEQ_Options.defaultPresets.length; i++) {
					if (GraphicEQ_Options.defaultPresets[i].equals(name))
						values = defaultPresetValues[i];
				}
			}
			if (values == null || values.length < 11)
				return;

			SharedPreferences.Editor editor = GraphicEQ_Options.prefs.edit();
			editor.putString("preamp_value", values[0] + "");
			for (int i = 1; i <= 10; i++)
				editor.putString("eq_bar" + i + "_value", values[i] + "");
			editor.putString("graphic_eq_preset_value", name);
			editor.commit();

			options.restoreSliderValues();
			// Applied only while the graphic EQ is allowed and switched on.
			BoomService.setDSPEQValues();

			if (dialog != null)
				dialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Only the user's presets are stored, so only they can be deleted.
		if (GraphicEQ_Options.presetPrefs != null
				&& GraphicEQ_Options.presetPrefs.contains((String) getItem(position))) {
			options.showDeletePresetDialog(position);
			return true;
		}
		return false;
	}
}
