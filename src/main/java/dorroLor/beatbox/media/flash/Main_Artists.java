/*
 * Shows the media store's artists as the app's main library screen and sends the user on to the
 * other library and player screens. onCreate either forwards to MediaPlayerUI and finishes, or
 * builds the skinned list screen. In the second case, every layout and view id is resolved by name
 * through AddOn_Manager_Service.skinsContext and SkinPackageName. Worker threads post their view
 * changes to the main thread through the static mHandler, and navigation always goes through
 * BoomService.startActivity with the static globalContext. Static fields are shared with other
 * classes: this activity, the receiver, the temp-file thread and the toolbar scroll offsets. Two
 * chained AsyncTasks check for an earlier force close and offer to send the collected log.
 */
package dorroLor.beatbox.media.flash;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio;
import android.provider.MediaStore.Audio.Artists;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AlphabetIndexer;
import android.widget.Button;
import android.widget.CursorAdapter;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import de.madvertise.android.sdk.MadvertiseView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.focuser.sendmelogs.LogCollector;

/**
 * Also acts as the Madvertise callback listener. onLoaded shows or hides the ad view by app
 * version, and the other two callbacks do nothing.
 */
public class Main_Artists extends Activity implements MadvertiseView.MadvertiseViewCallbackListener {
	/**
	 * Created fresh in every onCreate on the main thread. GetArtists and onKeyUp post their view
	 * work through it so that work runs on the main thread. Because it is static, the most
	 * recently created instance's handler is the one used.
	 */
	public static Handler mHandler;
	Cursor globalCursor;
	/**
	 * Built and registered only while this static is null, so later instances of the activity keep
	 * the first registration for the process.
	 */
	public static BroadcastReceiver mReceiver;
	/**
	 * Holds the current Main_Artists instance from onCreate until onDestroy sets it to null.
	 * Dialogs, adapters and the activities started through BoomService use it as their context.
	 */
	public static Context globalContext = null;
	/**
	 * Background thread that calls BoomService.createTempFiles. onResume replaces it only when it
	 * is null or has reached TERMINATED.
	 */
	public static Thread MMAPFilesThread=null;
	/**
	 * Horizontal scroll offsets of the toolbar. They are recorded just before the Songs, Playlists
	 * and Genres buttons leave this screen.
	 */
	public static int ScrollX = 0, ScrollY = 0;
	public static ProgressDialog ScannerDialog;
	private static final int DIALOG_REPORT_FORCE_CLOSE = 3535788;
	/**
	 * Created in onCreate just before CheckForceCloseTask executes, and used by both of that
	 * task's background steps. onDestroy drops it.
	 */
	private LogCollector mLogCollector;
	protected static final int DIALOG_FAILED_TO_COLLECT_LOGS = 3535122;
	public final static int DIALOG_SEND_LOG = 345350;
	protected static final int DIALOG_PROGRESS_COLLECTING_LOG = 3255;
	Button btnNowPlaying, btnArtists, btnAlbums, btnSongs, btnGenres, btnPlaylists, btnFolders, btnSearch;
	/**
	 * Each list is found by id name in the skin layout and is null when the skin does not define
	 * that id, which is why most uses test for null first.
	 */
	ListView lstArtists = null, lstAlbums = null, lstSongs = null, lstPlaylists = null, lstGenres = null;
	TextView txtEmpty;
	public HorizontalScrollView hScrollView_ToolBar;
	/**
	 * Options dialog built by onKeyUp for the menu key. Its dismiss listener sets this back to
	 * null.
	 */
	Dialog MenuDialog;
	/**
	 * The launching intent, read in onCreate to decide between the player screen and this list
	 * screen.
	 */
	public Intent globalIntent;
	/**
	 * Root of the list screen. It is inflated in onCreate only while null, and onDestroy unbinds
	 * its drawables on a background thread before clearing it.
	 */
	View MediaListView = null;
	/**
	 * Set by checkSetCpuPower from Build.MODEL.
	 */
	public boolean isSnapDragon = false;
	public AlarmManager globalAlarmManager = null;
	
	private BoomService playerService;
	/**
	 * True only after bindService in onResume returns true. onStop unbinds and resets it.
	 */
	private boolean isServiceBound = false;
	
    /**
     * Bound in onResume only when BoomService.globalContext is still null. Both callbacks only
     * log, and the binder passed to onServiceConnected is not stored.
     */
    private final ServiceConnection connection = new ServiceConnection() {
    	
        public void onServiceDisconnected(ComponentName name) {
            Log.d("TAG", "onServiceDisconnected");
        }
        
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.d("TAG", "onServiceConnected");
        }
    };
    /**
     * State for the menu dialog's key listener. A menu key event while this is true only clears
     * it; the next menu event, with the flag false, toggles the dialog and sets the flag again.
     */
    boolean isFirstView = true;
	
    /**
     * Sets isSnapDragon to true when Build.MODEL contains any of the listed substrings, otherwise
     * false. For example, a model string of "Nexus One" gives true, and a model containing none of
     * the words gives false.
     */
    public void checkSetCpuPower()
    {
		if(Build.MODEL.contains("Nexus") || Build.MODEL.contains("Desire") || Build.MODEL.contains("Nexus") || Build.MODEL.contains("Incredible") )
    			isSnapDragon = true;
    		else
    			isSnapDragon = false;
    }
    
    /**
     * Builds and shows a crash-report prompt on globalContext, with the message in a padded
     * TextView. Both Yes and No only close the dialog; nothing is sent or deleted.
     */
    public void createDeleteDialog(final int position)
    {
        AlertDialog.Builder crashDialog=new AlertDialog.Builder(globalContext);
        crashDialog.setTitle("Crash Detected");
        LinearLayout linLayout = new LinearLayout(globalContext);
        final TextView editPlaylist = new TextView(globalContext);
        LinearLayout.LayoutParams lpView3 = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        lpView3.setMargins(10, 10, 10, 10);
        editPlaylist.setTextSize(14);
        editPlaylist.setLayoutParams(lpView3);
        linLayout.setLayoutParams(new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
        editPlaylist.setText("A previous force close crash has been detected. Would you like to send a log to the Developer?");
        linLayout.addView(editPlaylist);
        crashDialog.setView(linLayout);
    
        // Set the 'yes' button
        crashDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() 
        {    
            public void onClick(DialogInterface dialog, int whichButton) 
            {                   
                dialog.dismiss();
            }
        });
        crashDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {  
            public void onClick(DialogInterface dialog, int whichButton) {  
                // Canceled.  
                dialog.cancel();  
            }  
        });  
        crashDialog.show();
    }
    
	/**
	 * Inflates the player, equalizer and effects layouts on a new thread into static fields of
	 * MediaPlayerUI, GraphicEQ_Options and Effects. Layouts from this app's package go into
	 * tempClassView and the classloaderView fields; layouts from the skin package go into
	 * portraitView, landscapeView and the activityView fields. Each view is inflated only while
	 * its target field is still null. globalContext and AddOn_Manager_Service.skinsContext must
	 * already be set, which onCreate does before calling this.
	 */
	public static void preLoadPlayerUI()
	{
		new Thread()
		{
			public void run()
			{
	            try
	            {
	            	String layout="media_ui";
	                LayoutInflater mInflater;
	                
	                 // Layouts are found by name through getIdentifier, so the same code works for
	                 // this package and for a skin package that ships layouts with the same names.
	                 mInflater = (LayoutInflater)Main_Artists.globalContext.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		            	if(MediaPlayerUI.tempClassView == null)
						{
		            		MediaPlayerUI.tempClassView =  mInflater.inflate(Main_Artists.globalContext.getApplicationContext().getResources().getLayout(Main_Artists.globalContext.getApplicationContext().getResources().getIdentifier(layout, "layout", Main_Artists.globalContext.getApplicationContext().getPackageName())), null);
						}
						
	                // init view
	                 mInflater = (LayoutInflater)AddOn_Manager_Service.skinsContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	                 // From here on the inflater and resources come from the skin context, and
	                 // names are resolved in AddOn_Manager_Service.SkinPackageName.
	                 layout = "media_ui";
					if(MediaPlayerUI.portraitView == null)
					{
						 MediaPlayerUI.portraitView =  mInflater.inflate(AddOn_Manager_Service.skinsContext.getResources().getLayout(AddOn_Manager_Service.skinsContext.getResources().getIdentifier(layout, "layout", AddOn_Manager_Service.SkinPackageName)), null);
					}
					
	            	// The landscape player layout is cached separately from the portrait one, and
	            	// each has its own null check.
	            	layout = "media_ui_land";
	            	if(MediaPlayerUI.landscapeView == null)
					{
	            		 MediaPlayerUI.landscapeView =  mInflater.inflate(AddOn_Manager_Service.skinsContext.getResources().getLayout(AddOn_Manager_Service.skinsContext.getResources().getIdentifier(layout, "layout", AddOn_Manager_Service.SkinPackageName)), null);
					}
					
	                // init view
	                 mInflater = (LayoutInflater)Main_Artists.globalContext.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	                
	                // The app-package equalizer layout is inflated only while the skin-package
	                // one, held in activityView, has not been built yet.
	                if(GraphicEQ_Options.activityView == null)
					{
	                	GraphicEQ_Options.classloaderView = mInflater.inflate(Main_Artists.globalContext.getApplicationContext().getResources().getLayout(Main_Artists.globalContext.getApplicationContext().getResources().getIdentifier("graphic_eq_prefs_dialog", "layout", Main_Artists.globalContext.getApplicationContext().getPackageName())), null);
					}
	                 mInflater = (LayoutInflater)AddOn_Manager_Service.skinsContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	                
					if(GraphicEQ_Options.activityView == null)
					{
						 GraphicEQ_Options.activityView =  mInflater.inflate(AddOn_Manager_Service.skinsContext.getResources().getLayout(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("graphic_eq_prefs_dialog", "layout", AddOn_Manager_Service.SkinPackageName)), null);	
					}
					
					// The app-package effects layout is likewise inflated only while
					// Effects.activityView is still null.
					if(Effects.activityView == null)
					{
						// init view
		                 mInflater = (LayoutInflater)Main_Artists.globalContext.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
								
						if(Effects.classloaderView == null)
						{
							 Effects.classloaderView =  mInflater.inflate(Main_Artists.globalContext.getApplicationContext().getResources().getLayout(Main_Artists.globalContext.getApplicationContext().getResources().getIdentifier("stereo_options_dialog", "layout", Main_Artists.globalContext.getApplicationContext().getPackageName())), null);
						}

					}		

					
					// init view
	                 mInflater = (LayoutInflater)AddOn_Manager_Service.skinsContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
							
					if(Effects.activityView == null)
					{
						 Effects.activityView =  mInflater.inflate(AddOn_Manager_Service.skinsContext.getResources().getLayout(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("stereo_options_dialog", "layout", AddOn_Manager_Service.SkinPackageName)), null);
					}

	            	} catch(OutOfMemoryError e4){
	  	        	  // Any error, including OutOfMemoryError, ends the preload at that point.
	  	        	  // Views already assigned stay cached and the rest stay null, so a later call
	  	        	  // inflates only the missing ones.
	  	        	  e4.printStackTrace();
	  	          }catch(RuntimeException e4){
	              	  e4.printStackTrace();
	                }catch(Exception e4){
	                	e4.printStackTrace();  
                  }
			}
			
		}.start();
	}
	    
	/**
	 * Shows an alert with the given text, whose OK button also finishes tempContext. tempContext
	 * must be an Activity, because it is cast both to read the display metrics and to call finish.
	 * The text size is 14 when the screen's narrow dimension reaches 800 pixels and 12 otherwise.
	 * Any failure is printed and no dialog appears.
	 */
	public void showDialog(final String Tips, final Context tempContext)
    {
		try
		{
	        AlertDialog.Builder genericDialog=new AlertDialog.Builder(tempContext);
	        genericDialog.setTitle("Alert");
	        LinearLayout linLayout = new LinearLayout(tempContext);
	        TextView editPlaylist = new TextView(tempContext);
	        LinearLayout.LayoutParams lpView4 = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,android.view.ViewGroup.LayoutParams.WRAP_CONTENT);

	        // Set The Default Display Preferences.
			if(MediaPlayerUI.globalMetrics == null)
				MediaPlayerUI.globalMetrics = new DisplayMetrics();
	        
	    	((Activity) tempContext).getWindowManager().getDefaultDisplay().getMetrics(MediaPlayerUI.globalMetrics);
	    		// In landscape the test uses heightPixels, in portrait widthPixels, so it checks
	    		// the short side. For example, a 480x800 portrait screen gets 12, and a 1280x800
	    		// landscape screen gets 14 because its height is 800.
	    		int textSize = 12;
	    		
        		// The orientation comes from the skin context's configuration, while the pixel
        		// sizes come from tempContext's display.
        		if(AddOn_Manager_Service.skinsContext.getResources() != null)
        		{
                	 if(AddOn_Manager_Service.skinsContext.getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE)
                     {
                     	if(MediaPlayerUI.globalMetrics.heightPixels >= 800)
                     		textSize = 14;
                     	else
                     		textSize=12;
                     }
                     else
                     {
                     	if(MediaPlayerUI.globalMetrics.widthPixels >= 800)
                     		textSize = 14;
                     	else
                     		textSize=12;
                     } 
        		}

	        	lpView4.setMargins(10, 0, 10, 0);
	        	editPlaylist.setTextSize(textSize);
	        	editPlaylist.setLayoutParams(lpView4);
	        	editPlaylist.setTextColor(Color.WHITE);
	            linLayout.setLayoutParams(new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
	            linLayout.setOrientation(LinearLayout.VERTICAL);
	        
	        	editPlaylist.setText(Tips);
	            linLayout.addView(editPlaylist);
	            genericDialog.setView(linLayout);
	            
	        // Set the 'OK' button
	        genericDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() 
	        {    
	            public void onClick(DialogInterface dialog, int whichButton) 
	            {                   
	                // Dismisses the alert and then closes the activity that asked for it.
	                dialog.dismiss();
	                ((Activity)tempContext).finish();
	            }
	        });
	        
	        genericDialog.show();
		}catch(Exception e4){
          	e4.printStackTrace();  
         }
	}
	
    /**
     * Both startup paths first start BoomService, load the shared preferences into
     * AddOn_Manager_Service and set the static contexts. Then either the player screen is opened
     * and this activity finishes, or the receiver, crash check, skin, ad banner, artist list and
     * toolbar handlers are set up. Every exception is caught and printed, so a failure part-way
     * leaves the screen partly built instead of crashing.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		try{
			// The service is started rather than bound, so it keeps running after this activity
			// goes away. Binding happens separately in onResume.
			Intent i = new Intent(this, BoomService.class);
        	startService(i);
        	BoomService.CleanUp_Global_Statics();
        	mLogCollector = null;
            
    		// Raises the calling main thread to foreground priority while the library screen is
    		// set up.
    		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_FOREGROUND);
		    	
            // Only the assignment on the next line is guarded. setPreferences runs on every
            // create, with the preferences object loaded the first time.
            if(AddOn_Manager_Service.sharedMediaPrefs == null)
                AddOn_Manager_Service.sharedMediaPrefs = PreferenceManager.getDefaultSharedPreferences(Main_Artists.this);
                AddOn_Manager_Service.setPreferences(AddOn_Manager_Service.sharedMediaPrefs);
    		
           globalContext = null;
		   // This activity always becomes the shared context. Main_Songs gets this activity and
		   // AudioController the application context, but only when they have none yet.
		   globalContext = Main_Artists.this;

           if(Main_Songs.globalContext == null)
    			Main_Songs.globalContext = Main_Artists.this;
    			
    		if(AudioController.globalContext == null)
    			AudioController.globalContext = getApplicationContext();

           // A new main-thread Handler replaces any earlier instance's one in the shared static.
           mHandler = new Handler();
		   
     	   globalIntent = null;
     	   globalIntent = getIntent();

           // Decided only when the toggle_player_screen_startup preference is true. In that case a
           // MAIN action gives true, and any other action gives the loadPlayerUI extra's value, or
           // false when the extra is absent. With the preference false or missing, the list screen
           // is built.
           boolean loadMainUI = false;
	          
	          AudioController.checkScreenSize(globalContext);
	          
	        	  try
	        	  {
	           		if(AddOn_Manager_Service.sharedMediaPrefs.getBoolean("toggle_player_screen_startup", false))
	           		{	  
		    				try{
		   				    String tempAction = globalIntent.getAction();  
		   					
		   					if(tempAction!=null && tempAction.equalsIgnoreCase(Intent.ACTION_MAIN))  
		   					{  
		    			  		loadMainUI = true;
		   					}
		   					else
		   					{
						        if(!globalIntent.hasExtra("loadPlayerUI")) 
						        	loadMainUI = false;
						        else 
						        	loadMainUI = globalIntent.getBooleanExtra("loadPlayerUI", true) ;
		   					}
		   				}catch (Exception e) {
			            	e.printStackTrace();
		   				}
	           		}
	          
	    		  if(loadMainUI == true)
	    		  {
		 	        // NEW_TASK with CLEAR_TOP opens the player screen with Action set to Resume,
		 	        // Action2 set to FromWidget and an empty file name. This activity finishes at
		 	        // the end of the branch.
		 	        Intent newintent = new Intent(globalContext, MediaPlayerUI.class);
		 	          newintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		 	          newintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		 	        newintent.putExtra("Action", "Resume");  
		 	          newintent.putExtra("Action2", "FromWidget");
		 	          newintent.putExtra("Filename", "");
		 	          startActivity(newintent);
		 	          
		 	          String tempAction = globalIntent.getAction();
			          // Because the first contains() must be true, the condition reduces to:
			          // toggle_scan_startup exists and (its value is false or the action is not
			          // MAIN). For example, a stored false with a MAIN launch takes the scan
			          // branch. A stored true with a MAIN launch, or a missing key, takes the else
			          // branch.
			          if(AddOn_Manager_Service.sharedMediaPrefs.contains("toggle_scan_startup") && (!AddOn_Manager_Service.sharedMediaPrefs.contains("toggle_scan_startup") || (AddOn_Manager_Service.sharedMediaPrefs.contains("toggle_scan_startup") && !AddOn_Manager_Service.sharedMediaPrefs.getBoolean("toggle_scan_startup", false)) || (tempAction==null || !tempAction.equalsIgnoreCase(Intent.ACTION_MAIN))))  
        			  {
				        	// The scan runs at most once until folder_scan_needed is set to true
				        	// again. The flag is cleared right after the scan task starts, not
				        	// when it finishes.
				        	if(AddOn_Manager_Service.sharedMediaPrefs.getBoolean("folder_scan_needed", true))
	                     {
				        		// Scan All Media Storage & Album Art Directory.  
							String[] params = { Environment.getExternalStorageDirectory().getPath() };
							AlbumArt_Service.globalContext = globalContext;
							(new FolderScanTask()).execute(params);
							AlbumArt_Service.isPrefScan = false;
							
							// Update the media storage directory boolean.
							AddOn_Manager_Service.sharedMediaPrefs.edit().putBoolean("folder_scan_needed", false).commit();
							
							checkSetCpuPower();
	                     }
	        		  }
	        		  else
	        		  {
    					// The else case starts AlbumArt_Service and writes toggle_scan_startup as
    					// false when it is missing. A later launch then takes the scan branch
    					// while folder_scan_needed still reads true.
    					Intent intentMedia = new Intent(globalContext, AlbumArt_Service.class);
    					globalContext.startService(intentMedia);
						
						if(!AddOn_Manager_Service.sharedMediaPrefs.contains("toggle_scan_startup"))
							AddOn_Manager_Service.sharedMediaPrefs.edit().putBoolean("toggle_scan_startup", false).commit();
	        		  }
			 	          
		 	          // On this path the activity closes right after handing off, and none of the
		 	          // list UI is built.
		 	          finish();
	    		  }
	    		  else if(!loadMainUI)
	    		  {
	           		if(mReceiver==null)
					{
						IntentFilter intFilt = new IntentFilter("dorroLor.beatbox.media.premium");
		    			intFilt.addAction("dorroLor.beatbox.media.pro");
		    			intFilt.addAction("dorroLor.beatbox.media.professional");
		    			intFilt.addAction("dorroLor.beatbox.media.skins");
	    			   	mReceiver = new AddOnBroadcaster();
	    			   	
                        // unregisterReceiver throws IllegalArgumentException for a receiver that
                        // was never registered. The catch below absorbs that, and the new receiver
                        // is then registered for the four add-on actions.
                        try{
							if(mReceiver!=null)
						        unregisterReceiver(mReceiver);
                        }catch(RuntimeException e)
                        {
                        	e.printStackTrace();
                        }catch(Exception e)
                        {
                        	e.printStackTrace();
                        }
	    			   	
						// Register Receiver.
						registerReceiver(mReceiver, intFilt);
					}
				       
	        		  // Same scan decision as in the player-screen branch, with the same
	        		  // reduction: the key exists and (its value is false or the action is not
	        		  // MAIN).
	        		  String tempAction = globalIntent.getAction();  
			          if(AddOn_Manager_Service.sharedMediaPrefs.contains("toggle_scan_startup") && (!AddOn_Manager_Service.sharedMediaPrefs.contains("toggle_scan_startup") || (AddOn_Manager_Service.sharedMediaPrefs.contains("toggle_scan_startup") && !AddOn_Manager_Service.sharedMediaPrefs.getBoolean("toggle_scan_startup", false)) || (tempAction==null || !tempAction.equalsIgnoreCase(Intent.ACTION_MAIN))))  
        			  {
				        	if(AddOn_Manager_Service.sharedMediaPrefs.getBoolean("folder_scan_needed", true))
	                     {
				        		// Scan All Media Storage & Album Art Directory.  
							String[] params = { Environment.getExternalStorageDirectory().getPath() };
							AlbumArt_Service.globalContext = globalContext;
							(new FolderScanTask()).execute(params);
							AlbumArt_Service.isPrefScan = false;
							
							// Update the media storage directory boolean.
							AddOn_Manager_Service.sharedMediaPrefs.edit().putBoolean("folder_scan_needed", false).commit();
							
							checkSetCpuPower();
	                     }
	        		  }
	        		  else
	        		  {
		        			Intent intentMedia = new Intent(globalContext, AlbumArt_Service.class);
						    	globalContext.startService(intentMedia);
						    	
						    	if(!AddOn_Manager_Service.sharedMediaPrefs.contains("toggle_scan_startup"))
								AddOn_Manager_Service.sharedMediaPrefs.edit().putBoolean("toggle_scan_startup", false).commit();
	        		  }
	            	
				// Stored on BoomService before the crash check and the skin setup.
				BoomService.externalStoragePath = Environment.getExternalStorageDirectory().getPath();
			    
			      // The collector must exist before CheckForceCloseTask executes, because that
			      // task's background step calls mLogCollector.hasForceCloseHappened. A null
			      // collector would end the check with false.
			      mLogCollector = new LogCollector(this);
			      CheckForceCloseTask checkForceCloseTask = new CheckForceCloseTask();
			      checkForceCloseTask.execute();
			      // Marks this UI as visible. onResume sets the flag again and onPause clears it.
			      BoomService.isUiActivity_Visible=true;
			      
	              // Determine current app skin.
	              if(AddOn_Manager_Service.sharedMediaPrefs.getString("AppSkin", "Default").equalsIgnoreCase("Default"))
				  {
	            	  AddOn_Manager_Service.skinsContext = getApplicationContext();
	            	  AddOn_Manager_Service.SkinPackageName = getPackageName();
	            	  AddOn_Manager_Service.setSkin(AddOn_Manager_Service.skinsContext, AddOn_Manager_Service.SkinPackageName);
				  }
				  else
				  {
					  // A named skin: AppSkin holds the skin's package name. If that package is not
					  // installed, createPackageContext throws NameNotFoundException and this app's
					  // own skin is used instead.
					  try
					  {
						  // CONTEXT_IGNORE_SECURITY lets createPackageContext load the skin
						  // package's resources. A new context is made when none exists yet or
						  // when the stored name differs from the current skin's package.
						  if(AddOn_Manager_Service.skinsContext == null)
			                  AddOn_Manager_Service.skinsContext = createPackageContext(AddOn_Manager_Service.sharedMediaPrefs.getString("AppSkin", "Default"), Context.CONTEXT_IGNORE_SECURITY);
						  else if(AddOn_Manager_Service.sharedMediaPrefs.getString("AppSkin", "Default") != AddOn_Manager_Service.skinsContext.getPackageName())
							  AddOn_Manager_Service.skinsContext = createPackageContext(AddOn_Manager_Service.sharedMediaPrefs.getString("AppSkin", "Default"), Context.CONTEXT_IGNORE_SECURITY);
	                  
						  // Both package-name fields take the stored skin package before setSkin
						  // applies it.
						  AddOn_Manager_Service.SkinsPackage=AddOn_Manager_Service.sharedMediaPrefs.getString("AppSkin", "Default");
						  AddOn_Manager_Service.SkinPackageName=AddOn_Manager_Service.sharedMediaPrefs.getString("AppSkin", "Default");
						  AddOn_Manager_Service.setSkin(AddOn_Manager_Service.skinsContext, AddOn_Manager_Service.SkinPackageName);
					  }
					  catch(PackageManager.NameNotFoundException e)
					  {
						  // Applies this app's own skin but leaves skinsContext unchanged.
						  AddOn_Manager_Service.setSkin(getApplicationContext(), getPackageName());
					  }
				  }
	              
				// CPU details are read on every create and stored on BoomService.
				BoomService.CPUInfo = BoomService.getCPUInfo();
				// Init MP3 ID Processing.
				BoomService.MP3IDINT(9800);
				  
				  try{
					  // Runs after the skin context is settled, because the preload inflates
					  // layouts from it. The preload then continues on its own thread while setup
					  // goes on here.
					  preLoadPlayerUI();
		          	} catch(OutOfMemoryError e4){
		  	        	  e4.printStackTrace();
		  	          }catch(RuntimeException e4){
		              	  e4.printStackTrace();
		                }catch(Exception e4){
		                	e4.printStackTrace();
		                }
				  
				  // Build UI Display.
	              if(MediaListView == null)
	              {
		              // inflate view
		                LayoutInflater mInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		                // The app-package media_list layout is inflated first and then replaced by
		                // the skin's layout of the same name, so only the skin version is kept.
		                // With the Default skin, both come from this package.
		                MediaListView =  mInflater.inflate(globalContext.getResources().getLayout(globalContext.getResources().getIdentifier("media_list", "layout", getPackageName())), null);
		                
		                // inflate view
		                 mInflater = (LayoutInflater)AddOn_Manager_Service.skinsContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

						MediaListView =  mInflater.inflate(AddOn_Manager_Service.skinsContext.getResources().getLayout(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("media_list", "layout", AddOn_Manager_Service.SkinPackageName)), null);
	              }

			    if(MediaListView != null)
			    {
			    	try{
			    		// A view that still has a parent cannot be passed to setContentView. A
			    		// reused MediaListView is first freed by clearing its old parent.
			    		if(MediaListView.getParent() instanceof ViewGroup)
			    			((ViewGroup)MediaListView.getParent()).removeAllViews();
			    	} catch(Exception e){
		  				e.printStackTrace();
		  			}
			    	setContentView(MediaListView);
			    }
			    
		    	// Every id below is resolved by name in the skin package, so the skin's media_list
		    	// layout has to define each of them.
		    	TextView tempTextView = (TextView) findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("txtUI_Title", "id", AddOn_Manager_Service.SkinPackageName));
	            tempTextView.setText("All Artists");
			   
			    // Initialize The Views.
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

			    try{
			    	LinearLayout linMadad = (LinearLayout) findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("linMadad", "id", AddOn_Manager_Service.SkinPackageName));
			    	// Starts as a standard banner. It is replaced by a leaderboard when the
			    	// screen's narrow side is at least 800 pixels, using the same landscape-height
			    	// and portrait-width test as showDialog.
			    	AdView adView = new AdView((Activity)globalContext, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
		            
		            // Use the leaderboard ad size on wide screens.
		            DisplayMetrics dm = new DisplayMetrics();
		            ((Activity) globalContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
		            // Here the orientation comes from globalContext's configuration, while
		            // showDialog reads it from the skin context.
		            if(globalContext.getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE)
	                 {
	                 	if(dm.heightPixels >= 800)
	                 	{
	                 		adView = new AdView((Activity)globalContext, AdSize.IAB_LEADERBOARD, "YOUR_ADMOB_PUBLISHER_ID");
	                 	}
	                 }
	                 else
	                 {
	                 	if(dm.widthPixels >= 800)
	                 	{
	                 		adView = new AdView((Activity)globalContext, AdSize.IAB_LEADERBOARD, "YOUR_ADMOB_PUBLISHER_ID");
	                 	}
	                 }
			    	AdRequest adRequest = new AdRequest();
			    	adView.loadAd(adRequest);
			    	LinearLayout.LayoutParams lpView5 = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			    	adView.setLayoutParams(lpView5);
			    	linMadad.addView(adView);
			    	// The ad request has already been made by this point. Only the visibility
			    	// depends on the version, and the banner is shown only when
			    	// SimpleCrypto.getAppVersion reports Lite.
			    	String tempVersion = SimpleCrypto.getAppVersion(globalContext, AddOn_Manager_Service.sharedMediaPrefs);
			    	if(tempVersion.equalsIgnoreCase("Lite"))
			    	{
			    		adView.setVisibility(View.VISIBLE);
			    	}
			    	else
			    		adView.setVisibility(View.GONE);
			    }catch (OutOfMemoryError e5){
                    e5.printStackTrace();
                   }catch(RuntimeException e6){
                  	e6.printStackTrace();
                  }catch(Exception e7){
                  	e7.printStackTrace();
                  }
				    
				// Create ListView Items
			    GetArtists("");
			    // Marks the Artists tab as the current one in the toolbar.
			    btnArtists.setSelected(true);
				
				// Enable/Display fast scrolling.
			    if(lstArtists!=null)
				 lstArtists.setFastScrollEnabled(true);
			    
				  // The Now Playing button appears only while AudioController holds a now-playing
				  // list. onResume repeats this check each time the screen returns.
				  if(AudioController.Arr_Now_Playing_List!=null)
				    	btnNowPlaying.setVisibility(View.VISIBLE);
				    else
				    	btnNowPlaying.setVisibility(View.GONE); 
					
	    			// Each toolbar handler starts its screen from a new thread through
	    			// BoomService.startActivity, passing this activity's context. When
	    			// BoomService.globalContext is null, the tap does nothing.
	    			btnFolders.setOnClickListener(new View.OnClickListener()
	    			{
	    				public void onClick(View v)
	    	       		 {
	    	       		      new Thread() {
	    	       		          public void run() {
	    	       		        	  try{
	    		           	    		Intent optionsintent = new Intent(globalContext, Main_Folders.class);
	    		        	    		optionsintent.putExtra("Key", "");
	    		        	    		
	    		           	    		if(BoomService.globalContext != null)
	    		           	    		{
	    		           	    			((BoomService)BoomService.globalContext).startActivity(optionsintent, globalContext);
	    		           	    			optionsintent = null;
	    		           	    		}
	    		           	    		
	    		    					optionsintent = null;
	    	       		        	  }catch (Exception e) {
	    	       	  					e.printStackTrace();
	    	       	  				}
	    	       		          }
	    	       		      }.start();
	    	       		    
	    	       		}
	    			});
	    			
			btnSearch.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View mActivity)
				{
					new Thread() {
	       		          public void run() {
	       		        	  try{
					    		 	Intent intent = new Intent(globalContext, Main_Media_Search.class);
					    			intent.putExtra("listType", "");
					    			intent.putExtra("albumKey", "");
					    			
					    			if(BoomService.globalContext != null)
		           	    			{
		           	    				((BoomService)BoomService.globalContext).startActivity(intent, globalContext);
		           	    			}
	       		        	  }catch (Exception e) {
	       	  					e.printStackTrace();
	       	  				}
	       		          }
	       		      }.start();
					
				}
			});
				
				btnNowPlaying.setOnClickListener(new View.OnClickListener()
				{
					public void onClick(View v)
					{

	       		      new Thread() {
	       		          public void run() {
	       		        	  try{
					    		// Resumes the player with the file BoomService currently holds in
					    		// mFilename.
					    		Intent optionsintent =new Intent(globalContext,MediaPlayerUI.class);
					    		optionsintent.putExtra("Action","Resume");  
								optionsintent.putExtra("Filename", BoomService.mFilename);
								if(BoomService.globalContext != null)
		           	    			((BoomService)BoomService.globalContext).startActivity(optionsintent, globalContext);
			        	    							
								optionsintent=null;
	       		        	  }catch (Exception e) {
	       	  					e.printStackTrace();
	       	  				}
	       		          }
	       		      }.start();
					}
				});
				
				btnArtists.setOnClickListener(new View.OnClickListener()
				{
					public void onClick(View v)
					{

	       		      new Thread() {
	       		          public void run() {
	       		        	  try{
	       		        		  // GetArtists can be called from this worker thread because it
	       		        		  // starts its own query thread and posts every view change
	       		        		  // through mHandler.
	       		        		  GetArtists("");
	       		        	  }catch (Exception e) {
	       	  					e.printStackTrace();
	       	  				}
	       		          }
	       		      }.start();

					}
				});
				
				btnAlbums.setOnClickListener(new View.OnClickListener()
				{
					public void onClick(View v)
					{

	       		      new Thread() {
	       		          public void run() {
	       		        	  try{
	       		        		  GetAlbums("");
	       		        	  }catch (Exception e) {
	       	  					e.printStackTrace();
	       	  				}
	       		          }
	       		      }.start();

					}
				});
				
				// Looked up here in onCreate, and read by the Songs, Playlists and Genres handlers
				// when they are tapped.
				hScrollView_ToolBar = (HorizontalScrollView) findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("hScrollView_ToolBar", "id", AddOn_Manager_Service.SkinPackageName));
				
				btnSongs.setOnClickListener(new View.OnClickListener()
				{
					public void onClick(View v)
					{

	       		      new Thread() {
	       		          public void run() {
	       		        	  try{
	       		    			  // computeScroll first brings a running fling up to date, then
	       		    			  // the offsets are copied into the static ScrollX and ScrollY
	       		    			  // before navigating.
	       		    			  hScrollView_ToolBar.computeScroll();
	       		    			  
	       		    		      ScrollX = hScrollView_ToolBar.getScrollX();
	       		    			  ScrollY = hScrollView_ToolBar.getScrollY();
	       		    			  GetSongs("");   
	       		        	  }catch (Exception e) {
	       	  					e.printStackTrace();
	       	  				}
	       		          }
	       		      }.start();

					}
				});
				
				btnPlaylists.setOnClickListener(new View.OnClickListener()
				{
					public void onClick(View v)
					{

	       		      new Thread() {
	       		          public void run() {
	       		        	  try{
	       		    			  hScrollView_ToolBar.computeScroll();
	       		    			  
	       		    		      ScrollX = hScrollView_ToolBar.getScrollX();
	       		    			  ScrollY = hScrollView_ToolBar.getScrollY();
	       		    			  GetPlaylists();
	       		        	  }catch (Exception e) {
	       	  					e.printStackTrace();
	       	  				}
	       		          }
	       		      }.start();

					}
				});
				
				btnGenres.setOnClickListener(new View.OnClickListener()
				{
					public void onClick(View v)
					{

	       		      new Thread() {
	       		          public void run() {
	       		        	  try{
	       		        		  hScrollView_ToolBar.computeScroll();
	       		        		  
	       		    		      ScrollX = hScrollView_ToolBar.getScrollX();
	       		        		  ScrollY = hScrollView_ToolBar.getScrollY();
	       		        		  GetGenres();   
	       		        	  }catch (Exception e) {
	       	  					e.printStackTrace();
	       	  				}
	       		          }
	       		      }.start();

					}
				});
	    		  }
	        	  }catch(OutOfMemoryError e4){
	        		  e4.printStackTrace();
	        	  }catch(RuntimeException e4){
	        		  e4.printStackTrace();
	        	  }catch(Exception e4){
	        		  e4.printStackTrace();
	        	  }
		}catch (Exception e) {
			e.printStackTrace();
		}
    }
    
	/**
	 * Queries all artists, sorted by name, on a worker thread, then posts the view update to the
	 * UI thread through mHandler. A null or empty result shows txtEmpty and hides every list.
	 * Otherwise only the artist list is shown. The cursor is handed to the adapter; the one it
	 * replaces, or an empty one, is closed here.
	 */
	private void GetArtists(final String searchString) {
		
		try{
		globalContext = Main_Artists.this;	
		
		     new Thread() {
	          public void run() {
	        	  try{
		
		// Every column is requested. MediaCursor reads ARTIST, and the row click reads _ID.
		final Cursor c = getContentResolver().query(Artists.EXTERNAL_CONTENT_URI, null, null, null, Artists.ARTIST + " ASC");

		mHandler.post(new Runnable() {
			
			public void run() {
		    			try{
		if(c !=null && c.getCount()>0)
		{
		if(lstArtists!=null) 
			lstArtists.setVisibility(View.VISIBLE);
    	txtEmpty.setVisibility(View.GONE);
    	if(lstSongs!=null)
    		lstSongs.setVisibility(View.GONE);
    	if(lstPlaylists!=null)
    		lstPlaylists.setVisibility(View.GONE);
    	if(lstGenres!=null)
    		lstGenres.setVisibility(View.GONE);
    	if(lstAlbums!=null)
    		lstAlbums.setVisibility(View.GONE);
			
    	if(globalContext != null)
    	{
		    	if(lstArtists!=null && lstArtists.getAdapter() instanceof MediaCursor)
		    		((MediaCursor) lstArtists.getAdapter()).changeCursor(null);
		    	MediaCursor adapter = new MediaCursor(globalContext, c);
		    	if(lstArtists!=null)
		    		lstArtists.setAdapter(adapter);
			
			    // A long press on an artist row then leads to onCreateContextMenu, which reads the
			    // pressed row through this adapter.
			    registerForContextMenu(lstArtists);
		}
			// Open the selected artist's albums.
			lstArtists.setOnItemClickListener(new OnItemClickListener() {
			 	
				public void onItemClick(AdapterView parent, View view, int position, long id) {
					// Moves the adapter's cursor to the tapped row and passes that row's _ID as
					// the key for the artist albums screen.
					Cursor c = ((MediaCursor) lstArtists.getAdapter()).getCursor();
					int dataIndex = c.getColumnIndexOrThrow(Audio.Artists._ID);
					c.moveToPosition(position);
					GetAlbums_Songs(c.getString(dataIndex));
	    	}

	});
		}
		else
		{
			txtEmpty.setVisibility(View.VISIBLE);
			if(c!=null)
				c.close();
			if(lstArtists!=null)
				lstArtists.setVisibility(View.GONE);
			
			if(lstSongs!=null)
	    		lstSongs.setVisibility(View.GONE);
	    	if(lstPlaylists!=null)
	    		lstPlaylists.setVisibility(View.GONE);
	    	if(lstGenres!=null)
	    		lstGenres.setVisibility(View.GONE);
	    	if(lstAlbums!=null)
	    		lstAlbums.setVisibility(View.GONE);
		}

		    			}catch (Exception e) {
		        			e.printStackTrace();
		        		}
			}
			});
		
	          }catch (Exception e) {
				e.printStackTrace();
			}
	          }
	      }.start();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Opens Main_Artist_Albums with the artist id in the Key extra, through BoomService. If that
	 * service's static context is null, nothing opens.
	 */
	private void GetAlbums_Songs(final String artistKey) 
	{

		try{
		Intent optionsintent = new Intent(globalContext, Main_Artist_Albums.class);
		optionsintent.putExtra("Key", artistKey);
		
		if(BoomService.globalContext != null)
		((BoomService)BoomService.globalContext).startActivity(optionsintent, globalContext);
		optionsintent = null;
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Same pattern as GetAlbums_Songs, but opens Main_Albums. The toolbar passes an empty key.
	 */
	private void GetAlbums(final String artistKey) {
		
		try{
		Intent optionsintent = new Intent(globalContext, Main_Albums.class);
		optionsintent.putExtra("Key", artistKey);
		
		if(BoomService.globalContext != null)
		((BoomService)BoomService.globalContext).startActivity(optionsintent, globalContext);
		optionsintent = null;
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Opens Main_Songs with the given Key extra. The toolbar passes an empty string.
	 */
	private void GetSongs(final String artistID) {

		try{
		Intent optionsintent = new Intent(globalContext, Main_Songs.class);
		optionsintent.putExtra("Key", artistID);
		
		if(BoomService.globalContext != null)
		((BoomService)BoomService.globalContext).startActivity(optionsintent, globalContext);
		optionsintent = null;
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Opens Main_Playlists with an empty Key extra, through BoomService.
	 */
	private void GetPlaylists() {
		
		try{
		Intent optionsintent = new Intent(globalContext, Main_Playlists.class);
		optionsintent.putExtra("Key", "");
		
		if(BoomService.globalContext != null)
		((BoomService)BoomService.globalContext).startActivity(optionsintent, globalContext);
		optionsintent = null;
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Opens Main_Genres with an empty Key extra, through BoomService.
	 */
	private void GetGenres() {
		
		try{
		Intent optionsintent = new Intent(globalContext, Main_Genres.class);
		optionsintent.putExtra("Key", "");
		
		if(BoomService.globalContext != null)
		((BoomService)BoomService.globalContext).startActivity(optionsintent, globalContext);
		optionsintent = null;
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Reads the named column from the cursor's current row and returns null both for a null value
	 * and for an empty string. getColumnIndexOrThrow throws IllegalArgumentException when the
	 * column is absent, so callers must name a column the query returned.
	 */
	private String getStringFromColumn(Cursor c, String col){
	    int index = c.getColumnIndexOrThrow(col);
	    String result = c.getString(index);
	    if(result == null || result.length() <= 0){
	        // the db returned an empty string, convert it to null
	        result = null;
	    }
	    return result;
	}
	    
	  /**
	   * Lower-cases the whole input, then upper-cases each letter that starts the string or
	   * follows a non-word character. For example, "the BEATLES" becomes "The Beatles" and "ac/dc"
	   * becomes "Ac/Dc". Digits and underscores count as word characters, so "2pac" stays "2pac".
	   * A null input throws.
	   */
	  static String properCase(String inputVal) {
			Pattern p = Pattern.compile("(^|\\W)([a-z])");
			Matcher m = p.matcher(inputVal.toLowerCase());

			StringBuffer sb = new StringBuffer(inputVal.length());
			while (m.find()) {
			// quoteReplacement keeps a '$' or '\' captured in the first group from being read as a
			// group reference in the replacement.
			m.appendReplacement(sb, Matcher.quoteReplacement(m.group(1) + m.group(2).toUpperCase()));
			}
			m.appendTail(sb);

	    return sb.toString();
	  }
	  
	  /**
	   * Lists every playlist in the media store. Picking one adds the _id of each row in
	   * songsCursor to that playlist and closes the chooser. When no playlist exists, it asks for
	   * a name instead, creates the playlist and opens the chooser again. The chooser's playlist
	   * cursor is closed when the dialog is dismissed.
	   */
	  public void showPlaylistChooser_Dialog(final Cursor songsCursor)
		{
			final Dialog chooserDialog = new Dialog(globalContext, android.R.style.Theme_Translucent_NoTitleBar);
	        chooserDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	        LayoutInflater inflater = (LayoutInflater) AddOn_Manager_Service.skinsContext.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
	        final View view = inflater.inflate(AddOn_Manager_Service.skinsContext.getResources().getLayout(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("playlist_chooser", "layout", AddOn_Manager_Service.SkinPackageName)), null);
	        chooserDialog.setContentView(view);
	        final ListView lstPlaylistChooser=(ListView)view.findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("lstPlaylistChooser", "id", AddOn_Manager_Service.SkinPackageName));
	        try{
				final Cursor c = getContentResolver().query(Audio.Playlists.EXTERNAL_CONTENT_URI, null, null, null, Audio.Playlists.NAME + " ASC");
				if(c.getCount()>0)
				{
					if(lstPlaylistChooser!=null)
				      lstPlaylistChooser.setVisibility(View.VISIBLE);
				  
				   PlaylistCursor adapter = new PlaylistCursor(globalContext, c);
				   if(lstPlaylistChooser!=null)
				    lstPlaylistChooser.setAdapter(adapter);
     
				   lstPlaylistChooser.setOnItemClickListener(new OnItemClickListener() {
				     	
				    	public void onItemClick(AdapterView parent, View view, int position, long id) {
				     					
				     				Cursor c = ((PlaylistCursor) lstPlaylistChooser.getAdapter()).getCursor();
				     				int dataIndex = c.getColumnIndexOrThrow(Audio.Playlists._ID);
				     				c.moveToPosition(position);
				     				// Add the selected tracks to a playlist.						
				     				songsCursor.moveToFirst();
				     				// The array is sized to every row of songsCursor. A row whose
				     				// _id does not parse is skipped without advancing i, so any
				     				// unfilled slots at the end stay 0.
				     				int[] list_of_tracks = new int[songsCursor.getCount()];
				     				int i = 0; 
				     				do{
				     					try{
				     						list_of_tracks[i] = Integer.parseInt(getStringFromColumn(songsCursor, "_id"));
				     						
				     						i++;
				     					}catch (Exception e) {
				     						e.printStackTrace();
				     					}	 
				                 	}while(songsCursor.moveToNext());
					  
				     				// The playlist id comes from c, which was moved to the tapped
				     				// row just above.
				     				Main_Songs.AddToPlaylist(globalContext, list_of_tracks, Long.parseLong(c.getString(dataIndex)));
				     				chooserDialog.dismiss();
				    	}

				    
					});
				   // Closing c on dismiss ties the playlist cursor's lifetime to the dialog rather
				   // than to the adapter.
				   chooserDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				    	public void onDismiss(DialogInterface dialog) { c.close(); }
				   });
				   chooserDialog.show();
				}
				else
				{
					c.close();
					// With no playlists, the list is replaced by a dialog that asks for a playlist
					// name in an EditText.
					txtEmpty.setVisibility(View.GONE);
					
					AlertDialog.Builder createplaylistDialog=new AlertDialog.Builder(globalContext);
	    	        createplaylistDialog.setTitle("Create a new playlist");
	    	        LinearLayout linLayout = new LinearLayout(this);
	    	        final EditText editPlaylist = new EditText(this);
	    	        LinearLayout.LayoutParams lpView = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
	    	        editPlaylist.setLayoutParams(lpView);
	    	        linLayout.setLayoutParams(lpView);
	    	        linLayout.addView(editPlaylist);
	    	        createplaylistDialog.setView(linLayout);
	    		    
	    	        // Set the 'yes' button
	    	        createplaylistDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() 
	    	        {    
	    	            public void onClick(DialogInterface dialog, int whichButton) 
	    	            {                   
	    	    	    		// CreatePlaylist is called with whatever text was entered. Only
	    	    	    		// the success toast depends on the name being non-empty.
	    	    	    		String playlistNAME = editPlaylist.getText().toString();
	    	    	    		Main_Playlists.CreatePlaylist(globalContext, playlistNAME);
	    	    	    		if(playlistNAME.length()>0)
	    	    	    			Toast.makeText(globalContext, "Playlist created successfully.", Toast.LENGTH_LONG).show(); 
				                 dialog.dismiss();
				                 
				                 Cursor c = getContentResolver().query(Audio.Playlists.EXTERNAL_CONTENT_URI, null, null, null, Audio.Playlists.NAME + " ASC");
								 PlaylistCursor adapter = new PlaylistCursor(globalContext, c);
								 if(lstPlaylistChooser!=null)
								    lstPlaylistChooser.setAdapter(adapter);
				                 // changeCursor(null) closes the cursor just queried. The reopened
				                 // chooser on the next line runs its own query.
				                 adapter.changeCursor(null);
				                 showPlaylistChooser_Dialog(songsCursor); // opened anew: the chooser above has no pick handler
	    	            }
	    	        });
	    	        
	    	        createplaylistDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {  
	                    public void onClick(DialogInterface dialog, int whichButton) {  
	                        // Canceled.  
	                        dialog.cancel();  
	                    }  
	                });  
	    		    
	    	        createplaylistDialog.show();
				}
	        }catch (Exception e) {
     		e.printStackTrace();
     		}
		}
	
	  /**
	   * Adapter for the artist list. Each row shows the proper-cased artist name, and an
	   * AlphabetIndexer over the ARTIST column supplies the fast-scroll sections.
	   */
	  public class MediaCursor extends CursorAdapter implements SectionIndexer {
	    	
	    	AlphabetIndexer alphaIndexer;
	    	
	    	public MediaCursor(Context context, Cursor cursor) {
	            super(context, cursor);

	            //Store our AlphabetIndexer: note we're using the artist name as the main data field to look at for the letters
	            alphaIndexer = new AlphabetIndexer(cursor,cursor.getColumnIndex(MediaStore.Audio.Artists.ARTIST)," ABCDEFGHIJKLMNOPQRSTUVWXYZ");
	    	}

	    	@Override
			public View newView(Context context, Cursor cursor, ViewGroup parent) 
	    	{
	    		
	    		// Stays null when inflation fails; the error is only printed.
	    		View view = null;
	    		
	    		try{
	    			final LayoutInflater mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	            // Only the second inflation is kept. View.inflate with the skin context replaces
	            // the view from this line, so the row's resources resolve in the skin package.
	            view = mInflater.inflate(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("default_list_layout", "layout", AddOn_Manager_Service.SkinPackageName), null);
	            view = View.inflate(AddOn_Manager_Service.skinsContext, AddOn_Manager_Service.skinsContext.getResources().getIdentifier("default_list_layout", "layout", AddOn_Manager_Service.SkinPackageName), null);
	            bindView(view, context, cursor);
	    		}catch(Exception e){
	    			e.printStackTrace();
	    		}
	            
	    		return view;
	    	}
	    	
			public void bindView(View view, Context context, Cursor c) 
	    	{
				try{
				// The row view's id is set to its cursor position.
				view.setId(c.getPosition());
				String tempName = "";
				// The media store's "<unknown>" artist is shown as Unknown Artist. Every other
				// name goes through properCase, so "queen" shows as "Queen".
				if(getStringFromColumn(c, MediaStore.Audio.Artists.ARTIST).equalsIgnoreCase("<unknown>"))
				{
					tempName = "Unknown Artist";
				}
				else
					tempName = properCase(getStringFromColumn(c, MediaStore.Audio.Artists.ARTIST));
				
									TextView txtListContents = (TextView) view.findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("txtListContents", "id", AddOn_Manager_Service.SkinPackageName));
									if(txtListContents != null)
									{
										txtListContents.setText(tempName);
									}
				}catch(Exception e){
	    			e.printStackTrace();
	    		}
	    	}
	    	
	        /**
	         * Section indexes follow the indexer's alphabet string, a space followed by A to Z.
	         * That gives 27 sections, with index 1 standing for A.
	         */
	        public int getPositionForSection(int section) {
	            return alphaIndexer.getPositionForSection(section);
	        }

	        public int getSectionForPosition(int position) {
	            return alphaIndexer.getSectionForPosition(position);
	        }
	        
	        public Object[] getSections() {
	            return alphaIndexer.getSections();
	        }
	        

	    }
	  	
	  	/**
	  	 * Adapter for the playlist chooser. Each row shows the proper-cased playlist name, or
	  	 * Unknown Playlist for "<unknown>".
	  	 */
	  	class PlaylistCursor extends CursorAdapter 
	    {
	    	public PlaylistCursor(Context context, Cursor cursor) {
	            super(context, cursor);
	        }

	    	@Override
			public View newView(Context context, Cursor cursor, ViewGroup parent) 
	    	{
	            final LayoutInflater mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	            
	            // The row layout comes from this app's R class, while the text view id in bindView
	            // is still resolved by name in the skin package. When that lookup finds nothing,
	            // the null check leaves the row's text unset.
	            View view = mInflater.inflate(R.layout.default_list_layout, null);
	            bindView(view, context, cursor);
	            return view;
	    	}
	    	
			public void bindView(View view, Context context, Cursor c) 
	    	{
				view.setId(c.getPosition());
				String tempName = "";
				if(getStringFromColumn(c, Audio.Playlists.NAME).equalsIgnoreCase("<unknown>"))
				{
					tempName = "Unknown Playlist";
				}
				else
					tempName = properCase(getStringFromColumn(c, "name"));
				
				TextView txtListContents = (TextView) view.findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("txtListContents", "id", AddOn_Manager_Service.SkinPackageName));
				if(txtListContents != null)
				{
					txtListContents.setText(tempName);
				}
	    	}
	    }

	    /**
	     * Builds the long-press menu for an artist row. CursorAdapter.getItem moves the adapter's
	     * cursor to the pressed row, and that cursor is kept in globalCursor for
	     * onContextItemSelected. A name longer than 20 characters is shown as its first 20
	     * characters followed by "..."; a 25-character name, for example, shows 20 characters and
	     * the dots.
	     */
	    @Override
	    public void onCreateContextMenu(ContextMenu menu, View v,ContextMenuInfo menuInfo) 
	    {
			super.onCreateContextMenu(menu, v, menuInfo);
			
			try{
			AdapterContextMenuInfo info = (AdapterContextMenuInfo) menuInfo;
			
				 globalCursor = (Cursor) lstArtists.getAdapter().getItem(info.position);
			
				if (globalCursor.getString(globalCursor.getColumnIndex(Audio.Media.ARTIST)).length()>20)
				{
					// Newlines are removed before cutting, while the length test above uses the
					// raw name.
					menu.setHeaderTitle(((globalCursor.getString(globalCursor.getColumnIndex(Audio.Media.ARTIST)).replaceAll("\n", "").substring(0, 20)))+"...");
				}
				else
					menu.setHeaderTitle(globalCursor.getString(globalCursor.getColumnIndex(Audio.Media.ARTIST)));
				
				// Create the context menu
					menu.add(0, 1, 0, "Play");//groupId, itemId, order, title
		    		// Add to Now Playing Queue is offered only while BoomService.AudioTimer is
		    		// set.
		    		if(BoomService.AudioTimer != null)
		    		{
		    			menu.add(0, 2, 0, "Add to Now Playing Queue");
		    		}
					menu.add(0, 3, 0, "Add to Playlist");
					menu.add(0, 6, 0, "Delete");
				
			}catch (Exception e) {
				e.printStackTrace();
			}
			
	    }
	    
	    /**
	     * Runs the chosen action for the artist row held in globalCursor. Play, queue and
	     * add-to-playlist each read the artist _id first, then replace globalCursor with that
	     * artist's songs from Main_Songs.GetSongsCursor. Any exception makes the method return
	     * false, and unknown ids go to the superclass.
	     */
	    public boolean onContextItemSelected(MenuItem item) 
	    {
	    	boolean returnValue;
			
		
	    	try{
			AdapterContextMenuInfo menuInfo = (AdapterContextMenuInfo) item.getMenuInfo();
			
			AlertDialog.Builder dialog=new AlertDialog.Builder(this);
			
			switch (item.getItemId()) {
			
			case 1: // Play Now button
					// The artist's _id is passed as the last argument to GetSongsCursor with the
					// type "Artist", and playback starts at index 0 in playAll mode.
					String artistID = globalCursor.getString(globalCursor.getColumnIndex("_id"));
					globalCursor =  Main_Songs.GetSongsCursor(globalContext, "Artist", "", "", "", artistID);
					Main_Songs.PlaySongs(globalContext, globalCursor, 0, "playAll");

					returnValue = true;
					break;
			
			case 2:
					// Add the artist's songs to the now playing queue.
    					artistID = globalCursor.getString(globalCursor.getColumnIndex("_id"));
    					globalCursor =  Main_Songs.GetSongsCursor(globalContext, "Artist", "", "", "", artistID);
    					// The queue is filled starting from the first row, so AddTo_NowPlayingList
    					// receives position 0, and isSinglePlay is cleared beforehand.
    					globalCursor.moveToFirst();
    					Main_Songs.isSinglePlay = false;
						Main_Songs.AddTo_NowPlayingList(globalCursor, globalCursor.getPosition());
    					
		    	returnValue = true; 
				break;
			
			// The chooser receives this artist's songs cursor and adds every row of it to the
			// playlist picked.
			case 3: // Add To Playlist Option
	                artistID = globalCursor.getString(globalCursor.getColumnIndex("_id"));
					globalCursor =  Main_Songs.GetSongsCursor(globalContext, "Artist", "", "", "", artistID);
	                showPlaylistChooser_Dialog(globalCursor);
	                
					returnValue = true;
					
				break;
				
			case 4:
					returnValue = true;
					break;
			
			case 5:
					returnValue = true;
					break;
			
			case 6: // Delete file
					
					// The dialog title is the artist name without line breaks, cut to 15
					// characters plus "..." when longer. Nothing is deleted until Yes is pressed.
					dialog.setIcon(android.R.drawable.ic_dialog_alert);
					String artistName = getStringFromColumn(globalCursor, Audio.Artists.ARTIST).replaceAll("\n", "");
					if(artistName.length() > 15)
						dialog.setTitle(artistName.substring(0, 15)+"...");
					else
						dialog.setTitle(artistName);
    				dialog.setMessage("This file will be permanently deleted!");
    				dialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
    				    public void onClick(DialogInterface dialog, int whichButton) {
							// This runs at click time, so it reads the artist from whatever
							// globalCursor holds then. Track ids here come from the _id
							// column.
							String artistID = globalCursor.getString(globalCursor.getColumnIndex("_id"));
							globalCursor =  Main_Songs.GetSongsCursor(globalContext, "Artist", "", "", "", artistID);
							
							globalCursor.moveToFirst();
							int i = 0;
							int[] list_of_tracks = new int[globalCursor.getCount()];
							do{
								try{
									list_of_tracks[i] = Integer.parseInt(getStringFromColumn(globalCursor, "_id"));
									i++;
								}catch (Exception e) {
									e.printStackTrace();
								}	 
		                 	}while(globalCursor.moveToNext());
							
							// The success toast is shown as soon as this call returns.
							Main_Songs.DeleteSongs(globalContext, list_of_tracks);
							
				            dialog.dismiss();
				            Toast.makeText(globalContext, "Media files deleted successfully.", Toast.LENGTH_LONG).show();
				        }
				    });
				    dialog.setNegativeButton("No", new DialogInterface.OnClickListener() {  
	                    public void onClick(DialogInterface dialog, int whichButton) {  
	                        // Canceled.  
	                        dialog.cancel();  
	                    }  
	                });  
				    
				    dialog.show();
					
					
					returnValue = true;	
					break;
			
			default:
					returnValue = super.onContextItemSelected(item);
			}
	    	}catch (Exception e) {
				e.printStackTrace();
				return false;
			}
					return returnValue;
	    }

	    /**
	     * Handles key releases by posting work to the main thread from a new thread. Only the menu
	     * key does anything: it retires any existing options dialog and builds a fresh one from
	     * the skin's options_menu layout, with Play All, Shuffle All, Help and Settings buttons.
	     * The key event is always passed on to the superclass.
	     */
	    public boolean onKeyUp(final int keyCode, KeyEvent keyEvent) {

			try
			{
				new Thread(new Runnable() {
					public void run() {
						try
						{
						mHandler.post(new Runnable() {
							
							public void run() {
								try
								{
						if (keyCode == KeyEvent.KEYCODE_MENU)
						{
							 // A showing dialog is hidden, and a hidden one is dismissed and
							 // dropped. Either way, a new dialog is then assigned to MenuDialog.
							 if(MenuDialog!=null && MenuDialog.isShowing())
		                 			MenuDialog.hide();
	    		                	else if(MenuDialog!=null && !MenuDialog.isShowing())
	    		                	{
	    		                		MenuDialog.setOnDismissListener(null);
	    		                		MenuDialog.dismiss();
	    		                		MenuDialog=null;
	    		                	}
					          
					        	// Built on globalContext, so the dialog belongs to the current
					        	// activity instance.
					        	MenuDialog = new Dialog(globalContext);
	    	                        MenuDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    	                        LayoutInflater inflater = (LayoutInflater) AddOn_Manager_Service.skinsContext.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
	    	            			View view = inflater.inflate(AddOn_Manager_Service.skinsContext.getResources().getLayout(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("options_menu", "layout", AddOn_Manager_Service.SkinPackageName)), null);
	    	                        
	    	                        MenuDialog.setContentView(view);
	    	                        Button btnMenuPlayAll = (Button) view.findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("btnMenuPlayAll", "id", AddOn_Manager_Service.SkinPackageName));
	    	                        Button btnMenuShuffleAll = (Button) view.findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("btnMenuShuffleAll", "id", AddOn_Manager_Service.SkinPackageName));
	    	                        Button btnMenuHelp = (Button) view.findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("btnMenuHelp", "id", AddOn_Manager_Service.SkinPackageName));
	    	                        Button btnMenuSettings = (Button) view.findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("btnMenuSettings", "id", AddOn_Manager_Service.SkinPackageName));
			                    
	    	                        btnMenuPlayAll.setOnClickListener(new View.OnClickListener() {
	    	                                public void onClick(View v) {
	    	                                	try
	    	                                	{
	    	                                   // Play All and Shuffle All both query every song
	    	                                   // with empty filters and start at index 0. They
	    	                                   // differ only in the mode string.
	    	                                   globalCursor = Main_Songs.GetSongsCursor(globalContext, "", "", "", "", "");
	    	                                   	Main_Songs.PlaySongs(globalContext, globalCursor, 0, "playAll");
		                                   MenuDialog.dismiss();
	    	                                	}catch (Exception e) {
	    	                 					e.printStackTrace();
	    	                 				}
	    	                                }
	    	                        });
	    	                        
	    	                        btnMenuShuffleAll.setOnClickListener(new View.OnClickListener() {
	    	                            public void onClick(View v) {
	    	                            	try
	    	                            	{
		                        	   globalCursor = Main_Songs.GetSongsCursor(globalContext, "", "", "", "", "");
		                        	   Main_Songs.PlaySongs(globalContext, globalCursor, 0, "shuffleAll");
		                        	   MenuDialog.dismiss();
	    	                            	}catch (Exception e) {
	    	                 					e.printStackTrace();
	    	                 				}
	    	                            }
	    	                      });
	    	                        
				                   btnMenuHelp.setOnClickListener(new View.OnClickListener() {
					                   public void onClick(View v) {
				                	   try
				                       	{
				                	   		// Show the menu help screen.
				                	   		Intent intent = new Intent(globalContext, Help.class);
				            	    		if(BoomService.globalContext != null)
				    		           	    {
				    		           	    	((BoomService)BoomService.globalContext).startActivity(intent, globalContext);
				    		           	    	intent = null;
				    		           	    }
				                	   		
				                	   		MenuDialog.dismiss();
				                	   }catch (Exception e) {
				       					e.printStackTrace();
			        				}
				                    }
			                   });
			                    
			                    btnMenuSettings.setOnClickListener(new View.OnClickListener() 
			                    {
			                        public void onClick(View v) 
			                        {
			                        	try
			                        	{
			                        		// Show the settings screen.
			                	    		Intent intent = new Intent(globalContext, Preferences.class);
			                	   		if(BoomService.globalContext != null)
			    		           	    {
			    		           	    	((BoomService)BoomService.globalContext).startActivity(intent, globalContext);
			    		           	    	intent = null;
			    		           	    }
			                	   		MenuDialog.dismiss();
			                	   }catch (Exception e) {
			       					e.printStackTrace();
			                        	}
			                        }
				                   });   
			                    
				                   // Starting from isFirstView true, the first menu event only
				                   // clears the flag and is not consumed. The second hides a
				                   // showing dialog, or shows a hidden one, sets the flag again
				                   // and is consumed. Any other key also clears the flag.
				                   MenuDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				                       @Override
				                        public boolean onKey( DialogInterface dialog,int keyCode, KeyEvent event) {
				                        if(!isFirstView && keyCode== KeyEvent.KEYCODE_MENU) {
				                            if(MenuDialog!=null && MenuDialog.isShowing())
				                                MenuDialog.hide();
				                            else if(MenuDialog!=null && !MenuDialog.isShowing())
				                                MenuDialog.show();
				                            isFirstView=true;
				                            return true;
				                        }
				                        else
				                        {
				                            isFirstView=false;
				                            return false;
				                        }
				                        }
				                   });
				                   // Clearing the field on dismiss means the next menu key builds
				                   // a new dialog instead of reusing a dismissed one.
				                   MenuDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				                        public void onDismiss(DialogInterface arg0) {
				                            MenuDialog=null;
				                        }
				                   });
				                   MenuDialog.setCanceledOnTouchOutside(true);
				                   MenuDialog.show();
						}
								}catch(OutOfMemoryError e4){
	  	          					e4.printStackTrace();
	          				  }catch(RuntimeException e4){
	  	          					e4.printStackTrace();
	          				}catch(Exception e4){
		                	 		e4.printStackTrace();
	          					}
								}
							});
						} catch (Exception e) {
							// The trace is printed only when BoomService.isLoggable is false.
							if(!BoomService.isLoggable)
		                	 e.printStackTrace();
						}
						
					}
				}).start();
			}catch (Exception e) {
						if(!BoomService.isLoggable)
	                	 e.printStackTrace();
				}
	    		
			
			// The superclass result is returned at once; the dialog work happens later, when the
			// posted runnable runs.
			return super.onKeyUp(keyCode, keyEvent);
		
		}
	    
	    /**
	     * Each time the screen returns, this restores globalContext if it is null and binds to
	     * BoomService when the service has no static context yet. It also refreshes the Now
	     * Playing button, marks the UI visible and makes sure a temp-file thread has been started.
	     */
	    @Override
	    protected void onResume() 
	    {
	    	super.onResume();
	    	
	    	if(globalContext == null)
    			globalContext = Main_Artists.this;
	  		try
	  		{
		    	// BIND_AUTO_CREATE creates the service if needed. The boolean result decides
		    	// whether onStop unbinds.
		    	Intent it = new Intent(this, BoomService.class);
		    	if(BoomService.globalContext==null)
			  	  isServiceBound = this.bindService(it, connection, Context.BIND_AUTO_CREATE);
		    }catch (Exception ex) {
	        ex.printStackTrace();
	        }
	    	
			// Determine if Now Playing should be visible.
		    if(btnNowPlaying!=null)
		    {
			    if(AudioController.Arr_Now_Playing_List != null)
			    	btnNowPlaying.setVisibility(View.VISIBLE);
			    else
			    	btnNowPlaying.setVisibility(View.GONE);
		    }
		    
		    BoomService.isUiActivity_Visible = true;
	    	
			// Only one createTempFiles thread started from here runs at a time. A new thread
			// starts when none exists or the last one has reached TERMINATED, and a thread still
			// running is left alone.
			if(MMAPFilesThread==null)
			{
				MMAPFilesThread = new Thread() 
				{
		  	          public void run() 
		  	          {
		      			// Create a temporary file.
		      			BoomService.createTempFiles();
		  	          }
				};
				
				MMAPFilesThread.start();
			}
			else if(MMAPFilesThread!=null && (MMAPFilesThread.getState() == Thread.State.TERMINATED))
			{
				MMAPFilesThread = new Thread() 
				{
		  	          public void run() 
		  	          {
		  	        	BoomService.createTempFiles();
		  	          }
				};
				
				MMAPFilesThread.start();
			}
			
	    }
	    
	    @Override
		protected void onPause()
		{
			super.onPause();
			// Cleared here, and set again by onResume and onCreate.
			BoomService.isUiActivity_Visible = false;
		}
	    
	    @Override
		protected void onStop()
		{
			super.onStop();
			
			// unbindService throws IllegalArgumentException for a connection that is not bound, so
			// it is called only after a bind that returned true.
			if (isServiceBound && connection != null)
			{
				unbindService(connection);
				isServiceBound = false;
			}
		}

	    /**
	     * finish() runs even if finishCurrentActivity throws.
	     */
	    @Override
	    public void onBackPressed()
	    {
	    try
	    {
	    	((BoomService)BoomService.globalContext).finishCurrentActivity(this);
	    }catch (Exception e) {
	    	e.printStackTrace();
		}
	    finish();
	    }
	    
	    @Override
	    protected void onDestroy()
	    {
	    	super.onDestroy();
	    	// Drops the view references and the static context, then unbinds the drawables of
	    	// MediaListView on a background thread, clears the field and requests garbage
	    	// collection.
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
	    	btnSearch=null;
	    	hScrollView_ToolBar = null;
	    	
	    	mLogCollector = null;
	    	globalContext = null;
	    	
	    	new Thread()
			{
	          public void run() 
	          {
	        	if(MediaListView!=null)
	        	{
	    			BoomService.unbindDrawables(MediaListView);
	        	}
	    		MediaListView = null;
	    		
	    		System.gc();
	        }
	    	}.start();
	    }
		
		/**
		 * Madvertise callback. A loaded ad is visible only for the Lite version, and a failed load
		 * hides the view.
		 */
		@Override
		public void onLoaded(boolean succeed, MadvertiseView madView)
		{
			try{
				if (succeed) {
			            Log.d("YOUR_LOG_TAG", "Ad successfully loaded");
			            String tempVersion = SimpleCrypto.getAppVersion(globalContext, AddOn_Manager_Service.sharedMediaPrefs);
				    	if(tempVersion.equalsIgnoreCase("Lite"))
				    	{
				    		madView.setVisibility(View.VISIBLE);
				    	}
				    	else
				    		madView.setVisibility(View.GONE);
			        } else {
			            Log.w("YOUR_LOG_TAG", "Ad could not be loaded");
			            madView.setVisibility(View.GONE);
			        }
			}catch (Exception e) {
			 	e.printStackTrace();
			}
			
		}

		/**
		 * Ignored, so the ad view keeps its current visibility.
		 */
		@Override
		public void onIllegalHttpStatusCode(int statusCode, String message) {
			
		}

		@Override
		public void onError(Exception exception) {
			
		}
		
		/**
		 * First of two chained tasks. In the background it asks the LogCollector whether a force
		 * close happened. If so, a second task collects the log, and only when that collection
		 * also succeeds is the crash dialog shown, whose Yes sends the log and whose No just
		 * cancels. An exception in either background step yields false, which ends the chain with
		 * no dialog.
		 */
		class CheckForceCloseTask extends AsyncTask<Void, Void, Boolean> {
			@Override
			protected Boolean doInBackground(Void... params) {
				boolean HasForceCloseHappened=false;
				try
				{
					HasForceCloseHappened=mLogCollector.hasForceCloseHappened();
				}catch(WindowManager.BadTokenException ex)
				{
					ex.printStackTrace();
				}catch(Exception e){
					e.printStackTrace();
				}
				return HasForceCloseHappened;
			}
			
			@Override
			   protected void onPostExecute(Boolean result) 
			   {
			       // The comparison unboxes the Boolean. doInBackground always returns a value
			       // from a primitive boolean, so the result is never null here.
			       if(result == true)
			    	   new AsyncTask<Void, Void, Boolean>() {
							@Override
							protected Boolean doInBackground(Void... params) {
								boolean success = false;
								
								try{
									success = mLogCollector.collect();
								}catch(WindowManager.BadTokenException ex)
								{
									ex.printStackTrace();
								}catch(Exception e){
									e.printStackTrace();
								}
								
								return success;
							}
							
							@Override
							protected void onPreExecute() {
							}
							
							@Override
							   protected void onPostExecute(Boolean result) 
							   {
						       if(result == true)
						       {
						    		try{
						    	        // BadTokenException, thrown when the activity's window is
						    	        // gone by the time the dialog shows, is caught below along
						    	        // with any other failure.
						    	        AlertDialog.Builder crashDialog=new AlertDialog.Builder(globalContext);
						    	        crashDialog.setTitle("Crash Detected");
						    	        LinearLayout linLayout = new LinearLayout(globalContext);
						    	        final TextView editPlaylist = new TextView(globalContext);
						    	        LinearLayout.LayoutParams lpView3 = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
						    	        lpView3.setMargins(10, 10, 10, 10);
						    	        editPlaylist.setTextSize(14);
						    	        editPlaylist.setLayoutParams(lpView3);
						    	        editPlaylist.setTextColor(Color.WHITE);
						    	        linLayout.setLayoutParams(new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
						    	        editPlaylist.setText("A previous force close crash has been detected. Would you like to send a log to the Developer?");
						    	        linLayout.addView(editPlaylist);
						    	        crashDialog.setView(linLayout);
						    	    
						    	        // Set the 'yes' button
						    	        crashDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() 
						    	        {    
						    	            public void onClick(DialogInterface dialog, int whichButton) 
						    	            {                   
						    	            	// Sends the collected log with a fixed subject and
						    	            	// preface text, then closes the dialog.
						    	            	mLogCollector.sendLog("crash-reports@mailhost.example", "Error Log", "Preface\nPreface line 2");
						    	                dialog.dismiss();
						    	            }
						    	        });
						    	        crashDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {  
						    	            public void onClick(DialogInterface dialog, int whichButton) {  
						    	                // Canceled.  
						    	                dialog.cancel();  
						    	            }  
						    	        });  
						    	        crashDialog.show();
									}catch(WindowManager.BadTokenException ex)
									{
										ex.printStackTrace();
									}catch(Exception e){
										e.printStackTrace();
									}
						       }
							   }
						}.execute();
			   }
		}
}
