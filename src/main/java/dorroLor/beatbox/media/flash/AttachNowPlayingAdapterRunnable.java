/*
 * Builds the now-playing adapter over the shared list and attaches it to
 * MediaPlayerUI.lstNowPlaying, using the application context, then refreshes through the task.
 */
package dorroLor.beatbox.media.flash;

import android.util.Log;

class AttachNowPlayingAdapterRunnable implements Runnable {
    final Main_Songs.PlaylistBuilderTask task;
    
    AttachNowPlayingAdapterRunnable(final Main_Songs.PlaylistBuilderTask task) {
        this.task = task;
    }
    
    @Override
    public void run() {
        try {
            // Acts only when the list view exists and has no adapter yet, so repeated posts never
            // replace an adapter that is already attached.
            if (MediaPlayerUI.lstNowPlaying != null && MediaPlayerUI.lstNowPlaying.getAdapter() == null) {
                Log.d("Engine", "Playlist: Setting list adapter after 5 items added.");
                AudioController.NowDataAdapter = new AudioController.NowPlaying_DataAdapter(this.task.context.getApplicationContext(), AudioController.Arr_Now_Playing_List);
                MediaPlayerUI.lstNowPlaying.setAdapter(AudioController.NowDataAdapter);
                this.task.notifyDataChange();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
