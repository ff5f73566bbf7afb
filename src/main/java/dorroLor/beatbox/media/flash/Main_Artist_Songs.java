/*
 * Shows the device's music tracks, either all of them or one artist's, album's, playlist's or
 * genre's as the intent extras choose, with layouts and views looked up by name in a skin package.
 * onCreate resolves the skin and the views, then GetSongs queries the media store on a worker
 * thread and posts to mHandler to bind a MediaCursor adapter. Taps and context-menu items hand the
 * cursor and row position to Main_Songs, while toolbar buttons open other screens through
 * BoomService. Statics such as globalContext, globalListType and MediaCursor.c are shared with the
 * adapter, so GetSongs sets them before any row draws. Album-art tasks cache PNGs under an
 * external-storage folder that isInAlbumArtFolder confines.
 */
package dorroLor.beatbox.media.flash;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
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
import android.widget.TextView;
import android.widget.Toast;

import de.madvertise.android.sdk.MadvertiseView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpEntity;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Main_Artist_Songs extends Activity implements MadvertiseView.MadvertiseViewCallbackListener {
	/**
	 * Progress dialog that AlbumArtTask shows in onPreExecute and hides in onPostExecute, whether
	 * or not any images were found.
	 */
	ProgressDialog ScannerDialog;
	ListView lstArtists = null, lstAlbums = null, lstSongs = null, lstPlaylists = null, lstGenres = null;
	Button btnArtists, btnNowPlaying, btnAlbums, btnSongs, btnGenres, btnPlaylists, btnFolders, btnSearch, btnGoBack;
	public  Cursor currentPlaylistCursor, albumArtCursor;
	/**
	 * Name of the row layout, looked up in the skin package by MediaCursor.getView whenever a new
	 * row is inflated. It is set by configureListChildView and nulled by activityCleanUp, so it
	 * must be set again before the adapter draws.
	 */
	public  static String currentListChildViewID ;
	private GestureDetector gestureDetector;
	TextView txtEmpty;
	public TextView txtUITitle;
	/**
	 * Static cache filled by AlbumArtTask. Once it holds a list, later runs return that same list
	 * instead of fetching again.
	 */
	public static ArrayList<Bitmap> bitmapArray;
	/**
	 * Static reference to the live activity, used by dialogs, intents, toasts and the adapter.
	 * onCreate and onResume set it only when it is null, and onStop and onDestroy clear it, so
	 * code that runs after the screen stops sees null.
	 */
	static Context globalContext = null;
	public static boolean isNowPlaylistReady = false, isSelectedSongReady = false;
	public static String mFilename = "";
	public static MediaPlayer mPlayer;
	Intent globalIntent;
	public static int lstscrollState;
	public String globalArtistID;
	AudioController audioController;
	/**
	 * In Album lists every row shares one bitmap: the first successful lookup fills
	 * currentAlbumArt and later rows reuse it. unknownAlbumArt is the skin's placeholder, decoded
	 * once on first need.
	 */
	public static Bitmap currentAlbumArt, unknownAlbumArt;
	/**
	 * A second, separate query over the same rows as the adapter's cursor. Row taps hand this
	 * cursor to Main_Songs, so playback never works on the cursor that getView keeps moving.
	 */
	public static Cursor listBuilderCursor;
	Dialog MenuDialog;
	/**
	 * Holds the kind of list: "" or null for all songs, otherwise "Artist", "Album", "Playlist" or
	 * "Genre", compared without regard to case. GetSongs sets it, and getView and the context menu
	 * read it.
	 */
	public static String globalListType = "";
	public static int listPosition = 0;
	public HashMap <Integer,Bitmap> artMap = new HashMap <Integer,Bitmap> (20);
	public int lastArtIndex = -1;
	View MediaListView = null;
	boolean hashStillBuilding = false;

	/**
	 * Picks the row layout name from the show_simple_lists preference. When that preference is
	 * unset it defaults to false, which gives "media_select_row". The display metrics are fetched
	 * first, before the choice.
	 */
	public void configureListChildView(){
		
		DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        
        // sharedMediaPrefs must already be loaded, which onCreate does before GetSongs calls this;
        // a null value here would throw inside GetSongs' worker thread.
        if (AddOn_Manager_Service.sharedMediaPrefs.getBoolean("show_simple_lists", false)){
        		currentListChildViewID =  "media_select_row_simple";
        }else{
        		currentListChildViewID =  "media_select_row";
        }

	}
	
	/**
	 * Static flag shared by every MediaCursor. It is true while lstSongs is touch-scrolling or
	 * flinging and false once scrolling is idle, and each row passes it to
	 * AudioController.getMediaArt.
	 */
	private static boolean mBusy = false;
	/**
	 * On connect, stores the service instance taken from the binder in BoomService.globalContext.
	 * Every navigation handler casts that field to BoomService to start activities. onResume binds
	 * only while the field is null, and a disconnect leaves it set.
	 */
	private final ServiceConnection connection = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			BoomService.globalContext = ((BoomService.BoomServiceBinder) service).getService();
		}
	};
	/**
	 * Detaches the old song list from its listeners and adapter, ignoring any failure, and then
	 * drops the view references and the shared statics. onCreate calls this before looking up
	 * views, so nothing from an earlier instance carries over.
	 */
	private void activityCleanUp() {
		try{
			// The listeners and adapter are removed before the field is nulled, so the old list
			// can no longer call back into this activity or keep its cursor reachable.
			if (lstSongs != null) {
				lstSongs.setOnScrollListener(null);
				lstSongs.setOnItemClickListener(null);
				lstSongs.setAdapter(null);
			}
		}
		catch(Exception ex){
			
		}
		try {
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
			// mHandler is dropped here and rebuilt later in onCreate, before GetSongs posts to it.
			mHandler = null;
			gestureDetector = null;
			currentPlaylistCursor = null;
			currentAlbumArt = null;
			unknownAlbumArt = null;
			albumArtCursor = null;
			listBuilderCursor = null;
			currentListChildViewID = null;
			mHandler = null;
			globalListType = null;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// Clears the statics held by the service and this screen's fields before anything
			// below reads or sets them again.
			BoomService.CleanUp_Global_Statics();
			activityCleanUp();
			BoomService.isUiActivity_Visible = true;
			BoomService.CPUInfo = BoomService.getCPUInfo();
			BoomService.sendIt();

			// Preferences are loaded once per process: the static stays set for later screens, and
			// setPreferences receives the same instance.
			if (AddOn_Manager_Service.sharedMediaPrefs == null){
				AddOn_Manager_Service.sharedMediaPrefs = PreferenceManager.getDefaultSharedPreferences(this);
				AddOn_Manager_Service.setPreferences(AddOn_Manager_Service.sharedMediaPrefs);
			}
			// An existing reference is kept here; onStop and onDestroy are where it gets cleared.
			if (globalContext == null) {
				globalContext = this;
			}

			currentAlbumArt = null;
			// Skin choice works like this. "Default", which is also the value when the preference
			// is unset, uses the app's own context and package. Any other value is taken as a
			// package name and opened with createPackageContext, but only when no skin context
			// exists yet.
			if (AddOn_Manager_Service.sharedMediaPrefs.getString("AppSkin", "Default").equalsIgnoreCase("Default")) {
				AddOn_Manager_Service.skinsContext = this.getApplicationContext();
				AddOn_Manager_Service.SkinPackageName = this.getPackageName();
				AddOn_Manager_Service.setSkin(AddOn_Manager_Service.skinsContext, AddOn_Manager_Service.SkinPackageName);
			} else {
				if (AddOn_Manager_Service.skinsContext == null){
					try {
						AddOn_Manager_Service.skinsContext = this.createPackageContext(AddOn_Manager_Service.sharedMediaPrefs.getString("AppSkin", "Default"),
								CONTEXT_IGNORE_SECURITY);
					} catch (PackageManager.NameNotFoundException e) {
						// The saved skin package is gone: the app's own skin shows.
						AddOn_Manager_Service.skinsContext = this.getApplicationContext();
					}
				}
				// The package name is read from whichever context ended up in skinsContext, so
				// after the fallback every resource lookup goes to the app's own package.
				AddOn_Manager_Service.SkinPackageName = AddOn_Manager_Service.skinsContext.getPackageName();
				AddOn_Manager_Service.setSkin(AddOn_Manager_Service.skinsContext, AddOn_Manager_Service.SkinPackageName);
			}
			
			// Of the two inflations of media_list below, the second one, from the skin context, is
			// the view that becomes the content.
			MediaListView = null;
			if (MediaListView == null) {
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				MediaListView = inflater.inflate(globalContext.getResources().getLayout(globalContext.getResources().getIdentifier("media_list", "layout", getPackageName())), null);
				LayoutInflater inflater2 = (LayoutInflater) AddOn_Manager_Service.skinsContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				MediaListView = inflater2.inflate(AddOn_Manager_Service.skinsContext.getResources()
						.getLayout(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("media_list", "layout", AddOn_Manager_Service.SkinPackageName)), null);
			}

			if (MediaListView != null) {
				try {
					// A view that already has a parent cannot be added to another window, and
					// setContentView would throw IllegalStateException, so the view is first
					// removed from any parent it still has.
					if (MediaListView.getParent() instanceof ViewGroup) {
						((ViewGroup) MediaListView.getParent()).removeAllViews();
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				setContentView(MediaListView);
			}
			// Every view is found by an id that is looked up by name in the skin package. If the
			// skin lacks a name, getIdentifier returns 0 and findViewById returns null. The first
			// call on such a button then throws, the outer catch logs it, and the rest of setup is
			// skipped.
			txtUITitle = (TextView) findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("txtUI_Title", "id", AddOn_Manager_Service.SkinPackageName));
			if (lstArtists == null) {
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
			btnGoBack = (Button) findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("btnGoBack", "id", AddOn_Manager_Service.SkinPackageName));
			btnFolders = (Button) findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("btnFolders", "id", AddOn_Manager_Service.SkinPackageName));
			btnSearch = (Button) findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("btnSearch", "id", AddOn_Manager_Service.SkinPackageName));

			// Registers this activity for ad load callbacks. If the skin has no madad view, the
			// failure is only logged and setup goes on.
			try{
        		// Get a reference to the Ad View
        		MadvertiseView mMadView = (MadvertiseView) findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("madad", "id", AddOn_Manager_Service.SkinPackageName));

        		// Set the callback listener
        		mMadView.setMadvertiseViewCallbackListener(this);
			}
			catch(Exception ex){
				ex.printStackTrace();
			}

			// Missing extras come back as null. GetSongs treats a null listType the same as "",
			// meaning all songs.
			globalIntent = getIntent();

			// Created on the UI thread. It must exist before GetSongs, whose worker posts the list
			// binding to it.
			mHandler = new Handler();

			GetSongs(globalIntent.getStringExtra("listType"), globalIntent.getStringExtra("albumKey"), globalIntent.getStringExtra("artistID"),
					globalIntent.getStringExtra("playlistID"), globalIntent.getStringExtra("genreID"));

			// This screen always shows songs, so the Songs tab is selected, Go Back is shown, and
			// the Folders, Search, Artists, Playlists and Genres tabs are hidden.
			btnSongs.setSelected(true);
			btnFolders.setVisibility(View.GONE);
			btnSearch.setVisibility(View.GONE);
			btnArtists.setVisibility(View.GONE);
			btnPlaylists.setVisibility(View.GONE);
			btnGenres.setVisibility(View.GONE);
			btnGoBack.setVisibility(View.VISIBLE);

			txtEmpty.setText("No song(s) are currently available.");

			// Now Playing appears only when a now-playing list exists; onResume checks this again
			// each time the screen returns.
			if (AudioController.Arr_Now_Playing_List != null) {
				btnNowPlaying.setVisibility(View.VISIBLE);
			} else
				btnNowPlaying.setVisibility(View.GONE);

			// Each toolbar handler runs its work on a new thread. The activity is started through
			// the bound service using globalContext, and nothing happens if the service is not yet
			// bound.
			btnNowPlaying.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					new Thread() {

						@Override
						public void run() {
							try {
								Intent intent = new Intent(globalContext, MediaPlayerUI.class);
								intent.putExtra("Action", "Resume");
								intent.putExtra("Filename", BoomService.mFilename);
								if (BoomService.globalContext != null)
									((BoomService) BoomService.globalContext).startActivity(intent, globalContext);
							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}
					}.start();
				}
			});

			// Go Back and Artists do the same thing: GetArtists opens the artist list and finishes
			// this screen.
			btnGoBack.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					new Thread() {

						@Override
						public void run() {
							try {
								GetArtists("");
							} catch (Exception ex) {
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
							try {
								GetArtists("");
							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}
					}.start();
				}
			});

			// Uses globalArtistID, which GetSongs copied from the artistID extra; it is null when
			// that extra was absent.
			btnAlbums.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					new Thread() {

						@Override
						public void run() {
							try {
								GetAlbums(globalArtistID);
							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}
					}.start();
				}
			});

			// Reloads this screen with every song: an empty listType selects the all-music query
			// in GetSongs.
			btnSongs.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					new Thread() {

						@Override
						public void run() {
							try {
								GetSongs("", "", "", "", "");
							} catch (Exception ex) {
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
							try {
								GetPlaylists();
							} catch (Exception ex) {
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
							try {
								GetGenres();
							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}
					}.start();
				}
			});
			
			BoomService.showTips("You can switch between list styles by going to 'Settings' and enabling or disabling 'simple lists'.", "hide_lists_tips", globalContext, AddOn_Manager_Service.sharedMediaPrefs);

		} catch (OutOfMemoryError ex) {
			ex.printStackTrace();
		} catch (RuntimeException ex) {
			ex.printStackTrace();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	/**
	 * Re-runs the query behind MediaCursor's static cursor and redraws the list only when requery
	 * reports success. Any failure, including a null adapter or cursor, is logged.
	 */
	public void updateListView(){
	    	try{
	    		if (MediaCursor.c.requery()){
					((MediaCursor)lstSongs.getAdapter()).notifyDataSetChanged();
	    		}
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
	 }
	public static String intToString(int num) {
		return String.valueOf(num);
	}

	/**
	 * Static variant of the query in GetSongs. It chooses the query by listType, also fills
	 * listBuilderCursor with a second identical query (for Genre, that one has no format filter),
	 * and sets globalListType. It returns null for an unknown type, a null result, zero rows or a
	 * NullPointerException. A non-numeric id raises NumberFormatException, which reaches the
	 * caller.
	 */
	public static Cursor GetSongsCursor(Context context, String listType, String albumKey, String playlistID, String genreID, String artistID) {
		Cursor c = null;
		try {
			globalListType = listType;
			if (listType == null || listType.equalsIgnoreCase("")) {
				// The all-songs case keeps only rows flagged as music, adds
				// BoomService.FORMATFILTER to the selection, and sorts by title. Artist and Album
				// lists instead filter by artist_id or album_key and sort by track.
				c = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null,
						MediaStore.Audio.Media.IS_MUSIC + "='1'" + BoomService.FORMATFILTER, null, "title ASC");
				listBuilderCursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null,
						MediaStore.Audio.Media.IS_MUSIC + "='1'" + BoomService.FORMATFILTER, null, "title ASC");

			} else if (listType.equalsIgnoreCase("Artist")) {
				c = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null,
						MediaStore.Audio.Media.IS_MUSIC + "='1'" + " AND artist_id=?", new String[] { String.valueOf(artistID) }, "track ASC");
				listBuilderCursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null,
						MediaStore.Audio.Media.IS_MUSIC + "='1'" + " AND artist_id=?", new String[] { String.valueOf(artistID) }, "track ASC");

			} else if (listType.equalsIgnoreCase("Album")) {
				c = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null,
						MediaStore.Audio.Media.IS_MUSIC + "='1'" + " AND album_key=?", new String[] { String.valueOf(albumKey) }, "track ASC");
				listBuilderCursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null,
						MediaStore.Audio.Media.IS_MUSIC + "='1'" + " AND album_key=?", new String[] { String.valueOf(albumKey) }, "track ASC");

			} else if (listType.equalsIgnoreCase("Playlist")) {
				// A playlist members query returns the columns named here. AUDIO_ID is the song's
				// id and _ID is the member row's id, which is why later code picks between the two
				// by list type.
				String[] ccols = new String[] { MediaStore.Audio.Playlists.Members.AUDIO_ID, MediaStore.Audio.Playlists.Members.PLAYLIST_ID,
						MediaStore.Audio.Media._ID, MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.ALBUM_KEY,
						MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.TITLE_KEY,
						MediaStore.Audio.Media.ARTIST_ID, MediaStore.Audio.Media.ARTIST_KEY, MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.DATA };
				// The id goes through parse, then back to text, then parse again, then widening,
				// so "42" becomes 42, then "42", then 42, then 42L. Text that is not a number
				// throws before any query runs.
				Uri uri = MediaStore.Audio.Playlists.Members.getContentUri("external", (long) Integer.parseInt(intToString(Integer.parseInt(playlistID))));
				if (uri != null) {
					c = context.getContentResolver().query(uri, ccols, null, null, MediaStore.Audio.Playlists.Members.PLAY_ORDER);
					listBuilderCursor = context.getContentResolver().query(uri, ccols, null, null, MediaStore.Audio.Playlists.Members.PLAY_ORDER);

				}
			} else if (listType.equalsIgnoreCase("Genre")) {
				Uri uri = MediaStore.Audio.Genres.Members.getContentUri("external", (long) Integer.parseInt(intToString(Integer.parseInt(genreID))));
				if (uri != null) {
					c = context.getContentResolver().query(uri, null, BoomService.FORMATFILTER_NONAND, null, "title_key");
					listBuilderCursor = context.getContentResolver().query(uri, null, null, null, "title_key");

				}
			}
			if (c == null) {
				return null;
			}
			// An empty result comes back as null rather than as an empty cursor, so callers need
			// only test for null.
			if (c.getCount() <= 0) {
				return null;
			}
		} catch (NullPointerException ex) {
			ex.printStackTrace();
			return null;
		}
		return c;
	}

	/**
	 * Deletes only the file at the given path. Nothing in this method touches the media store.
	 */
	public static void DeleteSongs(String path) {
		File mFile = new File(path);
		mFile.delete();
	}

	/**
	 * Reads the file path from the DATA column at the given position and opens MediaPlayerUI with
	 * Action "Play" through the bound service. The cursor must contain DATA, or
	 * getColumnIndexOrThrow throws IllegalArgumentException.
	 */
	public void AddToNowPlaying(Cursor c, int position) {
		int dataIndex = c.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);
		c.moveToPosition(position);
		String filename = c.getString(dataIndex);
		Intent intent = new Intent(globalContext, MediaPlayerUI.class);
		intent.putExtra("Action", "Play");
		intent.putExtra("Filename", filename);
		if (BoomService.globalContext != null)
			((BoomService) BoomService.globalContext).startActivity(intent, globalContext);
	}

	/**
	 * Written by GetSongs' worker thread and read by the Runnable that worker posts. It backs the
	 * adapter and also becomes currentPlaylistCursor.
	 */
	Cursor artist_song_Cursor = null;
	/**
	 * Runs the queries on a new thread, so the media store is never queried on the UI thread. Up
	 * to three cursors over the same rows are opened: artist_song_Cursor for the adapter,
	 * albumArtCursor in the all, Playlist and Genre cases only, and listBuilderCursor for row
	 * taps. The worker catches only NullPointerException and SQLiteException.
	 */
	private void GetSongs(final String listType, final String albumKey, final String artistID, final String playlistID, final String genreID) {
		try{
		new Thread() {

			@Override
			public void run() {
				try {
					// Set before the adapter exists, because getView and the context menu branch
					// on it for every row.
					globalListType = listType;
					globalArtistID = artistID;
					// The row layout must be chosen before the adapter inflates its first row.
					configureListChildView();
					// These are the same selections as GetSongsCursor, except that here the
					// Playlist and Genre queries also apply BoomService.FORMATFILTER_NONAND.
					if (listType == null || listType.equalsIgnoreCase("")) {
						artist_song_Cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null,
								MediaStore.Audio.Media.IS_MUSIC + "='1'" + BoomService.FORMATFILTER, null, "title ASC");

						albumArtCursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null,
								MediaStore.Audio.Media.IS_MUSIC + "='1'" + BoomService.FORMATFILTER, null, "title ASC");
						listBuilderCursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null,
								MediaStore.Audio.Media.IS_MUSIC + "='1'" + BoomService.FORMATFILTER, null, "title ASC");

					} else if (listType.equalsIgnoreCase("Artist")) {
						artist_song_Cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null,
								MediaStore.Audio.Media.IS_MUSIC + "='1'" + " AND artist_id=?", new String[] { String.valueOf(artistID) }, "track ASC");
						listBuilderCursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null,
								MediaStore.Audio.Media.IS_MUSIC + "='1'" + " AND artist_id=?", new String[] { String.valueOf(artistID) }, "track ASC");

					} else if (listType.equalsIgnoreCase("Album")) {
						artist_song_Cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null,
								MediaStore.Audio.Media.IS_MUSIC + "='1'" + " AND album_key=?", new String[] { String.valueOf(albumKey) }, "track ASC");
						listBuilderCursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null,
								MediaStore.Audio.Media.IS_MUSIC + "='1'" + " AND album_key=?", new String[] { String.valueOf(albumKey) }, "track ASC");

					} else if (listType.equalsIgnoreCase("Playlist")) {
						String[] ccols = new String[] { MediaStore.Audio.Playlists.Members.AUDIO_ID, MediaStore.Audio.Playlists.Members.PLAYLIST_ID,
								MediaStore.Audio.Media._ID, MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.ALBUM_KEY,
								MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.TITLE_KEY,
								MediaStore.Audio.Media.ARTIST_ID, MediaStore.Audio.Media.ARTIST_KEY, MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.DATA };
						Uri uri = MediaStore.Audio.Playlists.Members.getContentUri("external", (long) Integer.parseInt(intToString(Integer.parseInt(playlistID))));
						if (uri != null) {
							artist_song_Cursor = getContentResolver().query(uri, ccols, BoomService.FORMATFILTER_NONAND, null, MediaStore.Audio.Playlists.Members.PLAY_ORDER);
							albumArtCursor = getContentResolver().query(uri, ccols, BoomService.FORMATFILTER_NONAND, null, MediaStore.Audio.Playlists.Members.PLAY_ORDER);
							listBuilderCursor = getContentResolver().query(uri, ccols, BoomService.FORMATFILTER_NONAND, null, MediaStore.Audio.Playlists.Members.PLAY_ORDER);
						}
					} else if (listType.equalsIgnoreCase("Genre")) {
						Uri uri = MediaStore.Audio.Genres.Members.getContentUri("external", (long) Integer.parseInt(intToString(Integer.parseInt(genreID))));
						if (uri != null) {
							artist_song_Cursor = getContentResolver().query(uri, null, BoomService.FORMATFILTER_NONAND, null, "title_key");
							albumArtCursor = getContentResolver().query(uri, null, BoomService.FORMATFILTER_NONAND, null, "title_key");
							listBuilderCursor = getContentResolver().query(uri, null, BoomService.FORMATFILTER_NONAND, null, "title_key");
						}
					}

					// Views may only be touched on the UI thread, so everything from here on is
					// posted to the handler created in onCreate.
					mHandler.post(new Runnable() {

						@Override
						public void run() {
							try {
								// A null cursor, meaning the provider returned none or no branch
								// above assigned one, shows the empty message and hides every
								// list.
								if (artist_song_Cursor == null) {
									txtEmpty.setVisibility(View.VISIBLE);
									if (lstArtists != null) {
										lstArtists.setVisibility(View.GONE);
									}
									if (lstSongs != null) {
										lstSongs.setVisibility(View.GONE);
									}
									if (lstPlaylists != null) {
										lstPlaylists.setVisibility(View.GONE);
									}
									if (lstGenres != null) {
										lstGenres.setVisibility(View.GONE);
									}
									if (lstAlbums != null) {
										lstAlbums.setVisibility(View.GONE);
									}
								} else {
									MediaCursor sca = null;
									
									// The context menu's "Remove from Playlist" reads PLAYLIST_ID
									// from this cursor, which is the same object the adapter
									// wraps.
									currentPlaylistCursor = artist_song_Cursor;

									
									if (artist_song_Cursor.getCount() > 0){
										if (lstSongs != null) {
											lstSongs.setVisibility(View.VISIBLE);
										}
										txtEmpty.setVisibility(View.GONE);
										if (lstArtists != null) {
											lstArtists.setVisibility(View.GONE);
										}
										if (lstGenres != null) {
											lstGenres.setVisibility(View.GONE);
										}
										if (lstAlbums != null) {
											lstAlbums.setVisibility(View.GONE);
										}

										// The title comes from the first row's artist. "<unknown>"
										// gives "All Songs". A name longer than 10 characters is
										// cut to its first 10 after newlines are removed, so "The
										// Rolling Stones" gives "All Songs by The Rollin...". An
										// empty artist turns into null, and the exception that
										// follows is caught below.
										listBuilderCursor.moveToFirst();
						
										if (listBuilderCursor != null){

											if (getStringFromColumn(listBuilderCursor, MediaStore.Audio.Media.ARTIST).equalsIgnoreCase("<unknown>")){
												txtUITitle.setText("All Songs");
											}
	
											else if (getStringFromColumn(listBuilderCursor, MediaStore.Audio.Media.ARTIST).length() > 10) {
												String artist = getStringFromColumn(listBuilderCursor, MediaStore.Audio.Media.ARTIST).replaceAll("\n", "").substring(0, 10) + "...";
												txtUITitle.setText("All Songs by " +artist);
											} else{
												String artist = getStringFromColumn(listBuilderCursor, MediaStore.Audio.Media.ARTIST);
												txtUITitle.setText("All Songs by " +artist);
											}
										}
										
										// register for use clicks
										if ((listType != null) && (listType.equalsIgnoreCase("Album"))) {
											sca = new MediaCursor(globalContext.getApplicationContext(), artist_song_Cursor);
											if (lstSongs != null) {
												lstSongs.setAdapter(sca);
												registerForContextMenu(lstSongs);
											}

											if (lstSongs != null) {
												lstSongs.setOnItemClickListener(new AdapterView.OnItemClickListener() {

													@Override
													public void onItemClick(@SuppressWarnings("rawtypes") AdapterView arg0, View arg1, int pos, long arg3) {
														// play the song
														// the separate query of the list's rows, which drawing the list leaves in place
														Cursor c = listBuilderCursor;
														Main_Songs.listBuilderCursor = c;
														Main_Songs.globalListType = "";
														Main_Songs.PlaySongs(globalContext, c, pos, "playAll");
													}
												});
											}
										} else {
											sca = new MediaCursor(globalContext.getApplicationContext(), artist_song_Cursor);

											if (lstSongs != null) {
												lstSongs.setAdapter(sca);
											}
											// Long presses on rows now open the menu built in
											// onCreateContextMenu.
											registerForContextMenu(lstSongs);

											if (lstSongs != null) {
												lstSongs.setOnItemClickListener(new AdapterView.OnItemClickListener() {

													@Override
													public void onItemClick(@SuppressWarnings("rawtypes") AdapterView arg0, View arg1, int pos, long arg3) {
														// play the song
														// the separate query of the list's rows, which drawing the list leaves in place
														Cursor c = listBuilderCursor;
														Main_Songs.listBuilderCursor = c;
														Main_Songs.PlaySongs(globalContext, c, pos, "playAll");
													}

												});
											}
											if (lstSongs != null) {
												// Tracks scrolling in mBusy. When scrolling stops,
												// the flag is cleared and the adapter is told to
												// redraw, so visible rows are drawn again with mBusy
												// false.
												lstSongs.setOnScrollListener(new AbsListView.OnScrollListener() {

													public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}

													public void onScrollStateChanged(AbsListView view, int scrollState) {
														try {
															switch (scrollState) {
															case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
																mBusy = false;
																MediaCursor mediaCursor = (MediaCursor) lstSongs.getAdapter();
																mediaCursor.notifyDataSetChanged();
																break;
															case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
																mBusy = true;
																break;
															case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
																mBusy = true;
																break;
															}
														} catch (Exception ex) {
															ex.printStackTrace();
														}
													}
												});
											}
										}
									} else {
										// A cursor with zero rows gets the same empty state as a
										// null cursor.
										txtEmpty.setVisibility(View.VISIBLE);
										if (lstArtists != null) {
											lstArtists.setVisibility(View.GONE);
										}
										if (lstSongs != null) {
											lstSongs.setVisibility(View.GONE);
										}
										if (lstPlaylists != null) {
											lstPlaylists.setVisibility(View.GONE);
										}
										if (lstGenres != null) {
											lstGenres.setVisibility(View.GONE);
										}
										if (lstAlbums != null) {
											lstAlbums.setVisibility(View.GONE);
										}
									}
								}
							} catch (Exception ex) {
								if (!BoomService.isLoggable)
									ex.printStackTrace();
							}
						}
					});
				} catch (NullPointerException ex) {
					ex.printStackTrace();
				} catch (SQLiteException ex) {
					ex.printStackTrace();
				}
			}
		}.start();
		} catch (NullPointerException ex) {
			ex.printStackTrace();
		}

	}
	
	/**
	 * Opens the artist list with NEW_TASK and CLEAR_TOP and passes the search text as "Key".
	 * finish() runs even when the service is unbound, so in that case the screen closes without
	 * opening anything.
	 */
	private void GetArtists(String searchString) {
		try {
			Intent intent = new Intent(Main_Artist_Songs.globalContext, Main_Artists.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("Key", searchString);
			if (BoomService.globalContext != null)
				((BoomService) BoomService.globalContext).startActivity(intent, Main_Artist_Songs.globalContext);
			finish();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Opens the albums screen for the given artist key and keeps this screen on the stack beneath
	 * it.
	 */
	private void GetAlbums(String artistKey) {
		try {
			Intent intent = new Intent(globalContext, Main_Artist_Albums.class);
			intent.putExtra("Key", artistKey);
			if (BoomService.globalContext != null){
				((BoomService) BoomService.globalContext).startActivity(intent, globalContext);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	

	/**
	 * An empty "Key" asks the playlists screen for its full list; GetGenres below does the same
	 * for genres.
	 */
	private void GetPlaylists() {
		try {
			Intent intent = new Intent(globalContext, Main_Playlists.class);
			intent.putExtra("Key", "");
			if (BoomService.globalContext != null)
				((BoomService) BoomService.globalContext).startActivity(intent, globalContext);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void GetGenres() {
		try {
			Intent intent = new Intent(globalContext, Main_Genres.class);
			intent.putExtra("Key", "");
			if (BoomService.globalContext != null)
				((BoomService) BoomService.globalContext).startActivity(intent, globalContext);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Returns the column's text, turning an empty string into null, so "" becomes null while
	 * "Rock" stays "Rock". A column missing from the cursor makes getColumnIndexOrThrow throw
	 * IllegalArgumentException.
	 */
	private static String getStringFromColumn(Cursor c, String colKey) {
		String strResult = null;
		int iColumnID = c.getColumnIndexOrThrow(colKey);
		strResult = c.getString(iColumnID);
		if (strResult != null && strResult.length() <= 0) {
			strResult = null;
		}
		return strResult;
	}
	
	/**
	 * Lowercases the whole string, then uppercases each a to z that starts the text or follows a
	 * non-word character. For example "mY road-TRIP mix" becomes "My Road-Trip Mix". Letters after
	 * digits or underscores stay lowercase, and quoteReplacement keeps any $ or \ from being read
	 * as group references.
	 */
	static String properCase(final String s) {
        final Pattern p = Pattern.compile("(^|\\W)([a-z])");
        final Matcher m = p.matcher(s.toLowerCase());
        final StringBuffer sb = new StringBuffer(s.length());
        while (m.find())
            m.appendReplacement(sb, Matcher.quoteReplacement(m.group(1) + m.group(2).toUpperCase()));
        m.appendTail(sb);
        return sb.toString();
    }
	
	/**
	 * Builds zero-padded minutes and seconds from what is left after whole hours. For example,
	 * 3725 gives 1 hour with 125 seconds left, which is 2 minutes and 5 seconds, so the result is
	 * "02:05".
	 */
	static String formatIntoHHMMSS(int secsIn) {

		/* Convert the seconds to seconds, minutes and hours */
		int hours = secsIn / 3600, remainder = secsIn % 3600, minutes = remainder / 60, seconds = remainder % 60;

		return (minutes < 10 ? "0" : "") + minutes + ":" + (seconds < 10 ? "0" : "") + seconds;
	}

	/**
	 * Gallery adapter over a list of bitmaps. Each call builds a new 220 by 200 ImageView that
	 * stretches its bitmap with FIT_XY, and getItem returns the position itself.
	 */
	public class ImageAdapter extends BaseAdapter {
		int mGalleryItemBackground;
		private Context mContext;

		ArrayList<Bitmap> bitMapResults;

		public ImageAdapter(Context c, ArrayList<Bitmap> bitMapResults) {
			mContext = c;
			this.bitMapResults = bitMapResults;

			// Reads the first attribute of the app's own Gallery1 styleable, using 0 when it is
			// unset. The TypedArray must be recycled once read.
			TypedArray a = obtainStyledAttributes(R.styleable.Gallery1);

			mGalleryItemBackground = a.getResourceId(0, 0);

			a.recycle();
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
			ImageView i = new ImageView(mContext);

			i.setImageBitmap(bitMapResults.get(position));
			i.setScaleType(ImageView.ScaleType.FIT_XY);
			i.setLayoutParams(new Gallery.LayoutParams(220, 200));
			i.setBackgroundResource(mGalleryItemBackground);

			return i;
		}
	}

	/** Defines Audio MediaCursor Adapter */
	public static class MediaCursor extends BaseAdapter implements SectionIndexer {

		/**
		 * Caches one row's child views, found by name in the skin's row layout. Any of them can be
		 * null when that layout lacks the id, so each use below checks first.
		 */
		static class ViewHolder {
			TextView mediaTitle;
			TextView mediaArtist;
			TextView mediaAlbum;
			ImageView mediaArt;
		}
		/**
		 * Backs the SectionIndexer calls. AlphabetIndexer finds sections by binary search over the
		 * TITLE column, with a space and then A to Z as sections.
		 */
		AlphabetIndexer alphaIndexer;
		/**
		 * Static, so the cursor of the most recently built adapter is the one every instance,
		 * updateListView and the context menu use.
		 */
		public static Cursor c;

		public MediaCursor(Context context, Cursor cursor) {
			c = cursor;

			// getColumnIndex returns -1 instead of throwing when the cursor has no TITLE column.
			alphaIndexer = new AlphabetIndexer(cursor, cursor.getColumnIndex(MediaStore.Audio.Media.TITLE), " ABCDEFGHIJKLMNOPQRSTUVWXYZ");
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Move cursor to current position
			c.moveToPosition(position);

			ViewHolder holder;

			String artist, album, title;
			// New rows are inflated from the skin using currentListChildViewID, and their views
			// are cached in a ViewHolder stored as the tag; recycled rows reuse that holder.
			if (convertView == null) {

				LayoutInflater inflater = (LayoutInflater) AddOn_Manager_Service.skinsContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(
						AddOn_Manager_Service.skinsContext.getResources().getIdentifier(currentListChildViewID, "layout", AddOn_Manager_Service.SkinPackageName), null);
				holder = new ViewHolder();
				holder.mediaTitle = (TextView) convertView.findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("row_title", "id", AddOn_Manager_Service.SkinPackageName));
				holder.mediaArtist = (TextView) convertView.findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("row_artist", "id", AddOn_Manager_Service.SkinPackageName));
				holder.mediaAlbum = (TextView) convertView.findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("row_album", "id", AddOn_Manager_Service.SkinPackageName));
				holder.mediaArt = (ImageView) convertView.findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("row_icon", "id", AddOn_Manager_Service.SkinPackageName));
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Artist and album labels work the same way. "<unknown>" becomes "Unknown Artist" or
			// "Unknown Album", and a value longer than 15 characters keeps its first 15 after
			// newlines are removed, plus "...", so "Electric Light Orchestra" becomes "Electric
			// Light ...".
			if (getStringFromColumn(c, MediaStore.Audio.Media.ARTIST).equalsIgnoreCase("<unknown>")){
				artist = "Unknown Artist";
			}

			else if (getStringFromColumn(c, MediaStore.Audio.Media.ARTIST).length() > 15) {
				getStringFromColumn(c, MediaStore.Audio.Media.ARTIST);
				artist = getStringFromColumn(c, MediaStore.Audio.Media.ARTIST).replaceAll("\n", "").substring(0, 15) + "...";
			} else{
				getStringFromColumn(c, MediaStore.Audio.Media.ARTIST);
				artist = getStringFromColumn(c, MediaStore.Audio.Media.ARTIST);
			}

			if (getStringFromColumn(c, MediaStore.Audio.Media.ALBUM).equalsIgnoreCase("<unknown>")){
				album = "Unknown Album";
			}
			else if (getStringFromColumn(c, MediaStore.Audio.Media.ALBUM).length() > 15)
				album = getStringFromColumn(c, MediaStore.Audio.Media.ALBUM).replaceAll("\n", "").substring(0, 15) + "...";
			else
				album = getStringFromColumn(c, MediaStore.Audio.Media.ALBUM);

			title = getStringFromColumn(c, MediaStore.Audio.Media.TITLE);

			if (holder.mediaTitle != null) {
				holder.mediaTitle.setText(title);
			}

			if (holder.mediaArtist != null) {
				holder.mediaArtist.setText(artist);
			}
			if (holder.mediaAlbum != null) {
				holder.mediaAlbum.setText(album);

			}

			// Art is loaded inside its own try, so a failure there leaves the texts already set
			// and still returns the row.
			try {
				if (album.equalsIgnoreCase("Unknown Album")) {
					title.replaceAll("[-_]", " ");
				} else {
					album.replaceAll("[-_]", " ");
				}
				// The album id comes from ALBUM_ID, which the playlist projection includes and the
				// other queries return among all their columns. A non-numeric value is caught by
				// the outer catch and leaves the image as it was.
				long album_id = Long.parseLong(getStringFromColumn(c, MediaStore.Audio.Media.ALBUM_ID));
				// Tells getMediaArt that the request is for a list row.
				String currentUI = "ListUI";
				final Uri sArtworkUri = Uri.parse("content://media/external/audio/albumart");
				ContentUris.withAppendedId(sArtworkUri, album_id);
				globalContext.getContentResolver();
				Environment.getExternalStorageState();
				Bitmap artwork = null;
				try {
					// Every row of an Album list shares one album, so its art is fetched once into
					// currentAlbumArt. If that lookup returns null, the placeholder is shown and
					// the field stays null, so the next row tries again. Other lists fetch art for
					// each row and pass mBusy.
					if (globalListType != null && globalListType.equalsIgnoreCase("Album")) {
						if (currentAlbumArt == null) {
							currentAlbumArt = AudioController.getMediaArt(album_id, currentUI, globalListType, mBusy);
							if (currentAlbumArt != null) {
								holder.mediaArt.setImageBitmap(currentAlbumArt);
							} else {
								// The placeholder is decoded once from the skin's
								// albumart_mp_unknown drawable and then shared by every row.
								if (unknownAlbumArt == null) {
									unknownAlbumArt = BitmapFactory.decodeResource(
											AddOn_Manager_Service.skinsContext.getResources(),
											AddOn_Manager_Service.skinsContext.getResources().getIdentifier("albumart_mp_unknown", "drawable",
													AddOn_Manager_Service.SkinPackageName));
								}
								holder.mediaArt.setImageBitmap(unknownAlbumArt);
							}
						} else {
							holder.mediaArt.setImageBitmap(currentAlbumArt);
						}
					} else {
						artwork = AudioController.getMediaArt(album_id, currentUI, globalListType, mBusy);
						if (artwork != null) {
							holder.mediaArt.setImageBitmap(artwork);
						} else {
							if (unknownAlbumArt == null) {
								unknownAlbumArt = BitmapFactory.decodeResource(AddOn_Manager_Service.skinsContext.getResources(), AddOn_Manager_Service.skinsContext
										.getResources().getIdentifier("albumart_mp_unknown", "drawable", AddOn_Manager_Service.SkinPackageName));
							}
							holder.mediaArt.setImageBitmap(unknownAlbumArt);
						}
					}
				} catch (OutOfMemoryError ex) {
					ex.printStackTrace();
				} catch (RuntimeException ex) {
					ex.printStackTrace();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			return convertView;
		}

		@Override
		public int getPositionForSection(int section) {
			return alphaIndexer.getPositionForSection(section);
		}

		@Override
		public int getSectionForPosition(int position) {
			return alphaIndexer.getSectionForPosition(position);
		}

		@Override
		public Object[] getSections() {
			return alphaIndexer.getSections();
		}

		@Override
		public int getCount() {

			// Counts the static cursor's rows, so the count always matches the most recently built
			// adapter.
			return c.getCount();
		}

		@Override
		public Object getItem(int position) {

			// Returns the position rather than a row object; the click and menu handlers work from
			// positions.
			return position;
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

	}

	/**
	 * Holds a handler and an action name, but run only sleeps 100 ms; an interrupt during that
	 * sleep is logged.
	 */
	private class LoadingThread extends Thread {

		String action;
		Handler handler;
		Boolean threadCompleted = false, isSpeakerAnim = false;

		public LoadingThread(Handler handler, String action) {
			this.handler = handler;
			this.action = action;
		}

		@Override
		public void run() {
			try {
				sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns null when there is no resolver or when the provider throws
	 * UnsupportedOperationException. Any other exception reaches the caller.
	 */
	public static Cursor query(Context context, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		try {
			ContentResolver resolver = context.getContentResolver();
			if (resolver == null) {
				return null;
			}
			return resolver.query(uri, projection, selection, selectionArgs, sortOrder);
		} catch (UnsupportedOperationException ex) {
			return null;
		}
	}

	/**
	 * Lists playlist names for the chooser dialog. newView inflates the skin's default_list_layout
	 * with the inflater of the given context and binds it at once; CursorAdapter calls bindView
	 * after newView as well.
	 */
	class PlaylistCursor extends CursorAdapter {

		public PlaylistCursor(Context context, Cursor cursor) {
			super(context, cursor);
		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(
					AddOn_Manager_Service.skinsContext.getResources().getIdentifier("default_list_layout", "layout", AddOn_Manager_Service.SkinPackageName), null);
			bindView(view, context, cursor);
			return view;
		}

		@Override
		public void bindView(View view, Context context, Cursor c) {
			// The row's view id is set to its cursor position.
			view.setId(c.getPosition());

			String playlist;
			// "<unknown>" is shown as "Unknown Playlist". Any other name is proper-cased, so "road
			// trip" becomes "Road Trip".
			if (getStringFromColumn(c, MediaStore.Audio.Playlists.NAME).equalsIgnoreCase("<unknown>")){
				playlist = "Unknown Playlist";
			}

			else{
				playlist =properCase(getStringFromColumn(c, MediaStore.Audio.Playlists.NAME));
			}

			TextView mediaPlaylist = (TextView) view.findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("txtListContents", "id", AddOn_Manager_Service.SkinPackageName));

			if (mediaPlaylist != null) {
				mediaPlaylist.setText(playlist);
			}

		}
	}
	/**
	 * Lets the user add one song, given by audioID, to a playlist. When playlists exist, a chooser
	 * lists them by name, and picking one calls Main_Songs.AddToPlaylist and dismisses the dialog.
	 * When none exist, a prompt offers to create one and then opens the chooser again. audioID
	 * must be numeric text.
	 */
	public void showPlaylistChooser_Dialog(final String audioID) {
		// Create custom dialog object
		final Dialog chooserDialog = new Dialog(globalContext, android.R.style.Theme_Translucent_NoTitleBar);
		// Hide the title bar
		chooserDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		LayoutInflater inflater = (LayoutInflater) AddOn_Manager_Service.skinsContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(AddOn_Manager_Service.skinsContext.getResources().getLayout(
				AddOn_Manager_Service.skinsContext.getResources().getIdentifier("playlist_chooser", "layout", AddOn_Manager_Service.SkinPackageName)), null);

		chooserDialog.setContentView(view);

		final ListView lstPlaylistChooser = (ListView) view.findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("lstPlaylistChooser", "id",
				AddOn_Manager_Service.SkinPackageName));

		try {
			final Cursor c = getContentResolver().query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, null, null, null, "name ASC");
			// A null cursor makes getCount throw, and the catch below only logs it, so no dialog
			// appears.
			if (c.getCount() > 0) {
				if (lstPlaylistChooser != null) {
					lstPlaylistChooser.setVisibility(View.VISIBLE);
				}
				// The adapter is built with the skin context, so its rows inflate through the
				// skin's inflater.
				PlaylistCursor mediaPlaylistCursor = new PlaylistCursor(AddOn_Manager_Service.skinsContext, c);
				if (lstPlaylistChooser != null) {
					lstPlaylistChooser.setAdapter(mediaPlaylistCursor);
				}
				lstPlaylistChooser.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@SuppressWarnings("rawtypes")
					@Override
					public void onItemClick(AdapterView parent, View view, int position, long id) {

						Cursor c = ((PlaylistCursor) lstPlaylistChooser.getAdapter()).getCursor();

						/** Record the playlist _ID column */
						int dataIndex = c.getColumnIndexOrThrow(MediaStore.Audio.Playlists._ID);

						/** Move Cursor to Current Position */
						c.moveToPosition(position);
						// The song id and the playlist _ID read from the picked row are passed as
						// a one-item array and a long.
						int AudioID = Integer.parseInt(audioID);
						int[] idArray = { AudioID };

						Main_Songs.AddToPlaylist(globalContext, idArray, Long.parseLong(c.getString(dataIndex)));

						chooserDialog.dismiss();

					}
				});

				// The cursor stays open while the dialog is showing, because its adapter reads
				// from it. It is closed only on dismiss, whether the user picked a row or left the
				// dialog.
				chooserDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					public void onDismiss(DialogInterface dialog) {
						c.close();
					}
				});

				chooserDialog.show();
			} else {
				// No playlists exist, so this cursor is closed right away and the user is offered
				// a new playlist instead.
				c.close();

				txtEmpty.setVisibility(View.GONE);

				AlertDialog.Builder createplaylistDialog = new AlertDialog.Builder(globalContext);
				createplaylistDialog.setTitle("Create a new playlist");

				// A single text field that fills the dialog's width holds the new playlist's name.
				LinearLayout linLayout = new LinearLayout(this);
				final EditText editPlaylist = new EditText(this);

				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				editPlaylist.setLayoutParams(params);

				int width = LinearLayout.LayoutParams.FILL_PARENT;
				int height = LinearLayout.LayoutParams.WRAP_CONTENT;

				linLayout.setLayoutParams(new LinearLayout.LayoutParams(width, height));

				linLayout.addView(editPlaylist);
				createplaylistDialog.setView(linLayout);

				createplaylistDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						String playlistName = editPlaylist.getText().toString();
						Main_Playlists.CreatePlaylist(globalContext, playlistName);
						// No playlist existed when this prompt was shown, so only an empty name creates nothing.
						if (playlistName.length() > 0)
							Toast.makeText(globalContext, "Playlist created successfully.", Toast.LENGTH_LONG).show();
						dialog.dismiss();
						Cursor c = getContentResolver().query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, null, null, null, "name ASC");

						PlaylistCursor mediaPlaylistCursor = new PlaylistCursor(globalContext, c);

						/** Bind Content of the ListView Via Adapter */
						if (lstPlaylistChooser != null) {
							lstPlaylistChooser.setAdapter(mediaPlaylistCursor);
						}

						c.close();

						showPlaylistChooser_Dialog(audioID); // opened anew: the chooser above has no pick handler
					}
				});

				createplaylistDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.cancel();
					}
				});
				createplaylistDialog.show();

			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * The cursor used by the context-menu actions. Each menu sets it to the adapter's static
	 * cursor, and Play All or Shuffle All replace it with a new all-songs cursor.
	 */
	Cursor globalCursor;
	
	 /**
	  * Registered for lstSongs in GetSongs. The header is the song title, cut after newline
	  * removal to 20 characters plus "..." when longer. The items added are 1 Play, 2 Add to Now
	  * Playing (only when BoomService.AudioTimer exists), 3 Add to Playlist, 4 Remove from
	  * Playlist (Playlist lists only), 7 View Tags, 5 Ringtone and 6 Delete, in that order.
	  */
	 @Override
	 public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
	     super.onCreateContextMenu(menu, v, menuInfo);
	     try{
	     AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
	       MediaCursor sca = (MediaCursor) lstSongs.getAdapter();
	       globalCursor = sca.c;
	       
	       // The cursor is left on the pressed row; the Add to Playlist, Remove, Ringtone and Tags
	       // actions read columns without moving it again.
	       globalCursor.moveToPosition(info.position);
	       
	       if (globalCursor.getString(globalCursor.getColumnIndex(MediaStore.Audio.Media.TITLE)).length() > 20){
	    		   menu.setHeaderTitle(globalCursor.getString(globalCursor.getColumnIndex(MediaStore.Audio.Media.TITLE)).replaceAll("\n", "").substring(0, 20)+"...");
	       }
	       else{
	    		   menu.setHeaderTitle(globalCursor.getString(globalCursor.getColumnIndex(MediaStore.Audio.Media.TITLE)));
	       }
	       
	       if (globalListType != null && globalListType.equalsIgnoreCase("Playlist")){
	    	   		menu.add(0, 1, 0, "Play");
	    	   		if (BoomService.AudioTimer != null){
	    	   			menu.add(0, 2, 0, "Add to Now Playing Queue");
	    	   		}
	    	   		menu.add(0, 3, 0, "Add to Playlist");	    	   		
	    	   		menu.add(0, 4, 0, "Remove from Playlist");
	    	   		menu.add(0, 7, 0, "View Tags");
	    	   		menu.add(0, 5, 0, "Use as Phone Ringtone");
	    	   		menu.add(0, 6, 0, "Delete");
	       }
	       else{
	    	   		menu.add(0, 1, 0, "Play");
	    	   		if (BoomService.AudioTimer != null){
	    	   			menu.add(0, 2, 0, "Add to Now Playing Queue");
	    	   		}
	    	   		menu.add(0, 3, 0, "Add to Playlist");	    	   		
	    	   		menu.add(0, 7, 0, "View Tags");
	    	   		menu.add(0, 5, 0, "Use as Phone Ringtone");
	    	   		menu.add(0, 6, 0, "Delete");
	       }
	       
	     }
	     catch(Exception ex){
	    	 	ex.printStackTrace();
	     }
	 }
	 
	 @Override
	 public boolean onContextItemSelected(MenuItem aItem) {
		 try{
		 AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) aItem.getMenuInfo();
		       MediaCursor sca = (MediaCursor) lstSongs.getAdapter();
		       globalCursor = sca.c;
		       final int position = info.position;
		       final AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		       switch (aItem.getItemId()) {
		        case 1: // Play Song
		        			// "Single" plays only the pressed row, while row taps pass "playAll".
		        			Main_Songs.PlaySongs(globalContext, globalCursor, position, "Single");
		        			return true;
		        			
		        case 2: // Add to Now Playing Queue
		        			// The flag is set before the song is queued through Main_Songs.
		        			Main_Songs.isSinglePlay = true;
		        			Main_Songs.AddTo_NowPlayingList(globalCursor, position);
		        			return true;
		        			
		        case 3: // Add to Playlist
		        									   
		        			// A playlist members row names its song by AUDIO_ID, while its _ID is
		        			// the member row's own id, so the id to add is chosen by list type.
		        			if (globalListType != null && globalListType.equalsIgnoreCase("Playlist")){
		        				showPlaylistChooser_Dialog(getStringFromColumn(globalCursor, MediaStore.Audio.Playlists.Members.AUDIO_ID));
		        			}
		        			else{
		        				showPlaylistChooser_Dialog(getStringFromColumn(globalCursor, MediaStore.Audio.Media._ID));
		        			}
		        			
		        			return true; 
		        			
		        case 4: // Remove from playlist
		        									   
		        			// In a members row, _ID and PLAYLIST_ID together identify which entry
		        			// to remove. currentPlaylistCursor came from the same query in
		        			// GetSongs, so it sits on the pressed row.
		        			int id = Integer.parseInt(getStringFromColumn(globalCursor, MediaStore.Audio.Media._ID));
		        			int[] idArray = {id};	
		        			long playlistID = Long.parseLong(getStringFromColumn(currentPlaylistCursor, MediaStore.Audio.Playlists.Members.PLAYLIST_ID));
		        			
		        			Main_Songs.RemoveFromPlaylist(globalContext, idArray, playlistID);
		        			return true;
		        			
		        case 5: // Use as ringtone
		        									   
		        			// As in Add to Playlist, a playlist's row names its song by AUDIO_ID.
		        			Main_Songs.SetRingtone(globalContext, Long.parseLong(getStringFromColumn(globalCursor, globalListType != null && globalListType.equalsIgnoreCase("Playlist") ? MediaStore.Audio.Playlists.Members.AUDIO_ID : MediaStore.Audio.Media._ID)));
		        			return true;
		        // The title is set only when the title, after newline removal, is longer than 15
		        // characters, and then it is cut to 15 plus "..."; shorter titles leave the dialog
		        // without a title. On Yes, the id is read at the pressed position, the cursor goes
		        // back to its first row, and Main_Songs.DeleteSongs receives the id.
		        case 6: // Delete
						
		        			dialog.setIcon(android.R.drawable.ic_dialog_alert);
							if (getStringFromColumn(globalCursor, MediaStore.Audio.Media.TITLE).replaceAll("\n", "").length() > 15)
							{
								dialog.setTitle(getStringFromColumn(globalCursor, MediaStore.Audio.Media.TITLE).replaceAll("\n", "").substring(0, 15)+"...");
							}
							dialog.setMessage("This file will be permanently deleted!");
							dialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
									
									int dataIndex = globalCursor.getColumnIndexOrThrow(globalListType != null && globalListType.equalsIgnoreCase("Playlist") ? MediaStore.Audio.Playlists.Members.AUDIO_ID : MediaStore.Audio.Media._ID);
									globalCursor.moveToPosition(position);
									int AudioID = Integer.parseInt(globalCursor.getString(dataIndex));
									globalCursor.moveToFirst();									
									int[] idArray = {AudioID};							
									
									Main_Songs.DeleteSongs(globalContext, idArray);
									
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
							return true; 
							
		        case 7: // Tag Info - edit tag
						
		        			// The rows are redrawn right after the tag dialog is opened.
		        			Main_Songs.showTagDialog(globalContext, globalCursor);
		        			((MediaCursor)lstSongs.getAdapter()).notifyDataSetChanged();
		        			return true; 
		        default:
		        			return super.onContextItemSelected(aItem);
		       }
		       
		 }
		 catch(Exception ex){
			 ex.printStackTrace();
		 }
		 return false;
	 }

	@Override
	protected void onResume() {
		// Reverses onStop and onPause: globalContext and the visible flag are restored, and the
		// service is bound again if its instance is not known.
		super.onResume();

		if (globalContext == null){
			globalContext = this;
		}
		// Process.setThreadPriority with a single argument changes the calling thread, which here
		// is the UI thread.
		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_DISPLAY);
		Intent it = new Intent(this, BoomService.class);
		if (BoomService.globalContext == null) {
			if (!bindService(it, connection, Context.BIND_AUTO_CREATE)) {
			}
		}
		
		if (btnNowPlaying != null){
			if (AudioController.Arr_Now_Playing_List != null)
				btnNowPlaying.setVisibility(View.VISIBLE);
			else
				btnNowPlaying.setVisibility(View.GONE);
			}
		BoomService.isUiActivity_Visible = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		BoomService.isUiActivity_Visible = false;
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Clears the static context while the screen is not visible; onResume sets it again.
		globalContext = null;
	}

	
	/**
	 * Lets the service drop this activity before it finishes. If the service is not bound, the
	 * exception is logged and the screen still finishes.
	 */
	@Override
	public void onBackPressed() {
		try {
			((BoomService) BoomService.globalContext).finishCurrentActivity(this);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		finish();
	}

	@Override
	protected void onDestroy() {
		// Drops this instance's view references and clears globalContext and globalCursor as the
		// activity goes away.
		super.onDestroy();

		if (globalContext != null) {
			globalContext = null;
		}
		if (globalCursor != null) {
			globalCursor = null;
		}
		
		globalContext = null;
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
			
	}

	public HorizontalScrollView hScrollView_ToolBar;
	/**
	 * Created on the UI thread in onCreate; both GetSongs' worker and onKeyUp's thread post their
	 * view work to it.
	 */
	public Handler mHandler;
	float scrollY = 0;
	/**
	 * Loads art for an ImageView whose tag is a String[5]: album id, UI name, artist, query and
	 * action type. It checks the cached <album_id>.png first, then the media store's album art,
	 * then a download when toggle_get_art_in_list is on. Lists get 100 by 100 images, and
	 * "MediaPlayerUI" gets cached files at full size.
	 */
	public class DownloadImageTask extends AsyncTask<ImageView, Void, Bitmap> {
		private InputStream stream;
		private File newDir = null, albumCoverFile = null;
		private FileOutputStream out = null;
		private String sdcardState, currentUI, Artist, Query, ActionType;
		private Bitmap artwork = null;
		private InputStream in = null;
		private ImageView iv;
		private ContentResolver res;
		private Uri uri, sArtworkUri;
		private long album_id;

		@Override
		protected Bitmap doInBackground(ImageView... params) {

			iv = params[0];
			String[] parameters = (String[]) iv.getTag();
			album_id = Long.parseLong(parameters[0]);
			currentUI = parameters[1];
			Artist = parameters[2];
			// '-' and '_' become spaces here, and the folder name later turns spaces into
			// underscores, so "Best_of-2010" becomes "Best of 2010" and then the folder
			// "Best_of_2010".
			Query = parameters[3].replaceAll("[-_]", " ");
			ActionType = parameters[4];

			sArtworkUri = Uri.parse("content://media/external/audio/albumart");
			uri = ContentUris.withAppendedId(sArtworkUri, album_id);
			res = globalContext.getContentResolver();

			sdcardState = Environment.getExternalStorageState();
			// Stops when the artist or query would lead outside the art folder. onPostExecute then
			// shows the placeholder and skips its own write through the same check.
			if (!isInAlbumArtFolder(Artist, Query)) {
				return null;
			}
			try {
				if (sdcardState.contentEquals(Environment.MEDIA_MOUNTED)) {
					// The cache path is <external storage>/Boom-Box Album Arts/<artist>/<query
					// with underscores>/<album_id>.png.
					newDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Boom-Box Album Arts" + File.separator + Artist + File.separator
							+ Query.toString().replaceAll("( )", "_"));
					albumCoverFile = new File(newDir + File.separator + album_id + ".png");
					if (albumCoverFile.exists()) {
						Bitmap albumBitmap = BitmapFactory.decodeFile(albumCoverFile.getAbsolutePath());

						if (albumBitmap != null) {
							if (currentUI.equalsIgnoreCase("MediaPlayerUI")) {
								artwork = albumBitmap;
							} else {
								artwork = Bitmap.createScaledBitmap(albumBitmap, 100, 100, true);
							}
						}
						return artwork;
					} else {
						in = res.openInputStream(uri);

						if (in != null) {
							if (currentUI.equalsIgnoreCase("MediaPlayerUI")) {
								Bitmap src = BitmapFactory.decodeStream(in);
								if (src != null) {
									// Corner rounding draws an opaque 12-pixel-radius rectangle,
									// then draws the source with SRC_IN so it lands only on those
									// pixels and the corners stay transparent. ARGB_8888 is needed
									// to keep that alpha.
									Bitmap b2 = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
									Canvas c = new Canvas(b2);
									Paint paint = new Paint();
									// Rectangle be the resolution of src image
									Rect rect = new Rect(0, 0, src.getWidth(), src.getHeight());

									RectF rectF = new RectF(rect);

									paint.setStrokeJoin(Paint.Join.BEVEL);
									paint.setStrokeWidth(2);
									paint.setStyle(Paint.Style.FILL_AND_STROKE);
									paint.setAntiAlias(true);

									c.drawARGB(0, 0, 0, 0);
									// draw the rounded rectangle
									paint.setColor(0xff424242);
									c.drawRoundRect(rectF, 12, 12, paint);
									paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
									c.drawBitmap(src, rect, rect, paint);

									artwork = Bitmap.createScaledBitmap(b2, 100, 100, true);

									if (sdcardState.contentEquals(Environment.MEDIA_MOUNTED)) {
										newDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Boom-Box Album Arts" + File.separator + Artist
												+ File.separator + Query.toString().replaceAll("( )", "_"));

										// If the album folder cannot be created, the art goes to
										// <artist>/Album instead.
										if (!newDir.exists()) {
											boolean result = newDir.mkdirs();
											if (!result) {
												newDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Boom-Box Album Arts" + File.separator + Artist
														+ File.separator + "Album");
												if (!newDir.exists()) {
													newDir.mkdirs();
												}
											}
										}
										// This branch saves its result as art.png in the chosen
										// folder.
										albumCoverFile = new File(newDir + File.separator + "art" + ".png");
									}
									out = new FileOutputStream(albumCoverFile);
									artwork.compress(Bitmap.CompressFormat.PNG, 100, out);
								}

							} else {
								artwork = BitmapFactory.decodeStream(in);
								if (artwork != null) {
									artwork = Bitmap.createScaledBitmap(artwork, 100, 100, true);
									artwork = Bitmap.createScaledBitmap(artwork, 100, 100, true);

									if (sdcardState.contentEquals(Environment.MEDIA_MOUNTED)) {
										newDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Boom-Box Album Arts" + File.separator + Artist
												+ File.separator + Query.toString().replaceAll("( )", "_"));

										if (!newDir.exists()) {
											boolean result = newDir.mkdirs();
											if (!result) {
												newDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Boom-Box Album Arts" + File.separator + Artist
														+ File.separator + "Album");
												if (!newDir.exists()) {
													newDir.mkdirs();
												}
											}
										}
										albumCoverFile = new File(newDir + File.separator + "art" + ".png");
									}
									out = new FileOutputStream(albumCoverFile);
									artwork.compress(Bitmap.CompressFormat.PNG, 100, out);
								}
							}
						}
					}
				}
			} catch (FileNotFoundException ex) {
				try {
					String sdcardState = Environment.getExternalStorageState();

					if (sdcardState.contentEquals(Environment.MEDIA_MOUNTED)) {
						newDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Boom-Box Album Arts" + File.separator + Artist + File.separator
								+ Query.toString().replaceAll("( )", "_"));
						albumCoverFile = new File(newDir + File.separator + album_id + ".png");
						if (albumCoverFile.exists()) {
							Bitmap b = BitmapFactory.decodeFile(albumCoverFile.getAbsolutePath());
							if (b != null) {
								if (currentUI.equalsIgnoreCase("MediaPlayerUI")) {
									artwork = b;
								} else {
									artwork = Bitmap.createScaledBitmap(b, 100, 100, true);
								}
							}
							return artwork;
						} else {
							if (AddOn_Manager_Service.sharedMediaPrefs.getBoolean("toggle_get_art_in_list", false)) {
								// attempt to download
								Bitmap b = getAlbumCover(Artist, Query, uri, ActionType, album_id);

								if (b != null) {
									if (currentUI.equalsIgnoreCase("MediaPlayerUI")) {
										artwork = b;
									} else {
										artwork = Bitmap.createScaledBitmap(b, 100, 100, true);
									}
								} else {
									// If a ByAlbum download finds nothing, it is retried as
									// ByTitle, which getAlbumCover sends as an artist lookup.
									if (ActionType.equalsIgnoreCase("ByAlbum")) {
										ActionType = "ByTitle";
										b = getAlbumCover(Artist, Query, uri, ActionType, album_id);
										if (b != null) {

											if (currentUI.equalsIgnoreCase("MediaPlayerUI")) {
												artwork = b;
											} else {
												artwork = Bitmap.createScaledBitmap(b, 100, 100, true);
											}
										}
									}
								}
								return artwork;
							}
						}
					}
				} catch (OutOfMemoryError e) {}
				catch(RuntimeException e){
					e.printStackTrace();
				}

			}
			return artwork;
		}

		
		@Override
		protected void onPostExecute(Bitmap result) {

			if (result != null) {
				iv.setImageBitmap(result);
			} else {

				iv.setImageResource(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("albumart_mp_unknown", "drawable", AddOn_Manager_Service.SkinPackageName));
				Bitmap bitmap = BitmapFactory.decodeResource(AddOn_Manager_Service.skinsContext.getResources(),
						AddOn_Manager_Service.skinsContext.getResources().getIdentifier("albumart_mp_unknown", "drawable", AddOn_Manager_Service.SkinPackageName));

				// The same folder check as in doInBackground keeps the placeholder from being
				// written outside the art folder.
				if (!isInAlbumArtFolder(Artist, Query)) {
					return;
				}
				// sdcardState was recorded by doInBackground, so this branch uses the storage
				// state from that earlier moment.
				if (sdcardState.contentEquals(Environment.MEDIA_MOUNTED)) {
					newDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Boom-Box Album Arts" + File.separator + Artist + File.separator
							+ Query.toString().replaceAll("( )", "_"));
					// create the folder on the sdcard if it doesn't already exist
					if (!newDir.exists()) {
						boolean dirCreated = newDir.mkdirs();
						if (!dirCreated) {
							newDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Boom-Box Album Arts" + File.separator + Artist + File.separator
									+ "Album");
							if (!newDir.exists()) {
								newDir.mkdirs();
							}
						}
					}
					albumCoverFile = new File(newDir + File.separator + album_id + ".png");
				}
				// Unmounted storage leaves no file to write.
				if (albumCoverFile != null) {
					try {
						out = new FileOutputStream(albumCoverFile);
						bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	
	@Override
	public boolean onKeyUp(final int keyCode, KeyEvent event) {
		try {
			Thread thread = new Thread(new Runnable() {

				public void run() {
					try {

						mHandler.post(new Runnable() {

							public void run() {
								try {
									if (keyCode == KeyEvent.KEYCODE_MENU) {
										// A showing menu is only hidden. A hidden one is dismissed
										// with its listener removed first, so its onDismiss does
										// not run, and then the reference is dropped. Either way,
										// a new menu dialog is built and shown below.
										if (MenuDialog != null && MenuDialog.isShowing()) {
											MenuDialog.hide();
										} else if (MenuDialog != null && !MenuDialog.isShowing()) {
											MenuDialog.setOnDismissListener(null);
											MenuDialog.dismiss();
											MenuDialog = null;
										}
										MenuDialog = new Dialog(globalContext);
										// Hide the title bar
										MenuDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

										LayoutInflater inflater = (LayoutInflater) AddOn_Manager_Service.skinsContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

										View view = inflater.inflate(
												AddOn_Manager_Service.skinsContext.getResources().getLayout(
														AddOn_Manager_Service.skinsContext.getResources().getIdentifier("options_menu", "layout", AddOn_Manager_Service.SkinPackageName)),
												null);

										MenuDialog.setContentView(view);

										Button btnMenuPlayAll = (Button) view.findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("btnMenuPlayAll", "id",
												AddOn_Manager_Service.SkinPackageName));
										Button btnMenuShuffleAll = (Button) view.findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("btnMenuShuffleAll", "id",
												AddOn_Manager_Service.SkinPackageName));
										Button btnMenuHelp = (Button) view.findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("btnMenuHelp", "id",
												AddOn_Manager_Service.SkinPackageName));
										Button btnMenuSettings = (Button) view.findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("btnMenuSettings", "id",
												AddOn_Manager_Service.SkinPackageName));

										btnMenuPlayAll.setOnClickListener(new View.OnClickListener() {

											public void onClick(View v) {
												try {
													// Play All builds a new all-songs cursor with empty
													// arguments and plays from row 0 in "playAll" mode;
													// Shuffle All below does the same with "shuffleAll".
													globalCursor = Main_Songs.GetSongsCursor(
															globalContext,
															"",
															"",
															"",
															"",
															"");
													Main_Songs.PlaySongs(
															globalContext,
															globalCursor,
															0,
															"playAll");
													MenuDialog.dismiss();
												} catch (Exception ex) {
													ex.printStackTrace();
												}
											}
										});

										btnMenuShuffleAll.setOnClickListener(new View.OnClickListener() {

											public void onClick(View v) {
												try {
													globalCursor = Main_Songs.GetSongsCursor(
															globalContext,
															"",
															"",
															"",
															"",
															"");
													Main_Songs.PlaySongs(
															globalContext,
															globalCursor,
															0,
															"shuffleAll");
													MenuDialog.dismiss();
												} catch (Exception ex) {
													ex.printStackTrace();
												}
											}
										});

										btnMenuHelp.setOnClickListener(new View.OnClickListener() {

											public void onClick(View v) {
												try {
													Intent intent = new Intent(globalContext, Help.class);
													if (BoomService.globalContext != null)
														((BoomService) BoomService.globalContext).startActivity(intent, globalContext);
													MenuDialog.dismiss();
												} catch (Exception ex) {
													ex.printStackTrace();
												}
											}
										});

										btnMenuSettings.setOnClickListener(new View.OnClickListener() {

											public void onClick(View v) {
												try {
													Intent intent = new Intent(globalContext, Preferences.class);
													if (BoomService.globalContext != null)
														((BoomService) BoomService.globalContext).startActivity(intent, globalContext);
													MenuDialog.dismiss();
												} catch (Exception ex) {
													ex.printStackTrace();
												}
											}
										});

										// isFirstView makes the dialog skip every other event. For
										// a MENU press arriving as down and then up, the down is
										// skipped and clears the flag, and the up toggles the menu
										// and sets the flag again, so each press toggles once, on
										// release.
										MenuDialog.setOnKeyListener(new Dialog.OnKeyListener() {

											public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
												if (isFirstView) {
													isFirstView = false;
													return false;
												}
												if (keyCode == KeyEvent.KEYCODE_MENU) {
													if (MenuDialog != null && MenuDialog.isShowing()) {
														MenuDialog.hide();
													} else if (MenuDialog != null && !MenuDialog.isShowing()) {
														MenuDialog.show();
													}
													isFirstView = true;
													return true;
												}
												return false;
											}
										});

										MenuDialog.setOnDismissListener(new Dialog.OnDismissListener() {

											public void onDismiss(DialogInterface arg0) {
												// Dropping the reference on dismiss, including a
												// dismiss from a touch outside, makes the next MENU
												// press build a fresh dialog.
												MenuDialog = null;
											}
										});

										MenuDialog.setCanceledOnTouchOutside(true);
										MenuDialog.show();
									}
								} catch (OutOfMemoryError ex) {
									ex.printStackTrace();
								}catch(RuntimeException ex){
									ex.printStackTrace();
								} catch (Exception ex) {
									ex.printStackTrace();
								}
							}
						});
					} catch (Exception ex) {
						if (!BoomService.isLoggable)
							ex.printStackTrace();
					}
				}
			});
			// display the dialog
			thread.start();

		} catch (Exception ex) {
			if (!BoomService.isLoggable)
				ex.printStackTrace();
		}
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * Compares canonical paths, so names with "..", for example artist "../x", cannot reach
	 * outside the art folder. It returns true only when <artist>/<query with underscores> is the
	 * base folder or lies below it and <artist>/Album lies strictly below it; "ABBA" with "Gold"
	 * resolves to base/ABBA/Gold and passes. An IOException gives false.
	 */
	private static boolean isInAlbumArtFolder(String artist, String query) {
		try {
			String base = Environment.getExternalStorageDirectory() + File.separator + "Boom-Box Album Arts";
			String basePath = new File(base).getCanonicalPath();
			String albumPath = new File(base + File.separator + artist + File.separator + query.replaceAll("( )", "_")).getCanonicalPath();
			String fallbackPath = new File(base + File.separator + artist + File.separator + "Album").getCanonicalPath();
			return (albumPath.equals(basePath) || albumPath.startsWith(basePath + File.separator))
					&& fallbackPath.startsWith(basePath + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Fetches a cover from the web service and returns it rounded and scaled to 100 by 100, saving
	 * it under the art folder, or returns null. "ByAlbum" uses album.getinfo with artist and
	 * album. Any other action uses artist.getinfo with the query when the artist is "Unknown
	 * Artist", and with the artist otherwise. It blocks on the network, so it runs only inside
	 * doInBackground.
	 */
	private Bitmap getAlbumCover(String Artist, String Query, Uri uri, String ActionType, Long album_id) {
		if (!isInAlbumArtFolder(Artist, Query)) {
			return null;
		}
		HttpEntity entity = null;
		HttpClient client = new DefaultHttpClient();
		String ServerAddress;
		if (ActionType.equalsIgnoreCase("ByAlbum")) {
			ServerAddress = "http://ws.audioscrobbler.com/2.0/?method=album.getinfo&api_key=YOUR_LASTFM_API_KEY&artist=" + Artist + "&album=" + Query;
		}
		else if (Artist.equalsIgnoreCase("Unknown Artist")) {
			ServerAddress = "http://ws.audioscrobbler.com/2.0/?method=artist.getinfo&artist=" + Query + "&api_key=YOUR_LASTFM_API_KEY";
		}
		else{
			ServerAddress = "http://ws.audioscrobbler.com/2.0/?method=artist.getinfo&artist=" + Artist + "&api_key=YOUR_LASTFM_API_KEY";
		}
		HttpGet get;
		try {
			// Only spaces are escaped, so "Pink Floyd" becomes "Pink%20Floyd". Any text the URI
			// parser rejects throws IllegalArgumentException, and the method then returns null.
			get = new HttpGet(ServerAddress.toString().replaceAll("( )", "%20"));
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			return null;
		}
		try {
			entity = client.execute(get).getEntity();
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			try {
				// refuse DTDs so the response cannot pull in external entities
				dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException e) {
				// parser does not support the feature
			}
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document doc = db.parse(entity.getContent());
			NodeList nl = doc.getElementsByTagName("lfm");
			Bitmap bitmap = null;
			File albumCoverFile = null;

			// The image elements are found by walking child nodes. A response with no lfm element
			// makes item(0) null, and the exception that follows is caught below, so the method
			// returns null.
			if (ActionType.equalsIgnoreCase("ByAlbum")) {
				if (nl != null) {
					Node title = nl.item(0).getChildNodes().item(1);
					if (title != null) {
						NodeList children = title.getChildNodes();
						int c_len = children.getLength();
						for (int c = 0; c < c_len; c++) {
							Node node = children.item(c);
							// Only an image whose size attribute is "extralarge" is used. The
							// first match is downloaded, cached, and ends the loop.
							if (node.getNodeName().equalsIgnoreCase("image") && node.hasAttributes()
									&& (node.getAttributes().getNamedItem("size").getNodeValue().equalsIgnoreCase("extralarge") || node.getAttributes().getNamedItem("size").getNodeValue().equalsIgnoreCase("extralarge"))) {
								bitmap = loadImageFromUrl(getNodeValue(node));
								bitmap = Bitmap.createScaledBitmap(bitmap, 100, 100, true);
								String state = Environment.getExternalStorageState();
								if (state.contentEquals(Environment.MEDIA_MOUNTED)) {
									File newDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Boom-Box Album Arts" + File.separator + Artist
											+ File.separator + Query.toString().replaceAll("( )", "_"));
									// create the folder on the sdcard if it doesn't already exist
									if (!newDir.exists() && !newDir.mkdirs()) {
										newDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Boom-Box Album Arts" + File.separator + Artist
												+ File.separator + "Album");
										if (!newDir.exists()) {
											newDir.mkdirs();
										}
									}
									// Album lookups are saved as art.png, and artist lookups below
									// as <album_id>.png.
									albumCoverFile = new File(newDir + File.separator + "art" + ".png");
								}
								OutputStream out = new FileOutputStream(albumCoverFile);
								bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
								break;
							}
						}
					}
				}
			} else if (nl != null) {
				Node title = nl.item(0);
				if (title != null) {
					NodeList children = title.getChildNodes();
					int c_len = children.getLength();
					for (int c = 0; c < c_len; c++) {
						Node node = children.item(c);
						if (node.getNodeName().equalsIgnoreCase("artist")) {
							NodeList children2 = node.getChildNodes();
							int c_len2 = children2.getLength();
							if (c_len2 > 0) {
								for (int t = 0; t < c_len2; t++) {
									Node node2 = children2.item(t);
									if (node2.getNodeName().equalsIgnoreCase("image") && node2.hasAttributes()
											&& (node2.getAttributes().getNamedItem("size").getNodeValue().equalsIgnoreCase("extralarge") || node2
													.getAttributes().getNamedItem("size").getNodeValue().equalsIgnoreCase("extralarge"))) {
										bitmap = loadImageFromUrl(getNodeValue(node2));
										bitmap = Bitmap.createScaledBitmap(bitmap, 100, 100, true);
										String state = Environment.getExternalStorageState();
										if (state.contentEquals(Environment.MEDIA_MOUNTED)) {
											File newDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Boom-Box Album Arts" + File.separator + Artist
													+ File.separator + Query.toString().replaceAll("( )", "_"));
											// create the folder on the sdcard if it doesn't already exist
											if (!newDir.exists() && !newDir.mkdirs()) {
												newDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Boom-Box Album Arts" + File.separator + Artist
														+ File.separator + "Album");
												if (!newDir.exists()) {
													newDir.mkdirs();
												}
											}
											albumCoverFile = new File(newDir + File.separator + album_id + ".png");
										}
										OutputStream out = new FileOutputStream(albumCoverFile);
										bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
										break;
									}
								}
							}
						}
					}
				}
			}
			// Null when no matching image element was found.
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// Consuming the entity releases the HTTP connection, whether parsing succeeded or
			// failed.
			if (entity != null) {
				try {
					entity.consumeContent();
				} catch (IOException e) {
				}
			}
		}
	}
	
	/**
	 * Returns the text of the element's first child, such as the address inside an image element.
	 * An empty element gives null, and loadImageFromUrl then returns null.
	 */
	private String getNodeValue(Node node) {
		NodeList childNodes = node.getChildNodes();
		if (childNodes.getLength() > 0) {
			Node firstChild = childNodes.item(0);
			return firstChild.getNodeValue();
		}
		return null;
	} 
	/**
	 * Downloads and decodes the image, then rounds its corners the same way DownloadImageTask
	 * does. Any exception, including a failed decode that leaves the bitmap null, makes it return
	 * null.
	 */
	public static Bitmap loadImageFromUrl(String URL) {
		Bitmap bitmap = null;
		try {
			Bitmap unroundBitmap = BitmapFactory.decodeStream(new URL(URL).openStream());
			bitmap = Bitmap.createBitmap(unroundBitmap.getWidth(), unroundBitmap.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(bitmap);
			Paint paint = new Paint();
			// Rectangle be the resolution of src image
			Rect rect = new Rect(0, 0, unroundBitmap.getWidth(), unroundBitmap.getHeight());

			RectF rectF = new RectF(rect);

			paint.setStrokeJoin(Paint.Join.BEVEL);
			paint.setStrokeWidth(2);
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
			paint.setAntiAlias(true);

			c.drawARGB(0, 0, 0, 0);
			// draw the rounded rectangle
			paint.setColor(0xff424242);
			c.drawRoundRect(rectF, 12, 12, paint);
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			c.drawBitmap(unroundBitmap, rect, rect, paint);
		} catch (Exception e) {
			return null;
		}
		return bitmap; 
	} 
	/**
	 * Starts true so that the first key event the menu dialog receives is skipped; see the key
	 * listener in onKeyUp.
	 */
	boolean isFirstView = true;

	@Override
	public void onLoaded(boolean succeed, MadvertiseView madView) {
		try {
			if (succeed) {
				Log.d("YOUR_LOG_TAG", "Ad successfully loaded");
				if(SimpleCrypto.getAppVersion(globalContext, AddOn_Manager_Service.sharedMediaPrefs).equalsIgnoreCase("Lite"))
					madView.setVisibility(View.VISIBLE);
				else
					madView.setVisibility(View.GONE);	
			} else {
				Log.w("YOUR_LOG_TAG", "Ad could not be loaded");
				madView.setVisibility(View.GONE);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	/**
	 * Ad errors and unexpected HTTP status codes are ignored here.
	 */
	@Override
	public void onError(Exception e) {
		
	}

	@Override
	public void onIllegalHttpStatusCode(int arg0, String arg1) {
		
	}
	/**
	 * Offers a gallery of candidate covers for one ImageView. Its Object[] holds the ImageView at
	 * 0, the artist at 2, the query at 3 and the action type at 4; element 1 is not read. The
	 * fetched list is kept in the static bitmapArray.
	 */
	public class AlbumArtTask extends AsyncTask<Object[], Void, ArrayList<Bitmap>> {
		Object[] params = null;
		ImageView IV = null;
		protected ArrayList<Bitmap> doInBackground(Object[]... urls) {
			Uri uri = null;
			params = urls[0];
			IV = (ImageView) params[0];
			String Artist = (String) params[2];
			String Query = ((String) params[3]).replaceAll("[-_]", " ");
			String ActionType = (String) params[4];

			if (bitmapArray != null){				
				return bitmapArray;
				
			}
			else{			
				// No content URI and album id 0 are passed; only the artist, query and action type
				// guide this lookup.
				bitmapArray = AlbumArt_Service.getAlbumCover_via_Bing(Artist, Query, uri, ActionType, 0L);
				return bitmapArray;
			}
		}
		
		@Override
        protected void onPreExecute() {
           
			// Runs on the UI thread before the background work, showing an indeterminate progress
			// dialog built with globalContext.
			ScannerDialog = ProgressDialog.show(globalContext, "Album Art Download", " Downloading Images.\n Please wait... ", true);
    		
        }
		/**
		 * With at least one image, the progress dialog is hidden and the images are shown in a
		 * gallery dialog. A tap puts the chosen image on the ImageView, saves it as art.png when
		 * the folder check passes and storage is mounted, and closes the gallery. A null or empty
		 * result shows a toast instead.
		 */
		protected void onPostExecute(final ArrayList<Bitmap> bitMapResults) {
			if (bitMapResults != null && bitMapResults.size() > 0) {

				ScannerDialog.hide();
				
				final Dialog galleryDialog = new Dialog(globalContext, android.R.style.Theme_Translucent_NoTitleBar);
				galleryDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				galleryDialog.getWindow().setSoftInputMode(
					    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

				LayoutInflater inflater = (LayoutInflater) AddOn_Manager_Service.skinsContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View view = inflater
						.inflate(AddOn_Manager_Service.skinsContext.getResources().getLayout(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("gallery_dialog", "layout", AddOn_Manager_Service.SkinPackageName)), null);
				galleryDialog.setContentView(view);
				galleryDialog.show();
				Gallery g = (Gallery) view.findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("galAlbumArt", "id", AddOn_Manager_Service.SkinPackageName));
				g.setAdapter(new ImageAdapter(globalContext, bitMapResults));
				g.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(@SuppressWarnings("rawtypes") AdapterView parent, View v, int position, long id) {
						File albumCoverFile = null;
						 
						 // Each gallery cell comes from ImageAdapter.getView, which fills it with
						 // setImageBitmap, so its drawable is a BitmapDrawable and this cast
						 // holds.
						 Drawable d = ((ImageView)v).getDrawable();
												
						 Bitmap artwork = ((BitmapDrawable)d).getBitmap();
						

						 IV.setImageDrawable(d);

							String Artist = (String) params[2];
							// The query is normalized the same way as in doInBackground, so the
							// cache folder matches the one the other writers use.
							String Query = ((String) params[3]).replaceAll("[-_]", " ");

							String sdcardState = Environment.getExternalStorageState();
							/* If a bitmap was picked, cache it */
							if (artwork != null && isInAlbumArtFolder(Artist, Query)) {
								if (sdcardState.contentEquals(Environment.MEDIA_MOUNTED)) {
									File newDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Boom-Box Album Arts" + File.separator + Artist + File.separator
											+ Query.toString().replaceAll("( )", "_"));
									
									// create the folder on the sdcard if it doesn't already exist
									if (!newDir.exists()) {
										boolean result = newDir.mkdirs();
										if (!result) {
											newDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Boom-Box Album Arts" + File.separator + Artist + File.separator
													+ "Album");
															
											if (!newDir.exists()) {
												newDir.mkdirs();
											}
										}
									}									
									albumCoverFile = new File(newDir + File.separator + "art" + ".png");
								}
								// Unmounted storage leaves no file to write.
								if (albumCoverFile != null) {
									try {
										OutputStream out = new FileOutputStream(albumCoverFile);
										artwork.compress(Bitmap.CompressFormat.PNG, 100, out);
									} catch (FileNotFoundException e) {
										e.printStackTrace();
									}
								}
							}

		                galleryDialog.dismiss();
		            }
		        });
				registerForContextMenu(g);
			}

			else {
				ScannerDialog.hide();
				Toast.makeText(globalContext, "No Album Arts were found.", Toast.LENGTH_SHORT).show();
				
				}
		}
	}
}
