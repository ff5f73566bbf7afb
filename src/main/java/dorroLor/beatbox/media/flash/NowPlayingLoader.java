package dorroLor.beatbox.media.flash;

/**
 * Started by the lock screen's initViews: builds the now-playing adapter when the list has none,
 * then binds it and selects the current item on the UI thread.
 */
class NowPlayingLoader implements Runnable {
	final MediaPlayerUI_LockScreen screen;

	NowPlayingLoader(MediaPlayerUI_LockScreen screen) {
		this.screen = screen;
	}

	public void run() {
		try {
			if (AudioController.NowDataAdapter == null && AudioController.Arr_Now_Playing_List != null
					&& AudioController.Arr_Now_Playing_List.size() > 0) {
				AudioController.NowDataAdapter = new AudioController.NowPlaying_DataAdapter(screen.getApplicationContext(), AudioController.Arr_Now_Playing_List);
			}
			screen.runOnUiThread(new Runnable() {
				public void run() {
					screen.refreshNowPlaying();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
