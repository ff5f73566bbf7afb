/*
 * Holds one album row's text and icon views so a recycled row skips repeated view lookups.
 */
package dorroLor.beatbox.media.flash;

import android.widget.ImageView;
import android.widget.TextView;

class AlbumRowHolder {    
    TextView artistView;
    TextView albumView;
    TextView songCountView;
    ImageView iconView;
    final MediaLibraryAdapter adapter;
    
    AlbumRowHolder(MediaLibraryAdapter adapter) {
    	this.adapter = adapter;
    }
}
