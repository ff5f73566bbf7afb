/*
 * Reopens the player screen. It builds an intent for MediaPlayerUI with Action set to Resume and
 * Filename set to BoomService's current mFilename, and passes it to BoomService.startActivity only
 * when BoomService's global context is set.
 */
package dorroLor.beatbox.media.flash;

import android.content.Intent;
import android.view.View;

class ResumePlayerClickListener implements View.OnClickListener {
    final MediaLibraryUI library;

    ResumePlayerClickListener(MediaLibraryUI library0) {
        library = library0;
    }

    @Override
    public void onClick(View v) {
        try {
            Intent intent = new Intent(MediaLibraryUI.globalContext, MediaPlayerUI.class);
            intent.putExtra("Action", "Resume");
            intent.putExtra("Filename", BoomService.mFilename);
            if (BoomService.globalContext != null) {
                ((BoomService) BoomService.globalContext).startActivity(intent, MediaLibraryUI.globalContext);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
