/*
 * Runs on the UI thread after SongQueryTask has stored a song cursor on the library screen, and
 * turns that cursor into the visible song list. The first block saves the view state, selects only
 * the Songs toolbar button, sets a title by list type and shows a tip. The second block chooses
 * between the empty message and the list, retitles from the first row's artist, rewires the Albums
 * and Go Back buttons and installs the adapter and listeners. Each block has its own try, so a
 * failure in the first still lets the list be filled.
 */
package dorroLor.beatbox.media.flash;

import android.provider.MediaStore.Audio.Media;
import android.view.View;
import android.widget.ListView;

import com.google.ads.AdRequest;

/**
 * Holds the arguments SongQueryTask queried with, so the saved state and the listeners created
 * here refer to the same list.
 */
class SongListUpdater implements Runnable
{
	final SongQueryTask songQueryTask;
	private final String listType;
	private final String artistId;
	private final String albumKey;
	private final String playlistId;
	private final String genreId;
	/**
	 * Row to scroll to once the adapter is set.
	 */
	private final int position;

	/**
	 * Takes albumKey before artistId, the reverse of SongQueryTask's constructor; SongQueryTask
	 * passes them in this order.
	 */
	SongListUpdater(SongQueryTask eSongQueryTask,String eListType,String eAlbumKey,String eArtistId,String ePlaylistId,String eGenreId,int position)
	{
		songQueryTask = eSongQueryTask;
		listType = eListType;
		artistId = eArtistId;
		albumKey = eAlbumKey;
		playlistId = ePlaylistId;
		genreId = eGenreId;
		this.position = position;
	}

	public void run() 
	{
		try
		{
			//Save the action
			String[] vals = {listType, albumKey, artistId, playlistId, genreId};
			// The values are stored in the order listType, albumKey, artistId, playlistId, genreId
			// under GetSongsForArtist, and 0 is passed here rather than the position field.
			songQueryTask.libraryUI.saveActivityState(false, "GetSongsForArtist", vals,0);
			songQueryTask.libraryUI.listViewCleanUps();

			// A new ad request is made on each list change when an ad view exists.
			if(songQueryTask.libraryUI.adView != null){songQueryTask.libraryUI.adView.loadAd(new AdRequest());}
			// Every toolbar button except Songs is deselected; each one is null-checked, so a
			// missing button is skipped.
			if(songQueryTask.libraryUI.btnSongs != null) {songQueryTask.libraryUI.btnSongs.setSelected(true);};
			if(songQueryTask.libraryUI.btnAlbums != null) {songQueryTask.libraryUI.btnAlbums.setSelected(false);};
			if(songQueryTask.libraryUI.btnFolders != null) {songQueryTask.libraryUI.btnFolders.setSelected(false);};
			if(songQueryTask.libraryUI.btnSearch != null) {songQueryTask.libraryUI.btnSearch.setSelected(false);};
			if(songQueryTask.libraryUI.btnArtists != null) {songQueryTask.libraryUI.btnArtists.setSelected(false);};
			if(songQueryTask.libraryUI.btnPlaylists != null) {songQueryTask.libraryUI.btnPlaylists.setSelected(false);};
			if(songQueryTask.libraryUI.btnGenres != null) {songQueryTask.libraryUI.btnGenres.setSelected(false);};
			if(songQueryTask.libraryUI.btnGoBack != null) {songQueryTask.libraryUI.btnGoBack.setSelected(false);};

			// Provisional title by list type; when the cursor has rows it is replaced further
			// down.
			if(listType.equalsIgnoreCase("Album"))
			{
				songQueryTask.libraryUI.txtActionBarTitle.setText("Album Songs");
				// Clears the shared album art when an album's songs are shown.
				MediaLibraryUI.currentAlbumArt = null;
			}else if(listType.equalsIgnoreCase("Artist"))
			{
				songQueryTask.libraryUI.txtActionBarTitle.setText("Songs");
			} else {
				songQueryTask.libraryUI.txtActionBarTitle.setText("All Songs");
			}

			songQueryTask.libraryUI.txtEmpty.setText("No songs are currently available.");

			//Configure the corresponding view
			songQueryTask.libraryUI.configureSongListChildView(listType);

			//Update the library's horizontal scroll view
			songQueryTask.libraryUI.hScrollView_ToolBar.scrollTo(MediaLibraryUI.ScrollX + 60, MediaLibraryUI.ScrollY);

			//Find the songs list view
			songQueryTask.libraryUI.lstSongs = (ListView)songQueryTask.libraryUI.findViewById(AddOn_Manager_Service.appContext.getResources().getIdentifier("lstSongs","id",AddOn_Manager_Service.packageName));
			songQueryTask.libraryUI.lstSongs.setFastScrollEnabled(true);

			//Check to see if the user is viewing a playlist.  if so, tell them about the drag & drop capabilities
			if(listType.equalsIgnoreCase("Playlist"))
			{
				// The two tips use different preference keys, hide_playlist_tips and
				// hide_lists_tips, which are passed to showTip along with the message.
				MediaUtils.showTip("You can rearrange playlist items by holding the album art and dragging it up or down.","hide_playlist_tips", MediaLibraryUI.globalContext, AddOn_Manager_Service.preferences);
			}
			else
			{
				//Show some tips to the user about changing list style
				MediaUtils.showTip("You can switch between list styles by going to 'Settings' and enabling or disabling 'simple lists'.","hide_lists_tips", MediaLibraryUI.globalContext, AddOn_Manager_Service.preferences);
			}
		}catch(Exception ex)
		{
			ex.printStackTrace();
		}

		// Runs even if the setup block threw. A null cursor shows only the empty message and hides
		// each list view that exists.
		try
		{
			//Populate the list view with songs.  Check to see if there is a cursor value.  If not, hide the list views...
			if(songQueryTask.libraryUI.songCursor == null)
			{
				songQueryTask.libraryUI.txtEmpty.setVisibility(View.VISIBLE);
				if(songQueryTask.libraryUI.lstArtists != null) songQueryTask.libraryUI.lstArtists.setVisibility(View.GONE);
				if(songQueryTask.libraryUI.lstSongs != null) songQueryTask.libraryUI.lstSongs.setVisibility(View.GONE);
				if(songQueryTask.libraryUI.lstPlaylists != null) songQueryTask.libraryUI.lstPlaylists.setVisibility(View.GONE);
				if(songQueryTask.libraryUI.lstGenres != null) songQueryTask.libraryUI.lstGenres.setVisibility(View.GONE);
				if(songQueryTask.libraryUI.lstAlbums != null) songQueryTask.libraryUI.lstAlbums.setVisibility(View.GONE);
			}else
			{
				//Check to see if the count is greater than 0
				if(songQueryTask.libraryUI.songCursor.getCount() > 0)
				{
					//Load the artist name from the cursor
					try
					{
						// moveToFirst is needed before columns are read; the first row's artist
						// becomes the title Songs by that artist, replacing the provisional title
						// for every list type that has rows, Album included.
						songQueryTask.libraryUI.songCursor.moveToFirst();
						String artistName =  "";
						if(songQueryTask.libraryUI.getStringFromColumn(songQueryTask.libraryUI.songCursor,Media.ARTIST).equalsIgnoreCase("<unknown>"))
						{
							artistName = "Artist";
						}else if(songQueryTask.libraryUI.getStringFromColumn(songQueryTask.libraryUI.songCursor,Media.ARTIST).length() > 6)
						{
							// Names longer than six characters lose their line breaks and are cut
							// to six, e.g. radiohead becomes radioh... before properCase.
							artistName = songQueryTask.libraryUI.getStringFromColumn(songQueryTask.libraryUI.songCursor,Media.ARTIST);
							artistName = artistName.replaceAll("\n", "");
							artistName = artistName.substring(0, 6)+ "...";
						} else
						{
							artistName = songQueryTask.libraryUI.getStringFromColumn(songQueryTask.libraryUI.songCursor,Media.ARTIST);
							if(artistName.length() > 6)
							{
								artistName = artistName.substring(0, 6) + "...";
							}
						}

						//Update the action bar title
						songQueryTask.libraryUI.txtActionBarTitle.setText("Songs by " + MediaLibraryUI.properCase(artistName));

						//Get the artist id
						String tempName = artistId;

						// In this view only the song list and the Songs, Albums and Go Back
						// buttons stay visible.
						songQueryTask.libraryUI.txtEmpty.setVisibility(View.GONE);
						if(songQueryTask.libraryUI.lstArtists != null) songQueryTask.libraryUI.lstArtists.setVisibility(View.GONE);
						if(songQueryTask.libraryUI.lstSongs != null) songQueryTask.libraryUI.lstSongs.setVisibility(View.VISIBLE);
						if(songQueryTask.libraryUI.lstPlaylists != null) songQueryTask.libraryUI.lstPlaylists.setVisibility(View.GONE);
						if(songQueryTask.libraryUI.lstGenres != null) songQueryTask.libraryUI.lstGenres.setVisibility(View.GONE);
						if(songQueryTask.libraryUI.lstAlbums != null) songQueryTask.libraryUI.lstAlbums.setVisibility(View.GONE);
						songQueryTask.libraryUI.btnSongs.setVisibility(View.VISIBLE);
						songQueryTask.libraryUI.btnAlbums.setVisibility(View.VISIBLE);
						songQueryTask.libraryUI.btnFolders.setVisibility(View.GONE);
						songQueryTask.libraryUI.btnSearch.setVisibility(View.GONE);
						songQueryTask.libraryUI.btnArtists.setVisibility(View.GONE);
						songQueryTask.libraryUI.btnPlaylists.setVisibility(View.GONE);
						songQueryTask.libraryUI.btnGenres.setVisibility(View.GONE);
						songQueryTask.libraryUI.btnGoBack.setVisibility(View.VISIBLE);
						// Old listeners are removed before new ones are set; Albums gets the
						// artist id held in tempName, and Go Back reloads the artist list.
						songQueryTask.libraryUI.btnGoBack.setOnClickListener(null);
						songQueryTask.libraryUI.btnSongs.setOnClickListener(null);
						songQueryTask.libraryUI.btnAlbums.setOnClickListener(null);
						songQueryTask.libraryUI.btnAlbums.setOnClickListener(new ArtistAlbumsClickListener2(this,tempName));
						songQueryTask.libraryUI.btnGoBack.setOnClickListener(new GoBackClickListener(this));

					}catch(Exception ex)
					{
						ex.printStackTrace();
					}

					//Configure the list view
					if(listType != null && listType.equalsIgnoreCase("Album"))
					{
						//Assign the adapter for the list view
						SongListAdapter3 adapter = new SongListAdapter3(songQueryTask.libraryUI,MediaLibraryUI.globalContext.getApplicationContext(),songQueryTask.libraryUI.songCursor);
						// Album lists get SongItemClickListener and SongItemLongClickListener and
						// no scroll listener.
						songQueryTask.libraryUI.lstSongs.setAdapter(adapter);
						songQueryTask.libraryUI.registerForContextMenu(songQueryTask.libraryUI.lstSongs);
						// registerForContextMenu ties the list to the screen's context menu, and
						// setSelection scrolls to the requested row.
						songQueryTask.libraryUI.lstSongs.setSelection(position);
						songQueryTask.libraryUI.lstSongs.setOnItemClickListener(new SongItemClickListener(this));
						songQueryTask.libraryUI.lstSongs.setOnItemLongClickListener(new SongItemLongClickListener(this));
					}else
					{
						// Every other list type gets the 2 variants of the listeners plus
						// SongListScrollListener.
						SongListAdapter3 adapter = new SongListAdapter3(songQueryTask.libraryUI,MediaLibraryUI.globalContext.getApplicationContext(),songQueryTask.libraryUI.songCursor);
						songQueryTask.libraryUI.lstSongs.setAdapter(adapter);
						songQueryTask.libraryUI.registerForContextMenu(songQueryTask.libraryUI.lstSongs);
						songQueryTask.libraryUI.lstSongs.setSelection(position);
						songQueryTask.libraryUI.lstSongs.setOnItemClickListener(new SongItemClickListener2(this));
						songQueryTask.libraryUI.lstSongs.setOnItemLongClickListener(new SongItemLongClickListener2(this));
						songQueryTask.libraryUI.lstSongs.setOnScrollListener(new SongListScrollListener(this));
					}
				}else
				{
					//Display the empty text view and hide the lists
					try
					{
						// Zero rows give the same hidden state as a null cursor.
						songQueryTask.libraryUI.txtEmpty.setVisibility(View.VISIBLE);
						if(songQueryTask.libraryUI.lstArtists != null) songQueryTask.libraryUI.lstArtists.setVisibility(View.GONE);
						if(songQueryTask.libraryUI.lstSongs != null) songQueryTask.libraryUI.lstSongs.setVisibility(View.GONE);
						if(songQueryTask.libraryUI.lstPlaylists != null) songQueryTask.libraryUI.lstPlaylists.setVisibility(View.GONE);
						if(songQueryTask.libraryUI.lstGenres != null) songQueryTask.libraryUI.lstGenres.setVisibility(View.GONE);
						if(songQueryTask.libraryUI.lstAlbums != null) songQueryTask.libraryUI.lstAlbums.setVisibility(View.GONE);
					}catch(Exception ex)
					{
						ex.printStackTrace();
					}
				}
			}

		}catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}


}
