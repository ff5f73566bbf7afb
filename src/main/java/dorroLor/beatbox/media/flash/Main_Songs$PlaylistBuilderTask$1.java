package dorroLor.beatbox.media.flash;

class Main_Songs$PlaylistBuilderTask$1 implements Runnable {
    final Main_Songs.PlaylistBuilderTask task;
    
    Main_Songs$PlaylistBuilderTask$1(final Main_Songs.PlaylistBuilderTask task) {
        this.task = task;
    }
    
    /**
     * Needs MediaPlayerUI.globalContext to be a MediaPlayerUI. Any other context throws
     * ClassCastException.
     */
    @Override
    public void run() {
        ((MediaPlayerUI)MediaPlayerUI.globalContext).LoadMedia();
    }
}
