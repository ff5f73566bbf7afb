package dorroLor.beatbox.media.flash;

import android.view.View;

/**
 * Click listener whose onClick does nothing, so clicks on its view have no effect.
 */
class EmptyClickListener implements View.OnClickListener {
    final MediaLibraryUI library;

    EmptyClickListener(MediaLibraryUI library0) {
        library = library0;
    }

    @Override
    public void onClick(View v) {
    }
}
