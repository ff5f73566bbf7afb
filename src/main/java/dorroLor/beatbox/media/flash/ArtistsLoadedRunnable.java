/*
 * Builds the All Artists view from the cursor that LoadArtistsThread queried, and runs on whatever
 * thread MediaLibraryUI.mHandler serves. It records GetArtists with its filter as the current view
 * and retitles the screen. It marks only the Artists toolbar button as selected, hides Search and
 * Go Back, and rewires the Songs and Albums buttons to artist-specific listeners. A non-empty
 * cursor is shown in the artist list with click, long-click and scroll listeners; an empty or null
 * cursor shows the empty-state text instead.
 */
package dorroLor.beatbox.media.flash;

import android.database.Cursor;
import android.view.View;

import com.google.ads.AdRequest;

class ArtistsLoadedRunnable implements Runnable {
    /**
     * Holds every row of the MediaStore artist table, sorted by name. The adapter and the click,
     * long-click and context-menu listeners all read this same cursor through the list's adapter.
     */
    private final Cursor cursor;
    private final String filter;
    /**
     * List row to scroll to once the adapter is set. For example, a value saved by
     * ArtistScrollListener reopens the list where it was left.
     */
    private final int position;
    final LoadArtistsThread parent;

    ArtistsLoadedRunnable(LoadArtistsThread loadArtistsThread, String filter0, Cursor cursor0, int position0) {
        parent = loadArtistsThread;
        filter = filter0;
        cursor = cursor0;
        position = position0;
    }

    @Override
    public void run() {
        try {
            String[] arguments = new String[]{filter};
            // The filter is stored as the view's only argument, with position 0;
            // ArtistScrollListener later saves the scroll position for the same view name.
            parent.library.saveActivityState(false, "GetArtists", arguments, 0);
            parent.library.listViewCleanUps();
            parent.library.txtActionBarTitle.setText("All Artists");
            parent.library.txtEmpty.setText("No artists are currently available.");
            if (parent.library.adView != null) {
                // An ad is requested only when the screen has an ad view.
                parent.library.adView.loadAd(new AdRequest());
            }
            if (parent.library.btnSongs != null) parent.library.btnSongs.setSelected(false);
            if (parent.library.btnAlbums != null) parent.library.btnAlbums.setSelected(false);
            if (parent.library.btnFolders != null) parent.library.btnFolders.setSelected(false);
            if (parent.library.btnSearch != null) parent.library.btnSearch.setSelected(false);
            if (parent.library.btnArtists != null) parent.library.btnArtists.setSelected(true);
            if (parent.library.btnPlaylists != null) parent.library.btnPlaylists.setSelected(false);
            if (parent.library.btnGenres != null) parent.library.btnGenres.setSelected(false);
            if (parent.library.btnGoBack != null) parent.library.btnGoBack.setSelected(false);

            parent.library.btnSongs.setVisibility(View.VISIBLE);
            parent.library.btnAlbums.setVisibility(View.VISIBLE);
            parent.library.btnFolders.setVisibility(View.VISIBLE);
            parent.library.btnSearch.setVisibility(View.GONE);
            parent.library.btnArtists.setVisibility(View.VISIBLE);
            parent.library.btnPlaylists.setVisibility(View.VISIBLE);
            parent.library.btnGenres.setVisibility(View.VISIBLE);
            parent.library.btnGoBack.setVisibility(View.GONE);

            // Old listeners are cleared first, then the Songs and Albums buttons get listeners
            // that go through this runnable to reach the library.
            parent.library.btnGoBack.setOnClickListener(null);
            parent.library.btnSongs.setOnClickListener(null);
            parent.library.btnAlbums.setOnClickListener(null);
            parent.library.btnSongs.setOnClickListener(new ArtistSongsClickListener(this));
            parent.library.btnAlbums.setOnClickListener(new ArtistAlbumsClickListener(this));

            if (parent.library.lstArtists != null) parent.library.lstArtists.setFastScrollEnabled(true);
            // A null cursor (failed query) and a zero-row cursor both take the empty branch below.
            if ((cursor != null) && (cursor.getCount() > 0)) {
                if (parent.library.lstArtists != null) parent.library.lstArtists.setVisibility(View.VISIBLE);
                parent.library.txtEmpty.setVisibility(View.GONE);
                if (parent.library.lstSongs != null) parent.library.lstSongs.setVisibility(View.GONE);
                if (parent.library.lstPlaylists != null) parent.library.lstPlaylists.setVisibility(View.GONE);
                if (parent.library.lstGenres != null) parent.library.lstGenres.setVisibility(View.GONE);
                if (parent.library.lstAlbums != null) parent.library.lstAlbums.setVisibility(View.GONE);
                // The adapter wraps this cursor directly, so the listeners that call
                // getAdapter().getCursor() see the same rows in the same order.
                ArtistCursorAdapter adapter = new ArtistCursorAdapter(parent.library,
                        MediaLibraryUI.globalContext, cursor);
                if (parent.library.lstArtists != null) {
                    parent.library.lstArtists.setAdapter(adapter);
                }
                parent.library.lstArtists.setOnItemLongClickListener(new ArtistLongClickListener(this));
                // setSelection runs after setAdapter, so the saved row index can be applied to a
                // populated list.
                parent.library.lstArtists.setSelection(position);
                parent.library.lstArtists.setOnItemClickListener(new ArtistItemClickListener(this));
                parent.library.lstArtists.setOnScrollListener(new ArtistScrollListener(this));
            } else {
                parent.library.txtEmpty.setVisibility(View.VISIBLE);
                if (parent.library.lstArtists != null) parent.library.lstArtists.setVisibility(View.GONE);
                if (parent.library.lstSongs != null) parent.library.lstSongs.setVisibility(View.GONE);
                if (parent.library.lstPlaylists != null) parent.library.lstPlaylists.setVisibility(View.GONE);
                if (parent.library.lstGenres != null) parent.library.lstGenres.setVisibility(View.GONE);
                if (parent.library.lstAlbums != null) parent.library.lstAlbums.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
