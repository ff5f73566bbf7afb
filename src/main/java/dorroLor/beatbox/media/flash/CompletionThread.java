/*
 * Thread that runs BoomService.onCompletion away from the caller's thread; the stored owner is not
 * read in run.
 */
package dorroLor.beatbox.media.flash;

class CompletionThread extends Thread
{
    public void run()
    {
        BoomService.onCompletion();
    }

    CompletionThread(CompletionOwner completionowner) {
        owner = completionowner;
    }

    final CompletionOwner owner;
}
