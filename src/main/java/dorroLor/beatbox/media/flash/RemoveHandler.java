package dorroLor.beatbox.media.flash;

import com.commonsware.cwac.tlv.TouchListView;

/**
 * Dragging a row out of the lock screen's now-playing list removes that item, from the shuffled
 * copy too. The iterators are set again so the next skip still follows the current item.
 */
class RemoveHandler implements TouchListView.RemoveListener {
	final MediaPlayerUI_LockScreen screen;

	RemoveHandler(MediaPlayerUI_LockScreen screen) {
		this.screen = screen;
	}

	public void remove(int which) {
		try {
			PlaylistItem2 item = AudioController.Arr_Now_Playing_List.remove(which);

			MediaUtils.nowPlayingIndex = AudioController.Arr_Now_Playing_List.indexOf(BoomService.Current_Playlist_Item) + 1;
			AudioController.NowPlaying_Iterator = AudioController.Arr_Now_Playing_List.listIterator(MediaUtils.nowPlayingIndex);

			if (AudioController.Arr_Now_Playing_TempList != null && AudioController.Arr_Now_Playing_TempList.remove(item)) {
				AudioController.Shuffle_Iterator = AudioController.Arr_Now_Playing_TempList.listIterator(
						AudioController.Arr_Now_Playing_TempList.indexOf(BoomService.Current_Playlist_Item) + 1);
			}

			if (AudioController.NowDataAdapter != null) {
				AudioController.NowDataAdapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
