package dorroLor.beatbox.media.flash;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/******************************************************************************************
 * Class Name: MenuListAdapter
 * Purpose: Adapter for the menu list; each row shows a label and an icon chosen
 * 				by its position.
 ****************************************************************************************/

public class MenuListAdapter extends BaseAdapter
{
  /**
   * Static, so every MenuListAdapter shares one array and the most recent constructor call decides
   * what all instances show.
   */
  public static String[] labels;
  
  /**************************************************************************************
   * Constructor
   ****************************************************************************************/

  public MenuListAdapter(Context context, String[] labels)
  {
    // The Context argument is not kept; resources are always looked up through
    // AddOn_Manager_Service.appContext.
    MenuListAdapter.labels = labels;
  }

  /*******************************************************************************************
   * Method Name:                    getView
   * Purpose:                        Overrides the BaseAdapter's getView method, here we load
   *                                 our own custom ListView.
   *******************************************************************************************/

  public View getView(int position, View convertView, ViewGroup parent)
  {
     // A new row is inflated on every call and convertView is replaced, so recycled rows are never
     // reused here.
     convertView = ((LayoutInflater) AddOn_Manager_Service.appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(AddOn_Manager_Service.appContext
            .getResources().getIdentifier("folder_list", "layout", AddOn_Manager_Service.packageName), null); 

    // Position must be below labels.length, or this throws ArrayIndexOutOfBoundsException.
    String label = labels[position];

    TextView labelView = (TextView) convertView.findViewById(AddOn_Manager_Service.appContext.getResources().getIdentifier("txtNowPlayingTitle", "id",
            AddOn_Manager_Service.packageName));

    TextView subView = (TextView) convertView.findViewById(AddOn_Manager_Service.appContext.getResources().getIdentifier("txtNowPlayingDuration", "id",
            AddOn_Manager_Service.packageName));

    // Menu rows show a single line, so the second text view is always hidden.
    subView.setVisibility(View.GONE);

    ImageView imgView = (ImageView) convertView.findViewById(AddOn_Manager_Service.appContext.getResources().getIdentifier("nowplaying_row_icon",
            "id", AddOn_Manager_Service.packageName));
    
    // Only the label view is null-checked; the layout must still contain the duration and icon
    // ids, or the calls on them throw.
    if (labelView != null)
    {
      labelView.setText(label);
    }
    
    // Icons are tied to fixed positions 0 to 3. Position 4 and every later one get the settings
    // icon, so reordering labels means reordering this chain.
    if (position == 0)
    {
      imgView.setImageResource(AddOn_Manager_Service.appContext.getResources().getIdentifier("toolbar_search_pressed", "drawable",
            AddOn_Manager_Service.packageName));
    }
    else if (position == 1)
    {
      imgView.setImageResource(AddOn_Manager_Service.appContext.getResources().getIdentifier("toolbar_playlist_pressed", "drawable",
            AddOn_Manager_Service.packageName));
    }
    else if (position == 2)
    {
      imgView.setImageResource(AddOn_Manager_Service.appContext.getResources().getIdentifier("menu_item_tick", "drawable",
              AddOn_Manager_Service.packageName));
    }
    else if (position == 3)
    {
      imgView.setImageResource(AddOn_Manager_Service.appContext.getResources().getIdentifier("menu_item_video", "drawable",
              AddOn_Manager_Service.packageName));
    }
    else
    {
      imgView.setImageResource(AddOn_Manager_Service.appContext.getResources().getIdentifier("menu_item_settings", "drawable",
              AddOn_Manager_Service.packageName));
    }
    
    return convertView;
  }

  /*******************************************************************************************
   * Method Name:                    getCount
   * Purpose:                        Overrides the BaseAdapter's getCount method, here we return
   *                                 the number of labels.
   *******************************************************************************************/

  public int getCount()
  {
    // Throws NullPointerException if no constructor has set labels yet.
    return labels.length;
  }

  /*******************************************************************************************
   * Method Name:                    getItem
   * Purpose:                        Overrides the BaseAdapter's getItem method, here we return
   *                                 the position itself as the item.
   *******************************************************************************************/

  public Object getItem(int position)
  {
    // Returns the boxed position, not the label.
    return position;
  }

  /*******************************************************************************************
   * Method Name:                    getItemId
   * Purpose:                        Overrides the BaseAdapter's getItemId method, the position
   *                                 is used as the id.
   *******************************************************************************************/

  public long getItemId(int position)
  {
    return position;
  }
  
  /**************************************************************************************
   * Method Name:    unregisterDataSetObserver
   * Purpose:        Prevents a java crash when unregistering an observer not previously
   *                 registered
   *************************************************************************************/
  
  @Override
  public void unregisterDataSetObserver(DataSetObserver observer)
  {
    // Null observers are ignored. Exceptions from the base class, such as unregistering an
    // observer that was never registered, are printed and swallowed.
    if (observer != null)
    {
      try
      {
        super.unregisterDataSetObserver(observer);
      }
      catch (IllegalStateException ex)
      {
        ex.printStackTrace();
      }
      catch (Exception ex)
      {
        ex.printStackTrace();
      }
    }
  }
}
