/*
 * Loads a song list off the UI thread. It shows progress through the handler, picks a MediaStore
 * query by listType and stores the resulting cursor in activity.songCursor. It then posts
 * SongsLoadedRunnable to build the list. A progress-hide task is posted from finally, 4000 ms
 * later, whether the query succeeded or threw. An exception in the query skips
 * SongsLoadedRunnable, while a listType matching no branch leaves the previous songCursor in place
 * and still posts it.
 */
package dorroLor.beatbox.media.flash;

import android.net.Uri;
import android.provider.MediaStore.Audio;
import android.provider.MediaStore.Audio.Playlists;

import java.util.Calendar;

class LoadSongsThread extends Thread {
	/**
	 * Both names refer to the same activity and are assigned together in the constructor.
	 */
	final MediaLibraryUI activity, owner; // read under both names
	private final String listType;
	private final String artistId;
	private final String albumId;
	private final String playlistId;
	private final String genreId;
	/**
	 * This is the row to select once the list is shown; it is passed through to
	 * SongsLoadedRunnable.
	 */
	private final int listPosition;

	LoadSongsThread(MediaLibraryUI activity, String listType, String artistid,
			String albumid, String playlistid, String genreid,
			int pListPosition) {
		this.activity = this.owner = activity;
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
			// Posted rather than run directly because this thread cannot touch views; the zero
			// delay queues it like post().
			MediaLibraryUI.mHandler.postDelayed(new ShowProgressRunnable2(this), 0);
			// This is set to the raw list type and replaced below only for the empty and "Recent"
			// cases, so "Album" stays "Album".
			MediaLibraryUI.songsView = listType;

			// cal is moved back 10080 minutes (7 days); only the "Most" branch reads it, as
			// seconds since the epoch.
			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(System.currentTimeMillis());
			cal.add(Calendar.MINUTE, -10080);

			// A null or empty listType means the whole music library, sorted by title.
			if (listType == null || listType.equalsIgnoreCase("")) {
				activity.songCursor = activity.getContentResolver().query(
						Audio.Media.EXTERNAL_CONTENT_URI, null,
						Audio.Media.IS_MUSIC + "='1'" + BoomService.FORMATFILTER,
						null, Audio.Media.TITLE + " ASC");
				MediaLibraryUI.songsView = "MainList";
			} else if (listType == null || listType.equalsIgnoreCase("Recent")) {
				// tracks added within the last two weeks (in seconds)
				activity.songCursor = activity.getContentResolver().query(Audio.Media.EXTERNAL_CONTENT_URI,
						null,
						Audio.Media.IS_MUSIC + "='1'" + " AND "
								+ Audio.Media.DATE_ADDED + " IS NOT NULL AND "
								+ Audio.Media.DATE_ADDED + " > "
								+ ((System.currentTimeMillis() / 1000) - 1209600)
								+ BoomService.FORMATFILTER, null,
						Audio.Media.DATE_ADDED + " DESC");
				// The cutoff is the current time in seconds minus 1209600 (14 × 86400). At
				// 1,700,000,000 s, only rows with DATE_ADDED above 1,698,790,400 are kept.
				MediaLibraryUI.songsView = "RecentlyAdded";
			} else if (listType == null || listType.equalsIgnoreCase("Most")) {
				// The cutoff here is cal's time divided by 1000, which is 604800 s before now. In
				// this branch the format filter comes before the date condition.
				activity.songCursor = activity.getContentResolver()
						.query(Audio.Media.EXTERNAL_CONTENT_URI,
								null,
								Audio.Media.IS_MUSIC + "='1'" + BoomService.FORMATFILTER 
										+ " AND " + Audio.Media.DATE_ADDED
										+ " > " + (cal.getTimeInMillis() / 1000),
								null, Audio.Media.TITLE + " ASC");
			} else if (listType.equalsIgnoreCase("Artist")) {
				// The id is bound as a "?" argument, and tracks come back in track-number order.
				activity.songCursor = activity.getContentResolver().query(Audio.Media.EXTERNAL_CONTENT_URI,
						null,
						Audio.Media.IS_MUSIC + "='1'" + " AND "
								+ Audio.Media.ARTIST_ID + "=?",
						new String[] { String.valueOf(artistId) }, Audio.Media.TRACK + " ASC");
			} else if (listType.equalsIgnoreCase("Album")) {
				activity.songCursor = activity.getContentResolver().query(Audio.Media.EXTERNAL_CONTENT_URI,
						null,
						Audio.Media.IS_MUSIC + "='1'" + " AND "
								+ Audio.Media.ALBUM_ID + "=?",
						new String[] { String.valueOf(albumId) }, Audio.Media.TRACK + " ASC");
			} else if (listType.equalsIgnoreCase("Playlist")) {
				// The projection mixes playlist member columns (audio id, play order, member _ID)
				// with the audio columns the song list shows.
				String[] playlistColumns = new String[] {
						Playlists.Members.AUDIO_ID,
						Playlists.Members.PLAYLIST_ID,
						Playlists.Members.PLAY_ORDER,
						Playlists.Members._ID, Audio.Media.ALBUM,
						Audio.Media.ALBUM_ID, Audio.Media.ALBUM_KEY,
						Audio.Media.ARTIST, Audio.Media.DISPLAY_NAME,
						Audio.Media.TITLE, Audio.Media.TITLE_KEY,
						Audio.Media.ARTIST_ID, Audio.Media.ARTIST_KEY,
						Audio.Media.DURATION, Audio.Media.DATA
				};
				// Integer.parseInt throws on a null or non-numeric playlistId; the catch below
				// then skips posting SongsLoadedRunnable.
				Uri membersContent = Playlists.Members.getContentUri(
						"external", Integer.parseInt(playlistId));
				if (membersContent != null) {
					activity.songCursor = activity.getContentResolver().query(
							membersContent, playlistColumns, BoomService.FORMATFILTER_NONAND,
							null, Playlists.Members.PLAY_ORDER);
				}
			} else if (listType.equalsIgnoreCase("Genre")) {
				// The same parsing rule applies to genreId; genre members are sorted by title key.
				Uri membersContent = Audio.Genres.Members.getContentUri(
						"external", Integer.parseInt(genreId));
				if (membersContent != null) {
					activity.songCursor = activity.getContentResolver().query(
							membersContent, null, BoomService.FORMATFILTER_NONAND, null,
							Audio.Genres.Members.TITLE_KEY);
				}
			}
			// This is handed to the UI handler because the list views must be changed on its
			// thread.
			MediaLibraryUI.mHandler.post(new SongsLoadedRunnable(this, listType, albumId,
					artistId, playlistId, genreId, listPosition));
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs even after an exception, so the progress UI is always cleared, but only after a
			// fixed 4000 ms.
			MediaLibraryUI.mHandler.postDelayed(new HideProgressRunnable2(this), 4000);
		}
	}
}
