/*
 * Creates the now-playing adapter over the shared list if none exists, resetting the iterator to
 * the list head in that case, then refreshes the adapter whether it is new or old.
 */
package dorroLor.beatbox.media.flash;

class EnsureNowPlayingAdapterRunnable implements Runnable {
    final Main_Songs.PlaylistBuilderTask task;
    
    EnsureNowPlayingAdapterRunnable(final Main_Songs.PlaylistBuilderTask task) {
        this.task = task;
    }
    
    @Override
    public void run() {
        if (AudioController.NowDataAdapter == null) {
            AudioController.NowDataAdapter = new AudioController.NowPlaying_DataAdapter(this.task.context.getApplicationContext(), AudioController.Arr_Now_Playing_List);
            AudioController.NowPlaying_Iterator = AudioController.Arr_Now_Playing_List.listIterator();
        }
        if (AudioController.NowDataAdapter != null) {
            AudioController.NowDataAdapter.notifyDataSetChanged();
        }
    }
}
