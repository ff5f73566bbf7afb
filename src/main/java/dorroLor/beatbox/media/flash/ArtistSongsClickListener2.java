/*
 * Songs-button handler in an artist's album view that asks the activity to list that artist's
 * songs.
 */
package dorroLor.beatbox.media.flash;

import android.view.View;
import android.view.View.OnClickListener;

class ArtistSongsClickListener2 implements OnClickListener {
	final ArtistAlbumsUpdater updater;
	private final String artistName;

	ArtistSongsClickListener2(ArtistAlbumsUpdater pUpdater, String pArtistName) {
		updater = pUpdater;
		artistName = pArtistName;
	}

	@Override
	public void onClick(View v) {
		try {
			// The artist goes in by name in the third argument; failures are only logged.
			updater.loader.activity.GetSongsForArtist("Artist", "", artistName, "", "", 0);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
