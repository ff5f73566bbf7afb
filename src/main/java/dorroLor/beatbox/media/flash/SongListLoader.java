/*
 * Fills the activity with the cached videos list, running as a Runnable that a LoadCacheThread
 * builds with a cursor and a list position. The first stage saves the activity state under
 * GetYouTubeCachedPlaylist, resets the list views, marks the Songs tab selected and the other tabs
 * not, sets the titles, scrolls the toolbar and fetches lstSongs again. The second stage chooses
 * the visible view from the cursor: a null or empty cursor shows the empty text and hides every
 * list, while a cursor with rows gets a new SongListAdapter2 with click, long-click and scroll
 * listeners. The two stages have separate try blocks, so a failure in the first still lets the
 * list be filled.
 */
package dorroLor.beatbox.media.flash;

import android.database.Cursor;
import android.view.View;
import android.widget.ListView;

import com.google.ads.AdRequest;

/**
 * Shows the cached videos playlist in the song list.
 * 
 */
class SongListLoader implements Runnable
{
	/**
	 * Row selected once the adapter is set; also handed to SongItemLongClickListener3.
	 */
	private final int selectedPosition;

	private final Cursor cursor;
	/**
	 * Thread that built this loader; host.owner is the MediaLibraryUI activity, which every
	 * listener created here reaches through this field.
	 */
	final LoadCacheThread host;

	SongListLoader(final LoadCacheThread cacheThread, final Cursor c, final int pos)
	{
		host = cacheThread;

		cursor = c;
		selectedPosition = pos;
	}

	@Override
	public void run()
	{
		try
		{
			host.owner.saveActivityState(false, "GetYouTubeCachedPlaylist", null, 0);
			host.owner.listViewCleanUps();

			if (host.owner.adView != null)
				host.owner.adView.loadAd(new AdRequest());

			if (host.owner.btnSongs != null)
				host.owner.btnSongs.setSelected(true);

			if (host.owner.btnAlbums != null)
				host.owner.btnAlbums.setSelected(false);

			if (host.owner.btnFolders != null)
				host.owner.btnFolders.setSelected(false);

			if (host.owner.btnSearch != null)
				host.owner.btnSearch.setSelected(false);

			if (host.owner.btnArtists != null)
				host.owner.btnArtists.setSelected(false);

			if (host.owner.btnPlaylists != null)
				host.owner.btnPlaylists.setSelected(false);

			if (host.owner.btnGenres != null)
				host.owner.btnGenres.setSelected(false);

			if (host.owner.btnGoBack != null)
				host.owner.btnGoBack.setSelected(false);

			host.owner.txtActionBarTitle.setText("Cached Videos Playlist");
			host.owner.txtEmpty.setText("No media currently available.");
			host.owner.configureSongListChildView("");

			// The toolbar is scrolled 60 pixels past the stored ScrollX, e.g. a ScrollX of 100
			// gives 160.
			host.owner.hScrollView_ToolBar.scrollTo(MediaLibraryUI.ScrollX + 60, MediaLibraryUI.ScrollY);
			// lstSongs is fetched by resource name from the add-on package, and this fresh
			// reference is the one the adapter and listeners below attach to.
			host.owner.lstSongs = (ListView) host.owner.findViewById(AddOn_Manager_Service.addOnContext.getResources().getIdentifier(
					"lstSongs", "id", AddOn_Manager_Service.addOnPackageName));
			host.owner.lstSongs.setFastScrollEnabled(true);
			MediaUtils
					.showTip(
							"You can switch between list styles by going to 'Settings' and enabling or disabling 'simple lists'.",
							"hide_lists_tips", MediaLibraryUI.globalContext, AddOn_Manager_Service.preferences);
		}
		catch (final Exception e)
		{
			e.printStackTrace();
		}

		try
		{
			// A missing cursor is shown the same way as an empty one: the empty text appears and
			// every list is hidden.
			if (cursor == null)
			{
				host.owner.txtEmpty.setVisibility(View.VISIBLE);

				if (host.owner.lstArtists != null)
					host.owner.lstArtists.setVisibility(View.GONE);

				if (host.owner.lstSongs != null)
					host.owner.lstSongs.setVisibility(View.GONE);

				// Hide Playlists
				if (host.owner.lstPlaylists != null)
					host.owner.lstPlaylists.setVisibility(View.GONE);

				// Hide Genres
				if (host.owner.lstGenres != null)
					host.owner.lstGenres.setVisibility(View.GONE);

				// Hide Albums
				if (host.owner.lstAlbums != null)
					host.owner.lstAlbums.setVisibility(View.GONE);
			}
			else if (cursor.getCount() > 0)
			{
				try
				{
					host.owner.txtEmpty.setVisibility(View.GONE);

					if (host.owner.lstArtists != null)
						host.owner.lstArtists.setVisibility(View.GONE);

					if (host.owner.lstSongs != null)
						host.owner.lstSongs.setVisibility(View.VISIBLE);

					// Hide Playlists
					if (host.owner.lstPlaylists != null)
						host.owner.lstPlaylists.setVisibility(View.GONE);

					// Hide Genres
					if (host.owner.lstGenres != null)
						host.owner.lstGenres.setVisibility(View.GONE);

					// Hide Albums
					if (host.owner.lstAlbums != null)
						host.owner.lstAlbums.setVisibility(View.GONE);
				}
				catch (final Exception e)
				{
					e.printStackTrace();
				}

				final SongListAdapter2 adapter = new SongListAdapter2(host.owner,
						MediaLibraryUI.globalContext.getApplicationContext(), cursor);
				// The adapter is set outside the inner try, so an exception here ends the method
				// through the outer catch.
				host.owner.lstSongs.setAdapter(adapter);
				host.owner.registerForContextMenu(host.owner.lstSongs);

				host.owner.lstSongs.setSelection(selectedPosition);

				host.owner.lstSongs.setOnItemClickListener(new SongItemClickListener3(this));

				// The long-click listener receives selectedPosition rather than the pressed row
				// and passes it along to the delete path.
				host.owner.lstSongs.setOnItemLongClickListener(new SongItemLongClickListener3(this, selectedPosition));
				host.owner.lstSongs.setOnScrollListener(new SongListScrollListener3(this));
			}
			else
			{
				try
				{
					host.owner.txtEmpty.setVisibility(View.VISIBLE);

					if (host.owner.lstArtists != null)
						host.owner.lstArtists.setVisibility(View.GONE);

					if (host.owner.lstSongs != null)
						host.owner.lstSongs.setVisibility(View.GONE);

					// Hide Playlists
					if (host.owner.lstPlaylists != null)
						host.owner.lstPlaylists.setVisibility(View.GONE);

					// Hide Genres
					if (host.owner.lstGenres != null)
						host.owner.lstGenres.setVisibility(View.GONE);

					// Hide Albums
					if (host.owner.lstAlbums != null)
						host.owner.lstAlbums.setVisibility(View.GONE);
				}
				catch (final Exception e)
				{
					e.printStackTrace();
				}
			}
		}
		catch (final Exception e)
		{
			e.printStackTrace();
		}
	}
}
