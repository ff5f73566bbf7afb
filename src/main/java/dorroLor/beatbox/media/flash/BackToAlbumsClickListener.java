/*
 * Tapping the Albums button while an album's songs are shown reloads the album list. It scrolls to
 * the position stored under "GetAlbums_list_position", or to row 0 when none is stored; failures
 * are only printed.
 */
package dorroLor.beatbox.media.flash;

import android.view.View;

class BackToAlbumsClickListener implements View.OnClickListener {
	final SongsLoadedRunnable songsLoadedRunnable;

	BackToAlbumsClickListener(SongsLoadedRunnable songsLoadedRunnable) {
		this.songsLoadedRunnable = songsLoadedRunnable;
	}

	@Override
	public void onClick(View arg0) {
		try {
			songsLoadedRunnable.loadSongsThread.activity.GetAlbums("", MediaLibraryUI.uiStatePrefs
					.getInt("GetAlbums_list_position", 0));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
