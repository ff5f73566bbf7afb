package dorroLor.beatbox.media.flash;

import android.view.View;
import android.view.View.OnClickListener;

class GoBackClickListener2 implements OnClickListener {
	final ArtistAlbumsUpdater updater;

	GoBackClickListener2(ArtistAlbumsUpdater pUpdater) {
		updater = pUpdater;
	}

	@Override
	public void onClick(View v) {
		try {
			// Returns to the artist list and restores its position where saveActivityState keeps
			// it, starting at the top when none was saved.
			updater.loader.activity.GetArtists("", MediaLibraryUI.uiStatePrefs.getInt("GetArtists_list_position", 0));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}
