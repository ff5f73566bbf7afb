/*
 * Closes the delete confirmation when No is tapped, leaving the audio file untouched; an exception
 * from dismiss is only printed.
 */
package dorroLor.beatbox.media.flash;

import android.app.Dialog;
import android.view.View;

class DialogCancelClickListener implements View.OnClickListener {

	final ContextMenuItemClickListener owner;
	private final Dialog dialog;
	DialogCancelClickListener(ContextMenuItemClickListener owner, Dialog dialog){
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
