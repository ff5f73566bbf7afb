/*
 * Shows the title of the now-playing list entry at the selected gallery position, restarts its
 * marquee and sets the gallery's scrolling flag. An out-of-range index is caught and printed.
 */
package dorroLor.beatbox.media.flash;

import android.view.View;

class SelectionListener implements OnItemSelectedListener {
    SelectionListener(PlaylistViewSetup playlistViewSetup,
                      CoverFlowGallery flowGallery) {
        owner = playlistViewSetup;
        gallery = flowGallery;
    }

    public void onItemSelected(CoverAdapterView<?> coverAdapterView, View view, int index, long l) {
        try {
            // owner.owner.screen reaches the MediaVideoScreen through PlaylistViewSetup and then
            // PlaylistSetup.
            owner.owner.screen.timeText.setText(AudioController.Arr_Now_Playing_List.get(index).getTitle());
            owner.owner.screen.timeText.setSelected(true);
            gallery.scrolling = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onSelectionChanged(CoverAdapterView<?> coveradapterview) {
    }

    final PlaylistViewSetup owner;

    private final CoverFlowGallery gallery;
}
