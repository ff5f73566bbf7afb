/*
 * Positive button of the delete-preset question: the name at index in
 * GraphicEQ_Options.presetNames keys both the stored values and the grid entry, which are removed
 * in that order.
 */
package dorroLor.beatbox.media.flash;

import android.content.DialogInterface;

/**
 * Deletes the user preset at the grid position: its stored values and its grid entry.
 */
class DeletePresetYesListener implements DialogInterface.OnClickListener {
	private final GraphicEQ_Options options;
	private final int index;

	DeletePresetYesListener(GraphicEQ_Options options, int index) {
		this.options = options;
		this.index = index;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
			// An out-of-range index or a failed cast lands in the catch, which prints the trace
			// and skips dismiss, leaving the dialog open.
			String name = (String) GraphicEQ_Options.presetNames[index];
			GraphicEQ_Options.presetPrefs.edit().remove(name).commit();
			if (options.presetGrid != null) {
				PresetListAdapter adapter = (PresetListAdapter) options.presetGrid.getAdapter();
				adapter.remove(name);
				adapter.syncPresetNames();
			}
			dialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
