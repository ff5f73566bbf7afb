/*
 * Builds and shows the Facebook like prompt when posted to the UI handler. The context is the
 * first non-null one among three static holders. The dialog's buttons are looked up by name in the
 * add-on package resources, relabelled, and wired to listeners that either open the like page or
 * just close the dialog. Once the dialog is shown, its parent layout is animated.
 */
package dorroLor.beatbox.media.flash;

import android.app.Dialog;
import android.content.Context;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;

import com.commonsware.cwac.tlv.TouchListView;

class LikeDialogRunnable implements Runnable {
	LikeDialogRunnable(
			NotificationThread notificationThread) {
	}
	@Override
	public void run() {
		try {
			// Precedence runs from the library UI context to the list view context to the video
			// screen context. If none is set, nothing is shown.
			Context likeContext = null;
			if (MediaLibraryUI.globalContext != null) {
				likeContext = MediaLibraryUI.globalContext;
			} else if (TouchListView.globalContext != null) {
				likeContext = TouchListView.globalContext;
			} else if (Main_YouTube.globalContext != null) {
				likeContext = Main_YouTube.globalContext;
			}
			if (likeContext != null) {
				final Dialog dialog = MediaUtils.createDialog(
						"Like Boom Player", "Like Boom Player on facebook for a chance to win a new Dual Core Android tablet.\nCheck the facebook page for details.", likeContext);
				// View ids are resolved by name through the add-on context's resources, so btnOK
				// and btnCancel must exist under those names in that package.
				Button btnOK = (Button) dialog.findViewById(AddOn_Manager_Service.addOnContext
						.getResources().getIdentifier("btnOK", "id",
								AddOn_Manager_Service.addOnPackageName));
				Button btnCancel = (Button) dialog
						.findViewById(AddOn_Manager_Service.addOnContext.getResources()
								.getIdentifier("btnCancel", "id",
										AddOn_Manager_Service.addOnPackageName));
				btnOK.setText("OK");
				btnCancel.setText("Remind Me");
				// The OK listener opens the like page. The Remind Me listener only dismisses, so
				// the flag stays unset.
				btnOK.setOnClickListener(new LikeOkListener(LikeDialogRunnable.this, dialog));
				btnCancel.setOnClickListener(new LikeCancelListener(LikeDialogRunnable.this, dialog));
				dialog.show();
				final LinearLayout dialogParent = (LinearLayout) dialog
						.findViewById(AddOn_Manager_Service.addOnContext.getResources().getIdentifier(
								"dialogParent", "id", AddOn_Manager_Service.addOnPackageName));
				// The animation is loaded through the service's context rather than the dialog's
				// context.
				dialogParent.startAnimation(AnimationUtils.loadAnimation(
						BoomService.globalContext, R.anim.contextmenu_anim));
			}
		} catch (Exception e) {
			// Any failure is printed rather than thrown, so the handler that posted this runnable
			// is not disrupted.
			e.printStackTrace();
		}
	}
}
