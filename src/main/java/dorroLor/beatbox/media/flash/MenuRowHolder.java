/*
 * Caches one menu row's title, duration, divider and icon views for reuse.
 */
package dorroLor.beatbox.media.flash;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class MenuRowHolder 
{
    TextView titleView;
    TextView durationView;
    View dividerView;
    ImageView iconView;
}
