package dorroLor.beatbox.media.flash;

import android.content.Context;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Loads the preset names off the UI thread: the built-in presets first, then the user's presets
 * (the keys of presetPrefs, sorted). The grid that shows them is built on the UI thread.
 */
class PresetLoadThread extends Thread {
	final GraphicEQ_Options options;

	PresetLoadThread(GraphicEQ_Options options) {
		this.options = options;
	}

	@Override
	public void run() {
		try {
			android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_LOWEST);
			// A user preset is stored under its name as "preamp,band1,...,band10".
			GraphicEQ_Options.presetPrefs = options.getSharedPreferences("eq_presets",
					Context.MODE_PRIVATE);
			final ArrayList<Object> names = new ArrayList<Object>();
			for (String name : GraphicEQ_Options.defaultPresets)
				names.add(name);
			ArrayList<String> userPresets = new ArrayList<String>(GraphicEQ_Options.presetPrefs
					.getAll().keySet());
			Collections.sort(userPresets);
			for (String name : userPresets) {
				if (!names.contains(name))
					names.add(name);
			}
			GraphicEQ_Options.presetNames = names.toArray();

			options.runOnUiThread(new Runnable() {
				public void run() {
					try {
						PresetListAdapter adapter = new PresetListAdapter(options, names);
						GridView grid = new GridView(options);
						grid.setNumColumns(3);
						grid.setAdapter(adapter);
						grid.setOnItemClickListener(adapter);
						grid.setOnItemLongClickListener(adapter);
						options.presetGrid = grid;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
