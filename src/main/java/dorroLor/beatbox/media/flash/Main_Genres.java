/*
 * Shows the device's audio genres from MediaStore as one tab of a skinnable media browser, and
 * hands navigation off to sibling screens through BoomService.startActivity. onCreate picks the
 * skin context and package, inflates the skin's media_list layout, finds each widget by resource
 * name in that package, adds banner ads and fills the genre list. Genre clicks, the long-press
 * context menu and the playlist chooser all read MediaStore cursors and pass genre or song ids to
 * Main_Songs. State is shared through statics: globalContext and mHandler here, the skin fields on
 * AddOn_Manager_Service, and the toolbar scroll offset on Main_Artists. The MENU key builds a
 * skinned options dialog held in MenuDialog, and onDestroy drops view references and unbinds
 * drawables on a background thread.
 */
package dorroLor.beatbox.media.flash;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CursorAdapter;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import de.madvertise.android.sdk.MadvertiseView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implements the MadvertiseView callback so that onLoaded can show or hide the skin's madad view
 * once an ad load finishes or fails.
 */
public class Main_Genres extends Activity implements MadvertiseView.MadvertiseViewCallbackListener {
	
	/**
	 * Static so the anonymous threads, adapters and dialog listeners can reach an activity
	 * context. It is set in onCreate and onResume only when null, and cleared in onStop and
	 * onDestroy, so code that runs after onStop reads null here.
	 */
	static Context globalContext = null;
	/**
	 * Created anew in each onCreate on the main thread, so runnables posted from the worker
	 * threads run on the UI thread. It is cleared in onDestroy.
	 */
	static Handler mHandler = null;
	/**
	 * Holds the genre row chosen by a long-press. onContextItemSelected reads the genre id from it
	 * and then replaces it with that genre's songs cursor.
	 */
	Cursor globalCursor;	
	/**
	 * The skinned options dialog opened by the MENU key. Its dismiss listener sets this back to
	 * null.
	 */
	Dialog MenuDialog;
	
	/**
	 * Only lstGenres is filled on this screen; the other lists are only hidden by GetGenres. Any
	 * of them may be null, so GetGenres checks each one before use.
	 */
	ListView lstArtists = null;
	ListView lstAlbums = null;
	ListView lstSongs = null;
	ListView lstPlaylists = null;
	ListView lstGenres = null;
	TextView txtEmpty;	
	Button btnNowPlaying;
	Button btnArtists;
	Button btnAlbums;
	Button btnSongs;
	Button btnPlaylists;
	Button btnGenres;
	Button btnFolders;
	Button btnSearch;
	public HorizontalScrollView hScrollView_ToolBar;	
	
	/**
	 * Root of the inflated skin layout. onDestroy unbinds its drawables on a worker thread and
	 * then clears it.
	 */
	View MediaListView = null;
	/**
	 * Gate for the menu dialog's key listener. A key event that arrives while this is true only
	 * clears it and passes through, and the next MENU event then hides or reshows the dialog and
	 * sets it true again. For a MENU press that sends a down and then an up event to the dialog,
	 * the down clears the flag and the up toggles.
	 */
	boolean isFirstView = true;
	
	/**
	 * Builds the whole screen inside one try, so an exception at any step is printed and the steps
	 * after it are skipped, leaving the screen partly set up.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
				
		try
		{
			// Resets BoomService's global statics before this method sets isUiActivity_Visible,
			// CPUInfo and the skin fields again.
			BoomService.CleanUp_Global_Statics();
						
			// The default shared preferences are loaded once and kept in the static.
			// setPreferences is outside the if, so it runs on every onCreate.
			if(AddOn_Manager_Service.sharedMediaPrefs == null)
				AddOn_Manager_Service.sharedMediaPrefs = PreferenceManager.getDefaultSharedPreferences(this);
				AddOn_Manager_Service.setPreferences(AddOn_Manager_Service.sharedMediaPrefs);
			
			// Paired with onPause, which clears the flag, and onResume, which sets it again.
			BoomService.isUiActivity_Visible = true;
			BoomService.CPUInfo = BoomService.getCPUInfo();
			BoomService.sendIt();
			
			// An existing value is kept, so an instance created while another still holds the
			// static uses that other context for its intents and dialogs.
			if(globalContext == null)
				globalContext = this;
			
			mHandler = new Handler();
			
			// The AppSkin preference names a package. "Default", in any case, means this app's own
			// resources; any other value is loaded through createPackageContext.
			if(AddOn_Manager_Service.sharedMediaPrefs.getString("AppSkin", "Default").equalsIgnoreCase("Default"))
			{
				AddOn_Manager_Service.skinsContext = getApplicationContext();
				AddOn_Manager_Service.SkinPackageName = getPackageName();				
				AddOn_Manager_Service.setSkin(AddOn_Manager_Service.skinsContext, AddOn_Manager_Service.SkinPackageName);
			}
			else
			{
				// A skin package that is not installed falls back to this app's own skin.
				try
				{
					// A skinsContext left over from an earlier run is kept as it is, so only a
					// null context is rebuilt from the preference.
					if(AddOn_Manager_Service.skinsContext == null)
						AddOn_Manager_Service.skinsContext = createPackageContext(AddOn_Manager_Service.sharedMediaPrefs.getString("AppSkin", "Default"), Context.CONTEXT_IGNORE_SECURITY);				
					
					AddOn_Manager_Service.SkinPackageName = AddOn_Manager_Service.sharedMediaPrefs.getString("AppSkin", "Default");
				}
				catch(PackageManager.NameNotFoundException e)
				{
					AddOn_Manager_Service.skinsContext = getApplicationContext();
					AddOn_Manager_Service.SkinPackageName = getPackageName();
				}
				AddOn_Manager_Service.setSkin(AddOn_Manager_Service.skinsContext, AddOn_Manager_Service.SkinPackageName);
			}
			
			// On a fresh instance MediaListView is null, so the layout is inflated here. The view
			// from the skin package replaces the one from this app's resources.
			if(MediaListView == null)
			{	
				//Layout
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);	
				MediaListView = inflater.inflate(globalContext.getResources().getLayout(globalContext.getResources().getIdentifier("media_list", "layout", getPackageName())), null);
			
				//Skin
				inflater = (LayoutInflater) AddOn_Manager_Service.skinsContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);	
				// The layout is found by name in the skin package, so every skin must ship a
				// layout called media_list.
				MediaListView = inflater.inflate(AddOn_Manager_Service.skinsContext.getResources().getLayout(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("media_list", "layout", AddOn_Manager_Service.SkinPackageName)), null);
			}
			
			if(MediaListView !=  null)
			{	
				try
				{
					// Detaching the view from any earlier parent keeps setContentView from
					// throwing the IllegalStateException Android raises for a child that already
					// has a parent.
					if (MediaListView.getParent() instanceof ViewGroup) {
				        ( (ViewGroup) MediaListView.getParent() ).removeAllViews();
				    }
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				
		        setContentView(MediaListView);
			}
			
			((TextView) findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("txtUI_Title", "id", AddOn_Manager_Service.SkinPackageName))).setText("All Genres");	
			
        	// Every widget is found by its id name in the skin package. getIdentifier returns 0
        	// for a name the skin does not define.
        	if(lstArtists == null)
        		lstArtists = (ListView) findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("lstArtist", "id", AddOn_Manager_Service.SkinPackageName));
    		lstAlbums = (ListView) findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("lstAlbum", "id", AddOn_Manager_Service.SkinPackageName));
    		lstSongs = (ListView) findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("lstSongs", "id", AddOn_Manager_Service.SkinPackageName));
    		lstPlaylists = (ListView) findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("lstPlaylist", "id", AddOn_Manager_Service.SkinPackageName));		
    		lstGenres = (ListView) findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("lstGenres", "id", AddOn_Manager_Service.SkinPackageName));
        	txtEmpty = (TextView) findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("txtEmptyList", "id", AddOn_Manager_Service.SkinPackageName));		
    		btnNowPlaying = (Button) findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("btnNowPlaying", "id", AddOn_Manager_Service.SkinPackageName));
    		btnArtists = (Button) findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("btnArtists", "id", AddOn_Manager_Service.SkinPackageName));
    		btnAlbums = (Button) findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("btnAlbums", "id", AddOn_Manager_Service.SkinPackageName));
    		btnSongs = (Button) findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("btnSongs", "id", AddOn_Manager_Service.SkinPackageName));
    		btnGenres = (Button) findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("btnGenres", "id", AddOn_Manager_Service.SkinPackageName));
    		btnPlaylists = (Button) findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("btnPlaylists", "id", AddOn_Manager_Service.SkinPackageName));
    		btnFolders = (Button) findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("btnFolders", "id", AddOn_Manager_Service.SkinPackageName));
    		btnSearch = (Button) findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("btnSearch", "id", AddOn_Manager_Service.SkinPackageName));

    		// Ad setup has its own try, so a failure here is printed and the rest of onCreate
    		// still runs.
    		try
    		{
    			LinearLayout linMadad = (LinearLayout) findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("linMadad", "id", AddOn_Manager_Service.SkinPackageName));		
    			
    			// Starts as a standard banner and is replaced below by a leaderboard when the
    			// display is large enough.
    			AdView adView = new AdView((Activity)globalContext, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
    			
    			  DisplayMetrics dm = new DisplayMetrics();
      		      ((Activity) globalContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
      		      
      		      // Landscape tests heightPixels and portrait tests widthPixels, so both branches
      		      // test the display's shorter side against 800. For example, a 1280x800 display
      		      // gives heightPixels 800 in landscape and widthPixels 800 in portrait, and
      		      // either way it gets IAB_LEADERBOARD.
      		      if (globalContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
	 		      {
	 		    	  if(dm.heightPixels >= 800) 
	 		    	  {
	 		    		  adView = new AdView((Activity) globalContext, AdSize.IAB_LEADERBOARD, "YOUR_ADMOB_PUBLISHER_ID");
	 		    	  }
	 		      }
	 		      else if(dm.widthPixels >= 800)
	 		      {
	 		    	  adView = new AdView((Activity) globalContext, AdSize.IAB_LEADERBOARD, "YOUR_ADMOB_PUBLISHER_ID");
	 		      }
      		      
    			adView.loadAd(new AdRequest());
    					
    			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    			adView.setLayoutParams(params);
    			// The ad is added to linMadad in every version. In a version other than Lite it is
    			// then set to GONE.
    			linMadad.addView(adView);
    			
    			// The version string from SimpleCrypto.getAppVersion decides visibility: only
    			// "Lite", in any case, shows the banner.
    			if(SimpleCrypto.getAppVersion(globalContext, AddOn_Manager_Service.sharedMediaPrefs).equalsIgnoreCase("Lite"))
    				adView.setVisibility(AdView.VISIBLE);
    			else
    				adView.setVisibility(AdView.GONE);
    		}
    		catch(OutOfMemoryError e)
    		{
    			e.printStackTrace();	    		
    		}
    		catch(RuntimeException e)
    		{
    			e.printStackTrace();
    		}
    		catch(Exception e)
    		{
    			e.printStackTrace();
    		}
    		
    		// Registers this activity for the madad view's load callbacks. A skin without that
    		// view makes this throw, and the catch only prints the error.
    		try
            {
	    		MadvertiseView mMadView = (MadvertiseView)findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("madad", "id", AddOn_Manager_Service.SkinPackageName));
				mMadView.setMadvertiseViewCallbackListener(this);
            }
            catch(Exception e)
            {
            	e.printStackTrace();
            }
			
    		// The list is filled before the Genres tab is marked selected and the empty-list text
    		// is set. When there are no genres, GetGenres has already made txtEmpty visible, and
    		// the text set next is what it shows.
    		GetGenres();
    		
    		btnGenres.setSelected(true);
    		txtEmpty.setText("No genre(s) are currently available.");
    		
			// The Now Playing button is shown only while AudioController holds a now-playing list.
			// onResume checks this again.
			if(AudioController.Arr_Now_Playing_List != null)
    			btnNowPlaying.setVisibility(Button.VISIBLE);
    		else
    			btnNowPlaying.setVisibility(Button.GONE);

    		// Each toolbar click starts a new Thread that builds the intent and asks BoomService
    		// to start the activity. When BoomService.globalContext is null, the click does
    		// nothing.
    		btnFolders.setOnClickListener(new View.OnClickListener()
	        {
	            @Override
	            public void onClick(View arg0)
	            {
	            	new Thread() 
	            	{
			     	    @Override
			     	    public void run() 
			     	    {
			     	    	try
			     	    	{
			     	    		Intent intent = new Intent(globalContext, Main_Folders.class);
			     	    		intent.putExtra("Key", "");
			     	    		
						     	if(BoomService.globalContext!= null)
						     		((BoomService)BoomService.globalContext).startActivity(intent, globalContext);
			     	    	}
			     	    	catch(Exception e)
			     	    	{
			     	    		e.printStackTrace();
			     	    	}
			     	    }
	            	}.start();
	            }
	         });
    		
    		btnSearch.setOnClickListener(new View.OnClickListener()
	        {
	            @Override
	            public void onClick(View arg0)
	            {
	            	new Thread() 
	            	{
			     	    @Override
			     	    public void run() 
			     	    {
			     	    	try
			     	    	{
			     	    		Intent intent = new Intent(globalContext, Main_Media_Search.class);
			     	    		intent.putExtra("listType", "");
			     	    		intent.putExtra("albumKey", "");
						     	
						     	if(BoomService.globalContext!= null)
						     		((BoomService)BoomService.globalContext).startActivity(intent, globalContext);
			     	    	}
			     	    	catch(Exception e)
			     	    	{
			     	    		e.printStackTrace();
			     	    	}
			     	    }
	            	}.start();
	            }
	         });
    		
    		// Opens the player with the Resume action and the file name BoomService holds at the
    		// moment of the click.
    		btnNowPlaying.setOnClickListener(new View.OnClickListener()
	        {
	            @Override
	            public void onClick(View arg0)
	            {
	            	new Thread() 
	            	{
	            	    @Override
	            	    public void run() 
	            	    {
	            	    	try
	            	    	{
	            	    		Intent intent = new Intent(globalContext, MediaPlayerUI.class);
	            	    		intent.putExtra("Action", "Resume");
	            	    		intent.putExtra("Filename", BoomService.mFilename);
					     	
	            	    		if(BoomService.globalContext!= null)
							     ((BoomService)BoomService.globalContext).startActivity(intent, globalContext);
							 }		
	            	    	catch(Exception e)
							 {
	            	    		e.printStackTrace();
							 }
	            	    }
	            	 }.start();
	            }
	         });
    		
    		// Artists and Albums start their screens without saving the toolbar scroll offset,
    		// unlike Songs, Playlists and Genres.
    		btnArtists.setOnClickListener(new View.OnClickListener()
	        {
	            @Override
	            public void onClick(View arg0)
	            {
	            	new Thread() 
	            	{
			     	    @Override
			     	    public void run() 
			     	    {
			     	    	try
			     	    	{
			     	    		GetArtists("");
			     	    	}
			     	    	catch(Exception e)
			     	    	{
			     	    		e.printStackTrace();
			     	    	}
			     	    }
	            	}.start();
	            }
	         });
    		
    		btnAlbums.setOnClickListener(new View.OnClickListener()
	        {
	            @Override
	            public void onClick(View arg0)
	            {
	            	new Thread() 
	            	{
			     	    @Override
			     	    public void run() 
			     	    {
			     	    	try
			     	    	{
			     	    		GetAlbums("");
			     	    	}
			     	    	catch(Exception e)
			     	    	{
			     	    		e.printStackTrace();
			     	    	}
			     	    }
	            	}.start();      
	            }
	         });
    		
    		hScrollView_ToolBar = (HorizontalScrollView) findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("hScrollView_ToolBar", "id", AddOn_Manager_Service.SkinPackageName));
    		
    		btnSongs.setOnClickListener(new View.OnClickListener()
	        {
	            @Override
	            public void onClick(View arg0)
	            {
	            	new Thread() 
	            	{
			     	    @Override
			     	    public void run() 
			     	    {
			     	    	try
			     	    	{
			     	    		// Songs, Playlists and Genres first store the toolbar's scroll
			     	    		// offset in the shared Main_Artists fields. onWindowFocusChanged
			     	    		// scrolls back to that offset.
			     	    		hScrollView_ToolBar.computeScroll();
				     	    	
				     	    	Main_Artists.ScrollX = hScrollView_ToolBar.getScrollX();
				     	    	Main_Artists.ScrollY = hScrollView_ToolBar.getScrollY();
				     	    	
				     	    	GetSongs("", "");
			     	    	}
			     	    	catch(Exception e)
			     	    	{
			     	    		e.printStackTrace();
			     	    	}
			     	    }
	            	}.start();
	            }
	         });
    		
    		btnPlaylists.setOnClickListener(new View.OnClickListener()
	        {
	            @Override
	            public void onClick(View arg0)
	            {
	            	new Thread() 
	            	{
			     	    @Override
			     	    public void run() 
			     	    {
			     	    	try
			     	    	{
				     	    	hScrollView_ToolBar.computeScroll();
				     	    	
				     	    	Main_Artists.ScrollX = hScrollView_ToolBar.getScrollX();
				     	    	Main_Artists.ScrollY = hScrollView_ToolBar.getScrollY();
				     	    	
				     	    	GetPlaylists();
			     	    	}
			     	    	catch(Exception e)
			     	    	{
			     	    		e.printStackTrace();
			     	    	}
			     	    }
	            	}.start();
	            }
	         });
    		
    		btnGenres.setOnClickListener(new View.OnClickListener()
	        {
	            @Override
	            public void onClick(View arg0)
	            {
	            	new Thread() 
	            	{
			     	    @Override
			     	    public void run() 
			     	    {
			     	    	try
			     	    	{
			     	    		// The offset is saved on the worker thread. GetGenres is then
			     	    		// posted to mHandler, which runs it on the main thread that owns
			     	    		// the list views.
			     	    		hScrollView_ToolBar.computeScroll();
				     	    	
				     	    	Main_Artists.ScrollX = hScrollView_ToolBar.getScrollX();
				     	    	Main_Artists.ScrollY = hScrollView_ToolBar.getScrollY();
				     	    	
				     	    	// The list's views are reached on the main thread.
				     	    	mHandler.post(new Runnable() { public void run() { GetGenres(); } });
			     	    	}
			     	    	catch(Exception e)
			     	    	{
			     	    		e.printStackTrace();
			     	    	}
			     	    }
	            	}.start();
	            }
	         });		
    		
		}	
		catch(OutOfMemoryError e)
		{
			e.printStackTrace();	    		
		}
		catch(RuntimeException e)
		{
			e.printStackTrace();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Restores the toolbar scroll offset each time this window gains focus. A focus loss leaves
	 * the toolbar as it is.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) 
	{
	    if(hasFocus) 
	    {
	    	try
	    	{
		    	// scrollTo is absolute, so the saved offset gives back the earlier position on every
		    	// focus gain. Main_Artists.ScrollX and ScrollY
		    	// are shared by all screens that write them.
		    	hScrollView_ToolBar.scrollTo(Main_Artists.ScrollX, Main_Artists.ScrollY);
	    	}
	    	catch(Exception e)
	    	{
	    		e.printStackTrace();
	    	}
	    }
	}
		
	/**
	 * Runs on a worker thread from the Artists button. searchString is sent to Main_Artists as the
	 * Key extra, and the toolbar passes an empty string.
	 */
	private void GetArtists(String searchString)
	{
		try
		{
			Intent intent = new Intent(globalContext, Main_Artists.class);
			intent.putExtra("Key", searchString);
	     	
	     	if(BoomService.globalContext!= null)
	     		((BoomService)BoomService.globalContext).startActivity(intent, globalContext);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * artistKey becomes the Key extra for Main_Albums. The Albums button passes an empty string.
	 */
	private void GetAlbums(String artistKey)
	{
		try
		{
			Intent intent = new Intent(globalContext, Main_Albums.class);
			intent.putExtra("Key", artistKey);
	     	
	     	if(BoomService.globalContext!= null)
	     		((BoomService)BoomService.globalContext).startActivity(intent, globalContext);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Both values travel as extras. The toolbar passes two empty strings, while a genre click
	 * passes that genre's _ID with listType "Genre".
	 */
	private void GetSongs(String genreID, String listType)
	{
		try
		{
			Intent intent = new Intent(globalContext, Main_Songs.class);
			intent.putExtra("listType", listType);
			intent.putExtra("genreID", genreID);
	     	
			if(BoomService.globalContext!= null)
	     		((BoomService)BoomService.globalContext).startActivity(intent, globalContext);
				}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Opens Main_Playlists with an empty Key extra, through BoomService like the other screens.
	 */
	private void GetPlaylists()
	{
		try
		{
			Intent intent = new Intent(globalContext, Main_Playlists.class);
			intent.putExtra("Key", "");
	     	
	     	if(BoomService.globalContext!= null)
	     		((BoomService)BoomService.globalContext).startActivity(intent, globalContext);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Shows the MediaStore genres sorted by name. With rows, only lstGenres is visible. With none,
	 * only the empty-list text is visible. Runs on the main thread: called from onCreate and, through
	 * mHandler, from the Genres button.
	 */
	private void GetGenres()
	{
		try
		{
			// A null projection returns every genre column, and the rows are ordered by name
			// ascending.
			Cursor c = getContentResolver().query(MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI, null, null, null, "name ASC");    	    
    	    
			if(c.getCount() > 0)
			{
				if(lstGenres != null)
					lstGenres.setVisibility(ListView.VISIBLE);
	    		txtEmpty.setVisibility(TextView.GONE);
	    		if(lstArtists != null)
	    			lstArtists.setVisibility(ListView.GONE);
	    		if(lstSongs != null)
	    			lstSongs.setVisibility(ListView.GONE);
	    		if(lstPlaylists != null)
	    			lstPlaylists.setVisibility(ListView.GONE);		    		
	    		if(lstAlbums != null)
	    			lstAlbums.setVisibility(ListView.GONE);
	    		
	    		// changeCursor(null) closes the cursor of the previous adapter, so repeated Genres
	    		// taps do not leave earlier cursors open. The new adapter then owns c until the
	    		// next call replaces it.
	    		if(lstGenres != null && lstGenres.getAdapter() instanceof MediaCursor)
	    			((MediaCursor)lstGenres.getAdapter()).changeCursor(null);
	    		MediaCursor adapter = new MediaCursor(globalContext, c);
	    		if(lstGenres != null)
	    			lstGenres.setAdapter(adapter);			    		
	    		// A long-press on a genre row opens the menu built in onCreateContextMenu.
	    		registerForContextMenu(lstGenres);
	    		if(lstGenres != null)
	    		{
	    			lstGenres.setOnItemClickListener(new AdapterView.OnItemClickListener() 
	    		    {
	    		        public void onItemClick(AdapterView parent, View view, int position, long id) 
	    		        {   
	    		        	// The cursor is taken from the adapter at click time, so the click
	    		        	// always reads the adapter's current cursor.
	    		        	Cursor c = ((MediaCursor)lstGenres.getAdapter()).getCursor();
	    	    
	    		        	// position is a row index in that cursor. For example, tapping the
	    		        	// third item moves to row 2 and opens Main_Songs with that row's genre
	    		        	// _ID and listType "Genre".
	    		        	int dataIndex = c.getColumnIndexOrThrow(MediaStore.Audio.Genres._ID);
	    		        			    		
	    		        	c.moveToPosition(position);
	    		        	GetSongs(c.getString(dataIndex), "Genre");
	    			    } 	    			    	       	    			    
	    		    });
	    		}
			}
			else
			{
				// With zero rows the cursor is closed at once, because no adapter will hold it,
				// and only the empty text stays visible.
				c.close();
				txtEmpty.setVisibility(TextView.VISIBLE);
				if(lstArtists != null)
	    			lstArtists.setVisibility(ListView.GONE);
	    		if(lstSongs != null)
	    			lstSongs.setVisibility(ListView.GONE);
	    		if(lstPlaylists != null)
	    			lstPlaylists.setVisibility(ListView.GONE);
	    		if(lstGenres != null)
	    			lstGenres.setVisibility(ListView.GONE);
	    		if(lstAlbums != null)
	    			lstAlbums.setVisibility(ListView.GONE);
			} 
	    }
		catch(Exception e)
		{	       
			e.printStackTrace();
	    }
	}
	
	/**
	 * Throws IllegalArgumentException for a column the cursor lacks. It returns null both for SQL
	 * NULL and for an empty string, so callers see one value for "no text".
	 */
	private String getStringFromColumn(Cursor c, String columnName) {
	    int index = c.getColumnIndexOrThrow(columnName);
	    String s = c.getString(index);
	    
	    if (s == null || s.length() <= 0) s = null;
	    return s;
	}
	
	/**
	 * Lower-cases the whole string and then upper-cases each letter that starts the string or
	 * follows a non-word character. For example, "HIP-HOP/rap" becomes "Hip-Hop/Rap", "r&b"
	 * becomes "R&B", and "80s" stays "80s" because the s follows a word character.
	 */
	static String properCase(String inputVal) {
	    Pattern               pattern;
	    Matcher               matcher;
	    StringBuffer          sb;
	    pattern = Pattern.compile("(^|\\W)([a-z])");
	    matcher = pattern.matcher(inputVal.toLowerCase());
	    sb      = new StringBuffer(inputVal.length());
	    
	    // quoteReplacement keeps a matched "$" or "\" in group 1 from being read as a group
	    // reference by appendReplacement.
	    while (matcher.find())
	      matcher.appendReplacement(sb, Matcher.quoteReplacement(matcher.group(1)+matcher.group(2).toUpperCase()));
	    
	    matcher.appendTail(sb);
	    
	    return sb.toString();
	}
	
	/**
	 * Adds every song of songsCursor to a playlist the user picks. When playlists exist it shows a
	 * chooser list; when none exist it asks for a name, creates the playlist and calls itself
	 * again. Song ids are read from the AUDIO_ID column of songsCursor.
	 */
	public void showPlaylistChooser_Dialog(final Cursor songsCursor)
	{
		// The translucent theme without a title bar lets the skin's playlist_chooser layout draw
		// the whole dialog.
		final Dialog chooserDialog = new Dialog(globalContext, android.R.style.Theme_Translucent_NoTitleBar);
		chooserDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		LayoutInflater inflater = (LayoutInflater) AddOn_Manager_Service.skinsContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(AddOn_Manager_Service.skinsContext.getResources().getLayout(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("playlist_chooser", "layout", AddOn_Manager_Service.SkinPackageName)), null);
		
		chooserDialog.setContentView(view);
		
		final ListView lstPlaylistChooser = (ListView) view.findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("lstPlaylistChooser", "id", AddOn_Manager_Service.SkinPackageName));
		 
		try
		{
			// Declared final so the dismiss listener can close this cursor when the chooser goes
			// away.
			final Cursor c = getContentResolver().query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, null, null, null, "name ASC");    	    
    	    
			if(c.getCount() > 0)
			{
				if(lstPlaylistChooser != null)
					lstPlaylistChooser.setVisibility(ListView.VISIBLE);
	    		    		
	    		// Built on the skin context, unlike MediaCursor, which gets globalContext.
	    		PlaylistCursor adapter = new PlaylistCursor(AddOn_Manager_Service.skinsContext, c);
	    		if(lstPlaylistChooser != null)
	    			lstPlaylistChooser.setAdapter(adapter);	
	    		
	    		lstPlaylistChooser.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		    		{
		    		        public void onItemClick(AdapterView parent, View view, int position, long id) 
		    		        {   
		    		        	Cursor c = ((PlaylistCursor)lstPlaylistChooser.getAdapter()).getCursor();
		    	    
		    		        	int dataIndex = c.getColumnIndexOrThrow(MediaStore.Audio.Playlists._ID);
		    		        			    		
		    		        	c.moveToPosition(position);
		    		        	
		    		        	// songsCursor is read from its first row. Each row gives one id,
		    		        	// and a row whose id cannot be parsed is printed and skipped.
		    		        	songsCursor.moveToFirst();
			     				
			     				int[] ids = new int[songsCursor.getCount()];
			     				int i = 0;			     				
			     				
			     				do
			     				{
			     					try
			     					{
			     						ids[i] = Integer.parseInt(getStringFromColumn(songsCursor, MediaStore.Audio.Genres.Members.AUDIO_ID));
			     						i++;
			     					}
			     					catch(Exception e)
			     					{
			     						e.printStackTrace();
			     					}
			     				}while(songsCursor.moveToNext());
			     				
		    		        	// The chosen playlist's _ID is parsed as a long for
		    		        	// Main_Songs.AddToPlaylist. Dismissing afterwards fires the
		    		        	// dismiss listener, which closes c.
		    		        	Main_Songs.AddToPlaylist(globalContext, ids, Long.parseLong(c.getString(dataIndex)));
		    		        	chooserDialog.dismiss();
		    			    } 	    			    	       	    			    
		    		});
	    		
	    		// c stays open while the chooser shows because the adapter reads from it. Closing
	    		// happens only here, when the dialog is dismissed.
	    		chooserDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
	    		{
	    			public void onDismiss(DialogInterface d) { c.close(); }
	    		});
	    		chooserDialog.show();
			}
			else
			{
				c.close();
				// The empty-list text of this screen is hidden while the create dialog asks for a
				// name.
				txtEmpty.setVisibility(TextView.GONE);
				
				AlertDialog.Builder createplaylistDialog = new AlertDialog.Builder(globalContext);
				createplaylistDialog.setTitle("Create a new playlist");
							
				// The EditText fills the row width inside a LinearLayout that becomes the dialog's
				// custom view.
				final LinearLayout linLayout = new LinearLayout(this);
				final EditText editPlaylist = new EditText(this);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				editPlaylist.setLayoutParams(params);
				linLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				linLayout.addView(editPlaylist);
				createplaylistDialog.setView(linLayout);
				
				createplaylistDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener()
	               {
	                   public void onClick(DialogInterface dialog, int whichButton)
	                   {
	                	   String playlistName = editPlaylist.getText().toString();
	                	   Main_Playlists.CreatePlaylist(globalContext, playlistName);
	                	   // With no playlists listed, only an empty name creates nothing.
	                	   if(playlistName.length() > 0)
	                		   Toast.makeText(globalContext, "Playlist created successfully.", Toast.LENGTH_LONG).show();	                	   
	                	   dialog.dismiss();
	                	   
	                	   //Repopulate list
			    			Cursor c = getContentResolver().query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, null, null, null, "name ASC");    	  			    	    
			    	    	PlaylistCursor adapter = new PlaylistCursor(globalContext, c);
				    		if(lstPlaylistChooser != null)
				    			lstPlaylistChooser.setAdapter(adapter);
				    		
			    		c.close();
			    		showPlaylistChooser_Dialog(songsCursor); // opened anew: the chooser above has no pick handler
	                   }
	               }
	            );

				// No closes the dialog without creating anything.
				createplaylistDialog.setNegativeButton("No", new DialogInterface.OnClickListener()
	               {
	                   public void onClick(DialogInterface dialog, int whichButton)
			               {
			                   dialog.cancel();
			               }
	               }
	            );
				
				createplaylistDialog.show();
			} 
	    }
		catch(Exception e)
		{	       
			e.printStackTrace();
	    }
	}
	
	/**
	 * Adapter for genre rows. Each row is the skin's default_list_layout, with the display name
	 * written into its txtListContents view.
	 */
	public class MediaCursor extends CursorAdapter 
    {
        public MediaCursor(Context context, Cursor cursor) 
        {        	
            super(context, cursor);
        }
    	
    	@Override
    	public View newView(Context context, Cursor cursor, ViewGroup parent) {
    	  
          View view = null;
          
          try
          {
        	  LayoutInflater inflater = (LayoutInflater) AddOn_Manager_Service.skinsContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        	  view = inflater.inflate(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("default_list_layout", "layout", AddOn_Manager_Service.SkinPackageName), null);
    	      
        	  view = View.inflate(AddOn_Manager_Service.skinsContext, AddOn_Manager_Service.skinsContext.getResources().getIdentifier("default_list_layout", "layout", AddOn_Manager_Service.SkinPackageName), null);
	    	  
	    	  // newView binds the row itself. CursorAdapter then calls bindView again on the view
	    	  // that newView returns.
	    	  bindView(view, context, cursor);  
          }
	      catch(Exception e)
	      {
	        e.printStackTrace();
	      }
          
          // Returns null when inflation throws, because the catch only prints the error.
          return view;
    	}
        
        @Override
        public void bindView(View view, Context context, Cursor c) 
      	{
        	try
      	  	{
        		
        		// Each row view's id is set to its cursor position.
        		view.setId(c.getPosition());
        		
        		String genre;
        		
        		// A name equal to "<unknown>", in any case, is shown as "Unknown Genre". Other
        		// names go through properCase, so "ROCK" shows as "Rock". A null or empty name
        		// makes getStringFromColumn return null, the call throws, and the catch leaves the
        		// row's text unchanged.
        		if(getStringFromColumn(c, MediaStore.Audio.Genres.NAME).equalsIgnoreCase("<unknown>"))
        			genre = "Unknown Genre";
        		else
        			genre = properCase(getStringFromColumn(c, MediaStore.Audio.Genres.NAME));
        		
        		TextView mediaGenre = (TextView) view.findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("txtListContents", "id", AddOn_Manager_Service.SkinPackageName));
        		
        		if(mediaGenre != null)
        			mediaGenre.setText(genre);
            }
            catch(Exception e)
            {
            	e.printStackTrace();
            }  
      	} 
    }
	
	 /**
	  * Builds the long-press menu for a genre and leaves globalCursor on the pressed row for
	  * onContextItemSelected.
	  */
	 @Override
	    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) 
	    {
	        super.onCreateContextMenu(menu, v, menuInfo);
	        
	        try
	        {
	        	AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)menuInfo;
	        	// CursorAdapter.getItem moves the adapter's cursor to info.position and returns
	        	// it, so globalCursor is the same object the list reads from.
	        	globalCursor = (Cursor) lstGenres.getAdapter().getItem(info.position);
    	   
	        	int length = globalCursor.getString(globalCursor.getColumnIndex(MediaStore.Audio.Genres.NAME)).length();
	        	
	        	// A name longer than 20 characters has its newlines removed and is cut to the
	        	// first 20 characters plus "...". For example, a 25-character name shows 20
	        	// characters and the ellipsis.
	        	if(length > 20)
	        		menu.setHeaderTitle(globalCursor.getString(globalCursor.getColumnIndex(MediaStore.Audio.Genres.NAME)).replaceAll("\n", "").substring(0, 20) + "..."); 			    
	        	else
	        		menu.setHeaderTitle(globalCursor.getString(globalCursor.getColumnIndex(MediaStore.Audio.Genres.NAME)));
		    
	        	// The menu uses item ids 1, 2, 3 and 6, and onContextItemSelected switches on
	        	// these ids.
	        	menu.add(0, 1, 0, "Play");
	        	
	        	// The queue entry appears only while BoomService.AudioTimer is non-null.
	        	if(BoomService.AudioTimer != null)
		    		menu.add(0, 2, 0, "Add to Now Playing Queue");
	        	
	        	menu.add(0, 3, 0, "Add to Playlist");
	        	menu.add(0, 6, 0, "Delete");
	        }
		    catch(Exception e)
		    {
		    	e.printStackTrace();
		    } 
	 }
	    
	 /**
	  * Each action reads the genre _ID from globalCursor and then replaces globalCursor with that
	  * genre's songs cursor from Main_Songs.GetSongsCursor. After one action globalCursor no
	  * longer points at the genre row, so the next action needs a new long-press.
	  */
	 @Override
	    public boolean onContextItemSelected(MenuItem item)
	    {
	        boolean result = true;
	        
	    	try
	    	{	        
	    		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();		        
		        AlertDialog.Builder dialog = new AlertDialog.Builder(this);    
	   
		        switch(item.getItemId()) 
		        {
			         case 1:
			        	 
			        	 // Genres and Playlists both name their key column _id, so Playlists._ID
			        	 // reads the genre id from this genre row.
			        	 String genreID = globalCursor.getString(globalCursor.getColumnIndex(MediaStore.Audio.Playlists._ID));
			        	 
			        	 globalCursor = Main_Songs.GetSongsCursor(globalContext, "Genre", "", "", genreID, "");
			        	 // Plays the genre's songs from index 0 in "playAll" mode.
			        	 Main_Songs.PlaySongs(globalContext, globalCursor, 0, "playAll");
			        	 
			        	 break;
			         case 2:
			        	 
			        	 genreID = globalCursor.getString(globalCursor.getColumnIndex(MediaStore.Audio.Playlists._ID));
			        	 
			        	 globalCursor = Main_Songs.GetSongsCursor(globalContext, "Genre", "", "", genreID, "");
			        	 // The cursor is moved to its first row and isSinglePlay is cleared before
			        	 // the songs are queued from that position.
			        	 globalCursor.moveToFirst();
			        	 Main_Songs.isSinglePlay = false;
			        	 Main_Songs.AddTo_NowPlayingList(globalCursor, globalCursor.getPosition());	        	 
			        	 
			        	 break;
			         case 3:
			        	 
			        	 genreID = globalCursor.getString(globalCursor.getColumnIndex(MediaStore.Audio.Playlists._ID));
			        	 
			        	 globalCursor = Main_Songs.GetSongsCursor(globalContext, "Genre", "", "", genreID, "");
			        	 // Gives the genre's songs cursor to the chooser, which reads every one of
			        	 // its rows when a playlist is picked.
			        	 showPlaylistChooser_Dialog(globalCursor);      	 
			        	 
			        	 break;
			         // Ids 4 and 5 are never added to the menu above, so these cases do nothing.
			         case 4: 
			        	 
			        	 break;
			         case 5:
			        	 
			        	 break;
			         case 6:
				        		 
			        	 dialog.setIcon(android.R.drawable.ic_dialog_alert);
			        	 // A name longer than 15 characters is cut to 15 plus "..." for the title.
			        	 // A null name is passed to setTitle as it is.
			        	 String genreName = getStringFromColumn(globalCursor, MediaStore.Audio.Genres.NAME);
			        	 if(genreName != null && genreName.length() > 15)
			        		 dialog.setTitle(genreName.replaceAll("\n", "").substring(0, 15) + "...");
			        	 else
			        		 dialog.setTitle(genreName);
		    		    dialog.setMessage("This file will be permanently deleted!");
		    		    dialog.setPositiveButton("Yes", new DialogInterface.OnClickListener()
		    		    {
		    		         public void onClick(DialogInterface dialog, int whichButton)
		    		         {
		    		         	 
		    		        	// Runs only on Yes. globalCursor must still sit on the genre row
		    		        	// set by the long-press, because it is read here before being
		    		        	// replaced by the songs cursor.
		    		        	String genreID = globalCursor.getString(globalCursor.getColumnIndex(MediaStore.Audio.Playlists._ID));		    		        	 
					        	globalCursor = Main_Songs.GetSongsCursor(globalContext, "Genre", "", "", genreID, "");
					        	globalCursor.moveToFirst();
		    				 		    				 		    			    				 		    			
		    				 	// One slot per song row. A row whose id cannot be parsed is
		    				 	// printed and skipped, the same way as in the playlist chooser.
		    				 	int[] ids = new int[globalCursor.getCount()];
		    				 	int i = 0;			     				
				     				
				     			do
				     			{
				     				try
				     				{
				     					ids[i] = Integer.parseInt(getStringFromColumn(globalCursor, MediaStore.Audio.Genres.Members.AUDIO_ID));
				     					i++;
				     				}
				     				catch(Exception e)
				     				{
				     					e.printStackTrace();
				     				}
				     			}while(globalCursor.moveToNext());
				     				
		    		        	Main_Songs.DeleteSongs(globalContext, ids);
		    		        	 		    		        	 
		    		         	dialog.dismiss();
		    		         	Toast.makeText(globalContext, "Media deleted successfully.", Toast.LENGTH_LONG).show();
		    		         }
		    		    }
		    			);
		    			    			     
		    		    dialog.setNegativeButton("No", new DialogInterface.OnClickListener()
		    		    {
		    		         public void onClick(DialogInterface dialog, int whichButton)
		    		         {
		    		             dialog.cancel();
		    		         }
		    		    }
		    		    );
			        	 
			        	dialog.show();
			        	
			        	break;
		        default: 
		        	
		                // Ids this menu did not add go to the superclass.
		                result = super.onContextItemSelected(item);
		        }
	        }    
	    	catch(Exception e)
			{
				e.printStackTrace();
				// An exception makes the method report the item as not handled.
				result = false;
			}
	        
	        return result;
	    }
	    
	    /**
	     * Uses the same row layout and text view as MediaCursor, for the playlist rows in the
	     * chooser. It has no try, so a binding error reaches CursorAdapter's caller.
	     */
	    class PlaylistCursor extends CursorAdapter 
	    {
	        public PlaylistCursor(Context context, Cursor cursor) 
	        {
	            super(context, cursor);
	        }
	        
	        @Override
	        public View newView(Context context, Cursor cursor, ViewGroup parent) {
	          
	          View view = null; 
	          
	          // The inflater comes from the context passed in, and the layout id comes from the
	          // skin package.
	          LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    	  view = inflater.inflate(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("default_list_layout", "layout", AddOn_Manager_Service.SkinPackageName), null);

	    	  bindView(view, context, cursor);       	  
	          
	          return view;
	        }
	        
	        @Override
	        public void bindView(View view, Context context, Cursor c) 
	      	{      
	        	view.setId(c.getPosition());
	        	
        		String playlist;
        		
        		// A name equal to "<unknown>", in any case, is shown as "Unknown Playlist". Other
        		// names go through properCase.
        		if(getStringFromColumn(c, MediaStore.Audio.Playlists.NAME).equalsIgnoreCase("<unknown>"))
        			playlist = "Unknown Playlist";
        		else
        			playlist = properCase(getStringFromColumn(c, MediaStore.Audio.Playlists.NAME));
        		
        		TextView mediaPlaylist = (TextView)view.findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("txtListContents", "id", AddOn_Manager_Service.SkinPackageName));
        		
        		if(mediaPlaylist != null)
        			mediaPlaylist.setText(playlist);
	      	} 
	    }
	    
    /**
     * Each key-up starts a thread that only posts a runnable to mHandler, so the menu work runs on
     * the main thread after this method has returned. The key is passed to the superclass either
     * way.
     */
    @Override    
    public boolean onKeyUp(int keyCode, KeyEvent keyEvent)
    { 
    	try
    	{
    		new Thread(new Runnable()
    	    {
    	    	public void run()
    	    	{
    	    		try
    	    		{
    	    	        mHandler.post(new Runnable()
    	    	        {
    	    	            public void run()
    	    	            {
    	    	                try
    	    	                {
	    		    	    		// Only MENU builds the dialog. For any other key, the posted
	    		    	    		// runnable does nothing.
	    		    	    		if (keyCode == android.view.KeyEvent.KEYCODE_MENU)
	    		    	    		{
		    		    	    		// A showing menu is hidden and a hidden one is dismissed.
		    		    	    		// Either way a new dialog replaces it, so each MENU key-up
		    		    	    		// builds the options menu afresh.
		    		    	    		if (MenuDialog != null && MenuDialog.isShowing())
		    		        	    		MenuDialog.hide();
		    		        	    	else if(MenuDialog != null && !MenuDialog.isShowing())
		    		        	    	{
		    		        	    		// The old dialog's dismiss listener is removed first,
		    		        	    		// so dismissing it cannot set MenuDialog to null after
		    		        	    		// the new dialog has been stored there.
		    		        	    		MenuDialog.setOnDismissListener(null);
		    		        	    		MenuDialog.dismiss();
		    		        	    	}
		    		        	    	
		    		    	    		// Built from the skin's options_menu layout with four
		    		    	    		// buttons found by id name.
		    		    	    		MenuDialog = new Dialog(globalContext);
		    		    	    		MenuDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		    		    	    		
		    		    	    		LayoutInflater inflater = (LayoutInflater) AddOn_Manager_Service.skinsContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		    		    	    		View view = inflater.inflate(AddOn_Manager_Service.skinsContext.getResources().getLayout(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("options_menu", "layout", AddOn_Manager_Service.SkinPackageName)), null);
		    		    	    		
		    		    	    		MenuDialog.setContentView(view);
		    		    	    		
		    		    	    		Button btnMenuPlayAll = (Button) view.findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("btnMenuPlayAll", "id", AddOn_Manager_Service.SkinPackageName));		
		    		    	    		Button btnMenuShuffleAll = (Button) view.findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("btnMenuShuffleAll", "id", AddOn_Manager_Service.SkinPackageName));
		    		    	    		Button btnMenuHelp = (Button) view.findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("btnMenuHelp", "id", AddOn_Manager_Service.SkinPackageName));		
		    		    	    		Button btnMenuSettings = (Button) view.findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("btnMenuSettings", "id", AddOn_Manager_Service.SkinPackageName));
		    		    	    		
		    		    	    		// Play All and Shuffle All fetch a songs cursor with every
		    		    	    		// filter empty and start at index 0, in "playAll" or
		    		    	    		// "shuffleAll" mode, then dismiss the menu.
		    		    	    		btnMenuPlayAll.setOnClickListener(new View.OnClickListener()
		    		    			        {
		    		    			            @Override
		    		    			            public void onClick(View arg0)
		    		    			            {
		    		    			            	try
		    		    			          	  	{		    		    			          	  		
		    		    			          	  		globalCursor = Main_Songs.GetSongsCursor(globalContext, "", "", "", "", "");
		    		    			          	  		Main_Songs.PlaySongs(globalContext, globalCursor, 0, "playAll");  
		    		    			          	  		
		    		    			          	  		// Dismissing fires the dismiss listener, which sets
		    		    			          	  		// MenuDialog to null for the next MENU key.
		    		    			          	  		MenuDialog.dismiss();  		    		    			          	  		    
		    		    			          	  	}
		    		    			          	  	catch(Exception e)
		    		    			          	  	{
		    		    			          	  		e.printStackTrace();
		    		    			          	  	}
		    		    			            }
		    		    			         });
		    		    	    		
		    		    	    		btnMenuShuffleAll.setOnClickListener(new View.OnClickListener()
		    		    			        {
		    		    			            @Override
		    		    			            public void onClick(View arg0)
		    		    			            {
		    		    			            	try
		    		    			          	  	{		    		    			          	  		
		    		    			          	  		globalCursor = Main_Songs.GetSongsCursor(globalContext, "", "", "", "", "");
		    		    			          	  		Main_Songs.PlaySongs(globalContext, globalCursor, 0, "shuffleAll");	
		    		    			          	  		
		    		    			          	  		MenuDialog.dismiss();				    		    			          	  		
		    		    			          	  	}
		    		    			          	  	catch(Exception e)
		    		    			          	  	{
		    		    			          	  		e.printStackTrace();
		    		    			          	  	}
		    		    			            }
		    		    			         }); 
		    		    	    		
		    		    	    		// Help and Settings start their activities through
		    		    	    		// BoomService when it exists, then dismiss the menu in
		    		    	    		// either case.
		    		    	    		btnMenuHelp.setOnClickListener(new View.OnClickListener()
		    		    	    		   {
		    		    	    		       @Override
		    		    	    		       public void onClick(View arg0)
		    		    	    		       {
		    	    							 try
		    	    			     	    	 {
		    	    							 	Intent intent = new Intent(globalContext, Help.class);
		    	    							 		    				     	    		
									     	    	if(BoomService.globalContext!= null)
									     	    		((BoomService)BoomService.globalContext).startActivity(intent, globalContext);
									     	    	
									     	    	MenuDialog.dismiss();
		    	    			     	    	}		
		    	    			     	    	catch(Exception e)
		    	    			     	    	{
		    	    			     	    		e.printStackTrace();
		    	    			     	    	}
		    	    		        	    }	    		    	    		    		    
		    	    		        	});
		    		    	    		
		    		    	    		btnMenuSettings.setOnClickListener(new View.OnClickListener()
		    		    	    		   {
		    		    	    		       @Override
		    		    	    		       public void onClick(View arg0)
		    		    	    		       {
		    		    	    				 try
		    		    	    			     {
		    		    	    				 	Intent intent = new Intent(globalContext, Preferences.class);
							    					
				    		    	    			if(BoomService.globalContext!= null)
		    		    	    					   ((BoomService)BoomService.globalContext).startActivity(intent, globalContext);
				    		    	    				
				    		    	    			MenuDialog.dismiss();
					    		    	    			     	    	}		
		    		    	    			     	    	catch(Exception e)
		    		    	    			     	    	{
		    		    	    			     	    		e.printStackTrace();
		    		    	    			     	    	}
		    		    	    		        	    }
		    		    	    		       }); 
		    		    	    		
		    		    	    		// Returns true only for a MENU event that toggles the
		    		    	    		// dialog. Other events return false so the dialog handles
		    		    	    		// them itself, for example BACK still cancels it.
		    		    	    		MenuDialog.setOnKeyListener(new DialogInterface.OnKeyListener()
		    			    				  {
		    			    				       @Override
		    			    				       public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
		    			    				       {
		    			    				    	   boolean retVal = true;
		    			    				    	   
		    			    				    	   if(!isFirstView && keyCode == android.view.KeyEvent.KEYCODE_MENU)
		    			    						   {
		    			    		    	    			if (MenuDialog != null && MenuDialog.isShowing())
		    			    		        	    				MenuDialog.hide();
		    			    		        	    		else if(MenuDialog != null && !MenuDialog.isShowing())
		    			    		        	    			MenuDialog.show();
		    		        	    	
		    		        	    	    			isFirstView = true;
		    			    						    									    									    								
		    			    						}
		    			    				    	   else
		    			    				    	   {
		    			    				    		   isFirstView = false;
		    			    				    		   retVal = false;
		    			    				    	   }
		    			    				    	   
		    			    				    	   return retVal;
		    			    				       }
		    		    	    				  });
		    		    	    		
		    		    	    		// Setting the field to null here lets the next MENU key-up
		    		    	    		// skip straight to building a new dialog.
		    		    	    		MenuDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
		    		    	    		       @Override
		    		    	    		       public void onDismiss(DialogInterface arg0) 
		    		    	    		       {
		    		    	    		    	   MenuDialog = null;
		    		    	    		       }    		    		        	  
		    		    	    		  });
		    		    	    		
		    		    	    		// A touch outside cancels the dialog, which dismisses it
		    		    	    		// and runs the listener above.
		    		    	    		MenuDialog.setCanceledOnTouchOutside(true);
		    		    	    		MenuDialog.show();
		    		    	        }
    	    	                }
    	    	                catch(OutOfMemoryError e)
    	    	        		{
    	    	        			e.printStackTrace();	    		
    	    	        		}
    	    	        		catch(RuntimeException e)
    	    	        		{
    	    	        			e.printStackTrace();
    	    	        		}
    	    	        		catch(Exception e)
    	    	        		{
    	    	        			e.printStackTrace();
    	    	        		}
    	    	            }
    	    	        });
    	    		}
    	    		catch(Exception e)
    	    		{
    	    			// The stack trace is printed only when BoomService.isLoggable is false.
    	    			if(!BoomService.isLoggable)
    	    				e.printStackTrace();
    	    		}
    	          }        	  
    	      }).start();   		
    	}
    	catch(Exception e)
    	{
    		if(!BoomService.isLoggable)
    			e.printStackTrace();
    	}
    	
    	// Returns the superclass result at once, while the posted menu work runs later.
    	return super.onKeyUp(keyCode, keyEvent);
    }
    
    /**
     * Restores globalContext after onStop cleared it, and checks AudioController's now-playing
     * list again to show or hide the Now Playing button.
     */
    @Override
    protected void onResume() {
	      super.onResume();
	      
	      if(globalContext == null)
	    	  globalContext = this;
	      
	      BoomService.sendIt();
	      
		  if(btnNowPlaying != null)
		  {
			  // btnNowPlaying is null when onCreate failed before finding it, or after onDestroy,
			  // so the visibility update is skipped in those cases.
			  if(AudioController.Arr_Now_Playing_List != null)
				  btnNowPlaying.setVisibility(Button.VISIBLE);
			  else
				  btnNowPlaying.setVisibility(Button.GONE);
		  }			  	  	
	      
	      BoomService.isUiActivity_Visible = true;	
	}
    
    @Override
    protected void onPause() 
    {
    	super.onPause();
    	// Cleared on every pause, so BoomService sees the UI as hidden until onResume sets the
    	// flag again.
    	BoomService.isUiActivity_Visible = false;	    	
    }
    
    @Override
    protected void onStop() 
    {		      
	      super.onStop();
	      // The shared context is dropped while the screen is stopped, and onResume sets it again.
	      globalContext = null;
    }       
    
    @Override
    public void onBackPressed() 
    {
    	try
    	{
    		// Asks BoomService to finish this screen when the service exists, and then finishes it
    		// directly in every case.
    		if(BoomService.globalContext != null)
    			((BoomService)BoomService.globalContext).finishCurrentActivity(this);
    		this.finish();
    	}
    	catch(Exception e)
    	{
    		e.printStackTrace();
    	}
    }
    
    @Override
    protected void onDestroy() 
    {
	      super.onDestroy();
	      
	      // The statics and view fields are cleared so the destroyed activity is no longer
	      // referenced from them.
	      globalContext = null;
	      mHandler = null;
	      
	      lstArtists = null;
			lstAlbums = null;
			lstSongs = null;
			lstPlaylists = null;
			lstGenres = null;
			btnArtists = null;
			btnNowPlaying = null;
			btnAlbums = null;
			btnSongs = null;
			btnGenres = null;
			btnPlaylists = null;
			btnFolders = null;
			btnSearch = null;			
			hScrollView_ToolBar = null;
	      
	      // Drawables are unbound on a worker thread after onDestroy returns, and MediaListView is
	      // read and cleared on that thread.
	      Thread t = new Thread(){	
        	  @Override
	          public void run(){
        		   if(MediaListView !=  null)
        			   BoomService.unbindDrawables(MediaListView);
		        	
        		   MediaListView = null;
		        	System.gc();
        	   }
        	 };
     	 t.start();
    }
    
    /**
     * Ad errors are ignored here. A failed load is handled in onLoaded, which hides the view.
     */
    @Override
	public void onError(Exception e) {
	}

	@Override
	public void onIllegalHttpStatusCode(int statusCode, String url) {
	}

	/**
	 * Shows the madad view only for a loaded ad in the Lite version. Any failed load hides it.
	 */
	@Override
	public void onLoaded(boolean loaded, MadvertiseView view) 
	{
		try
		{
			if (loaded) 
			{
	        	Log.d("YOUR_LOG_TAG", "Ad successfully loaded");
	        	
	        	// The same "Lite" version check as the AdMob banner in onCreate decides whether a
	        	// loaded ad stays visible.
	        	if(SimpleCrypto.getAppVersion(globalContext, AddOn_Manager_Service.sharedMediaPrefs).equalsIgnoreCase("Lite"))
	    			view.setVisibility(View.VISIBLE);
	    		else
	    			view.setVisibility(View.GONE);	    
	        }
	        else 
	        {
	        	Log.w("YOUR_LOG_TAG", "Ad could not be loaded");
	        	view.setVisibility(View.GONE);
	        }
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
}
