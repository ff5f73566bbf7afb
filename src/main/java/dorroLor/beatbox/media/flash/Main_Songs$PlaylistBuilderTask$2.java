package dorroLor.beatbox.media.flash;

class Main_Songs$PlaylistBuilderTask$2 implements Runnable {
    final Main_Songs.PlaylistBuilderTask task;
    private final AudioController.Now_Playing_List nowPlayingItem;
    
    Main_Songs$PlaylistBuilderTask$2(final Main_Songs.PlaylistBuilderTask task, final AudioController.Now_Playing_List nowPlayingItem) {
        this.task = task;
        this.nowPlayingItem = nowPlayingItem;
    }
    
    @Override
    public void run() {
        // Adds one item without notifying the adapter. Exceptions are not caught here.
        AudioController.Arr_Now_Playing_List.add(this.nowPlayingItem);
    }
}
