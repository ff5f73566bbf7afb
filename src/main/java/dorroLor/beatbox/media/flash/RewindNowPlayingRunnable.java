/*
 * Resets the shared now-playing iterator to the head of the list, refreshes through the task, and
 * wakes every thread waiting on MediaPlayerUI.playlistSync.
 */
package dorroLor.beatbox.media.flash;

class RewindNowPlayingRunnable implements Runnable {
    final Main_Songs.PlaylistBuilderTask task;
    
    RewindNowPlayingRunnable(final Main_Songs.PlaylistBuilderTask task) {
        this.task = task;
    }
    
    @Override
    public void run() {
        AudioController.NowPlaying_Iterator = AudioController.Arr_Now_Playing_List.listIterator();
        this.task.notifyDataChange();
        if (MediaPlayerUI.playlistSync != null) {
            // notifyAll requires the monitor to be held, hence the synchronized block.
            synchronized (MediaPlayerUI.playlistSync) {
                MediaPlayerUI.playlistSync.notifyAll();
            }
        }
    }
}
