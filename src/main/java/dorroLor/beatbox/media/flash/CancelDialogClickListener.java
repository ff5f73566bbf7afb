/*
 * Closes the artist delete confirmation dialog when No is pressed, printing any exception from
 * dismiss; nothing is deleted.
 */
package dorroLor.beatbox.media.flash;

import android.app.Dialog;
import android.view.View;

class CancelDialogClickListener implements View.OnClickListener {
    private final Dialog dialog;

    final ArtistContextMenuListener parent;

    CancelDialogClickListener(ArtistContextMenuListener artistContextMenuListener, Dialog dialog) {
        parent = artistContextMenuListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        try {
            dialog.dismiss();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
