/*
 * Handles taps on the action bar menu by matching each item's title against fixed substrings and
 * running the matching action. The actions open search, open a playlist name dialog whose buttons
 * are wired to CreatePlaylistListener and CancelPlaylistListener, play or shuffle every track,
 * stop a preview, or open the settings or help screens. Most actions go through static contexts on
 * MediaLibraryUI and BoomService rather than through the stored activity.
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

//Listener for all clicks on action menu
class ActionMenuClickListener implements MenuItem.OnMenuItemClickListener {

	/**
	 * The owning activity, reached through this field by CreatePlaylistListener to refresh its
	 * playlist list.
	 */
	final MediaLibraryUI activity;

	ActionMenuClickListener(MediaLibraryUI activity)
	{
		this.activity=activity;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) 
	{
		// The tests run in order and the first substring found in the title wins, so an item
		// matching none of them is ignored.
		if(item.getTitle().toString().contains("Search"))
		{
			try
			{
				((MediaLibraryUI)MediaLibraryUI.globalContext).onSearchRequested();
			}
			catch(Exception ex)
			{
				// A failure to start search is only printed and the click still counts as handled.
				ex.printStackTrace();
			}
		}
		else if(item.getTitle().toString().contains("New Playlist"))
		{
			Dialog dialog = MediaUtils.createInputDialog("Create a new playlist", "",MediaLibraryUI.globalContext);
			// The input and button views are looked up by resource name in the add-on resource
			// package rather than through generated ids.
			EditText input = (EditText)dialog.findViewById(AddOn_Manager_Service.resourceContext.getResources().getIdentifier("txtEnterText", "id",AddOn_Manager_Service.resourcePackage));
			Button yesButton = (Button)dialog.findViewById(AddOn_Manager_Service.resourceContext.getResources().getIdentifier("btnOK", "id",AddOn_Manager_Service.resourcePackage));
			Button noButton = (Button)dialog.findViewById(AddOn_Manager_Service.resourceContext.getResources().getIdentifier("btnCancel", "id",AddOn_Manager_Service.resourcePackage));
			input.setHint("Enter a playlist name.");
			yesButton.setText("Yes"); 
			noButton.setText("No");
			// Both button listeners get this listener, and the create listener also gets the input
			// field to read the typed name.
			yesButton.setOnClickListener(new CreatePlaylistListener(this, input, dialog));
			noButton.setOnClickListener(new CancelPlaylistListener(this, dialog));
			dialog.show();
			// The container is found and animated after show(), so the animation plays on the
			// dialog once it is on screen.
			LinearLayout container=(LinearLayout)dialog.findViewById(AddOn_Manager_Service.resourceContext.getResources().getIdentifier("dialogParent","id", AddOn_Manager_Service.resourcePackage));		
			Animation animation=AnimationUtils.loadAnimation(BoomService.globalContext, R.anim.contextmenu_anim);
			container.startAnimation(animation);
		}
		else if(item.getTitle().toString().contains("Play All"))
		{
			// Play All and Shuffle All differ only in the last argument to queryTracks, false here
			// and true for shuffle.
			Cursor cursor=MediaUtils.queryTracks(MediaLibraryUI.globalContext,"","","","","",false);
			cursor.moveToFirst();
			// After moveToFirst the cursor position is 0, so playback starts at the first returned
			// track.
			MediaUtils.playTracks(MediaLibraryUI.globalContext, cursor,cursor.getPosition(), false);
		}
		else if(item.getTitle().toString().contains("Shuffle All"))
		{
			Cursor cursor=MediaUtils.queryTracks(MediaLibraryUI.globalContext,"","","","","",true);
			cursor.moveToFirst();
			MediaUtils.playTracks(MediaLibraryUI.globalContext, cursor,cursor.getPosition(), false);
		}
		else if(item.getTitle().toString().contains("Stop Preview"))
		{
			MediaUtils.stopPreview();
		}
		else if(item.getTitle().toString().contains("Settings"))
		{
			Intent intent = new Intent(MediaLibraryUI.globalContext, Preferences.class);
			// With no BoomService context the settings screen is not opened and nothing else
			// happens.
			if(BoomService.globalContext!=null)
			{
				((BoomService)BoomService.globalContext).startActivity(intent, MediaLibraryUI.globalContext);	
			}
		}
		else if(item.getTitle().toString().contains("Help"))
		{
			Intent intent = new Intent(MediaLibraryUI.globalContext, Help.class);
			if(BoomService.globalContext!=null)
			{
				((BoomService)BoomService.globalContext).startActivity(intent, MediaLibraryUI.globalContext);	
			}
		}
		// Every item is reported as handled, whether or not a title matched.
		return true;
	}
}
