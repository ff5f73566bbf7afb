/*
 * Runs a full-screen media screen whose action bar and playback controller come from the skin
 * package named in the "AppSkin" preference, with layouts, drawables and view ids looked up by
 * name. onCreate must run before the other methods: it publishes its handler as the static
 * uiHandler, resolves the skin context, inflates the controller, places an AudioEngineState view
 * with a centred progress spinner, and restores shuffle and repeat state from preferences into
 * BoomService and AudioController statics. On screens of DENSITY_XXHIGH or more it also builds a
 * CoverFlowGallery playlist, filled on a background thread, and only there do touches reach the
 * GestureDetector, whose horizontal flings restart a delayed hide task and start a worker thread.
 * onResume starts a reveal thread for video items, and onDestroy drops view references, frees the
 * playlist adapter and clears uiHandler when this instance still owns it.
 */
package dorroLor.beatbox.media.flash;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar.LayoutParams;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.SubMenu;
import com.commonsware.cwac.tlv.TouchListView;
import com.facebook.Session;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The activity is its own GestureDetector listener; onFling is the only callback that acts, and
 * the others report the event as not consumed or do nothing.
 */
public class MediaVideoScreen extends SherlockActivity implements GestureDetector.OnGestureListener {
	
	/**
	 * Static and shared by every instance and by the static savePlayedFile; ownHandler keeps this
	 * instance's handler so releaseResources clears the static only while it still points here and
	 * not at a newer instance's handler.
	 */
	public static Handler uiHandler = null;
	private Handler ownHandler = null;
	public DisplayMetrics displayMetrics;
	public SharedPreferences prefs;
	private GestureDetector gestureDetector;	
	boolean userInteracted = false;
	private int hideDelayMs = 5000;
	private Thread hideThread = null;
	/**
	 * Wall-clock milliseconds of the latest touch or key event, written by onUserInteraction.
	 */
	public static long lastInteractionTime = 0;
	public String logTag = "MediaVideoScreen";
	public Button playPauseButton = null;
	public Button pauseButton = null;
	Button prevButton = null;
	Button nextButton = null;
	Button stopButton = null;
	Button rewindButton = null;
	Button forwardButton = null;
	Button backButton = null;
	ImageButton shuffleButton = null;
	ImageButton repeatButton = null;
	TextView titleView = null;
	TextView infoView = null;	
	SeekBar seekBar = null;
	LinearLayout controllerLayout = null;
	public ImageView menuIcon;	
	/**
	 * Set to true by a right-to-left fling and false by a left-to-right fling, before the fling's
	 * worker thread starts.
	 */
	boolean nextDirection = true;
	public AudioEngineState videoView;
	public TextView timeText;
	public CoverFlowGallery playlistView;
	
	/**
	 * Levels used by onCreate: shuffle is 1 for off and 2 for on; repeat is 1 off, 2 all and 3
	 * one, matching the "toggle_repeat" preference values.
	 */
	LevelListDrawable shuffleDrawable;
	LevelListDrawable repeatDrawable;
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		try{
			// Every item goes under one submenu; the submenu's own item carries the skin's
			// "menu_item_move_down" icon and is always shown in the action bar. "Toggle Playlist"
			// is added only at XXHIGH density, where the gallery exists.
			SubMenu masterMenu = menu.addSubMenu("Master Menu");			
			
			try {
				masterMenu.add("Share with Facebook");
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			if(displayMetrics.densityDpi >= DisplayMetrics.DENSITY_XXHIGH) {
				masterMenu.add("Toggle Playlist");
			}
			
			masterMenu.add("Settings");
			masterMenu.add("Help");
		
			MenuItem subMenu = masterMenu.getItem();
			subMenu.setIcon(AddOn_Manager_Service.skinContext.getResources().getDrawable(AddOn_Manager_Service.skinContext.getResources().getIdentifier("menu_item_move_down", "drawable", AddOn_Manager_Service.skinPackage)));
			subMenu.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

			// The public field names of SkinDrawables serve as drawable names, which getIdentifier
			// resolves in the skin package, so the skin must supply drawables with those names.
			Field[] fields = SkinDrawables.class.getFields();	
			
			// Pick each item's icon from the skin drawables whose names contain the item's first word
			for(int i=0;i<masterMenu.size();i++){ 
				// Each title is reduced to a match key: lower-cased, cut at the first space, and
				// then stripped of every "s". For example, "Share with Facebook" becomes "share"
				// and then "hare", "Settings" becomes "etting", and "Toggle Playlist" becomes
				// "toggle".
				String itemName = masterMenu.getItem(i).getTitle().toString().toLowerCase();
				
				if(itemName.contains(" ")){
					try{
						itemName = itemName.substring(0, itemName.indexOf(" ")).toString();
					}
					catch(Exception e){
						e.printStackTrace();
					}
				}
				
				if(itemName.contains("s"))
					itemName = itemName.replace("s", "");
				
				for (int fieldCounter=0; fieldCounter < fields.length; fieldCounter++) {
					String draw = fields[fieldCounter].getName().toLowerCase();
					
					// Only menu or toolbar drawables in their white or default variants are
					// considered.
					if( (draw.contains("_white") || draw.contains("default")) && (draw.contains("menu") || draw.contains("toolbar")) ){
						if((itemName.equalsIgnoreCase("play") && draw.contains("list")) || (itemName.equalsIgnoreCase("play") && draw.contains("now")) ){
							
						}
						else{
							// The loop runs over all fields, so a later matching field overwrites
							// an earlier icon. Every item reaching this branch gets a
							// ShareMenuListener, including items that matched only through the
							// toolbar_current_playlist_default field; those keep their icon unless
							// their key contains "toggle".
							if(draw.contains(itemName) || draw.contains("toolbar_current_playlist_default")){							
								try{
									if(itemName.contains("toggle") && 
											draw.contains("toolbar_current_playlist_default")){
										masterMenu.getItem(i).setIcon(AddOn_Manager_Service.skinContext.getResources().getDrawable(AddOn_Manager_Service.skinContext.getResources().getIdentifier("toolbar_current_playlist_default", "drawable", AddOn_Manager_Service.skinPackage)));
									}
									else if(draw.contains(itemName)){
										masterMenu.getItem(i).setIcon(AddOn_Manager_Service.skinContext.getResources().getDrawable(AddOn_Manager_Service.skinContext.getResources().getIdentifier(draw, "drawable", AddOn_Manager_Service.skinPackage)));
									}	
									
									masterMenu.getItem(i).setOnMenuItemClickListener(new ShareMenuListener(this));
								}
								catch(RuntimeException e){
									e.printStackTrace();
								}
								catch(Exception e){
									e.printStackTrace();
								}
							}
						}
					}					
				}
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
			
		return super.onCreateOptionsMenu(menu);
	}
	
	/**
	 * Synchronized on the class. commit writes the path under "last_file_played" synchronously
	 * before the UI update is posted through the shared uiHandler.
	 */
	public static synchronized void savePlayedFile(final MediaItem media){
		if (media != null){
			try{
				BoomService.sharedMediaPrefs.edit().putString("last_file_played", media.getFilePath()).commit(); 
				
				try{
					uiHandler.post(new LastPlayedUpdateRunnable(media));
				}
				catch(Exception e){
					if(!BoomService.isLoggable)
						e.printStackTrace();
				}
			}
			catch(Exception e){
				if(!BoomService.isLoggable)
					e.printStackTrace();
			}	
		}
	}
	

    @SuppressWarnings("deprecation") 	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		
		try{
			
			try{
				// The native libraries are loaded once per process, guarded by the BoomService
				// flag.
				if(!BoomService.isNativeLibraryLoaded){
					BoomService.loadNativeLibraries(MediaVideoScreen.this);
				}
			}
			catch(Exception e){
				e.printStackTrace();
			}
			
			// Uses the single-argument constructor, hence the deprecation suppression, with this
			// activity as the listener.
			gestureDetector = new GestureDetector(this);
			
			// Raises the calling UI thread to audio priority.
			android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_AUDIO);	
			
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);				
					
			TouchListView.globalContext = null;
			// This activity becomes the context that the AudioEngineState and its ProgressBar are
			// created with below.
			TouchListView.globalContext = MediaVideoScreen.this;
					
			// Both fields hold the same Handler, which is how releaseResources later recognises
			// ownership.
			uiHandler = ownHandler = new Handler();   		        		
	        
	        displayMetrics = new DisplayMetrics();			
			// densityDpi from these metrics selects the layout mode throughout: DENSITY_XXHIGH or
			// more means gallery mode.
			getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);		
					    	
			// Only the assignment is conditional; setPreferences on the next line runs every time.
			if(AddOn_Manager_Service.preferences == null)
				AddOn_Manager_Service.preferences = PreferenceManager.getDefaultSharedPreferences(MediaVideoScreen.this);
				AddOn_Manager_Service.setPreferences(AddOn_Manager_Service.preferences);
			
			// "AppSkin" holds either "Default" or the package name of an installed skin.
			if (AddOn_Manager_Service.preferences.getString("AppSkin", "Default").equalsIgnoreCase("Default")){				
				AddOn_Manager_Service.skinContext = getApplicationContext();
				AddOn_Manager_Service.skinPackage = getPackageName(); 
				AddOn_Manager_Service.setSkin(AddOn_Manager_Service.skinContext, AddOn_Manager_Service.skinPackage);
			}
			else{		    	
		    	// The skin context is reused while it belongs to the chosen skin package. If that
		    	// package is missing, this app's own context and package are used instead.
		    	if(AddOn_Manager_Service.skinContext == null || !AddOn_Manager_Service.preferences.getString("AppSkin", "Default").equals(AddOn_Manager_Service.skinContext.getPackageName())){
		    		try{
		    			AddOn_Manager_Service.skinContext = MediaVideoScreen.this.createPackageContext(AddOn_Manager_Service.preferences.getString("AppSkin", "Default"), Context.CONTEXT_IGNORE_SECURITY);
		    		}
		    		catch(PackageManager.NameNotFoundException e){
		    			AddOn_Manager_Service.skinContext = getApplicationContext();
		    		}
		    	}
				
		    	// The package is taken from the context actually obtained, so after the fallback
		    	// it is this app's package and not the preference value.
		    	AddOn_Manager_Service.skinPackage = AddOn_Manager_Service.skinContext.getPackageName();
		    	AddOn_Manager_Service.setSkin(AddOn_Manager_Service.skinContext, AddOn_Manager_Service.skinPackage);
			}
			
			try{
				// On Honeycomb and later, the theme is picked by a substring of the skin package;
				// any other package keeps the theme already applied.
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				{
					if(AddOn_Manager_Service.skinPackage.contains("pink")){
						this.setTheme(R.style.Theme_BoomPlayer_Pink);
					}
					else if(AddOn_Manager_Service.skinPackage.contains("gold")){
						this.setTheme(R.style.Theme_BoomPlayer_Gold);
					}
					else if(AddOn_Manager_Service.skinPackage.contains("turquoise")){
						this.setTheme(R.style.Theme_BoomPlayer_Turquoise);
					}
				}
				
			}
			catch(Exception ex){
				ex.printStackTrace();
			}
			
			prefs = AddOn_Manager_Service.preferences;
	
	       														
			// Layouts are inflated with the skin context's inflater and the skin's own resources,
			// so every id looked up by name below must exist in the skin's layouts.
			LayoutInflater inflater = (LayoutInflater) AddOn_Manager_Service.skinContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View abs = inflater.inflate(AddOn_Manager_Service.skinContext.getResources().getLayout(AddOn_Manager_Service.skinContext.getResources().getIdentifier("action_bar", "layout", AddOn_Manager_Service.skinPackage)) , null);
					
			abs.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
			// The action bar height is the custom view's unconstrained measured height less 42 dp
			// converted to pixels.
			LayoutParams atlp = new LayoutParams(LayoutParams.FILL_PARENT, abs.getMeasuredHeight() - MediaPlayerUI.DP_to_pixel(42, MediaVideoScreen.this));
				
			getSupportActionBar().setCustomView(abs, atlp);
			popupBackground = AddOn_Manager_Service.skinContext.getResources().getDrawable(AddOn_Manager_Service.skinContext.getResources().getIdentifier("menu_bg", "drawable", AddOn_Manager_Service.skinPackage));
			
			getSupportActionBar().setDisplayOptions(com.actionbarsherlock.app.ActionBar.DISPLAY_SHOW_CUSTOM);
			getSupportActionBar().setDisplayShowCustomEnabled(true);  
			
			@SuppressWarnings("deprecation")
			Drawable background = AddOn_Manager_Service.skinContext.getResources().getDrawable(AddOn_Manager_Service.skinContext.getResources().getIdentifier("generic_background", "drawable", AddOn_Manager_Service.skinPackage));
			
			getSupportActionBar().setBackgroundDrawable(background);			
		
			titleView = (TextView) getSupportActionBar().getCustomView().findViewById(AddOn_Manager_Service.skinContext.getResources().getIdentifier("txtActionBarTitle", "id", AddOn_Manager_Service.skinPackage));
			infoView = (TextView) getSupportActionBar().getCustomView().findViewById(AddOn_Manager_Service.skinContext.getResources().getIdentifier("txtActionBarInfo", "id", AddOn_Manager_Service.skinPackage));
			
			infoView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			// Integer division runs first, so the minimum width is a little over 15% of the
			// screen. For example, 1080 px wide gives 1080 - (10 * 85) = 230 px.
			infoView.setMinWidth(displayMetrics.widthPixels - (displayMetrics.widthPixels/100 * 85));
			
			ImageView appIcon = (ImageView) getSupportActionBar().getCustomView().findViewById(AddOn_Manager_Service.skinContext.getResources().getIdentifier("logo", "id", AddOn_Manager_Service.skinPackage));
			
			appIcon.setOnClickListener(new CloseScreenClickListener(this));
	
			inflater = (LayoutInflater) AddOn_Manager_Service.skinContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View lm = inflater.inflate(AddOn_Manager_Service.skinContext.getResources().getLayout(AddOn_Manager_Service.skinContext.getResources().getIdentifier("video_controller_dialog", "layout", AddOn_Manager_Service.skinPackage)), null);
	
			controllerLayout = (LinearLayout)lm.findViewById(AddOn_Manager_Service.skinContext.getResources().getIdentifier("mcVideoController", "id", AddOn_Manager_Service.skinPackage));
			
			menuIcon = new ImageView(this);
			
			// This frame later hosts the full-size video view and the centred spinner.
			final RelativeLayout rl = (RelativeLayout) lm.findViewById(AddOn_Manager_Service.skinContext.getResources().getIdentifier("videoFrame", "id", AddOn_Manager_Service.skinPackage));	
					
			setContentView(lm);
			
			if(displayMetrics.densityDpi < DisplayMetrics.DENSITY_XXHIGH) {

				lm.getViewTreeObserver().addOnGlobalLayoutListener(new CenterImageLayoutListener(MediaVideoScreen.this, lm));
			}
			
			seekBar = (SeekBar)findViewById(AddOn_Manager_Service.skinContext.getResources().getIdentifier("seekVideoControl", "id", AddOn_Manager_Service.skinPackage));
			seekBar.setOnSeekBarChangeListener(seekListener);
			
			playPauseButton = (Button)findViewById(AddOn_Manager_Service.skinContext.getResources().getIdentifier("btnPlayPause", "id", AddOn_Manager_Service.skinPackage));
			pauseButton = (Button)findViewById(AddOn_Manager_Service.skinContext.getResources().getIdentifier("btnPause", "id", AddOn_Manager_Service.skinPackage));
			// Exactly one of the two buttons is visible: pause while an audio task exists and is
			// not paused, and play otherwise.
			playPauseButton.setVisibility(BoomService.droidAudioTask != null && !BoomService.isPaused ? View.GONE : View.VISIBLE);
			pauseButton.setVisibility(BoomService.droidAudioTask != null && !BoomService.isPaused ? View.VISIBLE : View.GONE);
			prevButton = (Button)findViewById(AddOn_Manager_Service.skinContext.getResources().getIdentifier("btnPrev", "id", AddOn_Manager_Service.skinPackage));
			nextButton = (Button)findViewById(AddOn_Manager_Service.skinContext.getResources().getIdentifier("btnNext", "id", AddOn_Manager_Service.skinPackage));
			shuffleButton = (ImageButton)findViewById(AddOn_Manager_Service.skinContext.getResources().getIdentifier("btnShuffle", "id", AddOn_Manager_Service.skinPackage));
			repeatButton = (ImageButton)findViewById(AddOn_Manager_Service.skinContext.getResources().getIdentifier("btnRepeat", "id", AddOn_Manager_Service.skinPackage));
			
			// Measured before the first layout pass so that its measured size is already
			// available.
			controllerLayout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
			
			videoView = null;
			// The view is sized to the full display in pixels.
			videoView = new AudioEngineState(TouchListView.globalContext, displayMetrics.widthPixels, displayMetrics.heightPixels);				
			
			videoView.loadingIndicator = new ProgressBar(TouchListView.globalContext);
			
			RelativeLayout.LayoutParams vpl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.FILL_PARENT);
			rl.addView(videoView, vpl);
			
			RelativeLayout.LayoutParams ppl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			ppl.addRule(RelativeLayout.CENTER_IN_PARENT);
			rl.addView(videoView.loadingIndicator, ppl);
			
			// The spinner starts hidden; prepareLayoutAsync shows it while the playlist loads.
			videoView.loadingIndicator.setVisibility(View.INVISIBLE);
			
			if(displayMetrics.densityDpi >= DisplayMetrics.DENSITY_XXHIGH){
				playlistView = new CoverFlowGallery(this);

				// The adapter is sized from the now-playing list as it stands at this moment.
				PlaylistAdapter pl = new PlaylistAdapter( this, this, AudioController.Arr_Now_Playing_List.size() );
				
				prepareLayoutAsync( this, rl, playlistView, pl);
			}
				
					
			// For a video item, the gallery, controller and action bar are hidden so that the
			// video fills the screen; for any other item, the video view is hidden instead.
			if(BoomService.Current_Playlist_Item != null && BoomService.Current_Playlist_Item.isVideo() == true){
				
				if(displayMetrics.densityDpi >= DisplayMetrics.DENSITY_XXHIGH)
					playlistView.setVisibility(CoverFlowGallery.INVISIBLE);
				
				controllerLayout.setVisibility(ViewGroup.INVISIBLE);
				getSupportActionBar().hide();
	
			}
			else{
				videoView.setVisibility(AudioEngineState.INVISIBLE);
			}
			
			seekBar.setThumbOffset(2);
			seekBar.setPadding(2, 0, 2, 2);
			
			if(BoomService.Current_Playlist_Item != null)
				savePlayedFile(BoomService.Current_Playlist_Item);
				
			try{
				
				// The casts require the skin to use LevelListDrawable for these buttons; a
				// ClassCastException is a RuntimeException and is caught below, skipping the
				// shuffle and repeat restore.
				shuffleDrawable = (LevelListDrawable) shuffleButton.getDrawable();
				repeatDrawable = (LevelListDrawable) repeatButton.getDrawable();
				
				// Repeat shows off by default, so a stored value other than 1, 2 or 3 leaves level
				// 1 showing and repeatStatus unchanged.
				repeatDrawable.setLevel(1);
				
				// With shuffle on, a shallow copy of the now-playing list is shuffled and iterated
				// from its start, while the original list keeps its order; level 2 is set only
				// when that list exists.
				BoomService.isShuffleOn = prefs.getBoolean("toggle_shuffle", false);
				
				if(!BoomService.isShuffleOn){
					shuffleDrawable.setLevel(1);;
				}
				else{
					if(AudioController.Arr_Now_Playing_List != null){
						AudioController.Arr_Now_Playing_TempList =  (ArrayList<PlaylistItem2>) AudioController.Arr_Now_Playing_List.clone();
						Collections.shuffle(AudioController.Arr_Now_Playing_TempList);
						AudioController.Shuffle_Iterator =  AudioController.Arr_Now_Playing_TempList.listIterator(0);
						
						if(AudioController.NowDataAdapter != null){
							AudioController.NowDataAdapter.notifyDataSetChanged();
						}
					
					shuffleDrawable.setLevel(2);;
					}
				}
							
				// Mapping of "toggle_repeat": 1 (the default) is off, 2 is all and 3 is one.
				if(prefs.getInt("toggle_repeat", 1) == 2){
					repeatDrawable.setLevel(2);
					BoomService.repeatStatus = RepeatMode.All;
				}
				else if(prefs.getInt("toggle_repeat", 1) == 3){
					repeatDrawable.setLevel(3);;
					BoomService.repeatStatus = RepeatMode.One;
				}
				else if(prefs.getInt("toggle_repeat", 1) == 1){
					repeatDrawable.setLevel(1);;
					BoomService.repeatStatus = RepeatMode.Off;
				}			
				
			}
			catch(RuntimeException e){
				e.printStackTrace();
			}
			catch(OutOfMemoryError e){
				if(!BoomService.isLoggable)
					e.printStackTrace();
			}	
			
			// Below XXHIGH density, menuIcon receives a click handler; it is created in onCreate
			// either way.
			if(displayMetrics.densityDpi < DisplayMetrics.DENSITY_XXHIGH){
				menuIcon.setOnClickListener(new ThreadedActionClickListener(this));
			}
			
			// The listeners are attached last; an exception anywhere above jumps to the outer
			// catch and leaves them unattached.
			videoView.setActionListener(new TouchActionListener(this));
	        repeatButton.setOnClickListener(new RepeatClickListener(this));
	        shuffleButton.setOnClickListener(new ShuffleClickListener(this));
	        pauseButton.setOnClickListener(new PauseClickListener(this));
	        playPauseButton.setOnClickListener(new PlayPauseClickListener(this));
	        prevButton.setOnClickListener(new PrevClickListener(this));
	        nextButton.setOnClickListener(new NextClickListener(this));
	
		}
		catch(Exception e){
			
			if(!BoomService.isLoggable)
				e.printStackTrace();
			
		}			
	}
	
	/**
	 * Hours are prefixed only when present. For example, 3725 s gives "1:02:05" and 59 s gives
	 * "00:59".
	 */
	static String formatTime(int sec) {
		// Minutes are zero-padded even after an hour part, but hours are not. For example, 36000 s
		// gives "10:00:00".
		int hours = sec / 3600;
		int remainder = sec % 3600;
		int minutes = remainder / 60;
		int seconds = remainder % 60;
		
		return (hours > 0 ? hours + ":" : "") + (minutes < 10 ? "0" : "") + minutes 
				+ ":" + (seconds< 10 ? "0" : "") + seconds;
		
	}
	
	/**
	 * Lower-cases the whole string, then upper-cases each letter found at the start or after a
	 * non-word character. For example, "hELLO wORLD-mix" becomes "Hello World-Mix", while "a_b"
	 * stays "A_b" because an underscore counts as a word character.
	 */
	static String capitalizeWords (String str) {	 
		Pattern original = Pattern.compile("(^|\\W)([a-z])");
		Matcher m = original.matcher(str.toLowerCase());
		StringBuffer title = new StringBuffer(str.length());
		
		while (m.find())
			m.appendReplacement(title,
			Matcher.quoteReplacement(m.group(1) + m.group(2).toUpperCase()));
		m.appendTail(title);
		return title.toString();
	}	
	
	/**
	 * Shows the spinner on the calling thread, then hands adapter building to a new PlaylistSetup
	 * thread and returns at once.
	 */
	private void prepareLayoutAsync(final Context c, final ViewGroup rl, final CoverFlowGallery playlist, final PlaylistAdapter pl){
		if(videoView != null && videoView.loadingIndicator != null) 
			videoView.loadingIndicator.setVisibility(ProgressBar.VISIBLE);
				
		new Thread(new PlaylistSetup(this, pl, playlist, rl, c)).start();
		
		return;
	}
	
		final void startBackgroundLoad() 
		{    				
			// Each call starts a fresh thread, so each onResume with a video item starts one.
			new Thread(new ControlsRevealRunnable(this)).start();
		}          					
		
		/**
		 * Field initializers run when the activity is constructed, so this listener already exists
		 * when onCreate attaches it to the seek bar.
		 */
		private SeekBar.OnSeekBarChangeListener seekListener = new SeekBarChangeListener(this);
		
		/**
		 * A single shared instance lets onFling cancel the pending post before reposting it, which
		 * restarts the two-second timer.
		 */
		private Runnable hideControlsTask = new FlingResetRunnable(this);
		
		/**
		 * Called by Activity for every touch, key or trackball event. Each call posts a new
		 * UserInteractionRunnable after 3 seconds without removing earlier ones, so rapid touches
		 * queue several.
		 */
		public void onUserInteraction()
		{
						
			super.onUserInteraction();
			
			try{
				android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_AUDIO);		
				
	    		userInteracted = true;
	    		
	    		BoomService.isMediaActivity_Visible = true;
	    		
	    		lastInteractionTime = System.currentTimeMillis();
	    		
	    		BoomService.mIsUserInteracting = true;
	    		
	    		// When uiHandler has been cleared, the resulting exception is caught below.
	    		uiHandler.postDelayed(new UserInteractionRunnable(this), 3000L);
			}
			catch(Exception ex){
				ex.printStackTrace();
			}
			
		}

		@Override
		public void onBackPressed() {		
			try{	
				// The service is asked to finish this activity, the global statics are cleaned
				// only while the screen is on, and then the activity finishes.
				if(BoomService.globalContext != null)
					((BoomService)BoomService.globalContext).finishCurrentActivity(this);
				if(BoomService.isScreenOn){
					BoomService.CleanUp_Global_Statics();
				}		
				finish();
			}
			catch(Exception e){
				e.printStackTrace();
			}

		}
		
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	        super.onActivityResult(requestCode, resultCode, data);
	        try{
	            // Passes activity results to the active Facebook session; any failure, including
	            // having no session, is caught.
	            Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
			}
			catch(Exception ex){
				if(BoomService.isLoggable)
					ex.printStackTrace();
			}
			
	    }		
		
		@Override
		protected void onPause()
		{
			super.onPause();
		}
	
		@Override
		protected void onStop()
		{
			super.onStop();
		}		
		
		@Override
		protected void onResume()
		{
			super.onResume();
			
			// Marks the media activity as visible in the service on every resume, not only the
			// first.
			BoomService.isMediaActivity_Visible = true;
			
			if(BoomService.Current_Playlist_Item != null && BoomService.Current_Playlist_Item.isVideo() == true){			
				startBackgroundLoad();
			}		
		}
	
		
		@Override
		protected void onDestroy()
		{
			super.onDestroy();
			releaseResources();
		}
		
		/**
		 * View fields are cleared first so they are dropped even if the playlist step throws, as
		 * it does when no gallery was built below XXHIGH density; the empty catch absorbs that.
		 * The adapter's bitmap is then recycled, its lists cleared and the adapter detached.
		 */
		public void releaseResources()
		{
			try{			
			
				// uiHandler is static and shared. After this runs for the instance that set it,
				// savePlayedFile and onFling calls hit a null handler, and their own catch blocks absorb that.
				if(uiHandler == ownHandler)
					uiHandler = null;
			
		        titleView = null;
		        playPauseButton = null;
				pauseButton = null;
				prevButton = null;
				nextButton = null;
				stopButton = null;
				rewindButton = null;
				forwardButton = null;
				backButton = null;
				shuffleButton = null;
				repeatButton = null;
				seekBar = null;
				
				shuffleDrawable = null;
				repeatDrawable = null;
				videoView = null;
				
				((PlaylistAdapter) playlistView.getAdapter()).activity = null;
				((PlaylistAdapter) playlistView.getAdapter()).bitmap.recycle();
				((PlaylistAdapter) playlistView.getAdapter()).items.clear();
				((PlaylistAdapter) playlistView.getAdapter()).cache.clear();					
				
				playlistView.setAdapter(null);
				playlistView = null;
			}
			catch(Exception e){}
			
		}

		@Override
		public boolean onDown(MotionEvent e) {
			return false;
		}

		@Override
		public boolean onFling(final MotionEvent e1, final MotionEvent e2, final float velocityX, final float velocityY) {
			
			// On armeabi and armeabi-v6 devices, each fling raises the UI thread to audio priority
			// again.
			if(android.os.Build.CPU_ABI.contains("armeabi-v6") || android.os.Build.CPU_ABI.equalsIgnoreCase("armeabi"))
				android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_AUDIO);					
						
			try {
				// Distances are in touch-coordinate pixels and velocity in pixels per second. For
				// example, a drag from x=500 to x=300 with 40 px of vertical drift at velocityX
				// -900 passes 200 > 120, 900 > 200 and 40 <= 250, so it takes the right-to-left
				// branch.
				final int SWIPE_MIN_DISTANCE = 120;
				final int SWIPE_MAX_OFF_PATH = 250;
				final int SWIPE_THRESHOLD_VELOCITY = 200;
	
				// A fling that drifts more than 250 px vertically is rejected as not consumed.
				if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
					return false;
				// right to left swipe				
				if(e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {	
					if(BoomService.Current_Playlist_Item != null){
						nextDirection = true;
						
						((PlaylistAdapter) playlistView.getAdapter()).scrolling = false;
						
						playlistView.scrolling = false;
						
						try{
							// Removing and then reposting restarts the two-second delay, so only
							// the latest fling's timer fires.
							uiHandler.removeCallbacks(hideControlsTask);		
						}
						catch(Exception e){
							e.printStackTrace();
						}			
						
						try{
							uiHandler.postDelayed(hideControlsTask, 2000);
						}
						catch(Exception e){
							e.printStackTrace();
						}			
						
						// The worker thread is not started while BoomService.fromUserSeekBar is
						// set.
						if(!BoomService.fromUserSeekBar)
							new Thread(new TouchHandlerRunnable(MediaVideoScreen.this, e1)).start();

					}
	
					return true;
				}
				else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {					
					// left to right swipe
					if(BoomService.Current_Playlist_Item != null){
						nextDirection = false;
						
						((PlaylistAdapter) playlistView.getAdapter()).scrolling = false;
						
						playlistView.scrolling = false;
						
						try{
							uiHandler.removeCallbacks(hideControlsTask);		
						}
						catch(Exception e){
							e.printStackTrace();
						}					
						
						try{
							uiHandler.postDelayed(hideControlsTask, 2000);
						}
						catch(Exception e){
							e.printStackTrace();
						}			
						
						if(!BoomService.fromUserSeekBar)
							new Thread(new TouchHandlerRunnable2(MediaVideoScreen.this, e1)).start();
	
					}
	
					return true;
				}
				else if (e1.getY() - e2.getY() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {				
					return true;
				}
				else if (e2.getY() - e1.getY() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					return true;
				}
	
			} catch (Exception e) {
			}
			// An exception inside the try also ends here, so the fling still counts as consumed.
			return true;
	
		}

		@Override
		public void onLongPress(MotionEvent e) {
			
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
				float distanceY) {
			return false;
		}

		@Override
		public void onShowPress(MotionEvent e) {
			
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return false;
		}
		
		@Override
		public boolean dispatchTouchEvent(MotionEvent e) {		
			// The result of super is ignored: child views receive every event first, and the
			// returned value comes only from the gesture detector, or is false below XXHIGH
			// density.
			super.dispatchTouchEvent(e);
			if(android.os.Build.CPU_ABI.contains("armeabi-v6") || android.os.Build.CPU_ABI.equalsIgnoreCase("armeabi"))
				android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_AUDIO);				
			// Swipe gestures are only handled when the playlist gallery is shown
			if( displayMetrics.densityDpi >= DisplayMetrics.DENSITY_XXHIGH ){				
				return gestureDetector.onTouchEvent(e);
			}
			
			return false;
		}
		
	}
