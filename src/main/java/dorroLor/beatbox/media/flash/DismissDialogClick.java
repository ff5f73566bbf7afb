/*
 * Closes the given dialog when its button is clicked, as used for the No button of the remove
 * confirmation. A dismiss failure is only logged.
 */
package dorroLor.beatbox.media.flash;

import android.app.Dialog;
import android.view.View;

class DismissDialogClick implements View.OnClickListener {
    final ContextMenuItemClick parent;
    private final Dialog loadDialog;

    DismissDialogClick(ContextMenuItemClick parent, Dialog loadDialog) {
        this.parent = parent;
        this.loadDialog = loadDialog;
    }

    public void onClick(View d) {
        try {
            loadDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
