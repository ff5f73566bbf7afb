/*
 * Background thread that loads the songs for one library view and hands the result to the UI
 * thread. It posts ProgressShowRunnable, picks a MediaStore query by list type, stores the cursor
 * in libraryUI.songCursor, then posts a SongListUpdater that reads that field. From finally, a
 * ProgressHideRunnable is posted 4000 ms later, even when a query throws.
 */
package dorroLor.beatbox.media.flash;

import android.net.Uri;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio.Media;

import java.util.Calendar;

class SongQueryTask extends Thread {

	final MediaLibraryUI libraryUI, activity; // read under both names
	private final String listType;
	private final String artistId;
	private final String albumKey;
	private final String playlistId;
	private final String genreId;
	private final int position;

	/**
	 * Takes artistId before albumKey; run passes them to SongListUpdater in its albumKey-first
	 * order.
	 */
	SongQueryTask(MediaLibraryUI eActivity, String eListType,String eArtistId, String eAlbumKey, String ePlaylistId, String eGenreId,int ePosition) {
		libraryUI = activity = eActivity;
		listType = eListType;
		artistId = eArtistId;
		albumKey = eAlbumKey;
		playlistId = ePlaylistId;
		genreId = eGenreId;
		position = ePosition;
	}

	public void run() {
		try{
			
			// songsView is set to the raw listType below, and only the main and Recent branches
			// overwrite it.
			MediaLibraryUI.mHandler.post(new ProgressShowRunnable(this));
			//Set the name of the current songs view
			MediaLibraryUI.songsView = listType;

			//Calendar set back by one week
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(System.currentTimeMillis());
			// 10080 minutes is 7 days; only the Most branch uses this cutoff.
			calendar.add(Calendar.MINUTE,-10080);

			// A null or empty list type loads all music in title order.
			if (listType == null || listType.equalsIgnoreCase("")) {
				libraryUI.songCursor = libraryUI.getContentResolver().query(Media.EXTERNAL_CONTENT_URI, null,"is_music='1'" + BoomService.FORMATFILTER, null,"title ASC");
				MediaLibraryUI.songsView = "MainList";
			} else if (listType != null && listType.equalsIgnoreCase("Recent")) {			
				//Get the timestamp for 14 days ago, expressed in seconds.
				long fourteenDaysAgo = (System.currentTimeMillis() / 1000) - (60 * 60 * 24 * 14);
				// 60*60*24*14 is 1,209,600 seconds; date_added is compared in seconds, which is
				// why the current time is divided by 1000.
				libraryUI.songCursor = libraryUI.getContentResolver().query(Media.EXTERNAL_CONTENT_URI, null,"is_music='1' AND date_added IS NOT NULL AND date_added > " + fourteenDaysAgo + BoomService.FORMATFILTER, null,"date_added DESC");
				MediaLibraryUI.songsView = "RecentlyAdded";
			} else if (listType != null && listType.equalsIgnoreCase("Most")) {			
				// Most selects music added after the 7-day cutoff, ordered by title.
				libraryUI.songCursor = libraryUI.getContentResolver().query(Media.EXTERNAL_CONTENT_URI, null,"is_music='1'" + BoomService.FORMATFILTER + " AND date_added > " + (calendar.getTimeInMillis() / 1000), null,"title ASC");
			} else if (listType.equalsIgnoreCase("Artist")) {
				libraryUI.songCursor = libraryUI.getContentResolver().query(Media.EXTERNAL_CONTENT_URI, null, "is_music='1' AND artist_id=?", new String[] { String.valueOf(artistId) },"track ASC");
			} else if (listType.equalsIgnoreCase("Album")) {
				libraryUI.songCursor = libraryUI.getContentResolver().query(Media.EXTERNAL_CONTENT_URI, null,"is_music='1' AND album_key=?", new String[] { String.valueOf(albumKey) },"track ASC");
			} else if (listType.equalsIgnoreCase("Playlist")) {
				String[] cols = new String[] { MediaStore.Audio.Playlists.Members.AUDIO_ID, MediaStore.Audio.Playlists.Members.PLAYLIST_ID, MediaStore.Audio.Playlists.Members.PLAY_ORDER, Media._ID, Media.ALBUM, Media.ALBUM_ID, Media.ALBUM_KEY, Media.ARTIST, Media.DISPLAY_NAME, Media.TITLE, Media.TITLE_KEY, Media.ARTIST_ID, Media.ARTIST_KEY, Media.DURATION, Media.DATA };
				// Integer.parseInt throws on a null or non-numeric id; the catch then skips
				// posting SongListUpdater, while finally still hides the progress.
				Uri uri = MediaStore.Audio.Playlists.Members.getContentUri("external",Integer.parseInt(playlistId));
				if (uri != null) {
					// Here the filter is the whole selection, so FORMATFILTER_NONAND is used
					// instead of the FORMATFILTER that other branches append after is_music.
					libraryUI.songCursor = libraryUI.getContentResolver().query(uri,cols, BoomService.FORMATFILTER_NONAND, null,"play_order");
				}
			} else if (listType.equalsIgnoreCase("Genre")) {
				//This returns the songs (members) of a genre
				Uri uri = MediaStore.Audio.Genres.Members.getContentUri("external", Integer.parseInt(genreId));
				if (uri != null) {
					libraryUI.songCursor = libraryUI.getContentResolver().query(uri, null, BoomService.FORMATFILTER_NONAND, null, Media.TITLE_KEY);
				}
			}

			// A list type matching no branch runs no query, so SongListUpdater sees whatever
			// songCursor already held.
			MediaLibraryUI.mHandler.post(new SongListUpdater(this,listType,albumKey,artistId,playlistId,genreId,position));
		}catch(Exception ex){
			ex.printStackTrace();
		} finally {
			// The delayed post runs whether or not the query succeeded.
			MediaLibraryUI.mHandler.postDelayed(new ProgressHideRunnable(this), 4000);
		}
	}




}
