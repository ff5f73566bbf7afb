/*
 * Dispatches taps on the main YouTube menu list by row position to search, playlists, likes, watch
 * history or account selection on the owning Main_YouTube activity. Any exception is logged.
 */
package dorroLor.beatbox.media.flash;

import android.view.View;
import android.widget.AdapterView;

class MainMenuItemClickListener implements AdapterView.OnItemClickListener {
	final Main_YouTube tube;

	MainMenuItemClickListener(Main_YouTube tube) {
		this.tube = tube;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		try {

			if (position == 0) {

				// clear() empties the shared list object before the static reference is dropped,
				// so any holder of that list sees it empty.
				if (Main_YouTube.youTubeTracklist != null)
					Main_YouTube.youTubeTracklist.clear();

				Main_YouTube.youTubeTracklist = null;

				tube.startSearch(null, false, null, false);

			} else if (position == 1) {

				tube.GetPlaylists();

			} else if (position == 2) {

				tube.getYouTubeLikes();

			} else if (position == 3) {

				tube.getYouTubeWatchHistory();

			} else {

				// Every position outside 0 to 3 lands here, so a fifth row picks the account.
				tube.chooseAccount();

			}

		} catch (Exception e) {

			e.printStackTrace();

		}

	}
}
