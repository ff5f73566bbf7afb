/*
 * Closes the video screen on click. It asks the service to finish the activity tied to the list
 * view's global context, clears the service's global statics only while isScreenOn is set, and
 * finishes the screen itself.
 */
package dorroLor.beatbox.media.flash;

import android.view.View;

import com.commonsware.cwac.tlv.TouchListView;

class CloseScreenClickListener implements View.OnClickListener {
    final MediaVideoScreen screen;

    CloseScreenClickListener(MediaVideoScreen mediaVideoScreen) {
        screen = mediaVideoScreen;
    }

    public void onClick(View view) {
        try {
            ((BoomService) BoomService.globalContext).finishCurrentActivity(TouchListView.globalContext);
            if (BoomService.isScreenOn) {
                BoomService.CleanUp_Global_Statics();
            }
            // This is reached only if the earlier steps do not throw. Any exception skips finish
            // and is only printed.
            screen.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
