/*
 * Fetches one page of the signed-in account's YouTube playlists on a background thread and stores
 * them in Main_YouTube.youTubePlaylists. Before the request it posts a loading runnable and a
 * delayed timeout runnable to Main_YouTube.mHandler. At the end it posts PlaylistsLoadedRunnable
 * with the same browsingType, even when skipLoad is true or the call fails. browsingType also
 * serves as the page token, with an empty string meaning the first page.
 */
package dorroLor.beatbox.media.flash;

import android.app.Activity;

import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.api.client.googleapis.json.GoogleJsonResponseException;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.Playlist;
import com.google.api.services.youtube.model.Thumbnail;

import java.util.ArrayList;
import java.util.List;

class PlaylistLoaderThread2 extends Thread {
    final Main_YouTube mainScreen;
    private final boolean skipLoad;
    private final String browsingType;


    PlaylistLoaderThread2(Main_YouTube youTubeScreen, boolean skipLoad, String browsingType) {
        this.mainScreen = youTubeScreen;
        this.skipLoad = skipLoad;
        this.browsingType = browsingType;
    }

    public void run() {

        try {

            if (!skipLoad) {
                Main_YouTube.mHandler.post(new PlaylistsLoadingRunnable(this));
                // Scheduled 150000 ms (150 s) after this post; nothing in this thread cancels it.
                Main_YouTube.mHandler.postDelayed(new PlaylistsLoadTimeoutRunnable(this), 150000);

                // The credential is created once with three YouTube scopes and reused by later
                // loads. Only the selected account is set again on each load, from the
                // "accountName" preference, which may be null.
                if (Main_YouTube.credential == null) {
                    // Initialize credentials and service object.
                    Main_YouTube.credential = GoogleAccountCredential.usingOAuth2(
                            Main_YouTube.globalContext.getApplicationContext(), "https://www.googleapis.com/auth/youtube", "https://www.googleapis.com/auth/youtube.upload",
                            "https://www.googleapis.com/auth/youtubepartner");
                }

                Main_YouTube.credential.setSelectedAccountName(AddOn_Manager_Service.preferences.getString("accountName", null));
                // A new client is built on each load from the shared transport, JSON factory and
                // credential.
                Main_YouTube.youtube = new com.google.api.services.youtube.YouTube.Builder(Main_YouTube.HTTP_TRANSPORT, Main_YouTube.JSON_FACTORY, Main_YouTube.credential)
                        .setRootUrl(Main_YouTube.rootUrl()).setApplicationName("Boom Player").build();
                // Define the API request for retrieving the user's playlists.
                YouTube.Playlists.List search = Main_YouTube.youtube.playlists().list("id,snippet,contentDetails");
                search.setKey("YOUR_API_KEY");
                search.setMine(true);

                // A non-empty browsingType is sent as the page token. An empty one resets the page
                // counter to 1 and requests the first page.
                if (!browsingType.equalsIgnoreCase("")) {
                    search.setPageToken(browsingType);
                } else {
                    Main_YouTube.pageNumTracker = 1L;
                    search.setPageToken("");
                }

                // The partial-response field list limits the reply to paging data and the playlist
                // fields read below, and each page is capped at 10 results.
                search.setFields("nextPageToken,pageInfo,prevPageToken,items(id,kind,snippet/title,snippet/thumbnails/default/url,contentDetails/itemCount)");
                search.setMaxResults(10L);
                // Get the list of playlists.
                Main_YouTube.playlistListsResponse = search.execute();
                List<Playlist> returnedPlaylists1 = Main_YouTube.playlistListsResponse.getItems();

                // build the playlist list if we get a valid result
                if (returnedPlaylists1 != null && returnedPlaylists1.size() > 0) {

                    Main_YouTube.youTubePlaylists = new ArrayList<>();
                    for (Playlist playlist : returnedPlaylists1) {
                        try {
                            // Only entries whose kind is exactly "youtube#playlist" are kept. Each
                            // entry has its own catch, so a bad entry is skipped without ending
                            // the loop.
                            if (playlist.getKind().equals("youtube#playlist")) {

                                PlaylistItem2 currPlaylist = new PlaylistItem2();
                                // Prefers the maxres thumbnail and falls back to the default one;
                                // if both are null, the item gets no thumbnail URL.
                                Thumbnail thumbnail1 = playlist.getSnippet().getThumbnails().getMaxres();
                                if (thumbnail1 == null) {
                                    thumbnail1 = playlist.getSnippet().getThumbnails().getDefault();
                                }

                                currPlaylist.setItemId(playlist.getId());
                                currPlaylist.setDescription("Number of items: " + playlist.getContentDetails().getItemCount());
                                currPlaylist.setSource("YouTube");
                                currPlaylist.setTitle(playlist.getSnippet().getTitle());

                                if (thumbnail1 != null) {
                                    currPlaylist.setThumbnailUrl(thumbnail1.getUrl());
                                }

                                Main_YouTube.youTubePlaylists.add(currPlaylist);
                            }

                        } catch (RuntimeException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }

            }
        } catch (UserRecoverableAuthIOException e) {
            ((Activity) Main_YouTube.globalContext).startActivityForResult(e.getIntent(), Main_YouTube.REQUEST_AUTHORIZATION);
        } catch (GoogleJsonResponseException e) {
            e.printStackTrace();
            System.err.println("There was a service error: " + e.getDetails().getCode() + " : " + e.getDetails().getMessage());
            MediaUtils.showMessage(Main_YouTube.mHandler, "Service connection failed, please try again");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Because this is posted from finally, the loaded runnable also runs after an
            // authorization screen has been launched for a UserRecoverableAuthIOException.
            Main_YouTube.mHandler.post(new PlaylistsLoadedRunnable(this, browsingType));
        }

    }
}
