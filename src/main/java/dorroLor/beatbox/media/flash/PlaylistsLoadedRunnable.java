/*
 * Runs on the UI thread after PlaylistLoaderThread2 finishes and doubles as the listener for the
 * paging buttons, Back, the logo and the list, so one instance holds the page token it was built
 * for. run closes the shared progress dialog, records the screen state, sets the titles and shows
 * either the list or the empty text. A Prev or Next click moves pageNumTracker and asks
 * Main_YouTube for the neighbouring page.
 */
package dorroLor.beatbox.media.flash;

import android.view.View;
import android.widget.AdapterView;

/**
 * Shows the page of playlists in Main_YouTube.youTubePlaylists: "Page: N of M", Prev/Next page,
 * Back and the logo to the hub, a tap on a playlist opens its videos.
 */
class PlaylistsLoadedRunnable implements Runnable, View.OnClickListener, AdapterView.OnItemClickListener {
	final PlaylistLoaderThread2 loaderThread;
	private final String pageToken;

	PlaylistsLoadedRunnable(PlaylistLoaderThread2 loaderThread, String pageToken) {
		this.loaderThread = loaderThread;
		this.pageToken = pageToken;
	}

	@Override
	public void run() {
		Main_YouTube owner = loaderThread.mainScreen;
		try {
			if (MediaLibraryUI.ScannerDialog != null && MediaLibraryUI.ScannerDialog.isShowing())
				MediaLibraryUI.ScannerDialog.dismiss();

			// Records the call name getYouTubePlaylists together with this page's token.
			owner.saveActivityState(false, "getYouTubePlaylists", new String[] {pageToken}, 0);

			int totalPages = 1;
			if (Main_YouTube.playlistListsResponse != null)
				totalPages = Math.max(1, (int) Math.ceil((float) Main_YouTube.playlistListsResponse.getPageInfo().getTotalResults() / 10));

			owner.txtActionBarTitle.setText("Playlists");
			owner.txtActionBarInfo.setText("Page: " + Main_YouTube.pageNumTracker + " of " + totalPages);
			owner.txtEmpty.setText("No playlists found.");
			owner.lstYouTubeOptions.setVisibility(View.GONE);
			owner.btnPagePrev.setVisibility(View.VISIBLE);
			owner.btnPageNext.setVisibility(View.VISIBLE);
			owner.btnGoBack.setText("Back");
			owner.btnPagePrev.setOnClickListener(this);
			owner.btnPageNext.setOnClickListener(this);
			owner.btnGoBack.setOnClickListener(this);
			owner.customActionBarLogo.setOnClickListener(this);

			if (Main_YouTube.youTubePlaylists != null && Main_YouTube.youTubePlaylists.size() > 0) {
				owner.lstYouTubeSongs.setAdapter(new SongListAdapter(owner, Main_YouTube.globalContext.getApplicationContext(), Main_YouTube.youTubePlaylists));
				owner.lstYouTubeSongs.setOnItemClickListener(this);
				owner.lstYouTubeSongs.setOnItemLongClickListener(null);
				owner.lstYouTubeSongs.setVisibility(View.VISIBLE);
				owner.txtEmpty.setVisibility(View.GONE);
			} else {
				owner.lstYouTubeSongs.setVisibility(View.GONE);
				owner.txtEmpty.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		Main_YouTube owner = loaderThread.mainScreen;
		try {
			if (v == owner.btnPageNext) {
				// The counter moves only when the API returned a token in that direction, so Next
				// on the last page leaves both the counter and the list unchanged.
				if (Main_YouTube.playlistListsResponse.getNextPageToken() != null) {
					Main_YouTube.pageNumTracker = Main_YouTube.pageNumTracker + 1;
					owner.getYouTubePlaylists(Main_YouTube.playlistListsResponse.getNextPageToken(), false);
				}
			} else if (v == owner.btnPagePrev) {
				if (Main_YouTube.playlistListsResponse.getPrevPageToken() != null) {
					Main_YouTube.pageNumTracker = Main_YouTube.pageNumTracker - 1;
					owner.getYouTubePlaylists(Main_YouTube.playlistListsResponse.getPrevPageToken(), false);
				}
			} else {
				// Any other view this listener is attached to, Back or the logo, returns to the
				// hub.
				owner.loadYouTubeHub();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			PlaylistItem2 playlist = (PlaylistItem2) parent.getItemAtPosition(position);
			// A playlist row carries the playlist id in itemId; "" asks for its first page, which
			// resets pageNumTracker in PlaylistLoaderThread.
			loaderThread.mainScreen.getYouTubePlaylistItems(playlist.getItemId(), "", false, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
