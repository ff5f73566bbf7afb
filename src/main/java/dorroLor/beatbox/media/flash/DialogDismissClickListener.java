/*
 * Closes the playlist-removal confirmation when No is tapped, so the entry stays in the playlist;
 * an exception from dismiss is only printed.
 */
package dorroLor.beatbox.media.flash;

import android.app.Dialog;
import android.view.View;

class DialogDismissClickListener implements View.OnClickListener {

	final ContextMenuItemClickListener owner;
	private final Dialog dialog;
	DialogDismissClickListener(ContextMenuItemClickListener owner, Dialog dialog){
		this.owner = owner;
		this.dialog = dialog;
	}
	
	public void onClick(View view) {
		try{
			dialog.dismiss();
		}catch(Exception exc){
			exc.printStackTrace();
		}
	}
}
