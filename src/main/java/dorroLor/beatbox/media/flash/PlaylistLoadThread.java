/*
 * Loads the signed-in user's own YouTube playlists on a worker thread and appends them to the
 * caller's results list as PlaylistItem2 entries. It posts a progress dialog, prepares the shared
 * static credential and client on Main_YouTube, runs one playlists request and maps each playlist
 * into an item. An authorization error hands its recovery intent to Main_YouTube.globalContext,
 * cast to an Activity, for a result with REQUEST_AUTHORIZATION; other failures show a message, and
 * the progress dialog is dismissed in every case.
 */
package dorroLor.beatbox.media.flash;

import android.app.Activity;

import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.api.client.googleapis.json.GoogleJsonResponseException;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.YouTubeScopes;
import com.google.api.services.youtube.model.Thumbnail;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class PlaylistLoadThread extends Thread {
	final Main_YouTube tube;
	private final ArrayList results;
	
	PlaylistLoadThread(Main_YouTube tube, ArrayList results){
		this.tube = tube;
		this.results = results;
		
	}
	
	@Override
	public void run() {

		try {

			Main_YouTube.mHandler.post(new ScannerShowRunnable(this));

			// The credential is created once and reused, but the account name is reapplied on
			// every run, so a changed accountName preference takes effect here.
			if (Main_YouTube.credential == null) {
				Main_YouTube.credential = GoogleAccountCredential
						.usingOAuth2(
								Main_YouTube.globalContext.getApplicationContext(),
								YouTubeScopes.YOUTUBE,
								YouTubeScopes.YOUTUBE_UPLOAD,
								YouTubeScopes.YOUTUBEPARTNER);
			}

			Main_YouTube.credential
					.setSelectedAccountName(AddOn_Manager_Service.preferences
							.getString(
									"accountName",
									null));

			// A new client is built on each run from the current credential and stored on
			// Main_YouTube.
			Main_YouTube.youtube = new YouTube.Builder(
					Main_YouTube.HTTP_TRANSPORT,
					Main_YouTube.JSON_FACTORY, Main_YouTube.credential)
					.setRootUrl(Main_YouTube.rootUrl()).setApplicationName("Boom Player").build();

			YouTube.Playlists.List playlistsList;

			playlistsList = Main_YouTube.youtube.playlists().list(
					"id,snippet,contentDetails");

			playlistsList.setKey("YOUR_API_KEY");

			// setMine limits the request to the authorized account's playlists; the field mask
			// keeps only the listed fields in the response.
			playlistsList.setMine(true);
			playlistsList
					.setFields("nextPageToken,pageInfo,prevPageToken,items(id,kind,snippet/title,snippet/thumbnails/default/url,"
							+ "contentDetails/itemCount)");

			// One page of at most 10 playlists is read here.
			playlistsList.setMaxResults(10L);

			Main_YouTube.playlistListsResponse = playlistsList
					.execute();

			List<com.google.api.services.youtube.model.Playlist> playlistResponses;

			playlistResponses = Main_YouTube.playlistListsResponse
					.getItems();

			if (playlistResponses != null && playlistResponses.size() > 0) {

				Iterator<com.google.api.services.youtube.model.Playlist> playlistIterator = playlistResponses
						.iterator();

				while (playlistIterator.hasNext()) {

					try {

						com.google.api.services.youtube.model.Playlist playlist = playlistIterator
								.next();

						// Example: a playlist with 7 items becomes an entry titled from its
						// snippet, with description "Number of items: 7" and source "YouTube".
						if (playlist.getKind().equals("youtube#playlist")) {
							PlaylistItem2 Songitem = new PlaylistItem2();
							Thumbnail thumbnail = null;

							// Prefer the largest thumbnail, fall back to the default one
							thumbnail = playlist.getSnippet()
									.getThumbnails().getMaxres();
							// The field mask requests only snippet/thumbnails/default/url, so the
							// default thumbnail is normally the one found.
							if (thumbnail == null)
								thumbnail = playlist.getSnippet()
										.getThumbnails().getDefault();

							Songitem.setPlaylistId(playlist.getId());
							Songitem.setDescription("Number of items: "
									+ playlist
											.getContentDetails()
											.getItemCount());
							Songitem.setSource("YouTube");
							Songitem.setTitle(playlist
									.getSnippet().getTitle());

							if (thumbnail != null)
								Songitem.setThumbnailUrl(thumbnail.getUrl());

							// results must be a non-null list owned by the caller; it is appended
							// to in place on this thread.
							results.add(Songitem);
						}

					} catch (RuntimeException e) {
						// Failures are caught per playlist, so one malformed entry, such as one
						// with a missing snippet, is skipped and the loop moves on.
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

		} catch (final UserRecoverableAuthIOException e) {
			((Activity) Main_YouTube.globalContext)
					.startActivityForResult(e.getIntent(), Main_YouTube.REQUEST_AUTHORIZATION);
		} catch (GoogleJsonResponseException e) {

			e.printStackTrace();
			// Service errors write their code and message to stderr before a message is shown
			// through the handler.
			System.err.println("There was a service error: "
					+ e.getDetails().getCode() + " : "
					+ e.getDetails().getMessage());
			MediaUtils
					.showMessage(Main_YouTube.mHandler,
							"Service connection failed, please try again");
		} catch (final Exception e) {

			e.printStackTrace();
			MediaUtils
					.showMessage(Main_YouTube.mHandler,
							"An error occurred while trying to load your request, please try again");
		} finally {

			// Runs on every path, including the authorization redirect, so the progress dialog
			// opened at the start is closed.
			Main_YouTube.mHandler.post(new ScannerDismissRunnable(this));

		}

	}
}
