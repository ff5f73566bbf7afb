/*
 * Calls owner.getYouTubePlaylists with an empty token and false on its own thread, and only logs
 * any failure.
 */
package dorroLor.beatbox.media.flash;

class GoBackThread extends Thread {
    final GoBackClick parent;

    GoBackThread(GoBackClick parent) {
        this.parent = parent;
    }

    public void run() {
        try {

            parent.parent.youTubeScreen.owner.getYouTubePlaylists("", false);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
