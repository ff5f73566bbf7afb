/*
 * Calls startBackgroundLoad on the screen behind its touch listener, on a worker thread and with
 * no exception handling of its own.
 */
package dorroLor.beatbox.media.flash;

class TouchActionRunnable implements Runnable {
    final TouchActionListener owner;

    TouchActionRunnable(TouchActionListener touchListener) {
        this.owner = touchListener;
    }

    public void run() {
        this.owner.screen.startBackgroundLoad();
    }
}
