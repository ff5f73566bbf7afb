/*
 * Queries album rows off the UI thread and hands the result to the UI through
 * MediaLibraryUI.mHandler. The cursor is stored in the activity's shared albumCursor field before
 * the updater runnable is posted. The progress reset is posted from finally, so it runs two
 * seconds later after success and failure alike.
 */
package dorroLor.beatbox.media.flash;

import android.provider.MediaStore;

class AlbumLoaderThread extends Thread {

	private final String artistId;
	private final int requestId;
	final MediaLibraryUI activity;

	AlbumLoaderThread(MediaLibraryUI activity, String artistId, int requestId) {
		this.activity = activity;
		this.artistId = artistId;
		this.requestId = requestId;
	}

	@Override
	public void run() {
		try {
			MediaLibraryUI.mHandler.postDelayed(new ProgressStartRunnable(this), 0);

			// an empty artist id loads every album
			if (artistId.equalsIgnoreCase("")) {
				this.activity.albumCursor = this.activity.getContentResolver()
						.query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, null, null, null,
								"album ASC");
			} else {
				// A non-numeric artist id makes Integer.parseInt throw before the query runs, so
				// no updater is posted; the catch only logs it, and finally still resets the
				// progress state.
				this.activity.albumCursor = this.activity.getContentResolver()
						.query(MediaStore.Audio.Artists.Albums.getContentUri("external",
								Integer.parseInt(this.artistId)), null, null,
								null, "album ASC");
			}
			MediaLibraryUI.mHandler.post(new ArtistAlbumsUpdater(this, this.artistId, this.requestId));
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			MediaLibraryUI.mHandler.postDelayed(new ProgressResetRunnable(this), 2000);
		}
	}
}
