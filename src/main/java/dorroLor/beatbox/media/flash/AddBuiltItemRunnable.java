/*
 * Appends one built now-playing item to the shared AudioController list and checks whether it is
 * the song the user picked. It refreshes through the task only while PlaylistBuilderTask.i is
 * below 10, and sets the static itemAdded flag after each add. When the item's path matches
 * Main_Songs.mFilename, it becomes the current item, the iterator restarts at the list head, and
 * threads waiting on MediaPlayerUI.playlistSync are woken.
 */
package dorroLor.beatbox.media.flash;

import android.util.Log;

class AddBuiltItemRunnable implements Runnable {
    final Main_Songs.PlaylistBuilderTask task;
    private final AudioController.Now_Playing_List nowPlayingItem;
    
    AddBuiltItemRunnable(final Main_Songs.PlaylistBuilderTask task, final AudioController.Now_Playing_List nowPlayingItem) {
        this.task = task;
        this.nowPlayingItem = nowPlayingItem;
    }
    
    @Override
    public void run() {
        try {
            AudioController.Arr_Now_Playing_List.add(this.nowPlayingItem);
            if (Main_Songs.PlaylistBuilderTask.i < 10) {
                this.task.notifyDataChange();
            }
            Main_Songs.PlaylistBuilderTask.itemAdded = true;
            // The match ignores case, so "/Music/A.mp3" and "/music/a.MP3" count as the same file;
            // a null mFilename skips the check.
            if (Main_Songs.mFilename != null && Main_Songs.mFilename.equalsIgnoreCase(this.nowPlayingItem.getFilePath())) {
                BoomService.Current_Playlist_Item = this.nowPlayingItem;
                Main_Songs.isSelectedSongReady = true;
                Log.d("Engine", "Playlist: Found the current play Item.");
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
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
