/*
 * Builds and shows the share prompt when posted to the UI handler. The context is the first
 * non-null one among three static holders. Buttons are found by name in the add-on package
 * resources, relabelled Yes and No, and wired so that Yes posts the current item and No only
 * closes the dialog. Once the dialog is shown, its parent layout is animated.
 */
package dorroLor.beatbox.media.flash;

import android.app.Dialog;
import android.content.Context;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;

import com.commonsware.cwac.tlv.TouchListView;

class ShareDialogRunnable implements Runnable {
	ShareDialogRunnable(
			NotificationThread notificationThread) {
	}
	@Override
	public void run() {
		try {
			// Precedence runs from the library UI context to the list view context to the video
			// screen context. With none set, the prompt is skipped.
			Context shareContext = null;
			if (MediaLibraryUI.globalContext != null) {
				shareContext = MediaLibraryUI.globalContext;
			} else if (TouchListView.globalContext != null) {
				shareContext = TouchListView.globalContext;
			} else if (Main_YouTube.globalContext != null) {
				shareContext = Main_YouTube.globalContext;
			}
			if (shareContext != null) {
				final Dialog dialog = MediaUtils.createDialog(
						"Share with Facebook Friends", "Would you like to share what you are currently watching or listening to?", shareContext);
				// Ids are resolved through the add-on context's resources, so btnOK and btnCancel
				// must be defined under those names there.
				Button btnOK = (Button) dialog.findViewById(AddOn_Manager_Service.addOnContext
						.getResources().getIdentifier("btnOK", "id",
								AddOn_Manager_Service.addOnPackageName));
				Button btnCancel = (Button) dialog
						.findViewById(AddOn_Manager_Service.addOnContext.getResources()
								.getIdentifier("btnCancel", "id",
										AddOn_Manager_Service.addOnPackageName));
				btnOK.setText("Yes");
				btnCancel.setText("No");
				btnOK.setOnClickListener(new ShareYesListener(ShareDialogRunnable.this, dialog));
				btnCancel.setOnClickListener(new ShareNoListener(ShareDialogRunnable.this, dialog));
				// The dialog is shown before its parent layout is looked up for the animation.
				dialog.show();
				final LinearLayout dialogParent = (LinearLayout) dialog
						.findViewById(AddOn_Manager_Service.addOnContext.getResources().getIdentifier(
								"dialogParent", "id", AddOn_Manager_Service.addOnPackageName));
				dialogParent.startAnimation(AnimationUtils.loadAnimation(
						BoomService.globalContext, R.anim.contextmenu_anim));
			}
		} catch (Exception e) {
			// Any failure is printed rather than thrown, so the posting handler keeps running.
			e.printStackTrace();
		}
	}
}
