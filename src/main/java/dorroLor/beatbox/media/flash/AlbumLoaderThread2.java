/*
 * Background thread that queries the media store for albums, all of them or one artist's, sorted
 * by album name, stores the cursor on the activity and posts AlbumListUpdater to display it.
 */
package dorroLor.beatbox.media.flash;

class AlbumLoaderThread2 extends Thread {
	final MediaLibraryUI activity;
	private final String artistId;
	private final int position;
	AlbumLoaderThread2(MediaLibraryUI pActivity, String pArtistId, int pPosition) {
		activity = pActivity;
		artistId = pArtistId;
		position = pPosition;
	}

	@Override
	public void run() {
		try {
			MediaLibraryUI.mHandler.postDelayed(new ShowProgressRunnable(this), 0);
			// An empty id means all albums; otherwise the id must parse as an integer.
			if (artistId.equalsIgnoreCase("")) {
				activity.albumCursor = activity.getContentResolver().query(
						android.provider.MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
						null, null, null,
						android.provider.MediaStore.Audio.Albums.ALBUM + " ASC");
			} else {
				activity.albumCursor = activity.getContentResolver()
						.query(android.provider.MediaStore.Audio.Artists.Albums
								.getContentUri("external",
										Integer.parseInt(artistId)), null, null,
								null,
								android.provider.MediaStore.Audio.Albums.ALBUM + " ASC");
			}
			MediaLibraryUI.mHandler.post(new AlbumListUpdater(this, artistId, position));
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			// In finally, so the spinner is hidden 2000 ms later even when the query throws.
			MediaLibraryUI.mHandler.postDelayed(new HideProgressRunnable(this), 2000);
		}
	}
}
