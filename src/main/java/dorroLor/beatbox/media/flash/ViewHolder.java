package dorroLor.beatbox.media.flash;

import android.widget.ImageView;
import android.widget.TextView;

/*********************************************************************
 * Class Name: ViewHolder
 * Purpose: Custom view holder used for better efficiency when
 *          rendering our ListView.
 *
 *********************************************************************/

class ViewHolder
{
  /**
   * Row views cached in a row's tag by SongListAdapter, so recycled rows skip findViewById.
   */
  final SongListAdapter owner;
  ImageView iconView;
  TextView titleView;
  TextView artistView;
  TextView albumView;
  
  ViewHolder(SongListAdapter owner) {
    this.owner = owner;
  }
}
