/*
 * Starts playback of the now-playing list entry at the tapped index. It unpauses, sets the current
 * item, prepares audio, launches a PlaybackStarter thread, repositions the list iterator and
 * schedules a ShowPanelRunnable two seconds later.
 */
package dorroLor.beatbox.media.flash;

import com.commonsware.cwac.tlv.TouchListView;

class PlaySongThread extends Thread
{
    PlaySongThread(ItemClickHandler itemClickHandler, int index, CoverFlowGallery gallery)
    {
        owner = itemClickHandler;
        this.index = index;
        this.gallery = gallery;
    }


    public void run()
    {
        try {
            // Waiters on PauseSyncer cannot resume until this lock is released, so they see
            // isPaused already false.
            synchronized (BoomService.PauseSyncer)
            {
                BoomService.PauseSyncer.notifyAll();
                BoomService.isPaused = false;
            }

            // An index outside the list throws here, and the outer catch skips every later step.
            PlaylistItem2 item = AudioController.Arr_Now_Playing_List.get(index);
            String Playback_Path = item.getPath();

            BoomService.Current_Playlist_Item = item;
            BoomService.InitAudio(Playback_Path, false);

            BoomService.mDecodeThread = new PlaybackStarter(TouchListView.globalContext, item.getPath(), false, 0, item);
            BoomService.mDecodeThread.start();

            try {
                MediaUtils.currentIndex = index;
                // listIterator(index) makes the next call to next() return the tapped entry.
                AudioController.NowPlaying_Iterator = AudioController.Arr_Now_Playing_List.listIterator(MediaUtils.currentIndex);
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }

            MediaVideoScreen.uiHandler.postDelayed(new ShowPanelRunnable(this, gallery), 2000);

        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    final ItemClickHandler owner;

    private final int index;

    private final CoverFlowGallery gallery;
}
