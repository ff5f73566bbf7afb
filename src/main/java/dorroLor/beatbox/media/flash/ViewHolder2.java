/*
 * Holds a song row's looked-up views so SongListAdapter3 and the art tasks can reach them without
 * searching the row again.
 */
package dorroLor.beatbox.media.flash;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder2 
{
	final SongListAdapter3 adapter;
	
    ImageView iconView;
    TextView titleView;
    TextView artistView;
    TextView albumView;
    
    ViewHolder2(SongListAdapter3 _adapter)
    {
    	this.adapter = _adapter;
    }
}
