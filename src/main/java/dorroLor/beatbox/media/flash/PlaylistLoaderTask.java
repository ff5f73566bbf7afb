package dorroLor.beatbox.media.flash;

import com.commonsware.cwac.tlv.TouchListView;

/**
 * Started when the lock screen finds no playback, no list and no current item: the last media is
 * restored as the player does at service start, then the lock screen shows it.
 */
class PlaylistLoaderTask implements Runnable {

	public void run() {
		try {
			MediaPlayerUI.restoreCurrentMedia();

			// Refreshing with an empty list would start this task again.
			if (AudioController.Arr_Now_Playing_List != null && AudioController.Arr_Now_Playing_List.size() > 0
					&& TouchListView.globalContext instanceof MediaPlayerUI_LockScreen && MediaPlayerUI_LockScreen.uiHandler != null) {
				final MediaPlayerUI_LockScreen screen = (MediaPlayerUI_LockScreen) TouchListView.globalContext;
				MediaPlayerUI_LockScreen.uiHandler.post(new Runnable() {
					public void run() {
						screen.refreshNowPlaying();
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
