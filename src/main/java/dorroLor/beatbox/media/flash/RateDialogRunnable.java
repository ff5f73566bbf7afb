/*
 * Builds and shows the rating prompt when posted to the UI handler. The context is the first
 * non-null one among three static holders. Buttons are found by name in the add-on package
 * resources, relabelled OK and Remind Me, and wired so that OK opens the store search and Remind
 * Me only closes the dialog. Once the dialog is shown, its parent layout is animated.
 */
package dorroLor.beatbox.media.flash;

import android.app.Dialog;
import android.content.Context;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;

import com.commonsware.cwac.tlv.TouchListView;

class RateDialogRunnable implements Runnable {
	RateDialogRunnable(
			NotificationThread notificationThread) {
	}
	@Override
	public void run() {
		try {
			// Precedence runs from the library UI context to the list view context to the video
			// screen context. If none is set, the prompt is not shown.
			Context rateContext = null;
			if (MediaLibraryUI.globalContext != null) {
				rateContext = MediaLibraryUI.globalContext;
			} else if (TouchListView.globalContext != null) {
				rateContext = TouchListView.globalContext;
			} else if (Main_YouTube.globalContext != null) {
				rateContext = Main_YouTube.globalContext;
			}
			if (rateContext != null) {
				final Dialog dialog = MediaUtils.createDialog(
						"Rate Boom Player", "If your experience with Boom Player has been a good one then please support us by rating Boom Player 5 stars on Google Play.", rateContext);
				// The ids come from the add-on context's resources, not this package's, so the
				// layout must define btnOK and btnCancel there.
				Button btnOK = (Button) dialog.findViewById(AddOn_Manager_Service.addOnContext
						.getResources().getIdentifier("btnOK", "id",
								AddOn_Manager_Service.addOnPackageName));
				Button btnCancel = (Button) dialog
						.findViewById(AddOn_Manager_Service.addOnContext.getResources()
								.getIdentifier("btnCancel", "id",
										AddOn_Manager_Service.addOnPackageName));
				btnOK.setText("OK");
				btnCancel.setText("Remind Me");
				btnOK.setOnClickListener(new RateOkListener(RateDialogRunnable.this, dialog));
				btnCancel.setOnClickListener(new RateCancelListener(RateDialogRunnable.this, dialog));
				// The dialog is shown before dialogParent is fetched and animated.
				dialog.show();
				final LinearLayout dialogParent = (LinearLayout) dialog
						.findViewById(AddOn_Manager_Service.addOnContext.getResources().getIdentifier(
								"dialogParent", "id", AddOn_Manager_Service.addOnPackageName));
				// The animation is loaded through the service's context rather than the rating
				// context.
				dialogParent.startAnimation(AnimationUtils.loadAnimation(
						BoomService.globalContext, R.anim.contextmenu_anim));
			}
		} catch (Exception e) {
			// Any failure is printed rather than thrown, so the posting handler keeps running.
			e.printStackTrace();
		}
	}
}
