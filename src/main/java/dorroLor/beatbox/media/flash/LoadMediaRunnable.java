/*
 * Calls LoadMedia on the MediaPlayerUI held in the static MediaPlayerUI.globalContext, which the
 * cast requires to be that activity.
 */
package dorroLor.beatbox.media.flash;

class LoadMediaRunnable implements Runnable {
    final Main_Songs.PlaylistBuilderTask task;
    
    LoadMediaRunnable(final Main_Songs.PlaylistBuilderTask task) {
        this.task = task;
    }
    
    @Override
    public void run() {
        ((MediaPlayerUI)MediaPlayerUI.globalContext).LoadMedia();
    }
}
