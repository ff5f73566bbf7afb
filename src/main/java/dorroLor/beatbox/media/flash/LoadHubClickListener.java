/*
 * Starts a LoadHubThread on each click; the Main_YouTube activity is launched from that thread.
 */
package dorroLor.beatbox.media.flash;

import android.view.View;

class LoadHubClickListener implements View.OnClickListener {
    final MediaLibraryUI library;

    LoadHubClickListener(MediaLibraryUI library0) {
        library = library0;
    }

    @Override
    public void onClick(View v) {
        new LoadHubThread(this).start();
    }
}
