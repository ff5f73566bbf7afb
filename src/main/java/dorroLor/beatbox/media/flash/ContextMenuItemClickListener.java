/*
 * Handles a tap on a row of the song context-menu dialog by matching the tapped label in
 * MediaLibraryUI.contextMenuSongs and acting on the row the cursor was moved to by the long-click
 * handler. Labels are tested in a fixed order, Preview by equality and the rest by substring, so
 * the first match wins. Delete opens a confirm dialog whose Yes button hands the work to a
 * listener that runs it on a background thread. The menu dialog is dismissed in the finally block
 * after every branch.
 */
package dorroLor.beatbox.media.flash;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;

class ContextMenuItemClickListener implements AdapterView.OnItemClickListener {
	final SongItemLongClickMenu owner;
	private final Cursor cursor;
	/**
	 * Comes from the long-click listener's own field, not the tapped song; it is only passed on to
	 * the playlist removal, where the refreshed list scrolls to it.
	 */
	private final int position;
	private final Dialog dialog;
	ContextMenuItemClickListener(SongItemLongClickMenu owner, Dialog dialog, Cursor cursor, int position) {
		this.owner = owner;
		this.dialog = dialog;
		this.cursor = cursor;
		this.position = position;
	}
	
	/**
	 * The position parameter indexes the menu labels, not the song list; the song is whatever row
	 * the cursor currently sits on.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try{
			
				if (MediaLibraryUI.contextMenuSongs[position].equalsIgnoreCase("Preview")){
					// Plays the cursor's current row with true as the last argument, while a plain
					// tap on a song passes false.
					MediaUtils.playFromCursor(MediaLibraryUI.globalContext, cursor, cursor.getPosition(), true);
				}
				else if (MediaLibraryUI.contextMenuSongs[position].contains("Queue")){
					MediaUtils.enqueueFromCursor(cursor, cursor.getPosition(), true, true, null);
				}
				else if (MediaLibraryUI.contextMenuSongs[position].contains("Add"))
				{
					
					// In playlist view the song id is in audio_id and _id belongs to the playlist
					// entry; other views keep the song id in _id.
					if (MediaLibraryUI.songsView != null && MediaLibraryUI.songsView.equalsIgnoreCase("Playlist")){
						MediaUtils.addToPlaylist(MediaLibraryUI.globalContext, owner.owner.loadSongsThread.owner.getStringFromColumn(cursor, "audio_id"));
					}
					else{
						MediaUtils.addToPlaylist(MediaLibraryUI.globalContext, owner.owner.loadSongsThread.owner.getStringFromColumn(cursor, "_id"));
					}
				}
				else if (MediaLibraryUI.contextMenuSongs[position].contains("Remove")){
					try
					{				
						int[] audioIds = {
								Integer.parseInt(
										owner.owner.loadSongsThread.owner.getStringFromColumn(cursor, "_id") // the entry, as removeFromPlaylist deletes by
								)
						};
						
						// Both ids are parsed from strings; a missing or non-numeric value throws,
						// is only printed, and no list refresh is posted from this branch.
						MediaUtils.removeFromPlaylist(MediaLibraryUI.globalContext, audioIds, Long.parseLong(owner.owner.loadSongsThread.owner.getStringFromColumn(cursor, "playlist_id")));
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
				}
				else if (MediaLibraryUI.contextMenuSongs[position].contains("Tags")){
					String path = owner.owner.loadSongsThread.owner.getStringFromColumn(cursor, "_data");
					
					// The list is redrawn from the existing cursor as soon as editTags returns.
					MediaUtils.editTags(MediaLibraryUI.globalContext, cursor, path);
					
					((SongListAdapter3)owner.owner.loadSongsThread.owner.lstSongs.getAdapter()).notifyDataSetChanged();
				}
				else if (MediaLibraryUI.contextMenuSongs[position].contains("Ring")){	
					// Uses the same id choice as Add: audio_id in playlist view, _id otherwise.
					MediaUtils.setAsRingtone(MediaLibraryUI.globalContext, Long.parseLong(owner.owner.loadSongsThread.owner.getStringFromColumn(cursor,
							MediaLibraryUI.songsView != null && MediaLibraryUI.songsView.equalsIgnoreCase("Playlist") ? "audio_id" : "_id")));
				}
				else if (MediaLibraryUI.contextMenuSongs[position].contains("Share")){
					Intent iShare = new Intent(Intent.ACTION_SEND);
			    	// The share stream is a file URI built from the row's _data path.
			    	Uri uri = Uri.parse("file:///" + owner.owner.loadSongsThread.owner.getStringFromColumn(cursor, "_data"));
			    	iShare.setType("audio/*");
			    	iShare.putExtra(Intent.EXTRA_STREAM, uri);
			    	owner.owner.loadSongsThread.owner.startActivity(Intent.createChooser(iShare, "Share this media file via"));
				}
				else if (MediaLibraryUI.contextMenuSongs[position].contains("Delete")){					
					// Here songsView is not null-checked, so a null value throws and ends in the
					// general catch, which still dismisses the menu.
					if (MediaLibraryUI.songsView.equalsIgnoreCase("Playlist")){
						
						try{
							Dialog delPlaylistDialog = MediaUtils.createConfirmDialog(owner.owner.loadSongsThread.owner.getStringFromColumn(cursor, "title"), "You are about to remove this playlist item, would you like to continue?", MediaLibraryUI.globalContext);
							// Buttons are found by name in the add-on resource package, so the
							// confirm layout must define btnOK, btnCancel and dialogParent.
							Button btnOK =  (Button) delPlaylistDialog.findViewById(AddOn_Manager_Service.resourceContext.getResources().getIdentifier("btnOK", "id", AddOn_Manager_Service.resourcePackageName));
							Button btnCancel =  (Button) delPlaylistDialog.findViewById(AddOn_Manager_Service.resourceContext.getResources().getIdentifier("btnCancel", "id", AddOn_Manager_Service.resourcePackageName));
							btnOK.setText("Yes");
							btnCancel.setText("No");
							// Yes passes this.position so the refreshed playlist can scroll back
							// near the removed entry; No only closes the dialog.
							btnOK.setOnClickListener(new RemoveFromPlaylistClickListener(this, cursor, delPlaylistDialog, this.position));
							btnCancel.setOnClickListener(new DialogDismissClickListener(this, delPlaylistDialog));
							delPlaylistDialog.show();
							// Bind the animation to the dialog body (LinearLayout)
						    LinearLayout dialogView = (LinearLayout) delPlaylistDialog
						            .findViewById(AddOn_Manager_Service.resourceContext.getResources().getIdentifier("dialogParent", "id", AddOn_Manager_Service.resourcePackageName));
						    Animation contextAnim = AnimationUtils.loadAnimation(BoomService.globalContext, R.anim.contextmenu_anim);
						    dialogView.startAnimation(contextAnim);
						}catch(Exception exc){
							exc.printStackTrace();
						}	
					}
					else{
						// Outside playlist view the confirmation warns of a permanent delete, and
						// Yes starts the background delete of the file.
						Dialog delDialog = MediaUtils.createConfirmDialog(owner.owner.loadSongsThread.owner.getStringFromColumn(cursor, "title"), "This audio file will be permanently deleted!", MediaLibraryUI.globalContext);
						Button btnOK =  (Button) delDialog.findViewById(AddOn_Manager_Service.resourceContext.getResources().getIdentifier("btnOK", "id", AddOn_Manager_Service.resourcePackageName));
						Button btnCancel =  (Button) delDialog.findViewById(AddOn_Manager_Service.resourceContext.getResources().getIdentifier("btnCancel", "id", AddOn_Manager_Service.resourcePackageName));
						btnOK.setText("Yes");
						btnCancel.setText("No");
						btnOK.setOnClickListener(new DeleteAudioClickListener(this, cursor, delDialog));
						btnCancel.setOnClickListener(new DialogCancelClickListener(this, delDialog));
						delDialog.show();
						// Bind the animation to the dialog body (LinearLayout)
					    LinearLayout dialogView = (LinearLayout) delDialog
					            .findViewById(AddOn_Manager_Service.resourceContext.getResources().getIdentifier("dialogParent", "id", AddOn_Manager_Service.resourcePackageName));
					    Animation contextAnim = AnimationUtils.loadAnimation(BoomService.globalContext, R.anim.contextmenu_anim);
					    dialogView.startAnimation(contextAnim);
					}	
				}

		}
		catch(NumberFormatException exc){
			exc.printStackTrace();
		}
		catch(Exception e){
			e.printStackTrace();
		}finally{
			// Runs after every branch, including failures; a dismiss error is ignored. A confirm
			// dialog opened by Delete is separate and stays open.
			try{
			dialog.dismiss();
			}catch(Exception exc){
				
			}
		}
	}
}
