/*
 * Shows a fixed array of menu labels as rows, each with an icon chosen from the label's text and
 * from the list name stored under the "current_list" UI preference. Rows come from the
 * "folder_list" layout and their views are cached in a MenuRowHolder kept as the row's tag. Some
 * labels get an icon only in certain lists, a "Clear" row can hide the whole list view, and
 * "Delete" is retitled "Remove" when the songs view is a playlist.
 */
package dorroLor.beatbox.media.flash;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class MenuListAdapter2 extends BaseAdapter {

	  public String[] items;
	  /**
	   * Read once in the constructor, so later changes to the preference aren't seen; the Remove,
	   * Tags, Ring, Share and Clear rows call contains on it and throw if it is null.
	   */
	  public  String currentList;
	  public MenuListAdapter2(Context c, String[] items)  
	  {  	
	    currentList =  MediaLibraryUI.uiStatePrefs.getString ("current_list", null);
	    this.items = items;
	  }
	  public int getCount() {
	    return items.length;
	  }
	  public Object getItem(int position) {
	    return position;
	  }
	  public long getItemId(int position) {
	    return position;
	  }
	    
	  @Override
	  public View getView(int position, View row, ViewGroup parent) {
	      MenuRowHolder holder = null;
	      if (row == null) {
	        holder = new MenuRowHolder();
	        row =((LayoutInflater)AddOn_Manager_Service.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(AddOn_Manager_Service.context.getResources().getIdentifier("folder_list", "layout", AddOn_Manager_Service.packageName), null);
	        holder.titleView = (TextView) row.findViewById(AddOn_Manager_Service.context.getResources().getIdentifier("txtNowPlayingTitle", "id", AddOn_Manager_Service.packageName));
	        holder.durationView = (TextView) row.findViewById(AddOn_Manager_Service.context.getResources().getIdentifier("txtNowPlayingDuration", "id", AddOn_Manager_Service.packageName));
	        holder.iconView = (ImageView) row.findViewById(AddOn_Manager_Service.context.getResources().getIdentifier("nowplaying_row_icon", "id", AddOn_Manager_Service.packageName));
	        holder.dividerView = row.findViewById(AddOn_Manager_Service.context.getResources().getIdentifier("divider2", "id", AddOn_Manager_Service.packageName));
	        row.setTag(holder);
	      } else {
	        holder = (MenuRowHolder) row.getTag();
	      }

	      String item = items[position];
	      // Every bound row makes the parent visible again, undoing a hidden state left by a
	      // "Clear" row, so the list's visibility follows whichever row was bound last.
	      parent.setVisibility(View.VISIBLE);
	      
	      if(row != null)
	    	  row.setPadding(25, 15, 5, 15);
	      
	      // Divider, duration and icon are reset on every bind so a recycled row doesn't keep the
	      // last label's icon; these three views must exist in the layout, since nothing here
	      // catches a null.
	      holder.dividerView.setVisibility(View.GONE);
	      holder.durationView.setVisibility(View.GONE);
	      holder.iconView.setImageDrawable(null);
	      
	      if (holder.titleView != null) 
	      {
	    	  holder.titleView.setPadding(15, 0, 0, 0);
	    	  holder.titleView.setSingleLine (false);
	    	  holder.titleView.setText(item);
	      }
	      
	      // Checks run in order and the first match wins, so "Remove from Queue" gets the Queue
	      // icon. "Preview" and "Play" must equal the whole label, ignoring case; later checks
	      // look for a case-sensitive substring.
	      if (item.equalsIgnoreCase("Preview"))
	      {
	    	  holder.iconView.setImageResource(AddOn_Manager_Service.context.getResources().getIdentifier("menu_play_all_default", "drawable", AddOn_Manager_Service.packageName));
	      }
	      else if (item.equalsIgnoreCase("Play"))
	      {
	    	  holder.iconView.setImageResource(AddOn_Manager_Service.context.getResources().getIdentifier("menu_play_all_default", "drawable", AddOn_Manager_Service.packageName));
	      }
	      else if (item.contains("Queue"))
	      {
	    	  holder.iconView.setImageResource(AddOn_Manager_Service.context.getResources().getIdentifier("toolbar_playlist_default", "drawable", AddOn_Manager_Service.packageName));
	      }
	      else if (item.contains("Playlist"))
	      {
	    	  holder.iconView.setImageResource(AddOn_Manager_Service.context.getResources().getIdentifier("menu_item_add_white", "drawable", AddOn_Manager_Service.packageName));
	      }
	      else if (item.contains("Remove"))
	      {
	    	  // Outside lists whose name contains "Songs" no icon is set, so the row shows no
	    	  // icon.
	    	  if(currentList.contains("Songs"))
	    	  {
	    		  holder.iconView.setImageResource(AddOn_Manager_Service.context.getResources().getIdentifier("menu_item_minus_white", "drawable", AddOn_Manager_Service.packageName));
	    	  }
	      }
	      else if (item.contains("Tags"))
	      {
	    	  // Tags, Ring and Share rows get an icon only in lists whose name contains "Songs" or
	    	  // "Folders"; elsewhere the cleared icon stays empty.
	    	  if(currentList.contains("Songs") || currentList.contains("Folders"))
	    	  {
	    		  holder.iconView.setImageResource(AddOn_Manager_Service.context.getResources().getIdentifier("toolbar_genre_default", "drawable", AddOn_Manager_Service.packageName));
	    	  }
	      }
	      else if (item.contains("Ring"))
	      {
	    	  if(currentList.contains("Songs") || currentList.contains("Folders"))
	    	  {
    	    	  holder.iconView.setImageResource(AddOn_Manager_Service.context.getResources().getIdentifier("toolbar_now_playing_default", "drawable", AddOn_Manager_Service.packageName));
	    	  }
	      }
	      else if (item.contains("Share"))
	      {
	    	  if(currentList.contains("Songs") || currentList.contains("Folders"))
	    	  {
    	    	  holder.iconView.setImageResource(AddOn_Manager_Service.context.getResources().getIdentifier("menu_item_share_media_white", "drawable", AddOn_Manager_Service.packageName));
	    	  }
	      }
	      else if (item.contains("Clear"))
	      {
	    	  // Outside a list whose name contains "Playlist", the Clear row hides the parent list
	    	  // view itself, not just this row.
	    	  if(currentList.contains("Playlist"))
	    	  {
    	    	  holder.iconView.setImageResource(AddOn_Manager_Service.context.getResources().getIdentifier("menu_item_minus_white", "drawable", AddOn_Manager_Service.packageName));
	    	  }
	    	  else parent.setVisibility(View.GONE);
	      }
	      else if (item.contains("Delete"))
	      {
	    	  // Decided by MediaLibraryUI.songsView, not currentList; in a playlist the label
	    	  // becomes "Remove" with the minus icon. A recycled row gets its title reset from
	    	  // items above, so the rewrite doesn't carry over.
	    	  if(MediaLibraryUI.songsView.equalsIgnoreCase("Playlist"))
	    	  {
	    		  if (holder.titleView != null) 
	    	          holder.titleView.setText ("Remove");
	    		  holder.iconView.setImageResource(AddOn_Manager_Service.context.getResources().getIdentifier("menu_item_minus_white", "drawable", AddOn_Manager_Service.packageName));
	    	  }  
	    	  else
	    	  {
	    		  holder.iconView.setImageResource(AddOn_Manager_Service.context.getResources().getIdentifier("menu_item_delete_white", "drawable", AddOn_Manager_Service.packageName));
	    	  }
	      }
	      return row;
	  }
	}
