/*
 * Starts playback of a tapped now-playing row off the UI thread. It clears the pause flag and
 * wakes PauseSyncer waiters, then makes the row's item current. Next it initialises audio and
 * starts a PlaybackStarter from position 0. Finally it points the now-playing iterator at that
 * row.
 */
package dorroLor.beatbox.media.flash;

import com.commonsware.cwac.tlv.TouchListView;

final class PlaylistItemPlayThread extends Thread {

	PlaylistItemPlayThread(ItemClickListener itemClickListener, int i) {
		super();
		this.owner = itemClickListener;
		this.position = i;
	}

	final ItemClickListener owner;
	private final int position;

	@Override
	public void run() {
		try {

			PlaylistItem2 item;

			synchronized (BoomService.PauseSyncer) {
				BoomService.PauseSyncer.notifyAll();
				BoomService.isPaused = false;

			}

			// An out-of-range position throws here and is only printed. In that case isPaused is
			// already false, but the current item and audio are unchanged.
			item = AudioController.Arr_Now_Playing_List.get(position);
			MediaPlayerUI_LockScreen.currentPath = item.getFilePath();

			BoomService.Current_Playlist_Item = item;

			BoomService.InitAudio(MediaPlayerUI_LockScreen.currentPath, false);

			BoomService.mDecodeThread = new PlaybackStarter(
					TouchListView.globalContext, item.getFilePath(), false, 0, item);
			BoomService.mDecodeThread.start();

			try {

				MediaUtils.nowPlayingIndex = position;
				AudioController.NowPlaying_Iterator = AudioController.Arr_Now_Playing_List
						.listIterator(MediaUtils.nowPlayingIndex);

			} catch (Exception e) {
				e.printStackTrace();
			}

		} catch (Exception e) {

			e.printStackTrace();
		}

	}
}
