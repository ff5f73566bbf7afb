/*
 * Activity that lists music from the device's media store in a skinnable list and turns a tapped
 * row into playback plus a now-playing queue built in the background. Lists can be all music,
 * recently added, one artist, one album, one genre or one playlist. onCreate starts a thread that
 * posts the layout build to the main-thread handler; that build inflates the skin's layout, wires
 * the toolbar and calls GetSongs, which queries on a worker thread and posts back to attach a
 * MediaCursor adapter. A tap calls PlaySongs, which hands the row to BuildCurrentPlayItem for the
 * service and then to CallPlaylistBuilder, whose PlaylistBuilderTask fills
 * AudioController.Arr_Now_Playing_List row by row and copies rows into a fixed-name media-store
 * playlist. Much state is static and shared across threads and screens: the cursors,
 * globalListType (which decides whether a row's song id is read from "audio_id" or "_id") and
 * listPosition (where the queue iterator starts).
 */
package dorroLor.beatbox.media.flash;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.provider.BaseColumns;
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
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AlphabetIndexer;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CursorAdapter;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.badlogic.gdx.audio.analysis.AudioTools;
import com.badlogic.gdx.audio.io.VorbisDecoder;
import com.commonsware.cwac.tlv.TouchListView;

import de.madvertise.android.sdk.MadvertiseView;

import java.io.File;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Timer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implements the ad view's callback interface so onLoaded can show or hide the banner after a
 * load; the error and HTTP-status callbacks further down are left empty.
 */
public class Main_Songs extends Activity implements MadvertiseView.MadvertiseViewCallbackListener {
    
	
	/*Variable Declaration*/
	
	/*Bitmap to store current album art of showing list.*/
	public static Bitmap currentAlbumArt;
	
	/*Bitmap to store dummy album art if no album art file found with current file.*/
	public static Bitmap unknownAlbumArt;
	
	/**
	 * Third query over the current list's rows, replaced together with songCursor and
	 * listBuilderCursor for the all-music, recent, most, playlist and genre lists; the artist and
	 * album queries leave it as it was.
	 */
	public static Cursor albumArtCursor;
	
	/**
	 * Set back to null by PlaylistBuilderTask.onPostExecute when the queue is finished, on both
	 * its success and failure paths.
	 */
	public static Thread listBuilderThread;
	
	/*Object of cursor which contain list items*/
	public static Cursor listBuilderCursor;
	
	/*Cursor of the list currently shown*/
	public static Cursor currentPlaylistCursor;
	
	/*Main UI context*/
	public static Context globalContext = null;
	
	/*File name to play*/
	public static String mFilename = "";
	
	/*Now playlist of loaded songs ready to play or not*/
	public static boolean isNowPlaylistReady = false;
	
	/*Is selected song ready to play*/
	public static boolean isSelectedSongReady = false;
	
	/*Global list type which say that whether song are loaded from main list, playlist, artist list etc*/
	public static String globalListType = "";
	
	public static String lastlListType = "";
	
	/*Id of the temporary playback playlist*/
	public static long playlistID = 0L;
	
	/*Default playlist title to save last played song*/
	public static String boomboxoidPlayListName = null;
	
	/*Selected song position on UI*/
	public static int listPosition = 0;
	
	/*Is single play of file*/
	static boolean isSinglePlay = false;
	
	/*List Scroll flag scrolling state*/
	private static boolean mBusy = false;
	
	/*Item add in playlist or not*/
	public static boolean itemAdded = false;
	
	/**
	 * Set true by testing()'s decoder thread on every read that returns samples; testing()'s
	 * player thread keeps writing only while it stays true.
	 */
	static boolean isFirstSample = false;
	
	/**
	 * Chunks of 16-bit PCM consumed from the head by testing()'s player thread, which waits until
	 * five are queued before writing any.
	 */
	public static ArrayList<short[]> PcmArray_audioTrack_1 = new ArrayList<short[]>();
	
	public static boolean isTaskCancelled = false;
	
	/**
	 * Cleared to false by PlaylistBuilderTask.onPostExecute once the queue has been built.
	 */
	public static boolean listInprogress = false;
	
	public static int numOfPresses = 0;
	
    /**
     * Options dialog rebuilt on every Menu key release in onKeyUp; its dismiss listener sets this
     * field back to null.
     */
    Dialog MenuDialog;
    
    /**
     * Name of the row layout that MediaCursor inflates from the skin, set by
     * configureListChildView from the simple-lists preference and the list type.
     */
    public static String currentListChildViewID;
    
    /**
     * Id name of the drag-sortable list used for playlists; configureListChildView leaves it
     * unchanged for the other list types.
     */
    public static String currentPlayListViewID;

    private GestureDetector gestureDetector;

    /**
     * Looked up by name in the skin layout; GetSongs hides all of them when songs are shown, and
     * any may be null when the skin does not define the id, which is why each use is null-checked.
     */
    public ListView lstArtists = null, lstAlbums = null, lstPlaylists = null, lstGenres = null;
    
    /**
     * Declared as View because it holds either a plain ListView or, for playlists, a
     * TouchListView; every use casts it back to the type it needs.
     */
    public View lstSongs = null;
    
    /**
     * Root of the inflated skin layout; a previous root has its drawables unbound through the
     * service before a new one replaces it.
     */
    public View MediaListView = null;
    
    public int imgHashSize = 0;

    /**
     * Set to -2 in onCreate and back to -1 in onStop.
     */
    public int lastArtIndex = -1;

    float scrollY = 0;

    boolean hashStillBuilding = false;

    Button btnAlbums, btnSongs, btnGenres, btnPlaylists, btnFolders, btnSearch, btnNowPlaying;
    
    public Button btnArtists;

    /**
     * globalCursor is the adapter's cursor positioned on the row a context menu was opened for, or
     * a fresh all-music cursor from the options menu; onDestroy closes it. songCursor is the query
     * GetSongs attaches to the list.
     */
    Cursor globalCursor, songCursor;

    TextView txtEmpty, txtUITitle;

    /**
     * Progress dialog shown by AlbumArtTask while covers are fetched and hidden when the results
     * come back.
     */
    static ProgressDialog ScannerDialog;

    /**
     * Cover candidates fetched by AlbumArtTask and kept between Browse taps; the tag dialog clears
     * it to null on close, save and dismiss so the next song starts a new fetch.
     */
    public static ArrayList<Bitmap> bitmapArray;

    /**
     * Set when the bind made in onResume connects; onDestroy unbinds only when this is non-null,
     * so an instance that never bound does not unbind.
     */
    private BoomService playerService;    

    /**
     * Intent that opened this screen; its listType, albumKey, artistID, playlistID and genreID
     * extras choose which rows are listed.
     */
    Intent globalIntent;
    
    AudioController audioController;
    
    /**
     * Alternates on each Menu key event that reaches the options dialog, so only every second such
     * event toggles the dialog; see the key listener in onKeyUp.
     */
    boolean isFirstView = true;
    
    /**
     * Publishes the bound service through the static BoomService.globalContext, which every
     * navigation call in this class checks before starting an activity.
     */
    private final ServiceConnection connection = new ServiceConnection() {
    	
        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.d("TAG", "onServiceDisconnected");
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.d("TAG", "onServiceConnected");
            // The binder's service becomes the app-wide handle, and playerService records that
            // this activity did the binding.
            BoomService.globalContext = ((BoomService.BoomServiceBinder) service).getService();
            playerService = (BoomService) BoomService.globalContext;
        }

    };
    
    public HorizontalScrollView hScrollView_ToolBar;

    // For handling events to UI and UI Manipulation
    public static Handler mHandler;
	
	public static Timer listBuildingTimer;
	
	public static int lstscrollState;
	
	
	public synchronized void collectArt(Cursor c){
	}
	
	/**
	 * Picks layout names from the show_simple_lists preference: simple or shelf rows, with
	 * playlist-specific list and row names when the type equals "Playlist" ignoring case. Example:
	 * preference on and type "playlist" give lstPlayListSongs_simple and
	 * media_playlist_row_simple; preference off and type "Album" give media_select_row. It also
	 * tells TouchListView whether rows use the shelf layout, and must run before MediaCursor
	 * inflates any row.
	 */
	public void configureListChildView(String globalListType)
	{
		DisplayMetrics dm = new DisplayMetrics();
		
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		if(AddOn_Manager_Service.sharedMediaPrefs.getBoolean("show_simple_lists", false))
		{
			if(globalListType != null && globalListType.equalsIgnoreCase("Playlist"))
			{
				currentPlayListViewID = "lstPlayListSongs_simple";
				currentListChildViewID = "media_playlist_row_simple";
			}
			else
			{
				currentListChildViewID = "media_select_row_simple";
			}
			
			try
			{
				TouchListView.isShelfLayout = false;
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		else
		{
			if(globalListType != null && globalListType.equalsIgnoreCase("Playlist"))
			{
				currentPlayListViewID = "lstPlayListSongs";
				currentListChildViewID = "media_playlist_row";
			}
			else
			{
				currentListChildViewID = "media_select_row";
			}
			
			try
			{
				TouchListView.isShelfLayout = true;
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Detaches the song list's listeners and adapter, then drops static and view references so a
	 * new instance starts from nulls; failures while detaching are ignored. onCreate calls it
	 * before setting globalContext again, so anything reading globalContext in between sees null.
	 */
	public void activityCleanUp()
	{
		try
		{
			if(lstSongs != null)
			{
				((ListView)lstSongs).setOnScrollListener(null);
				((ListView)lstSongs).setOnItemClickListener(null);
				((ListView)lstSongs).setAdapter(null);
			}
		}
		catch(Exception e)
		{
			
		}
		
		currentAlbumArt = null;
		unknownAlbumArt = null;
		songCursor = null;
		albumArtCursor = null;
		globalContext = null;
		globalIntent = null;
		gestureDetector = null;
		lstArtists = null;
		lstAlbums = null;
		lstSongs = null;
		lstPlaylists = null;
		lstGenres = null;
		hScrollView_ToolBar = null;

		System.gc();
	}
	
    /**
     * Setup runs in a fixed order: shared service statics are reset first, preferences are loaded
     * if no earlier screen loaded them, and the skin context is chosen before any layout is
     * inflated, because every view below is found by name in the skin's package. The layout build
     * itself is posted to mHandler and so runs on the main thread only after onCreate returns.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        try
        {
        	
            super.onCreate(savedInstanceState);
            
            BoomService.CleanUp_Global_Statics();
            
            TouchListView.globalContext = this;

            activityCleanUp();
            
            BoomService.isUiActivity_Visible = true;
            
            BoomService.CPUInfo = BoomService.getCPUInfo();
            
            BoomService.sendIt();
            
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_FOREGROUND);

           mHandler = null;
           // A fresh handler on the main thread's looper; every later mHandler.post in this class
           // is delivered here.
           mHandler = new Handler();
           
			// Preferences may already have been loaded by another screen; only a null reference
			// triggers loading and applying them.
			if(AddOn_Manager_Service.sharedMediaPrefs == null)
			{
			 AddOn_Manager_Service.sharedMediaPrefs = PreferenceManager.getDefaultSharedPreferences(Main_Songs.this);
			 AddOn_Manager_Service.setPreferences(AddOn_Manager_Service.sharedMediaPrefs);
			}
			
            lastArtIndex = -2;
            globalContext = this;
            gestureDetector = null;
            currentAlbumArt = null;
            globalIntent = getIntent();
            
			// The default skin uses this app's own context and package for layouts, ids and
			// drawables.
			if(AddOn_Manager_Service.sharedMediaPrefs.getString("AppSkin", "Default").equalsIgnoreCase("Default"))
			{
				AddOn_Manager_Service.skinsContext = getApplicationContext();
				AddOn_Manager_Service.SkinPackageName = getPackageName();
				AddOn_Manager_Service.setSkin(AddOn_Manager_Service.skinsContext, AddOn_Manager_Service.SkinPackageName);
			}
			else
			{
				// createPackageContext throws NameNotFoundException when that skin package is not
				// installed. This app's own context and package are used then.
				try
				{
					// A skin context created earlier is reused as is; only the package name is
					// read from the preference again.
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

            // The thread does nothing but post the UI build to mHandler, so all view work in the
            // runnable happens on the main thread.
            new Thread() {
                @Override
                public void run() {

                    try
                    {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                try
                                {

                                	String ListType = globalIntent.getStringExtra("listType");
                                	
                                	// Runs before any adapter exists, because MediaCursor.getView
                                	// reads the layout names chosen here.
                                	configureListChildView(ListType);

                                	if(MediaListView != null)
                                	{
                                		BoomService.unbindDrawables(MediaListView);
                                	}
                                	
                                	MediaListView = null;
                                	
                                	if(MediaListView == null)
                                	{	
                                		LayoutInflater inflater = (LayoutInflater) globalContext.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                		// Every view lookup goes through getIdentifier on the
                                		// skin's resources, so each skin must define the same
                                		// layout and id names; a missing id yields null and the
                                		// resulting exception lands in the catch blocks at the end
                                		// of this runnable.
                                		MediaListView = inflater.inflate(globalContext.getResources().getLayout(globalContext.getResources().getIdentifier("media_list", "layout", globalContext.getPackageName())), null);
                                		
                                		inflater = (LayoutInflater) AddOn_Manager_Service.skinsContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                		MediaListView = inflater.inflate(AddOn_Manager_Service.skinsContext.getResources().getLayout(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("media_list", "layout", AddOn_Manager_Service.SkinPackageName)), null);
                                	}
                                    
                                	if(MediaListView != null)
                                	{
                                		try
                                		{
                                			if ( MediaListView.getParent() instanceof ViewGroup ){
                                				( (ViewGroup)MediaListView.getParent() ).removeAllViews();
                                			}
                                		}
                                		catch(Exception e)
                                		{
                                			e.printStackTrace();
                                		}
                                	
                                		setContentView(MediaListView);

                                	}
                                    
                                    ((TextView) findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("txtUI_Title", "id", AddOn_Manager_Service.SkinPackageName))).setText("All Songs");
                                    
                                    if(lstArtists == null)
                                    {
                                    	lstArtists = (ListView) findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("lstArtist", "id", AddOn_Manager_Service.SkinPackageName));
                                    }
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
                                    
                                    hScrollView_ToolBar = (HorizontalScrollView)findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("hScrollView_ToolBar", "id", AddOn_Manager_Service.SkinPackageName));
                                    
                                    // Restores the toolbar scroll shared with the other list
                                    // screens through Main_Artists.ScrollX and ScrollY, plus 60
                                    // pixels; this is a relative scroll, and onWindowFocusChanged
                                    // repeats it as an absolute one.
                                    hScrollView_ToolBar.scrollBy(Main_Artists.ScrollX + 60, Main_Artists.ScrollY);

                                    btnSongs.setSelected(true);

                                    txtEmpty.setText("No song(s) are currently available.");
                                    
                                    // The Now Playing button is offered only once a queue list
                                    // exists from an earlier build.
                                    if(AudioController.Arr_Now_Playing_List != null)
                                    {
                                    	btnNowPlaying.setVisibility(View.VISIBLE);
                                    }
                                    else
                                    {
                                    	btnNowPlaying.setVisibility(View.GONE);
                                    }

                                    // Playlists swap the plain list for the drag-sortable
                                    // TouchListView named by currentPlayListViewID and get drop
                                    // and remove handlers; every other list type keeps the plain
                                    // lstSongs view.
                                    if(globalIntent.getStringExtra("listType") != null && globalIntent.getStringExtra("listType").equalsIgnoreCase("Playlist"))
                                    {
                                    	ListView lstSongsHide = (ListView) findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("lstSongs", "id", AddOn_Manager_Service.SkinPackageName));
   
                                    	if(lstSongsHide != null)
                                    		lstSongsHide.setVisibility(View.GONE);
                                    	
                                    	lstSongs = (TouchListView) findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier(currentPlayListViewID, "id", AddOn_Manager_Service.SkinPackageName));

			 		        		if(lstSongs != null)
			 		        			lstSongs.setVisibility(View.VISIBLE);

			 		        		((TouchListView)lstSongs).setDropListener(new TouchListView.DropListener() {
			 		        			// Renumbers play_order in the media store so the dragged
			 		        			// row lands at the target. The target row's play order p
			 		        			// is read first; with from < to the target row is set to p
			 		        			// and the dragged row to p+1, otherwise the target gets
			 		        			// p+1 and the dragged row p. Then each row after the
			 		        			// target, except the dragged one, gains one. Example:
			 		        			// from=1, to=3, target order 3: the target stays 3, the
			 		        			// dragged row becomes 4, rows 4 and up each gain one. Both
			 		        			// cursors are then requeried.
			 		        			@Override
			 		        			public void drop(int from, int to) {

			 		        				try
			 		        				{
			 		        					if (from != to) {
			 		        						MediaCursor adapter = (MediaCursor)((ListView)lstSongs).getAdapter();
			 		        						Cursor c = adapter.c;

			 		        						c.moveToPosition(to);

			 		        						ContentResolver resolver = globalContext.getContentResolver();

			 		        						String[] cols = new String[] {
			 		        								"count(*)"
			 		        						};

			 		        						// The playlist id comes from the intent extra, so
			 		        						// the updates go to the playlist this screen was
			 		        						// opened for.
			 		        						Uri uri = MediaStore.Audio.Playlists.Members.getContentUri("external", Long.parseLong(globalIntent.getStringExtra("playlistID")));

			 		        						// Read while the cursor sits on the target row; both
			 		        						// updates below derive their play order from this
			 		        						// value.
			 		        						String newPlayOrder = Main_Songs.getStringFromColumn(c, MediaStore.Audio.Playlists.Members.PLAY_ORDER);
			 		        						String audioID = Main_Songs.getStringFromColumn(c, MediaStore.Audio.Playlists.Members.AUDIO_ID);
                                                    
			 		        						int curCount = c.getCount();

			 		        						// Give the dropped item the play order of the target row
			 		        						ContentValues values = new ContentValues();
			 		        						
			 		        						if(from < to)
										            values.put(MediaStore.Audio.Playlists.Members.PLAY_ORDER, Integer.parseInt(newPlayOrder));
										            else
										           values.put(MediaStore.Audio.Playlists.Members.PLAY_ORDER, Integer.parseInt(newPlayOrder) + 1);
										            
			 		        						// Rows are matched by their AUDIO_ID value, not by
			 		        						// the member row id.
			 		        						resolver.update(uri, values, MediaStore.Audio.Playlists.Members.AUDIO_ID+"='"+audioID+"'", null);
			 		        						
			 		        						// audioID now holds the dragged row's song id, which
			 		        						// lets the shift loop below skip that row.
			 		        						c.moveToPosition(from);

			 		        						audioID = Main_Songs.getStringFromColumn(c, MediaStore.Audio.Playlists.Members.AUDIO_ID);
			 		        						
			 		        						values = new ContentValues();
			 		        						
			 		        						if(from < to)
										            values.put(MediaStore.Audio.Playlists.Members.PLAY_ORDER, Integer.parseInt(newPlayOrder) + 1);
										            else
										           values.put(MediaStore.Audio.Playlists.Members.PLAY_ORDER, Integer.parseInt(newPlayOrder));
			 		        						
			 		        						resolver.update(uri, values, MediaStore.Audio.Playlists.Members.AUDIO_ID+"='"+audioID+"'", null);
			 		        						
			 		        						// Shift the play order of the following rows
			 		        						int i =  to + 1;
			 		        						
			 		        						// Rows after the target are pushed one play order
			 		        						// further. The loop stops once i passes the last
			 		        						// row of the cursor. A
			 		        						// failure on one row is logged and the loop goes on.
			 		        						while(curCount > 0)
			 		        						{
			 		        							c.moveToPosition(i);
			 		        						
			 		        							try
			 		        							{
				 		        							String otherID = Main_Songs.getStringFromColumn(c, MediaStore.Audio.Playlists.Members.AUDIO_ID);
			 		        								int playOrderID = Integer.parseInt(Main_Songs.getStringFromColumn(c, MediaStore.Audio.Playlists.Members.PLAY_ORDER));
			 		        							
				 		        							if(!audioID.equalsIgnoreCase(otherID))
				 		        							{
				 		        								values = new ContentValues();
				 		        								values.put(MediaStore.Audio.Playlists.Members.PLAY_ORDER, playOrderID + 1);
			 		        									resolver.update(uri, values, MediaStore.Audio.Playlists.Members.AUDIO_ID+"='"+otherID+"'", null);
				 		        							}
			 		        							}
			 		        							catch(Exception e)
			 		        							{
			 		        								e.printStackTrace();
			 		        							}
				 		        								
			 		        							curCount--;

			 		        							i++;

			 		        							if(i >= c.getCount())
			 		        							{
			 		        								Log.e("PLAY ORDER", "BREAK");
			 		        								break;
			 		        							}
			 		        						}
			 		        						
			 		        						adapter = (MediaCursor)((ListView)lstSongs).getAdapter();
			 		        						c = MediaCursor.c;

			 		        						// requery refreshes MediaCursor.c in place and the
			 		        						// adapter is told only when it succeeds, while
			 		        						// listBuilderCursor, which taps hand to the builder,
			 		        						// is requeried in any case so both hold the same
			 		        						// order.
			 		        						if (c.requery()) {
			 		        							((MediaCursor)((ListView)lstSongs).getAdapter()).notifyDataSetChanged();
			 		        						}
			 		        						listBuilderCursor.requery();

			 		        					}
			 		        				}
			 		        				catch(Exception e)
			 		        				{
			 		        					e.printStackTrace();
			 		        				}
			 		        			}
			 		        		});


			 		        		((TouchListView)lstSongs).setRemoveListener(new TouchListView.RemoveListener() {
			 		        			// Removal runs on a new thread; RemoveFromPlaylist deletes
			 		        			// on that thread and posts its own toast and list refresh
			 		        			// back through mHandler, and a failure here posts an error
			 		        			// toast instead.
			 		        			@Override
			 		        			public void remove(final int which) {
			 		        				
			 		        				new Thread(new Runnable(){
												@Override
												public void run()
												{
													try
													{

														if(MediaCursor.c != null)
														{
															MediaCursor.c.moveToPosition(which);
															
															int[] ids;
															
															// In a playlist cursor "_id" is the member row id,
															// which is what RemoveFromPlaylist matches on, not
															// the song's audio id.
															String audioID = Main_Songs.getStringFromColumn(MediaCursor.c, "_id");
															
															ids = new int[]{Integer.parseInt(audioID)};

															RemoveFromPlaylist(globalContext, ids, Long.parseLong(Main_Songs.getStringFromColumn(MediaCursor.c, "playlist_id")));
														}
													}
													catch(Exception e)
													{
														e.printStackTrace();

														mHandler.post(new Runnable() {
															@Override
															public void run() {

																Toast.makeText(globalContext, "An error occurred, please try again.", Toast.LENGTH_SHORT).show();
															}
														});
													}
												}}).start();
			 		        			}
			 		        			});
                                    	 
			 		        	}
                                    else
                                    {
                                    	lstSongs = (ListView) findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("lstSongs", "id", AddOn_Manager_Service.SkinPackageName));
                                    }

                                    // Loads rows for the type in the intent; a missing extra
                                    // arrives as null, and a null or empty type gives the
                                    // all-music list.
                                    GetSongs(globalIntent.getStringExtra("listType"), globalIntent.getStringExtra("albumKey"), globalIntent.getStringExtra("artistID"), globalIntent.getStringExtra("playlistID"), globalIntent.getStringExtra("genreID"));
                                    
                                    ((ListView)lstSongs).setFastScrollEnabled(true);

                                    // Navigation buttons launch through the bound service's
                                    // startActivity on a short-lived thread; if the service handle
                                    // is still null, the tap does nothing.
                                    btnFolders.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            new Thread() {
                                                @Override
                                                public void run() {
                                                    try
                                                    {
                                                        Intent intent = new Intent(globalContext, Main_Folders.class);
                                                        intent.putExtra("Key", "");

                                                        if (BoomService.globalContext != null) {
                                                            ((BoomService) BoomService.globalContext).startActivity(intent, globalContext);
                                                        }
                                                    }
                                                    catch(Exception e)
                                                    {
                                                        e.printStackTrace();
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
                                                    try
                                                    {
                                                        Intent intent = new Intent(globalContext, Main_Media_Search.class);
                                                        intent.putExtra("listType", "");
                                                        intent.putExtra("albumKey", "");
                                                        
                                                        if (BoomService.globalContext != null) {
                                                            ((BoomService) BoomService.globalContext).startActivity(intent, globalContext);
                                                        }
                                                    }
                                                    catch(Exception e)
                                                    {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }.start();
                                        }
                                    });

                                    btnNowPlaying.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            new Thread() {
                                                @Override
                                                public void run() {
                                                    try
                                                    {
                                                        Intent intent = new Intent(globalContext, MediaPlayerUI.class);
                                                        intent.putExtra("Action", "Resume");
                                                        intent.putExtra("Filename", BoomService.mFilename);
                                                        
                                                        if (BoomService.globalContext != null) {
                                                            ((BoomService) BoomService.globalContext).startActivity(intent, globalContext);
                                                        }
                                                    }
                                                    catch(Exception e)
                                                    {
                                                        e.printStackTrace();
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

                                    btnAlbums.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            new Thread() {
                                                @Override
                                                public void run() {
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

                                    btnSongs.setOnClickListener(new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            new Thread() {
                                                @Override
                                                public void run() {
                                                    try
                                                    {
                                                    	// The toolbar's current scroll is saved to the
                                                    	// shared statics before navigating, so the next list
                                                    	// screen can restore the same position.
                                                    	hScrollView_ToolBar.computeScroll();

                                                    	Main_Artists.ScrollX = hScrollView_ToolBar.getScrollX();
                                                    	Main_Artists.ScrollY = hScrollView_ToolBar.getScrollY();
                                                        GetSongs("", "", "", "", "");
                                                    }
                                                    catch(Exception e)
                                                    {
                                                        e.printStackTrace();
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

                                    btnGenres.setOnClickListener(new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            new Thread() {
                                                @Override
                                                public void run() {
                                                    try
                                                    {
                                                    	hScrollView_ToolBar.computeScroll();

                                                    	Main_Artists.ScrollX = hScrollView_ToolBar.getScrollX();
                                                    	Main_Artists.ScrollY = hScrollView_ToolBar.getScrollY();
                                                    	
                                                        GetGenres();
                                                    }
                                                    catch(Exception e)
                                                    {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }.start();
                                        }
                                    });
                                    
                                    
                                    // Playlists and other lists show different tips, each tied to
                                    // its own preference key.
                                    if(globalIntent.getStringExtra("listType") != null && globalIntent.getStringExtra("listType").equalsIgnoreCase("Playlist"))
                                    {
                                    	BoomService.showTips("You can rearrange playlist items by holding the album art and dragging it up or down.", "hide_playlist_tips", globalContext, AddOn_Manager_Service.sharedMediaPrefs);
                                    }
                                    else
                                    {
                                    	BoomService.showTips("You can switch between list styles by going to 'Settings' and enabling or disabling 'simple lists'.", "hide_lists_tips", globalContext, AddOn_Manager_Service.sharedMediaPrefs);
                                    }

                                    try
                                    {
	                		            // The ad container is emptied here; onLoaded separately
	                		            // decides whether a loaded ad view is visible.
	                		            LinearLayout linMadad = (LinearLayout) findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("linMadad", "id", AddOn_Manager_Service.SkinPackageName));
	                		            linMadad.removeAllViews();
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
            }.start();
            
            if(hScrollView_ToolBar == null)
            {
            	Thread.sleep(100);
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    
    
    /**
     * Scrolls the toolbar to the offset used in onCreate. scrollTo gives the same position on
     * every focus gain.
     */
    @Override
	public void onWindowFocusChanged (boolean hasFocus)
    {
		if (hasFocus) 
		{
			try
			{
				hScrollView_ToolBar.scrollTo(Main_Artists.ScrollX + 60, Main_Artists.ScrollY);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
        }
	}
    
    /**
     * Playback experiment: one thread decodes the file named by mFilename with VorbisDecoder into
     * samplesBuffer until readSamples returns 0 and then disposes the decoder, while a second
     * thread opens a streaming stereo 16-bit AudioTrack at the decoder's rate and plays chunks
     * taken from PcmArray_audioTrack_1. The two threads share only isFirstSample and the static
     * chunk list.
     */
    public void testing()
    {
		// The minimum buffer size for 44.1 kHz stereo 16-bit output sizes the AudioTrack below,
		// although the track itself runs at the rate the decoder reports.
		final int bufSize = AudioTrack.getMinBufferSize(44100, AudioFormat.CHANNEL_CONFIGURATION_STEREO,
				 AudioFormat.ENCODING_PCM_16BIT);
		
		final VorbisDecoder decoder = new VorbisDecoder(mFilename);

		final ShortBuffer samplesBuffer = AudioTools.allocateShortBuffer(41024, 2);
		final short[] samples = new short[samplesBuffer.capacity()];
		short[] samples1 = new short[samplesBuffer.capacity()];
		
		new Thread()
      	{
      		@Override
      		public void run()
      		{
      			while(decoder.readSamples(samplesBuffer) > 0)
				{
      				isFirstSample = true;
				}
      			
      			decoder.dispose();
      		}
      	}.start();
		
		new Thread()
      	{
      		@Override
      		public void run()
      		{
                System.out.println("channels: " + decoder.getNumChannels()
                        + ", rate: " + decoder.getRate() + ", length: "
                        + decoder.getLength());
                
    	    	final AudioTrack audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, decoder.getRate(),
    	        		AudioFormat.CHANNEL_CONFIGURATION_STEREO,
    	                AudioFormat.ENCODING_PCM_16BIT, bufSize, AudioTrack.MODE_STREAM);
     
            	audioTrack.play();

      			// Busy-waits, without sleeping, until at least five chunks are queued.
      			while (PcmArray_audioTrack_1.size() < 5) 
    			{
    			}
      			
              	while(isFirstSample)
              	{
					// Each pass plays the head chunk and then removes it, so the list is consumed
					// in arrival order.
					short[] audioSamples = PcmArray_audioTrack_1.get(0);
            
			    	audioTrack.write(audioSamples, 0,  audioSamples.length/2);
			    	
			    	Log.d("Playing Size: " , " " +PcmArray_audioTrack_1.size() + " Sample Size: " + samples.length/2);
			    	PcmArray_audioTrack_1.remove(0);
	            }
      		}
      	}.start();
    }
    
    // convenience method for obtaining a String representing the given int
    public String intToString(int num) {
        return String.valueOf(num);
    }

    /**
     * Synchronous counterpart of GetSongs's queries for callers that need a cursor at once, such
     * as the options menu's play-all and shuffle-all. A null or empty type gives all music by
     * title, "Specific" matches rows whose file path contains albumKey, and Artist, Album,
     * Playlist and Genre filter by their id. Except for "Specific" it also replaces the static
     * listBuilderCursor. A query without rows, an unknown type or any exception returns null.
     */
    public static Cursor GetSongsCursor(Context context, String listType, String albumKey, String playlistID, String genreID, String artistID) {
        try
        {
            Cursor c = null;
            
            // Set before querying so that BuildCurrentPlayItem and the builder read song ids from
            // the column that fits this cursor.
            globalListType = listType;


            if (listType != null && !listType.equalsIgnoreCase("")) {
        		// Every non-empty type other than "Specific" enters the named branches; "Specific"
        		// falls to the path-match query in the else, sorted by title.
        		if (listType != null && !listType.equalsIgnoreCase("Specific")) {

                    if (listType.equalsIgnoreCase("Artist")) {
                        c = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Audio.AudioColumns.IS_MUSIC + "='1' AND " + MediaStore.Audio.AudioColumns.ARTIST_ID + "=?", new String[] { String.valueOf(artistID) }, MediaStore.Audio.AudioColumns.TRACK + " ASC");
                        listBuilderCursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Audio.AudioColumns.IS_MUSIC + "='1' AND " + MediaStore.Audio.AudioColumns.ARTIST_ID + "=?", new String[] { String.valueOf(artistID) }, MediaStore.Audio.AudioColumns.TRACK + " ASC");
                    }

                    else if (listType.equalsIgnoreCase("Album")) {
            			c = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Audio.AudioColumns.IS_MUSIC + "='1' AND " + MediaStore.Audio.AudioColumns.ALBUM_KEY + "=?", new String[] { String.valueOf(albumKey) }, MediaStore.Audio.AudioColumns.TRACK + " ASC");
            			listBuilderCursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Audio.AudioColumns.IS_MUSIC + "='1' AND " + MediaStore.Audio.AudioColumns.ALBUM_KEY + "=?", new String[] { String.valueOf(albumKey) }, MediaStore.Audio.AudioColumns.TRACK + " ASC");
            		}

                    else if (listType.equalsIgnoreCase("Playlist")) {

                        String[] projection = { "audio_id", "playlist_id", "play_order", MediaStore.Audio.Playlists.Members._ID, MediaStore.Audio.Playlists.Members.ALBUM,
                                MediaStore.Audio.Playlists.Members.ALBUM_ID, MediaStore.Audio.Playlists.Members.ALBUM_KEY, MediaStore.Audio.Playlists.Members.ARTIST, MediaStore.Audio.Playlists.Members.DISPLAY_NAME, MediaStore.Audio.Playlists.Members.TITLE, MediaStore.Audio.Playlists.Members.TITLE_KEY, MediaStore.Audio.Playlists.Members.ARTIST_ID, MediaStore.Audio.Playlists.Members.ARTIST_KEY, MediaStore.Audio.Playlists.Members.DURATION, MediaStore.Audio.Playlists.Members.DATA };

                        // Integer.parseInt throws on a null or non-numeric playlistID, and the
                        // catch below then returns null.
                        Uri uri = MediaStore.Audio.Playlists.Members.getContentUri("external", Integer.parseInt(playlistID));

                        if (uri != null) {
                            c = context.getContentResolver().query(uri, projection, BoomService.FORMATFILTER_NONAND, null, MediaStore.Audio.Playlists.Members.PLAY_ORDER);
                            albumArtCursor = context.getContentResolver().query(uri, projection, BoomService.FORMATFILTER_NONAND, null, MediaStore.Audio.Playlists.Members.PLAY_ORDER);
                            listBuilderCursor = context.getContentResolver().query(uri, projection, BoomService.FORMATFILTER_NONAND, null, MediaStore.Audio.Playlists.Members.PLAY_ORDER);
                        }

                    }

                    else if (listType.equalsIgnoreCase("Genre")) {

                        Uri uri = MediaStore.Audio.Genres.Members.getContentUri("external", Integer.parseInt(genreID));

                        if (uri != null) {
                            c = context.getContentResolver().query(uri, null, BoomService.FORMATFILTER_NONAND, null, MediaStore.Audio.AudioColumns.TITLE_KEY);
                            albumArtCursor = context.getContentResolver().query(uri, null, BoomService.FORMATFILTER_NONAND, null, MediaStore.Audio.AudioColumns.TITLE_KEY);
                            listBuilderCursor = context.getContentResolver().query(uri, null, BoomService.FORMATFILTER_NONAND, null, MediaStore.Audio.AudioColumns.TITLE_KEY);
                        }
                    }
        		}
            	else
            		c = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Audio.AudioColumns.IS_MUSIC + "='1' AND " + MediaStore.Audio.Media.DATA + " LIKE ?", new String[] { "%" + albumKey + "%" }, MediaStore.Audio.AudioColumns.TITLE + " ASC");
            }           	
        	else {
                c = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Audio.AudioColumns.IS_MUSIC + "='1'" + BoomService.FORMATFILTER, null, MediaStore.Audio.AudioColumns.TITLE + " ASC");
                albumArtCursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Audio.AudioColumns.IS_MUSIC + "='1'" + BoomService.FORMATFILTER, null, MediaStore.Audio.AudioColumns.TITLE + " ASC");
                listBuilderCursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Audio.AudioColumns.IS_MUSIC + "='1'" + BoomService.FORMATFILTER, null, MediaStore.Audio.AudioColumns.TITLE + " ASC");
            }


            // An empty result is turned into null so that callers have one case to test.
            if (c == null) {
                c = null;
            }
            else if (c.getCount() <= 0) {
                c = null;
            }
            
            return c;
        }
        catch(Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns null when the context has no resolver or the provider rejects the query with
     * UnsupportedOperationException; any other exception reaches the caller.
     */
    public static Cursor query(Context context, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor c = null;
        try {
            ContentResolver resolver = context.getContentResolver();
            if (resolver == null) {
                return null;
            }
            c = resolver.query(uri, projection, selection, selectionArgs, sortOrder);
        } catch (UnsupportedOperationException ex) {
        }
        return c;
    }

    /**
     * Opens the artist screen with the search text as its "Key" extra; GetAlbums, GetGenres and
     * GetPlaylists follow the same pattern for their screens and likewise do nothing without a
     * service handle.
     */
    private void GetArtists(String searchString) {
        try
        {
        	Intent intent = new Intent(globalContext, Main_Artists.class);
            intent.putExtra("Key", searchString);
            if (BoomService.globalContext != null) {
                ((BoomService) BoomService.globalContext).startActivity(intent, globalContext);
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    private void GetAlbums(String artistKey) {
        try
        {
            Intent intent = new Intent(globalContext, Main_Albums.class);
            intent.putExtra("Key", artistKey);

            if (BoomService.globalContext != null) {
                ((BoomService) BoomService.globalContext).startActivity(intent, globalContext);
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Queries the rows for a list type on a new thread and posts to the main thread to show them.
     * It sets three statics: songCursor for the adapter, listBuilderCursor as a separate query of
     * the same rows that taps hand to the builder, and albumArtCursor. globalListType records the
     * type and is rewritten to "RecentlyAdded" or "MainList" for those two lists. A null or empty
     * result shows txtEmpty and hides every list.
     */
    private void GetSongs(final String listType, final String albumKey, final String artistID, final String playlistID, final String genreID) {
        try {

        	 new Thread() {
        		    @Override
        		    public void run() {
        			
        			try
        			{
        				globalListType = listType;
        				Calendar cal = Calendar.getInstance();
        				cal.setTimeInMillis(System.currentTimeMillis());
        				
        				// 10080 minutes is 7 days, so the "Most" branch keeps rows added after
        				// this moment; the media store counts dates in seconds, hence the division
        				// by 1000 in the queries.
        				cal.add(Calendar.MINUTE, -10080);

        				// two weeks, in seconds
        				int twoWeeksInSeconds = 1209600;
        				
        				// The "Most" branch compares dates with the calendar value above. The
        				// "Recent" branch uses twoWeeksInSeconds.
        				if (listType != null && !listType.equalsIgnoreCase("")) {
        					// The nesting sends "Recent" to the outer else below and "Most" to the
        					// inner else; every other non-empty type reaches the named branches.
        					if (listType != null && !listType.equalsIgnoreCase("Recent")) {
        						if (listType != null && !listType.equalsIgnoreCase("Most")) {

        							if (listType.equalsIgnoreCase("Artist")) {
        								songCursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Audio.AudioColumns.IS_MUSIC + "='1' AND " + MediaStore.Audio.AudioColumns.ARTIST_ID  + "=?", new String[] { String.valueOf(artistID) }, MediaStore.Audio.AudioColumns.TRACK + " ASC");
        								listBuilderCursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Audio.AudioColumns.IS_MUSIC + "='1' AND " + MediaStore.Audio.AudioColumns.ARTIST_ID  + "=?", new String[] { String.valueOf(artistID) }, MediaStore.Audio.AudioColumns.TRACK + " ASC");
        							}

        							else if (listType.equalsIgnoreCase("Album")) {
        								songCursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Audio.AudioColumns.IS_MUSIC + "='1' AND " + MediaStore.Audio.AudioColumns.ALBUM_KEY + "=?", new String[] { String.valueOf(albumKey) }, MediaStore.Audio.AudioColumns.TRACK + " ASC");
        								listBuilderCursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Audio.AudioColumns.IS_MUSIC + "='1' AND " + MediaStore.Audio.AudioColumns.ALBUM_KEY + "=?", new String[] { String.valueOf(albumKey) }, MediaStore.Audio.AudioColumns.TRACK + " ASC");
        							}

        							else if (listType.equalsIgnoreCase("Playlist")) {

        								String[] projection = { "audio_id", "playlist_id", "play_order", MediaStore.Audio.Playlists.Members._ID, MediaStore.Audio.Playlists.Members.ALBUM,
        										MediaStore.Audio.Playlists.Members.ALBUM_ID, MediaStore.Audio.Playlists.Members.ALBUM_KEY, MediaStore.Audio.Playlists.Members.ARTIST, MediaStore.Audio.Playlists.Members.DISPLAY_NAME, MediaStore.Audio.Playlists.Members.TITLE, MediaStore.Audio.Playlists.Members.TITLE_KEY, MediaStore.Audio.Playlists.Members.ARTIST_ID, MediaStore.Audio.Playlists.Members.ARTIST_KEY, MediaStore.Audio.Playlists.Members.DURATION, MediaStore.Audio.Playlists.Members.DATA };

        								Uri uri = MediaStore.Audio.Playlists.Members.getContentUri("external", Integer.parseInt(playlistID));

        								if (uri != null) {
        									// Playlist members are read in play_order with a
        									// projection that adds audio_id, playlist_id and
        									// play_order, which the drop handler, removal and
        									// song-id lookups rely on.
        									songCursor = getContentResolver().query(uri, projection, BoomService.FORMATFILTER_NONAND, null, MediaStore.Audio.Playlists.Members.PLAY_ORDER);
        									albumArtCursor = getContentResolver().query(uri, projection, BoomService.FORMATFILTER_NONAND, null, MediaStore.Audio.Playlists.Members.PLAY_ORDER);
        									listBuilderCursor = getContentResolver().query(uri, projection, BoomService.FORMATFILTER_NONAND, null, MediaStore.Audio.Playlists.Members.PLAY_ORDER);
        								}

        							}

        							else if (listType.equalsIgnoreCase("Genre")) {

        								// Genre members are read through the genre's member URI
        								// and sorted by title key; a non-numeric genreID throws
        								// and is logged.
        								Uri uri = MediaStore.Audio.Genres.Members.getContentUri("external", Integer.parseInt(genreID));

        								if (uri != null) {
        									songCursor = getContentResolver().query(uri, null, BoomService.FORMATFILTER_NONAND, null, MediaStore.Audio.AudioColumns.TITLE_KEY);
        									albumArtCursor = getContentResolver().query(uri, null, BoomService.FORMATFILTER_NONAND, null, MediaStore.Audio.AudioColumns.TITLE_KEY);
        									listBuilderCursor = getContentResolver().query(uri, null, BoomService.FORMATFILTER_NONAND, null, MediaStore.Audio.AudioColumns.TITLE_KEY);
        								}
        							}
        						}
        						else {
        							// albumArtCursor alone filters on DATE_MODIFIED here, while
        							// the list and builder cursors filter on DATE_ADDED.
        							songCursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Audio.AudioColumns.IS_MUSIC + "='1'" + BoomService.FORMATFILTER + " AND " + MediaStore.Audio.AudioColumns.DATE_ADDED + " > " + (cal.getTimeInMillis() / 1000), null, MediaStore.Audio.AudioColumns.TITLE + " ASC");
        							albumArtCursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Audio.AudioColumns.IS_MUSIC + "='1'" + BoomService.FORMATFILTER + " AND " + MediaStore.Audio.AudioColumns.DATE_MODIFIED + " > " + (cal.getTimeInMillis() / 1000), null, MediaStore.Audio.AudioColumns.TITLE + " ASC");
        							listBuilderCursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Audio.AudioColumns.IS_MUSIC + "='1'" + BoomService.FORMATFILTER + " AND " + MediaStore.Audio.AudioColumns.DATE_ADDED + " > " + (cal.getTimeInMillis() / 1000), null, MediaStore.Audio.AudioColumns.TITLE + " ASC");
        						}
        					} else {
        						// Recent: rows added within 1209600 seconds (14 days) of now,
        						// newest first. One cursor object serves as all three statics in
        						// this branch.
        						songCursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Audio.AudioColumns.IS_MUSIC + "='1' AND " + MediaStore.Audio.AudioColumns.DATE_ADDED +
        								" IS NOT NULL AND " + MediaStore.Audio.AudioColumns.DATE_ADDED + " > " + (System.currentTimeMillis() / 1000 - twoWeeksInSeconds) + BoomService.FORMATFILTER, null, MediaStore.Audio.AudioColumns.DATE_ADDED + " DESC");
        						albumArtCursor = songCursor;
        						listBuilderCursor = songCursor;
        						globalListType = "RecentlyAdded";
        					}
        				} else {
        					// Empty or null type: all music by title, held in three separate
        					// queries.
        					songCursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Audio.AudioColumns.IS_MUSIC + "='1'" + BoomService.FORMATFILTER, null, MediaStore.Audio.AudioColumns.TITLE + " ASC");
        					albumArtCursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Audio.AudioColumns.IS_MUSIC + "='1'" + BoomService.FORMATFILTER, null, MediaStore.Audio.AudioColumns.TITLE + " ASC");
        					listBuilderCursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Audio.AudioColumns.IS_MUSIC + "='1'" + BoomService.FORMATFILTER, null, MediaStore.Audio.AudioColumns.TITLE + " ASC");
        					globalListType = "MainList";
        				}

        				// Views may only be changed on the main thread, so the result is applied
        				// through mHandler.
        				mHandler.post( new Runnable(){
        					@Override
        					public void run() {
        						try {
        							// A failed query (null) and an empty one both end in the
        							// empty-list view.
        							if (songCursor == null) {
        								txtEmpty.setVisibility(View.VISIBLE);
        								if(lstArtists != null)
        									lstArtists.setVisibility(View.GONE);
        								((ListView) lstSongs).setVisibility(View.GONE);
        								if(lstPlaylists != null)
        									lstPlaylists.setVisibility(View.GONE);
        								if(lstGenres != null)
        									lstGenres.setVisibility(View.GONE);
        								if(lstAlbums != null)
        									lstAlbums.setVisibility(View.GONE);
        							} else {

        								// Kept so that the context menu's remove action can read
        								// playlist_id from it.
        								currentPlaylistCursor = songCursor;
        								if (songCursor.getCount() > 0) {

        									try
        									{	
        										((ListView) lstSongs).setVisibility(View.VISIBLE);
        										txtEmpty.setVisibility(View.GONE);
                                        
        										if(lstArtists != null)
        											lstArtists.setVisibility(View.GONE);
        										
        										if(lstGenres != null)
        											lstGenres.setVisibility(View.GONE);

        										if(lstAlbums != null)
        											lstAlbums.setVisibility(View.GONE);

        									}
        									catch(Exception e)
        									{
        										e.printStackTrace();
        									}

        									// Album lists get no scroll listener, so mBusy keeps
        									// its last value while they scroll; both branches
        									// otherwise attach the same adapter and tap handler.
        									if(listType != null && listType.equalsIgnoreCase("Album"))
        									{
        										MediaCursor adapter = new MediaCursor(globalContext.getApplicationContext(), songCursor);

        										((ListView) lstSongs).setAdapter(adapter);
        										// Registering the list is what routes long presses
        										// to onCreateContextMenu.
        										registerForContextMenu((ListView) lstSongs);

        										((ListView) lstSongs).setOnItemClickListener(new AdapterView.OnItemClickListener() {
        											@Override
        											public void onItemClick(AdapterView parent, View view, int position, long id)
        											{
        												// The builder walks its own query of the same rows: drawing the
        												// list moves the adapter's cursor.
        												final Cursor c = listBuilderCursor;

        												// position is the tapped row; PlaySongs moves the
        												// builder cursor to it on its own thread.
        												PlaySongs(globalContext, c, position, "PlayAll");
        											}
        										});
        									}
        									else
        									{
        										MediaCursor adapter = new MediaCursor(globalContext.getApplicationContext(), songCursor);

        										((ListView) lstSongs).setAdapter(adapter);
        										registerForContextMenu((ListView) lstSongs);

        										((ListView) lstSongs).setOnItemClickListener(new AdapterView.OnItemClickListener() {
        											@Override
        											public void onItemClick(AdapterView parent, View view, int position, long id)
        											{
        												// The builder walks its own query of the same rows: drawing the
        												// list moves the adapter's cursor.
        												final Cursor c = listBuilderCursor;

        												PlaySongs(globalContext, c, position, "PlayAll");
        											}
        										});

        										((ListView) lstSongs).setOnScrollListener(new AbsListView.OnScrollListener(){

        											@Override
        											public void onScroll(AbsListView view, int firstVisibleItem,
        													int visibleItemCount, int totalItemCount) {
        											}

        											@Override
        											public void onScrollStateChanged(
        													AbsListView view, int scrollState) {
								
        												// mBusy is true while a finger scrolls or the list
        												// flings and is handed to getMediaArt for every row;
        												// reaching idle redraws the list so rows drawn
        												// during the scroll are bound again.
        												switch (scrollState) {
        												case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
												
        													try
        													{
        														mBusy = false;
																
        														MediaCursor adapter = (MediaCursor)((ListView)lstSongs).getAdapter();
        														adapter.notifyDataSetChanged();
        													}
        													catch(Exception e)
        													{
        														e.printStackTrace();
        													}
        													break;

        												case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
        													try
        													{
        														mBusy = true;
        													}
        													catch(Exception e)
        													{
        														e.printStackTrace();
        													}

        													break;
												
        												case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
												
        													try
        													{
        														mBusy = true;
        													}
        													catch(Exception e)
        													{
        														e.printStackTrace();
        													}
        													break;

        												}
        											}
                                    
        										});
        									}


        								} else {
        									try{

        										txtEmpty.setVisibility(View.VISIBLE);
        										if(lstArtists != null)
        											lstArtists.setVisibility(View.GONE);
        										((ListView) lstSongs).setVisibility(View.GONE);
        										if(lstPlaylists != null)
        											lstPlaylists.setVisibility(View.GONE);
        										if(lstGenres != null)
        											lstGenres.setVisibility(View.GONE);
        										if(lstAlbums != null)
        											lstAlbums.setVisibility(View.GONE);

        									}
        									catch(Exception e)
        									{
        										e.printStackTrace();
        									}

        								}
        							}

        						}
        						catch (Exception e) {
        							e.printStackTrace();
        						}

        					}});

        			}
        			catch (Exception e) {
        				e.printStackTrace();
        			}
        		    }}.start();
        }
        catch(NullPointerException e)
        {
            e.printStackTrace();
        }
    }

    private void GetGenres() {
        try
        {
            Intent intent = new Intent(globalContext, Main_Genres.class);
            intent.putExtra("Key", "");

            if (BoomService.globalContext != null) {
                ((BoomService) BoomService.globalContext).startActivity(intent, globalContext);
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    private void GetPlaylists() {
        try
        {
            Intent intent = new Intent(globalContext, Main_Playlists.class);
            intent.putExtra("Key", "");

            if (BoomService.globalContext != null) {
                ((BoomService) BoomService.globalContext).startActivity(intent, globalContext);
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Returns the extension including its dot, so "song.mp3" gives ".mp3". A name without a dot
     * makes lastIndexOf return -1 and substring throw, and a null name throws as well.
     */
    public static String getExtensionFromFilename(String filename) {
        return filename.substring(filename.lastIndexOf('.'), filename.length());
    }

    /**
     * Returns the column's text, or null when the column is missing, the value is null or empty,
     * or reading fails in any other way; callers that call methods on the result depend on the
     * value being present.
     */
    static String getStringFromColumn(Cursor c, String columnName) {
        try
        {
            int index = c.getColumnIndexOrThrow(columnName);
            String s = c.getString(index);
            if (s == null || s.length() <= 0)
                return null;
            return s;
        }
        catch(Exception e)
        {
            return null;
        }
    }

    /**
     * Lower-cases the text, then upper-cases each letter at the start or right after a non-word
     * character. Example: "the BEATLES's-song" gives "The Beatles'S-Song". A null argument throws
     * a NullPointerException, which the callers' catch blocks absorb.
     */
    static String properCase(String s) {
        Pattern p = Pattern.compile("(^|\\W)([a-z])");
        Matcher m = p.matcher(s.toLowerCase());
        StringBuffer sb = new StringBuffer(s.length());
        while (m.find()) {
            // The matched prefix is quoted, so a "$" or "\" in it is kept as text.
            m.appendReplacement(sb, Matcher.quoteReplacement(m.group(1) + m.group(2).toUpperCase()));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    /*
     * Formats a length in seconds as MM:SS
     */
    static String formatIntoHHMMSS(int secsIn)
    {
        // Example: 125 seconds gives remainder 125, minutes 2 and seconds 5, so the result is
        // "02:05"; 7 seconds gives "00:07".
        int hours = secsIn / 3600, remainder = secsIn % 3600, minutes = remainder / 60, seconds = remainder % 60;

        return (minutes < 10 ? "0" : "") + minutes + ":" + (seconds < 10 ? "0" : "") + seconds;

    }
    
    /**
     * Sets the calling thread's priority by the length of the track now playing. Treating
     * currentfileLength as a byte count, (rate × channels × 16) / 8 is bytes per second of 16-bit
     * PCM, so the expression is the length in milliseconds. Example: 44100 Hz stereo is 176400
     * bytes per second; 3,000,000 bytes divide to 17 (integer division), times 1000 is 17000,
     * under 20000, so the thread drops to background priority. Longer tracks restore default
     * priority. The playlist builder calls it before each row, so it sets that worker's priority.
     */
    public static void optimizeSync()
    {
    	// The rate is known only once the first track is prepared; until then there is no length.
    	if(BoomService.rate == 0)
    		return;
    	// Both branches apply the same 20-second rule and differ only in which player must exist
    	// for the active track; when neither matches, the priority is left alone.
    	if(BoomService.AudioMusicPlayer != null && BoomService.isaudioTrack1Playing)
			{
	    		if(BoomService.currentfileLength / ((BoomService.rate * BoomService.channels * 16)/8) * 1000L < 20000L)
	        	{
	    			if(android.os.Process.getThreadPriority(android.os.Process.myTid()) != android.os.Process.THREAD_PRIORITY_BACKGROUND )
					{
						android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
					}
	        	}
	    		else
	        	{
	    			if(android.os.Process.getThreadPriority(android.os.Process.myTid()) != android.os.Process.THREAD_PRIORITY_DEFAULT )
					{
						android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_DEFAULT);
					}
	        	}
			}
			else if(BoomService.AudioMusicPlayer2 != null && !BoomService.isaudioTrack1Playing)
			{
				if(BoomService.currentfileLength / ((BoomService.rate * BoomService.channels * 16)/8) * 1000L < 20000L)
	        	{
	    			if(android.os.Process.getThreadPriority(android.os.Process.myTid()) != android.os.Process.THREAD_PRIORITY_BACKGROUND )
					{
						android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
					}
	        	}
	    		else
	        	{
	    			if(android.os.Process.getThreadPriority(android.os.Process.myTid()) != android.os.Process.THREAD_PRIORITY_DEFAULT )
					{
						android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_DEFAULT);
					}
	        	}
			}
    }
    
    /**
     * Appends the row c is on to a media-store playlist with a fixed name. The playlist id is
     * looked up, or the playlist created and looked up again, only while the static playlistID is
     * 0; that first time the id is also stored under boomboxoid_playlist_id if that preference is
     * still 0, and the playlist is emptied. The song id comes from "audio_id" for playlist lists
     * and "_id" otherwise, and RestoreToPlaylist adds it after the last member. Any exception is
     * swallowed.
     */
    public static void setupTempPlaylist(Context globalContext, Cursor c)
    {
    	try
    	{
    		 boomboxoidPlayListName = "BoomBoxoid Recently Played Tracks";
    		       Cursor c1 = null;

    		            if(playlistID == 0L)
    		            {
    		                String whereclause = "name = '" + boomboxoidPlayListName + "'";
    		                
    		                c1 = globalContext.getContentResolver().query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, null, whereclause, null, "name ASC");
    		                
    		                if(c1 != null && c1.getCount() > 0)
    		                {
    		                    c1.moveToFirst();
    		                    int dataIndex = c1.getColumnIndexOrThrow(MediaStore.Audio.Playlists._ID);
    		                    playlistID = Long.parseLong(c1.getString(dataIndex));
    		                    
    		                    Log.d("Engine", "Playlist found");
    		                }
    		                else if(c1 != null && c1.getCount() == 0)
    		                {
    		                	
    		                	Log.d("Engine", "Playlist not found");
    		                	
    		                    // Creating and then querying by name again is how the new
    		                    // playlist's id becomes known; a null cursor and an empty one both
    		                    // take this route.
    		                    Main_Playlists.CreatePlaylist(globalContext, boomboxoidPlayListName);

    		                    c1 = globalContext.getContentResolver().query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, null, whereclause, null, "name ASC");
    		                       
    		                    if(c1 != null && c1.getCount() > 0)
    		                    {
    		                    	c1.moveToFirst();
    		                        int dataIndex = c1.getColumnIndexOrThrow(MediaStore.Audio.Playlists._ID);
    		                        playlistID = Long.parseLong(c1.getString(dataIndex));
    		                        
    		                        Log.d("Engine", "Playlist created");
    		                    }
    		                }
    		                else
    		                {
    		                	Log.d("Engine", "Playlist not found");
    		                	
    		                    Main_Playlists.CreatePlaylist(globalContext, boomboxoidPlayListName);
    		                    c1 = globalContext.getContentResolver().query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, null, whereclause, null, "name ASC");
    		                        
    		                    if(c1 != null && c1.getCount() > 0)
    		                    {
    		                    	c1.moveToFirst();
    		                        int dataIndex = c1.getColumnIndexOrThrow(MediaStore.Audio.Playlists._ID);
    		                        playlistID = Long.parseLong(c1.getString(dataIndex));
    		                        
    		                        Log.d("Engine", "Playlist created");
    		                    }
    		                }
    		                	
		                	if(playlistID > 0L)
		                	{
		                		if(AddOn_Manager_Service.sharedMediaPrefs != null)
		                		{
		                			if(AddOn_Manager_Service.sharedMediaPrefs.getInt("boomboxoid_playlist_id", 0) == 0)
		                			{
		                				AddOn_Manager_Service.sharedMediaPrefs.edit().putInt("boomboxoid_playlist_id", (int)playlistID).commit();
		                			}
		                		}
		                		// The playlist is emptied once, at lookup time; later rows are
		                		// appended to it.
		                		Main_Playlists.ClearPlaylist(globalContext, (int)playlistID);
		                	}
    		            }

    		            int[] ids;
    		                        
    		            if(globalListType != null && globalListType.equalsIgnoreCase("Playlist"))
    		            {
    		            	String audioID = Main_Songs.getStringFromColumn(c, "audio_id");
    		            	ids = new int[]{Integer.parseInt(audioID)};
    		            }
    		            else
    		            {
    		            	String audioID = Main_Songs.getStringFromColumn(c, "_id");
    		            	ids = new int[]{Integer.parseInt(audioID)};
    		            }

						RestoreToPlaylist(globalContext, ids, playlistID);

    		            if(BoomService.isLoggable)
    		            {
    		                Log.d("Engine", "File added to BoomBoxoid Playlist");
    		            }
    		             
    	}
    	catch(Exception e)
    	{
    	}
    }

    
    /**
     * Starts playback of row position of c and the rebuild of the queue from the same cursor, on a
     * new thread so tag reading and the service start stay off the caller's thread. listType sets
     * the builder's mode: "PlayAll" for list taps, "Single" for the context menu's Play, and
     * "playAll" or "shuffleAll" from the options menu; modes are compared ignoring case.
     */
    public static void PlaySongs(final Context context, final Cursor c, final int position, final String listType) {
        try
        {
        	// A handler is created only when onCreate has not made one; a new Handler binds to the
        	// looper of the thread that calls here.
        	if(mHandler == null)
        		mHandler = new Handler();

        	new Thread(new Runnable() {
        		@Override
        		public void run()
        		{
        			try
        			{
        				// Callers hand the list's cursor, which is not always on the picked row. The
        				// builder starts the queue's iterator at listPosition, just after the picked row
        				// (as a restore does), so skips go on from it and queued songs follow it.
        				c.moveToPosition(position);
        				listPosition = position + 1;

        				mFilename = getStringFromColumn(c, MediaStore.Audio.Media.DATA);

        				BuildCurrentPlayItem(c, context, true);

        				CallPlaylistBuilder(context, c, position, listType);
        			}
        			catch(Exception e)
        			{
        				e.printStackTrace();
        			}
        		}
        	}).start();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

    }

    
    
    /**
     * When the flag is set, fills a Now_Playing_List entry from the row and the file's tags and
     * makes it BoomService.Current_Playlist_Item; the flag only skips that step. Either way it
     * asks the service to play mFilename and opens the player screen through the service. Tag
     * indexes follow the setters: 3 year, 4 comments, 5 track number, 6 genre, 8 sample rate, 9
     * channels. Duration is stored in milliseconds, so 215000 becomes "215".
     */
    public static void BuildCurrentPlayItem(Cursor c, final Context context, boolean buildCurrentPlayItem) {
    	
    	if(buildCurrentPlayItem)
    	{
            Object tags[] = BoomService.getFLACTags(getStringFromColumn(c, MediaStore.Audio.Media.DATA), BoomService.globalContext);

            AudioController.Now_Playing_List Now_Playing_List = new AudioController.Now_Playing_List();

            Now_Playing_List.setArtist(properCase(getStringFromColumn(c, MediaStore.Audio.Media.ARTIST)));
            Now_Playing_List.setTitle(properCase(getStringFromColumn(c, MediaStore.Audio.Media.TITLE)));
            Now_Playing_List.setAlbum(properCase(getStringFromColumn(c, MediaStore.Audio.Media.ALBUM)));
            Now_Playing_List.setAlbumID(getStringFromColumn(c, MediaStore.Audio.Media.ALBUM_ID));
            
            // Playlist member rows carry the song id in "audio_id"; their "_id" is the member row.
            if(globalListType != null && globalListType.equalsIgnoreCase("Playlist"))
            {
            	Now_Playing_List.setID(getStringFromColumn(c, "audio_id"));
            }
            else
            {
            	Now_Playing_List.setID(getStringFromColumn(c, MediaStore.Audio.Media._ID));
            }

            Now_Playing_List.setYear(properCase(String.valueOf(tags[3])));
            Now_Playing_List.setComments(properCase(String.valueOf(tags[4])));
            Now_Playing_List.setTrackNumber(properCase(String.valueOf(tags[5])));
            Now_Playing_List.setGenre(properCase(String.valueOf(tags[6])));
            Now_Playing_List.setSampleRate(properCase(String.valueOf(tags[8])));
            Now_Playing_List.setChannels(properCase(String.valueOf(tags[9])));

            Now_Playing_List.setDuration("" + Integer.valueOf(getStringFromColumn(c, MediaStore.Audio.Media.DURATION)).intValue() / 1000);

            Now_Playing_List.setFilePath(getStringFromColumn(c, MediaStore.Audio.Media.DATA));
            
            BoomService.Current_Playlist_Item = Now_Playing_List;
    	}
    	
    	Intent intent = new Intent(context, BoomService.class);
		intent.putExtra("Action", "Play");
		intent.putExtra("Filename", mFilename);
		context.startService(intent);
		
		// The row must have an album id, since equalsIgnoreCase is called on it; an album id of
		// "0" falls back to the song's own id.
		BoomService.AlbumID = getStringFromColumn(c, MediaStore.Audio.AudioColumns.ALBUM_ID);
		
		if(BoomService.AlbumID.equalsIgnoreCase("0"))
			BoomService.AlbumID = getStringFromColumn(c, MediaStore.Audio.AudioColumns._ID);

		BoomService.isMediaActivity_Visible = true;
		
		// The player screen is opened through the service and only when the service handle exists;
		// otherwise only a log line is written.
		Intent intent3 = new Intent(context, MediaPlayerUI.class);
		intent3.putExtra("Action", "LoadMediaScreen");
		intent3.putExtra("Filename", mFilename);
		if (BoomService.globalContext != null) {
			((BoomService) BoomService.globalContext).startActivity(intent3, context);
		}
		else
		{
			Log.i("Engine", "BoomService.globalContext is null");
		}
    }
    
    /**
     * Posts to the main thread because an AsyncTask has to be created and executed there. A
     * running builder is cancelled first and stops at its next row, since it checks isCancelled
     * once per row. A null listType becomes "PlayALL".
     */
    public static void CallPlaylistBuilder(final Context context, final Cursor c, final int position, final String listType)
    {
	   		 mHandler.post(new Runnable(){
					@Override
					public void run() {
						try
						{
							if(BoomService.PlaylistBuilderNewTask != null && BoomService.PlaylistBuilderNewTask.getStatus() == AsyncTask.Status.RUNNING)
							{
								BoomService.PlaylistBuilderNewTask.cancel(true);
							}
						}
						catch(Exception e)
						{
							e.printStackTrace();
						}
						
						try
						{
							// The order [context, cursor, position, listType] must match the casts
							// in doInBackground.
							final Object params[] = new Object[]{
									context, c, position, (listType != null) ? listType : "PlayALL"};
							
							BoomService.PlaylistBuilderNewTask = new PlaylistBuilderTask();
							BoomService.PlaylistBuilderNewTask.execute(new Object[][]{params});
						}
						catch(Exception e)
						{
							e.printStackTrace();
						}
                    }});    
    }

   
    /**
     * Builds AudioController.Arr_Now_Playing_List from a cursor off the UI thread. The params
     * array holds [context, cursor, position, listType]. listType, position and the counters are
     * static, so they are shared by every instance; only the task held in
     * BoomService.PlaylistBuilderNewTask is meant to run.
     */
    public static class PlaylistBuilderTask extends AsyncTask<Object[], Integer, Boolean> {

    	Object[] params = null;
    	 static Cursor c;
    	 Context context, listcontext;
    	 static String listType;
    	 static int position = 0;
    	 /**
    	  * Handshake with the main thread: cleared before each queue item is posted, set true by
    	  * the posted runnable, and polled by doInBackground until it is true.
    	  */
    	 static boolean itemAdded = false;
    	 /**
    	  * i counts the rows handled in the current run; it is reset to 0 on entry and checked
    	  * against the 500-row widget limit.
    	  */
    	 static int i = 0, k = 0;
    	 
    	 /**
    	  * Snapshot of globalListType taken when the build starts, so id columns follow the type
    	  * the cursor was made for even if another list is opened meanwhile.
    	  */
    	 static String globalListTypeTemp = null;
    	
    	/**
    	 * When the task was not cancelled, it marks the queue ready, builds the queue adapter,
    	 * places AudioController.NowPlaying_Iterator and wakes threads waiting on
    	 * MediaPlayerUI.playlistSync. BoomService.PlaylistBuilderNewTask and both contexts are
    	 * cleared at the end on every path, including after an exception.
    	 */
    	@Override
        protected void onPostExecute(Boolean result) {

            try
            {
            	if(!isCancelled())
            	{
            		Log.i("Engine", "Building Playlist Complete");

    	            // Single: the iterator starts at index 0 of the one-entry list.
    	            if(listType.equalsIgnoreCase("Single"))
    	            {
    					BoomService.isSinglePlay = true;
							
						Main_Songs.isNowPlaylistReady = true;
    	            	Main_Songs.listInprogress = false;
    	            	Main_Songs.listBuilderThread = null;
    		        	Main_Songs.setupTempPlaylist(listcontext, c);
    		        	
    		        	AudioController.NowDataAdapter = null;
    		        	AudioController.NowDataAdapter = new AudioController.NowPlaying_DataAdapter(context.getApplicationContext(), AudioController.Arr_Now_Playing_List);
    		        	AudioController.NowPlaying_Iterator = AudioController.Arr_Now_Playing_List.listIterator();
    		        	MediaPlayerUI.lstNowPlaying.setAdapter(AudioController.NowDataAdapter);
    		        	AudioController.NowDataAdapter.notifyDataSetChanged();
    		        	
    		        	Main_Songs.isSelectedSongReady = true;
    		        	
    		        	if(MediaPlayerUI.playlistSync != null)
    		        	{
    		        		synchronized(MediaPlayerUI.playlistSync) {
    		        			MediaPlayerUI.playlistSync.notifyAll();
    		        		}
    		        	}
    	            }
    	            else
    	            {
				        // shuffleAll shuffles the built list and plays its first entry through the
				        // player screen, started directly when that screen's context exists and
				        // through the service otherwise.
				        if(listType.equalsIgnoreCase("shuffleAll"))
				        {
				        	if(MediaPlayerUI.globalContext != null)
				        	{
				        		MediaPlayerUI.homePressed = false;
					        	Collections.shuffle(AudioController.Arr_Now_Playing_List);
					        	
					        	BoomService.AlbumID = AudioController.Arr_Now_Playing_List.get(0).getAlbumID();
					        	
								mHandler.post(new Runnable(){

									@Override
									public void run() {
										try
										{
											Intent intent = new Intent(MediaPlayerUI.globalContext, MediaPlayerUI.class);
											intent.putExtra("Action", "Play");
											intent.putExtra("Filename", AudioController.Arr_Now_Playing_List.get(0).getFilePath());
											MediaPlayerUI.globalContext.startActivity(intent);
										}
										catch(Exception e)
										{
											e.printStackTrace();
										}
									}});
				        	}
				        	else
				        	{
				        		Collections.shuffle(AudioController.Arr_Now_Playing_List);
				        		
				        		Intent intent = new Intent(context, MediaPlayerUI.class);
								intent.putExtra("Action", "Play");
								intent.putExtra("Filename", AudioController.Arr_Now_Playing_List.get(0).getFilePath());
								
								BoomService.AlbumID = AudioController.Arr_Now_Playing_List.get(0).getAlbumID();
								
								if (BoomService.globalContext != null) {
		   							((BoomService) BoomService.globalContext).startActivity(intent, globalContext);
								}
				        	}
				        }
				        
				        // widget_shuffleAll shuffles as well but only sets the current item and
				        // album id; nothing is started here.
				        if(listType.equalsIgnoreCase("widget_shuffleAll"))
				        {
				        	Collections.shuffle(AudioController.Arr_Now_Playing_List);
				        	BoomService.Current_Playlist_Item = AudioController.Arr_Now_Playing_List.get(0);
				        	
				        	BoomService.AlbumID = AudioController.Arr_Now_Playing_List.get(0).getAlbumID();
				        }

		            	try
		            	{
		            		Main_Songs.isNowPlaylistReady = true;
		            		Main_Songs.listBuilderThread = null;
			            	Main_Songs.listInprogress = false;
		            		AudioController.NowDataAdapter = null;
		            		AudioController.NowDataAdapter = new AudioController.NowPlaying_DataAdapter(context.getApplicationContext(), AudioController.Arr_Now_Playing_List);
							BoomService.CurrentMediaPos = Main_Songs.listPosition;
		            		// The iterator starts at listPosition, one past the chosen row, so
		            		// next() yields the song after it. Example: a tap on row 4 sets
		            		// listPosition 5. For shuffleAll from the menu, position 0 gives
		            		// listPosition 1, right after the shuffled first entry that is being
		            		// played.
		            		AudioController.NowPlaying_Iterator = AudioController.Arr_Now_Playing_List.listIterator(Main_Songs.listPosition);
		            		MediaPlayerUI.lstNowPlaying.setAdapter(null);
		            		MediaPlayerUI.lstNowPlaying.setAdapter(AudioController.NowDataAdapter);
		            		
		            		Main_Songs.isSelectedSongReady = true;
				            
		            		if(MediaPlayerUI.playlistSync != null)
		            		{
		            			synchronized(MediaPlayerUI.playlistSync) {
		            				MediaPlayerUI.playlistSync.notifyAll();
		            			}
		            		}
		            	}
		            	catch(Exception e)
		    	        {
		            		// Waiters are woken on this path too, and the ready flags are set, so
		            		// threads blocked on playlistSync are released even when building the
		            		// adapter failed.
		            		if(MediaPlayerUI.playlistSync != null)
		            		{
		            			synchronized(MediaPlayerUI.playlistSync) {
		            				MediaPlayerUI.playlistSync.notifyAll();
		            			}
		            		}
		    	        	
		            		Main_Songs.isNowPlaylistReady = true;
		            		Main_Songs.listInprogress = false;
		            		Main_Songs.listBuilderThread = null;
		    	        	e.printStackTrace();
		    	        }
    	            }
            	}
            	
            	BoomService.PlaylistBuilderNewTask = null;
            	listcontext = null;
            	context = null;
            }
            catch(Exception e)
            {
            	BoomService.PlaylistBuilderNewTask = null;
            	listcontext = null;
            	context = null;
            	e.printStackTrace();
            }
        }

    	/**
    	 * Redraws the queue list when its adapter exists; called from runnables that run on the
    	 * main thread.
    	 */
    	public void notifyDataChange()
    	{
    		if(AudioController.NowDataAdapter != null)
    		{
    			AudioController.NowDataAdapter.notifyDataSetChanged();
    		}
    	}
    	
        /**
         * Builds a new AudioController.Arr_Now_Playing_List. "Single" makes one entry from the
         * cursor's current row; every other type walks the cursor from its first row. The list is
         * changed only on the main thread through mHandler, and for multi-row types each row waits
         * until its posted add has run, so entries keep cursor order. The method returns true in
         * all cases.
         */
        @Override
        protected Boolean doInBackground(Object[]... object)
        {
        	params = object[0];
        	i = 0;
        	Cursor c = (Cursor) params[1];
        	position = (Integer) params[2];
	        listType = String.valueOf(params[3]);
	        // Cleared so that the first handled row recreates the adapter over the new list.
	        AudioController.NowDataAdapter  = null;
            
            // Queries and tag reads use the service context.
            listcontext = BoomService.globalContext;
            context = listcontext;
            // Stays false until onPostExecute or a restore match sets it.
            isSelectedSongReady = false;
            globalListTypeTemp = globalListType;
            		
            // The recently-played playlist is emptied at the start of each build and refilled as
            // rows are handled.
            if(playlistID > 0L)
            {
            	Main_Playlists.ClearPlaylist(listcontext, (int)playlistID);
            }

            if(listType.equalsIgnoreCase("Single"))
	        {
           		try
   				{
   					Object tags[] = BoomService.getFLACTags(getStringFromColumn(c, MediaStore.Audio.Media.DATA), listcontext);

   					// A new list object replaces the previous queue; the adapter built in
   					// onPostExecute wraps it.
   					AudioController.Arr_Now_Playing_List  = new ArrayList<AudioController.Now_Playing_List>();

   					final AudioController.Now_Playing_List Now_Playing_List = new AudioController.Now_Playing_List();

   					Now_Playing_List.setArtist(properCase(getStringFromColumn(c, MediaStore.Audio.Media.ARTIST)));
   					Now_Playing_List.setTitle(properCase(getStringFromColumn(c, MediaStore.Audio.Media.TITLE)));
   					Now_Playing_List.setAlbum(properCase(getStringFromColumn(c, MediaStore.Audio.Media.ALBUM)));
   					Now_Playing_List.setAlbumID(getStringFromColumn(c, MediaStore.Audio.Media.ALBUM_ID));

   					if(globalListTypeTemp != null && globalListTypeTemp.equalsIgnoreCase("Playlist"))
   		            {
   						Now_Playing_List.setID(getStringFromColumn(c, "audio_id"));
   						Now_Playing_List.setplaylistID(getStringFromColumn(c, "_id"));
   		            }
   		            else
   		            {
   		            	Now_Playing_List.setID(getStringFromColumn(c, MediaStore.Audio.Media._ID));
   		            }
   					
   					// An album id of "0" falls back to the song id, as BuildCurrentPlayItem does
   					// for the service.
   					if("0".equals(getStringFromColumn(c, MediaStore.Audio.Media.ALBUM_ID)))
   						Now_Playing_List.setAlbumID(getStringFromColumn(c, MediaStore.Audio.AudioColumns._ID));

   					Now_Playing_List.setYear(properCase(String.valueOf(tags[3])));
   					Now_Playing_List.setComments(properCase(String.valueOf(tags[4])));
   					Now_Playing_List.setTrackNumber(properCase(String.valueOf(tags[5])));
   					Now_Playing_List.setGenre(properCase(String.valueOf(tags[6])));
   					Now_Playing_List.setSampleRate(properCase(String.valueOf(tags[8])));
   					Now_Playing_List.setChannels(properCase(String.valueOf(tags[9])));
   					Now_Playing_List.setDuration("" + Integer.valueOf(getStringFromColumn(c, MediaStore.Audio.Media.DURATION)).intValue() / 1000);
   					Now_Playing_List.setFilePath(getStringFromColumn(c, MediaStore.Audio.Media.DATA));

   					mHandler.post(new Runnable() {
   						@Override
   						public void run() {
   							AudioController.Arr_Now_Playing_List.add(Now_Playing_List);
   							notifyDataChange();
   						}
   					});
			
   					BoomService.isSinglePlay = true;
			 
   					setupTempPlaylist(listcontext, c);
   				}
   				catch(Exception e)
   				{
   					e.printStackTrace();
   				}
            }
            else
            {
            	try
            	{
            		// The walk always starts at row 0 whatever the tapped position; the tapped
            		// row's place in the queue is carried by listPosition instead.
            		c.moveToFirst();

            		AudioController.Arr_Now_Playing_List  = new ArrayList<AudioController.Now_Playing_List>();
	         
            		do {
            			try
            			{
            				// Checked once per row, so a cancel from CallPlaylistBuilder stops the
            				// walk at the next row and clears the queue view on the main thread.
            				if(isCancelled())
            				{
            					BoomService.PlaylistBuilderNewTask = null;

            					AudioController.NowDataAdapter = null;

            					if(MediaPlayerUI.lstNowPlaying != null)
            					{
            						// Views may only be changed on the UI thread.
            						mHandler.post(new Runnable() {
            							@Override
            							public void run() {
            								if(MediaPlayerUI.lstNowPlaying != null)
            									MediaPlayerUI.lstNowPlaying.setAdapter(null);
            							}
            						});
            					}

            					Log.i("Engine", "Building Playlist Cancelled");

            					break;
            				}
                          
            				// Sets this worker's priority from the current track's length before
            				// each row.
            				optimizeSync();

            				Object tags[] = BoomService.getFLACTags(getStringFromColumn(c, MediaStore.Audio.Media.DATA), listcontext);

            				final AudioController.Now_Playing_List Now_Playing_List = new AudioController.Now_Playing_List();

            				// Folder types add no entry here; the row still counts toward i and
            				// still goes through the restore or playlist step below.
            				if(!listType.equalsIgnoreCase("folder_Play") && !listType.equalsIgnoreCase("folder_Single"))
            				{
            					// Reset before posting so the wait below waits for this row's add
            					// and not a previous one.
            					itemAdded = false;
    	                   
            					Now_Playing_List.setArtist(properCase(getStringFromColumn(c, MediaStore.Audio.Media.ARTIST)));
            					Now_Playing_List.setTitle(properCase(getStringFromColumn(c, MediaStore.Audio.Media.TITLE)));
            					Now_Playing_List.setAlbum(properCase(getStringFromColumn(c, MediaStore.Audio.Media.ALBUM)));
            					Now_Playing_List.setAlbumID(getStringFromColumn(c, MediaStore.Audio.Media.ALBUM_ID));

            					if(globalListTypeTemp != null && globalListTypeTemp.equalsIgnoreCase("Playlist"))
            					{
            						Now_Playing_List.setID(getStringFromColumn(c, "audio_id"));
            						Now_Playing_List.setplaylistID(getStringFromColumn(c, "_id"));
            					}
					            else
            					{
            						Now_Playing_List.setID(getStringFromColumn(c, MediaStore.Audio.Media._ID));
            					}
    	                   
            					if("0".equals(getStringFromColumn(c, MediaStore.Audio.Media.ALBUM_ID)))
            						Now_Playing_List.setAlbumID(getStringFromColumn(c, MediaStore.Audio.AudioColumns._ID));

            					Now_Playing_List.setYear(properCase(String.valueOf(tags[3])));
            					Now_Playing_List.setTrackNumber(properCase(String.valueOf(tags[5])));
            					Now_Playing_List.setSampleRate(properCase(String.valueOf(tags[8])));
            					Now_Playing_List.setChannels(properCase(String.valueOf(tags[9])));
            					Now_Playing_List.setDuration("" + Integer.valueOf(getStringFromColumn(c, MediaStore.Audio.Media.DURATION)).intValue() / 1000);
            					Now_Playing_List.setFilePath(getStringFromColumn(c, MediaStore.Audio.Media.DATA));

            					// the item is added on the UI thread; wait until it is there
            					mHandler.post(new Runnable() {
            						@Override
            						public void run() {
            							AudioController.Arr_Now_Playing_List.add(Now_Playing_List);
            							notifyDataChange();
            							itemAdded = true;
            							// The playing song becomes its queue entry, which the skips look for.
            							if(BoomService.Current_Playlist_Item != null && Now_Playing_List.getFilePath().equalsIgnoreCase(BoomService.Current_Playlist_Item.getFilePath()) && !AudioController.Arr_Now_Playing_List.contains(BoomService.Current_Playlist_Item))
            								BoomService.Current_Playlist_Item = Now_Playing_List;
            						}
            					});

            					Thread.sleep(10);

            					BoomService.isSinglePlay = false;

            					// Polls every 50 ms; the main thread has to be free to run the
            					// posted add before this loop can end.
            					while(!itemAdded)
            					{
            						Thread.sleep(50);
            					}
            				}

            				// The adapter is created on the main thread the first time a row is
            				// handled after doInBackground cleared it.
            				if(AudioController.NowDataAdapter == null)
            				{
            					mHandler.post(new Runnable() {
            						@Override
            						public void run() {
            							AudioController.NowDataAdapter = new AudioController.NowPlaying_DataAdapter(listcontext.getApplicationContext(), AudioController.Arr_Now_Playing_List);
            						}
            					});
            				}

            				i++;

            				// i already counts this row, so the break comes after the 501st row
            				// has been added; the toast is posted because a toast needs a looper
            				// thread.
            				if(listType.equalsIgnoreCase("widget_shuffleAll") && i > 500)
            				{
            					mHandler.post(new Runnable(){
            						@Override
            						public void run() {
            							Toast.makeText(BoomService.globalContext, "Maximum files for queue limit reached. Please use a file manager or playlist to play more files.", Toast.LENGTH_LONG).show();
            						}}); 
                            
            					break;
            				}

            				// restore: instead of writing to the recently-played playlist, each
            				// row's path is compared with the last_file_played preference; the
            				// match becomes the current item, listPosition points past it, and the
            				// player is restored on the main thread.
            				if(listType.equalsIgnoreCase("restore"))
            				{
            					try
            					{
            						if(AddOn_Manager_Service.sharedMediaPrefs.getString("last_file_played", "0").equalsIgnoreCase(Now_Playing_List.getFilePath()))
            						{
            							// Example: a match at index 7 gives listPosition 8, so the
            							// iterator's next() returns the following song.
            							Main_Songs.listPosition = AudioController.Arr_Now_Playing_List.indexOf(Now_Playing_List) + 1; 
            							
            							BoomService.Current_Playlist_Item = Now_Playing_List;
            							
            							Main_Songs.isSelectedSongReady = true;
            							
            							mHandler.post( new Runnable() {
            								@Override
            								public void run() {
            									MediaPlayerUI.RestorePlayer();
            								}
            							});
            						}
            					}
            					catch(Exception e)
            					{
            						e.printStackTrace();
            					}
            				}
            				else
            				{
            					// Each non-restore row is appended to the recently-played
            					// playlist, one insert per row.
            					setupTempPlaylist(listcontext, c);
            				}
            			} catch (Exception e)
            			{
            				e.printStackTrace();
            			}
            		} while (c.moveToNext());
            	}
            	catch(Exception e)
            	{
            		e.printStackTrace();
            	}
            }
           
			return true;
        }
    }

    /**
     * Requeries the adapter's cursor in place and redraws the list when that works.
     */
    public static void updateListView(Cursor c, MediaCursor adapter) {
    	try
        {
			if(c.requery()) {
				adapter.notifyDataSetChanged();
			}
			// the taps play from listBuilderCursor, which must hold the same rows
			if(listBuilderCursor != null) listBuilderCursor.requery();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Opens the player screen for the file at row position; the DATA column index does not depend
     * on the row, so reading it before moving is fine.
     */
    public void AddToNowPlaying(Cursor c, int position, Context context) {
        try
        {
            int dataIndex = c.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.DATA);
            c.moveToPosition(position);
            String filename = c.getString(dataIndex);

            Intent intent = new Intent(context, MediaPlayerUI.class);
            intent.putExtra("Action", "Play");
            intent.putExtra("Filename", filename);
            if (BoomService.globalContext != null) {
                ((BoomService) BoomService.globalContext).startActivity(intent, context);
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Reads the cursor's row at position (and the rows after it unless isSinglePlay) on a new thread.
     * ListIterator.add inserts before the element next() would return, which places the song right
     * after the current queue position.
     */
    public static void AddTo_NowPlayingList(final Cursor c, final int position) {
        try
        {
        	new Thread(new Runnable() {
				
				@Override
				public void run() {
					// The picked row; with isSinglePlay unset (an artist's, album's, genre's or playlist's
					// songs) every row from it, in order.
					c.moveToPosition(position);
					// The loop ends after one row when this class's isSinglePlay is set, as the
					// context menu's queue action does; BoomService.isSinglePlay, set on each row,
					// is a separate field.
					do {
					try
			        {
			            // Tags are read per row from the file on this worker thread.
			            Object tags[] = BoomService.getFLACTags(getStringFromColumn(c, MediaStore.Audio.Media.DATA), globalContext);

			            final AudioController.Now_Playing_List Now_Playing_List = new AudioController.Now_Playing_List();

			            Now_Playing_List.setArtist(properCase(getStringFromColumn(c, MediaStore.Audio.Media.ARTIST)));
			            Now_Playing_List.setTitle(properCase(getStringFromColumn(c, MediaStore.Audio.Media.TITLE)));
			            Now_Playing_List.setAlbum(properCase(getStringFromColumn(c, MediaStore.Audio.Media.ALBUM)));
			            Now_Playing_List.setAlbumID(getStringFromColumn(c, MediaStore.Audio.Media.ALBUM_ID));
			            
			            if(globalListType != null && globalListType.equalsIgnoreCase("Playlist"))
			            {
			            	Now_Playing_List.setID(getStringFromColumn(c, "audio_id"));
			            }
			            else
			            {
			            	Now_Playing_List.setID(getStringFromColumn(c, MediaStore.Audio.Media._ID));
			            }

			            Now_Playing_List.setYear(properCase(String.valueOf(tags[3])));
			            Now_Playing_List.setComments(properCase(String.valueOf(tags[4])));
			            Now_Playing_List.setTrackNumber(properCase(String.valueOf(tags[5])));
			            Now_Playing_List.setGenre(properCase(String.valueOf(tags[6])));
			            Now_Playing_List.setSampleRate(properCase(String.valueOf(tags[8])));
			            Now_Playing_List.setChannels(properCase(String.valueOf(tags[9])));
			            Now_Playing_List.setDuration("" + Integer.valueOf(getStringFromColumn(c, MediaStore.Audio.Media.DURATION)).intValue() / 1000);
			            Now_Playing_List.setFilePath(getStringFromColumn(c, MediaStore.Audio.Media.DATA));

			            // The queue list is changed on the UI thread, where its adapter reads it.
			            mHandler.post(new Runnable() {
			            	@Override
			            	public void run() {
			            		try
			            		{
			            			// ListIterator.add leaves the iterator after the new entry, so
			            			// several rows added in turn keep their order and all come
			            			// before what next() would have returned.
			            			AudioController.NowPlaying_Iterator.add(Now_Playing_List);
			            		}
			            		catch(Exception e)
			            		{
			            			e.printStackTrace();
			            		}
			            	}
			            });
			            
			           	BoomService.isSinglePlay = true;
			        }
			        catch(Exception e)
			        {
			            e.printStackTrace();
			        }
					} while(!isSinglePlay && c.moveToNext());
				}
			}).start();
        }
        catch(IndexOutOfBoundsException ex)
        {
        	ex.printStackTrace();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Appends songs after the current members: the member count is the first new play order.
     * Example: a playlist with 3 members and ids {12, 40} inserts play orders 3 and 4. A null ids
     * array only logs. It shows a toast, so it needs a thread with a looper, such as the chooser's
     * main-thread click handler.
     */
    public static void AddToPlaylist(Context context, int[] ids, long playlistid) {
        try
        {
            if (ids != null) {

            final int size = ids.length;
            
            ContentValues[] values = new ContentValues[size];

            ContentResolver resolver = context.getContentResolver();
            
            String[] cols = new String[] {
                    "count(*)"
            };

            Uri uri = MediaStore.Audio.Playlists.Members.getContentUri("external", playlistid);
            
            // count(*) yields the number of members, which is where the new play orders begin.
            Cursor cur = resolver.query(uri, cols, null, null, null);
            cur.moveToFirst();
            
            final int base = cur.getInt(0);
            
            cur.close();

            for (int i = 0; i < size; i++)
    		{
            	values[i] = new ContentValues();
				values[i].put(MediaStore.Audio.Playlists.Members.PLAY_ORDER, base + i);
				values[i].put(MediaStore.Audio.Playlists.Members.AUDIO_ID, ids[i]);
			}
	
            // All ids go in as one bulk insert.
            resolver.bulkInsert(uri, values);
            
            Toast.makeText(context, "Song(s) added to playlist successfully", Toast.LENGTH_SHORT).show();
        }
        else
        {
                Log.e("BoomMusic", "Selection null");
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

    }
    
    /**
     * Same insert as AddToPlaylist without the toast, so setupTempPlaylist can call it from a
     * worker thread.
     */
    public static void RestoreToPlaylist(Context context, int[] ids, long playlistid) {
        try
        {
            if (ids != null) {

            final int size = ids.length;
            
            ContentValues[] values = new ContentValues[size];

            ContentResolver resolver = context.getContentResolver();
            
            String[] cols = new String[] {
                    "count(*)"
            };

            Uri uri = MediaStore.Audio.Playlists.Members.getContentUri("external", playlistid);
            
            Cursor cur = resolver.query(uri, cols, null, null, null);
            cur.moveToFirst();
            
            final int base = cur.getInt(0);
            
            cur.close();

            for (int i = 0; i < size; i++)
    		{
            	values[i] = new ContentValues();
                values[i].put(MediaStore.Audio.Playlists.Members.PLAY_ORDER, base + i);
				values[i].put(MediaStore.Audio.Playlists.Members.AUDIO_ID, ids[i]);
			}
	
            resolver.bulkInsert(uri, values);
            
        }
        else
        {
                Log.e("BoomMusic", "Selection null");
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Deletes the members whose member-row _ID is in ids, one delete per id on the calling thread,
     * then posts a toast and a list refresh to the main thread.
     */
    public static void RemoveFromPlaylist(final Context context, final int[] ids, final long playlistid) {
        try
        {
            if (ids != null) {
	           	Uri uri = MediaStore.Audio.Playlists.Members.getContentUri("external", playlistid);

	            final int size = ids.length;
	            
	            for (int i = 0; i < size; i++)
	    		{
	                context.getContentResolver().delete(uri, MediaStore.Audio.AudioColumns._ID + "='" + ids[i] + "'", null);
	            }
                
	        mHandler.post(new Runnable(){

				@Override
				public void run() {
		            Toast.makeText(context, "Song removed successfully", Toast.LENGTH_SHORT).show();
		            // globalContext must be a Main_Songs instance. Otherwise the cast throws and is logged
		            // after the deletes have already happened. Redrawn here, on the UI thread (a swipe removes off it).
		            try {
		            	updateListView(MediaCursor.c, (MediaCursor)((ListView)((Main_Songs)globalContext).lstSongs).getAdapter());
		            } catch (Exception e) {
		            	e.printStackTrace();
		            }
				}});
            
        }
        else
        {
                Log.e("MusicBase", "ListSelection null");
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Deletes songs by media-store id: each is removed from the now-playing list by path, its
     * media-store row is deleted, then its file on storage, and the visible list is refreshed.
     * Example: ids {5, 9} build the clause "_id IN (5,9)". The cursor is read before the rows are
     * deleted and walked again afterwards for file paths; index 1 is DATA in this projection.
     */
    public static void DeleteSongs(Context context, int[] list) {

        try
        {
            String[] cols = new String[] {
                    MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.ALBUM_ID
            };

            StringBuilder where = new StringBuilder();
            where.append(MediaStore.Audio.Media._ID + " IN (");
            for (int i = 0; i < list.length; i++) {
                where.append(list[i]);
                if (i < list.length - 1) {
                    where.append(",");
                }
            }
            where.append(")");
            Cursor c = query(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, cols, where.toString(), null, null);

            if (c != null) {
                try
                {
                    // Queue removal happens only when a queue exists; any failure there is ignored
                    // and the deletes below still run.
                    if (AudioController.Arr_Now_Playing_List != null) {

                        c.moveToFirst();
                        while (!c.isAfterLast()) {

                            int dataIndex = c.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);
                            String filename = c.getString(dataIndex);

                            for (int i = 0; i <= AudioController.Arr_Now_Playing_List.size() - 1; i++) {
                                if (AudioController.Arr_Now_Playing_List.get(i).getFilePath().equalsIgnoreCase(filename))
                                    AudioController.Arr_Now_Playing_List.remove(i);

                            }
                            c.moveToNext();
                        }
                    }
                }
                catch(Exception e)
                {

                }

                context.getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, where.toString(), null);

                c.moveToFirst();
                while (!c.isAfterLast()) {

                    String name = c.getString(1);

                    File f = new File(name);

                    try
                    {
                        // A file that cannot be deleted is logged; a SecurityException skips to
                        // the next row.
                        if (!f.delete()) {
                            Log.e("BoomService", "Failed to delete file from SD Card" + name);
                        }

                        c.moveToNext();
                    }
                    catch(SecurityException ex)
                    {
                        c.moveToNext();
                    }
                }

                c.close();
            }
            // globalContext must be this activity for the cast; otherwise the refresh throws and
            // is logged after the deletes are done.
            updateListView(MediaCursor.c, (MediaCursor)((ListView)((Main_Songs)globalContext).lstSongs).getAdapter());
        }

        catch(Exception e)
        {
            e.printStackTrace();
        }

        // Observers of the whole media authority are notified, also after a failure above.
        context.getContentResolver().notifyChange(Uri.parse("content://media"), null);

    }

    /**
     * Marks the song as both ringtone and alarm in the media store, then, if exactly one row has
     * that id, stores its content URI as the system ringtone. A provider without update support
     * ends the call silently.
     */
    public static void SetRingtone(Context context, long id) {
        ContentResolver resolver = context.getContentResolver();
        // Set the flag in the database to mark this as a ringtone
        Uri ringUri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id);
        try {
            ContentValues values = new ContentValues(2);
            values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, "1");
            values.put(MediaStore.Audio.AudioColumns.IS_ALARM, "1");
            resolver.update(ringUri, values, null, null);
        } catch (UnsupportedOperationException ex) {
            return;
        }

        String[] cols = new String[] {
                MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.TITLE
        };

        String where = MediaStore.Audio.Media._ID + "=" + id;
        Cursor cursor = query(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, cols, where, null, null);
        try {
            if (cursor != null && cursor.getCount() == 1) {
                // Set the system setting to make this the current ringtone
                cursor.moveToFirst();
                // The setting holds the content URI built from the id, not the file path.
                Settings.System.putString(resolver, Settings.System.RINGTONE, ringUri.toString());
                String message = "Ringtone set successfully.";
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Lets the user pick a playlist for the song audioID. With at least one playlist a skinned
     * list is shown; a pick parses audioID and appends it through AddToPlaylist, and the cursor is
     * closed when the dialog goes away. With none, a name prompt creates a playlist and then opens
     * the chooser again.
     */
    public void showPlaylistChooser_Dialog(final String audioID) {

     	   final Dialog chooserDialog = new Dialog(globalContext, android.R.style.Theme_Translucent_NoTitleBar);
    	   
    	   chooserDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            
            LayoutInflater inflater = (LayoutInflater) AddOn_Manager_Service.skinsContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view;
            
            view = inflater.inflate(AddOn_Manager_Service.skinsContext.getResources().getLayout(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("playlist_chooser", "layout", AddOn_Manager_Service.SkinPackageName)), null);
   	   
            chooserDialog.setContentView(view);
   	   
            final ListView lstPlaylistChooser = (ListView) view.findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("lstPlaylistChooser", "id", AddOn_Manager_Service.SkinPackageName));

   	   try
          {
   		   // All playlists, sorted by name.
   		   final Cursor c = getContentResolver().query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, null, null, null, "name ASC");

              if (c.getCount() > 0)
              {	
              	if(lstPlaylistChooser != null)
            		{
	                lstPlaylistChooser.setVisibility(View.VISIBLE);
            		}
                      PlaylistCursor adapter = new PlaylistCursor(AddOn_Manager_Service.skinsContext, c);
                      if(lstPlaylistChooser != null)
                      {
                          lstPlaylistChooser.setAdapter(adapter);
                      }

                      lstPlaylistChooser.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                          @Override
                          public void onItemClick(AdapterView parent, View view, int position, long id) {
                        	  PlaylistCursor adapter = (PlaylistCursor) lstPlaylistChooser.getAdapter();
                              Cursor c = adapter.getCursor();
                              // The playlist row's BaseColumns._ID is the playlist id to add to.
                              int dataIndex = c.getColumnIndexOrThrow(BaseColumns._ID);
                              c.moveToPosition(position);
                              int[] ids = new int[] {
                                  Integer.parseInt(audioID)
                              };

                              AddToPlaylist(globalContext, ids, Long.parseLong(c.getString(dataIndex)));
                              
                              chooserDialog.dismiss();
                          }
                      });

                      chooserDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                          public void onDismiss(DialogInterface d) { c.close(); }
                      });
                      chooserDialog.show();
              }
              else
              {
              	// The empty cursor is closed right away, since no adapter holds it.
              	c.close();
              	txtEmpty.setVisibility(View.GONE);
              	AlertDialog.Builder createplaylistDialog = new AlertDialog.Builder(globalContext);
              	  createplaylistDialog.setTitle("Create a new playlist");

                     LinearLayout linLayout = new LinearLayout(this);
                     final  EditText editPlaylist = new EditText(this);
                     LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT );
                      editPlaylist.setLayoutParams(params);
                      linLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
                      linLayout.addView(editPlaylist);

                     createplaylistDialog.setView(linLayout);
                     
                     createplaylistDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                 @Override
                 public void onClick(DialogInterface dialog, int whichButton) {
                	 
                	 String playlistName = editPlaylist.getText().toString();
                     						
                     Main_Playlists.CreatePlaylist(globalContext, playlistName);
                     
                     // With no playlists listed, only an empty name creates nothing.
                     if (playlistName.length() > 0) Toast.makeText(globalContext, "Playlist created successfully.", Toast.LENGTH_LONG).show();
                     
                     dialog.dismiss();
                     Cursor c = getContentResolver().query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, null, null, null, "name ASC");
                     
                     PlaylistCursor adapter = new PlaylistCursor(globalContext, c);
                     if(lstPlaylistChooser != null)
                         lstPlaylistChooser.setAdapter(adapter);
                     
                     c.close();
                     showPlaylistChooser_Dialog(audioID); // opened anew: the chooser above has no pick handler
                 }
                 
             });

                     createplaylistDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                         @Override
                         public void onClick(DialogInterface dialog, int whichButton) {
                           dialog.cancel();
                         }
                       });
                     
                     createplaylistDialog.show();
              	}
          }
          catch(Exception e)
          {
              e.printStackTrace();
          }	
   	   }

    /**
     * Positions the adapter's cursor on the pressed row and builds the menu. Item ids are fixed
     * and handled in onContextItemSelected: 1 play, 2 queue (offered only while
     * BoomService.AudioTimer exists), 3 add to playlist, 4 remove (playlists only), 5 ringtone, 6
     * delete, 7 tags. Titles over 20 characters are cut to 20 plus "...".
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        try
        {
            AdapterView.AdapterContextMenuInfo Info = (AdapterView.AdapterContextMenuInfo) menuInfo;

            MediaCursor adapter = (MediaCursor)((ListView)lstSongs).getAdapter();
            
            // globalCursor is the shared MediaCursor.c, so moving it here also moves the adapter's
            // cursor; getView repositions it for each row it draws.
            globalCursor = adapter.c;

            globalCursor.moveToPosition(Info.position);

            if (globalCursor.getString(globalCursor.getColumnIndex(MediaStore.Audio.AudioColumns.TITLE)).length() > 20)
                menu.setHeaderTitle(globalCursor.getString(globalCursor.getColumnIndex(MediaStore.Audio.AudioColumns.TITLE)).replaceAll("\n", "").substring(0, 20) + "...");
            else
                menu.setHeaderTitle(globalCursor.getString(globalCursor.getColumnIndex(MediaStore.Audio.AudioColumns.TITLE)));

            if(globalListType != null && globalListType.equalsIgnoreCase("Playlist"))
            {
            	menu.add(0, 1, 0, "Play");
            	
            	if(BoomService.AudioTimer != null)
            	{
	               menu.add(0, 2, 0, "Add to Now Playing Queue");
            	}

            	menu.add(0, 3, 0, "Add to Playlist");
                
		        menu.add(0, 4, 0, "Remove from Playlist");
		        
		        menu.add(0, 7, 0, "View Tags");
		        
		        menu.add(0, 5, 0, "Use as Phone Ringtone");
	            
	            menu.add(0, 6, 0, "Delete");
            }
            else
            {
            	menu.add(0, 1, 0, "Play");
            	
            	if(BoomService.AudioTimer != null)
            	{
	               menu.add(0, 2, 0, "Add to Now Playing Queue");
            	}

            	menu.add(0, 3, 0, "Add to Playlist");
            	
            	menu.add(0, 7, 0, "View Tags");
            	
            	menu.add(0, 5, 0, "Use as Phone Ringtone");
            	
	            menu.add(0, 6, 0, "Delete");
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Cases 1, 2 and 6 take the row from Info.position; cases 3, 4, 5 and 7 read the row the
     * cursor currently sits on, as onCreateContextMenu left it.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        try
        {
            AdapterView.AdapterContextMenuInfo Info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
            MediaCursor adapter = (MediaCursor)((ListView)lstSongs).getAdapter();
            globalCursor = adapter.c;

            final int position = Info.position;

            final AlertDialog.Builder dialog = new AlertDialog.Builder(this);

            switch (item.getItemId()) {

                case 1:
                    // "Single" makes the builder queue only this row.
                    PlaySongs(globalContext, globalCursor, position, "Single");
                    return true;

                case 2:
                	// Setting isSinglePlay limits AddTo_NowPlayingList to this one row.
                	isSinglePlay = true;
                	AddTo_NowPlayingList(globalCursor, position);
                	return true;

                case 3:
                	
                	String audioID = null;
                	
                	if(globalListType != null && globalListType.equalsIgnoreCase("Playlist"))
                    {
                		audioID = getStringFromColumn(globalCursor, "audio_id");
                    }
                    else
                    {
                    	audioID = getStringFromColumn(globalCursor, MediaStore.Audio.Media._ID);
                    }
                	
                	showPlaylistChooser_Dialog(audioID);
                    return true;

                case 4:
                	// The member row's _ID and the list's playlist_id together identify the entry
                	// to drop.
                	int[] ids =  new int[]{Integer.parseInt(getStringFromColumn(globalCursor, MediaStore.Audio.Media._ID))};
                	
                	RemoveFromPlaylist(globalContext, ids, Long.parseLong(getStringFromColumn(currentPlaylistCursor, "playlist_id")));
                	
                    return true;
                    
                case 5:
                	// As in case 3, a playlist's row names its song by "audio_id".
                	SetRingtone(globalContext, Long.parseLong(getStringFromColumn(globalCursor,
                			globalListType != null && globalListType.equalsIgnoreCase("Playlist") ? "audio_id" : MediaStore.Audio.Media._ID)));

                    return true;

                case 6:
                    dialog.setIcon(android.R.drawable.ic_dialog_alert);

                    // The dialog gets a title only when the song title is over 15 characters, cut
                    // to 15 plus "...".
                    if (getStringFromColumn(globalCursor, MediaStore.Audio.Media.TITLE).replaceAll("\n", "").length() > 15)
                    	 dialog.setTitle(getStringFromColumn(globalCursor, MediaStore.Audio.Media.TITLE).replaceAll("\n", "").substring(0, 15) + "...");

                    dialog.setMessage("This file will be permanently deleted!");

                    dialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {

                        	// The id column follows the list type as in case 3, since DeleteSongs
                        	// expects the song's media-store id.
                        	int dataIndex = globalCursor.getColumnIndexOrThrow(globalListType != null && globalListType.equalsIgnoreCase("Playlist") ? "audio_id" : MediaStore.Audio.Media._ID);
                            globalCursor.moveToPosition(position);
                            int AudioID = Integer.parseInt(globalCursor.getString(dataIndex));
                            
                            globalCursor.moveToFirst();
                            
                            int[] ids =  new int[]{AudioID};
                            
                            DeleteSongs(globalContext, ids);
                    		dialog.dismiss();
                    		Toast.makeText(globalContext, "Media deleted successfully.", Toast.LENGTH_LONG).show();
                        }
                    });

                    dialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.cancel();
                        }
                    });

                    dialog.show();

                    return true;

                case 7:
                	
                	 showTagDialog(globalContext, globalCursor);

                	 MediaCursor adapter1 = (MediaCursor)((ListView)lstSongs).getAdapter();
                	 adapter1.notifyDataSetChanged();
                	 
                	 return true;

                default:
                    return super.onContextItemSelected(item);
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Shows a dialog with the tags of the file at the cursor's current row, read-only until Edit
     * is pressed. Cancel returns to the read-only view, Save writes the fields with
     * BoomService.setFLACTags, and Browse fetches cover candidates into the preview through
     * AlbumArtTask. Layouts and ids come from tagContext's own package, while the unknown-art
     * placeholder comes from the skin context.
     */
    public static void showTagDialog(final Context tagContext, final Cursor globalCursor)
	{
    	try
    	{
    		boolean isScreenLandcape;
			final String SkinPackageName;
		
	        SkinPackageName = tagContext.getPackageName();
		
	        // Requesting the current orientation fixes it while the dialog is up, so a rotation
	        // does not recreate the activity beneath it; close and dismiss release it again.
	        if(tagContext != null && tagContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
	        {
	        	isScreenLandcape = true;
	        }
	        else
	        {
	        	isScreenLandcape = false;
	        }
	        
	        if(isScreenLandcape)
	        	((Activity) tagContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	        else
	        	((Activity) tagContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        	final Dialog mediaTagsDialog = new Dialog(tagContext, android.R.style.Theme_Translucent_NoTitleBar);
			
   		     mediaTagsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
   		     
   		     mediaTagsDialog.getWindow().setSoftInputMode(
                     WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                
   		     LayoutInflater inflater = (LayoutInflater)tagContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                 View view;
                
   		    	view = inflater.inflate(tagContext.getResources().getLayout(tagContext.getResources().getIdentifier("mediatags_dialog", "layout", SkinPackageName)), null);
   			 
   		    	 mediaTagsDialog.setContentView(view);

   		    	 mediaTagsDialog.show();
   		    	 
   		    	 final ViewGroup relDisabledView = (ViewGroup) view.findViewById(tagContext.getResources().getIdentifier("relDisabledView", "id", SkinPackageName));
   		    	 final ViewGroup relEnabledView = (ViewGroup) view.findViewById(tagContext.getResources().getIdentifier("relEnabledView", "id", SkinPackageName));
   		    	 final EditText edtxtTitle = (EditText) view.findViewById(tagContext.getResources().getIdentifier("edtxtTitle", "id", SkinPackageName));
   		    	 final EditText edtxtArtist = (EditText) view.findViewById(tagContext.getResources().getIdentifier("edtxtArtist", "id", SkinPackageName));
   		    	 final EditText edtxtAlbum = (EditText) view.findViewById(tagContext.getResources().getIdentifier("edtxtAlbum", "id", SkinPackageName));
   		    	 final EditText edtxtComments = (EditText) view.findViewById(tagContext.getResources().getIdentifier("edtxtComments", "id", SkinPackageName));
   		    	 final ImageView imgAlbumArt = (ImageView) view.findViewById(tagContext.getResources().getIdentifier("imgAlbumArt", "id", SkinPackageName));
   		    	 final Spinner spinTrackNo = (Spinner) view.findViewById(tagContext.getResources().getIdentifier("spinTrackNo", "id", SkinPackageName));
   		    	 final Spinner spinYear = (Spinner) view.findViewById(tagContext.getResources().getIdentifier("spinYear", "id", SkinPackageName));
   		    	 final Spinner spinGenres = (Spinner) view.findViewById(tagContext.getResources().getIdentifier("spinGenres", "id", SkinPackageName));
   		    	 
   		    	final Button btnEditTags = (Button) view.findViewById(tagContext.getResources().getIdentifier("btnEditTags", "id", SkinPackageName));
   				final Button btnClose = (Button) view.findViewById(tagContext.getResources().getIdentifier("btnClose", "id", SkinPackageName));
   				
   				final Button btnSaveTags = (Button) view.findViewById(tagContext.getResources().getIdentifier("btnSaveTags", "id", SkinPackageName));
   				final Button btnCancel = (Button) view.findViewById(tagContext.getResources().getIdentifier("btnCancel", "id", SkinPackageName));
	            final Button btnBrowse = (Button) view.findViewById(tagContext.getResources().getIdentifier("btnBrowse", "id", SkinPackageName));

             	// Non-default skins supply the button backgrounds from their package. A skin
             	// package that is not installed leaves the app's own backgrounds.
             	if(!(AddOn_Manager_Service.sharedMediaPrefs.getString("AppSkin", "Default").equalsIgnoreCase("Default")) && AddOn_Manager_Service.isPackageInstalled(tagContext, AddOn_Manager_Service.sharedMediaPrefs.getString("AppSkin", "Default")))
				{
					final Context buttonContext = tagContext.createPackageContext(AddOn_Manager_Service.sharedMediaPrefs.getString("AppSkin", "Default"), Context.CONTEXT_IGNORE_SECURITY);
					final String SkinPackage = AddOn_Manager_Service.sharedMediaPrefs.getString("AppSkin", "Default");
					
					btnEditTags.setBackgroundDrawable(buttonContext.getResources().getDrawable(buttonContext.getResources().getIdentifier("generic_button_stateful", "drawable", SkinPackage)));
	            	btnClose.setBackgroundDrawable(buttonContext.getResources().getDrawable(buttonContext.getResources().getIdentifier("generic_button_stateful", "drawable", SkinPackage)));
	            	
	            	btnSaveTags.setBackgroundDrawable(buttonContext.getResources().getDrawable(buttonContext.getResources().getIdentifier("generic_button_stateful", "drawable", SkinPackage)));
	            	btnCancel.setBackgroundDrawable(buttonContext.getResources().getDrawable(buttonContext.getResources().getIdentifier("generic_button_stateful", "drawable", SkinPackage)));
				}

             	edtxtArtist.setTextColor(Color.BLACK);
             	edtxtTitle.setTextColor(Color.BLACK);
             	edtxtAlbum.setTextColor(Color.BLACK);
             	edtxtComments.setTextColor(Color.BLACK);

             	edtxtArtist.setEnabled(false);
             	edtxtTitle.setEnabled(false);
             	edtxtAlbum.setEnabled(false);
             	edtxtComments.setEnabled(false);

             	spinTrackNo.setEnabled(false);
             	spinYear.setEnabled(false);
             	spinGenres.setEnabled(false);
             	btnBrowse.setEnabled(false);

             	// The path is captured once, so later moves of the shared cursor do not change
             	// which file Save writes.
             	final String path = getStringFromColumn(globalCursor, MediaStore.Audio.Media.DATA);
             	
             	final Object flacTags[] = BoomService.getFLACTags(path, BoomService.globalContext);

             	// Tag indexes: 0 title, 1 artist, 2 album, 3 year, 4 comments, 5 track, 6 genre.
             	// Each goes through String.valueOf, so a null tag becomes the text "Null" after
             	// properCase.
             	edtxtArtist.setText(properCase(String.valueOf(flacTags[1])));
             	edtxtTitle.setText(properCase(String.valueOf(flacTags[0])));
             	edtxtAlbum.setText(properCase(String.valueOf(flacTags[2])));
             	edtxtComments.setText(properCase(String.valueOf(flacTags[4])));

             	// Spinners are set by matching item text to the tag, ignoring case; with no match
             	// the spinner keeps its default selection.
             	for (int k = 0; k < spinTrackNo.getAdapter().getCount(); k++) {
                     if (spinTrackNo.getItemAtPosition(k).toString().equalsIgnoreCase(String.valueOf(flacTags[5]))) {
                         spinTrackNo.setSelection(k,true);
                     }
                 }

             	for (int k = 0; k < spinYear.getAdapter().getCount(); k++) {
                     if (spinYear.getItemAtPosition(k).toString().equalsIgnoreCase(String.valueOf(flacTags[3]))) {
                         spinYear.setSelection(k,true);
                     }
                 }

             	for (int k = 0; k < spinGenres.getAdapter().getCount(); k++) {
                     if (spinGenres.getItemAtPosition(k).toString().equalsIgnoreCase(String.valueOf(flacTags[6]))) {
                         spinGenres.setSelection(k,true);
                     }
                 }

             	String baseText = null;

             	if (String.valueOf(flacTags[2]).equalsIgnoreCase("Unknown Album")) {
             		baseText = String.valueOf(flacTags[0]).replaceAll("[-_]"," ");
             	} else {
             		baseText = String.valueOf(flacTags[2]).replaceAll("[-_]"," ");
             	}

             	final long album_id = Long.parseLong(getStringFromColumn(globalCursor, MediaStore.Audio.Media.ALBUM_ID));
            
             	final long audio_id = Long.parseLong(getStringFromColumn(globalCursor, MediaStore.Audio.Media._ID));

             	Bitmap BIT = null;
          
             	String currentUI = "ListUI";

             	String state = Environment.getExternalStorageState();

             	try
          	    {
             		// Art for the album id, falling back to the skin's unknown-art bitmap, which
             		// is decoded once and then kept in the static field.
             		BIT = AudioController.getMediaArt(album_id, currentUI, globalListType, false);

             		if (BIT != null) {
             			imgAlbumArt.setImageBitmap(BIT);
             		} else {
             			if(unknownAlbumArt == null)
             				unknownAlbumArt = BitmapFactory.decodeResource(AddOn_Manager_Service.skinsContext.getResources(), AddOn_Manager_Service.skinsContext.getResources().getIdentifier("albumart_mp_unknown", "drawable", AddOn_Manager_Service.SkinPackageName));

             			imgAlbumArt.setImageBitmap(unknownAlbumArt);
             		}
          	    }
          	    catch(OutOfMemoryError e){
          	    	e.printStackTrace();
          	    }
          	    catch(RuntimeException e){
          	    	e.printStackTrace();
          	    }
                  
	            btnBrowse.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                 	   // Browse params are [ImageView, UI name, artist, query, "ByTitle" or
                 	   // "ByAlbum", audio id, album id, context]. An album tag of one character or
                 	   // less switches the query to the title, so album "X" searches by title.
                 	   Object params[] = new Object[]{imgAlbumArt, "MediaPlayerUI", String.valueOf(flacTags[1]), (String.valueOf(flacTags[2]).length() <= 1) ? String.valueOf(flacTags[0]) : String.valueOf(flacTags[2]), (String.valueOf(flacTags[2]).length() <= 1) ? "ByTitle" : "ByAlbum", audio_id, album_id, tagContext};
		                      
                 	   AlbumArtTask albumTask = new AlbumArtTask();
                 	   // Set before execute because onPreExecute shows its progress dialog on this
                 	   // context.
                 	   albumTask.globalContext = tagContext;
                 	   albumTask.execute(new Object[][]{ params });		                       
                    }
                });
                  
                btnEditTags.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    	edtxtArtist.setEnabled(true);
                      	edtxtTitle.setEnabled(true);
                      	edtxtAlbum.setEnabled(true);
                      	edtxtComments.setEnabled(true);

                      	spinTrackNo.setEnabled(true);
                      	spinYear.setEnabled(true);
                      	spinGenres.setEnabled(true);
                      	btnBrowse.setEnabled(true);

                    	relEnabledView.setVisibility(View.VISIBLE);
                    	relDisabledView.setVisibility(View.GONE);
                    }
                });
             	
             	btnClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
						if(bitmapArray != null)
						{
							bitmapArray.clear();
							bitmapArray = null;
						}
						
						try
						{
			            	((Activity)tagContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
			                mediaTagsDialog.dismiss();
						}
						catch(Exception e)
						{
							e.printStackTrace();
						}
                    }
                });	   		    	 
   		    	 
   		    	btnSaveTags.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    	String album = edtxtAlbum.getText().toString();
                    	String comments = edtxtComments.getText().toString();

                    	// Track and year are parsed from the spinner text, so both spinners must
                    	// hold numbers.
                    	int result = BoomService.setFLACTags(path, BoomService.globalContext,
                    			edtxtTitle.getText().toString(), edtxtArtist.getText().toString(), album.toString(),
                    			Integer.parseInt(spinTrackNo.getSelectedItem().toString()),
                    			spinGenres.getSelectedItem().toString(),
                    			Integer.parseInt(spinYear.getSelectedItem().toString()),
                    			comments);

                    	// After a save attempt, successful or not, the dialog returns to the
                    	// read-only view.
                    	edtxtArtist.setEnabled(false);
                    	edtxtTitle.setEnabled(false);
                    	edtxtAlbum.setEnabled(false);
                    	edtxtComments.setEnabled(false);

                    	spinTrackNo.setEnabled(false);
                    	spinYear.setEnabled(false);
                    	spinGenres.setEnabled(false);
                    	btnBrowse.setEnabled(false);

                    	relEnabledView.setVisibility(View.GONE);
                    	relDisabledView.setVisibility(View.VISIBLE);

                    	// setFLACTags returns 1 on success. On success the shared cursor is
                    	// requeried and the saved file is rescanned.
                    	if (result == 1)
                    	{
                    		Toast.makeText(tagContext, "Media Info updated successfully.", Toast.LENGTH_LONG).show();
                    		globalCursor.requery();
                    		// notify the media scanner so that the database entries are updated
                    		MediaScannerConnection.scanFile(tagContext, new String[] { path }, null, null);
                    	}
                    	else {
                    		Toast.makeText(tagContext, "Update failed. Unknown Error.", Toast.LENGTH_LONG).show();
                    	}
		            
                    	// Cached covers are dropped after a save so the next Browse fetches new
                    	// results.
                    	if(bitmapArray != null)
                    	{
                    		bitmapArray.clear();
                    		bitmapArray = null;
                    	}
                    }
                });	
   		    	 
             	btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    	edtxtArtist.setEnabled(false);
                      	edtxtTitle.setEnabled(false);
                      	edtxtAlbum.setEnabled(false);
                      	edtxtComments.setEnabled(false);

                      	spinTrackNo.setEnabled(false);
                      	spinYear.setEnabled(false);
                      	spinGenres.setEnabled(false);

                     	relEnabledView.setVisibility(View.GONE);
                     	relDisabledView.setVisibility(View.VISIBLE);
                    }
                });	   		    	 

                // Dismissal by Back or an outside touch goes through here as well as Close, so the
                // cache is cleared and the orientation released in every case.
                mediaTagsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface arg0) {
                    	if(bitmapArray != null)
						{
                    		bitmapArray.clear();
							bitmapArray = null;
						}
                    	
                    	try
                    	{
                    		((Activity)tagContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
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
    		e.printStackTrace();
    	}
	}

    
    /**
     * Restores what pausing or other screens may have changed: globalContext, the service binding
     * (only when no service handle exists yet), the list's drawing, the Now Playing button and,
     * for playlists, a requery so edits made elsewhere appear.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try
        {
 			if(globalContext == null)
			{
				globalContext = this;
			}

        	android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_DISPLAY);
        	
        	Intent it = new Intent(this, BoomService.class);
            if (BoomService.globalContext == null) {
                // A failed bind is ignored; navigation then does nothing until a service handle is
                // set.
                if (!bindService(it, connection, Context.BIND_AUTO_CREATE)) {
                }
            }

            BoomService.sendIt();

            if (lstSongs != null && (((ListView)lstSongs).getAdapter() != null)) {
                ((MediaCursor)((ListView)lstSongs).getAdapter()).notifyDataSetChanged();
        	}
            
            if(btnNowPlaying != null)
            {
	            if(AudioController.Arr_Now_Playing_List != null)
	            {
	            	btnNowPlaying.setVisibility(View.VISIBLE);
	            }
	            else
	            {
	            	btnNowPlaying.setVisibility(View.GONE);
	            }
            }
            
            BoomService.isUiActivity_Visible = true;
            
            // Playlist rows may have been changed on another screen, so the cursor is requeried
            // and the list redrawn.
            if(globalListType != null && globalListType.equalsIgnoreCase("Playlist"))
            {
            	updateListView(MediaCursor.c, (MediaCursor)((ListView)lstSongs).getAdapter());
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
	protected void onPause() {
		// The flag is cleared here and set again in onResume and onCreate.
		super.onPause();

		BoomService.isUiActivity_Visible = false;
	}
    
    @Override
    protected void onStop() {
        super.onStop();
        try
        {
            lastArtIndex = -1;
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed()
    {
    	try
    	{
            // finish() runs after the catch, so it is reached even when the service call fails.
            BoomService service = (BoomService) BoomService.globalContext;              
            service.finishCurrentActivity(Main_Songs.this);
    	}
    	catch(Exception e)
    	{
    		e.printStackTrace();
    	}
    	finish();
    }
    
    /**
     * Unbinds only if this instance's bind connected, closes the context-menu cursor, detaches the
     * adapter and clears the static and view references, including the reference to the playlist
     * builder task; System.gc is only a request.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        try
        {
        	if(playerService != null && connection != null)
        		unbindService(connection);
        
        if(globalCursor != null)
        {
            try
            {
            	globalCursor.close();
            }
            catch(Exception e)
            {
            	
            }

            globalCursor = null;
        }
        
        try
        {
            if(lstSongs != null)
                ((ListView)lstSongs).setAdapter(null);
        }
        catch(Exception e)
        {
        	
        }
        
        BoomService.PlaylistBuilderNewTask = null;
        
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
        globalContext = null;
        }
        catch(Exception e)
        {
        	e.printStackTrace();
        }
        System.gc();
    }

    /**
     * Every key release is passed on to the default handling; a Menu release also posts a rebuild
     * of the options dialog. The post is made from a new thread, but the dialog work runs on the
     * main thread. An earlier dialog is dismissed with its listener removed first, so its
     * onDismiss cannot null the dialog created after it.
     */
    @Override
    public boolean onKeyUp(final int keyCode, KeyEvent keyEvent) {
    	try
    	{
    		new Thread(new Runnable() {
    			@Override
    			public void run() {
    				try
    				{
    					mHandler.post(new Runnable() {
    						@Override
    						public void run() {
    							try
    							{
    								if(keyCode == KeyEvent.KEYCODE_MENU)
    								{
    									if(MenuDialog != null && MenuDialog.isShowing())
    									{
    										MenuDialog.setOnDismissListener(null);
    										MenuDialog.dismiss();
    									}
    									else if(MenuDialog != null && !MenuDialog.isShowing())
    									{
    										MenuDialog.setOnDismissListener(null);
    										MenuDialog.dismiss();
    										MenuDialog = null;
    									}
    									
    									// A new menu dialog is built on every Menu key release.
    									// Any earlier one, showing or hidden, was dismissed.
    									MenuDialog = new Dialog(globalContext);
    									MenuDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    									
    									LayoutInflater inflater = (LayoutInflater) AddOn_Manager_Service.skinsContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    									View view = inflater.inflate(AddOn_Manager_Service.skinsContext.getResources().getLayout(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("options_menu", "layout", AddOn_Manager_Service.SkinPackageName)), null);
    									
    									MenuDialog.setContentView(view);
    									
    									// Buttons come from the skin's options_menu layout; a skin
    									// lacking one of these ids makes setOnClickListener throw,
    									// and the catch below logs it.
    									Button btnMenuPlayAll = (Button) view.findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("btnMenuPlayAll", "id", AddOn_Manager_Service.SkinPackageName));
    									Button btnMenuShuffleAll = (Button) view.findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("btnMenuShuffleAll", "id", AddOn_Manager_Service.SkinPackageName));
    									Button btnMenuHelp = (Button) view.findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("btnMenuHelp", "id", AddOn_Manager_Service.SkinPackageName));
    									Button btnMenuSettings = (Button) view.findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("btnMenuSettings", "id", AddOn_Manager_Service.SkinPackageName));
    									
    									btnMenuPlayAll.setOnClickListener(new View.OnClickListener() {
    										@Override
    										public void onClick(View v) {
    											try
    											{
    												// Play All and Shuffle All both start from row 0 of
    												// a fresh all-music cursor; only the builder mode
    												// differs.
    												globalCursor = GetSongsCursor(globalContext, "", "", "", "", "");
    												PlaySongs(globalContext, globalCursor, 0, "playAll");
    												MenuDialog.dismiss();
    											}
    											catch(Exception e)
    											{
    												e.printStackTrace();
    											}
    										}
    									});
    									
    									btnMenuShuffleAll.setOnClickListener(new View.OnClickListener() {
    										@Override
    										public void onClick(View v) {
    											try
    											{
    												globalCursor = GetSongsCursor(globalContext, "", "", "", "", "");
    												PlaySongs(globalContext, globalCursor, 0, "shuffleAll");
    												MenuDialog.dismiss();
    											}
    											catch(Exception e)
    											{
    												e.printStackTrace();
    											}
    										}
    									});
    									
    									btnMenuHelp.setOnClickListener(new View.OnClickListener() {
    										@Override
    										public void onClick(View v) {
    											try
    											{
    												Intent intent = new Intent(globalContext, Help.class);
    												if (BoomService.globalContext != null) {
    													((BoomService) BoomService.globalContext).startActivity(intent, globalContext);
    												}
    												MenuDialog.dismiss();
    											}
    											catch(Exception e)
    											{
    												e.printStackTrace();
    											}
    										}
    									});
    									
    									btnMenuSettings.setOnClickListener(new View.OnClickListener() {
    										@Override
    										public void onClick(View v) {
    											try
    											{
    												Intent intent = new Intent(globalContext, Preferences.class);
    												if (BoomService.globalContext != null) {
    													((BoomService) BoomService.globalContext).startActivity(intent, globalContext);
    												}
    												MenuDialog.dismiss();
    											}
    											catch(Exception e)
    											{
    												e.printStackTrace();
    											}
    										}
    									});
    									
    									// Dialog key events arrive for both presses and releases.
    									// The first Menu event after a toggle only clears
    									// isFirstView and is not consumed; the next one toggles
    									// the dialog's visibility, sets isFirstView again and is
    									// consumed. Any other key also clears isFirstView.
    									MenuDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
    										@Override
    										public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
    											boolean z = true;
    											
    											if(!isFirstView && keyCode == KeyEvent.KEYCODE_MENU)
    											{
    												if(MenuDialog != null && MenuDialog.isShowing())
    												{
    													MenuDialog.hide();
    												}
    												else if(MenuDialog != null && !MenuDialog.isShowing())
    												{
    													MenuDialog.show();
    												}
    												
    												isFirstView = true;
    											}
    											else
    											{
    												isFirstView = false;
    												z = false;
    											}
    											
    											return z;
    										}
    									});
    									
    									// onDismiss nulls the field so the next Menu release finds
    									// no dialog to dismiss.
    									MenuDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
    										@Override
    										public void onDismiss(DialogInterface arg0) {
    											MenuDialog = null;
    										}
    									});
    									
    									// Touching outside dismisses the dialog, which runs
    									// onDismiss and clears MenuDialog.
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
    					if(!BoomService.isLoggable)
    					{
    						e.printStackTrace();
    					}
    				}
    			}
    		}).start();
    	}
    	catch(Exception e)
    	{
    		if(!BoomService.isLoggable)
    		{
    			e.printStackTrace();
    		}
    	}
    	
    	return super.onKeyUp(keyCode, keyEvent);
    }

    /**
     * Shows a loaded ad only when SimpleCrypto.getAppVersion reports "Lite", compared ignoring
     * case; any other version, or a failed load, hides the view.
     */
    @Override
    public void onLoaded(boolean succeed, MadvertiseView madView) {
    	try
    	{
    		if(succeed)
    		{
    			Log.d("YOUR_LOG_TAG", "Ad successfully loaded");
    			
    			if(SimpleCrypto.getAppVersion(globalContext, AddOn_Manager_Service.sharedMediaPrefs).equalsIgnoreCase("Lite"))
    			{
    				madView.setVisibility(View.VISIBLE);
    			}
    			else
    			{
    				madView.setVisibility(View.GONE);
    			}
    		}
    		else
    		{
    			Log.w("YOUR_LOG_TAG", "Ad could not be loaded");
    			madView.setVisibility(View.GONE);
    		}
    	}
    	catch(Exception e)
    	{
    		e.printStackTrace();
    	}
    }

    @Override
    public void onError(Exception exception) {
    }

    @Override
    public void onIllegalHttpStatusCode(int statusCode, String message) {
    }
    
    /**
     * List adapter over the static cursor c, which all instances share: building one replaces the
     * cursor for all, and the drop, remove, context-menu and refresh code reaches the visible rows
     * through MediaCursor.c. Each row shows title, artist, album and art, and fast-scroll sections
     * come from the titles.
     */
    public static class MediaCursor extends BaseAdapter implements SectionIndexer {
       public static Cursor c;
       
       AlphabetIndexer alphaIndexer;

       public MediaCursor(Context context, Cursor Cursor) {
           c = Cursor;
           
           // Sections are a space followed by A to Z over the TITLE column, so the cursor must
           // contain TITLE.
           alphaIndexer = new AlphabetIndexer(Cursor, Cursor.getColumnIndex(MediaStore.Audio.Media.TITLE), " ABCDEFGHIJKLMNOPQRSTUVWXYZ");
       }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
	        try
            {
	        	// getView runs on the main thread, so this raises the main thread's priority for
	        	// drawing rows.
	        	if(android.os.Process.getThreadPriority(android.os.Process.myTid()) != android.os.Process.THREAD_PRIORITY_URGENT_DISPLAY )
				{
					android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_DISPLAY);
				}
	        	
	        	// Repositioning comes first because other code moves the shared cursor between
	        	// draws.
	        	c.moveToPosition(position);
	         		        
            ViewHolder holder;

            // A new row view is made only when the list offers none to recycle; recycled rows keep
            // their holder in the view's tag.
            if (convertView == null) {

                    LayoutInflater inflater = (LayoutInflater) AddOn_Manager_Service.skinsContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                    if(globalListType != null && globalListType.equalsIgnoreCase("Playlist"))
                    {
                    	convertView = inflater.inflate(AddOn_Manager_Service.skinsContext.getResources().getIdentifier(Main_Songs.currentListChildViewID, "layout", AddOn_Manager_Service.SkinPackageName), null);
                    	convertView = View.inflate(AddOn_Manager_Service.skinsContext, AddOn_Manager_Service.skinsContext.getResources().getIdentifier(Main_Songs.currentListChildViewID, "layout", AddOn_Manager_Service.SkinPackageName), null);
                    }
                    else
                    {
                    	convertView = inflater.inflate(AddOn_Manager_Service.skinsContext.getResources().getIdentifier(currentListChildViewID, "layout", AddOn_Manager_Service.SkinPackageName), null);
                    	convertView = View.inflate(AddOn_Manager_Service.skinsContext, AddOn_Manager_Service.skinsContext.getResources().getIdentifier(Main_Songs.currentListChildViewID, "layout", AddOn_Manager_Service.SkinPackageName), null);
                    }
       
                    try
                    {	
                    	// The drag grip is the row's art icon, which matches the playlist tip
                    	// shown in onCreate.
                    	TouchListView.grabberId = AddOn_Manager_Service.skinsContext.getResources().getIdentifier("row_icon", "id", AddOn_Manager_Service.SkinPackageName);
                    	TouchListView.mItemHeightNormal = convertView.getHeight();
                    }
                    catch(Exception e)
                    {
                    	e.printStackTrace();
                    }

                    holder = new ViewHolder();

                    holder.mediaTitle = (TextView) convertView.findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("row_title", "id", AddOn_Manager_Service.SkinPackageName));
                    holder.mediaArtist = (TextView) convertView.findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("row_artist", "id", AddOn_Manager_Service.SkinPackageName));
                    holder.mediaAlbum = (TextView) convertView.findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("row_album", "id", AddOn_Manager_Service.SkinPackageName));
                    holder.mediaArt = (ImageView) convertView.findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("row_icon", "id", AddOn_Manager_Service.SkinPackageName));

                    convertView.setTag(holder);
            }
            else
            {
            	holder = (ViewHolder) convertView.getTag();
        	}
            
        	String artist = "", album = "", title = "";
                    
                    // The media store's "<unknown>" shows as "Unknown Artist" or "Unknown Album",
                    // and values over 15 characters are cut to 15 plus "...": "A Very Long Artist
                    // Name" shows as "A Very Long Art...". A null value throws and the outer catch
                    // returns the row as drawn so far.
                    if(getStringFromColumn(c, MediaStore.Audio.Media.ARTIST).equalsIgnoreCase("<unknown>"))
                 		artist = "Unknown Artist";
                     else if(getStringFromColumn(c, MediaStore.Audio.Media.ARTIST).length() > 15)
                     artist = getStringFromColumn(c, MediaStore.Audio.Media.ARTIST).replaceAll("\n", "").substring(0, 15) + "...";
                     else
                     artist = getStringFromColumn(c, MediaStore.Audio.Media.ARTIST);

                    if(getStringFromColumn(c, MediaStore.Audio.Media.ALBUM).equalsIgnoreCase("<unknown>"))
                  		album = "Unknown Album";
                     else if(getStringFromColumn(c, MediaStore.Audio.Media.ALBUM).length() > 15)
                     album = getStringFromColumn(c, MediaStore.Audio.Media.ALBUM).replaceAll("\n", "").substring(0, 15) + "...";
                     else
                     album = getStringFromColumn(c, MediaStore.Audio.Media.ALBUM);
                   
                   title = getStringFromColumn(c, MediaStore.Audio.Media.TITLE);

            	if(holder.mediaTitle != null)
            	{
               		holder.mediaTitle.setText(title);
            	}

               	if(holder.mediaArtist != null)
               	{
               		holder.mediaArtist.setText(artist);
               	}

               	if(holder.mediaAlbum != null)
               	{
               		holder.mediaAlbum.setText(album);
               	}

            if (album.equalsIgnoreCase("Unknown Album")) {
                title.replaceAll("[-_]", " ");
            } else {
                album.replaceAll("[-_]", " ");
            }
            // The album id selects the art and must parse as a number.
            long album_id = Long.parseLong(getStringFromColumn(c, MediaStore.Audio.Media.ALBUM_ID));
            Long.parseLong(getStringFromColumn(c, MediaStore.Audio.Media._ID));

            String currentUI = "ListUI";

            try
            {
            final Bitmap BIT;

            // In album lists every row shares one album, so the first art found is kept in
            // currentAlbumArt and reused for every row; other lists look art up per row and pass
            // mBusy along.
            if(globalListType != null && globalListType.equalsIgnoreCase("Album"))
            {
	            if(currentAlbumArt == null)
	            {
	            	 currentAlbumArt = AudioController.getMediaArt(album_id, currentUI, globalListType, mBusy);
	            	 
	            	 if(currentAlbumArt != null)
		             {
		            	  holder.mediaArt.setImageBitmap(currentAlbumArt);
		             }
	            	 else
	            	 {
	            		  if(unknownAlbumArt == null)
		            	   {
		            		  unknownAlbumArt = BitmapFactory.decodeResource(AddOn_Manager_Service.skinsContext.getResources(), AddOn_Manager_Service.skinsContext.getResources().getIdentifier("albumart_mp_unknown", "drawable", AddOn_Manager_Service.SkinPackageName)); 
		            	   }

	            		  holder.mediaArt.setImageBitmap(unknownAlbumArt);
	            	 }
	            }
	            else
	            {
	            	holder.mediaArt.setImageBitmap(currentAlbumArt);
	            }
            }
            else
            {
	           BIT = AudioController.getMediaArt(album_id, currentUI, globalListType, mBusy);
	
	              if (BIT != null) {
	            	  holder.mediaArt.setImageBitmap(BIT);
	              } else {
	                 if(unknownAlbumArt == null)
	                 {
	                	 unknownAlbumArt = BitmapFactory.decodeResource(AddOn_Manager_Service.skinsContext.getResources(), AddOn_Manager_Service.skinsContext.getResources().getIdentifier("albumart_mp_unknown", "drawable", AddOn_Manager_Service.SkinPackageName)); 
	                 }
	                   holder.mediaArt.setImageBitmap(unknownAlbumArt);
	              }
            }
            }
            catch(OutOfMemoryError e){
	           	e.printStackTrace();
            }
            catch(RuntimeException e){
            	e.printStackTrace();
            }
	        }
		    catch(Exception e)
		   	{
		   		e.printStackTrace();
		   	}

            return convertView;
        }

        @Override
        public int getPositionForSection(int section) {
            return this.alphaIndexer.getPositionForSection(section);
        }

        @Override
        public int getSectionForPosition(int position) {
            return this.alphaIndexer.getSectionForPosition(position);
        }
        
        @Override
        public Object[] getSections() {
            return this.alphaIndexer.getSections();
        }
        
        /**
         * The count comes from the shared cursor, so a cursor replaced by another adapter changes
         * this adapter's count as well.
         */
        @Override
        public int getCount() {
            return c.getCount();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than a row; callers read the cursor directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Row views found once and kept in the view's tag so recycled rows skip the lookups; any
         * may be null when the skin's row lacks the id, hence the null checks in getView.
         */
        static class ViewHolder {
            TextView mediaAlbum;
            ImageView mediaArt;
            TextView mediaArtist;
            TextView mediaTitle;
        }

    }
    
    /**
     * Gallery adapter over fetched cover bitmaps. Item size depends on screen density: high gives
     * 220×200, low 150×130 and any other density 120×90 pixels, and the item background comes from
     * the first attribute of the Gallery1 styleable.
     */
    public static class ImageAdapter extends BaseAdapter {
        int mGalleryItemBackground;
        private Context mContext;
        ArrayList<Bitmap> bitMapResults;
        DisplayMetrics dm;

        public ImageAdapter(Context c, ArrayList<Bitmap> bmArray) {
            mContext = c;
            bitMapResults = bmArray;

            TypedArray a = c.obtainStyledAttributes(R.styleable.Gallery1);
            mGalleryItemBackground = a.getResourceId(0, 0);
            a.recycle();
            dm = new DisplayMetrics();
    		((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
        }

        @Override
        public int getCount() {
            return bitMapResults.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new ImageView is built on each call; a failure while setting it up still returns
            // the view.
            ImageView i = new ImageView(mContext);

            try 
            {
            	i.setImageBitmap(bitMapResults.get(position));
            	i.setScaleType(ImageView.ScaleType.FIT_XY);
            
              if(dm.densityDpi == DisplayMetrics.DENSITY_HIGH)
              {
            	  i.setLayoutParams(new Gallery.LayoutParams(220, 200));
              }
              else if(dm.densityDpi == DisplayMetrics.DENSITY_LOW)
              {
            	  i.setLayoutParams(new Gallery.LayoutParams(150, 130));
              }
              else
              {
            	  i.setLayoutParams(new Gallery.LayoutParams(120, 90));
              }
            	i.setBackgroundResource(mGalleryItemBackground);
            }
            catch(RuntimeException e)
    		{
    			e.printStackTrace();
    		}
    		catch(OutOfMemoryError e)
            {
                e.printStackTrace();
            }
            catch(Exception ex)
            {
            	ex.printStackTrace();
            }

            return i;
        }
    }
    
    /**
     * Fetches cover candidates on a worker thread, with a progress dialog on globalContext, and
     * shows them in a gallery dialog; picking one puts it into the ImageView passed as params[0].
     * Results are cached in the static bitmapArray, so while it is non-null a new run returns it
     * without fetching. The caller must set globalContext before execute.
     */
    public static class AlbumArtTask extends AsyncTask<Object[], Void, ArrayList<Bitmap>> {
    	Object params[] = null;
    	ImageView IV = null;
        long audio_id = 0, album_id = 0;
        Context globalContext = null;

        @Override
        protected ArrayList<Bitmap> doInBackground(Object[]... obj) {
			Uri sArtworkUri = null;
        	try
        	{
        		// params follow the order built by the tag dialog's Browse button; the query has
        		// "-" and "_" replaced by spaces before the search.
        		params = obj[0];
        		IV = (ImageView) params[0];
        		String s = (String) params[1];
        		String Artist = (String) params[2];
        		String Query = ((String) params[3]).replaceAll("[-_]", " ");
        		String ActionType = (String) params[4];
        		audio_id = (Long) params[5];
        		album_id = (Long) params[6];
        		Environment.getExternalStorageState();
        		
        		if(bitmapArray != null)
        			return bitmapArray;
        		
        		// The artist, the query and the "ByTitle" or "ByAlbum" choice drive the search;
        		// the art URI passed is null.
        		bitmapArray = AlbumArt_Service.getAlbumCover_via_Bing(Artist, Query, sArtworkUri, ActionType, 0L);
        	}
        	catch(RuntimeException ex)
        	{
        		ex.printStackTrace();
        	}
        	catch(OutOfMemoryError e)
        	{
        		e.printStackTrace();
        	}
        	catch(Exception e)
        	{
        		e.printStackTrace();
        	}
        	
        	return bitmapArray;
        }

        @Override
        protected void onPreExecute() {
        	try
        	{
        		// Indeterminate progress dialog on the caller's context; it is hidden, not
        		// dismissed, when the results arrive.
        		ScannerDialog = ProgressDialog.show(globalContext, "Album Art Download", " Downloading Images.\n Please wait... ", true);
        	}
        	catch(Exception e)
        	{
        		e.printStackTrace();
        	}
        }

        @Override
        protected void onPostExecute(final ArrayList<Bitmap> result) {
        	try
        	{
        		// A null or empty result only hides the progress dialog and reports that no covers
        		// were found.
        		if(result != null && result.size() > 0)
        		{
        		ScannerDialog.hide();
                
        		final Dialog galleryDialog = new Dialog(globalContext, android.R.style.Theme_Translucent_NoTitleBar);
        		
        		galleryDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	                
        		galleryDialog.getWindow().setSoftInputMode(
			                         WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		                
			    LayoutInflater inflater = (LayoutInflater)AddOn_Manager_Service.skinsContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			    View view;
		                 
			    view = inflater.inflate(AddOn_Manager_Service.skinsContext.getResources().getLayout(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("gallery_dialog", "layout", AddOn_Manager_Service.SkinPackageName)), null);
				 
			    galleryDialog.setContentView(view);
		    	   
			 	galleryDialog.show();
		   		    	 
			 	Gallery g = (Gallery) view.findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("galAlbumArt", "id", AddOn_Manager_Service.SkinPackageName));
		        // The gallery adapter gets the same list object, so a clicked position indexes
		        // result directly.
		        g.setAdapter(new ImageAdapter(globalContext, result));
		
		        g.setOnItemClickListener(new AdapterView.OnItemClickListener()
		        {
		            @Override
		            public void onItemClick(AdapterView parent, View v, int position, long id)
		            {
		            	try
		            	{
		            		// Choosing a cover only sets the preview image view passed in params.
		            		if(IV != null)
		            		{
		            			IV.setImageBitmap(result.get(position));
		            		}
		            		
		            		galleryDialog.dismiss();
		            	}
		            	catch (Exception e) {
		            		e.printStackTrace();
		            	}
		            }
		        });
		
			    ((Activity)globalContext).registerForContextMenu(g);
        		}
        		else
        		{
        			ScannerDialog.hide();
        			
        			Toast.makeText(globalContext, "No Album Arts were found.", Toast.LENGTH_SHORT).show();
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
        	}
        	
		    // The context is released once the result has been shown.
		    globalContext = null;
        }
    }
    
    /**
     * Thread whose run only sleeps 100 ms; an interrupt is logged.
     */
    private class LoadingThread extends Thread
    {
    	Boolean threadCompleted = false;
    	Boolean isSpeakerAnim = false;
    	Handler handler;
    	String action;
    	
    	public LoadingThread(Handler handler, String action)
    	{
    		this.handler = handler;
    		this.action = action;
    	}
    	
    	@Override
    	public void run()
    	{
    		try
    		{
    			sleep(100);
    		}
    		catch(InterruptedException e)
    		{
    			e.printStackTrace();
    		}
    	}
    }
    
    /**
     * Cursor adapter over the media store's playlists for the chooser dialog; each row shows the
     * playlist name in the skin's txtListContents view.
     */
    class PlaylistCursor extends CursorAdapter {
    	
    	public PlaylistCursor(Context context, Cursor cursor) {
    		super(context, cursor);
    	}
    	
    	@Override
    	public View newView(Context context, Cursor cursor, ViewGroup parent) {
    		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    		View view = inflater.inflate(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("default_list_layout", "layout", AddOn_Manager_Service.SkinPackageName), null);
    		bindView(view, context, cursor);
    		return view;
    	}
    	
    	@Override
    	public void bindView(View view, Context context, Cursor c) {
    		view.setId(c.getPosition());
    		
    		String playlist;
    		
    		// "<unknown>" names show as "Unknown Playlist" and others are proper-cased, so "road
    		// trip MIX" shows as "Road Trip Mix". A playlist with an empty name gives null here
    		// and equalsIgnoreCase throws.
    		if(Main_Songs.getStringFromColumn(c, "name").equalsIgnoreCase("<unknown>"))
    		{
    			playlist = "Unknown Playlist";
    		}
    		else
    		{
    			playlist = Main_Songs.properCase(Main_Songs.getStringFromColumn(c, "name"));
    		}
    		
    		TextView mediaPlaylist = (TextView) view.findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("txtListContents", "id", AddOn_Manager_Service.SkinPackageName));
    		
    		if(mediaPlaylist != null)
    		{
    			mediaPlaylist.setText(playlist);
    		}
    	}
    }
}
