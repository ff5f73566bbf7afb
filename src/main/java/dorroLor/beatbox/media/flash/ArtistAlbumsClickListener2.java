/*
 * Click handler for the Albums button: it asks the library screen for an artist's albums from list
 * position 0, and prints any exception instead of throwing it.
 */
package dorroLor.beatbox.media.flash;

import android.view.View;

class ArtistAlbumsClickListener2 implements View.OnClickListener
{
	final SongListUpdater songListUpdater;
	private final String artistName;

	ArtistAlbumsClickListener2(SongListUpdater eSongListUpdater,String eArtistName)
	{
		songListUpdater = eSongListUpdater;
		// SongListUpdater passes its artistId here.
		artistName = eArtistName;
	}

	public void onClick(View v) 
	{
		try
		{
			//Get the albums for this artist
			songListUpdater.songQueryTask.libraryUI.GetAlbumsForArtist(artistName,0);
		}catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
}
