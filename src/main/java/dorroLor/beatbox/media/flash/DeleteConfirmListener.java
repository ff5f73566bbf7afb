package dorroLor.beatbox.media.flash;

import android.app.Dialog;
import android.database.Cursor;
import android.view.View;
import android.view.View.OnClickListener;

//A listener to listen for user's deletion of the genre
class DeleteConfirmListener implements OnClickListener {

	final GenreItemClickListener2 owner;
	private final Cursor cursor;
	private final Dialog dialog;
	DeleteConfirmListener(GenreItemClickListener2 owner, Cursor cursor, Dialog dialog)
	{
		this.owner=owner;
		this.cursor=cursor;
		this.dialog=dialog;
	}

	/**
	 * Deletion runs off the UI thread. The confirm dialog stays open until the delete thread posts
	 * its dismissal.
	 */
	@Override	
	public void onClick(View v) 
	{ 
		//Start a background thread to delete the genre
		new GenreDeleteThread(this, cursor, dialog).start();								
	}
}
