/*
 * Handler-posted step that shows one artist's albums from activity.albumCursor. It saves the view
 * as "GetAlbumsForArtist", the key AlbumScrollListener later updates with the scroll row, resets
 * the tabs, and on a non-empty cursor titles the bar with a shortened artist name, shows only the
 * Songs, Albums and Go Back buttons, rewires them, and binds the cursor with tap, long-press and
 * scroll listeners. An empty cursor leaves only the empty message visible.
 */
package dorroLor.beatbox.media.flash;

import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.ads.AdRequest;

class ArtistAlbumsUpdater implements Runnable {
	final AlbumLoaderThread loader;
	private final String artist;
	private final int position;

	ArtistAlbumsUpdater(final AlbumLoaderThread pLoader, final String pArtist, final int pPosition) {
		loader = pLoader;
		artist = pArtist;
		position = pPosition;
	}

	@Override
	public void run() {
		try {
			// The artist name is saved as the view's only argument, with position 0.
			String[] saveObjectAlbums = { artist };
			loader.activity.saveActivityState(false, "GetAlbumsForArtist",
					saveObjectAlbums, 0);
			loader.activity.listViewCleanUps();
			if (loader.activity.adView != null)
				loader.activity.adView.loadAd(new AdRequest());
			loader.activity.configureAlbumListChildView();
			loader.activity.txtActionBarTitle.setText("All Albums");
			loader.activity.txtEmpty.setText("No albums are currently available.");
			if (loader.activity.btnSongs != null)
				loader.activity.btnSongs.setSelected(false);
			if (loader.activity.btnAlbums != null)
				loader.activity.btnAlbums.setSelected(true);
			if (loader.activity.btnFolders != null)
				loader.activity.btnFolders.setSelected(false);
			if (loader.activity.btnSearch != null)
				loader.activity.btnSearch.setSelected(false);
			if (loader.activity.btnArtists != null)
				loader.activity.btnArtists.setSelected(false);
			if (loader.activity.btnPlaylists != null)
				loader.activity.btnPlaylists.setSelected(false);
			if (loader.activity.btnGenres != null)
				loader.activity.btnGenres.setSelected(false);
			if (loader.activity.btnGoBack != null)
				loader.activity.btnGoBack.setSelected(false);
			if (loader.activity.albumCursor.getCount() > 0) {
				// The title is taken from the first album row's artist column.
				loader.activity.albumCursor.moveToFirst();
				String artTitle;
				// Title rules: "<unknown>" becomes "Artist"; a name over 6 characters has newlines
				// removed and is cut to 6 plus "...", so "Radiohead" gives "Radioh..."; shorter
				// names are kept whole.
				if (loader.activity.getStringFromColumn(loader.activity.albumCursor, "artist").equalsIgnoreCase(
						"<unknown>"))
					artTitle = "Artist";
				else if (loader.activity.getStringFromColumn(loader.activity.albumCursor, "artist").length() > 6)
					artTitle = loader.activity.getStringFromColumn(loader.activity.albumCursor, "artist")
							.replaceAll("\n", "").substring(0, 6)
							+ "...";
				else {
					artTitle =  loader.activity.getStringFromColumn(loader.activity.albumCursor, "artist");
					if(artTitle.length()>6){
						artTitle = artTitle.substring(0, 6)+"...";
					}
				}
				// properCase is applied after shortening, so it sees the cut text.
				loader.activity.txtActionBarTitle.setText("Albums by " + MediaLibraryUI.properCase(artTitle));
				if (loader.activity.lstAlbums != null)
					loader.activity.lstAlbums.setVisibility(ListView.VISIBLE);
				loader.activity.txtEmpty.setVisibility(TextView.GONE);
				if (loader.activity.lstArtists != null)
					loader.activity.lstArtists.setVisibility(ListView.GONE);
				if (loader.activity.lstSongs != null)
					loader.activity.lstSongs.setVisibility(ListView.GONE);
				if (loader.activity.lstPlaylists != null)
					loader.activity.lstPlaylists.setVisibility(ListView.GONE);
				if (loader.activity.lstGenres != null)
					loader.activity.lstGenres.setVisibility(ListView.GONE);
				// This view shows only Songs, Albums and Go Back; the other tabs are hidden.
				loader.activity.btnSongs.setVisibility(Button.VISIBLE);
				loader.activity.btnAlbums.setVisibility(Button.VISIBLE);
				loader.activity.btnFolders.setVisibility(Button.GONE);
				loader.activity.btnSearch.setVisibility(Button.GONE);
				loader.activity.btnArtists.setVisibility(Button.GONE);
				loader.activity.btnPlaylists.setVisibility(Button.GONE);
				loader.activity.btnGenres.setVisibility(Button.GONE);
				loader.activity.btnGoBack.setVisibility(Button.VISIBLE);
				// Old handlers are cleared first; Albums is left without one, while Songs and Go
				// Back get handlers tied to this artist.
				loader.activity.btnGoBack.setOnClickListener(null);
				loader.activity.btnSongs.setOnClickListener(null);
				loader.activity.btnAlbums.setOnClickListener(null);
				// Songs lists every song by this artist, looked up by name.
				loader.activity.btnSongs
						.setOnClickListener(new ArtistSongsClickListener2(this, artist));
				// Go Back returns to the artist list at its saved position.
				loader.activity.btnGoBack.setOnClickListener(new GoBackClickListener2(this));
				MediaLibraryAdapter albumsAdapter = new MediaLibraryAdapter(loader.activity, MediaLibraryUI.globalContext,
						loader.activity.albumCursor);
				if (loader.activity.lstAlbums != null)
					loader.activity.lstAlbums.setAdapter(albumsAdapter);
				loader.activity.registerForContextMenu(loader.activity.lstAlbums);
				// Restores the scroll row this updater was created with.
				loader.activity.lstAlbums.setSelection(position);
				// Tap opens the album's songs, long press its context menu; the scroll listener
				// saves the visible row on idle.
				loader.activity.lstAlbums.setOnItemClickListener(new AlbumClickListener(this));
				loader.activity.lstAlbums
						.setOnItemLongClickListener(new AlbumLongClickListener(this));
				loader.activity.lstAlbums.setOnScrollListener(new AlbumScrollListener(this));
			} else {
				// No albums: the empty message shows and every list, albums included, is hidden;
				// the title keeps "All Albums".
				loader.activity.txtEmpty.setVisibility(TextView.VISIBLE);
				if (loader.activity.lstArtists != null)
					loader.activity.lstArtists.setVisibility(ListView.GONE);
				if (loader.activity.lstSongs != null)
					loader.activity.lstSongs.setVisibility(ListView.GONE);
				if (loader.activity.lstPlaylists != null)
					loader.activity.lstPlaylists.setVisibility(ListView.GONE);
				if (loader.activity.lstGenres != null)
					loader.activity.lstGenres.setVisibility(ListView.GONE);
				if (loader.activity.lstAlbums != null)
					loader.activity.lstAlbums.setVisibility(ListView.GONE);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
