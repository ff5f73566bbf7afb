/*
 * Calls startBackgroundLoad on the screen held by its click listener. It has no try/catch, so an
 * exception propagates out of the thread.
 */
package dorroLor.beatbox.media.flash;

class ThreadedActionRunnable implements Runnable {
    final ThreadedActionClickListener owner;

    ThreadedActionRunnable(ThreadedActionClickListener clickListener) {
        owner = clickListener;
    }

    public void run() {
        this.owner.screen.startBackgroundLoad();
    }
}
