/*
 * Backs a list of PlaylistItem2 rows and supplies a fast-scroll index keyed by the first character
 * of each title. The constructor builds sectionIndex and sections once from the list it is given,
 * so later changes to items are not reflected in them. getView reuses row views through ViewHolder
 * tags, fills title, artist and album, and hands icon loading to AlbumArtLoader2. getSections and
 * getPositionForSection read the two index structures built in the constructor.
 */
package dorroLor.beatbox.media.flash;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Looper;
import android.os.Process;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.commonsware.cwac.tlv.TouchListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Set;

/*********************************************************************
 * Class Name: SongListAdapter
 * Purpose: Custom view adapter for rendering and maintaining the
 *          list view.
 *
 *********************************************************************/

// Handles the rendering and updating of the list view items
public class SongListAdapter extends ArrayAdapter<PlaylistItem2> implements SectionIndexer
{
  /**
   * The same list passed to the ArrayAdapter superclass, so both read the same items.
   */
  ArrayList<PlaylistItem2>  items;
  /**
   * Maps each first character to the lowest position whose title starts with it.
   */
  HashMap<String, Integer>  sectionIndex;
  /**
   * Sorted keys of sectionIndex; null if building the index threw.
   */
  String[]                  sections;
  /**
   * Passed to every AlbumArtLoader2 this adapter starts.
   */
  final Main_YouTube tube;

  // Constructor
  public SongListAdapter(Main_YouTube main, final Context context, final ArrayList<PlaylistItem2> items)
  {
    super(context, 0, items);
    tube = main;

    // Assign the items we want displayed to our class level ArrayList reference
    this.items = items;

    try
    {
      sectionIndex = new HashMap<String, Integer>();
      // Walking from the end lets earlier positions overwrite later ones, so each key ends on its
      // first occurrence. Example: titles Apple, Bee, Avocado give A->2, B->1, then A->0, and
      // sections become A, B. Keys are case-sensitive, so a and A are separate sections.
      for (int i = items.size() - 1; i >= 0; i--)
      {
        String title = items.get(i).getTitle();
        // An empty or missing title has no first letter and is left out of the index.
        if (title == null || title.length() == 0)
        {
          continue;
        }
        String ch = title.substring(0, 1);
        sectionIndex.put(ch, i);
      }

      Set<String> sectionLetters = sectionIndex.keySet();
      ArrayList<String> sectionList = new ArrayList<String>(sectionLetters);
      // Natural String order compares character codes, so digits sort before uppercase letters and
      // uppercase before lowercase.
      Collections.sort(sectionList);
      sections = new String[sectionList.size()];
      sectionList.toArray(sections);
    }
    catch (Exception e)
    {
      if (BoomService.isLoggable)
      {
        e.printStackTrace();
      }
    }
  }
  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {

     try
     {
      // Set the priority of this thread when it is not the UI thread
      if (Looper.myLooper() != Looper.getMainLooper())
      {
        // Rows built off the main thread run at the lowest priority; on the UI thread the priority
        // is left alone.
        Process.setThreadPriority(Process.THREAD_PRIORITY_LOWEST);
      }
      ViewHolder holder;
      PlaylistItem2 currentItem = null;

      if (BoomService.isLoggable && BoomService.isLoggingEnabled)
      {
        Log.w("Engine", "Getting list view content.");
      }

      // Get the playlist item at this position.

      try
      {
        currentItem = items.get(position);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }

      // A new row is inflated from the layout named by Main_YouTube.currentListChildViewID and its
      // views are looked up once into a ViewHolder stored as the tag; recycled rows reuse that
      // tag.
      if (convertView == null)
      {

        convertView = ((LayoutInflater) AddOn_Manager_Service.appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(AddOn_Manager_Service.appContext
                .getResources().getIdentifier(Main_YouTube.currentListChildViewID, "layout", AddOn_Manager_Service.packageName), null);

        convertView = View.inflate(AddOn_Manager_Service.appContext,
                AddOn_Manager_Service.appContext.getResources().getIdentifier(Main_YouTube.currentListChildViewID, "layout", AddOn_Manager_Service.packageName),
                null);
        try
        {
          // TouchListView's static grabber id and item height are overwritten each time a new row
          // is made, with the same row_icon id every time.
          TouchListView.grabberId = AddOn_Manager_Service.appContext.getResources().getIdentifier("row_icon", "id", AddOn_Manager_Service.packageName);
          TouchListView.mItemHeightNormal = convertView.getHeight();
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }

        holder = new ViewHolder(this);
        holder.titleView = (TextView) convertView.findViewById(AddOn_Manager_Service.appContext.getResources().getIdentifier("row_title", "id", AddOn_Manager_Service.packageName));
        holder.artistView = (TextView) convertView.findViewById(AddOn_Manager_Service.appContext.getResources().getIdentifier("row_artist", "id", AddOn_Manager_Service.packageName));
        holder.albumView = (TextView) convertView.findViewById(AddOn_Manager_Service.appContext.getResources().getIdentifier("row_album", "id", AddOn_Manager_Service.packageName));
        holder.iconView = (ImageView) convertView.findViewById(AddOn_Manager_Service.appContext.getResources().getIdentifier("row_icon", "id", AddOn_Manager_Service.packageName));

        convertView.setTag(holder);
      }
      else
      {
        holder = (ViewHolder) convertView.getTag();
      }

      // set the title
      if (currentItem.getTitle().length() > 0)
      {
        holder.titleView.setText(currentItem.getTitle());
      }
      else
      {
        holder.titleView.setText("");
      }

      String artistString = currentItem.getArtist();

      // Bind the data efficiently with the holder.
      String artistId = currentItem.getArtist();
      String albumId = currentItem.getAlbum();
      String imagePath = currentItem.getTitle();

      try
      {
        holder.artistView.setText(artistString);
        holder.albumView.setText(albumId);

        // Art is requested only for a visible icon and while Main_YouTube.mBusy is false;
        // otherwise the icon is not touched and keeps whatever image it already had, including a
        // recycled row's old one.
        if (holder.iconView != null && holder.iconView.getVisibility() == View.VISIBLE)
        {
          try
          {
            if (!Main_YouTube.mBusy)
            {
              Object[] args =
                { holder.iconView, currentItem.getAlbumArtPath() };
              // The icon view and art path travel as one Object array inside the execute varargs.
              new AlbumArtLoader2(tube).execute(new Object[][] { args });
            }
          }
          catch (OutOfMemoryError outofmemory)
          {
            if (BoomService.isLoggable)
            {
              outofmemory.printStackTrace();
            }
          }
          catch (RuntimeException e)
          {
            e.printStackTrace();
          }
        }
      }
      catch (RuntimeException e)
      {
        e.printStackTrace();
      }
      catch (Exception e)
      {
        if (BoomService.isLoggable)
        {
          e.printStackTrace();
        }
      }
    }
    catch (RuntimeException runTimeException)
    {
      // Any failure while building the row hides it with GONE but still returns it, so the list
      // gets a view for this position.
      runTimeException.printStackTrace();
      if (convertView != null)
      {
        convertView.setVisibility(View.GONE);
      }
    }
    catch (Exception e)
    {
      BoomService.displayStackTraceInformation();
      if (convertView != null)
      {
        convertView.setVisibility(View.GONE);
      }
      e.printStackTrace();
    }
    return convertView;
  }

  @Override
  public int getPositionForSection(int section)
  {
    // Entry point for our fast scroll bar, now we get a section from the indexer,
    // then a position within the list view for the first item starting with that
    // secion.
    String letter = sections[section];
    // Example: with sections A, B and sectionIndex B->1, section 1 gives position 1. An index
    // outside sections throws.
    return sectionIndex.get(letter);
  }
  @Override
  public int getSectionForPosition(int arg0)
  {
    // Returns section 0 for every position.
    return 0;
  }
  @Override
  public Object[] getSections()
  {
    return sections;
  }
  
  /**************************************************************************************
   * Method Name:    unregisterDataSetObserver
   * Purpose:        Prevents a java crash when unregistering an observer not previously
   *                 registered
   *************************************************************************************/
  
  @Override
  public void unregisterDataSetObserver(DataSetObserver observer)
  {
    // A null observer is ignored; an exception from the superclass call is printed instead of
    // thrown.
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
