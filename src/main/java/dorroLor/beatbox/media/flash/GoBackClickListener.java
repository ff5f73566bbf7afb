/*
 * Click handler for the back button on a song list: it reloads the artist list, passing the
 * position saved under GetArtists_list_position, or 0 when that preference is absent.
 */
package dorroLor.beatbox.media.flash;

import android.view.View;

class GoBackClickListener implements View.OnClickListener
{
	final SongListUpdater songListUpdater;

	GoBackClickListener(SongListUpdater eSongListUpdater)
	{
		songListUpdater = eSongListUpdater;
	}

	public void onClick(View v) 
	{
		try
    	{
    		//Get all of the artists
    		songListUpdater.songQueryTask.libraryUI.GetArtists("",MediaLibraryUI.uiStatePrefs.getInt("GetArtists_list_position", 0));
    	}catch(Exception ex)
    	{
    		ex.printStackTrace();
    	}
	}
}
