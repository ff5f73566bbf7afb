/*
 * Appends one prebuilt item to the shared now-playing list; unlike AddBuiltItemRunnable it neither
 * refreshes the adapter nor looks for the picked song.
 */
package dorroLor.beatbox.media.flash;

class AddNowPlayingItemRunnable implements Runnable {
    final Main_Songs.PlaylistBuilderTask task;
    private final AudioController.Now_Playing_List nowPlayingItem;
    
    AddNowPlayingItemRunnable(final Main_Songs.PlaylistBuilderTask task, final AudioController.Now_Playing_List nowPlayingItem) {
        this.task = task;
        this.nowPlayingItem = nowPlayingItem;
    }
    
    @Override
    public void run() {
        AudioController.Arr_Now_Playing_List.add(this.nowPlayingItem);
    }
}
