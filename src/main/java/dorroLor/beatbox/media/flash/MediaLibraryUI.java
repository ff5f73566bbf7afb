/*
 * Shows the device music library as artists, albums, songs, playlists, genres and folders, with
 * one ListView per kind and toolbar buttons that switch between them. onCreate fills shared static
 * state first (contexts, preferences, the skin context and package name that every resource lookup
 * by name goes through). It then inflates the skinned layout, wires the buttons and adds an ad
 * banner; onResume loads a list. Each list view is produced by a Get* method that records itself
 * in the "ui_state" preferences through saveActivityState, so restoreActivityState can call that
 * method again by reflection. Artist, album, song and cache views are loaded by separate thread
 * classes, while folders, playlists and genres are bound inline. Adapters, listeners and cursors
 * are released in listViewCleanUps and activityCleanUp.
 */
package dorroLor.beatbox.media.flash;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Process;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.SubMenu;
import com.commonsware.cwac.tlv.TouchListView;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import logcollector.LogCollector;

/**
 * Many fields are public static so other classes can reach them without a reference to this
 * instance; static values therefore outlive one activity instance until onDestroy or
 * activityCleanUp clears some of them.
 */
public class MediaLibraryUI extends SherlockActivity {

	private final ServiceConnection connection = new MediaServiceConnection(this);	
	/**
	 * The search field and the title share the custom action bar view; onSearchRequested hides the
	 * title and shows this field in its place.
	 */
	EditText edtxtActionBarSearch;	 	
	TextView txtActionBarTitle;

	/**
	 * Dialog ids; the values serve only as keys and must stay distinct from one another.
	 */
	protected static final int DIALOG_PROGRESS_COLLECTING_LOG = 3255;
	public static final int DIALOG_SEND_LOG = 345350;
	protected static final int DIALOG_FAILED_TO_COLLECT_LOGS = 3535122;
	private static final int DIALOG_REPORT_FORCE_CLOSE = 3535788;
	/**
	 * Name of the row layout chosen by the configure*ChildView methods. It is static but written
	 * through "this", so the last call from any instance wins.
	 */
	public static String currentListChildViewID;
	/**
	 * Set only for playlist song lists; a non-playlist call leaves the previous value in place.
	 */
	public static String currentPlayListViewID;
	
	String TAG = "Library UI";
	Cursor globalCursor;
	public Cursor songCursor = null;	
	public Cursor albumCursor = null;
	
	/**
	 * Mirrors the indeterminate progress spinner state; onPrepareOptionsMenu clears the whole menu
	 * while this is true.
	 */
	boolean isProgressShowing = false;
	ListView lstArtists = null;
	ListView lstAlbums = null;
	ListView lstSongs = null;
	ListView lstPlaylists = null;
	ListView lstGenres = null;
	
	public static ProgressDialog ScannerDialog;
	AdView adView = null;
	View MediaListView = null;
	
	Button btnArtists;
	Button btnAlbums;
	Button btnSongs;
	Button btnGenres;
	Button btnPlaylists;
	Button btnSearch;	
	Button btnGoBack;
	Button btnNowPlaying;
	Button btnFolders;
	ImageButton btnYouTube;
	HorizontalScrollView hScrollView_ToolBar;
	TextView txtEmpty;
	public static Context globalContext = null;
	public Intent globalIntent;

	public static BitmapDrawable vinylBackground = null;
	public static BitmapDrawable vinylBackgroundLandscape = null;

	public boolean isSnapDragon = false;

	public AlarmManager globalAlarmManager = null;
	boolean isFirstView = true;

	public static int ScrollX = 0;
	public static int ScrollY = 0;
	public static boolean mBusy = false;

	public static Bitmap unknownAlbumArt;
	public static Bitmap currentAlbumArt;

	/**
	 * Each array lists the context entries for one kind of list. The song arrays start with
	 * Preview instead of Play, and the two playlist variants put their extra entry (Clear Songs or
	 * Remove from Playlist) at index 3.
	 */
	public static String[] contextMenuGeneric = {"Play", "Queue", "Add to Playlist", "Delete"};
	public static String[] contextMenuPlaylist = {"Play", "Queue", "Add to Playlist", "Clear Songs", "Delete"};
	public static String[] contextMenuSongs = {"Preview", "Queue", "Add to Playlist", "View Tags", "Use as Phone Ringtone", "Share", "Delete"};
	public static String[] contextMenuPlaylistSongs = {"Preview", "Queue", "Add to Playlist", "Remove from Playlist", "View Tags", "Use as Phone Ringtone", "Share", "Delete"};
	public static String[] contextMenuAlbums = {"Play", "Queue", "Add to Playlist",  "Delete"};
	public static String[] contextMenuFolders = {"Preview", "Queue", "View Tags", "Delete"};	
	public static String[] contextMenuCustom = {"Play", "Queue", "Delete"};
	/**
	 * "ui_state" preferences holding "current_list", "<name>_param_<i>" and
	 * "<name>_list_position". They are opened in onCreate, reopened in onResume when null, and
	 * nulled by activityCleanUp.
	 */
	public static SharedPreferences uiStatePrefs = null;
	public static boolean isFolderlistReady = false;
	/**
	 * onPrepareOptionsMenu resets this to empty whenever the current list name does not contain
	 * "GetSongs".
	 */
	public static String songsView = "";
	public static String lastlListType = "";
	PlaylistCursorAdapter mainplaylistAdapter;
	/**
	 * Held so that closeListCursors can close the cursor of the previous playlist or genre view
	 * when another view is built.
	 */
	private Cursor playlistCursor = null;
	private Cursor genreCursor = null;

	private BoomService playerService;
	public File lastDirFolder;
	public File upLevel;
	/**
	 * Created in onCreate on the main thread; onPrepareOptionsMenu posts to it so its runnable
	 * runs on that thread after menu preparation.
	 */
	public static Handler mHandler;
	public static int folderIndex;
	String selectedMediaPath = null;

	/**
	 * requery refreshes the cursor in place and returns false when it cannot, such as on a closed
	 * cursor; only a successful requery triggers notifyDataSetChanged, so the adapter never
	 * redraws from a dead cursor. Exceptions are printed and dropped.
	 */
	public static void updateListView(Cursor c, SongListAdapter mediaCursor) {
		try {
			boolean myboolean = c.requery();
			if (myboolean) {
				mediaCursor.notifyDataSetChanged();				
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Every Get* view calls this before binding its own adapter, so stale adapters, click
	 * listeners and scroll listeners stop receiving events. It then closes the playlist and genre
	 * cursors. Any exception ends the method silently, which also skips the cursor close.
	 */
	final void listViewCleanUps() {
		try {
			if (lstSongs != null) {
				lstSongs.setOnScrollListener(null);
				lstSongs.setOnItemClickListener(null);
				lstSongs.setAdapter(null);
			}
			if (lstArtists != null) {
				lstArtists.setOnScrollListener(null);
				lstArtists.setOnItemClickListener(null);
				lstArtists.setAdapter(null);	
			}
			if (lstAlbums != null) {
				lstAlbums.setOnScrollListener(null);
				lstAlbums.setOnItemClickListener(null);
				lstAlbums.setAdapter(null);

			}
			if (lstSongs != null) {
				lstSongs.setOnScrollListener(null);
				lstSongs.setOnItemClickListener(null);
				lstSongs.setAdapter(null);

			}
			if (lstPlaylists != null) {
				lstPlaylists.setOnScrollListener(null);
				lstPlaylists.setOnItemClickListener(null);
				lstPlaylists.setAdapter(null);

			}
			if (lstGenres != null) {
				lstGenres.setOnScrollListener(null);
				lstGenres.setOnItemClickListener(null);
				lstGenres.setAdapter(null);

			}

			closeListCursors();

		} catch (Exception e) {
		}
	}

	/**
	 * Each field is nulled right after close, so a second call does nothing. Callers must run this
	 * before storing a new cursor in these fields, or the fresh cursor would be closed;
	 * GetPlaylists and GetGenres query only after listViewCleanUps.
	 */
	private void closeListCursors() {
		if (playlistCursor != null) {
			playlistCursor.close();
			playlistCursor = null;
		}
		if (genreCursor != null) {
			genreCursor.close();
			genreCursor = null;
		}
	}

	/**
	 * Detaches list listeners and adapters the same way as listViewCleanUps, then drops view
	 * references and static bitmaps. Both onBackPressed and onDestroy call it, so it can run
	 * twice; on the second pass the list fields are already null and the checks skip them.
	 */
	void activityCleanUp() {

		try {
			if (lstSongs != null) {
				lstSongs.setOnScrollListener(null);
				lstSongs.setOnItemClickListener(null);
				lstSongs.setAdapter(null);
			}
			if (lstArtists != null) {
				lstArtists.setOnScrollListener(null);
				lstArtists.setOnItemClickListener(null);
				lstArtists.setAdapter(null);	
			}
			if (lstAlbums != null) {
				lstAlbums.setOnScrollListener(null);
				lstAlbums.setOnItemClickListener(null);
				lstAlbums.setAdapter(null);

			}
			if (lstSongs != null) {
				lstSongs.setOnScrollListener(null);
				lstSongs.setOnItemClickListener(null);
				lstSongs.setAdapter(null);

			}
			if (lstPlaylists != null) {
				lstPlaylists.setOnScrollListener(null);
				lstPlaylists.setOnItemClickListener(null);
				lstPlaylists.setAdapter(null);

			}
			if (lstGenres != null) {
				lstGenres.setOnScrollListener(null);
				lstGenres.setOnItemClickListener(null);
				lstGenres.setAdapter(null);

			}
			closeListCursors();
		} catch (Exception e) {
		}

		try {
			// onResume reopens these preferences when they are null, but onPrepareOptionsMenu and
			// onSearchRequested read them without a check and fall into their catch blocks.
			uiStatePrefs = null;
			// Passes the root content view to the service helper before the references to its
			// children are dropped below.
			BoomService.unbindDrawables(MediaListView);
			vinylBackground = null;
			vinylBackgroundLandscape = null;
			globalIntent = null;
			lstArtists = null;
			lstAlbums = null;
			lstSongs = null;
			lstPlaylists = null;
			lstGenres = null;
			btnArtists = null;
			btnAlbums = null;
			btnSongs = null;
			btnGenres = null;
			btnPlaylists = null;
			txtEmpty = null;
			btnNowPlaying = null;
			btnFolders = null;
			btnSearch = null;
			hScrollView_ToolBar = null;
			mLogCollector = null;
			// Only a hint to the runtime; no cleanup depends on a collection actually happening.
			System.gc();

		} catch (Exception e) {
			e.printStackTrace();

		}

	}

	/**
	 * Chooses between a one-off folder scan and starting AlbumArt_Service. With
	 * "toggle_scan_startup" stored, the scan branch runs when the toggle is false or the intent
	 * action is null or not MAIN. Otherwise, with the toggle true and action MAIN, the service
	 * starts. With the key absent, the service starts and the toggle is written as false. Example:
	 * the first launcher start has no key, so the service runs and the key is set to false; on the
	 * next launcher start the scan branch runs.
	 */
	public void doMediaScanIfNeeded(String scanType) {
		try {
			if (AddOn_Manager_Service.prefs.contains("toggle_scan_startup")) {
				if (AddOn_Manager_Service.prefs.contains("toggle_scan_startup") && AddOn_Manager_Service.prefs.getBoolean("toggle_scan_startup", false) == false || scanType == null || !scanType.equalsIgnoreCase("android.intent.action.MAIN")) {
					// "folder_scan_needed" defaults to true, so the first pass through this branch
					// scans. The flag is then stored as false, and the branch scans again only
					// after something sets it true.
					if (AddOn_Manager_Service.prefs.getBoolean("folder_scan_needed", true)) {
						String[] array = new String[1];
						// FolderScanTask receives a one-element varargs array holding the external
						// storage root.
						array[0] = Environment.getExternalStorageDirectory().getPath();
						AlbumArt_Service.globalContext = BoomService.globalContext;
						FolderScanTask myTask = new FolderScanTask();
						myTask.execute(array);
						
						AlbumArt_Service.isPrefScan = false;
						// The flag is committed right after execute, before the background scan
						// ends, so a relaunch during the scan does not start a second one.
						AddOn_Manager_Service.prefs.edit().putBoolean("folder_scan_needed", false).commit();
					}	
				} else {
					Intent albumart = new Intent(globalContext, AlbumArt_Service.class);
					globalContext.startService(albumart);
					if (!AddOn_Manager_Service.prefs.contains("toggle_scan_startup")) {
						AddOn_Manager_Service.prefs.edit().putBoolean("toggle_scan_startup", false).commit();
					}


				}
			} else {
				Intent albumart = new Intent(globalContext, AlbumArt_Service.class);
				globalContext.startService(albumart);
				if (!AddOn_Manager_Service.prefs.contains("toggle_scan_startup")) {
					AddOn_Manager_Service.prefs.edit().putBoolean("toggle_scan_startup", false).commit();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}


	}


	/**
	 * Decides whether to forward to MediaPlayerUI. The flag stays true only when
	 * "toggle_player_screen_startup" is on and the action is MAIN, or when a non-MAIN intent
	 * carries "loadPlayerUI" true. Example: a launcher start with the toggle on opens the player;
	 * a non-MAIN intent without the extra stays here. globalIntent must already be set; onCreate
	 * assigns it before calling this, and a null intent lands in the catch, which sets false.
	 */
	public void performStartupOperations() {
		try {
			boolean isResumeIntent = true;
			// The UnsatisfiedLinkError catch at the end covers any call in this block; Error
			// subclasses are not caught by catch(Exception).
			BoomService.MP3IDINT(9800);
			String intentScanType = this.getIntent().getAction();
			doMediaScanIfNeeded(intentScanType);
			if (AddOn_Manager_Service.prefs.getBoolean("toggle_player_screen_startup", false)) {
				try {
					if (intentScanType == null || intentScanType.equalsIgnoreCase("android.intent.action.MAIN") == false) {
						isResumeIntent = globalIntent.hasExtra("loadPlayerUI") ? globalIntent.getBooleanExtra("loadPlayerUI", true) : false;
					}
				} catch (Exception e) {
					e.printStackTrace();
					isResumeIntent = false;
				}
			} else {
				isResumeIntent = false;
			}
			if (isResumeIntent == true) {
				Intent intent = new Intent(globalContext, MediaPlayerUI.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("Action","Resume");
				intent.putExtra("Action2","FromWidget");
				intent.putExtra("Filename", "");
				startActivity(intent);
				// finish after starting the player with CLEAR_TOP, so this activity does not stay
				// beneath it in the back stack.
				finish();
			} else if (isResumeIntent == false) {
				BoomService.externalStoragePath = Environment.getExternalStorageDirectory().getPath();

				// The log collector and its task are created only on the path that keeps this
				// activity open.
				mLogCollector = new LogCollector(this);
				new LogCollectTask(this).execute();

				//Now check to see if the codec needs updating
				if (AddOn_Manager_Service.prefs.getBoolean("codecUpdated", false) == false && Build.CPU_ABI.contains("armeabi-v6") == false && Build.CPU_ABI.equalsIgnoreCase("armeabi") == false) {
					if (AddOn_Manager_Service.isPackageInstalled(globalContext, AddOn_Manager_Service.codecPackageName) == false) {
					
						// The dialog is built from the skin's layout with
						// TouchListView.globalContext, which onCreate set to this activity. Its OK
						// and Cancel buttons are found by id names in the skin package and
						// relabelled Yes and No.
						Dialog codecUpdateDialog = MediaUtils.createConfirmDialog("Codec Update", "A Codec update is available for this device to improve video playback, would you like to download?\n\n(Please note that once you have downloaded the codec you must restart Boom Player for the changes to take effect.)", TouchListView.globalContext);
						Button update = (Button) codecUpdateDialog.findViewById(AddOn_Manager_Service.skinContext.getResources().getIdentifier("btnOK", "id", AddOn_Manager_Service.skinPackageName));
						Button decline = (Button) codecUpdateDialog.findViewById(AddOn_Manager_Service.skinContext.getResources().getIdentifier("btnCancel", "id", AddOn_Manager_Service.skinPackageName));
						update.setText("Yes");
						decline.setText("No");
						update.setOnClickListener(new CodecUpdateListener(this, codecUpdateDialog));
						decline.setOnClickListener(new DialogCancelListener3(this, codecUpdateDialog));
						codecUpdateDialog.show();
						LinearLayout dialogParent = (LinearLayout)codecUpdateDialog.findViewById(AddOn_Manager_Service.skinContext.getResources().getIdentifier("dialogParent", "id", AddOn_Manager_Service.skinPackageName));
						// The entry animation is started on the dialog's root layout after show,
						// once the dialog window exists.
						dialogParent.startAnimation(AnimationUtils.loadAnimation(BoomService.globalContext, R.anim.contextmenu_anim));

					}
				}


			}

		} catch (UnsatisfiedLinkError e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Same skinned confirm-dialog pattern as the codec prompt: Yes sends the error log and No
	 * clears it, and each listener receives the dialog so it can dismiss it.
	 */
	public void showCrashDialog() {
		try {
			Dialog reportCrash = MediaUtils.createConfirmDialog("Crash Detected", "A previous force close crash has been detected. Would you like to send a log to the Developer?", globalContext);

			Button update = (Button) reportCrash.findViewById(AddOn_Manager_Service.skinContext.getResources().getIdentifier("btnOK", "id", AddOn_Manager_Service.skinPackageName));
			Button decline = (Button) reportCrash.findViewById(AddOn_Manager_Service.skinContext.getResources().getIdentifier("btnCancel", "id", AddOn_Manager_Service.skinPackageName));
			update.setText("Yes");
			decline.setText("No");
			update.setOnClickListener(new SendErrorLogClickListener(this, reportCrash));
			decline.setOnClickListener(new ClearLogClickListener(this, reportCrash));
			reportCrash.show();
			LinearLayout dialogParent = (LinearLayout)reportCrash.findViewById(AddOn_Manager_Service.skinContext.getResources().getIdentifier("dialogParent", "id", AddOn_Manager_Service.skinPackageName));
			dialogParent.startAnimation(AnimationUtils.loadAnimation(BoomService.globalContext, R.anim.contextmenu_anim));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Created in performStartupOperations. onCreate nulls it when the screen is on, before startup
	 * operations recreate it, and activityCleanUp nulls it again.
	 */
	LogCollector mLogCollector;

	/**
	 * Records the current view as the name of the method that built it, plus its String arguments
	 * and list position, for restoreActivityState. Null arguments are skipped, so that index has
	 * no key. Old keys are never removed. Example: GetFolders("/sdcard/Music", 0) stores
	 * current_list=GetFolders, GetFolders_param_0=/sdcard/Music and GetFolders_list_position=0.
	 * With ajustListPosition true only the position is rewritten.
	 */
	@SuppressWarnings("unused")
	final void saveActivityState(boolean ajustListPosition, String prefKey, String[] params, int listPosition) {
		try {
			if (ajustListPosition == false) {
				//update playing list
				uiStatePrefs.edit().putString("current_list", prefKey).commit();

				if (params != null) {
					for (int i=0;i<params.length;i++) {
						if (params[i] != null) {
							// Each put commits on its own, so one call writes one preference
							// commit per argument.
							uiStatePrefs.edit().putString(prefKey + "_param_" + i, params[i]).commit();
						} else {
							if (BoomService.isLoggingEnabled)
								Log.d("Prefs", "a null value was passed into a preference key.");
						}
					}
				}

				uiStatePrefs.edit().putInt(prefKey + "_list_position", listPosition).commit();
			} else {
				//update position 
				uiStatePrefs.edit().putInt(prefKey + "_list_position", listPosition).commit();
			}
		} catch (Exception e) {
			if (!BoomService.isLoggable)
				e.printStackTrace();

		}
	}

	/**
	 * Replays the saved view by calling the first declared method whose name equals "current_list"
	 * ignoring case. Each parameter gets the stored string when "<name>_param_<i>" exists and the
	 * saved position otherwise. This works because every Get* method takes its Strings first and
	 * the int position last. Example: GetFolders gets param_0 as the path and the position for
	 * index 1. Renaming a Get* method or reordering its parameters breaks restore of saved state,
	 * and failures end in the catch.
	 */
	private void restoreActivityState() {
		try {
			String listName = uiStatePrefs.getString("current_list", null);
			int lastListPosition = 0;
			if (listName != null) {
				//restore last list view
				//get the name of the prefKey we were using last.
				Method[] allMethods = this.getClass().getDeclaredMethods();
				Method m = null;
				for (int i=0;i<allMethods.length;i++) {
					if (allMethods[i].getName().equalsIgnoreCase(listName)) {
						m = allMethods[i];
						break;
					}
				}

				Object[] params = new Object[m.getParameterTypes().length];
				String[] stringParams = new String[m.getParameterTypes().length];
				for (int i=0; i<stringParams.length;i++) {
					if (uiStatePrefs.contains(listName + "_param_" + i)) {
						params[i] = uiStatePrefs.getString(listName + "_param_" + i, null);
					} else {
						//get last list position
						lastListPosition = uiStatePrefs.getInt(listName + "_list_position", 0);
						params[i] = lastListPosition; 
					}
				}

				m.invoke(this, params);

			}

			
			if (listName.equalsIgnoreCase("Albums") || listName.equalsIgnoreCase("Songs") || listName.equalsIgnoreCase("Playlists") || listName.equalsIgnoreCase("Genres")) {
				if (edtxtActionBarSearch != null) {
				}
			}
		} catch (Exception e) {
			if (!BoomService.isLoggable)
				e.printStackTrace();
		}
	}

	/**
	 * Item 0 of the top menu is the "Master Menu" submenu built in onCreateOptionsMenu. Within it,
	 * index 1 is New Playlist and index 0 is Search. Example: "GetPlaylists" shows New Playlist
	 * and Search; "GetBoomPlaylist" shows New Playlist but hides Search. A null list name throws
	 * into the catch and leaves the items as they were.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

		try {
			Menu main_menu = menu.getItem(0).getSubMenu();
			String listName = uiStatePrefs.getString("current_list", null);

			if (isProgressShowing == false) {
				if (listName.contains("Playlist") == false) {
					main_menu.getItem(1).setVisible(false);
				} else {
					main_menu.getItem(1).setVisible(true);
				}

				if (listName.contains("GetSongs") == false) {
					songsView = "";
				}

				// The same four name fragments make onSearchRequested refuse to open the search
				// field, so the menu entry and the search key stay in step.
				if (listName.contains("Boom") == true || listName.contains("Folder") == true || listName.contains("SongsForArtist") == true || listName.contains("AlbumsForArtist") == true) {
					main_menu.getItem(0).setVisible(false);
				} else {
					main_menu.getItem(0).setVisible(true);
				}

			} else {
				// While the progress spinner shows, every menu item is removed, not just hidden.
				menu.clear();
			}

			try {
				// Refills the visible search field from "Search_param_0", the key
				// saveActivityState writes for a view saved under the name "Search"; without that
				// key the field is emptied.
				mHandler.post(new Runnable() {
					public void run() {

						if (edtxtActionBarSearch != null && edtxtActionBarSearch.getVisibility() == View.VISIBLE) {
							try {
								if (uiStatePrefs.contains("Search_param_0")) {
									edtxtActionBarSearch.setText(uiStatePrefs.getString("Search_param_0", null));
								} else {
									edtxtActionBarSearch.setText("");
									
								}
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}


		} catch (Exception e) {
			e.printStackTrace();
		}



		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * Builds one submenu with seven fixed items in a fixed order; onPrepareOptionsMenu depends on
	 * Search being index 0 and New Playlist index 1. The submenu's own item always shows in the
	 * action bar (2 is SHOW_AS_ACTION_ALWAYS) with the skin's move-down icon.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		try {
			SubMenu main_menu = menu.addSubMenu("Master Menu");     	
			main_menu.add("Search");
			main_menu.add("New Playlist");
			main_menu.add("Play All");
			main_menu.add("Shuffle All");
			main_menu.add("Stop Preview");
			main_menu.add("Settings");
			main_menu.add("Help");

			MenuItem playList = (MenuItem)main_menu.getItem();
			playList.setIcon(AddOn_Manager_Service.skinContext.getResources().getDrawable(AddOn_Manager_Service.skinContext.getResources().getIdentifier("menu_item_move_down", "drawable", AddOn_Manager_Service.skinPackageName)));
			playList.setShowAsAction(2); //MenuItem.SHOW_AS_ACTION_ALWAYS
			// Icons come from SkinDrawables field names. A title is lowercased, cut to its first
			// word and stripped of every "s". A field then matches when its lowercase name
			// contains "_white" or "default", contains "menu" or "toolbar", and contains the
			// reduced title. Example: "Shuffle All" becomes "huffle", "Settings" becomes "etting"
			// and "Stop Preview" becomes "top". When several fields match, the last one sets the
			// icon.
			Field[] fields = SkinDrawables.class.getFields();
			for (int i=0; i<main_menu.size(); i++) {
				String title = main_menu.getItem(i).getTitle().toString().toLowerCase();
				if (title.contains(" ")) {
					try {
						title = title.substring(0, title.indexOf(" ")).toString();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				if (title.contains("s")) {
					title = title.replace("s", "");
				}

				for (int x=0; x<fields.length; x++) {	            	
					String fieldName = fields[x].getName().toLowerCase();

					if ((fieldName.contains("_white") == true || fieldName.contains("default") == true) && (fieldName.contains("menu") == true || fieldName.contains("toolbar") == true) ) {
						try {
							// For "play", fields whose names contain "list" or "now" are skipped,
							// so Play All does not take the playlist or now-playing icon.
							if (title.equalsIgnoreCase("play") && fieldName.contains("list") == true || title.equalsIgnoreCase("play") && fieldName.contains("now") == true) {
								//playlist and now playing icons are not used for the "Play" entries of the master menu
							} else {
								if (fieldName.contains(title)) {
									main_menu.getItem(i).setIcon(AddOn_Manager_Service.skinContext.getResources().getDrawable(AddOn_Manager_Service.skinContext.getResources().getIdentifier(fieldName, "drawable", AddOn_Manager_Service.skinPackageName)));
									// The click listener is attached only on an icon match, so an
									// item with no matching field gets no ActionMenuClickListener
									// here.
									main_menu.getItem(i).setOnMenuItemClickListener(new ActionMenuClickListener(this));
								} 
							}
						} catch (java.lang.RuntimeException re) {
							re.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}    		

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return super.onCreateOptionsMenu(menu);
	}

	public void setActivityBackground() {
	}

	/**
	 * Replays the fade-in from onCreate. It sets the layout animation on the decor view, hides it
	 * and requests a layout, and LayoutVisibleListener receives the container so it can act after
	 * the next global layout pass. OutOfMemoryError needs its own catch because catch(Exception)
	 * does not cover Errors. The visibility flag is set even when the block fails.
	 */
	@SuppressWarnings("unused")
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);

		try {

			setActivityBackground();

			LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(this, R.anim.animation_controller);
			ViewGroup container = (ViewGroup) getWindow().getDecorView();
			container.setLayoutAnimation(controller);
			//make sure the activitiy is consumed, then fade it in			
			container.setVisibility(View.INVISIBLE);
			container.requestLayout();

			//using a listener here to find us when the layout has been measured
			//and set to not visible on each call
			//then add the animation to refresh music list			
			try {
				ViewTreeObserver view = container.getViewTreeObserver();
				view.addOnGlobalLayoutListener(new LayoutVisibleListener(this, container));
			} catch (Exception e) {
				e.printStackTrace();
			}			
		} catch (RuntimeException e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		BoomService.isMediaActivity_Visible = true;
	}

	/**
	 * Order matters here. Shared statics and preferences come first, then the skin context, which
	 * every later getIdentifier call resolves against. performStartupOperations reads the
	 * preferences and may finish this activity. Content view, action bar, list and button lookups,
	 * listeners and finally the ad banner follow. An exception in the main block returns early and
	 * skips the banner.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);

		try {

			globalContext = this;
			// The codec dialog in performStartupOperations is created with this context.
			TouchListView.globalContext = null;
			TouchListView.globalContext = this;


			try {
				// A null service context is taken to mean BoomService is not running yet, so it is
				// started.
				if (BoomService.globalContext == null) {
					Intent boomService = new Intent(globalContext, BoomService.class);
					globalContext.startService(boomService);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			try {

				if (BoomService.isNativeLibraryLoaded == false) {
					BoomService.loadNativeLibraries(this);
				} 

			} catch (Exception e) {
				e.printStackTrace();
			}
			//the long overload is the ActionBarSherlock one
			requestWindowFeature((long) Window.FEATURE_INDETERMINATE_PROGRESS);
			isProgressShowing = false;
			setSupportProgressBarIndeterminateVisibility(false);
			// Old ARM ABIs get display thread priority; onUserInteraction repeats this on each
			// touch.
			if (Build.CPU_ABI.contains("armeabi-v6") || Build.CPU_ABI.equalsIgnoreCase("armeabi")) {
				Process.setThreadPriority(Process.THREAD_PRIORITY_DISPLAY);
			}


			// Fade-in setup: the decor view stays invisible until ContainerVisibleListener sees
			// the first measured layout.
			LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(this, R.anim.animation_controller);
			ViewGroup container = (ViewGroup) getWindow().getDecorView();
			container.setLayoutAnimation(controller);
			//make sure the activitiy is consumed, then fade it in			
			container.setVisibility(View.INVISIBLE);
			container.requestLayout();

			//using a listener here to find us when the layout has been measured
			//and set to not visible on each call
			//then add the animation to refresh music list			
			try {
				ViewTreeObserver tree = container.getViewTreeObserver();
				tree.addOnGlobalLayoutListener(new ContainerVisibleListener(this, container));
			} catch (Exception e) {
				e.printStackTrace();
			}


			// With the screen on, stale global statics are cleared before this method sets them
			// again below.
			if (BoomService.isScreenOn) {
				BoomService.CleanUp_Global_Statics();
				mLogCollector = null;
			}

			// performStartupOperations and doMediaScanIfNeeded read these preferences, so this
			// assignment has to stay ahead of them.
			AddOn_Manager_Service.prefs = PreferenceManager.getDefaultSharedPreferences(this);
			AddOn_Manager_Service.setPreferences(AddOn_Manager_Service.prefs);
			uiStatePrefs = getSharedPreferences("ui_state", Context.MODE_PRIVATE);
			if (AudioController.globalContext == null) {
				AudioController.globalContext = this.getApplicationContext();
			}

			mHandler = new Handler();

			globalIntent =  this.getIntent();

			try {	

				BoomService.isUiActivity_Visible = true;

				// "Default" uses the app's own resources. Any other value is a package name loaded
				// with createPackageContext, and a package that is not installed falls back to the
				// app context. skinName is set only in the second branch.
				if (AddOn_Manager_Service.prefs.getString("AppSkin", "Default").equalsIgnoreCase("Default")) {
					AddOn_Manager_Service.skinContext = this.getApplicationContext();
					AddOn_Manager_Service.skinPackageName = this.getPackageName();
					AddOn_Manager_Service.setSkin(AddOn_Manager_Service.skinContext, AddOn_Manager_Service.skinPackageName);
				} else {
					try {
						AddOn_Manager_Service.skinContext = this.createPackageContext(AddOn_Manager_Service.prefs.getString("AppSkin", "Default"), Context.CONTEXT_IGNORE_SECURITY);
					} catch (PackageManager.NameNotFoundException e) {
						// The saved skin package is gone: the app's own skin shows.
						AddOn_Manager_Service.skinContext = this.getApplicationContext();
					}
					AddOn_Manager_Service.skinName = AddOn_Manager_Service.skinContext.getPackageName();
					AddOn_Manager_Service.skinPackageName = AddOn_Manager_Service.skinContext.getPackageName();
					AddOn_Manager_Service.setSkin(AddOn_Manager_Service.skinContext, AddOn_Manager_Service.skinPackageName);

				}
				try {
					// setTheme here comes before setContentView, which it must for the theme to
					// apply. The theme is picked by a substring of the skin package name, and a
					// name with none of the three fragments keeps the default theme.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						if (AddOn_Manager_Service.skinPackageName.contains("pink")) {
							setTheme(R.style.Theme_BoomPlayer_Pink);
						} else if (AddOn_Manager_Service.skinPackageName.contains("gold")) {
							setTheme(R.style.Theme_BoomPlayer_Gold);
						} else if (AddOn_Manager_Service.skinPackageName.contains("turquoise")) {
							setTheme(R.style.Theme_BoomPlayer_Turquoise);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				performStartupOperations();	

				try {		
					//set content view here
					if (MediaListView == null) {		
						MediaListView = ((LayoutInflater) this.getSystemService(this.LAYOUT_INFLATER_SERVICE)).inflate(this.globalContext.getResources().getLayout(this.globalContext.getResources().getIdentifier("media_list", "layout", this.getPackageName())), null);
						MediaListView = ((LayoutInflater) AddOn_Manager_Service.skinContext.getSystemService(AddOn_Manager_Service.skinContext.LAYOUT_INFLATER_SERVICE)).inflate(AddOn_Manager_Service.skinContext.getResources().getLayout(AddOn_Manager_Service.skinContext.getResources().getIdentifier("media_list", "layout", AddOn_Manager_Service.skinPackageName)), null);	
					}

					// A View cannot have two parents, so the view is detached from any earlier
					// parent before it becomes the content view.
					if (MediaListView != null) {
						try {
							if (MediaListView.getParent() instanceof ViewGroup)
							{
								((ViewGroup) MediaListView.getParent()).removeAllViews();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						
						setContentView(MediaListView);
					}

				} catch (Exception e) {
					// Any inflation failure shows a message and ends the whole process.
					try {
					MediaUtils.showMessage(mHandler, "Out of Memory, will now exiting application.");
					android.os.Process.killProcess(android.os.Process.myPid());
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					e.printStackTrace();
				}


				try {
					AudioController.useFancyBackround(this);
				} catch (Exception e) {
					e.printStackTrace();
				}

				/**We add a custom view to the ActionBar here**/
				LayoutInflater inflator = (LayoutInflater) AddOn_Manager_Service.skinContext.getSystemService(LAYOUT_INFLATER_SERVICE);		
				View v = inflator.inflate(AddOn_Manager_Service.skinContext.getResources().getLayout(AddOn_Manager_Service.skinContext.getResources().getIdentifier("action_bar", "layout", AddOn_Manager_Service.skinPackageName)), null);
				// measure(0, 0) means UNSPECIFIED in both directions, giving the view's natural
				// height. The bar height is that height minus 42 dp in pixels; for example, a
				// measured 120 px with DP_to_pixel returning 84 gives 36 px.
				v.measure(0, 0);
				ActionBar.LayoutParams params = new ActionBar.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, v.getMeasuredHeight() - MediaPlayerUI.DP_to_pixel(42, this));
				getSupportActionBar().setCustomView(v, params);
				// Read by popup code through the popupBackground field; loaded from the skin's
				// "menu_bg" drawable.
				popupBackground = AddOn_Manager_Service.skinContext.getResources().getDrawable(AddOn_Manager_Service.skinContext.getResources().getIdentifier("menu_bg", "drawable", AddOn_Manager_Service.skinPackageName));
				getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
				getSupportActionBar().setDisplayShowCustomEnabled(true);
				getSupportActionBar().setBackgroundDrawable(AddOn_Manager_Service.skinContext.getResources().getDrawable(AddOn_Manager_Service.skinContext.getResources().getIdentifier("generic_background", "drawable", AddOn_Manager_Service.skinPackageName)));
				txtActionBarTitle = (TextView)getSupportActionBar().getCustomView().findViewById(AddOn_Manager_Service.skinContext.getResources().getIdentifier("txtActionBarTitle", "id", AddOn_Manager_Service.skinPackageName));
				edtxtActionBarSearch = (EditText)getSupportActionBar().getCustomView().findViewById(AddOn_Manager_Service.skinContext.getResources().getIdentifier("edtxtActionBarSearch", "id", AddOn_Manager_Service.skinPackageName));

				// The text watcher is attached once here; onSearchRequested only shows and focuses
				// the field.
				SearchTextWatcher listener = new SearchTextWatcher(this);
				edtxtActionBarSearch.addTextChangedListener(listener);


				// Matches the view onResume loads by default, GetArtists with an empty keyword.
				txtActionBarTitle.setText("All Artists");
				// The content view was inflated from the skin, so view ids are resolved in the
				// skin package. An id the skin lacks leaves a field null, and the unguarded calls
				// below then throw into the catch, ending onCreate before the listeners are set.
				lstArtists = (ListView)findViewById(AddOn_Manager_Service.skinContext.getResources().getIdentifier("lstArtist", "id", AddOn_Manager_Service.skinPackageName));
				lstAlbums = (ListView)findViewById(AddOn_Manager_Service.skinContext.getResources().getIdentifier("lstAlbum", "id", AddOn_Manager_Service.skinPackageName));
				lstSongs = (ListView)findViewById(AddOn_Manager_Service.skinContext.getResources().getIdentifier("lstSongs", "id", AddOn_Manager_Service.skinPackageName));
				lstPlaylists = (ListView)findViewById(AddOn_Manager_Service.skinContext.getResources().getIdentifier("lstPlaylist", "id", AddOn_Manager_Service.skinPackageName));
				lstGenres = (ListView)findViewById(AddOn_Manager_Service.skinContext.getResources().getIdentifier("lstGenres", "id", AddOn_Manager_Service.skinPackageName));
				txtEmpty = (TextView)findViewById(AddOn_Manager_Service.skinContext.getResources().getIdentifier("txtEmptyList", "id", AddOn_Manager_Service.skinPackageName));
				btnArtists = (Button)findViewById(AddOn_Manager_Service.skinContext.getResources().getIdentifier("btnArtists", "id", AddOn_Manager_Service.skinPackageName));
				btnAlbums = (Button)findViewById(AddOn_Manager_Service.skinContext.getResources().getIdentifier("btnAlbums", "id", AddOn_Manager_Service.skinPackageName));
				btnSongs = (Button)findViewById(AddOn_Manager_Service.skinContext.getResources().getIdentifier("btnSongs", "id", AddOn_Manager_Service.skinPackageName));
				btnGenres = (Button)findViewById(AddOn_Manager_Service.skinContext.getResources().getIdentifier("btnGenres", "id", AddOn_Manager_Service.skinPackageName));
				btnPlaylists = (Button)findViewById(AddOn_Manager_Service.skinContext.getResources().getIdentifier("btnPlaylists", "id", AddOn_Manager_Service.skinPackageName));
				btnFolders = (Button)findViewById(AddOn_Manager_Service.skinContext.getResources().getIdentifier("btnFolders", "id", AddOn_Manager_Service.skinPackageName));
				btnSearch = (Button)findViewById(AddOn_Manager_Service.skinContext.getResources().getIdentifier("btnSearch", "id", AddOn_Manager_Service.skinPackageName));
				btnYouTube = (ImageButton)findViewById(AddOn_Manager_Service.skinContext.getResources().getIdentifier("btnYouTube", "id", AddOn_Manager_Service.skinPackageName));
				btnGoBack = (Button)findViewById(AddOn_Manager_Service.skinContext.getResources().getIdentifier("btnGoBack", "id", AddOn_Manager_Service.skinPackageName));
				hScrollView_ToolBar = (HorizontalScrollView)findViewById(AddOn_Manager_Service.skinContext.getResources().getIdentifier("hScrollView_ToolBar", "id", AddOn_Manager_Service.skinPackageName));

				// Simple lists show the activity background through the song and album lists;
				// otherwise those lists are painted black.
				if (AddOn_Manager_Service.prefs.getBoolean("show_simple_lists", false)) {
					lstSongs.setBackgroundColor(Color.TRANSPARENT);
					lstAlbums.setBackgroundColor(Color.TRANSPARENT);
				} else {
					lstSongs.setBackgroundColor(Color.BLACK);
					lstAlbums.setBackgroundColor(Color.BLACK);
				}

				// Starting toolbar state: Search and Go Back are hidden and the five view buttons
				// plus Folders are shown.
				btnSongs.setVisibility(View.VISIBLE);
				btnAlbums.setVisibility(View.VISIBLE);
				btnFolders.setVisibility(View.VISIBLE);
				btnSearch.setVisibility(View.GONE);
				btnArtists.setVisibility(View.VISIBLE);
				btnPlaylists.setVisibility(View.VISIBLE);
				btnGenres.setVisibility(View.VISIBLE);
				btnGoBack.setVisibility(View.GONE);


				ImageView iconStateful = (ImageView)getSupportActionBar().getCustomView().findViewById(AddOn_Manager_Service.skinContext.getResources().getIdentifier("logo", "id", AddOn_Manager_Service.skinPackageName));
				iconStateful.setImageResource(AddOn_Manager_Service.skinContext.getResources().getIdentifier("icon_stateful", "drawable", AddOn_Manager_Service.skinPackageName));
				iconStateful.setOnClickListener(new ResumePlayerClickListener(this));
				btnSongs.setOnClickListener(new SongsClickListener(this));
				btnFolders.setOnClickListener(new FoldersClickListener(this));
				btnYouTube.setOnClickListener(new LoadHubClickListener(this));
				btnSearch.setOnClickListener(new EmptyClickListener(this));
				btnArtists.setOnClickListener(new ArtistsClickListener(this));
				btnAlbums.setOnClickListener(new AlbumsClickListener(this));
				btnPlaylists.setOnClickListener(new PlaylistsClickListener(this));
				btnGenres.setOnClickListener(new GenresClickListener(this));

			} catch(OutOfMemoryError e) {
				e.printStackTrace();
				return;
			} catch(RuntimeException e) {
				e.printStackTrace();
				return;
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}		

		} catch(Exception e) {
			e.printStackTrace();
			return;
		}

		// The banner defaults to BANNER. It becomes IAB_LEADERBOARD when density is high or medium
		// and widthPixels is at least 800, and both orientation branches apply the same test.
		// Example: an 800x480 hdpi screen gets the leaderboard in landscape (width 800) and the
		// banner in portrait (width 480); other densities always keep the banner.
		try {
		LinearLayout linMadad = (LinearLayout) findViewById(AddOn_Manager_Service.skinContext.getResources().getIdentifier("linMadad", "id", AddOn_Manager_Service.skinPackageName));
		adView = new AdView(((Activity)globalContext), AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
		DisplayMetrics metrics = new DisplayMetrics();
		((Activity)globalContext).getWindowManager().getDefaultDisplay().getMetrics(metrics);
		
		//screens at least 800 pixels wide get the leaderboard banner
		if (globalContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			if (metrics.densityDpi == DisplayMetrics.DENSITY_HIGH) {
				if (metrics.widthPixels >= 800) {
					adView = new AdView(((Activity)globalContext), AdSize.IAB_LEADERBOARD, "YOUR_ADMOB_PUBLISHER_ID");
				}

			} else if (metrics.densityDpi == DisplayMetrics.DENSITY_MEDIUM) {
				if (metrics.widthPixels >= 800) {
					adView = new AdView(((Activity)globalContext), AdSize.IAB_LEADERBOARD, "YOUR_ADMOB_PUBLISHER_ID");
				}

			}

		} else {
			if (metrics.densityDpi == DisplayMetrics.DENSITY_HIGH) {
				if (metrics.widthPixels >= 800) {
					adView = new AdView(((Activity)globalContext), AdSize.IAB_LEADERBOARD, "YOUR_ADMOB_PUBLISHER_ID");
				}

			} else if (metrics.densityDpi == DisplayMetrics.DENSITY_MEDIUM) {
				if (metrics.widthPixels >= 800) {
					adView = new AdView(((Activity)globalContext), AdSize.IAB_LEADERBOARD, "YOUR_ADMOB_PUBLISHER_ID");
				}

			}

		}
		// The ad is requested and added for every edition; only visibility depends on the edition
		// being "Lite".
		AdRequest ar = new AdRequest();
		adView.loadAd(ar);          
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,  ViewGroup.LayoutParams.WRAP_CONTENT);
		adView.setLayoutParams(lp);          
		linMadad.addView(adView);
		String appEdition = EditionResolver.getEdition(globalContext, AddOn_Manager_Service.prefs);

		if (appEdition.equalsIgnoreCase("Lite") == true) {
			adView.setVisibility(View.VISIBLE);
		} else {
			adView.setVisibility(View.GONE);
		}
		
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} catch (RuntimeException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns at once; LoadArtistsThread receives this activity, the keyword and the position and
	 * does the loading. Unlike the other loaders this method is not synchronized.
	 */
	public void GetArtists(String keyword, int listPosition) {
		try {
			new LoadArtistsThread(MediaLibraryUI.this, keyword, listPosition).start();


		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * synchronized only serialises starting the thread, not the query it runs. artistName is
	 * passed before albumName, the reverse of this method's own parameter order, so the task
	 * constructor must expect that order. restoreActivityState fills these parameters by position
	 * in this signature. Only NullPointerException is caught, so other runtime exceptions reach
	 * the caller.
	 */
	public synchronized void GetSongsForArtist(String what, String albumName, String artistName, String playlistName, String genreName, int listPosition) {
		try {
			new SongQueryTask(MediaLibraryUI.this, what, artistName, albumName, playlistName, genreName, listPosition).start();
		} catch(NullPointerException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Hands the "what" value and position to AlbumLoaderThread and returns.
	 */
	public synchronized void GetAlbumsForArtist(String what, int listPosition) {
		try {
			new AlbumLoaderThread(MediaLibraryUI.this, what, listPosition).start();


		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same pattern as GetAlbumsForArtist but with AlbumLoaderThread2.
	 */
	public synchronized void GetAlbums(String what, int listPosition) {
		try {

			new AlbumLoaderThread2(MediaLibraryUI.this, what, listPosition).start();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Same argument swap as GetSongsForArtist: LoadSongsThread receives artistName before
	 * albumName.
	 */
	public synchronized void GetSongs(String what, String albumName, String artistName, String playlistName, String genreName, int listPosition) {
		try {
			new LoadSongsThread(MediaLibraryUI.this, what, artistName, albumName, playlistName, genreName, listPosition).start();
		} catch(NullPointerException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Loads the cached-video list on LoadCacheThread; only the position is passed.
	 */
	public synchronized void GetYouTubeCachedPlaylist(int listPosition) {
		try {
			new LoadCacheThread(MediaLibraryUI.this, listPosition).start();
		} catch(NullPointerException e) {
			e.printStackTrace();
		}
	}


	/**
	 * Loads the fixed playlist view on PlaylistLoadThread2. Its saved name contains "Boom", which
	 * disables search for that view.
	 */
	public synchronized void GetBoomPlaylist(int listPosition) {	
		try {
			new PlaylistLoadThread2(MediaLibraryUI.this, listPosition).start();
		} catch(NullPointerException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Lists folders inline in lstGenres, the same ListView GetGenres uses, which is why
	 * listViewCleanUps must unbind that list first. An empty path lists the external storage root
	 * and leaves lastDirFolder null; otherwise that path is listed and remembered. Saving with the
	 * path as param_0 lets restoreActivityState reopen the same folder.
	 */
	public void GetFolders(String what, int listPosition) {

		try {
			saveActivityState(false, "GetFolders", new String[]{what}, 0);

			listViewCleanUps();

			if (adView != null) {
				adView.loadAd(new AdRequest());
			}			

			txtActionBarTitle.setText("All Folders");
			txtEmpty.setText("No folders available.");

			if (btnSongs != null) {
				btnSongs.setSelected(false);
			}
			if (btnAlbums != null) {
				btnAlbums.setSelected(false);
			}
			if (btnFolders != null) {
				btnFolders.setSelected(true);
			}
			if (btnSearch != null) {
				btnSearch.setSelected(false);
			}
			if (btnArtists != null) {
				btnArtists.setSelected(false);
			}
			if (btnPlaylists != null) {
				btnPlaylists.setSelected(false);
			}
			if (btnGenres != null) {
				btnGenres.setSelected(false);
			}
			if (btnGoBack != null) {
				btnGoBack.setSelected(false);
			}
			if (lstGenres != null) {
				lstGenres.setVisibility(View.VISIBLE);
			}
			txtEmpty.setVisibility(View.GONE);
			if (lstArtists != null) {
				lstArtists.setVisibility(View.GONE);
			}
			if (lstSongs != null) {
				lstSongs.setVisibility(View.GONE);
			}
			if (lstAlbums != null) {
				lstAlbums.setVisibility(View.GONE);
			}
			if (lstPlaylists != null) {
				lstPlaylists.setVisibility(View.GONE);
			}
			// When storage is not mounted, every list is hidden and only the "No folders
			// available." text shows.
			if (Environment.getExternalStorageState().contentEquals(Environment.MEDIA_MOUNTED)) {
				final File myRoot = new File(Environment.getExternalStorageDirectory() + "/");

				ArrayList<File> myArray = new ArrayList<File>();
				lastDirFolder = null;
				File[] mFiles = null;
				upLevel = new File("Go Back");

				if (what.equalsIgnoreCase("") == false) {
					lastDirFolder = new File(what); 
					mFiles = MediaUtils.listFiles(true, what + "/");              	
				}
				else {
					mFiles = MediaUtils.listFiles(true, myRoot.getAbsolutePath() + "/");
				}

				for (File f : mFiles) {
					myArray.add(f);
				}  
				// Files sort by path; the root is then inserted at index 0, so the first row leads
				// back to the root. Example: [Rock, Jazz] under Music becomes [root, Jazz, Rock].
				Collections.sort(myArray);
				myArray.add(0, myRoot);
				FolderListAdapter folderAdapter = new FolderListAdapter(this, globalContext, myArray);

				if (lstGenres != null) {
					lstGenres.setAdapter(folderAdapter);
				}

				// Context menu registration, selection and listeners are set after the adapter so
				// the restored position applies to the new rows.
				MediaLibraryUI.this.registerForContextMenu(lstGenres);
				lstGenres.setSelection(listPosition);
				if (lstGenres != null) {
					lstGenres.setOnItemClickListener(new FolderClickListener(this, myArray, folderAdapter));
				}
				lstGenres.setOnItemLongClickListener(new FolderLongClickListener(this));//context menu
				lstGenres.setOnScrollListener(new FolderListScrollListener(this));
			} else {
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

		} catch (Exception e) {
			e.printStackTrace();
		}	
	}

	/**
	 * Queries MediaStore playlists by name ascending and keeps the cursor in playlistCursor, so
	 * the next listViewCleanUps closes it; on an empty result the cursor stays held until then.
	 * The finally block refreshes the menu so onPrepareOptionsMenu sees the new "GetPlaylists"
	 * name even when the query fails.
	 */
	@SuppressWarnings("unused")
	public void GetPlaylists(int listPosition) {
		try {
			saveActivityState(false, "GetPlaylists", null, 0);

			listViewCleanUps();

			if (adView != null) {
				adView.loadAd(new AdRequest());
			}			

			txtActionBarTitle.setText("All Playlists");
			txtEmpty.setText("No playlists are currently available.");

			if (btnSongs != null) {
				btnSongs.setSelected(false);
			}
			if (btnAlbums != null) {
				btnAlbums.setSelected(false);
			}
			if (btnFolders != null) {
				btnFolders.setSelected(false);
			}
			if (btnSearch != null) {
				btnSearch.setSelected(false);
			}
			if (btnArtists != null) {
				btnArtists.setSelected(false);
			}
			if (btnPlaylists != null) {
				btnPlaylists.setSelected(true);
			}
			if (btnGenres != null) {
				btnGenres.setSelected(false);
			}
			if (btnGoBack != null) {
				btnGoBack.setSelected(false);
			}

			String orderBy = MediaStore.Audio.Playlists.NAME + " ASC";
			Cursor cursor = this.getContentResolver().query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, null, null, null, orderBy);
			playlistCursor = cursor;

			if (cursor.getCount() > 0) {
				if (lstPlaylists != null) {
					lstPlaylists.setVisibility(View.VISIBLE);
				}
				txtEmpty.setVisibility(View.GONE);
				if (lstArtists != null) {
					lstArtists.setVisibility(View.GONE);
				}
				if (lstSongs != null) {
					lstSongs.setVisibility(View.GONE);
				}
				if (lstGenres != null) {
					lstGenres.setVisibility(View.GONE);
				}
				if (lstAlbums != null) {
					lstAlbums.setVisibility(View.GONE);
				}
				try {

					
					// Two fixed header rows come ahead of the cursor rows, so the click listener
					// gets cursor rows from position 2 onward.
					View defaultList = View.inflate(AddOn_Manager_Service.skinContext,AddOn_Manager_Service.skinContext.getResources().getIdentifier("default_list_layout", "layout", AddOn_Manager_Service.skinPackageName), null);
					TextView defaultLabel = ((TextView)defaultList.findViewById(AddOn_Manager_Service.skinContext.getResources().getIdentifier("txtListContents", "id", AddOn_Manager_Service.skinPackageName)));
					defaultLabel.setText("Recently Added");
					
					try {
						// The previous headers are kept in the list's tag as a View[2] and removed
						// before new ones are added, so repeated calls do not stack headers. On
						// the first call the tag is unset, the index throws and is caught, and
						// nothing is removed.
						View viewToRemove = ((View[])lstPlaylists.getTag())[0];
						lstPlaylists.removeHeaderView(viewToRemove);
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					View defaultList2 = View.inflate(AddOn_Manager_Service.skinContext,AddOn_Manager_Service.skinContext.getResources().getIdentifier("default_list_layout", "layout", AddOn_Manager_Service.skinPackageName), null);
					TextView defaultLabel2 = ((TextView)defaultList2.findViewById(AddOn_Manager_Service.skinContext.getResources().getIdentifier("txtListContents", "id", AddOn_Manager_Service.skinPackageName)));
					defaultLabel2.setText("YouTube Cached Videos");
					
					try {
					View viewToRemove = ((View[])lstPlaylists.getTag())[1];
					lstPlaylists.removeHeaderView(viewToRemove);
				} catch (Exception e) {
					e.printStackTrace();
				}

					View[] myTagArray = new View[2];
					myTagArray[0] = defaultList;
					myTagArray[1] = defaultList2;

					lstPlaylists.setTag(myTagArray);
					// Headers are added before setAdapter, which older Android versions require
					// for header views.
					lstPlaylists.addHeaderView(defaultList, new Object(), true);
					lstPlaylists.addHeaderView(defaultList2, new Object(), true);
				} catch (Exception e) {
					e.printStackTrace();
				}
				mainplaylistAdapter =	new PlaylistCursorAdapter(this, globalContext, cursor);

				if (lstPlaylists!= null) {
					lstPlaylists.setAdapter(mainplaylistAdapter);					
					MediaLibraryUI.this.registerForContextMenu(lstPlaylists);
					lstPlaylists.setSelection(listPosition);
					lstPlaylists.setOnItemClickListener(new MainMenuItemClickListener2(this));
					lstPlaylists.setOnItemLongClickListener(new PlaylistLongClickListener(this));
					lstPlaylists.setOnScrollListener(new PlaylistListScrollListener(this));
				}

			} else {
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
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				invalidateOptionsMenu();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		
	}

	/**
	 * Same structure as GetPlaylists but without header rows or a menu refresh. The genre cursor
	 * is kept in genreCursor for the next cleanup to close.
	 */
	public void GetGenres(int listPosition) {
		try {
			saveActivityState(false, "GetGenres", null, 0);

			listViewCleanUps();

			if (adView != null) {
				adView.loadAd(new AdRequest());
			}			

			txtActionBarTitle.setText("All Genres");
			txtEmpty.setText("No genres are currently available.");

			if (btnSongs != null) {
				btnSongs.setSelected(false);
			}
			if (btnAlbums != null) {
				btnAlbums.setSelected(false);
			}
			if (btnFolders != null) {
				btnFolders.setSelected(false);
			}
			if (btnSearch != null) {
				btnSearch.setSelected(false);
			}
			if (btnArtists != null) {
				btnArtists.setSelected(false);
			}
			if (btnPlaylists != null) {
				btnPlaylists.setSelected(false);
			}
			if (btnGenres != null) {
				btnGenres.setSelected(true);
			}
			if (btnGoBack != null) {
				btnGoBack.setSelected(false);
			}

			String orderBy = MediaStore.Audio.Genres.NAME + " ASC";
			Cursor cursor = this.getContentResolver().query(MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI, null, null, null, orderBy);
			genreCursor = cursor;

			if (cursor.getCount() > 0) {
				if (lstGenres != null) {
					lstGenres.setVisibility(View.VISIBLE);
				}
				txtEmpty.setVisibility(View.GONE);
				if (lstArtists != null) {
					lstArtists.setVisibility(View.GONE);
				}
				if (lstSongs != null) {
					lstSongs.setVisibility(View.GONE);
				}
				if (lstPlaylists != null) {
					lstPlaylists.setVisibility(View.GONE);
				}
				if (lstAlbums != null) {
					lstAlbums.setVisibility(View.GONE);
				}
				GenreCursorAdapter genreAdapter =	new GenreCursorAdapter(this, globalContext, cursor);

				if (lstGenres != null) {
					lstGenres.setAdapter(genreAdapter);
				}
				MediaLibraryUI.this.registerForContextMenu(lstGenres);
				lstGenres.setSelection(listPosition);
				if (lstGenres != null) {
					lstGenres.setOnItemClickListener(new GenreItemClickListener(this));
				}
				lstGenres.setOnItemLongClickListener(new GenreLongClickListener(this));//context menu
				lstGenres.setOnScrollListener(new ScrollStateListener(this));

			} else {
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


		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Returns null both for an SQL null and for an empty string, so callers test only for null. A
	 * missing column throws IllegalArgumentException from getColumnIndexOrThrow.
	 */
	final String getStringFromColumn(Cursor cursor, String columnName) {

		int columnIndex = cursor.getColumnIndexOrThrow(columnName);
		String s = cursor.getString(columnIndex);
		if (s != null && s.length() > 0) {
			return s;
		}
		return null;
	}

	/**
	 * The input is lowercased first, so existing capitals are lost. Digits and underscores count
	 * as word characters. Example: "o'BRIEN rock-n roll" becomes "O'Brien Rock-N Roll", but "2pac"
	 * stays "2pac".
	 */
	static String properCase(String inputVal) {
		// Upper-case every letter at the start or after a non-word character.
		Matcher matcher = Pattern.compile("(^|\\W)([a-z])").matcher(inputVal.toLowerCase());
		StringBuffer newString = new StringBuffer(inputVal.length());
		while (matcher.find()) {
			// quoteReplacement keeps a "$" or "\" in the matched text from being read as a group
			// reference.
			matcher.appendReplacement(newString, Matcher.quoteReplacement(matcher.group(1) + matcher.group(2).toUpperCase()));
		}
		matcher.appendTail(newString);

		return newString.toString();
	}


	/**
	 * Builds a translucent, title-less Dialog holding the skin's "context_menu" layout; touching
	 * outside cancels it. It returns null on any failure, so callers must check before use. It
	 * uses the static globalContext, which onDestroy nulls.
	 */
	final Dialog getContextMenu() {
		Dialog menu = null;
		try {

			menu = new Dialog(globalContext, android.R.style.Theme_Translucent_NoTitleBar);
			menu.requestWindowFeature(Window.FEATURE_NO_TITLE);

			LayoutInflater inflater = (LayoutInflater) AddOn_Manager_Service.skinContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			View listLayout = inflater.inflate(
					AddOn_Manager_Service.skinContext.getResources().getLayout(AddOn_Manager_Service.skinContext.getResources().getIdentifier("context_menu", "layout", AddOn_Manager_Service.skinPackageName)), null);

			menu.setContentView(listLayout);
			menu.setCanceledOnTouchOutside(true);

		} catch (Exception e) {
			e.printStackTrace();
			menu = null;
		}
		return menu;
	}


	/**
	 * targetHeight is read from the layout params before they are zeroed; reading it afterwards
	 * would give 0. The view is then shown at height 0 and grown by ExpandAnimation over 3000 ms.
	 */
	public static void expandAnimation(final View v){
		v.measure(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		final int targetHeight = v.getLayoutParams().height;

		v.getLayoutParams().height = 0;
		v.setVisibility(View.VISIBLE);
		Animation a = new ExpandAnimation(v, targetHeight);
		a.setDuration(3000);//miliseconds
		v.startAnimation(a);
	}


	/**
	 * The duration in milliseconds equals the height in dp. Example: 300 px at density 2.0
	 * collapses in 150 ms.
	 */
	public static void collapseAnimation(final View v){
		final int initialHeight = v.getMeasuredHeight();
		Animation a = new CollapseAnimation(v, initialHeight);
		a.setDuration((int) (initialHeight/v.getContext().getResources().getDisplayMetrics().density));
		v.startAnimation(a);
	}

	/**
	 * Returning false stops the platform search dialog; the action bar field takes the title's
	 * place instead. Views whose names contain Boom, Folder, SongsForArtist or AlbumsForArtist are
	 * excluded.
	 */
	@Override
	public boolean onSearchRequested() {

		try {
			String listName = uiStatePrefs.getString("current_list", null);

			if (listName.contains("Boom") || listName.contains("Folder") || listName.contains("SongsForArtist") || listName.contains("AlbumsForArtist")) {
				//don't allow an this particular context to be searched at this time
			} else {
				txtActionBarTitle.setVisibility(View.GONE);            
				edtxtActionBarSearch.setVisibility(View.VISIBLE);
				edtxtActionBarSearch.setFocusable(true);
				edtxtActionBarSearch.requestFocus();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false; 
	}

	/**
	 * Runs on every return to the foreground, so the list is reloaded each time. An intent action
	 * of "Restore" replays the saved view; any other action, or none, shows all artists from
	 * position 0.
	 */
	@Override
	protected void onResume() {

		super.onResume();

		try {
			
			
			isProgressShowing = false;
			setSupportProgressBarIndeterminateVisibility(false);

			if (uiStatePrefs == null)
				uiStatePrefs = getSharedPreferences("ui_state", Context.MODE_PRIVATE);

			if (getIntent().getAction() == null || getIntent().getAction().equalsIgnoreCase("Restore") == false) {
				GetArtists("", 0);					
			} else {
				restoreActivityState();
			}

			if (btnNowPlaying != null) {
				if (AudioController.Arr_Now_Playing_List != null) {
					btnNowPlaying.setVisibility(View.VISIBLE);           
				} else {
					btnNowPlaying.setVisibility(View.GONE);  
				}
			}

			BoomService.isUiActivity_Visible = true;
			setActivityBackground();

			try {
				// When useFancyBackround returns false and the warning is still enabled, Yes keeps
				// going through DisableMemoryWarningListener and No goes to ExitAppListener.
				if (AudioController.useFancyBackround(this) == false && AddOn_Manager_Service.prefs.getBoolean("showMemoryWarning", true)) {
					//prompt the user with a warning
					Dialog lowMemoryWarning = MediaUtils.createConfirmDialog("Notice!", "Due to low memory constraints on this device, Boom Player may not work as intended. Would you like to continue using Boom Player anyway?", globalContext);

					Button ok = (Button) lowMemoryWarning.findViewById(AddOn_Manager_Service.skinContext.getResources().getIdentifier("btnOK", "id", AddOn_Manager_Service.skinPackageName));
					Button cancel = (Button) lowMemoryWarning.findViewById(AddOn_Manager_Service.skinContext.getResources().getIdentifier("btnCancel", "id", AddOn_Manager_Service.skinPackageName));
					ok.setText("Yes");
					cancel.setText("No");
					ok.setOnClickListener(new DisableMemoryWarningListener(this, lowMemoryWarning));
					cancel.setOnClickListener(new ExitAppListener(this, lowMemoryWarning));
					lowMemoryWarning.show();
					LinearLayout dialogParent = (LinearLayout)lowMemoryWarning.findViewById(AddOn_Manager_Service.skinContext.getResources().getIdentifier("dialogParent", "id", AddOn_Manager_Service.skinPackageName));
					dialogParent.startAnimation(AnimationUtils.loadAnimation(BoomService.globalContext, R.anim.contextmenu_anim));
				}
			}catch (Exception e) {
				e.printStackTrace();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	@Override
	protected void onPause() {

		super.onPause();

		try {
			// Both operands are plain static reads, so the non-short-circuit & gives the same
			// result as &&.
			if (MediaWidgetProvider.appContext != null & MediaWidgetProvider.widgetManager != null) {
				BoomService.isWidgetVisible = true;
			}	
		} catch (Exception e) {
			e.printStackTrace();
		}


	}

	@Override
	protected void onStop() {
		super.onStop();
		// Cleared here and set true again by onCreate and onResume.
		BoomService.isUiActivity_Visible = false;
	}

	/**
	 * Replaces default back handling: super is not called, so finish happens here. onDestroy later
	 * runs the global cleanup and activityCleanUp again.
	 */
	@Override
	public void onBackPressed() {

		try {
			finish();

			if (BoomService.isScreenOn) {
				BoomService.CleanUp_Global_Statics();
			}

			activityCleanUp();

			System.gc();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Nulls the static globalContext that other code reads; onUserInteraction sets it back if this
	 * instance is touched again.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (BoomService.isScreenOn) {
			BoomService.CleanUp_Global_Statics();
		}

		activityCleanUp();

		if (globalContext != null) {
			globalContext = null;
		}

		if (globalCursor != null) {
			globalCursor = null;
		}

		System.gc();
	}

	@Override
	public void onUserInteraction() {
		super.onUserInteraction();
		try {
			if (globalContext == null) {
				globalContext = this;
			}
			if (Build.CPU_ABI.contains("armeabi-v6") || Build.CPU_ABI.equalsIgnoreCase("armeabi")) {
				Process.setThreadPriority(Process.THREAD_PRIORITY_DISPLAY);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}		
	}

	/**
	 * Small screens always get the simple album row; other screens follow "show_simple_lists".
	 */
	public synchronized void configureAlbumListChildView() {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics); 

		if (AudioController.checkScreenSize(globalContext) == Configuration.SCREENLAYOUT_SIZE_SMALL) {
			this.currentListChildViewID = "album_select_row_simple";
		} else {
			if (AddOn_Manager_Service.prefs.getBoolean("show_simple_lists", false)) {	
				this.currentListChildViewID = "album_select_row_simple";
			} else {
				this.currentListChildViewID = "album_select_row";
			}
		}
	}

	/**
	 * Small screens or the "show_simple_lists" preference give the *_simple layout names and turn
	 * TouchListView's shelf layout off; the full layouts turn it on. Example: "playlist" in any
	 * case, on a normal screen without the preference, gives "lstPlayListSongs" and
	 * "media_playlist_row" with shelf layout on.
	 */
	public synchronized void configureSongListChildView(String what) {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		if (AudioController.checkScreenSize(globalContext) == Configuration.SCREENLAYOUT_SIZE_SMALL) {
			if (what != null && what.equalsIgnoreCase("Playlist")) {
				this.currentPlayListViewID = "lstPlayListSongs_simple";
				this.currentListChildViewID = "media_playlist_row_simple";	
			} else {
				this.currentListChildViewID = "media_select_row_simple";
			}
			try {
				TouchListView.isShelfLayout = false;
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			if (AddOn_Manager_Service.prefs.getBoolean("show_simple_lists", false)) {
				if (what != null && what.equalsIgnoreCase("Playlist")) {
					this.currentPlayListViewID = "lstPlayListSongs_simple";
					this.currentListChildViewID = "media_playlist_row_simple";
				} else {
					this.currentListChildViewID = "media_select_row_simple";
				}

				try {
					TouchListView.isShelfLayout = false;
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				if (what != null && what.equalsIgnoreCase("Playlist")) {
					this.currentPlayListViewID = "lstPlayListSongs";
					this.currentListChildViewID = "media_playlist_row";
				} else {
					this.currentListChildViewID = "media_select_row";
				}
				try {
					TouchListView.isShelfLayout = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}


	/**
	 * Skin "menu_bg" drawable, assigned in onCreate.
	 */
	Drawable popupBackground;

}
