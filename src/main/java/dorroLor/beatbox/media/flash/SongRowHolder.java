/*
 * Holds one song row's title, artist, album and icon views so recycled rows skip view lookups.
 */
package dorroLor.beatbox.media.flash;

import android.widget.ImageView;
import android.widget.TextView;

final class SongRowHolder
{
    TextView titleView;
    TextView artistView;
    TextView albumView;
    ImageView iconView;
    final SongListAdapter2 adapter;
    
    SongRowHolder(SongListAdapter2 adapter) 
    {
    	this.adapter = adapter;
	}
		
}
