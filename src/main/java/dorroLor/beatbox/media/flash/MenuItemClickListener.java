package dorroLor.beatbox.media.flash;

import android.app.Dialog;
import android.content.Intent;
import android.view.MenuItem;
import android.view.ViewGroup;

/**
 * Options menu of the graphic EQ, matched by the item titles set in onCreateOptionsMenu: New
 * Preset, Presets (the preset grid in a dialog), Settings and Help.
 */
class MenuItemClickListener implements MenuItem.OnMenuItemClickListener {
	private final GraphicEQ_Options options;

	MenuItemClickListener(GraphicEQ_Options options) {
		this.options = options;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		try {
			String title = item.getTitle().toString();
			if (title.equals("New Preset")) {
				options.showNewPresetDialog();
			} else if (title.equals("Presets")) {
				// The grid is built by PresetLoadThread; until then there is nothing to show.
				if (options.presetGrid == null)
					return true;
				if (options.presetGrid.getParent() instanceof ViewGroup)
					((ViewGroup) options.presetGrid.getParent()).removeView(options.presetGrid);
				Dialog dialog = new Dialog(options);
				dialog.setTitle("Presets");
				dialog.setContentView(options.presetGrid);
				((PresetListAdapter) options.presetGrid.getAdapter()).dialog = dialog;
				dialog.show();
			} else if (title.equals("Settings")) {
				options.startActivity(new Intent(options, Preferences.class));
			} else if (title.equals("Help")) {
				options.startActivity(new Intent(options, Help.class));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}
}
