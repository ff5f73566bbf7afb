/*
 * Toggles shuffle from the shuffle drawable's level. Level 1 turns shuffle on: the now-playing
 * list is cloned, shuffled and given a fresh iterator, the adapter is refreshed, and the level,
 * BoomService.isShuffleOn and the toggle_shuffle preference are set to on. Any other level turns
 * the level, flag and preference off without touching the lists.
 */
package dorroLor.beatbox.media.flash;

import android.view.View;

import java.util.ArrayList;
import java.util.Collections;

class ShuffleClickListener implements View.OnClickListener {
    final MediaVideoScreen screen;

    ShuffleClickListener(MediaVideoScreen mediaVideoScreen) {
        screen = mediaVideoScreen;
    }

    public void onClick(View view) {
        try {
            if (screen.shuffleDrawable.getLevel() == 1) {
                // The cleared or new list is replaced at once by a clone, so the shuffle works on
                // a shallow copy and Arr_Now_Playing_List keeps its order.
                if (AudioController.Arr_Now_Playing_TempList != null)
                    AudioController.Arr_Now_Playing_TempList.clear();
                else {
                    AudioController.Arr_Now_Playing_TempList = new ArrayList();
                }
                // A null Arr_Now_Playing_List throws here, after the temp list was cleared. In
                // that case the exception is printed and the level stays 1.
                AudioController.Arr_Now_Playing_TempList = ((ArrayList) AudioController.Arr_Now_Playing_List.clone());

                Collections.shuffle(AudioController.Arr_Now_Playing_TempList);
                // The iterator starts at index 0 of the shuffled copy, so iteration restarts from
                // the first shuffled entry.
                AudioController.Shuffle_Iterator = AudioController.Arr_Now_Playing_TempList.listIterator(0);

                // A null adapter is skipped, so shuffling still works before any adapter exists.
                if(AudioController.NowDataAdapter != null)
                    AudioController.NowDataAdapter.notifyDataSetChanged();

                BoomService.isShuffleOn = true;
                screen.shuffleDrawable.setLevel(2);
                screen.prefs.edit().putBoolean("toggle_shuffle", true).commit();
            } else {
                screen.shuffleDrawable.setLevel(1);
                BoomService.isShuffleOn = false;
                screen.prefs.edit().putBoolean("toggle_shuffle", false).commit();
            }
        } catch (Exception e) {
            if (!BoomService.isLoggable)
                e.printStackTrace();
        }
    }
}
