/*
 * On the OK click, opens the Facebook page intent from the first available context and records in
 * the add-on preferences that the user liked, then closes the dialog.
 */
package dorroLor.beatbox.media.flash;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.commonsware.cwac.tlv.TouchListView;

class LikeOkListener implements View.OnClickListener {
	private final Dialog dialog;
	LikeOkListener(
			LikeDialogRunnable likeDialogRunnable,
			Dialog dialog2) {
				dialog = dialog2;
	}
	@Override
	public void onClick(View v) {
		try {
			Context likeContext = null;
			if (MediaLibraryUI.globalContext != null) {
				likeContext = MediaLibraryUI.globalContext;
			} else if (TouchListView.globalContext != null) {
				likeContext = TouchListView.globalContext;
			} else if (Main_YouTube.globalContext != null) {
				likeContext = Main_YouTube.globalContext;
			}
			if (likeContext != null) {
				try {
					likeContext.startActivity(BoomService.getOpenFacebookIntent(likeContext));
					// The flag is written only after startActivity returns. If the launch throws,
					// the silent catch leaves the flag unset.
					AddOn_Manager_Service.preferences.edit()
					.putBoolean("hasLikedUsOnFacebook", true).commit();
				} catch (Exception e) {
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Dismissal sits outside both try blocks, so it runs even when no context exists or the
		// launch fails.
		dialog.dismiss();
	}
}
