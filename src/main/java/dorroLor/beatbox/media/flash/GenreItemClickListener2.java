/*
 * Runs the action picked from a genre's context menu dialog. The label at the clicked position in
 * MediaLibraryUI.contextMenuGeneric chooses the branch. Play, Queue and Add each query the genre's
 * tracks by the id in the stored genre cursor and hand them to MediaUtils. Delete opens a
 * confirmation dialog whose Yes button starts GenreDeleteThread through DeleteConfirmListener. The
 * context menu dialog is dismissed after every click, whatever the branch or outcome.
 */
package dorroLor.beatbox.media.flash;

import android.app.Dialog;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;

//Handles a click on an item of a genre's context menu
class GenreItemClickListener2 implements OnItemClickListener {

	final GenreLongClickListener owner;
	private final Dialog dialog;
	/**
	 * Positioned on the genre row whose menu was opened; later steps read the genre id and name
	 * from it.
	 */
	private final Cursor cursor;

	GenreItemClickListener2(GenreLongClickListener owner, Dialog dialog, Cursor cursor) {
		this.owner = owner;
		this.dialog = dialog;
		this.cursor = cursor;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		try
		{
			GenreCursorAdapter c=(GenreCursorAdapter)owner.owner.lstGenres.getAdapter();
			c.getCursor();	
			// Play must match the whole label ignoring case, while the other branches match a
			// substring, so their order decides labels containing several words.
			if(MediaLibraryUI.contextMenuGeneric[position].equalsIgnoreCase("Play"))
			{						
				String value=cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
				// This local cursor over the genre's tracks shadows the genre cursor field for the
				// rest of the branch.
				Cursor cursor=MediaUtils.queryTracks(MediaLibraryUI.globalContext,"Genre","","",value,"",false);
				cursor.moveToFirst();
				MediaUtils.playTracks(MediaLibraryUI.globalContext, cursor, position, false);
			}
			else if(MediaLibraryUI.contextMenuGeneric[position].contains("Queue"))
			{
				String value=cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
				Cursor cursor=MediaUtils.queryTracks(MediaLibraryUI.globalContext,"Genre","","",value,"",false);
				cursor.moveToFirst();
				// Queuing starts at the first track, since the position after moveToFirst is 0.
				MediaUtils.queueTracks(cursor, cursor.getPosition(), false,true, null);
			}
			else if(MediaLibraryUI.contextMenuGeneric[position].contains("Add"))
			{
				String value=cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
				Cursor cursor=MediaUtils.queryTracks(MediaLibraryUI.globalContext,"Genre","","",value,"",false);
				// The whole track cursor goes to addToPlaylist without being moved first.
				MediaUtils.addToPlaylist(MediaLibraryUI.globalContext,cursor);
			}
			else if(MediaLibraryUI.contextMenuGeneric[position].contains("Remove"))
			{

			}
			else if(MediaLibraryUI.contextMenuGeneric[position].contains("Tags"))
			{

			}
			else if(MediaLibraryUI.contextMenuGeneric[position].contains("Ring"))
			{

			}
			else if(MediaLibraryUI.contextMenuGeneric[position].contains("Share"))
			{

			}
			else if(MediaLibraryUI.contextMenuGeneric[position].contains("Delete"))
			{
				//Show a dialog box confirming user of his intentions 
				Dialog confirmDialog=MediaUtils.createConfirmDialog(owner.owner.getStringFromColumn(cursor, MediaStore.Audio.Genres.NAME),"All tracks within this genre will be permanently deleted!",MediaLibraryUI.globalContext);
				Button btnOK = (Button) confirmDialog.findViewById(AddOn_Manager_Service.resourceContext.getResources().getIdentifier("btnOK", "id", AddOn_Manager_Service.resourcePackage));
				Button btnCancel = (Button) confirmDialog.findViewById(AddOn_Manager_Service.resourceContext.getResources().getIdentifier("btnCancel", "id", AddOn_Manager_Service.resourcePackage));
				btnOK.setText("Yes");
				btnCancel.setText("No");
				// The confirm listener gets the genre cursor so the delete thread can read the
				// genre id from it.
				btnOK.setOnClickListener(new DeleteConfirmListener(this, cursor, confirmDialog));
				btnCancel.setOnClickListener(new CancelDialogListener(this, confirmDialog));
				confirmDialog.show();
				LinearLayout dialogParent=(LinearLayout)confirmDialog.findViewById(AddOn_Manager_Service.resourceContext.getResources().getIdentifier("dialogParent","id",AddOn_Manager_Service.resourcePackage));
				Animation anim=AnimationUtils.loadAnimation(BoomService.globalContext, R.anim.contextmenu_anim);
				// The animation starts after show(), so it plays on the confirmation dialog once
				// it is on screen.
				dialogParent.startAnimation(anim);
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		finally
		{
			try
			{
				// Only the context menu dialog is closed here; the confirmation dialog opened by
				// Delete stays up until one of its buttons closes it.
				dialog.dismiss();
			}
			catch(Exception exx)
			{

			}
		}
	}

}
