/*
 * Sends the collected error log when its button is clicked. It calls the library's mLogCollector
 * with a recipient, subject and preface text, drops the library's reference to the collector, and
 * dismisses the dialog.
 */
package dorroLor.beatbox.media.flash;

import android.app.Dialog;
import android.view.View;

class SendErrorLogClickListener implements View.OnClickListener {
    private final Dialog dialog;
    final MediaLibraryUI library;

    SendErrorLogClickListener(MediaLibraryUI library0, Dialog dialog0) {
        library = library0;
        dialog = dialog0;
    }

    @Override
    public void onClick(View v) {
        library.mLogCollector.collectAndSendLog("logs@mail.example", "Error Log", "Preface\nPreface line 2");
        library.mLogCollector = null;
        dialog.dismiss();
    }
}
