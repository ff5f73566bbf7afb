/*
 * Runs on the UI thread after LoadSongsThread has set activity.songCursor, and turns that cursor
 * into the visible song list. A first try block saves state, highlights the Songs tab, sets
 * titles, picks the plain or playlist list view and shows a tip. A second, separate try block then
 * chooses between the empty message and the list based on the cursor, and attaches a
 * SongListAdapter3 with click listeners. Because the blocks are separate, a failure during setup
 * still lets the visibility and adapter step run.
 */
package dorroLor.beatbox.media.flash;

import android.view.View;
import android.widget.ListView;

import com.commonsware.cwac.tlv.TouchListView;
import com.google.ads.AdRequest;

class SongsLoadedRunnable implements Runnable {
	final LoadSongsThread loadSongsThread;
	private final String listType;
	private final String artistId;
	private final String albumId;
	private final String playlistId;
	private final String genreId;
	/**
	 * This is the row the song list is scrolled to after its adapter is attached.
	 */
	private final int listPosition;

	SongsLoadedRunnable(LoadSongsThread loadSongsThread, String listType, String artistid,
			String albumid, String playlistid, String genreid, int pListPosition) {
		this.loadSongsThread = loadSongsThread;
		this.listType = listType;
		artistId = artistid;
		albumId = albumid;
		playlistId = playlistid;
		genreId = genreid;
		listPosition = pListPosition;
	}

	@Override
	public void run() {
		try {
			// The ids are saved under "GetSongs" in this order, with a position argument of 0.
			String[] params = { listType, artistId, albumId, playlistId,
					genreId };
			loadSongsThread.activity.saveActivityState(false, "GetSongs", params, 0);

			loadSongsThread.activity.listViewCleanUps();

			// A new ad request is made only when the ad view exists.
			if (loadSongsThread.activity.adView != null)
				loadSongsThread.activity.adView.loadAd(new AdRequest());

			// Songs becomes the selected tab and every other tab button is cleared; any button
			// that is null is skipped.
			if (loadSongsThread.activity.btnSongs != null)
				loadSongsThread.activity.btnSongs.setSelected(true);
			if (loadSongsThread.activity.btnAlbums != null)
				loadSongsThread.activity.btnAlbums.setSelected(false);
			if (loadSongsThread.activity.btnFolders != null)
				loadSongsThread.activity.btnFolders.setSelected(false);
			if (loadSongsThread.activity.btnSearch != null)
				loadSongsThread.activity.btnSearch.setSelected(false);
			if (loadSongsThread.activity.btnArtists != null)
				loadSongsThread.activity.btnArtists.setSelected(false);
			if (loadSongsThread.activity.btnPlaylists != null)
				loadSongsThread.activity.btnPlaylists.setSelected(false);
			if (loadSongsThread.activity.btnGenres != null)
				loadSongsThread.activity.btnGenres.setSelected(false);
			if (loadSongsThread.activity.btnGoBack != null)
				loadSongsThread.activity.btnGoBack.setSelected(false);

			// For album lists, the Albums button is rewired to go back to the album list; its
			// previous listener is cleared first.
			if (listType.equalsIgnoreCase("Album")) {
				loadSongsThread.activity.txtActionBarTitle.setText("Album Songs");
				MediaLibraryUI.currentAlbumArt = null;
				loadSongsThread.activity.btnAlbums.setOnClickListener(null);
				loadSongsThread.activity.btnAlbums
						.setOnClickListener(new BackToAlbumsClickListener(this));
			} else if (listType.equalsIgnoreCase("Playlist"))
				loadSongsThread.activity.txtActionBarTitle.setText("Playlist Songs");
			else
				loadSongsThread.activity.txtActionBarTitle.setText("All Songs");

			loadSongsThread.activity.txtEmpty.setText("No songs are currently available.");

			loadSongsThread.activity.configureSongListChildView(listType);
			// Scrolls the toolbar to 60 pixels right of the stored MediaLibraryUI.ScrollX, at
			// ScrollY.
			loadSongsThread.activity.hScrollView_ToolBar.scrollTo(
					MediaLibraryUI.ScrollX + 60, MediaLibraryUI.ScrollY);
			// Playlists use a draggable TouchListView whose id name is
			// MediaLibraryUI.currentPlayListViewID. The plain lstSongs view is hidden, lstSongs is
			// repointed to the TouchListView, and it gets a drop listener bound to playlistId plus
			// a remove listener.
			if (listType.equalsIgnoreCase("Playlist")) {
				ListView lstSplitView = (ListView) loadSongsThread.activity.findViewById(AddOn_Manager_Service.addOnContext
						.getResources().getIdentifier("lstSongs", "id", AddOn_Manager_Service.addOnPackageName));
				if (lstSplitView != null)
					lstSplitView.setVisibility(View.GONE);
				loadSongsThread.activity.lstSongs = (TouchListView) loadSongsThread.activity
						.findViewById(AddOn_Manager_Service.addOnContext.getResources().getIdentifier(
								MediaLibraryUI.currentPlayListViewID, "id",
								AddOn_Manager_Service.addOnPackageName));
				if (loadSongsThread.activity.lstSongs != null) {
					loadSongsThread.activity.lstSongs.setVisibility(View.VISIBLE);
				}
				((TouchListView) loadSongsThread.activity.lstSongs)
						.setDropListener(new PlaylistDropListener(this,
								playlistId));
				((TouchListView) loadSongsThread.activity.lstSongs)
						.setRemoveListener(new PlaylistRemoveListener(this));
			} else
				loadSongsThread.activity.lstSongs = (ListView) loadSongsThread.activity
						.findViewById(AddOn_Manager_Service.addOnContext.getResources().getIdentifier("lstSongs",
								"id", AddOn_Manager_Service.addOnPackageName));
			// Fast scroll applies to whichever list lstSongs now refers to.
			loadSongsThread.activity.lstSongs.setFastScrollEnabled(true);
			// Each tip is passed its own preference key, so the playlist tip and the list-style
			// tip are hidden independently.
			if (listType.equalsIgnoreCase("Playlist"))
				MediaUtils
						.showTip(
								"You can rearrange playlist items by holding the album art and dragging it up or down.",
								"hide_playlist_tips",
								MediaLibraryUI.globalContext, AddOn_Manager_Service.preferences);
			else
				MediaUtils
						.showTip(
								"You can switch between list styles by going to 'Settings' and enabling or disabling 'simple lists'.",
								"hide_lists_tips", MediaLibraryUI.globalContext, AddOn_Manager_Service.preferences);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// This block runs even if the setup above threw.
		try {
			// A null cursor shows the empty message and hides every list, including lstSongs.
			if (loadSongsThread.activity.songCursor == null) {
				loadSongsThread.activity.txtEmpty.setVisibility(View.VISIBLE);
				if (loadSongsThread.activity.lstArtists != null)
					loadSongsThread.activity.lstArtists.setVisibility(View.GONE);
				if (loadSongsThread.activity.lstSongs != null)
					loadSongsThread.activity.lstSongs.setVisibility(View.GONE);
				if (loadSongsThread.activity.lstPlaylists != null)
					loadSongsThread.activity.lstPlaylists.setVisibility(View.GONE);
				if (loadSongsThread.activity.lstGenres != null)
					loadSongsThread.activity.lstGenres.setVisibility(View.GONE);
				if (loadSongsThread.activity.lstAlbums != null)
					loadSongsThread.activity.lstAlbums.setVisibility(View.GONE);
			} else {
				// Only a positive row count shows the song list; a cursor with zero rows is
				// handled like a null one in the else branch below.
				if (loadSongsThread.activity.songCursor.getCount() > 0) {
					try {
						loadSongsThread.activity.txtEmpty.setVisibility(View.GONE);
						if (loadSongsThread.activity.lstArtists != null)
							loadSongsThread.activity.lstArtists
									.setVisibility(View.GONE);
						if (loadSongsThread.activity.lstSongs != null)
							loadSongsThread.activity.lstSongs.setVisibility(View.VISIBLE);
						if (loadSongsThread.activity.lstPlaylists != null)
							loadSongsThread.activity.lstPlaylists
									.setVisibility(View.GONE);
						if (loadSongsThread.activity.lstGenres != null)
							loadSongsThread.activity.lstGenres
									.setVisibility(View.GONE);
						if (loadSongsThread.activity.lstAlbums != null)
							loadSongsThread.activity.lstAlbums
									.setVisibility(View.GONE);
					} catch (Exception e) {
						e.printStackTrace();
					}

					// Album lists get only a plain item-click player. Every other type also gets
					// the long-click menu, which receives listPosition, and a scroll listener.
					if (listType != null
							&& listType.equalsIgnoreCase("Album")) {
						SongListAdapter3 adapter = new SongListAdapter3(
								loadSongsThread.activity,
								MediaLibraryUI.globalContext.getApplicationContext(),
								loadSongsThread.activity.songCursor);
						loadSongsThread.activity.lstSongs.setAdapter(adapter);

						loadSongsThread.activity.registerForContextMenu(loadSongsThread.activity.lstSongs);
						// setSelection comes after setAdapter so that listPosition refers to rows
						// the adapter already holds.
						loadSongsThread.activity.lstSongs.setSelection(listPosition);
						loadSongsThread.activity.lstSongs.setOnItemClickListener(new SongItemClickPlayer(this));
					} else {
						SongListAdapter3 adapter = new SongListAdapter3(
								loadSongsThread.activity,
								MediaLibraryUI.globalContext.getApplicationContext(),
								loadSongsThread.activity.songCursor);
						loadSongsThread.activity.lstSongs.setAdapter(adapter);
						loadSongsThread.activity.registerForContextMenu(loadSongsThread.activity.lstSongs);
						loadSongsThread.activity.lstSongs.setSelection(listPosition);
						loadSongsThread.activity.lstSongs.setOnItemClickListener(new SongItemClickPlayerAlt(this));
						loadSongsThread.activity.lstSongs.setOnItemLongClickListener(new SongItemLongClickMenu(this, listPosition));
						loadSongsThread.activity.lstSongs.setOnScrollListener(new SongListScrollListener2(this));
					}
				} else {
					try {
						loadSongsThread.activity.txtEmpty
								.setVisibility(View.VISIBLE);
						if (loadSongsThread.activity.lstArtists != null)
							loadSongsThread.activity.lstArtists
									.setVisibility(View.GONE);
						if (loadSongsThread.activity.lstSongs != null)
							loadSongsThread.activity.lstSongs.setVisibility(View.GONE);
						if (loadSongsThread.activity.lstPlaylists != null)
							loadSongsThread.activity.lstPlaylists
									.setVisibility(View.GONE);
						if (loadSongsThread.activity.lstGenres != null)
							loadSongsThread.activity.lstGenres
									.setVisibility(View.GONE);
						if (loadSongsThread.activity.lstAlbums != null)
							loadSongsThread.activity.lstAlbums
									.setVisibility(View.GONE);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
