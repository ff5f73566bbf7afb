/*
 * Handler-posted step that shows the album cursor AlbumLoaderThread2 just loaded. It records the
 * view state, resets the list views, marks Albums as the selected tab, and then either binds the
 * cursor to the album list with its tap, long-press and scroll listeners or, for an empty result,
 * shows the empty message with every list hidden. Listeners receive this object and reach the
 * activity through loader.
 */
package dorroLor.beatbox.media.flash;

import android.widget.ListView;
import android.widget.TextView;

import com.google.ads.AdRequest;

class AlbumListUpdater implements Runnable {
	final AlbumLoaderThread2 loader, owner; // read under both names
	private final String artistId;
	private final int position;
	AlbumListUpdater(final AlbumLoaderThread2 pLoader, final String pArtistId, final int pPosition) {
		loader = owner = pLoader;
		artistId = pArtistId;
		position = pPosition;
	}

	@Override
	public void run() {
		try {
			// Saves the view as "GetAlbums" with the artist id as its only argument and position
			// 0.
			String[] saveObjectArtists = { artistId };
			loader.activity.saveActivityState(false, "GetAlbums",
					saveObjectArtists, 0);
			loader.activity.listViewCleanUps();
			// An ad is requested only when the activity has an ad view.
			if (loader.activity.adView != null)
				loader.activity.adView.loadAd(new AdRequest());
			loader.activity.configureAlbumListChildView();
			loader.activity.txtActionBarTitle.setText("All Albums");
			loader.activity.txtEmpty.setText("No albums are currently available.");
			// Each tab button is null-checked on its own, so a layout lacking any of them is
			// handled.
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
			// albumCursor was set by the loader before posting this; if the query gave null,
			// getCount throws and the catch leaves the screen half updated.
			if (loader.activity.albumCursor.getCount() > 0) {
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
				// The adapter wraps the activity's cursor; the click listeners read the cursor
				// back from the adapter.
				MediaLibraryAdapter albumsAdapter = new MediaLibraryAdapter(
						loader.activity, MediaLibraryUI.globalContext, loader.activity.albumCursor);
				if (loader.activity.lstAlbums != null)
					loader.activity.lstAlbums.setAdapter(albumsAdapter);
				loader.activity.registerForContextMenu(loader.activity.lstAlbums);
				// Restores the scroll row passed in from the loader.
				loader.activity.lstAlbums.setSelection(position);
				loader.activity.lstAlbums.setFastScrollEnabled(true);
				// Taps open the tapped album's songs through AlbumItemClickListener.
				loader.activity.lstAlbums.setOnItemClickListener(new AlbumItemClickListener(this));
				loader.activity.lstAlbums.setOnItemLongClickListener(new AlbumLongClickListener2(this));
				loader.activity.lstAlbums.setOnScrollListener(new ListScrollStateListener(this));
			} else {
				// No albums: only the empty message is visible.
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
