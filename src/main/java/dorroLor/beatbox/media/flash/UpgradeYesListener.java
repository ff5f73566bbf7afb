/*
 * Answering yes closes the upgrade question and starts Upgrade_Info with a "Message" extra, using
 * the options activity as the context.
 */
package dorroLor.beatbox.media.flash;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

/**
 * Closes the upgrade question and opens the upgrade information screen.
 */
class UpgradeYesListener implements View.OnClickListener {
	private final GraphicEQ_Options options;
	private final Dialog dialog;

	UpgradeYesListener(GraphicEQ_Options options, Dialog dialog) {
		this.options = options;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		try {
			// The dialog closes first, so if starting the activity fails, the error is only
			// printed.
			dialog.dismiss();
			Intent intent = new Intent(options, Upgrade_Info.class);
			intent.putExtra("Message",
					"Upgrade to the Pro or Premium version to unlock the disabled options.");
			options.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
