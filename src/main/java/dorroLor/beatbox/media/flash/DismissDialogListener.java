/*
 * Dismisses whichever dialog delivered the click, no matter which button was pressed.
 */
package dorroLor.beatbox.media.flash;

import android.content.DialogInterface;

class DismissDialogListener implements android.content.DialogInterface.OnClickListener {


    public void onClick(
            DialogInterface dialog, int whichButton) {
        dialog.dismiss();
    }
}
