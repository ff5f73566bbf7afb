/*
 * Redraws the owner screen as the items page of one playlist; because it touches views, it must
 * run on the UI thread. It closes any open progress dialog, saves this page's state, shows the
 * page counter and hides the other lists. It then rewires the paging, back and logo buttons with
 * listeners that keep this object as their parent. Last, it binds Main_YouTube.youTubeTracklist to
 * a new SongListAdapter, or shows the empty text when that list is null or empty.
 */
package dorroLor.beatbox.media.flash;

import android.view.View;

import com.google.ads.AdRequest;

class PlaylistItemsUiUpdater implements Runnable {

    /**
     * Every listener created here reaches the owner screen through this field.
     */
    final PlaylistLoaderThread youTubeScreen;
    private final String playlistId;
    private final String pageToken;
    private final boolean restore;

    PlaylistItemsUiUpdater(PlaylistLoaderThread youTubeScreen, String playlistId, String pageToken, boolean restore) {
        this.youTubeScreen = youTubeScreen;
        this.playlistId = playlistId;
        this.pageToken = pageToken;
        this.restore = restore;
    }

    public void run() {
        try {
            if (MediaLibraryUI.ScannerDialog != null) {
                if (MediaLibraryUI.ScannerDialog.isShowing()) {
                    MediaLibraryUI.ScannerDialog.dismiss();
                }
            }

            // Saved under the name "getYouTubePlaylistItems" with the tags in this order:
            // playlistId, pageToken, then "restore" and its value as text, for example {id, token,
            // "restore", "true"}.
            String[] mytags = {playlistId, pageToken, "restore", String.valueOf(restore)};

            youTubeScreen.owner.saveActivityState(false, "getYouTubePlaylistItems", mytags, 0);

            // Ad loading has its own catch, so a failure there does not stop the page from being
            // drawn.
            try {

                if (youTubeScreen.owner.adView != null) {
                    youTubeScreen.owner.adView.loadAd(new AdRequest());
                }

            } catch (Exception e) {
                e.printStackTrace();

            }

            // The float cast avoids integer division before rounding up. For example, 23 results
            // give 2.3 and so 3 pages, where int division would give 2. A total of 0 gives 0
            // pages, which is raised to 1 below so the label never reads "of 0".
            int totalPages = (int) Math.ceil((float) Main_YouTube.playlistsResponse.getPageInfo().getTotalResults() / 10);

            if (totalPages == 0) {
                totalPages = 1;
            }

            String tracking = "Page: " + Main_YouTube.pageNumTracker + " of " + totalPages;

            youTubeScreen.owner.txtActionBarTitle.setText("Videos");
            youTubeScreen.owner.txtActionBarInfo.setText(tracking);
            youTubeScreen.owner.txtEmpty.setText("No videos found in this playlist.");

            if (youTubeScreen.owner.lstYouTubeOptions != null) {
                youTubeScreen.owner.lstYouTubeOptions.setVisibility(View.GONE);
            }

            if (youTubeScreen.owner.lstArtists != null) {
                youTubeScreen.owner.lstArtists.setVisibility(View.GONE);
            }

            if (youTubeScreen.owner.lstYouTubeSongs != null) {
                youTubeScreen.owner.lstYouTubeSongs.setVisibility(View.VISIBLE);
            }

            if (youTubeScreen.owner.lstAlbums != null) {
                youTubeScreen.owner.lstAlbums.setVisibility(View.GONE);
            }

            if (youTubeScreen.owner.lstGenres != null) {
                youTubeScreen.owner.lstGenres.setVisibility(View.GONE);
            }

            // Listeners are cleared first so that no handler from a previous page survives if a
            // later step throws.
            youTubeScreen.owner.btnPagePrev.setOnClickListener(null);
            youTubeScreen.owner.btnPageNext.setOnClickListener(null);
            youTubeScreen.owner.btnGoBack.setOnClickListener(null);
            youTubeScreen.owner.btnGoBack.setText("Back");
            youTubeScreen.owner.btnPagePrev.setVisibility(View.VISIBLE);
            youTubeScreen.owner.btnPageNext.setVisibility(View.VISIBLE);
            youTubeScreen.owner.customActionBarLogo.setOnClickListener(null);

            if (restore) {
                youTubeScreen.owner.customActionBarLogo.setOnClickListener(new ReloadPlaylistsClick(this));
            } else {
                youTubeScreen.owner.customActionBarLogo.setOnClickListener(new ReturnToHubClick(this));
            }

            youTubeScreen.owner.btnPagePrev.setOnClickListener(new PreviousPageClick(this, playlistId));
            youTubeScreen.owner.btnPageNext.setOnClickListener(new NextPageClick(this, playlistId));
            youTubeScreen.owner.btnGoBack.setOnClickListener(new GoBackClick(this));

            // A null tracklist and an empty one both go to the empty branch. The song list is
            // hidden here only when there is nothing to show.
            if (Main_YouTube.youTubeTracklist != null && Main_YouTube.youTubeTracklist.size() > 0) {
                // prepare adapter
                SongListAdapter songAdapter = new SongListAdapter(youTubeScreen.owner, Main_YouTube.globalContext.getApplicationContext(), Main_YouTube.youTubeTracklist);
                youTubeScreen.owner.lstYouTubeSongs.setAdapter(songAdapter);
                youTubeScreen.owner.registerForContextMenu(youTubeScreen.owner.lstYouTubeSongs);
                // make context menu available
                youTubeScreen.owner.lstYouTubeSongs.setOnItemLongClickListener(new ContextMenuLongClick(this, songAdapter, playlistId));
                // create click for songs
                youTubeScreen.owner.lstYouTubeSongs.setOnItemClickListener(new PlaylistItemClick(this));
                // make sure this list is visible
                youTubeScreen.owner.lstYouTubeSongs.setVisibility(View.VISIBLE);
                // make sure friendly message is hidden
                youTubeScreen.owner.txtEmpty.setVisibility(View.GONE);

            } else {
                // no results
                youTubeScreen.owner.lstYouTubeSongs.setVisibility(View.GONE);
                // show the friendly message
                youTubeScreen.owner.txtEmpty.setVisibility(View.VISIBLE);
            }

        } catch (IllegalArgumentException e) {

            e.printStackTrace();

        } catch (Exception e) {

            e.printStackTrace();

        }
    }
}
