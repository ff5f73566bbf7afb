/*
 * Toggles shuffle based on the shuffle drawable's level. At level 1 it turns shuffle on by
 * shuffling a copy of the now-playing list and starting a fresh iterator over that copy. At any
 * other level it turns shuffle off. The new state is saved under toggle_shuffle and mirrored in
 * BoomService.isShuffleOn.
 */
package dorroLor.beatbox.media.flash;

import android.view.View;
import android.view.View.OnClickListener;

import java.util.ArrayList;
import java.util.Collections;

class ShuffleToggleListener implements OnClickListener {

	final MediaPlayerUI_LockScreen screen;

	ShuffleToggleListener(MediaPlayerUI_LockScreen mediaPlayerUI_LockScreen) {
		screen = mediaPlayerUI_LockScreen;
	}

	@Override
	public void onClick(View v) {
		try {

			if (screen.shuffleDrawable.getLevel() == 1) {

				if (AudioController.Arr_Now_Playing_TempList != null) {
					AudioController.Arr_Now_Playing_TempList.clear();
				} else {
					AudioController.Arr_Now_Playing_TempList = new ArrayList<PlaylistItem2>();

				}
				// Shuffling a clone leaves Arr_Now_Playing_List in its original order.
				// ArrayList.clone makes a shallow copy, so both lists hold the same item objects.
				AudioController.Arr_Now_Playing_TempList = (ArrayList<PlaylistItem2>) AudioController.Arr_Now_Playing_List
						.clone();
				Collections.shuffle(AudioController.Arr_Now_Playing_TempList);
				AudioController.Shuffle_Iterator = AudioController.Arr_Now_Playing_TempList
						.listIterator(0);

				if (AudioController.NowDataAdapter != null) {

					AudioController.NowDataAdapter.notifyDataSetChanged();

				}
				BoomService.isShuffleOn = true;
				screen.shuffleDrawable.setLevel(2);
				MediaPlayerUI_LockScreen.prefs.edit()
						.putBoolean("toggle_shuffle", true).commit();
			} else {
				// Turning shuffle off leaves the shuffled list and its iterator in place.
				screen.shuffleDrawable.setLevel(1);
				BoomService.isShuffleOn = false;
				MediaPlayerUI_LockScreen.prefs.edit()
						.putBoolean("toggle_shuffle", false).commit();
			}

		} catch (Exception e) {
			if (!BoomService.isLoggable) {
				e.printStackTrace();
			}
		}

	}

}
