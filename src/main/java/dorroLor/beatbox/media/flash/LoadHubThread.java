/*
 * Builds an intent for Main_YouTube with the action LoadHub and passes it, with the library
 * context, to BoomService's startActivity. If BoomService has no global context, no activity is
 * started.
 */
package dorroLor.beatbox.media.flash;

import android.content.Intent;

class LoadHubThread extends Thread {
    private final LoadHubClickListener parent;

    LoadHubThread(LoadHubClickListener loadHubClickListener) {
        parent = loadHubClickListener;
    }

    @Override
    public void run() {
        try {
            // The application context of the library screen is used to build the intent.
            Intent intent = new Intent(MediaLibraryUI.globalContext
                    .getApplicationContext(), Main_YouTube.class);
            intent.setAction("LoadHub");
            if (BoomService.globalContext != null) {
                ((BoomService) BoomService.globalContext).startActivity(intent, MediaLibraryUI.globalContext);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
