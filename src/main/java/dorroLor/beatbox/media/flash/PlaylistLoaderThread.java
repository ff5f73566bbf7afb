/*
 * Runs one page request off the UI thread and hands the result to the UI through static fields of
 * Main_YouTube rather than through the posted runnable. The order is: optional loading dialog
 * posted, page counter reset on a first page, request executed, rows built, tracklist published,
 * and finally PlaylistItemsUiUpdater posted to mHandler whether the request succeeded or not. When
 * anything throws, youTubeTracklist is not reassigned and keeps the previous page's rows, while an
 * auth error instead launches the consent screen.
 */
package dorroLor.beatbox.media.flash;

import android.app.Activity;

import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.api.client.googleapis.json.GoogleJsonResponseException;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.PlaylistItem;
import com.google.api.services.youtube.model.PlaylistItemListResponse;
import com.google.api.services.youtube.model.SearchListResponse;
import com.google.api.services.youtube.model.SearchResult;
import com.google.api.services.youtube.model.ThumbnailDetails;

import java.util.ArrayList;

/**
 * Fetches one page of at most ten videos of a playlist (of the search in Main_YouTube.searchQuery
 * when playlistId is null) into Main_YouTube.youTubeTracklist and playlistsResponse, then shows
 * them through PlaylistItemsUiUpdater. An empty page token is the first page.
 */
class PlaylistLoaderThread extends Thread {
	final Main_YouTube owner;
	private final String playlistId;
	private final String pageToken;
	/**
	 * restore is only passed through to the updater; showLoading only decides whether the loading
	 * dialog is posted.
	 */
	private final boolean restore;
	private final boolean showLoading;

	PlaylistLoaderThread(Main_YouTube owner, String playlistId, String pageToken, boolean restore, boolean showLoading) {
		this.owner = owner;
		this.playlistId = playlistId;
		this.pageToken = pageToken;
		this.restore = restore;
		this.showLoading = showLoading;
	}

	@Override
	public void run() {
		try {
			if (showLoading)
				Main_YouTube.mHandler.post(new ShowLoadingDialogRunnable(this));
			// pageToken must not be null, or this throws into the generic catch; callers pass ""
			// for the first page, which resets the shown page number to 1.
			if (pageToken.equalsIgnoreCase(""))
				Main_YouTube.pageNumTracker = 1L;

			YouTube youtube = Main_YouTube.youTubeService();
			ArrayList<PlaylistItem2> tracks = new ArrayList<PlaylistItem2>();

			if (playlistId != null) {
				YouTube.PlaylistItems.List list = youtube.playlistItems().list("id,snippet,contentDetails");
				list.setPlaylistId(playlistId);
				list.setPageToken(pageToken);
				list.setMaxResults(10L);
				Main_YouTube.playlistsResponse = list.execute();
				if (Main_YouTube.playlistsResponse.getItems() != null) {
					for (PlaylistItem item : Main_YouTube.playlistsResponse.getItems()) {
						// contentDetails supplies the video id and snippet the text; both come
						// from the part list requested above, and an unrequested part would leave
						// these getters returning null.
						PlaylistItem2 track = newTrack(item.getContentDetails().getVideoId(), item.getSnippet().getTitle(),
								item.getSnippet().getChannelTitle(), item.getSnippet().getDescription(), item.getSnippet().getThumbnails());
						track.setItemId(item.getId());
						track.setPlaylistId(playlistId);
						tracks.add(track);
					}
				}
			} else {
				YouTube.Search.List search = youtube.search().list("id,snippet");
				search.setQ(Main_YouTube.searchQuery);
				// Restricting the type to video means each result's id carries a videoId, which
				// newTrack needs to build its URL.
				search.setType("video");
				search.setPageToken(pageToken);
				search.setMaxResults(10L);
				SearchListResponse found = search.execute();
				// The pages of a search are counted like a playlist's.
				Main_YouTube.playlistsResponse = new PlaylistItemListResponse().setPageInfo(found.getPageInfo())
						.setNextPageToken(found.getNextPageToken()).setPrevPageToken(found.getPrevPageToken());
				if (found.getItems() != null) {
					for (SearchResult result : found.getItems()) {
						tracks.add(newTrack(result.getId().getVideoId(), result.getSnippet().getTitle(),
								result.getSnippet().getChannelTitle(), result.getSnippet().getDescription(), result.getSnippet().getThumbnails()));
					}
				}
			}

			// The "..." row leads back to the playlists.
			if (tracks.size() > 0) {
				PlaylistItem2 up = new PlaylistItem2();
				up.setTitle("...");
				// Inserted at index 0 only when there are real rows, so an empty page stays empty;
				// a full page of ten results becomes eleven rows.
				tracks.add(0, up);
			}
			Main_YouTube.youTubeTracklist = tracks;

		} catch (UserRecoverableAuthIOException e) {
			((Activity) Main_YouTube.globalContext).startActivityForResult(e.getIntent(), Main_YouTube.REQUEST_AUTHORIZATION);
		} catch (GoogleJsonResponseException e) {
			e.printStackTrace();
			MediaUtils.showMessage(Main_YouTube.mHandler, "Service connection failed, please try again");
		} catch (Exception e) {
			e.printStackTrace();
			MediaUtils.showMessage(Main_YouTube.mHandler, "An error occurred while trying to load your request, please try again");
		} finally {
			// Posted from finally so the screen is refreshed after errors too, with the same
			// playlist id and page token this thread was asked for.
			Main_YouTube.mHandler.post(new PlaylistItemsUiUpdater(this, playlistId, pageToken, restore));
		}
	}

	/** A video row, playable from its URL. */
	private static PlaylistItem2 newTrack(String videoId, String title, String channel, String description, ThumbnailDetails thumbnails) {
		AudioController.Now_Playing_List track = new AudioController.Now_Playing_List();
		track.setVideoId(videoId);
		track.setTitle(title);
		track.setArtist(channel);
		track.setAlbum("YouTube");
		track.setDescription(description);
		track.setSource("YouTube");
		// Path and secondary URL both get watchUrl() followed by the id, so for id abc both end in
		// abc; filePath therefore holds a URL for online rows.
		track.setPath(Main_YouTube.watchUrl() + videoId);
		track.setSecondaryUrl(Main_YouTube.watchUrl() + videoId);
		// Only the default-size thumbnail is taken; without it thumbnailUrl stays null.
		if (thumbnails != null && thumbnails.getDefault() != null)
			track.setThumbnailUrl(thumbnails.getDefault().getUrl());
		return track;
	}
}
