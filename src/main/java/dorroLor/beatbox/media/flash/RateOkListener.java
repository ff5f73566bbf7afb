/*
 * On the OK click, opens a store search for this package from the first available context and
 * records in the add-on preferences that the user rated, then closes the dialog.
 */
package dorroLor.beatbox.media.flash;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.commonsware.cwac.tlv.TouchListView;

class RateOkListener implements View.OnClickListener {
	private final Dialog dialog;
	RateOkListener(
			RateDialogRunnable rateDialogRunnable,
			Dialog dialog2) {
		dialog = dialog2;
	}
	@Override
	public void onClick(View v) {
		try {
			Context rateContext = null;
			if (MediaLibraryUI.globalContext != null) {
				rateContext = MediaLibraryUI.globalContext;
			} else if (TouchListView.globalContext != null) {
				rateContext = TouchListView.globalContext;
			} else if (Main_YouTube.globalContext != null) {
				rateContext = Main_YouTube.globalContext;
			}
			if (rateContext != null) {
				try {
					// The same store search URI is used by the notification fallback, so both
					// paths lead to the same page.
					rateContext.startActivity(new Intent(
							Intent.ACTION_VIEW, Uri.parse("market://search?q=dorroLor.beatbox.media.flash")));
					// The flag is set only after startActivity returns. A launch failure is
					// swallowed silently and leaves the flag false.
					AddOn_Manager_Service.preferences.edit()
					.putBoolean("hasRatedUsOnGooglePlay", true).commit();
				} catch (Exception e) {
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// This runs outside the try blocks, so the dialog closes whether or not the store opened.
		dialog.dismiss();
	}
}
