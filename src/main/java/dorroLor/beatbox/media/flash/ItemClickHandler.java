/*
 * Turns a tap on a cover-flow gallery item into a new PlaySongThread for that position, so
 * playback setup runs outside the click callback.
 */
package dorroLor.beatbox.media.flash;

import android.view.View;

class ItemClickHandler implements OnItemClickListener
{
    ItemClickHandler(PlaylistViewSetup playlistViewSetup, CoverFlowGallery gallery)
    {
        this.owner = playlistViewSetup;
          this.gallery = gallery;
    }

    public void onItemClick(CoverAdapterView<?> coverAdapterView, View view, int index, long id)
    {
        new PlaySongThread(this, index, gallery).start();
    }

    final PlaylistViewSetup owner;

    private final CoverFlowGallery gallery;
}
