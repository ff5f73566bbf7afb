/*
 * Runs on the UI thread with the playlists fetched by PlaylistFetchThread. With one or more
 * playlists, it fills the list view through a SongListAdapter, wires taps to insert into the
 * chosen playlist and shows the dialog. With a null or empty list, it shows the empty label and
 * opens a create-playlist prompt whose OK button carries the same list view, dialog and name
 * forward. Exceptions are caught so none escape the handler.
 */
package dorroLor.beatbox.media.flash;

import android.app.Dialog;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;

class PlaylistListRunnable implements Runnable {
	final PlaylistFetchThread fetchThread;
	private final ArrayList playlists;
	private final ListView listView;
	private final Dialog dialog;
	private final String name;

	PlaylistListRunnable(PlaylistFetchThread fetchThread,
			ArrayList playlists, ListView listView, Dialog dialog, String name) {
		this.fetchThread = fetchThread;
		this.playlists = playlists;
		this.listView = listView;
		this.dialog = dialog;
		this.name = name;
	}
	
	@Override
	public void run() {
		try {
			// Example: a fetch that failed on authorization yields null, and a user with zero
			// playlists yields size 0; both take the else branch.
			if (playlists != null && playlists.size() > 0) {
				if (listView != null)
					listView.setVisibility(View.VISIBLE);

				SongListAdapter adapter = new SongListAdapter(
						fetchThread.tube,
						Main_YouTube.globalContext.getApplicationContext(),
						playlists);

				if (listView != null)
					listView.setAdapter(adapter);

				listView.setOnItemClickListener(new PlaylistItemClickListener(this, playlists, name, dialog));
				dialog.show();

			} else {

				// No playlists yet: offer to create one
				fetchThread.tube.txtEmpty.setVisibility(View.VISIBLE);
				final Dialog ConfirmDelete = MediaUtils
						.createDialog("Create a new playlist", "",
								Main_YouTube.globalContext);

				// These ids are resolved by name through the add-on package's resources rather
				// than through R.
				final EditText txtEnterText = (EditText) ConfirmDelete
						.findViewById(AddOn_Manager_Service.addOnContext
								.getResources()
								.getIdentifier("txtEnterText", "id",
										AddOn_Manager_Service.addOnPackageName));
				final Button btnOK = (Button) ConfirmDelete
						.findViewById(AddOn_Manager_Service.addOnContext
								.getResources()
								.getIdentifier(
										"btnOK", "id", AddOn_Manager_Service.addOnPackageName));
				final Button btnCancel = (Button) ConfirmDelete
						.findViewById(AddOn_Manager_Service.addOnContext
								.getResources()
								.getIdentifier("btnCancel", "id",
										AddOn_Manager_Service.addOnPackageName));
				btnOK.setText("Yes");
				btnCancel.setText("No");

				// The submit listener receives the original picker dialog, not this prompt, so
				// that the created playlist can be shown in it.
				btnOK.setOnClickListener(new PlaylistNameSubmitListener(this, txtEnterText, listView, dialog, name));

				btnCancel
						.setOnClickListener(new CreateDialogCancelListener(this, ConfirmDelete));

				ConfirmDelete.show();

				// The parent layout is found after show() and animated with contextmenu_anim.
				LinearLayout layout = (LinearLayout) ConfirmDelete
						.findViewById(AddOn_Manager_Service.addOnContext
								.getResources()
								.getIdentifier("dialogParent", "id",
										AddOn_Manager_Service.addOnPackageName));
				Animation a = AnimationUtils.loadAnimation(
						BoomService.globalContext,
						R.anim.contextmenu_anim);
				layout.startAnimation(a);

			}

		} catch (Exception e) {

			if (!BoomService.isLoggable)
				e.printStackTrace();

		}

	}
}
