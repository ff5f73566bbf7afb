/*
 * Shows a skinned playback screen over the keyguard and drives track navigation through state
 * shared with BoomService, AudioController and MediaUtils. onCreate and onConfigurationChanged
 * both run initViews, which picks a skin context from the "AppSkin" preference, inflates layouts
 * and finds views by resource name in the skin package, wires buttons, gestures and the
 * drag-to-reorder now-playing list to listener classes, and binds the static AudioController
 * adapter. The static methods skipToNext, skipToPrevious, loadCurrentTrack and
 * updateMediaInfoPanel replace the static current item and iterators, start decoding threads and
 * post UI work through the static uiHandler. Many lifecycle paths set BoomService's visibility
 * flags to true, and onStop with the screen on finishes the activity and drops its view references
 * through releaseResources.
 */
package dorroLor.beatbox.media.flash;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.LevelListDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.SubMenu;
import com.commonsware.cwac.tlv.TouchListView;
import com.commonsware.cwac.tlv.TouchListView.DropListener;
import com.commonsware.cwac.tlv.TouchListView.RemoveListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.lang.reflect.Field;
import java.util.NoSuchElementException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The activity is its own gesture listener: dispatchTouchEvent feeds every touch to
 * gestureDetector, and the detector calls back onFling, onScroll and the double-tap methods below.
 */
public class MediaPlayerUI_LockScreen extends SherlockActivity implements GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener {
    public Intent intent;
    public static  DisplayMetrics displayMetrics;
    /**
     * Static, so it outlives any single instance; onDestroy closes it and sets it to null.
     */
    public static Cursor playlistCursor;
    static boolean initializing = false;
    static int intCurrent_Duration = 0;
    static int nexTimeBetweenImages;
    static long starttime;
    static String currentPath;

    public Context skinContext;

    public Canvas canvas = null;

    public Paint paint = new Paint();
    public int time2 = 0;
    public int moon_speed = 0;
    public int night_to_render = 0;
    /**
     * Static handler for the main thread. onResume creates it only when it is null, initViews
     * always replaces it and shares it with MediaUtils.handler, and releaseResources sets it to
     * null. loadCurrentTrack and updateMediaInfoPanel post to it from static code.
     */
    public static Handler uiHandler;
    

    public static SharedPreferences prefs;
    public static Object lockObject1 =   new Object();
	public static Object lockObject2 =  new Object();
	public static boolean mediaActivityVisible = false;
	/**
	 * Set at the start of onCreate and cleared in onDestroy, giving static code a reference to the
	 * live lock-screen instance.
	 */
	public static MediaPlayerUI_LockScreen MediaLockActivity;
	public static int visualPosition = 0;
	public static int seekPosition = 0;
	public static boolean progressChanged = false;

	static String currentArtist;
	private static String currentTag6;
	private static String currentTag9;
	/**
	 * Raised by onUserInteraction and onWindowFocusChanged. It is lowered by a runnable posted
	 * three seconds after the latest interaction, and by onStop.
	 */
	public static boolean userActive=false;
	public static int listPosition = 0;
	public static boolean listScrolling = false;
	public static int scrollState = 0;
	public static int firstVisibleItem = 0;
	public static int visibleItemCount = 0;
    public  LayoutAnimationController anim = null;
    public  SurfaceView surfaceView;
    public  SurfaceHolder surfaceHolder;
    public  LevelListDrawable shuffleDrawable;
    public  LevelListDrawable repeatDrawable;
    public  Bitmap albumCover;
    public  Bitmap bitmap2;
    public  Bitmap bitmap3;
    public  ViewGroup mediaImageLayout;
    public  ViewGroup contentLayout;
    public  ViewGroup spareLayout;
    public  HorizontalScrollView scrollView;
    public  ViewGroup rootContainer;
    public  ViewGroup nowListLayout;
    public  RelativeLayout mediaVideoLayout;
    public  TouchListView nowPlayingList;
    ImageView mediaImage = null;
    public  TextView spareText1 = null;
    public  TextView actionBarTitle = null;
    public  TextView spareText2 = null;
    public  TextView spareText3 = null;
    public  TextView spareText4 = null;
    public  TextView spareText5 = null;
    public  TextView durationText = null;
    public  TextView unlockText = null;
    public  Button playPauseButton = null;
    public  Button pauseButton = null;
    public  AdView adView;
    Button prevButton = null;
    Button nextButton = null;
    Button spareButton1 = null;
    Button spareButton2 = null;
    Button spareButton3 = null;
    Button spareButton4 = null;
    ImageButton shuffleButton = null;
    ImageButton repeatButton = null;
    public SeekBar seekBar = null;
    Dialog dialog;
    int propDuration = 0;
    int propCurrentPosition = 0;
    long startOffset = 0l;
    double contentHeight = 0.0;
    boolean firstLayout = true;
    boolean firstFocus = true;
    public PlaybackHolder playbackHolder;
    private GestureDetector gestureDetector;
    /**
     * Only identifies the pending reset runnable, so removeCallbacksAndMessages in
     * onUserInteraction cancels just that runnable and leaves other work on the shared handler
     * alone.
     */
    private final Object userActiveResetToken = new Object();
    public static String currentTrack = "";

    
	/**
	 * Drops this instance's references to views, bitmaps and drawables so they can be collected
	 * after finish. The whole body runs in one try whose catch is empty, so an exception at any
	 * step silently skips every step after it.
	 */
	public void releaseResources()
    {
    	try
    	{
    	
        uiHandler = null; 
        
        skinContext = null;
        Log.d("FFMPEG", "Lockscreen skinsContext is now null");
        currentTrack = null;
        this.albumCover = null;
        this.bitmap2 = null;
        this.bitmap3 = null;
        this.mediaImage = null;
        this.nowListLayout = null;
        this.spareLayout = null;
        this.scrollView = null;
        this.contentLayout = null;
        this.mediaImageLayout = null;
        this.adView = null;
        this.rootContainer = null;
        this.spareText1 = null;
        this.actionBarTitle = null;
        this.spareText2 = null;
        this.spareText3 = null;
        this.spareText4 = null;
        this.spareText5 = null;
        this.durationText = null;
        this.playPauseButton = null;
        this.pauseButton = null;
        this.prevButton = null;
        this.nextButton = null;
        this.spareButton1 = null;
        this.spareButton2 = null;
        this.spareButton3 = null;
        this.spareButton4 = null;
        this.shuffleButton = null;
        this.repeatButton = null;
        this.seekBar = null;
        // displayMetrics is static, so clearing it through this affects every user of the class
        // field.
        this.displayMetrics = null;
        this.canvas = null;
        this.surfaceView = null;
        this.surfaceHolder = null;
        this.shuffleDrawable = null;
        this.repeatDrawable = null;
        this.spareLayout = null;
        scrollView = null;
    		

		try
		{
			// The drawables are unbound before secondaryView, lockScreenView and baseView are set
			// to null, because once those references are gone the views can no longer be reached.
			BoomService.unbindDrawables(this.lockScreenView);
			BoomService.unbindDrawables(this.secondaryView);
			BoomService.unbindDrawables(this.baseView);
			
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
        
      this.secondaryView = null;
      this.lockScreenView = null;    
      this.baseView = null;
    	
    	// If mediaVideoLayout is already null this call throws, and the outer catch skips the
    	// playbackHolder, mediaVideoLayout and nowPlayingList cleanup that follows.
    	this.mediaVideoLayout.removeAllViews();
    	this.playbackHolder = null;
    	    	
    	this.mediaVideoLayout = null;
    	
    	if(this.nowPlayingList !=null)
    	{
    		// Clearing the adapter detaches the list from AudioController.NowDataAdapter, which is
    		// static and outlives this activity.
    		nowPlayingList.setAdapter(null);
    	}
    	
    	this.nowPlayingList = null;
    	
    	
		System.gc();
    	}
    	catch(Exception e)
    	{
    		
    	}
    }
    /**
     * Makes sure the handler exists, starts the visual engine, refreshes the shared list rows,
     * pushes the current item to the info panel, then rebinds the list if it has no adapter.
     */
    @Override
    protected void onResume() {
        super.onResume();
    	try
    	{
        if (uiHandler == null) {
            uiHandler = new Handler();
        }
      
        // Runs before the visibility flags are set and before updateMediaInfoPanel, so the engine
        // starts even if the later steps throw.
        BoomService.startstopVisualEngine(true);

        // The adapter is static and shared, so this redraws the rows from whatever AudioController
        // holds now.
        if(AudioController.NowDataAdapter !=null)
        	AudioController.NowDataAdapter.notifyDataSetChanged();
      
		try
		{
			// The visibility flags are set before updateMediaInfoPanel and again after the rebind, so
			// they end up true even if updateMediaInfoPanel throws.
			BoomService.isMediaActivity_Visible = true;
			mediaActivityVisible = true;
			BoomService.surfaceCreated = true;
			updateMediaInfoPanel(BoomService.Current_Playlist_Item);
		}
		catch(Exception e)
		{
			if (BoomService.isLoggable == false) {
				e.printStackTrace();
			}

		}
		
        // Rebinding happens after the panel update and outside that inner try, so a failure in
        // updateMediaInfoPanel does not stop the list from being bound.
        rebindNowPlayingList();

		BoomService.isMediaActivity_Visible = true;
		mediaActivityVisible = true;
		BoomService.surfaceCreated = true;
		
    	}
    	catch(Exception e)
    	{
    		if (BoomService.isLoggable == false) {
				e.printStackTrace();
			}
    	}

    }
    @Override
    protected void onPause() {
        super.onPause();

    }
    /**
     * The activity is finished and its references released only when BoomService.isScreenOn is
     * true. When it is stopped with the screen off, it and its views are kept.
     */
    @Override
    protected void onStop() {
    	    super.onStop();
    	    if(BoomService.isScreenOn)
    	    {
    	    	try
    	    	{
    	    		userActive=false;
    	    		// finish is requested before releaseResources, and a failure in the release is
    	    		// caught separately, so the activity still finishes.
    	    		finish();
    	    		try
    	    		{
    	    			releaseResources();
    	    		}
    	    		catch(Exception e)
    	    		{
    	    			e.printStackTrace();
    	    		}
	    	    }
   	    		catch(Exception e)
    	    		{
	   	    		
    	    		}

    	    }



    	}

    /**
     * Releases references, requests a collection, then finishes, without calling super. The
     * default back handling is therefore replaced by this sequence.
     */
    @Override
    public void onBackPressed()
    {

    	try
    	{
    		releaseResources();
    	    System.gc();
    		finish();
    	}
    	catch(Exception e)
    	{
    		e.printStackTrace();
    	}

    }

    @Override
    protected void onRestart() {
        super.onRestart();

    }
    /**
     * Clears the static instance reference first, then closes the static playlist cursor. Each
     * step is wrapped so an exception in one step does not stop onDestroy.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        MediaLockActivity = null;
    	try
    	{
    		if (BoomService.isLoggingEnabled)
    			Log.d("UI Engine", "onDestroy called");
            BoomService.isUiActivity_Visible = true;
    		
    			if(playlistCursor !=null)
    			{
    			try
    			{
    			playlistCursor.close();
    			}
    			catch(Exception e)
    			{}
    			
    			// Because the field is static, setting it to null keeps any other instance from
    			// reusing a cursor that is already closed.
    			playlistCursor = null;
    			}
    		
    	}
    	catch(Exception e)
    	{
    		
    	}
    	

    	
    }
    
 	/**
 	 * Each touch or key marks the user as active in both this class and BoomService. It also
 	 * restarts the three-second timer that clears userActive.
 	 */
 	@Override
	public void onUserInteraction()
	{
	    super.onUserInteraction();
	    try
	    {
	    	// Only on builds whose CPU_ABI contains "armeabi-v6" or equals "armeabi" is the
	    	// calling thread raised to audio priority. This undoes the THREAD_PRIORITY_LOWEST that
	    	// initViews sets.
	    	if(Build.CPU_ABI.contains("armeabi-v6") || Build.CPU_ABI.equalsIgnoreCase("armeabi")) 
			{
				Process.setThreadPriority(Process.THREAD_PRIORITY_AUDIO);
			}
		BoomService.mIsUserInteracting =true;
		userActive=true;
		// Every interaction replaces the pending reset, so the flag clears three seconds after
		// the latest touch.
		uiHandler.removeCallbacksAndMessages(userActiveResetToken);
		// postAtTime with a token makes the runnable removable by that token. The time is uptime
		// plus 3000 ms, so a touch at uptime 10000 clears the flag at 13000 unless another touch
		// replaces it first.
		uiHandler.postAtTime(new Runnable() {
			@Override
			public void run() {

				try
				{
				userActive=false;

				}
				catch(Exception e)
				{
					
				}

			}
		}, userActiveResetToken, SystemClock.uptimeMillis() + 3000);
	    }
	    catch(Exception e)
	    {
	    	e.printStackTrace();
	    }

	}


   	/**
   	 * Rebuilds the whole screen in place instead of recreating the activity. The lock-screen views
   	 * are hidden during initViews and shown again afterwards. Because initViews reuses a
   	 * lockScreenView that is not null, the same root view is detached and set as content again.
   	 */
   	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	    super.onConfigurationChanged(newConfig);
	    
	    try
	    {
		
			
			 LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(MediaPlayerUI_LockScreen.this, R.anim.animation_controller);
			    ViewGroup container = (ViewGroup) getWindow().getDecorView();
			    container.setLayoutAnimation(controller);
			
			setLockScreenViewsVisible(false);
			initViews(null);
			setLockScreenViewsVisible(true);

	    }
	    catch(RuntimeException e)
	    {
	    	e.printStackTrace();
	    }
		catch(OutOfMemoryError e)
		{
			e.printStackTrace();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

	    // Set after the try, so the flag ends up true even if rebuilding the views failed.
	    BoomService.isMediaActivity_Visible = true;
	}

	/**
	 * Builds one "Master Menu" submenu with three items and picks each item's icon by matching its
	 * title against the public field names of DrawableResources. The drawables themselves come
	 * from the skin package by name.
	 */
	@Override
	public boolean onCreateOptionsMenu(com.actionbarsherlock.view.Menu menu) {


		try
		{

			SubMenu menu2 = menu.addSubMenu("Master Menu");
		
			menu2.add("Unlock");	
			menu2.add("Toggle Playlist");	
			menu2.add("Help");	
	
			

				// The parent item of the submenu gets the skin's menu_item_move_down icon and
				// always sits in the action bar.
				MenuItem subMenuItem = menu2.getItem();
				subMenuItem.setIcon(AddOn_Manager_Service.appContext.getResources().getDrawable(AddOn_Manager_Service.appContext.getResources().getIdentifier("menu_item_move_down", "drawable", AddOn_Manager_Service.skinPackage)));

				subMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
	
		

		// match each menu title against the drawable names to pick its icon
		Field[] fields = DrawableResources.class.getFields();
		for(int sm =0;sm<menu2.size(); sm++)
		{
			
			// The title is reduced to its first word with every "s" removed. "Toggle Playlist"
			// becomes "toggle", "Unlock" stays "unlock", and a title such as "Songs" would become
			// "ong".
			String menuText = menu2.getItem(sm).getTitle().toString().toLowerCase();


			if(menuText.contains(" "))
			{
				try
				{
			menuText = menuText.substring(0, menuText.indexOf(" ")).toString();
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
			if(menuText.contains("s"))
			{
				menuText = menuText.replace("s", "");
			}
			for (int count = 0; count < fields.length; count++) {
				String f = fields[count].getName().toLowerCase();

				// A field is considered only if its lowercased name contains "_white" or "default"
				// and also "menu" or "toolbar". Fields containing "list" or "now" are skipped when
				// the reduced title is "play".
				if(f.contains("_white") || f.contains("default"))
				{
					if(f.contains("menu") || f.contains("toolbar"))
					{

						if(!menuText.equalsIgnoreCase("play") || !f.contains("list"))
						{



							if(!menuText.equalsIgnoreCase("play") || !f.contains("now"))
							{	
								// The last two tests are true for those two field names whatever
								// the title is. When such a field passes the filters, every item
								// reaches the listener assignment below, even when no icon is set
								// for it in this pass.
								if(f.contains(menuText) || f.contains("toolbar_current_playlist_default") || f.contains("menu_item_pad_lock_white"))
							{
								
					
								try
								{
									// Three cases: "toggle" gets toolbar_current_playlist_default,
									// "unlock" gets menu_item_pad_lock_white, and any other title
									// gets the drawable whose name is the matched field name,
									// looked up in lowercase.
									if(menuText.contains("toggle") && f.contains("toolbar_current_playlist_default"))
									{
										menu2.getItem(sm).setIcon(AddOn_Manager_Service.appContext.getResources().getDrawable(AddOn_Manager_Service.appContext.getResources().getIdentifier("toolbar_current_playlist_default", "drawable", AddOn_Manager_Service.skinPackage)));

									}
									else if(menuText.contains("unlock") && f.contains("menu_item_pad_lock_white"))
									{
										menu2.getItem(sm).setIcon(AddOn_Manager_Service.appContext.getResources().getDrawable(AddOn_Manager_Service.appContext.getResources().getIdentifier("menu_item_pad_lock_white", "drawable", AddOn_Manager_Service.skinPackage)));

									}
									else if(f.contains(menuText))
									{
										menu2.getItem(sm).setIcon(AddOn_Manager_Service.appContext.getResources().getDrawable(AddOn_Manager_Service.appContext.getResources().getIdentifier(f, "drawable", AddOn_Manager_Service.skinPackage)));
									}
									
									// A fresh MenuClickHandler is set on every matching pass. The
									// item ends with the handler from the last match, and it gets
									// none if no field passed the filters.
									menu2.getItem(sm).setOnMenuItemClickListener(new MenuClickHandler(this));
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
						}
						}
					
						
					}
				}

			}


		}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

        return super.onCreateOptionsMenu(menu);
		
	}
	
	/**
	 * Publishes this instance in MediaLockActivity before building views, so static code can reach
	 * it during initialization. Failures in initViews, including OutOfMemoryError, are only
	 * printed, and the activity stays open with whatever views were built.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		    super.onCreate(savedInstanceState);
		    MediaLockActivity = this;
		    try
		    {
				
				// anim is kept for mediaVideoLayout in initViews. A separate controller from the
				// same resource is set on the decor view.
				anim = AnimationUtils.loadLayoutAnimation(MediaPlayerUI_LockScreen.this, R.anim.animation_controller);
				// initViews then sets the same thread to THREAD_PRIORITY_LOWEST, so that is the
				// priority left after onCreate.
				Process.setThreadPriority(Process.THREAD_PRIORITY_AUDIO);
				LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(MediaPlayerUI_LockScreen.this, R.anim.animation_controller);
			    ViewGroup container = (ViewGroup) getWindow().getDecorView();
			    container.setLayoutAnimation(controller);
				
				
				initViews(savedInstanceState);
		 
		
		    }
		    catch(RuntimeException e)
		    {
		    	e.printStackTrace();
		    }
    		catch(OutOfMemoryError e)
    		{
    			e.printStackTrace();
    		}
    		catch(Exception e)
    		{
    			e.printStackTrace();
    		}
		    


		    BoomService.isMediaActivity_Visible = true;
		}
	
	
	
    /**
     * Kept across onConfigurationChanged: lockScreenView is inflated only while null and is reused
     * afterwards. initViews sets baseView back to null once it finishes.
     */
    public View secondaryView =null;
    public View lockScreenView = null;    
    public View baseView = null;

    
	/**
	 * Switches secondaryView and lockScreenView between VISIBLE and INVISIBLE, so they keep their
	 * layout space while hidden. Each view is handled in its own try, so a failure on one does not
	 * skip the other, and a null view is simply left alone.
	 */
	private void setLockScreenViewsVisible(boolean setVisible)
	{
		try
		{
		if(setVisible)
		{

			{
				try
				{
					if(this.secondaryView !=null)
					{
						this.secondaryView.setVisibility(View.VISIBLE);
						// postInvalidate asks for a redraw without requiring the main thread.
						this.secondaryView.postInvalidate();
					}

				
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				

	
			}
			{
				try
				{
					if(this.lockScreenView !=null)
					{
						this.lockScreenView.setVisibility(View.VISIBLE);
						this.lockScreenView.postInvalidate();
						
					}
			
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}

			}
		}
		else
		{
			{

				{
					try
					{
						if(this.secondaryView !=null)
						{
							this.secondaryView.setVisibility(View.INVISIBLE);
							this.secondaryView.postInvalidate();
						}
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}

				}
			}
			{
				{
					try
					{
						if(this.lockScreenView !=null)
						{
							this.lockScreenView.setVisibility(View.INVISIBLE);
							this.lockScreenView.postInvalidate();
							
						}
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}

				}
			}
		
			
		}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Builds the screen from the skin package. It sets the shared statics, chooses the skin
	 * context and theme, locks orientation, inflates the action bar and lock-screen layouts, finds
	 * every control by resource name, attaches listeners and ads, starts the now-playing loader
	 * thread and finally refreshes the list. Called from onCreate with the saved state and from
	 * onConfigurationChanged with null.
	 */
	private void initViews(Bundle savedInstanceState) {

	     // Lowers the calling thread, which is the main thread when called from the lifecycle
	     // methods.
	     Process.setThreadPriority(Process.THREAD_PRIORITY_LOWEST);
		 
			if (BoomService.isLoggingEnabled)
			Log.d("UI Engine", "onCreate called");
		
		 TouchListView.globalContext = null;
		 // Many methods cast TouchListView.globalContext back to this class, so it must point at
		 // this instance before those calls run.
		 TouchListView.globalContext = this;
		// The detector gets this activity as its listener. Because the activity also implements
		// OnDoubleTapListener, the detector delivers double-tap callbacks to it as well.
		gestureDetector = new GestureDetector(this);
	    uiHandler = new Handler();
	    MediaUtils.handler = uiHandler;
	    displayMetrics = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
	
	    initializing = false;
	    intent = getIntent();


 		try
 	    {
 		// Keyguard window type plus FLAG_SHOW_WHEN_LOCKED lets the activity draw over the lock
 		// screen. FLAG_FULLSCREEN hides the status bar.
 		getWindow().setType(WindowManager.LayoutParams.TYPE_KEYGUARD);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
 		try
 		{
 		if(Effects.primaryDrawable !=null)
 		{
 			 // The old drawables' callbacks are cleared before the static references are dropped,
 			 // so they stop pointing back at views from an earlier layout.
 			 Effects.primaryDrawable.setCallback(null);
 		}
 		if(Effects.secondaryDrawable !=null)
 		{
 			 Effects.secondaryDrawable.setCallback(null);
 		}
 		Effects.secondaryDrawable =null;
 		Effects.primaryDrawable = null;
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
 		catch (Exception e)
 		{
 			e.printStackTrace();
 		}
 		try
 		{
 			// On a rebuild this clears the adapter of the previous list before nowPlayingList is
 			// looked up again below.
 			if(((MediaPlayerUI_LockScreen)TouchListView.globalContext).nowPlayingList !=null)
 				 ((MediaPlayerUI_LockScreen)TouchListView.globalContext).nowPlayingList.setAdapter(null);
 		}
 		catch(Exception e)
 		{
 			e.printStackTrace();
 		}
 		
 		// Global statics are reset only while the screen is on.
 		if (BoomService.isScreenOn) {

 			BoomService.CleanUp_Global_Statics();
 		}
 		if(AddOn_Manager_Service.sharedPrefs == null)
 			AddOn_Manager_Service.sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
 			AddOn_Manager_Service.setPreferences(AddOn_Manager_Service.sharedPrefs);
 		 // A missing preference or "Default" selects this app's own context and package. Any other
 		 // value is treated as a package name whose context is created with
 		 // CONTEXT_IGNORE_SECURITY.
 		 if (AddOn_Manager_Service.sharedPrefs.getString("AppSkin", "Default").equalsIgnoreCase("Default")) {
 			  skinContext = getApplicationContext();
 			  AddOn_Manager_Service.skinPackage = getPackageName();
 	      }
 		 else
 		 {
 			
 				try {
 					// If the skin package is missing, this app's own context and package are
 					// used instead.
 					skinContext = createPackageContext(AddOn_Manager_Service.sharedPrefs.getString("AppSkin", "Default"), Context.CONTEXT_IGNORE_SECURITY);
 				} catch (PackageManager.NameNotFoundException e) {
 					e.printStackTrace();
 					skinContext = getApplicationContext();
 		     }
 			  
			  AddOn_Manager_Service.skinPackage = skinContext.getPackageName();
 		 }
 		 AddOn_Manager_Service.setSkin(skinContext, AddOn_Manager_Service.skinPackage);
 		 
 		try
 		{
 			 // On API 11 and later, the theme follows a substring of the skin package name. The
 			 // first of "pink", "gold" and "turquoise" found wins, and other names keep the
 			 // current theme.
 			 if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
 			  {

 				  if(AddOn_Manager_Service.skinPackage.contains("pink"))
 		           {
 		        	   
 		        	  setTheme(R.style.Theme_BoomPlayer_Pink);
 		           }
 		           else if(AddOn_Manager_Service.skinPackage.contains("gold"))
 		           {

 		               setTheme(R.style.Theme_BoomPlayer_Gold);
 		           }
 		           
 		           else if(AddOn_Manager_Service.skinPackage.contains("turquoise"))
 		           {

 		               setTheme(R.style.Theme_BoomPlayer_Turquoise);
 		           }

 				  
 				  
 			  }
 		}
 		catch(Exception e)
 		{
 			e.printStackTrace();
 		}

 		
 	  prefs = AddOn_Manager_Service.sharedPrefs;
      // Net effect: enable_lock_landscape true gives landscape. Otherwise portrait is requested
      // whatever enable_lock_portrait says, because the later check runs whenever landscape is
      // off.
      if (prefs.getBoolean("enable_lock_landscape", false)) {
          setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
      } else if (prefs.getBoolean("enable_lock_portrait", false)) {
          setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
      } 
      // Portrait stays requested unless landscape is enabled.
      if (!prefs.getBoolean("enable_lock_landscape", false))
          setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
      
      LayoutInflater mInflater = (LayoutInflater)AddOn_Manager_Service.appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

      // The action bar layout is always inflated through AddOn_Manager_Service.appContext, with
      // the id looked up in the skin package.
      View layout = mInflater.inflate(AddOn_Manager_Service.appContext.getResources().getLayout(AddOn_Manager_Service.appContext.getResources().getIdentifier("action_bar", "layout", AddOn_Manager_Service.skinPackage)), null);
		// Measuring with 0, 0 (unspecified) gives the layout's natural height. The bar then gets
		// that height minus 42 dp, so if DP_to_pixel returns 63 for 42, a 120 px layout is given
		// 57 px.
		layout.measure(0, 0);
      ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, layout.getMeasuredHeight()-MediaPlayerUI.DP_to_pixel(42, MediaPlayerUI_LockScreen.this));
   
      getSupportActionBar().setCustomView(layout,
              params);
      				 
		  popupBackground = AddOn_Manager_Service.appContext.getResources().getDrawable(AddOn_Manager_Service.appContext.getResources().getIdentifier("menu_bg", "drawable", AddOn_Manager_Service.skinPackage));

		  
		  // Only the custom view is shown, replacing the default title and home areas.
		  getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		  getSupportActionBar().setDisplayShowCustomEnabled(true);

		  getSupportActionBar().setBackgroundDrawable(AddOn_Manager_Service.appContext.getResources().getDrawable(AddOn_Manager_Service.appContext.getResources().getIdentifier("media_ui_generic_background", "drawable", AddOn_Manager_Service.skinPackage)));
		  actionBarTitle =  (TextView)(getSupportActionBar().getCustomView().findViewById(AddOn_Manager_Service.appContext.getResources().getIdentifier("txtActionBarTitle", "id", AddOn_Manager_Service.skinPackage)));

	      ImageView back = (ImageView)getSupportActionBar().getCustomView().findViewById(AddOn_Manager_Service.appContext.getResources().getIdentifier("logo", "id", AddOn_Manager_Service.skinPackage));
	      back.setImageResource(AddOn_Manager_Service.appContext.getResources().getIdentifier("icon_stateful", "drawable", AddOn_Manager_Service.skinPackage));

	      // The logo in the custom view acts as the bar's button through
	      // ActionBarLogoClickHandler.
	      back.setOnClickListener(new ActionBarLogoClickHandler(this));

	    // The base layout is inflated from the activity's own package. The inflater is then
	    // switched to the skin context so media_widget_lockscreen below resolves against the
	    // skin's resources.
	    LayoutInflater inflater = (LayoutInflater) TouchListView.globalContext.getApplicationContext().getSystemService(
	        Context.LAYOUT_INFLATER_SERVICE);

	    try
    		{
    		 if(baseView == null)
    	         baseView = inflater.inflate(TouchListView.globalContext.getResources().getLayout(TouchListView.globalContext.getResources().getIdentifier("media_ui_base", "layout", TouchListView.globalContext.getPackageName())), null);
    		 
	        inflater = (LayoutInflater) skinContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    		}
	    catch(OutOfMemoryError e)
	    {
	    	e.printStackTrace();
	    }
	    catch(RuntimeException e)
	    {
	    	e.printStackTrace();
	    }
		try
		{
			// Inflated only once per instance; on a configuration change the existing view is
			// reused.
			if(lockScreenView== null)
		        lockScreenView = inflater.inflate(skinContext.getResources().getLayout(skinContext.getResources().getIdentifier("media_widget_lockscreen", "layout", AddOn_Manager_Service.skinPackage)), null);
			   
			    if(lockScreenView !=null)
			    {

			    	{
			    		try
			    		{
			    			// A reused view is still attached to the previous content frame. Its
			    			// parent is emptied because setContentView cannot take a view that
			    			// already has a parent.
			    			if(lockScreenView.getParent() != null)
			    			{
			    	            if (lockScreenView.getParent() instanceof ViewGroup) {
			    	            	((ViewGroup)lockScreenView.getParent()).removeAllViews();
			    	                }

			    			}
			    		}
			    		catch(Exception e)
			    		{
			    			e.printStackTrace();
			    		}
			    	    
			    	}

				    // The show-when-locked flag is added again right before the content is set.
				    getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
			    setContentView(lockScreenView);
			    }
			    this.baseView = null;
			
		  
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
	    try
	    {
		    contentLayout = ((ViewGroup) findViewById(skinContext.getResources().getIdentifier("linContent", "id", AddOn_Manager_Service.skinPackage)));
	       
		    // A banner ad view is created for every edition. Whether it is loaded and added is
		    // decided below.
		    adView = new AdView((Activity)TouchListView.globalContext, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");


	    }
	    catch(RuntimeException e)
	    {
	    	e.printStackTrace();
	    }
	    catch(OutOfMemoryError e)
	    {
	    	e.printStackTrace();
	    }
	    
	    if(adView !=null)
	    {
			try
			{
		// The ad is loaded and added only when the edition is none of Professional, Premium or
		// LiteNoAds. It is placed at the bottom of contentLayout with full width and wrap-content
		// height.
		if(!EditionResolver.getEdition(TouchListView.globalContext, prefs).equalsIgnoreCase("Professional") && !EditionResolver.getEdition(TouchListView.globalContext, prefs).equalsIgnoreCase("Premium") && !EditionResolver.getEdition(TouchListView.globalContext, prefs).equalsIgnoreCase("LiteNoAds"))
				{
		
	    	AdRequest request = new AdRequest();


	        
	    	adView.loadAd(request);
			
			RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params4.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			adView.setLayoutParams(params4);
	    	contentLayout.addView(adView);
 		((MediaPlayerUI_LockScreen)TouchListView.globalContext).adView.setVisibility(View.VISIBLE);



				}
			}
	    catch(RuntimeException e)
	    {
	    	e.printStackTrace();
	    }
		catch(OutOfMemoryError e)
		{
			e.printStackTrace();
		}

			catch(Exception e)
			{
				e.printStackTrace();
				// Only a plain Exception reaches this call. It sets the ad's visibility from the
				// edition instead of the add step.
				updateAdVisibility(AddOn_Manager_Service.sharedPrefs);
			}
		
	    }

	    
	    nowListLayout =  ((ViewGroup) findViewById(skinContext.getResources().getIdentifier("linNowList", "id", AddOn_Manager_Service.skinPackage)));
	    // The text info panel and the unlock prompt start hidden. The unlock text keeps a click
	    // handler for when its panel is shown.
	    TextView textView = ((TextView)findViewById(skinContext.getResources().getIdentifier("txtMediaInfo", "id", AddOn_Manager_Service.skinPackage)));
	    textView.setVisibility(View.GONE);
	    mediaImage = ((ImageView)findViewById(skinContext.getResources().getIdentifier("mediaImage", "id", AddOn_Manager_Service.skinPackage)));
	    unlockText =  ((TextView) findViewById(skinContext.getResources().getIdentifier("txtUnlock", "id", AddOn_Manager_Service.skinPackage)));
	    unlockText.setVisibility(View.GONE);


	    
	    durationText =  ((TextView) findViewById(skinContext.getResources().getIdentifier("txtDurationInfo", "id", AddOn_Manager_Service.skinPackage)));
	    try
	    {
	    	durationText.setText("00:00");
	    }
	    catch(Exception e)
	    {
	    	e.printStackTrace();
	    }

	   
	    playPauseButton =  ((Button) findViewById(skinContext.getResources().getIdentifier("btnPlayPause", "id", AddOn_Manager_Service.skinPackage)));
	    pauseButton =  ((Button) findViewById(skinContext.getResources().getIdentifier("btnPause", "id", AddOn_Manager_Service.skinPackage)));
	    prevButton =  ((Button) findViewById(skinContext.getResources().getIdentifier("btnPrev", "id", AddOn_Manager_Service.skinPackage)));
	    nextButton =  ((Button) findViewById(skinContext.getResources().getIdentifier("btnNext", "id", AddOn_Manager_Service.skinPackage)));
	    shuffleButton =  ((ImageButton) findViewById(skinContext.getResources().getIdentifier("btnShuffle", "id", AddOn_Manager_Service.skinPackage)));
	    repeatButton =  ((ImageButton) findViewById(skinContext.getResources().getIdentifier("btnRepeat", "id", AddOn_Manager_Service.skinPackage)));
	    mediaImageLayout =  ((ViewGroup) findViewById(skinContext.getResources().getIdentifier("linMediaImage", "id", AddOn_Manager_Service.skinPackage)));
	   

	    nowPlayingList =   ((TouchListView) findViewById(skinContext.getResources().getIdentifier("lstNowPlaying", "id", AddOn_Manager_Service.skinPackage)));

	    rootContainer =  ((ViewGroup) findViewById(skinContext.getResources().getIdentifier("container", "id", AddOn_Manager_Service.skinPackage)));
		try
		{
		    mediaVideoLayout =  ((RelativeLayout) findViewById(skinContext.getResources().getIdentifier("linMediaVideo", "id", AddOn_Manager_Service.skinPackage)));
	
		    // The video area uses the layout animation loaded in onCreate. It is visible only when
		    // PlaybackHolder.current exists and reports ready, otherwise it is GONE.
		    mediaVideoLayout.setLayoutAnimation(anim);
		    
		    if (PlaybackHolder.current != null && PlaybackHolder.current.isReady())
		    {
		        mediaVideoLayout.setVisibility(View.VISIBLE);
		    }
		    else
		    {
		    	mediaVideoLayout.setVisibility(View.GONE);
		    }
			// LayoutChangeHandler runs after each layout pass of the media image area.
			mediaImageLayout.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutChangeHandler(this));
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		
		    // The now-playing data is loaded on a separate thread. refreshNowPlaying at the end of
		    // this method may run before it finishes.
		    Thread t5 = new Thread(new NowPlayingLoader(this));
			t5.start();
		


	    // The now-playing rows are dragged by their icon.
	    TouchListView.grabberId = skinContext.getResources().getIdentifier("nowplaying_row_icon", "id", AddOn_Manager_Service.skinPackage);
	    // dropListener and removeListener are field initializers, so they already exist when this
	    // runs.
	    nowPlayingList.setDropListener(dropListener);		
	    nowPlayingList.setRemoveListener(removeListener);	   

		nowListLayout.setVisibility(View.GONE);
		((ViewGroup) unlockText.getParent()).setVisibility(View.GONE);
	    unlockText.setText("Tap here to Unlock");

        unlockText.setOnClickListener(new UnlockClickHandler(this));


	    nowPlayingList.setOnItemClickListener(new ItemClickListener(this));
	    nowPlayingList.setOnScrollListener(new ScrollStateListener2(this));

	    repeatButton.setOnClickListener(new ClickDispatcher(this));
	    shuffleButton.setOnClickListener(new ShuffleToggleListener(this));
	    pauseButton.setOnClickListener(new PauseClickDispatcher(this));
	    playPauseButton.setOnClickListener(new PlayClickListener(this));
	    prevButton.setOnClickListener(new SkipClickListener(this));
	    nextButton.setOnClickListener(new ManualSkipStarter(this));
	    try
	    {
	    	// The toggle listeners read these level drawables; they start at the service's state.
	    	shuffleDrawable = (LevelListDrawable) shuffleButton.getDrawable();
	    	repeatDrawable = (LevelListDrawable) repeatButton.getDrawable();
	    	// Level 2 means shuffle on and 1 means off. For repeat, All is 2, One is 3 and
	    	// anything else is 1.
	    	shuffleDrawable.setLevel(BoomService.isShuffleOn ? 2 : 1);
	    	repeatDrawable.setLevel(BoomService.repeatStatus == RepeatMode.All ? 2 : (BoomService.repeatStatus == RepeatMode.One ? 3 : 1));
	    }
	    catch(RuntimeException e)
	    {
	    	e.printStackTrace();
	    }

	   
	 		// Runs last, after every control has been found, because it reads nowPlayingList and
	 		// mediaVideoLayout.
	 		refreshNowPlaying();

		BoomService.isMediaActivity_Visible = true;
	}
	/**
	 * Sets userActive on both gaining and losing focus. Only the timer from a later
	 * onUserInteraction clears it again.
	 */
	@Override
	public void onWindowFocusChanged (boolean hasFocus)
	{
		userActive=true;
	}
	/**
	 * Persists enable_visual only when the shared media preferences exist. The engine is started
	 * either way.
	 */
	public static void enableVisualizer() {
		if (BoomService.sharedMediaPrefs != null)
			BoomService.sharedMediaPrefs.edit().putBoolean("enable_visual", true).commit();
		BoomService.startstopVisualEngine(true);
	}

    /**
     * Stops decoding, asks the audio task to stop if there is one, and marks playback as
     * terminating. It does not wait for any of them.
     */
    public static void stopPlayback()
    {
    	BoomService.stopDecoding();

    	if(BoomService.droidAudioTask !=null)
    	BoomService.droidAudioTask.stopRequested = true;
	
		BoomService.willPlayBackTerminate = true;
		
		
    }

    


	/**
	 * Returns null for a missing column, a null or empty value, or any exception such as a cursor
	 * off its rows. Callers that parse the result then fail on that null.
	 */
	static String getCursorString(Cursor cursor, String columnName)
	{
		try { 
			String cursorString = cursor.getString(cursor.getColumnIndexOrThrow(columnName));
			if (cursorString == null || cursorString.length()<=0)
				return null; 
			return cursorString; 
		} 
		catch (Exception e) 
		{ 
			if (BoomService.isLoggable == false)
			e.printStackTrace();
			return null; 
		} 
	}
	/**
	 * Reorders playlist members by rewriting PLAY_ORDER in MediaStore. Each update matches rows by
	 * AUDIO_ID, so every member with that audio id is changed. All play orders are read from the
	 * cursor as it was before the updates. Assuming orders equal positions 0 to 4, moving from 1
	 * to 3 leaves the target at 3, gives the moved row 4 and row 4 becomes 5. Moving from 3 to 1
	 * gives the target 2, the moved row 1, row 2 becomes 3 and row 4 becomes 5.
	 */
	public void movePlaylistItem(int from,int to,Cursor plmVal, long playListId){

        try {


        	if(from==to)
        	{
        		return;
        	}

                plmVal.moveToPosition(to);
                ContentResolver resolver = TouchListView.globalContext.getContentResolver();

                String[] projection = {"count(*)"};
                // The member URI on the "external" volume for the given playlist id.
                Uri uri = MediaStore.Audio.Playlists.Members.getContentUri("external", playListId);

                String play_orderCursor = getCursorString(plmVal, MediaStore.Audio.Playlists.Members.PLAY_ORDER);
                String audio_idCursor = getCursorString(plmVal, MediaStore.Audio.Playlists.Members.AUDIO_ID);

                int totalCount = plmVal.getCount();

                // update the play order of the target track, matched by its audio id
                ContentValues values = new ContentValues();


                if(from<to)
                {
                        // Moving down, the target keeps its order and the moved row takes the next
                        // one. Moving up, the target is pushed back by one and the moved row takes
                        // the target's old order.
                        values.put(MediaStore.Audio.Playlists.Members.PLAY_ORDER, Integer.parseInt(play_orderCursor));

                }
                else
                {
                        values.put(MediaStore.Audio.Playlists.Members.PLAY_ORDER, Integer.parseInt(play_orderCursor) + 1);

                }
                resolver.update(uri, values, MediaStore.Audio.Playlists.Members.AUDIO_ID + "='" + audio_idCursor + "'", null);


                plmVal.moveToPosition(from);
				String audio_idCursorB = getCursorString(plmVal, MediaStore.Audio.Playlists.Members.AUDIO_ID);

                ContentValues values1 = new ContentValues();

                if(from<to)
                {

                        values1.put(MediaStore.Audio.Playlists.Members.PLAY_ORDER, Integer.parseInt(play_orderCursor) + 1);
                }
                else
                {
                        values1.put(MediaStore.Audio.Playlists.Members.PLAY_ORDER, Integer.parseInt(play_orderCursor));
                }

             
                  resolver.update(uri, values1, MediaStore.Audio.Playlists.Members.AUDIO_ID + "='" + audio_idCursorB + "'", null);

       // shift the play order of the tracks after the target position
       int i = to+1;
       // Each pass advances i until the last row. With 10 rows and to = 2, it visits positions
       // 3 to 9.
       do
       {
              // The body runs at least once, even when to is the last row. Its reads then fail at
              // a position past the end, and the inner catch only prints that.
              if(totalCount<=0)
              {
            	  return;
              }
             
              plmVal.moveToPosition(i);
              
              try
              {

            	  String AudioId = getCursorString(plmVal, MediaStore.Audio.Playlists.Members.AUDIO_ID);
      		    String playOrder = getCursorString(plmVal, MediaStore.Audio.Playlists.Members.PLAY_ORDER);
      		  int playOrderInt = Integer.parseInt(playOrder);
            	  
                     // The moved row is excluded because it already received its new order above.
                     if(!audio_idCursorB.equalsIgnoreCase(AudioId))
                     {
                           ContentValues values3 = new ContentValues();
                           playOrderInt = playOrderInt+1;
                           values3.put(MediaStore.Audio.Playlists.Members.PLAY_ORDER, playOrderInt);

                           resolver.update(uri, values3, MediaStore.Audio.Playlists.Members.AUDIO_ID + "='" + AudioId + "'", null);
                     }
              }
              catch(Exception e)
              {
            	  e.printStackTrace();
              }

              i++;
       }
       while(i<totalCount);
       if(BoomService.isLoggingEnabled)
    	   Log.e("PLAY ORDER","BREAK");


        }
        catch(Exception e)
        {
                e.printStackTrace();
        }

	}
    /**
     * Deletes each selected audio id from the playlist's members, one query per id, then posts a
     * success message to the library screen's handler. An empty array posts the message without
     * deleting anything; a null array only logs.
     */
    public static void removeSongsFromPlaylist(Context context, int[] listSelection, long playlistId)
	{
		try
		{
			if(listSelection != null)
			{
				Uri uri = MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId);
				for(int begin = 0, length = listSelection.length; begin < length; begin++) 
				{
					context.getContentResolver().delete(uri, MediaStore.Audio.Playlists.Members.AUDIO_ID + "='" + listSelection[begin] + "'", null);
				}

				MediaUtils.postMessage(MediaLibraryUI.mHandler, "Song removed successfully");
				
			}
			else
			{
				if(BoomService.isLoggable && BoomService.isLoggingEnabled)
				Log.e("MusicBase", "ListSelection null");
			}
			
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

	}
	

	 /**
	  * The listeners are created as part of construction, so each holds this instance from the
	  * start.
	  */
	 private SeekBar.OnSeekBarChangeListener seekBarChangeListener =
			 new SeekBarListener(this);
	 private DropListener dropListener =
			 new DropHandler(this);
	 private RemoveListener removeListener =
			 new RemoveHandler(this);
	 


     /**
      * Syncs the list and the shared position with the current item. When the list is empty it may
      * start a playlist load instead. The visibility flags are set in finally, so they are true
      * whatever happens.
      */
     public void refreshNowPlaying()
     {
    	 try
    	 {
    		 if(AudioController.Arr_Now_Playing_List!=null && AudioController.Arr_Now_Playing_List.size()>0)
    		 {
    			 if(AudioController.NowDataAdapter != null && AudioController.NowDataAdapter.getCount() > 0)
 	      	    {

      	    			
     	    			if(((MediaPlayerUI_LockScreen)TouchListView.globalContext).nowPlayingList.getAdapter()==null)
     	    			{
     	    				((MediaPlayerUI_LockScreen)TouchListView.globalContext).nowPlayingList.setAdapter(AudioController.NowDataAdapter);
     	    			}
     	    			
     	    			if(BoomService.Current_Playlist_Item==null)
     	    			{
     	    				BoomService.Current_Playlist_Item = AudioController.Arr_Now_Playing_List.get(0);

     	    				
     	    			}
     	    			// nowPlayingIndex is one past the current item, so the iterator's next()
     	    			// yields the following track. With the current item at index 4, the index
     	    			// is 5, the iterator starts at 5 and row 4 is selected. An item missing
     	    			// from the list gives index 0 and an iterator at the head.
     	    			MediaUtils.nowPlayingIndex = AudioController.Arr_Now_Playing_List.indexOf(BoomService.Current_Playlist_Item)+1;
     	    			   AudioController.NowPlaying_Iterator = AudioController.Arr_Now_Playing_List.listIterator(MediaUtils.nowPlayingIndex);

     	    			   ((MediaPlayerUI_LockScreen)TouchListView.globalContext).nowPlayingList.setSelection(MediaUtils.nowPlayingIndex-1);

     	    			 AudioController.NowDataAdapter.notifyDataSetChanged();
 	      	    }


        			 // Runs whenever the list has items, even when the adapter is missing or
        			 // empty.
        			 updateMediaInfoPanel(BoomService.Current_Playlist_Item);
        			 if (PlaybackHolder.current != null && PlaybackHolder.current.isReady()) {
    						((MediaPlayerUI_LockScreen) TouchListView.globalContext).mediaVideoLayout
    								.setVisibility(View.VISIBLE);
    					} else {
    						((MediaPlayerUI_LockScreen) TouchListView.globalContext).mediaVideoLayout
    								.setVisibility(View.GONE);
    					}
    		 }
    		 else
    		 {
 		    		 loadPlaylistIfIdle();
    		 }

    	 }
    	 catch(Exception e)
    	 {
    		 e.printStackTrace();
    	 }
    	 finally
    	 {
		BoomService.isMediaActivity_Visible = true;
		mediaActivityVisible = true;
		BoomService.surfaceCreated = true;
    	 }
    	 
     }

    /**
     * Starts a loader thread only when nothing is playing, no adapter exists and no current item
     * is set. It is synchronized on the class, the same monitor updateMediaInfoPanel uses.
     */
    public static synchronized void loadPlaylistIfIdle()
    {
       if(MediaUtils.playbackThread == null
    		   &&
    		   AudioController.NowDataAdapter==null
    		   &&
    		   BoomService.Current_Playlist_Item ==null)
       {
    	  Thread t5 = new Thread(new PlaylistLoaderTask());
   		  t5.start();
       }
    }

	/**
	 * Prepares audio for the current item's path, then starts a new PlaybackStarter as
	 * BoomService.mDecodeThread at offset 0. With no current item it falls back to
	 * loadPlaylistIfIdle. A progress update is posted in both cases.
	 */
	public static void loadCurrentTrack() {

		try {
			if (BoomService.isLoggable == false)
				System.out.println("Loading Next Media");


			if (BoomService.Current_Playlist_Item != null) {
	
				BoomService.InitAudio(
						BoomService.Current_Playlist_Item.getPath(),
						false);




				BoomService.mDecodeThread = new PlaybackStarter(TouchListView.globalContext,
						BoomService.Current_Playlist_Item.getPath(), false,0,
						BoomService.Current_Playlist_Item);
				
				BoomService.mDecodeThread.start();
		
			} else {
				loadPlaylistIfIdle();
			}
			// Runs on every path, including the playlist-load fallback. With a null uiHandler this
			// throws, and the catch below takes it.
			uiHandler.post(new ProgressUpdateTask());

		} catch (Exception e) {
			if(BoomService.isLoggable==false)
				e.printStackTrace();
		}
	}

    /**
     * Persists the item's path as last_file_played, caches its capitalized artist and two tags in
     * statics, and posts TrackInfoTask to draw them. A null item changes nothing.
     */
    public static synchronized void updateMediaInfoPanel(PlaylistItem2 item) {

		if (item != null) {
			
			try
			{
				// commit writes synchronously before returning. It runs before the artist is read,
				// so the path is saved even when a later step throws.
				AddOn_Manager_Service.sharedPrefs.edit().putString("last_file_played",
						item.getPath()).commit();

			currentArtist = item.getArtist();
			// capitalizeWords throws on a null artist. The outer catch then skips caching the tags
			// and posting TrackInfoTask.
			currentArtist = capitalizeWords(currentArtist);



			currentTag6 = item.getTag6();
			currentTag9 = item.getTag9();

			try {
				uiHandler.post(new TrackInfoTask(item));

			} catch (Exception e) {
				if (BoomService.isLoggable == false)
					e.printStackTrace();
			}
			
			} catch (Exception e) {
				if (BoomService.isLoggable == false)
					e.printStackTrace();

			}
		}

	}

    

 	 static String formatDuration(int time)
 	{

 		// Hours are prefixed only when present: 3725 gives "1:02:05" and 59 gives "00:59".
 		int hrs = time/3600;
		int rem = time%3600;
		int mnts = rem/60;
		int scs = rem%60;
		String mins = (mnts<10 ? "0" : "") + mnts;
		String secs = (scs<10 ? "0" : "") + scs;
 		// Minutes and seconds are padded to two digits but hours are not, so 36000 gives
 		// "10:00:00".
 		return (hrs>0 ? hrs+":" : "") + mins+":"+secs;
	}

 	 	/**
 	 	 * Lowercases the whole string, then uppercases an ASCII letter at the start or after any
 	 	 * non-word character. "the BEATLES's best-of" becomes "The Beatles'S Best-Of". Since \W
 	 	 * covers non-ASCII letters, "élan" becomes "éLan". A null argument throws.
 	 	 */
 	 	static String capitalizeWords(String s) { 
 	 	 Matcher m = 
 	 	 Pattern.compile("(^|\\W)([a-z])").matcher(s.toLowerCase()); 
 	 	 StringBuffer resb = new StringBuffer(s.length()); 
 	 	 while (m.find()) 
 	 	 m.appendReplacement(resb, Matcher.quoteReplacement(m.group(1) + m.group(2).toUpperCase())); 
 	 	 m.appendTail(resb); 
 	 	 return resb.toString(); 
 	 	 } 

	
    /**
     * Picks and loads the next track while holding BoomService.globalLock, which finally releases.
     * A live playback thread with a cursor moves through the MediaStore cursor. Otherwise shuffle
     * mode walks Shuffle_Iterator and normal mode walks NowPlaying_Iterator, each following the
     * repeat mode. Items are compared by reference, so an equal but distinct item does not count
     * as current.
     */
    public static void skipToNext() 
	{
    		try
    		{
					BoomService.globalLock.lock();
					BoomService.displayStackTraceInformation();

        		// With a live playback thread but a null nowPlayingCursor, this branch changes
        		// nothing.
        		if(MediaUtils.playbackThread != null && MediaUtils.playbackThread.isAlive())
        		{

				{
					
					
					if(MediaUtils.nowPlayingCursor!=null)
					{
						MediaUtils.cursorPosition = MediaUtils.nowPlayingCursor.getPosition();
                        // Advances one row. Past the last row the column reads return null,
                        // building the item throws, and the catch at the bottom ends the call
                        // without loading anything.
                        MediaUtils.cursorPosition++;
						MediaUtils.nowPlayingCursor.moveToPosition(MediaUtils.cursorPosition);
						PlaylistItem2 item;
						String path = getCursorString(MediaUtils.nowPlayingCursor, MediaStore.Audio.Media.DATA);

						Object[] tags = BoomService.getFLACTags(path, BoomService.globalContext);

						item = new PlaylistItem2();

						item.setArtist((capitalizeWords(getCursorString(MediaUtils.nowPlayingCursor, MediaStore.Audio.Media.ARTIST))));

						item.setTitle((capitalizeWords(getCursorString(MediaUtils.nowPlayingCursor, MediaStore.Audio.Media.TITLE))));
						item.setAlbum((capitalizeWords(getCursorString(MediaUtils.nowPlayingCursor, MediaStore.Audio.Media.ALBUM))));
						item.setAlbumId(getCursorString(MediaUtils.nowPlayingCursor, MediaStore.Audio.Media.ALBUM_ID));

						// String.valueOf turns a null tag into "null", which capitalizeWords makes
						// "Null".
						item.setTag3((capitalizeWords(String.valueOf(tags[3]))));
						item.setTag4((capitalizeWords(String.valueOf(tags[4]))));
						item.setTag5((capitalizeWords(String.valueOf(tags[5]))));
						item.setTag6((capitalizeWords(String.valueOf(tags[6]))));
						item.setTag8((capitalizeWords(String.valueOf(tags[8]))));
						item.setTag9((capitalizeWords(String.valueOf(tags[9]))));

						// Division binds before concatenation, so the duration is stored in whole
						// seconds: 215000 ms becomes "215".
						item.setDuration("" + Integer.valueOf(getCursorString(MediaUtils.nowPlayingCursor, MediaStore.Audio.Media.DURATION)) / 1000);
						item.setPath(getCursorString(MediaUtils.nowPlayingCursor, MediaStore.Audio.Media.DATA));
					
						BoomService.Current_Playlist_Item = item;
						
						BoomService.AlbumID = BoomService.Current_Playlist_Item.getAlbumId();

						
						loadCurrentTrack();
						if (BoomService.isLoggable != true && BoomService.isLoggingEnabled )
							Log.d("Next Track called","Should be skipping");

						// The list iterator is realigned to the cursor row only when that row
						// exists in the now-playing list.
						if(AudioController.Arr_Now_Playing_List.size()>MediaUtils.cursorPosition)
						{
					
						  AudioController.NowPlaying_Iterator = 
		               AudioController.Arr_Now_Playing_List.listIterator(MediaUtils.cursorPosition);
						}
					}
				}
        		}
        		else if(BoomService.isShuffleOn)
        		{

        	        if(AudioController.Arr_Now_Playing_TempList !=null)
        	        {
				// Repeat All and repeat One behave the same here: at the end of the shuffled list
				// the first shuffled item plays and the iterator restarts at 0.
				if(BoomService.repeatStatus == RepeatMode.All)
				{
	        	      if(!AudioController.Shuffle_Iterator.hasNext())
	        	    	{
	        	    		currentPath = AudioController.Arr_Now_Playing_TempList.get(0).getPath();
	         
	        	    		BoomService.AlbumID = AudioController.Arr_Now_Playing_TempList.get(0).getAlbumId();
	       				 MediaUtils.nowPlayingIndex = 0 ;
	       				 AudioController.Shuffle_Iterator = AudioController.Arr_Now_Playing_TempList.listIterator(0);
	        	    	 BoomService.Current_Playlist_Item = AudioController.Arr_Now_Playing_TempList.get(0);
	        	    	}
	        	    	else
	        	    	{
		        			 // The index is taken before next(), so it names the first item taken,
		        			 // even when the step below moves on once more.
		        			 MediaUtils.nowPlayingIndex = AudioController.Shuffle_Iterator.nextIndex() ;

	        	    		 PlaylistItem2 item = AudioController.Shuffle_Iterator.next();
		        			 
		        			 // The iterator may still sit on the current item. One more step skips
		        			 // it, and if no item follows, the current item is kept and loaded
		        			 // again.
		        			 if(BoomService.Current_Playlist_Item == item)
		        			 {
		        				
		        				 try
		        				 {
		        					 item = AudioController.Shuffle_Iterator.next();
		        				 }
		        				 catch(NoSuchElementException e)
		        				 {
		        				 }
		        				 
		        			 }
		        			 
		        			 currentPath = item.getPath();
		         
		        			 BoomService.AlbumID = item.getAlbumId();
	 	        			 BoomService.Current_Playlist_Item = item;
	        	    	}
	        	      loadCurrentTrack();
						if (BoomService.isLoggable != true && BoomService.isLoggable != true && BoomService.isLoggingEnabled )
							Log.d("Next Track called","Should be skipping");
				}
				else if(BoomService.repeatStatus == RepeatMode.One)
				{

	        	      if(!AudioController.Shuffle_Iterator.hasNext())
	        	    	{
	        	    		currentPath = AudioController.Arr_Now_Playing_TempList.get(0).getPath();
	        	    		BoomService.AlbumID = AudioController.Arr_Now_Playing_TempList.get(0).getAlbumId();
	       				 MediaUtils.nowPlayingIndex = 0 ;
	       				 AudioController.Shuffle_Iterator = AudioController.Arr_Now_Playing_TempList.listIterator(0);
	        	    	 BoomService.Current_Playlist_Item = AudioController.Arr_Now_Playing_TempList.get(0);
	        	    	}
	        	    	else
	        	    	{
		        			 MediaUtils.nowPlayingIndex = AudioController.Shuffle_Iterator.nextIndex() ;

	        	    		 PlaylistItem2 item = AudioController.Shuffle_Iterator.next();
		        			 
		        			 if(BoomService.Current_Playlist_Item == item)
		        			 {
		        				 try
		        				 {
		        					 item = AudioController.Shuffle_Iterator.next();
		        				 }
		        				 catch(NoSuchElementException e)
		        				 {
		        				 }
		        				 
		        			 }
		        			 
		        			 currentPath = item.getPath();
		         
		        			 BoomService.AlbumID = item.getAlbumId();
	 	        			 BoomService.Current_Playlist_Item = item;
	        	    	}
	        	      loadCurrentTrack();
						if (BoomService.isLoggable != true && BoomService.isLoggable != true && BoomService.isLoggingEnabled )
							Log.d("Next Track called","Should be skipping");
				}
				else if(BoomService.repeatStatus == RepeatMode.Off)
				{

		        	      if(!AudioController.Shuffle_Iterator.hasNext())
		        	    	{
		        	    		// run is called directly, so the stop task runs on this thread
		        	    		// while the lock is still held.
		        	    		new StopPlaybackTask().run();

		        	    	}
		        	    	else
		        	    	{
			        			 MediaUtils.nowPlayingIndex = AudioController.Shuffle_Iterator.nextIndex() ;

		        	    		 PlaylistItem2 item = AudioController.Shuffle_Iterator.next();
			        			 
			        			 if(BoomService.Current_Playlist_Item == item)
			        			 {
			        				 try
			        				 {
			        					 item = AudioController.Shuffle_Iterator.next();
			        				 }
			        				 catch(NoSuchElementException e)
			        				 {
							if (BoomService.isLoggable == false)
			        					 e.printStackTrace();
			        				 }
			        				 
			        			 }
			        			 
			        			 // After the extra step, the shuffled list is exhausted and the
			        			 // current item is still the same, so ReplayTask runs on this
			        			 // thread and no new track is loaded here.
			        			 if(BoomService.Current_Playlist_Item == item && !AudioController.Shuffle_Iterator.hasNext())
			        			 {
			        				 new ReplayTask().run();
			        			 }
			        			 
			        			 else
			        			 {
			        			 currentPath = item.getPath();
			         
			        			 BoomService.AlbumID = item.getAlbumId();
		 	        			 BoomService.Current_Playlist_Item = item;
			        			 loadCurrentTrack();
							if (BoomService.isLoggable != true && BoomService.isLoggable != true && BoomService.isLoggingEnabled )
								Log.d("Next Track called","Should be skipping");
			        			 }
		        	    	}
		        	      
					
				}

				

        	        }
        		}

        		else
        		{

        			if(BoomService.repeatStatus == RepeatMode.All)
    			       {
        	    	        // Repeat All with no further item wraps to the head of the now-playing
        	    	        // list and restarts the iterator at 0.
        	    	        if(!AudioController.NowPlaying_Iterator.hasNext())
        	    	        {
        	    	        	currentPath = AudioController.Arr_Now_Playing_List.get(0).getPath();
        	    			BoomService.AlbumID = AudioController.Arr_Now_Playing_List.get(0).getAlbumId();
        	    			 MediaUtils.nowPlayingIndex = 0 ;
        	    			 AudioController.NowPlaying_Iterator = AudioController.Arr_Now_Playing_List.listIterator(0);
        	    			 BoomService.Current_Playlist_Item = AudioController.Arr_Now_Playing_List.get(0);
        	    	        	
        	    	        }
   	        	    	else
   	        	    	{
   	        	        	 
   	        	    		 MediaUtils.nowPlayingIndex = AudioController.NowPlaying_Iterator.nextIndex();
   	        	    		 PlaylistItem2 item = AudioController.NowPlaying_Iterator.next();

   	        	    		 
   	        	    		 if(BoomService.Current_Playlist_Item == item)
   	        	    		 {
   	        	    			 try
   	        	    			 {
   	        	    				 item = AudioController.NowPlaying_Iterator.next();
   	        	    			 }
   	        	    			 catch(NoSuchElementException e)
   	        	    			 {
   	        	    				 // The current item was the last one: repeat All goes on from the head.
   	        	    				 MediaUtils.nowPlayingIndex = 0;
   	        	    				 AudioController.NowPlaying_Iterator = AudioController.Arr_Now_Playing_List.listIterator(0);
   	        	    				 item = AudioController.NowPlaying_Iterator.next();
   	        	    			 }
   	        	    		 }
   	        	    		 currentPath = item.getPath();
   	        	    		 BoomService.AlbumID = item.getAlbumId();
   	        	    		 BoomService.Current_Playlist_Item = item;
   	        	    	}

   	        	    	
        	    	 loadCurrentTrack();
					if (BoomService.isLoggable != true && BoomService.isLoggable != true && BoomService.isLoggingEnabled )
						Log.d("Next Track called","Should be skipping");
        		}
    			   else if(BoomService.repeatStatus == RepeatMode.One)
    			       {
        	    	        // With repeat One, a skip in the middle of the list reloads the
        	    	        // current track without moving the iterator. Only at the end does it
        	    	        // jump to the first item.
        	    	        if(!AudioController.NowPlaying_Iterator.hasNext())
        	    	        {
        	    	        	currentPath = AudioController.Arr_Now_Playing_List.get(0).getPath();
        	    			BoomService.AlbumID = AudioController.Arr_Now_Playing_List.get(0).getAlbumId();
        	    			 MediaUtils.nowPlayingIndex = 0 ;
        	    			 AudioController.NowPlaying_Iterator = AudioController.Arr_Now_Playing_List.listIterator(0);
        	    			 BoomService.Current_Playlist_Item = AudioController.Arr_Now_Playing_List.get(0);
        	    	        	
        	    	        }
        	    	        else
        	    	        {
        	    	        	 
        	    	    		 if(BoomService.Current_Playlist_Item != null)
        	    	    		 {
        	    	    			 
        	    			currentPath = BoomService.Current_Playlist_Item.getPath();
        	    			BoomService.AlbumID = BoomService.Current_Playlist_Item.getAlbumId();

        	    	    		 }
        	    	        }
        	    	        	
        	    	        	
        	    	 loadCurrentTrack();
					if (BoomService.isLoggable != true && BoomService.isLoggingEnabled )
						Log.d("Next Track called","Should be skipping");

        		}
    			   
    			   else if(BoomService.repeatStatus == RepeatMode.Off)
    			   {
    				   
        	    	        // With repeat Off, a further item is taken with the same duplicate
        	    	        // step as above. If that still leaves the current item at the end, an
        	    	        // end-of-list notifier is posted instead of loading.
        	    	        if(!AudioController.NowPlaying_Iterator.hasNext())
        	    	        {

        	    	        	
        	    		       // Reaching the end with repeat off posts the end-of-list task to
        	    		       // the UI thread (the player screen's when the lock screen is closed)
        	    		       // and loads nothing.
        	    		       (uiHandler != null ? uiHandler : MediaPlayerUI.mHandler).post(new EndOfListTask());

        	    	        }
        	    	        else
        	    	        {
        	    	        	 MediaUtils.nowPlayingIndex = AudioController.NowPlaying_Iterator.nextIndex();
        	    	        	 PlaylistItem2 item = AudioController.NowPlaying_Iterator.next();
        	    	        	 
        	    	        	 if(BoomService.Current_Playlist_Item == item)
        	    	        	 {

        	    	        		 try
        	    	        		 {
        	    	        			 item = AudioController.NowPlaying_Iterator.next();
        	    	        		 }
        	    	        		 catch(NoSuchElementException e)
        	    	        		 {
										if (BoomService.isLoggable == false)
        	    	        			 e.printStackTrace();
        	    	        		 }
        	    	        	 }
		        			 
		        			 if(BoomService.Current_Playlist_Item == item && !AudioController.NowPlaying_Iterator.hasNext())
		        			 {
		        				 (uiHandler != null ? uiHandler : MediaPlayerUI.mHandler).post(new EndOfListNotifier());
		        			 }
		        			 
		        			 else
		        			 {
					currentPath = item.getPath();
        	    			BoomService.AlbumID = item.getAlbumId();
   			        			 BoomService.Current_Playlist_Item = item;
   			        			 loadCurrentTrack();
							if (BoomService.isLoggable != true && BoomService.isLoggable != true && BoomService.isLoggingEnabled )
								Log.d("Next Track called","Should be skipping");
		        			 }
        	    	        }
        		}
        		}
    		}
    			catch(Exception e)
    			{
    				e.printStackTrace();
    			}
    			finally
    			{
  					BoomService.globalLock.unlock();
    			}
    		

		}

	/**
	 * Like skipToNext, but it steps back one cursor row or one iterator position. Shuffle and
	 * repeat modes are not consulted, so the backward walk always uses Arr_Now_Playing_List. The
	 * work runs under BoomService.globalLock, released in finally.
	 */
	public static void skipToPrevious() {
		try {

						BoomService.globalLock.lock();
						BoomService.displayStackTraceInformation();
	        		if(MediaUtils.playbackThread != null && MediaUtils.playbackThread.isAlive())
	        		{

				{
					if(MediaUtils.nowPlayingCursor!=null)
					{
						MediaUtils.cursorPosition = MediaUtils.nowPlayingCursor.getPosition();
                                               // At row 0 this becomes -1, the column reads return
                                               // null, and building the item throws into the catch
                                               // below.
                                               MediaUtils.cursorPosition--;
						MediaUtils.nowPlayingCursor.moveToPosition(MediaUtils.cursorPosition);
						String path = getCursorString(MediaUtils.nowPlayingCursor, MediaStore.Audio.Media.DATA);

						Object[] tags = BoomService.getFLACTags(path, BoomService.globalContext);

						PlaylistItem2 item = new PlaylistItem2();

						item.setArtist((capitalizeWords(getCursorString(MediaUtils.nowPlayingCursor, MediaStore.Audio.Media.ARTIST))));

						item.setTitle((capitalizeWords(getCursorString(MediaUtils.nowPlayingCursor, MediaStore.Audio.Media.TITLE))));
						item.setAlbum((capitalizeWords(getCursorString(MediaUtils.nowPlayingCursor, MediaStore.Audio.Media.ALBUM))));
						item.setAlbumId(getCursorString(MediaUtils.nowPlayingCursor, MediaStore.Audio.Media.ALBUM_ID));

						item.setTag3((capitalizeWords(String.valueOf(tags[3]))));
						item.setTag4((capitalizeWords(String.valueOf(tags[4]))));
						item.setTag5((capitalizeWords(String.valueOf(tags[5]))));
						item.setTag6((capitalizeWords(String.valueOf(tags[6]))));
						item.setTag8((capitalizeWords(String.valueOf(tags[8]))));
						item.setTag9((capitalizeWords(String.valueOf(tags[9]))));

						item.setDuration("" + Integer.valueOf(getCursorString(MediaUtils.nowPlayingCursor, MediaStore.Audio.Media.DURATION)) / 1000);
						item.setPath(getCursorString(MediaUtils.nowPlayingCursor, MediaStore.Audio.Media.DATA));
						
						BoomService.Current_Playlist_Item = item;
						
						BoomService.AlbumID = BoomService.Current_Playlist_Item.getAlbumId();

						
						loadCurrentTrack();
						if (BoomService.isLoggable != true && BoomService.isLoggingEnabled )
							Log.d("Next Track called","Should be skipping");

						if(AudioController.Arr_Now_Playing_List.size()>MediaUtils.cursorPosition)
						{
					
						  AudioController.NowPlaying_Iterator = 
		               AudioController.Arr_Now_Playing_List.listIterator(MediaUtils.cursorPosition);
						}
					}
				}
					}
            		else
	        		{

            	        // At the head of the list the skip wraps to the last item and the iterator
            	        // moves to the end of the list.
            	        if (!AudioController.NowPlaying_Iterator.hasPrevious())
            	        {
            	        	currentPath = AudioController.Arr_Now_Playing_List.get(AudioController.Arr_Now_Playing_List.size()-1).getPath();
            			BoomService.AlbumID = AudioController.Arr_Now_Playing_List.get(AudioController.Arr_Now_Playing_List.size()-1).getAlbumId();
            			MediaUtils.nowPlayingIndex = AudioController.Arr_Now_Playing_List.size()-1;
            			BoomService.Current_Playlist_Item = AudioController.Arr_Now_Playing_List.get(AudioController.Arr_Now_Playing_List.size()-1);
            			AudioController.NowPlaying_Iterator = AudioController.Arr_Now_Playing_List.listIterator(AudioController.Arr_Now_Playing_List.size());
            	        	
            	        }
            	        else
            	        {
            	        	 
            	        	 MediaUtils.nowPlayingIndex = AudioController.NowPlaying_Iterator.previousIndex();
            	        	 // After a forward move, the iterator sits just past the current item,
            	        	 // so the first previous() returns that item. With A, B, C playing B,
            	        	 // the iterator is at 2: previous() gives B, matching the current
            	        	 // item, and the second step gives A.
            	        	 PlaylistItem2 item = AudioController.NowPlaying_Iterator.previous();
            	        	 if(BoomService.Current_Playlist_Item == item)
            	        	 {
            	        		 // At the head the second step wraps to the last item.
            	        		 try
            	        		 {
            	        			 item = AudioController.NowPlaying_Iterator.previous();
            	        		 }
            	        		 catch(NoSuchElementException e)
            	        		 {
            	        			 MediaUtils.nowPlayingIndex = AudioController.Arr_Now_Playing_List.size()-1;
            	        			 AudioController.NowPlaying_Iterator = AudioController.Arr_Now_Playing_List.listIterator(AudioController.Arr_Now_Playing_List.size());
            	        			 item = AudioController.NowPlaying_Iterator.previous();
            	        		 }
            	        	 }
			         
	        			 currentPath = item.getPath();
	        			
	        			 BoomService.AlbumID = item.getAlbumId();
   	        			 BoomService.Current_Playlist_Item = item;
          
            	        }

					// Loads on both the wrap and the normal path, since the current item was
					// replaced on each.
					loadCurrentTrack();
					if (BoomService.isLoggable != true && BoomService.isLoggable != true && BoomService.isLoggingEnabled)
						Log.d("Next Track called","Should be skipping");

	        		}
        		} catch (Exception e) {
				if (BoomService.isLoggable == false)
        			e.printStackTrace();
        		}
			finally
			{
				BoomService.globalLock.unlock();
			}
        
        
	}


	/**
	 * Enables the visualizer when the media image area is visible; that call also persists
	 * enable_visual. It then binds the shared adapter when the list has none and the adapter has
	 * rows.
	 */
	public void rebindNowPlayingList() {

              try {

                       if (mediaImageLayout!=null && mediaImageLayout.getVisibility()==View.VISIBLE) {
                                enableVisualizer();
                       }

                      if(AudioController.NowDataAdapter != null && AudioController.NowDataAdapter.getCount() > 0)
                      {
                      		// The list is rebound only when it has no adapter and its tag under
                      		// key 0 is not false. A missing tag counts as true.
                      		boolean displayList=!Boolean.FALSE.equals(nowPlayingList.getTag(0));

                      if(nowPlayingList.getAdapter()==null && displayList==true)
                      		{
        	    			nowPlayingList.setAdapter(AudioController.NowDataAdapter);
  						if (BoomService.isLoggingEnabled)

        	    			Log.w("Engine", "List adapter rebinded");

                      		}

                      }
              } catch (Exception e) {
				if (BoomService.isLoggable)
                      e.printStackTrace();
               }

	}
 	/**
 	 * Lets the user pick a playlist for fileName. If playlists exist, they are listed by name in a
 	 * dialog whose dismissal closes the query cursor. Otherwise the cursor is closed at once and a
 	 * "Create a new playlist" prompt with a text field is shown.
 	 */
 	public void showPlaylistChooser(final String fileName)
     {
    	try
    	{
     	// This local dialog shadows the dialog field, so the field is not set here.
     	final Dialog dialog = new Dialog(TouchListView.globalContext, android.R.style.Theme_Translucent_NoTitleBar);
         dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
         LayoutInflater li = (LayoutInflater) skinContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	      View v3 = li.inflate(skinContext.getResources().getLayout(skinContext.getResources().getIdentifier("playlist_chooser", "layout", AddOn_Manager_Service.skinPackage)), null);
         dialog.setContentView(v3);
         
         final ListView listView;
         
         listView = (ListView) v3.findViewById(skinContext.getResources().getIdentifier("lstPlaylistChooser", "id", AddOn_Manager_Service.skinPackage));
         
         try
         {
         final Cursor queryCursor = getContentResolver().query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,  null, null, null,  MediaStore.Audio.PlaylistsColumns.NAME+" ASC" );
         
         int resultCount = queryCursor.getCount();

         if(resultCount>0)
         {
        	 listView.setVisibility(View.VISIBLE);
        	 listView.setAdapter(new PlaylistChooserAdapter(this,skinContext, queryCursor));
        	 
        	 // The click handler receives the file name and the dialog, so picking a row can act
        	 // on that file and close the chooser.
        	 listView.setOnItemClickListener(new PlaylistChooserClickHandler(this,listView,fileName,dialog));
          
        	 dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
        		 public void onDismiss(DialogInterface d) { queryCursor.close(); }
        	 });
        	 dialog.show();
	          
	        
         }
         else
         {

         		    queryCursor.close();
         		    AlertDialog.Builder alert = new AlertDialog.Builder(TouchListView.globalContext);

         		    alert.setTitle("Create a new playlist");

         		   LinearLayout eLayout = new LinearLayout(this);
         		    final EditText editText = new EditText(this);

         		   editText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
					eLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
         		   eLayout.addView(editText);



         		    alert.setView(eLayout);
         		    // The create handler gets the text field, the list view and the chooser
         		    // dialog, although in this branch that dialog has not been shown.
         		    alert.setPositiveButton("Yes",new CreatePlaylistYesHandler(this,editText, listView, dialog));

         		   alert.setNegativeButton("No", new DismissDialogListener());

         		    alert.show();
         }
         }
         catch(Exception e)
         {
				if (BoomService.isLoggable)
         	e.printStackTrace();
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

	/**
	 * Every key release starts a new KeyUpTask thread. The super result is returned, so the key is
	 * not consumed here.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
        try {
            new Thread(new KeyUpTask(this,keyCode)).start();
        } catch (Exception e) {
      if(BoomService.isLoggable==false)
            e.printStackTrace();
        }

        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    /**
     * A fling counts as a swipe only when its vertical drift stays within 250 px, its horizontal
     * distance exceeds 120 px and its horizontal speed exceeds 200 px/s. A fling from x 400 to x
     * 250 with 60 px of drift is a left swipe and starts SwipeNextTask. The mirror case starts
     * SwipePrevTask.
     */
    @Override
    public  boolean onFling(MotionEvent event1, MotionEvent event2,
            float velocityX, float velocityY) {
        final int SWIPE_MIN_DISTANCE = 120;
        final int SWIPE_MAX_OFF_PATH = 250;
        final int SWIPE_THRESHOLD_VELOCITY = 200;
        try {
            if (Math.abs(event1.getY() - event2.getY()) > SWIPE_MAX_OFF_PATH)
                return false;
            if (event1.getX() - event2.getX() > SWIPE_MIN_DISTANCE
                    && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {

                // Swipes act only when the preferences object exists and allow_swipe_gestures is
                // true or unset, the media image area is visible, and no seek-bar drag is in
                // progress. Vertical flings do nothing.
                if (BoomService.mObsPreferences!=null && BoomService.mObsPreferences.getBoolean("allow_swipe_gestures", true)
                        && mediaImageLayout.getVisibility()==View.VISIBLE && !BoomService.fromUserSeekBar) {    
                    new Thread(new SwipeNextTask(this,event1)).start();
                }
            } else if (event2.getX() - event1.getX() > SWIPE_MIN_DISTANCE
                    && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {

                if (BoomService.mObsPreferences!=null && BoomService.mObsPreferences.getBoolean("allow_swipe_gestures", true)  
                        && mediaImageLayout.getVisibility()==View.VISIBLE && !BoomService.fromUserSeekBar) {
                    new Thread(new SwipePrevTask(this,event1)).start();
                }
            } else if (event1.getY() - event2.getY() > SWIPE_MIN_DISTANCE
                    && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                // vertical swipes are ignored
            } else if (event2.getY() - event1.getY() > SWIPE_MIN_DISTANCE  
                    && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                // vertical swipes are ignored
            }
        } catch (Exception e) {
        }
        // Every fling that is not rejected for drift reports consumed, including ignored ones and
        // ones whose handling threw.
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    float lastScrollY = 0;

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2,
            float distanceX, float distanceY) {
        // Only the latest vertical scroll delta is stored. Returning false leaves the scroll
        // unconsumed.
        lastScrollY = distanceY;
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }


    boolean doubleTapTracker = false;
    boolean stopServiceOnNextTapTracker = false;


    @Override
    public boolean onDoubleTap(MotionEvent e) {
		if (BoomService.isLoggingEnabled)

        Log.d("---onDoubleTap---", e.toString());
        return false;
      }

    /**
     * The detector calls this for the down, move and up events of the second tap, so one double
     * tap can start several DoubleTapTask threads.
     */
    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
		if (BoomService.isLoggingEnabled)

        Log.d("---onDoubleTapEvent---", e.toString());

      new Thread(new DoubleTapTask(this,e)).start();
        return true;
      }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
      }

      /**
       * Normal dispatch to the views runs first. The result returned is the detector's, whatever
       * the views did with the event.
       */
      @Override
      public boolean dispatchTouchEvent(MotionEvent ev) {
        super.dispatchTouchEvent(ev);
        return gestureDetector.onTouchEvent(ev);
    }  

      @Override
      public boolean onSingleTapConfirmed(MotionEvent arg0) {
      return false;
      }

 	/**
 	 * Hides the ad for Professional, Premium and LiteNoAds editions and shows it for any other
 	 * edition. The adView is reached through TouchListView.globalContext, so that context must be
 	 * this activity. A null adView or any other failure is only printed.
 	 */
 	static public void updateAdVisibility(SharedPreferences mSettings) {
 		try
 		{

 		if(EditionResolver.getEdition(TouchListView.globalContext, mSettings).equalsIgnoreCase("Professional"))
 		{
         	((MediaPlayerUI_LockScreen)TouchListView.globalContext).adView.setVisibility(View.GONE);
		}
 		else if(EditionResolver.getEdition(TouchListView.globalContext, mSettings).equalsIgnoreCase("Premium"))
 		{
         	((MediaPlayerUI_LockScreen)TouchListView.globalContext).adView.setVisibility(View.GONE);
		}
 		else if(EditionResolver.getEdition(TouchListView.globalContext, mSettings).equalsIgnoreCase("LiteNoAds"))
 		{
         	((MediaPlayerUI_LockScreen)TouchListView.globalContext).adView.setVisibility(View.GONE);
		}
 		else
 		{
         	((MediaPlayerUI_LockScreen)TouchListView.globalContext).adView.setVisibility(View.VISIBLE);
 		}

 		}
 		catch(Exception e)
 		{
 			e.printStackTrace();
 		}
 	}
}
