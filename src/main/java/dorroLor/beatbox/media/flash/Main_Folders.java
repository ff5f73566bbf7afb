/*
 * Shows the external storage folder tree as a list, filtered to audio files and dot-less names,
 * inside a layout loaded from the chosen skin package. Clicking a folder refills the one ArrayList
 * behind FilesDataAdapter in place. Clicking an audio file reads its tags and starts BoomService
 * and the player screen. A worker thread then rebuilds the shared now-playing list from that
 * file's folder, posting every list change through mHandler to the UI thread. Toolbar buttons, the
 * options menu and a long-press menu open other screens or act on a file by its media store id.
 */
package dorroLor.beatbox.media.flash;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextMenu;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CursorAdapter;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import de.madvertise.android.sdk.MadvertiseView;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implements the Madvertise callback only to show or hide that ad view in onLoaded, using the same
 * "Lite" rule as the AdMob banner in onCreate; the other two callbacks do nothing.
 */
public class Main_Folders extends Activity implements MadvertiseView.MadvertiseViewCallbackListener{
	// Context menu item ids
	private static final int Menu_Play = 1;
	private static final int AddToNowList = 2;
	private static final int AddToPlaylist = 3;
	/**
	 * onCreateContextMenu adds items for the other five ids only, and onContextItemSelected
	 * answers Properties by returning true with no action.
	 */
	private static final int Properties = 4;
	private static final int SetRingtone = 5;
	private static final int Delete = 6;

	/**
	 * Position of the selected file in the now-playing list, static so other screens read the last
	 * value written here. The folder rebuild resets it to 0 and then stores indexOf plus one, so
	 * the third file added gives 3. AddTo_NowPlayingList stores the plain indexOf instead, so the
	 * same third entry would give 2.
	 */
	public static int folderIndex = 0;
	public Handler mHandler;
	/**
	 * File built from the relative name "Go Back", not taken from any folder listing. After every
	 * navigation it is put at index 0. Because it is not a directory, FilesDataAdapter draws it
	 * with the back icon, and the click listener treats position 0 as "go up".
	 */
	public File upLevel;
	public  Cursor albumArtCursor;
	/**
	 * Adapter over the same dirLists that the click listener clears and refills, so
	 * notifyDataSetChanged is all a relist needs.
	 */
	public FilesDataAdapter sdFileAdapter;
	
	/**
	 * Static context used by worker threads and listeners to build intents and dialogs. It is set
	 * in onCreate, and again in onResume when null. onStop and onDestroy clear it only while it
	 * still points at this instance.
	 */
	static Context globalContext = null;
	/**
	 * Last cursor from Main_Songs.GetSongsCursor for a context-menu or options-menu action;
	 * onDestroy closes whatever is left here.
	 */
	Cursor globalCursor;
	/**
	 * Goes false when a file click starts rebuilding the now-playing list, and true once the
	 * worker thread's try block ends, whether it threw or not. Adds are posted to mHandler, so
	 * some may still be queued when this turns true.
	 */
	public static boolean isFolderlistReady = false;
	public static String selectedMediaPath = null;
	TextView txtEmpty;
	public HorizontalScrollView hScrollView_ToolBar;
	ListView	lstArtists = null;
	ListView	lstAlbums = null;
	ListView	lstSongs = null;
	ListView	lstPlaylists = null;
	ListView	lstGenres = null;
	View		MediaListView = null;
	/**
	 * Folder currently listed after the first navigation. It is null on the initial root listing,
	 * so a click at position 0 there, on the root entry itself, does nothing.
	 */
	public File lastDirFolder;
	Button btnArtists, btnAlbums, btnSongs, btnPlaylists, btnGenres, btnFolders, btnSearch,btnNowPlaying;
	public int lastArtIndex = -1;
	Dialog MenuDialog;
	private GestureDetector gestureDetector;
	TextView txtUITitle;
	public int lstscrollState;
	float scrollY = 0;
	boolean hashStillBuilding=false;
	/**
	 * Toggle read and written by the options dialog's key listener built in onKeyUp; starts true.
	 */
	boolean isFirstView=true;


	/**
	 * Sets up shared statics, the skin, the layout and the ad, then finds every view by name in
	 * the skin package and lists the storage root. Views must be looked up before GetFolders,
	 * which uses lstPlaylists and txtEmpty. Every failure ends in the outer catch, so a half-built
	 * screen is logged and left as is.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		try{	
			
			BoomService.CleanUp_Global_Statics();
			
			// Raises the calling UI thread to foreground priority; the visibility flag set next is
			// cleared again in onPause.
			android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_FOREGROUND);
			BoomService.isUiActivity_Visible = true;
			BoomService.CPUInfo=BoomService.getCPUInfo();
			BoomService.sendIt();
		// Preferences are loaded into the shared static only once per process; later creations
		// reuse the existing object and skip setPreferences.
		if(AddOn_Manager_Service.sharedMediaPrefs==null){
			AddOn_Manager_Service.sharedMediaPrefs = PreferenceManager.getDefaultSharedPreferences(this);
			AddOn_Manager_Service.setPreferences(AddOn_Manager_Service.sharedMediaPrefs);
			
		}	
		
		globalContext = this;
		mHandler = new Handler();

		// "Default", matched case-insensitively, selects this app's own resources. Any other value
		// is treated as the package name of an installed skin.
		if (AddOn_Manager_Service.sharedMediaPrefs.getString("AppSkin", "Default").equalsIgnoreCase("Default")) {
			AddOn_Manager_Service.skinsContext = getApplicationContext();
			AddOn_Manager_Service.SkinPackageName = getPackageName();
			AddOn_Manager_Service.setSkin(AddOn_Manager_Service.skinsContext, AddOn_Manager_Service.SkinPackageName);
		} else {
			// Context of the custom skin package; this app's own when that package is missing.
			try {
				// An existing skinsContext is reused as is, so only SkinPackageName is refreshed
				// from the preference here. When the named package is not installed,
				// NameNotFoundException falls back to this app's context and package name.
				if (AddOn_Manager_Service.skinsContext == null) {
					AddOn_Manager_Service.skinsContext = createPackageContext(AddOn_Manager_Service.sharedMediaPrefs.getString("AppSkin", "Default"), Context.CONTEXT_IGNORE_SECURITY);
				}
				AddOn_Manager_Service.SkinPackageName = AddOn_Manager_Service.sharedMediaPrefs.getString("AppSkin", "Default");
			} catch (PackageManager.NameNotFoundException e) {
				AddOn_Manager_Service.skinsContext = getApplicationContext();
				AddOn_Manager_Service.SkinPackageName = getPackageName();
			}
			AddOn_Manager_Service.setSkin(AddOn_Manager_Service.skinsContext, AddOn_Manager_Service.SkinPackageName);
		}

		 // The layout is inflated first from this app and then from the skin package, and the skin
		 // result is the one kept. The skin's media_list must therefore define every id looked up
		 // by name below, or findViewById returns null for that id.
		 if (MediaListView == null) {
			 LayoutInflater inflater = (LayoutInflater) globalContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
             MediaListView = inflater.inflate(globalContext.getResources().getLayout(globalContext.getResources().getIdentifier("media_list", "layout", getPackageName())),null);
             
             inflater = (LayoutInflater) AddOn_Manager_Service.skinsContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
             MediaListView = inflater.inflate(AddOn_Manager_Service.skinsContext.getResources().getLayout(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("media_list", "layout", AddOn_Manager_Service.SkinPackageName)),null);
		}
		 if (MediaListView != null) {
			 try{	 
				 // A view that still has a parent cannot be set as content again, so any earlier
				 // parent is emptied first.
				 if(MediaListView.getParent() instanceof ViewGroup){
						((ViewGroup)MediaListView.getParent()).removeAllViews();
					}	 
			 }
			    catch(Exception ex)
			    {
			    	ex.printStackTrace();
			    }

			 setContentView(MediaListView);
			 
		 }
		
		txtUITitle=(TextView) findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("txtUI_Title", "id",AddOn_Manager_Service.SkinPackageName));
		txtUITitle.setText("All Files & Folders");



		try{	
			LinearLayout linMadad=(LinearLayout) findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("linMadad", "id",AddOn_Manager_Service.SkinPackageName));

			// The banner starts as AdSize.BANNER and switches to IAB_LEADERBOARD when the checked
			// side reaches 800 pixels: heightPixels in landscape, widthPixels in portrait. A
			// 1280x800 landscape tablet (height 800) gets the leaderboard. A 480x800 portrait
			// phone (width 480) keeps the banner.
			AdView adView = new AdView((Activity) globalContext, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
					
			 DisplayMetrics dm = new DisplayMetrics(); 
			 ((Activity) globalContext).getWindowManager().getDefaultDisplay().getMetrics(dm); 
			
			 if(globalContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
				 if(dm.heightPixels>=800){
					 adView=new AdView(((Activity) globalContext), AdSize.IAB_LEADERBOARD, "YOUR_ADMOB_PUBLISHER_ID");
				 }
			  }else{
				 if(dm.widthPixels>=800){
					 adView=new AdView(((Activity) globalContext), AdSize.IAB_LEADERBOARD, "YOUR_ADMOB_PUBLISHER_ID");
				 }
			 }

			adView.loadAd(new AdRequest());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			adView.setLayoutParams(params);
			linMadad.addView(adView);
			
			// The ad is requested in every case but left visible only when
			// SimpleCrypto.getAppVersion reports "Lite".
			if (SimpleCrypto.getAppVersion(globalContext,AddOn_Manager_Service.sharedMediaPrefs).equalsIgnoreCase("Lite")) {
				adView.setVisibility(View.VISIBLE);
				
			}else{
				adView.setVisibility(View.GONE);
				
			}
				

			

			
		}catch(OutOfMemoryError e)
		{
			// Ad failures, including running out of memory, are caught here so the view lookup and
			// folder listing below still run.
			e.printStackTrace();
		}
		catch(RuntimeException e)
		{
			e.printStackTrace();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		

		// Each id is resolved by name in the skin package. On this screen lstPlaylists is the list
		// that shows folders; GetFolders hides the other four lists.
		if(lstArtists==null){
			lstArtists = (ListView) findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("lstArtist", "id",AddOn_Manager_Service.SkinPackageName));
		}
		lstAlbums = (ListView) findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("lstAlbum", "id",AddOn_Manager_Service.SkinPackageName));
		lstSongs = (ListView) findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("lstSongs", "id",AddOn_Manager_Service.SkinPackageName));
		lstPlaylists = (ListView) findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("lstPlaylist", "id",AddOn_Manager_Service.SkinPackageName));
		lstGenres = (ListView) findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("lstGenres", "id",AddOn_Manager_Service.SkinPackageName));
		txtEmpty = (TextView) findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("txtEmptyList", "id",AddOn_Manager_Service.SkinPackageName));
		btnNowPlaying = (Button) findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("btnNowPlaying", "id",AddOn_Manager_Service.SkinPackageName));
		
		btnArtists = (Button) findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("btnArtists", "id",AddOn_Manager_Service.SkinPackageName));
		btnAlbums = (Button) findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("btnAlbums", "id",AddOn_Manager_Service.SkinPackageName));
		btnSongs = (Button) findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("btnSongs", "id",AddOn_Manager_Service.SkinPackageName));
		btnGenres = (Button) findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("btnGenres", "id",AddOn_Manager_Service.SkinPackageName));
		btnPlaylists = (Button) findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("btnPlaylists", "id",AddOn_Manager_Service.SkinPackageName));
		btnFolders = (Button) findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("btnFolders", "id",AddOn_Manager_Service.SkinPackageName));
		btnSearch = (Button) findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("btnSearch", "id",AddOn_Manager_Service.SkinPackageName));
		

		 getIntent();
		
		 // Must follow the lookups above, since GetFolders writes to txtEmpty and binds
		 // lstPlaylists.
		 GetFolders();

		btnFolders.setSelected(true);

		txtEmpty.setText("No folders or files are currently available.");
			
		// The queue button appears only once some screen has created the shared now-playing list;
		// onResume repeats this check.
		if(AudioController.Arr_Now_Playing_List!=null){
			btnNowPlaying.setVisibility(View.VISIBLE);
		}else{
			btnNowPlaying.setVisibility(View.GONE);
		}
		
		// Each toolbar button starts a short thread that builds an intent and passes it, with this
		// screen's context, to BoomService.startActivity; when BoomService has no context, nothing
		// opens. FLAG_ACTIVITY_CLEAR_TOP lets an existing instance of the target screen be reused.
		// The Folders button relaunches this screen with an empty "Key".
		btnFolders.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new Thread() {
					@Override
					public void run() {
						try{
							Intent i = new Intent(globalContext, Main_Folders.class);
							i.putExtra("Key", "");
							i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							if (BoomService.globalContext != null) {
							((BoomService) BoomService.globalContext).startActivity(i, globalContext);
							}
							
						}catch(Exception ex){
							ex.printStackTrace();
						}
					}
				}.start();

				}
		});
		btnSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				new Thread() {
					@Override
					public void run() {
						try{
							Intent i = new Intent(globalContext, Main_Media_Search.class);
							i.putExtra("listType", "");
							i.putExtra("albumKey", "");
							i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							if (BoomService.globalContext != null) {
							((BoomService) BoomService.globalContext).startActivity(i, globalContext);
							}
							
						}catch(Exception ex){
							ex.printStackTrace();
						}
					}
				}.start();

				}
		});
		// Reopens the player with Action "Resume" and the file name BoomService currently holds,
		// rather than naming new media.
		btnNowPlaying.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new Thread() {
					@Override
					public void run() {
						try{
							Intent i = new Intent(globalContext, MediaPlayerUI.class);
							i.putExtra("Action", "Resume");
							i.putExtra("Filename", BoomService.mFilename);
							i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							if (BoomService.globalContext != null) {
							((BoomService) BoomService.globalContext).startActivity(i,globalContext);
							}
						}catch(Exception ex){
							ex.printStackTrace();
						}
					}
				}.start();

			}
		});

		btnArtists.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				new Thread() {
					@Override
					public void run() {
						try{
							GetArtists("");
						}catch(Exception ex){
							ex.printStackTrace();
						}
					}
				}.start();

				}
		});

			btnAlbums.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					new Thread() {
						@Override
						public void run() {
							try{
								GetAlbums("");
							}catch(Exception ex){
								ex.printStackTrace();
							}
						}
					}.start();
		}
		});
		
		hScrollView_ToolBar=(HorizontalScrollView) findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("hScrollView_ToolBar", "id",AddOn_Manager_Service.SkinPackageName));
		
		// Songs, Playlists and Genres first store the toolbar's scroll offsets in
		// Main_Artists.ScrollX and ScrollY. computeScroll applies any scroll still in progress, so
		// the stored numbers are current. These reads run on the worker thread the click starts.
		btnSongs.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				new Thread() {
					@Override
					public void run() {
						try{
							hScrollView_ToolBar.computeScroll();
							Main_Artists.ScrollX = hScrollView_ToolBar.getScrollX();
			 				Main_Artists.ScrollY = hScrollView_ToolBar.getScrollY();

			 				GetSongs("", "");
						}catch(Exception ex){
							ex.printStackTrace();
						}
					}
				}.start();

				
		}
		});
		btnPlaylists.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new Thread() {
					@Override
					public void run() {
						try{
							hScrollView_ToolBar.computeScroll();
							Main_Artists.ScrollX = hScrollView_ToolBar.getScrollX();
			 				Main_Artists.ScrollY = hScrollView_ToolBar.getScrollY();
			 				GetPlaylists();
						}catch(Exception ex){
							ex.printStackTrace();
						}
					}
				}.start();

			}
			});
		btnGenres.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new Thread() {
					@Override
					public void run() {
						try{
							hScrollView_ToolBar.computeScroll();
							Main_Artists.ScrollX = hScrollView_ToolBar.getScrollX();
			 				Main_Artists.ScrollY = hScrollView_ToolBar.getScrollY();
							GetGenres();
						}catch(Exception ex){
							ex.printStackTrace();
						}
					}
				}.start();

				}
			});
		
		
		}catch(OutOfMemoryError e)
		{
			// Any failure in onCreate ends here; it is logged and the activity keeps whatever was
			// set up before it.
			e.printStackTrace();
		}
		catch(RuntimeException e)
		{
			e.printStackTrace();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}

	}
	

	/**
	 * Opens the albums screen through BoomService with the key as the "Key" extra; this screen
	 * only passes "".
	 */
	private void GetAlbums(String artistKey) {

		try{
			Intent i = new Intent(globalContext, Main_Albums.class);
			i.putExtra("Key", artistKey);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			if (BoomService.globalContext != null) {
			((BoomService) BoomService.globalContext).startActivity(i, globalContext);
			}
		
		}catch(Exception ex){
			ex.printStackTrace();
		}

		
	}



	/**
	 * Same pattern for artists, with the search string carried as "Key".
	 */
	private void GetArtists(String searchString) {
		try{
			Intent i = new Intent(globalContext, Main_Artists.class);
			i.putExtra("Key", searchString);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			if (BoomService.globalContext != null) {
			((BoomService) BoomService.globalContext).startActivity(i, globalContext);
			}
			

		}catch(Exception ex){
			ex.printStackTrace();
		}
	}


	
	/**
	 * Lists audio files in CurrentDir using the extension list of getFilesList minus ".mp3" and
	 * ".ogg". Returns null when storage is not mounted, when the path is not a readable directory,
	 * or when listing throws.
	 */
	public static File[] getFilesList2(final Boolean getDirNames, String CurrentDir) {
		// Create a FilenameFilter to filter out specific file extensions.

		File[] filesList = null;

		try {
			if (Environment.getExternalStorageState().contentEquals(Environment.MEDIA_MOUNTED)) {
				String dirName = CurrentDir;
				File dir = new File(dirName);
				FilenameFilter filter = new FilenameFilter() {
					public boolean accept(File dir, String name) {
						// When folder names are wanted too, names without a "."
						// character are accepted as well.
						boolean bResult = false;
						// Names are lowercased first, so "Track.FLAC" matches ".flac".
						String strFileName = name.toLowerCase();

						if (!getDirNames) {
							if (strFileName.endsWith(".flac") || strFileName.endsWith(".mp4") || strFileName.endsWith(".m4a") || strFileName.endsWith(".wma") || strFileName.endsWith(".wav") || strFileName.endsWith(".ape") || strFileName.endsWith(".wv") || strFileName.endsWith(".tta")
									 || strFileName.endsWith(".aiff")|| strFileName.endsWith(".aac") ) {
								bResult = true;
							}
						} else {
							// With getDirNames true, any name without a dot also passes. That
							// takes in folders such as "Music" but also dot-less files. A folder
							// named "my.album" is left out, because it has a dot and no audio
							// extension.
							if (strFileName.endsWith(".flac") || strFileName.endsWith(".mp4") || strFileName.endsWith(".m4a") || strFileName.endsWith(".wma") || strFileName.endsWith(".wav") || strFileName.endsWith(".ape") || strFileName.endsWith(".wv") || strFileName.endsWith(".tta")
									 || strFileName.endsWith(".aiff")|| strFileName.endsWith(".aac") || !strFileName.contains(".") ) {
								bResult = true;
							}
						}
						return bResult;
					}
				};

				filesList = dir.listFiles(filter);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return filesList;

	}
	
	/**
	 * The folder browser's filter, the same as getFilesList2 plus ".mp3" and ".ogg". getDirNames
	 * false keeps audio files only, which is how a file click collects its siblings; true also
	 * keeps dot-less names for navigation. Null is returned in the same cases as getFilesList2.
	 */
	public static File[] getFilesList(final Boolean getDirNames, String CurrentDir) {
		// Create a FilenameFilter to filter out specific file extensions.

		File[] filesList = null;

		try {
			if (Environment.getExternalStorageState().contentEquals(Environment.MEDIA_MOUNTED)) {
				String dirName = CurrentDir;
				File dir = new File(dirName);
				FilenameFilter filter = new FilenameFilter() {
					public boolean accept(File dir, String name) {
						// When folder names are wanted too, names without a "."
						// character are accepted as well.
						boolean bResult = false;
						String strFileName = name.toLowerCase();

						if (!getDirNames) {
							if (strFileName.endsWith(".mp3") || strFileName.endsWith(".ogg") || strFileName.endsWith(".flac") || strFileName.endsWith(".mp4") || strFileName.endsWith(".m4a") || strFileName.endsWith(".wma") || strFileName.endsWith(".wav") || strFileName.endsWith(".ape") || strFileName.endsWith(".wv") || strFileName.endsWith(".tta")|| strFileName.endsWith(".aiff")|| strFileName.endsWith(".aac") ) {
								bResult = true;
							}
						} else {
							if (strFileName.endsWith(".mp3") || strFileName.endsWith(".ogg") || strFileName.endsWith(".flac") || strFileName.endsWith(".mp4") || strFileName.endsWith(".m4a") || strFileName.endsWith(".wma") || strFileName.endsWith(".wav") || strFileName.endsWith(".ape") || strFileName.endsWith(".wv") || strFileName.endsWith(".tta")|| strFileName.endsWith(".aiff")|| strFileName.endsWith(".aac")  || !strFileName.contains(".") ) {
								bResult = true;
							}
						}
						return bResult;
					}
				};

				filesList = dir.listFiles(filter);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return filesList;

	}

	/**
	 * getDirNames has no effect here; every entry listFiles returns is kept, in its order.
	 */
	public static File[] getFilesListMisc(final Boolean getDirNames, String CurrentDir) {
		// Lists every entry of the folder without filtering.

		File[] filesList = null;

		try {
			if (Environment.getExternalStorageState().contentEquals(Environment.MEDIA_MOUNTED)) {
				String dirName = CurrentDir;
				File dir = new File(dirName);

				filesList = dir.listFiles();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return filesList;

	}
	
	public String intToString(int num) {
		return String.valueOf(num);
	}
	
	/**
	 * Builds the first listing and installs the click listener that handles all later navigation
	 * and playback.
	 */
	private void GetFolders() {
		// Setup the SDCard File Viewer page...

		try {
			
			File root = new File(Environment.getExternalStorageDirectory() + File.separator);
			
			final ArrayList<File> dirLists = new ArrayList<File>();
			
			upLevel = new File("Go Back");
			// getDirNames true, so folders appear for navigation next to audio files.
			File[] Files = getFilesList(true,root.getAbsolutePath() + File.separator);
			if (Files != null) {
				for (File file : Files) {
					dirLists.add(file);
				}
			}
			// Sort list by folder name.
			Collections.sort(dirLists);
			// Collections.sort on File compares whole path strings, case-sensitively on Android,
			// so "<root>/Music" sorts before "<root>/alarms". The root itself is then put first,
			// so on this initial screen position 0 is the root folder, not "Go Back".
			dirLists.add(0, root);

			// When storage is unmounted, getFilesList has already returned null, so dirLists holds
			// only the root and the else branch shows the empty text.
			if (Environment.getExternalStorageState().contentEquals(Environment.MEDIA_MOUNTED)) {
				
			         if(lstPlaylists!=null){
						lstPlaylists.setVisibility(View.VISIBLE);
				     }
					txtEmpty.setVisibility(View.GONE);
					
					if(lstArtists!=null){
						lstArtists.setVisibility(View.GONE);
					}
					
					if(lstSongs!=null){	
						lstSongs.setVisibility(View.GONE);
					}
					
					if(lstAlbums!=null){
						lstAlbums.setVisibility(View.GONE);
					}
					
					if(lstGenres!=null){
						lstGenres.setVisibility(View.GONE);
					}
					
					sdFileAdapter = new FilesDataAdapter(globalContext, dirLists);
					
					if(lstPlaylists!=null){
						lstPlaylists.setAdapter(sdFileAdapter);
					}
					
					// Long presses on this list reach onCreateContextMenu and
					// onContextItemSelected, which read their File from the same adapter.
					registerForContextMenu(lstPlaylists);
					
					if(lstPlaylists!=null){
						lstPlaylists.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							public void onItemClick(AdapterView parent, View view, int position, long id) {
								// Rows come from the adapter, that is from dirLists, so the File
								// clicked is whatever the last refill put at that position.
								File spinnerFile = (File) lstPlaylists.getAdapter().getItem(position);
								// Going up lists the parent of lastDirFolder and then moves
								// lastDirFolder one level up. From <root>/Music/Rock it lists
								// <root>/Music and sets lastDirFolder to <root>/Music. The
								// parent's contents are sorted and "Go Back" is put first again.
								if (position == 0) {
									// User wants to go up one level, so get the
									// parent folder.
									if (lastDirFolder != null) {
										File[] Files = getFilesList(true,lastDirFolder.getParent() + "/");
										dirLists.clear();
										if (Files != null) {
											for (File file : Files) {
												dirLists.add(file);
											}
										}
					
										Collections.sort(dirLists);
										dirLists.add(0, upLevel);
										sdFileAdapter.notifyDataSetChanged();
										lastDirFolder = lastDirFolder.getParentFile();
									}
								} else if (spinnerFile.isDirectory()) {
					
									// Entering a folder uses the same steps: clear, add, sort,
									// prepend. After any navigation the row at position 0 is
									// therefore upLevel.
									File[] Files = getFilesList(true,spinnerFile.getAbsolutePath() + "/");
									
									dirLists.clear();
									if (Files != null) {
										for (File file : Files) {
											dirLists.add(file);
										}
									}
					
									Collections.sort(dirLists);
									dirLists.add(0, upLevel);
									sdFileAdapter.notifyDataSetChanged();
									lastDirFolder = spinnerFile;
								} else {
									// A file click clears this flag. The posted add for the same
									// path sets it again and wakes waiters on
									// MediaPlayerUI.playlistSync.
									Main_Songs.isSelectedSongReady = false;
									String FILEPATH= spinnerFile.getAbsolutePath();
									String trackName=spinnerFile.getName();
									spinnerFile.getParentFile().getName();
									
									Object[] values=null;
									if(BoomService.globalContext!=null){
										// The tag array is read by index: 0 title, 1 artist, 2
										// album, 3 year, 4 comments, 5 track number, 6 genre, 8
										// sample rate, 9 channels, 10 duration in milliseconds as
										// a string; index 7 is not read. With no array, including
										// when BoomService has no context, the click ends here and
										// nothing plays.
										values = BoomService.getFLACTags(FILEPATH,BoomService.globalContext);
									}
									if(values==null){
										return;
									}
									int duration = 0;
									try{
									// Milliseconds become whole seconds by integer division:
									// "245678" gives 245. A non-numeric value leaves 0.
									duration = Integer.valueOf((String) values[10])/ 1000;
									}catch(NumberFormatException e){
										e.printStackTrace();
									}
									AudioController.Now_Playing_List CurrentMediaFile= new AudioController.Now_Playing_List();
									
									CurrentMediaFile.setArtist(properCase(String.valueOf(values[1])));
									
									// An empty title tag falls back to the file name, which also
									// goes through properCase: "my song.flac" becomes "My
									// Song.Flac".
									if(String.valueOf(values[0]).length()>0){
									       CurrentMediaFile.setTitle(properCase(String.valueOf(values[0])));
									    }else{
									       CurrentMediaFile.setTitle(properCase(trackName));
									 }
									CurrentMediaFile.setAlbum(properCase(String.valueOf(values[2])));
									CurrentMediaFile.setYear(properCase(String.valueOf(values[3])));
									CurrentMediaFile.setComments(properCase(String.valueOf(values[4])));
									CurrentMediaFile.setTrackNumber(properCase(String.valueOf(values[5])));
									CurrentMediaFile.setGenre(properCase(String.valueOf(values[6])));
									
									CurrentMediaFile.setSampleRate(properCase(String.valueOf(values[8])));
									CurrentMediaFile.setChannels(properCase(String.valueOf(values[9])));
									
									CurrentMediaFile.setDuration(properCase(String.valueOf(duration)));
									CurrentMediaFile.setFilePath(FILEPATH);
									// The album id starts as " " and BoomService.AlbumID as "0".
									// The worker below overwrites BoomService.AlbumID when it
									// finds the media store row for the selected path.
									CurrentMediaFile.setAlbumID(" ");
									BoomService.AlbumID="0";
									BoomService.Current_Playlist_Item=CurrentMediaFile;
									 // Notify the media player that new media has been selected. And should be handled appropriately.
									if(BoomService.isaudioTrack1Playing){
										BoomService.newMusicSelected=true;
									}else{
										BoomService.newMusicSelected=true;
									}
									
									// Starts BoomService with Action "Folder" and the file path.
									// It then either has an open player screen reload through
									// LoadMedia, or opens the player through BoomService. Only
									// after that does it walk the folder's audio files to rebuild
									// the now-playing queue, in listFiles order without sorting.
									new Thread(new Runnable(){
										public void run(){
									
												try{
													
													Intent j = new Intent(globalContext, BoomService.class);
													j.putExtra("Action", "Folder");
													j.putExtra("Filename", spinnerFile.getAbsolutePath());
													globalContext.startService(j);
													if (MediaPlayerUI.globalContext != null) {
														MediaPlayerUI.homePressed=false;
														((MediaPlayerUI) MediaPlayerUI.globalContext).LoadMedia();
													} else {
														Intent i = new Intent(globalContext, MediaPlayerUI.class);
														i.putExtra("Action", "Folder");
														i.putExtra("Filename", spinnerFile.getAbsolutePath());
														if (BoomService.globalContext != null) {
														((BoomService) BoomService.globalContext).startActivity(i, globalContext);
														}
													}
													
												
											
												// getDirNames false: sibling audio files only, so
												// subfolders and dot-less names stay out of the
												// queue.
												File[] Files2 = getFilesList(false,spinnerFile.getParent() + "/");
												
												// The existing list object is cleared, not replaced,
												// and its adapter is detached before refilling.
												// Views never bind to a half-rebuilt list with a
												// stale adapter. Done on the UI thread, where the player's list is, before the adds posted below.
												mHandler.post(new Runnable() {
													public void run() {
														if (AudioController.Arr_Now_Playing_List == null) {
															AudioController.Arr_Now_Playing_List = new ArrayList<AudioController.Now_Playing_List>();
														}else{
															AudioController.Arr_Now_Playing_List.clear();
													
														}
														AudioController.NowDataAdapter=null;
												
														if(MediaPlayerUI.lstNowPlaying!=null){
															MediaPlayerUI.lstNowPlaying.setAdapter(null);
														}
													}});
												
												// Both are reset on the worker thread before the
												// first add is posted; folderIndex is set again when
												// the add for the selected path runs.
												isFolderlistReady=false;
												folderIndex=0;
												final String selectedPath= spinnerFile.getAbsolutePath();
												
												if (Files2 != null) {
													for (File file : Files2) {
														
														final String FILEPATH2= file.getAbsolutePath();
														final String trackName2=file.getName();
														file.getParentFile().getName();
														
														Object[] values2=null;
														if(BoomService.globalContext!=null){
															 values2 = BoomService.getFLACTags(FILEPATH2,BoomService.globalContext);
														}
														int duration2 = 0;
														
														try{
														 duration2 = Integer.valueOf((String) values2[10])/ 1000;
														}catch(NumberFormatException ex){
															ex.printStackTrace();
														} catch (Exception ex) {
															ex.printStackTrace();
														}
														// Each sibling becomes an entry the same way as the
														// clicked file, with the title falling back to the
														// file name when the tag is empty.
														final AudioController.Now_Playing_List CurrentMediaFile2= new AudioController.Now_Playing_List();
														
														if(String.valueOf(values2[0]).equalsIgnoreCase("")){
														CurrentMediaFile2.setTitle(properCase(trackName2));
														}else{
															CurrentMediaFile2.setTitle(properCase(String.valueOf(values2[0])));
														}
														CurrentMediaFile2.setArtist(properCase(String.valueOf(values2[1])));
														CurrentMediaFile2.setAlbum(properCase(String.valueOf(values2[2])));
														CurrentMediaFile2.setYear(properCase(String.valueOf(values2[3])));
														CurrentMediaFile2.setComments(properCase(String.valueOf(values2[4])));
														CurrentMediaFile2.setTrackNumber(properCase(String.valueOf(values2[5])));
														CurrentMediaFile2.setGenre(properCase(String.valueOf(values2[6])));
														
														CurrentMediaFile2.setSampleRate(properCase(String.valueOf(values2[8])));
														CurrentMediaFile2.setChannels(properCase(String.valueOf(values2[9])));
														
														CurrentMediaFile2.setDuration(properCase(String.valueOf(duration2)));
														CurrentMediaFile2.setFilePath(FILEPATH2);
														
														try{
														// The path is bound as a query parameter as is. A failed
														// lookup still adds the entry, just without album or
														// media id.
														Cursor folderCursor = Main_Songs.GetSongsCursor(BoomService.globalContext.getApplicationContext(), "Specific", FILEPATH2, "", "", "");
														
														if (folderCursor != null && folderCursor.getCount() > 0) {
															folderCursor.moveToFirst();
															
			    	 										CurrentMediaFile2.setAlbumID(getStringFromColumn(folderCursor, MediaStore.Audio.AudioColumns.ALBUM_ID)); 
			    	 										CurrentMediaFile2.setID(getStringFromColumn(folderCursor, MediaStore.Audio.AudioColumns._ID)); 
			    	 										if(selectedPath.equalsIgnoreCase(FILEPATH2)){
			    	 											BoomService.AlbumID=getStringFromColumn(folderCursor, MediaStore.Audio.AudioColumns.ALBUM_ID);
			    	 										}
			    	 										
			    	 										// Each sibling the media store knows is also passed
			    	 										// to Main_Songs.setupTempPlaylist, one cursor per
			    	 										// file, closed right after.
			    	 										Main_Songs.setupTempPlaylist(BoomService.globalContext.getApplicationContext(), folderCursor);
														}
														if (folderCursor != null) {
															folderCursor.close();
														}
														}catch(Exception ex){
															ex.printStackTrace();
														}
														
														// Runs on the UI thread in posting order, after the
														// clear posted above. The entry whose path matches
														// the clicked path, ignoring case, sets folderIndex
														// to its 1-based place: as the third add, indexOf
														// gives 2 and folderIndex 3. That entry becomes the
														// current playlist item, and notifyAll releases
														// threads waiting on playlistSync.
														mHandler.post(new Runnable() {
															public void run() {
																
																try{
														AudioController.Arr_Now_Playing_List.add(CurrentMediaFile2);
														
														if(selectedPath.equalsIgnoreCase(FILEPATH2))
														{
															folderIndex=AudioController.Arr_Now_Playing_List.indexOf(CurrentMediaFile2)+1;
															BoomService.Current_Playlist_Item=CurrentMediaFile2;
															Main_Songs.isSelectedSongReady = true;
															if(MediaPlayerUI.playlistSync!=null){
															synchronized (MediaPlayerUI.playlistSync) {
																MediaPlayerUI.playlistSync.notifyAll();
															}
															}
														}
														
											      	  		 if(AudioController.NowDataAdapter!=null){
											      	  			AudioController.NowDataAdapter.notifyDataSetChanged();
											      	  		 }
											      	  		
											      	  	   // The first add that finds no adapter creates
											      	  	   // NowPlaying_DataAdapter over the shared list,
											      	  	   // provided the player list exists and has no
											      	  	   // adapter. It then sets a fresh list iterator and
											      	  	   // binds the adapter; later adds only notify. With no
											      	  	   // player list on screen, no adapter is made.
											      	  	   if(AudioController.NowDataAdapter==null){
											      	  		   
											      	  		 if(MediaPlayerUI.lstNowPlaying!=null){
											      	  			if(MediaPlayerUI.lstNowPlaying.getAdapter()==null){
											      	  			Log.d("Engine", "Playlist: " + "Setting list adapter after 5 items added.");
															AudioController.NowDataAdapter = new AudioController.NowPlaying_DataAdapter(BoomService.globalContext.getApplicationContext(), AudioController.Arr_Now_Playing_List);

															AudioController.NowPlaying_Iterator = AudioController.Arr_Now_Playing_List.listIterator();
															MediaPlayerUI.lstNowPlaying.setAdapter(AudioController.NowDataAdapter);
															AudioController.NowDataAdapter.notifyDataSetChanged();
											      	  			}
															
															}
											      	  		 }
											      	  	   }
															catch(Exception ex)
															{
																ex.printStackTrace();
															}
														}});
													}
												}
											
												// Marks playback as folder-based once the walk has
												// posted all its adds.
												BoomService.isSinglePlay = false;
											}catch(Exception e){
												e.printStackTrace();
												
											}
											// Sits outside the try, so this is set even when the
											// walk failed partway.
											isFolderlistReady=true;
										
											
									}}).start();
								}
							}
						});

					}
				}else {
					// With storage unmounted every list is hidden and only the empty message
					// shows.
					txtEmpty.setVisibility(View.VISIBLE);
					
					if(lstArtists!=null){
						lstArtists.setVisibility(View.GONE);
					}
					
					if(lstSongs!=null){	
						lstSongs.setVisibility(View.GONE);
					}
					
					if(lstPlaylists!=null){	
						lstPlaylists.setVisibility(View.GONE);
					}
					
					if(lstGenres!=null){
						lstGenres.setVisibility(View.GONE);
					}
					
					if(lstAlbums!=null){
						lstAlbums.setVisibility(View.GONE);
					}
		}
		
		
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens the songs screen with both extras set to what the caller passed; the Songs button
	 * passes empty strings.
	 */
	private void GetSongs(String albumKey, String listType) {
		try {
			Intent i = new Intent(globalContext, Main_Songs.class);
			i.putExtra("listType", listType);
			i.putExtra("albumKey", albumKey);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			if (BoomService.globalContext != null) {
			((BoomService) BoomService.globalContext).startActivity(i, globalContext);
			}
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	private void GetPlaylists() {
		try {
			Intent i = new Intent(globalContext, Main_Playlists.class);
			i.putExtra("Key", "");
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			if (BoomService.globalContext != null) {
			((BoomService) BoomService.globalContext).startActivity(i, globalContext);
			}
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	private void GetGenres() {
		try {
			Intent i = new Intent(globalContext, Main_Genres.class);
			i.putExtra("Key", "");
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			if (BoomService.globalContext != null) {
			((BoomService) BoomService.globalContext).startActivity(i, globalContext);
			}
			
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Plays one file in "Single" mode by its media store row, starting from the cursor's first
	 * position. Any failure, such as a file the media store does not hold, is swallowed without a
	 * message. The cursor stays in globalCursor for onDestroy to close.
	 */
	private void PlaySongs(File spinnerFile) {

		try {
			globalCursor = Main_Songs.GetSongsCursor(BoomService.globalContext.getApplicationContext(), "Specific", spinnerFile.getAbsolutePath(), "", "", "");
			folderIndex = 0;
			globalCursor.moveToFirst();
			Main_Songs.PlaySongs(globalContext, globalCursor, globalCursor.getPosition(), "Single");
		} catch (Exception ex) {

		}

	}
	
	/**
	 * The worker thread only posts, so all tag reading, the lookup and the list change run on the
	 * UI thread. The menu offers this only while BoomService.AudioTimer is set. The shared
	 * now-playing list and its adapter must already exist; otherwise the exception is logged and
	 * nothing is added.
	 */
	private void AddTo_NowPlayingList(final File spinnerFile) {
		try{
			
			new Thread(new Runnable() {
				  public void run()
				  {
		
			mHandler.post(new Runnable()
			{
				public void run()
				{
					try{
						
						Object[] values=null;
						if(BoomService.globalContext!=null){
							values = BoomService.getFLACTags(spinnerFile.getAbsolutePath(),BoomService.globalContext);
						}
						// There is no fallback to 0 here: a missing or non-numeric duration
						// abandons the add in the catch below. The title also has no fallback to
						// the file name, unlike the folder walk.
						int duration = Integer.valueOf((String) values[10])/ 1000;
					
						AudioController.Now_Playing_List CurrentMediaFile= new AudioController.Now_Playing_List();
						
		CurrentMediaFile.setArtist(properCase(String.valueOf(values[1])));
		CurrentMediaFile.setTitle(properCase(String.valueOf(values[0])));
		CurrentMediaFile.setAlbum(properCase(String.valueOf(values[2])));
		CurrentMediaFile.setYear(properCase(String.valueOf(values[3])));
		CurrentMediaFile.setComments(properCase(String.valueOf(values[4])));
		CurrentMediaFile.setTrackNumber(properCase(String.valueOf(values[5])));
		CurrentMediaFile.setGenre(properCase(String.valueOf(values[6])));
		
		CurrentMediaFile.setSampleRate(properCase(String.valueOf(values[8])));
		CurrentMediaFile.setChannels(properCase(String.valueOf(values[9])));
		
		CurrentMediaFile.setDuration(properCase(String.valueOf(duration)));
		CurrentMediaFile.setFilePath(spinnerFile.getAbsolutePath());
		
		try{
			globalCursor = Main_Songs.GetSongsCursor(BoomService.globalContext.getApplicationContext(), "Specific", spinnerFile.getAbsolutePath(), "", "", "");
			if (globalCursor != null && globalCursor.getCount() > 0) {
				globalCursor.moveToFirst();
				CurrentMediaFile.setAlbumID(getStringFromColumn(globalCursor, MediaStore.Audio.AudioColumns.ALBUM_ID)); 
				CurrentMediaFile.setID(getStringFromColumn(globalCursor, MediaStore.Audio.AudioColumns._ID)); 
				Main_Songs.setupTempPlaylist(globalContext, globalCursor);
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
		
		AudioController.Arr_Now_Playing_List.add(CurrentMediaFile);
		// Unlike the folder walk, the stored index is 0-based: the fifth entry gives 4. The
		// iterator is rebuilt from BoomService.CurrentMediaPos, since adding to the ArrayList
		// invalidates any earlier iterator.
		folderIndex=AudioController.Arr_Now_Playing_List.indexOf(CurrentMediaFile);
		AudioController.NowPlaying_Iterator = AudioController.Arr_Now_Playing_List.listIterator(BoomService.CurrentMediaPos);
		AudioController.NowDataAdapter.notifyDataSetChanged();
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
				}

			});}}).start();

		}catch (Exception e) {
			e.printStackTrace();
		}
		
		// Shown as soon as the thread starts, before the posted add runs, so it appears whatever
		// the outcome.
		Toast.makeText(globalContext, "Song(s) added to now playing queue successfully.", Toast.LENGTH_LONG).show();
	}


	/**
	 * Rows for the folder list. Each call inflates a fresh row from the skin package; convertView
	 * is not reused.
	 */
	private class FilesDataAdapter extends ArrayAdapter<File> {

		private ArrayList<File> Files;

		public FilesDataAdapter(Context context, ArrayList<File> Files) {
			super(context, 0, Files);
			this.Files = Files;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Get the data item for this position
			View rowView = null;

			try {
				LayoutInflater inflater = (LayoutInflater) AddOn_Manager_Service.skinsContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				rowView = inflater.inflate(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("folder_list", "layout", AddOn_Manager_Service.SkinPackageName), null);

				File sdFileItem = Files.get(position);
				TextView NPTitle = (TextView) rowView.findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("txtNowPlayingTitle", "id", AddOn_Manager_Service.SkinPackageName));

				TextView NPDuration = (TextView) rowView.findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("txtNowPlayingDuration", "id", AddOn_Manager_Service.SkinPackageName));

				NPDuration.setVisibility(View.GONE);
				ImageView SideIcon = (ImageView) rowView.findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("nowplaying_row_icon", "id", AddOn_Manager_Service.SkinPackageName));

				if (NPTitle != null) {
					NPTitle.setText(sdFileItem.getName());
				}
				// Directories get the folder icon. A non-directory at position 0 is upLevel, whose
				// relative "Go Back" path is no directory, and gets the back icon. Any other file
				// gets the song icon. On the first screen the root sits at position 0 and, being a
				// directory, shows the folder icon.
				if (sdFileItem.isDirectory()) {
					SideIcon.setImageResource(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("toolbar_folders_pressed", "drawable", AddOn_Manager_Service.SkinPackageName));
				} else {
					if (position > 0) {
						SideIcon.setImageResource(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("toolbar_songs_pressed", "drawable", AddOn_Manager_Service.SkinPackageName));
					} else {
						SideIcon.setImageResource(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("toolbar_back_default", "drawable", AddOn_Manager_Service.SkinPackageName));
					}
				}

			} catch (Exception ex) {
				ex.printStackTrace();
				// On any failure the row returned is null.
				rowView = null;
			}

			return rowView;
		}
	}
	
	/**
	 * Returns null when the column is missing, when the value is null or empty, or when reading
	 * throws, for example on a cursor not placed on a row. Callers that call string methods on the
	 * result rely on the row holding a non-empty value.
	 */
	private String getStringFromColumn(Cursor c, String colName) {
		int index;
		String ret = null;
		try{
			index = c.getColumnIndexOrThrow(colName);
			ret = c.getString(index);

			if (ret == null || ret.length() == 0) {
				ret = null;
			}
		}catch(Exception e){
			e.printStackTrace();
		}

		return ret;
	}

	/**
	 * Lists playlists by name in the chooser dialog.
	 */
	class PlaylistCursor extends CursorAdapter {

		public PlaylistCursor(Context context, Cursor cursor) {
			super(context, cursor);

		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// The layout id always comes from the skin package, even when the given context is
			// this app's, as on the create-playlist path.
			View rowView = inflater.inflate(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("default_list_layout", "layout", AddOn_Manager_Service.SkinPackageName), null);
			bindView(rowView, context, cursor);
			return rowView;
		}

		@Override
		public void bindView(View view, Context context, Cursor c) {
			// Store the cursor position as the view id.
			view.setId(c.getPosition());

			// "<unknown>" is matched case-insensitively and shown as "Unknown Playlist"; other
			// names go through properCase. The name column must hold a non-empty value, since a
			// null from getStringFromColumn throws here.
			String mPlaylist;
			// gets column number from Name defined in query
			if (getStringFromColumn(c, MediaStore.Audio.Playlists.NAME).equalsIgnoreCase("<unknown>")) {
				mPlaylist="Unknown Playlist";
			} else {
				mPlaylist=properCase(getStringFromColumn(c, MediaStore.Audio.Playlists.NAME));
			}

			TextView mediaPlaylist = (TextView) view.findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("txtListContents", "id", AddOn_Manager_Service.SkinPackageName));

			if (mediaPlaylist != null) {
				mediaPlaylist.setText(mPlaylist);
			}

		}
	}
	/**
	 * Lowercases the whole string, then uppercases each ASCII letter that starts the text or
	 * follows a non-word character. "the BEATLES - let it be" becomes "The Beatles - Let It Be".
	 * "don't" becomes "Don'T", because the apostrophe is a non-word character. "2pac" stays as is,
	 * since digits are word characters, and "élan" keeps its lowercase é. A null input throws.
	 */
	public static String properCase(String inputVal) { 


		   // Create a pattern to match breaks 

		   Pattern p = Pattern.compile("(^|\\W)([a-z])");

		   // Create a matcher with an input string 

		   Matcher m = p.matcher(inputVal.toLowerCase()); 

		   boolean result = m.find(); 

		   // Loop through and create a new String  

		   // with the replacements 

		   StringBuffer sb = new StringBuffer(inputVal.length()); 

		   while(result) { 

		      // quoteReplacement keeps "$" and "\" in titles literal instead of letting them be
		      // read as group references.
		      m.appendReplacement(sb, Matcher.quoteReplacement(m.group(1) + m.group(2).toUpperCase())); 

		      result = m.find(); 

		    } 

		   // Add the last segment of input to  

		   // the new String 

		   m.appendTail(sb); 

		   return sb.toString();
		} 

	/**
	 * Returns null when there is no resolver or the provider throws UnsupportedOperationException;
	 * other exceptions reach the caller.
	 */
	public static Cursor query(Context context, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		Cursor c = null;

		try {
			ContentResolver r = context.getContentResolver();
			if (r == null) {
				return null;
			}
			c = r.query(uri, projection, selection, selectionArgs, sortOrder);
		} catch (UnsupportedOperationException ex) {
		}
		return c;
	}
	
	/**
	 * Flags the media store row as both ringtone and alarm. An UnsupportedOperationException from
	 * update ends the method here with nothing else changed.
	 */
	public void SetRingtone(Context context, long ringtone_id) {
		ContentResolver resolver = context.getContentResolver();
		// Set the flag in the database to mark this as a ringtone
		Uri ringUri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, ringtone_id);
		try {
			ContentValues values = new ContentValues(2);
			values.put(MediaStore.Audio.Media.IS_RINGTONE, "1");
			values.put(MediaStore.Audio.Media.IS_ALARM, "1");
			resolver.update(ringUri, values, null, null);
		} catch (UnsupportedOperationException ex) {
			return;
		}

		// Only if exactly one row has that id is the row's content URI (EXTERNAL_CONTENT_URI plus
		// the id) written into the system RINGTONE setting, which needs the WRITE_SETTINGS
		// permission. A toast then confirms it.
		String[] cols = new String[] { MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.TITLE };

		String where = MediaStore.Audio.Media._ID + "=" + ringtone_id;
		Cursor cursor = query(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, cols, where, null, null);
		try {
			if (cursor != null && cursor.getCount() == 1) {
				// Set the system setting to make this the current ringtone
				cursor.moveToFirst();
				Settings.System.putString(resolver, Settings.System.RINGTONE, ringUri.toString());
				Toast.makeText(context, "Ringtone set successfully.", Toast.LENGTH_LONG).show();
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
				
	/**
	 * Asks which playlist should receive the song with media store id audioID. With playlists
	 * present, it lists them by name and adds the song on pick. With none, it offers to create one
	 * and then calls itself again so the new playlist can be picked. A null or non-numeric audioID
	 * fails only at pick time, inside that handler's catch.
	 */
	public void showPlaylistChooser_Dialog(final String audioID){
		
		 final Dialog chooserDialog = new Dialog(globalContext, android.R.style.Theme_Translucent_NoTitleBar);

		 chooserDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		 LayoutInflater inflater = (LayoutInflater) AddOn_Manager_Service.skinsContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		 
		 View view = inflater.inflate(AddOn_Manager_Service.skinsContext.getResources().getLayout(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("playlist_chooser", "layout", AddOn_Manager_Service.SkinPackageName)),null);
		 
		 chooserDialog.setContentView(view);

		final ListView lstPlaylistChooser = (ListView) view.findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("lstPlaylistChooser", "id", AddOn_Manager_Service.SkinPackageName));
		         
		  try {
		    final Cursor c = getContentResolver().query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,  null, null, null,MediaStore.Audio.Playlists.NAME + " ASC");
		

		                 if (c.getCount() > 0) {
		                	      if(lstPlaylistChooser!=null){
		                		       lstPlaylistChooser.setVisibility(View.VISIBLE);
		                	       }
		                	      PlaylistCursor adapter = new PlaylistCursor(AddOn_Manager_Service.skinsContext, c);
	                		      if(lstPlaylistChooser!=null){
	                		    	  lstPlaylistChooser.setAdapter(adapter);
	                		      }
	                		      // On pick, the cursor moves to the clicked row and its _ID
	                		      // column names the target playlist. This relies on the list rows
	                		      // following the cursor order set by NAME ASC.
	                		      lstPlaylistChooser.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	                		    	  public void onItemClick(AdapterView parent, View view, int position, long id) {
	                			             try {
	                			                       Cursor c = ((PlaylistCursor) lstPlaylistChooser.getAdapter()).getCursor();  
	                			                       int dataIndex = c.getColumnIndexOrThrow(MediaStore.Audio.Playlists._ID); 
	                			                       c.moveToPosition(position);
	                			                       int[] audioIds = { Integer.parseInt(audioID) };
	                			                      
	                			                       Main_Songs.AddToPlaylist(Main_Folders.globalContext, audioIds, Long.parseLong(c.getString(dataIndex)));
	                			                       chooserDialog.dismiss();
	                			             } catch (Exception e) {
	                			             e.printStackTrace();
	                			             }
	                		     }
	                	     });
		       // The chooser's cursor lives as long as the dialog and is closed when it is
		       // dismissed, whether after a pick or by back or an outside touch.
		       chooserDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
		           public void onDismiss(DialogInterface d) {
		               c.close();
		           }
		       });
		       chooserDialog.show(); // show dialog
		    } else {
		         // An empty cursor is closed at once and the create-playlist prompt is shown
		         // instead.
		         c.close();
		         txtEmpty.setVisibility(View.GONE);
		         
		         AlertDialog.Builder createplaylistDialog = new AlertDialog.Builder(globalContext);

		         createplaylistDialog.setTitle("Create a new playlist");

		         LinearLayout linLayout = new LinearLayout(this);

		         final EditText editPlaylist = new EditText(this);

		         LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		         editPlaylist.setLayoutParams(params);
		         linLayout.setLayoutParams(new LinearLayout.LayoutParams( LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		         linLayout.addView(editPlaylist);

		         createplaylistDialog.setView(linLayout);

		         createplaylistDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int whichButton) {
		                   String playlistName=editPlaylist.getText().toString();

		                   Main_Playlists.CreatePlaylist(globalContext, playlistName);
		                   // With no playlists listed, only an empty name creates nothing.
		                   if (playlistName.length() > 0) Toast.makeText(globalContext, "Playlist created successfully.", Toast.LENGTH_LONG).show();
		                   dialog.dismiss();
		        
		                   Cursor c = getContentResolver().query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,  null, null, null,MediaStore.Audio.Playlists.NAME + " ASC");
		                   PlaylistCursor adapter = new PlaylistCursor(globalContext, c);
		                   if(lstPlaylistChooser!=null){
		                  		  lstPlaylistChooser.setAdapter(adapter);
		                   }
		                   showPlaylistChooser_Dialog(audioID); // opened anew: the chooser above has no pick handler
		                   if (c != null) {
		                  		  c.close();
		                   }
		         }
		         });

		         createplaylistDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
		         public void onClick(DialogInterface dialog, int whichButton) {
		               dialog.cancel();
		         }
		         });

		          createplaylistDialog.show();    
		         }
		         } catch (Exception e) {
		         e.printStackTrace();
		         }

	}



	 /**
	  * A menu is built only for plain files; folders, the root and "Go Back" get no items. Names
	  * longer than 20 characters are cut to 20 plus "...", so a 25-character name shows its first
	  * 20. "Add to Now Playing Queue" is listed only while BoomService.AudioTimer is non-null.
	  */
	 public void onCreateContextMenu(ContextMenu menu, View v,ContextMenu.ContextMenuInfo menuInfo)  
	    {   
	        super.onCreateContextMenu(menu, v, menuInfo);  
		  try{

	        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
	 		File spinnerFile = (File) lstPlaylists.getAdapter().getItem(info.position);
             
	        if(spinnerFile.isFile()){	   
	       	   if(spinnerFile.getName().length()>20){
		 		 	menu.setHeaderTitle(spinnerFile.getName().substring(0, 20)+  "...");
		 		}else{
		 			menu.setHeaderTitle(spinnerFile.getName());
		 		}

	       	  
	       	       menu.add(0, Menu_Play, 0, "Play");
	               if(BoomService.AudioTimer!=null)menu.add(0, AddToNowList, 0, "Add to Now Playing Queue");
	               menu.add(0, AddToPlaylist, 0, "Add to Playlist");
	               menu.add(0, SetRingtone, 0, "Use as Phone Ringtone");
	               menu.add(0, Delete, 0, "Delete");
	               }}catch(Exception ex){
	            	   ex.printStackTrace();
	               }   
	    }    
	   
	 /**
	  * Reads the File at the long-pressed position, then runs the chosen action. Actions that need
	  * a media store id first query the row whose path matches the file through GetSongsCursor.
	  * Any exception is logged and the method returns false.
	  */
	 @Override
     public boolean onContextItemSelected(MenuItem item) {
          try {
                    AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
                    File spinnerFile = (File) lstPlaylists.getAdapter().getItem(info.position);

                    final int position = info.position;

                    AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                  
                    switch (item.getItemId()) {
                    case Menu_Play: {
                         // SD File Context Menu
                                 PlaySongs(spinnerFile);
                           return true;
                    }

                    case AddToNowList: {
                    	       AddTo_NowPlayingList(spinnerFile);
                    	       return true;
                    
                    }

                    // The id string is read before the cursor is closed, so closing it right after
                    // the dialog opens does not affect the id.
                    case AddToPlaylist: {
                    	    globalCursor = Main_Songs.GetSongsCursor(BoomService.globalContext.getApplicationContext(), "Specific", spinnerFile.getAbsolutePath(), "", "", "");
                    	 	 if(globalCursor!=null){
                    	 		globalCursor.moveToFirst();
                    	 	 }
                    	 	showPlaylistChooser_Dialog(getStringFromColumn(globalCursor, MediaStore.Audio.AudioColumns._ID));
                    	 	if(globalCursor!=null){
                    	 		globalCursor.close();
                    	 	}
                         return true;
                    }

                    case Properties: {

                          return true;
                    }

                    case SetRingtone: {

                    	// Needs a matching media store row; with none, reading or parsing the id
                    	// throws and the catch below returns false.
                    	globalCursor = Main_Songs.GetSongsCursor(BoomService.globalContext.getApplicationContext(), "Specific", spinnerFile.getAbsolutePath(), "", "", "");
                    	       globalCursor.moveToFirst();
                  	           SetRingtone(globalContext, Long.parseLong( getStringFromColumn(globalCursor, MediaStore.Audio.AudioColumns._ID) ));
                                return true;
                    }

                     case Delete: {

                    	globalCursor = Main_Songs.GetSongsCursor(BoomService.globalContext.getApplicationContext(), "Specific", spinnerFile.getAbsolutePath(), "", "", "");
                    	   // A null cursor skips the confirmation, and the file is deleted
                    	   // straight from storage. Otherwise newlines are stripped from the
                    	   // title. Titles longer than 15 characters are cut to 15 plus "..." for
                    	   // the dialog title; shorter titles leave the dialog untitled.
                    	   if(globalCursor!=null){
                    	        globalCursor.moveToFirst();
                    	   
                               dialog.setIcon(android.R.drawable.ic_dialog_alert);

                               if(getStringFromColumn(globalCursor, MediaStore.Audio.Media.TITLE).replaceAll("\n", "").length()>15){
                                   dialog.setTitle(getStringFromColumn(globalCursor, MediaStore.Audio.Media.TITLE).replaceAll("\n", "").substring(0, 15)+  "...");
                               }

                                 dialog.setMessage("This file will be permanently deleted!");
                                 final String deleteAudioId = getStringFromColumn(globalCursor, MediaStore.Audio.Media._ID);

                                                   dialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                             public void onClick(DialogInterface dialog, int whichButton) {
                                                              // The id is read when the dialog opens, so a later
                                                              // change to globalCursor does not change which song
                                                              // is deleted.
                                                              int AudioID = Integer.parseInt(deleteAudioId);
                                                              int[] audioIds = { AudioID };

                                                              Main_Songs.DeleteSongs(globalContext, audioIds);

                                                              dialog.dismiss();

                                         Toast.makeText(globalContext, "Media deleted successfully.", Toast.LENGTH_LONG).show();
                                             
                                             }
                                         });

                                   dialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                                   public void onClick(DialogInterface dialog, int whichButton) {
                                                         dialog.cancel();
                                                   }
                                             });

                                             dialog.show();
                    	    
                    }else{
                    	Toast.makeText(globalContext, "This file has been deleted from the Media Database.", Toast.LENGTH_LONG).show();
                    	if(spinnerFile.exists()){
                    		spinnerFile.delete();
                    	}
                    }

                    return true;
                    }
                    }

                 // Ids not handled above go to the default handling.
                 return super.onContextItemSelected(item);

                 } catch (Exception e) {
                		 e.printStackTrace();
                          }
           
                     return false;
            }
	 
	 /**
	  * On MENU, builds a fresh options dialog. The work is posted from a new thread to mHandler,
	  * so it runs on the UI thread after this method has already returned the super result.
	  */
	 public boolean onKeyUp(final int keyCode, KeyEvent msg) {
		 try{	
			 new Thread(new Runnable() {
				  public void run()
				  {
					  try {
						  mHandler.post(new Runnable()
				            {
				                   public void run()
				                   {
						    try{
				        	   if (keyCode == KeyEvent.KEYCODE_MENU) {
			        		   
				        		   
				        		   // A showing dialog is only hidden. A hidden one is dismissed
				        		   // with its listener removed first. Dismiss callbacks arrive
				        		   // later through a message, and the old listener would set
				        		   // MenuDialog to null after the new dialog is assigned below.
				        		   if (MenuDialog != null && MenuDialog.isShowing()) {
										MenuDialog.hide();
									}else{
										if (MenuDialog != null && !MenuDialog.isShowing()) {
											MenuDialog.setOnDismissListener(null);
											MenuDialog.dismiss();
											MenuDialog = null;
										}
									}
									MenuDialog = new Dialog(globalContext);
									MenuDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
									LayoutInflater inflater = (LayoutInflater) AddOn_Manager_Service.skinsContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
									View view =null;
									
										view = inflater.inflate(AddOn_Manager_Service.skinsContext.getResources().getLayout(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("options_menu", "layout", AddOn_Manager_Service.SkinPackageName)),null);
										
									
									MenuDialog.setContentView(view);
									
									Button btnMenuPlayAll = (Button) view.findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("btnMenuPlayAll", "id", AddOn_Manager_Service.SkinPackageName));
									Button btnMenuShuffleAll = (Button) view.findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("btnMenuShuffleAll", "id", AddOn_Manager_Service.SkinPackageName));
									Button btnMenuHelp = (Button) view.findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("btnMenuHelp", "id", AddOn_Manager_Service.SkinPackageName));
									Button btnMenuSettings = (Button) view.findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("btnMenuSettings", "id", AddOn_Manager_Service.SkinPackageName));
					    		   
									
									btnMenuPlayAll.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											try{
												// Play All and Shuffle All query every song with
												// empty filters and start at position 0; the mode
												// string passed to PlaySongs is all that differs.
												globalCursor = Main_Songs.GetSongsCursor(globalContext, "", "", "", "", "");
												Main_Songs.PlaySongs(globalContext, globalCursor, 0, "playAll"); 
												MenuDialog.dismiss();
										}catch(Exception ex){
											ex.printStackTrace();
										}
										}});
									
									btnMenuShuffleAll.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											try{
												globalCursor = Main_Songs.GetSongsCursor(globalContext, "", "", "", "", "");
												Main_Songs.PlaySongs(globalContext, globalCursor, 0, "shuffleAll");
												MenuDialog.dismiss();
										}catch(Exception ex){
											ex.printStackTrace();
										}
										}});
									
									btnMenuHelp.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											try{
												Intent i = new Intent(globalContext, Help.class);
												if (BoomService.globalContext != null) {
												((BoomService) BoomService.globalContext).startActivity(i, globalContext);
												}
												MenuDialog.dismiss();
										}catch(Exception ex){
											ex.printStackTrace();
										}}});
									
									btnMenuSettings.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											try{
												Intent i = new Intent(globalContext, Preferences.class);
												if (BoomService.globalContext != null) {
												((BoomService) BoomService.globalContext).startActivity(i, globalContext);
												}
												MenuDialog.dismiss();
										}catch(Exception ex){
											ex.printStackTrace();
										}}});

									
									// The dialog sees one MENU press as two events, down and up.
									// With isFirstView true, the down event only sets it false and
									// passes through. The next MENU event hides the dialog, sets
									// it back to true and is consumed. Any other key also sets it
									// false.
									MenuDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
									   @Override
									   public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
									       if (!isFirstView && keyCode == KeyEvent.KEYCODE_MENU) {
									    	   
									    	   if (MenuDialog != null && MenuDialog.isShowing()) {
														MenuDialog.hide();
													}else{
														if (MenuDialog != null && !MenuDialog.isShowing()) {
															MenuDialog.show();
														}
													}

									    	   isFirstView = true;
									           return true;
									       } else {
									    	   isFirstView = false;
									           return false;
									       }
									   }                        
									});
									
									// Clears the field on dismissal, so the next MENU press starts
									// from null.
									MenuDialog.setOnDismissListener(new DialogInterface.OnDismissListener() { 
									    @Override 
									    public void onDismiss(DialogInterface arg0) { 
									    	MenuDialog=null;
									    }
									});
									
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
							catch(Exception ex)
							{
								ex.printStackTrace();
							}
				                  
				                   }});}catch(Exception ex){
									 if(!BoomService.isLoggable)
									 ex.printStackTrace();
				                      
				               }}}).start();}catch(Exception ex){
								 if(!BoomService.isLoggable)
								 ex.printStackTrace();
				                
				    }
		 return super.onKeyUp(keyCode, msg);}
	 
	@Override
	protected void onResume() {
		super.onResume();
		// onStop may have cleared globalContext; restoring it here lets worker threads build
		// intents again.
		if (globalContext == null) {
			globalContext = this;
		}
		
		BoomService.sendIt();

		// The now-playing list may have been created on another screen while this one was away, so
		// the queue button is checked again.
		if (btnNowPlaying != null) {
			if (AudioController.Arr_Now_Playing_List != null) {
				btnNowPlaying.setVisibility(View.VISIBLE);
			} else {
				btnNowPlaying.setVisibility(View.GONE);
			}
		}
		
		if(hScrollView_ToolBar!=null){
 		   hScrollView_ToolBar.setVisibility(View.VISIBLE);
        }
		BoomService.isUiActivity_Visible = true;
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Marks that no UI activity is in front; onResume sets the flag again.
		BoomService.isUiActivity_Visible = false;
	}

	@Override
	protected void onStop() {
		super.onStop();
		// A relaunched folder screen is created before this one stops, and keeps its own.
		if (globalContext == this)
			globalContext = null;

	}
	@Override

	
	public void onBackPressed() {
	    try{
	    	// Asks BoomService to finish this activity, then calls finish directly as well;
	    	// without a service context only the direct finish runs.
	    	if (BoomService.globalContext != null)
	    	((BoomService)BoomService.globalContext).finishCurrentActivity(Main_Folders.this);	
			finish();
	    }catch(Exception ex){
	    	ex.printStackTrace();
	    }
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		if (globalContext == this)
			globalContext = null;

		// Closes the last action cursor, then drops references to the lists, buttons and toolbar.
		if (globalCursor != null) {
			try {
				globalCursor.close();
			} catch (Exception e) {

			}
			globalCursor = null;
		}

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

		// Drawables are unbound and garbage collection is requested on a separate thread, which
		// also clears MediaListView.
		new Thread() {
			@Override
			public void run() {
				if (MediaListView != null) {
					BoomService.unbindDrawables(MediaListView);
				}
				MediaListView=null;
				System.gc();
	        }
	    }.start();
			
			
		

	}
	
	@Override
	public void onLoaded(boolean succeed, MadvertiseView madView) {
		// Same rule as the AdMob banner: a loaded ad is visible only in the "Lite" version, and a
		// failed load hides it.
		try{
		    if (succeed) {
		        Log.d("YOUR_LOG_TAG", "Ad successfully loaded");
		        
				if (SimpleCrypto.getAppVersion(globalContext,AddOn_Manager_Service.sharedMediaPrefs).equalsIgnoreCase("Lite")) {
					madView.setVisibility(View.VISIBLE);
				}else{
					madView.setVisibility(View.GONE);
				}
		    } else {
		        Log.w("YOUR_LOG_TAG", "Ad could not be loaded");
		        madView.setVisibility(View.GONE); // MadvertiseView content will be Gone on error
		    }
		}catch(Exception ex){
			ex.printStackTrace();
		}

	}

	@Override
	public void onError(Exception exception) {
	}

	@Override
	public void onIllegalHttpStatusCode(int statuscode, String message) {
	}

}
