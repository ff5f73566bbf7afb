/*
 * Lowers its own thread to background priority and marks the adapter's current item as the
 * position of BoomService.Current_Playlist_Item in the now-playing list. It then posts a
 * PlaylistViewSetup to the UI thread through runOnUiThread, carrying the same gallery, adapter,
 * container and context.
 */
package dorroLor.beatbox.media.flash;

import android.content.Context;
import android.os.Process;
import android.view.ViewGroup;

class PlaylistSetup implements Runnable
{
    PlaylistSetup(MediaVideoScreen mediaVideoScreen,
            DorroLorAdapter playlistadapter,
            CoverFlowGallery coverflowgallery,
            ViewGroup viewgroup, Context context)
    {
        screen = mediaVideoScreen;
        adapter = playlistadapter;
        gallery = coverflowgallery;
        container = viewgroup;
        this.context = context;
    }

    public void run()
    {
        try {
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            try {
                // indexOf gives -1 when the current item is absent from the list. A failure here
                // is printed, and the view setup is still posted.
                adapter.setCurrentItem(AudioController.Arr_Now_Playing_List.indexOf(BoomService.Current_Playlist_Item));
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }

            screen.runOnUiThread(new PlaylistViewSetup(this, gallery, adapter, container, context));
        }
        catch (RuntimeException ex) {
            ex.printStackTrace();
        }
        catch (OutOfMemoryError outofmemoryerror) {
            if (!BoomService.isLoggable)
                outofmemoryerror.printStackTrace();
        }
    }

    final MediaVideoScreen screen;

    private final DorroLorAdapter adapter;
    private final CoverFlowGallery gallery;
    private final ViewGroup container;
    private final Context context;
}
