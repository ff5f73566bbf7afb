/*
 * Hands the menu icon view and the item's picture URL to a BlurredAlbumArtTask, packed together as
 * one two-element Object array.
 */
package dorroLor.beatbox.media.flash;

import com.commonsware.cwac.tlv.TouchListView;

class AlbumArtLoadRunnable implements Runnable
{
    AlbumArtLoadRunnable(AlbumArtLoader aalcPicasa, PlaylistItem2 playlistItem)
    {
        this.aalcPicasa = aalcPicasa;
          item = playlistItem;
    }

    public void run()
    {
        try {
            Object[] args = new Object[2];
            args[0] = ((MediaVideoScreen)TouchListView.globalContext).menuIcon;
            args[1] = item.getPictureUrl();

            // The task receives args as the single element of its parameter array, icon first and
            // URL second.
            new BlurredAlbumArtTask().execute(new Object[][]{args});
        } catch (Exception ex) { ex.printStackTrace(); }
    }

    final AlbumArtLoader aalcPicasa;

    private final PlaylistItem2 item;
}
