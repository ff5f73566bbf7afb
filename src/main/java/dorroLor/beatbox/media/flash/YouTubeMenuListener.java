/*
 * Handles taps on the YouTube screen's options menu by testing the item title with contains, in a
 * fixed order where the first matching branch wins. It opens a create-playlist dialog, plays or
 * shuffles all local media from a cursor, starts a search, or opens Settings or Help through
 * BoomService. Any exception is logged, and the click is always reported as handled.
 */
package dorroLor.beatbox.media.flash;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.actionbarsherlock.view.MenuItem;

class YouTubeMenuListener implements MenuItem.OnMenuItemClickListener {
	final Main_YouTube tube;

	YouTubeMenuListener(Main_YouTube tube) {
		this.tube = tube;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {

		try {
			if (item.getTitle().toString().contains("New Playlist")) {

				final Dialog ConfirmDelete = MediaUtils.createDialog(
						"Create a new playlist", "", Main_YouTube.globalContext);

				// Ids are resolved by name through the add-on package's resources rather than
				// through R.
				final EditText txtEnterText = (EditText) ConfirmDelete
						.findViewById(AddOn_Manager_Service.addOnContext.getResources().getIdentifier(
								"txtEnterText", "id", AddOn_Manager_Service.addOnPackageName));
				final Button btnOK = (Button) ConfirmDelete
						.findViewById(AddOn_Manager_Service.addOnContext.getResources().getIdentifier("btnOK",
								"id", AddOn_Manager_Service.addOnPackageName));
				final Button btnCancel = (Button) ConfirmDelete
						.findViewById(AddOn_Manager_Service.addOnContext.getResources().getIdentifier(
								"btnCancel", "id", AddOn_Manager_Service.addOnPackageName));

				txtEnterText.setHint("Enter a playlist name.");
				btnOK.setText("Yes");
				btnCancel.setText("No");

				// OK hands the text field and dialog to PlaylistNameConfirmListener, which creates
				// the playlist on a worker thread; No only dismisses the dialog.
				btnOK.setOnClickListener(new PlaylistNameConfirmListener(this,
						txtEnterText, ConfirmDelete));

				btnCancel.setOnClickListener(new DialogCancelListener(this,
						ConfirmDelete));

				ConfirmDelete.show();

				// The parent layout is looked up after show() and animated with contextmenu_anim.
				LinearLayout layout = (LinearLayout) ConfirmDelete
						.findViewById(AddOn_Manager_Service.addOnContext.getResources().getIdentifier(
								"dialogParent", "id", AddOn_Manager_Service.addOnPackageName));
				Animation a = AnimationUtils.loadAnimation(
						BoomService.globalContext, R.anim.contextmenu_anim);
				layout.startAnimation(a);
			} else if (item.getTitle().toString().contains("Play All")) {

				// Empty filters are passed to queryMedia; the final flag is false here and true in
				// the shuffle branch, which is the only difference between the two.
				Cursor mCursor = MediaUtils.queryMedia(Main_YouTube.globalContext, "", "",
						"", "", "", false);
				mCursor.moveToFirst();

				// Playback starts from the cursor's position after moveToFirst.
				MediaUtils.playFromCursor(Main_YouTube.globalContext, mCursor,
						mCursor.getPosition(), false);

			} else if (item.getTitle().toString().contains("Shuffle All")) {

				Cursor mCursor = MediaUtils.queryMedia(Main_YouTube.globalContext, "", "",
						"", "", "", true);
				mCursor.moveToFirst();

				MediaUtils.playFromCursor(Main_YouTube.globalContext, mCursor,
						mCursor.getPosition(), false);

			} else if (item.getTitle().toString().contains("Search")) {

				// Search has its own try, so its failure is logged here rather than in the outer
				// catch.
				try {
					tube.startSearch(null, false, null, false);

				} catch (Exception e) {
					e.printStackTrace();

				}
			} else if (item.getTitle().toString().contains("Settings")) {

				Intent myIntent = new Intent(Main_YouTube.globalContext, Preferences.class);
				// Settings and Help open only when BoomService has a context; otherwise the tap
				// does nothing.
				if (BoomService.globalContext != null)
					((BoomService) BoomService.globalContext).startActivity(
							myIntent, Main_YouTube.globalContext);

			} else if (item.getTitle().toString().contains("Help")) {

				Intent myIntent = new Intent(Main_YouTube.globalContext, Help.class);
				if (BoomService.globalContext != null)
					((BoomService) BoomService.globalContext).startActivity(
							myIntent, Main_YouTube.globalContext);
			}

		} catch (Exception e) {
			e.printStackTrace();

		}
		// Returning true marks the click as consumed even when a branch failed or no title
		// matched.
		return true;
	}

}
