package dorroLor.beatbox.media.flash;

import com.commonsware.cwac.tlv.TouchListView;

/**
 * Dragging a row of the lock screen's now-playing list moves that item in the list. The iterator is
 * set one past the current item again, as refreshNowPlaying does.
 */
class DropHandler implements TouchListView.DropListener {
	final MediaPlayerUI_LockScreen screen;

	DropHandler(MediaPlayerUI_LockScreen screen) {
		this.screen = screen;
	}

	public void drop(int from, int to) {
		try {
			if (from == to) {
				return;
			}
			AudioController.Now_Playing_List item = AudioController.Arr_Now_Playing_List.remove(from);
			AudioController.Arr_Now_Playing_List.add(to, item);

			MediaUtils.nowPlayingIndex = AudioController.Arr_Now_Playing_List.indexOf(BoomService.Current_Playlist_Item) + 1;
			AudioController.NowPlaying_Iterator = AudioController.Arr_Now_Playing_List.listIterator(MediaUtils.nowPlayingIndex);

			if (AudioController.NowDataAdapter != null) {
				AudioController.NowDataAdapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
