/*
 * Drives the YouTube screen. onCreate loads the chosen skin and builds the action bar, lists and
 * banner from its resources, then picks the first list from the intent's action. Lists are filled
 * by loader threads, and each list records its loader name, parameters and position in
 * uiStatePrefs so that restoreActivityState can reload it. Playing a video writes the now-playing
 * queue into AudioController and BoomService statics, then starts the service. Playlist edits and
 * likes go through youTubeService, which rebuilds the API client on every call for the account
 * stored in preferences. The static globalContext and mHandler are shared with the helper classes.
 */
package dorroLor.beatbox.media.flash;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.SubMenu;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.Playlist;
import com.google.api.services.youtube.model.PlaylistItem;
import com.google.api.services.youtube.model.PlaylistItemListResponse;
import com.google.api.services.youtube.model.PlaylistItemSnippet;
import com.google.api.services.youtube.model.PlaylistListResponse;
import com.google.api.services.youtube.model.PlaylistSnippet;
import com.google.api.services.youtube.model.PlaylistStatus;
import com.google.api.services.youtube.model.ResourceId;

import java.io.IOException;
import java.util.ArrayList;

/**
 * The YouTube screen, opened from the library's YouTube button with action "LoadHub". It shows the
 * hub (search, playlists, likes, history, account), the signed-in user's playlists and a
 * playlist's videos page by page, plays videos through BoomService and edits playlists through
 * the YouTube Data API.
 */
public class Main_YouTube extends SherlockActivity {

	/** Root URL of the YouTube Data API; the system property "youtube.rootUrl" points it elsewhere. */
	static String rootUrl() {
		// System.getProperty returns the second argument when the property is unset, so a normal
		// run uses the library's default root.
		return System.getProperty("youtube.rootUrl", YouTube.DEFAULT_ROOT_URL);
	}

	/** A video's URL is this plus its id; the system property "youtube.watchUrl" points it elsewhere. */
	static String watchUrl() {
		// For a video id "abc" the watch URL is watchUrl() followed by "abc".
		return System.getProperty("youtube.watchUrl", "http://www.youtube.com/watch?v=");
	}

	/**
	 * Of these codes, only REQUEST_ACCOUNT_PICKER is passed to startActivityForResult here, and
	 * onActivityResult does not look at the request code.
	 */
	static final int REQUEST_AUTHORIZATION = 1;
	static final int REQUEST_ACCOUNT_PICKER = 2;

	/**
	 * Set in onCreate and again in onResume; onDestroy clears it only while it still points to
	 * this instance. youTubeService and getContextMenu depend on it.
	 */
	public static Context globalContext = null;
	/**
	 * Made in onCreate; the messages shown by the API methods and the loader threads go through
	 * it.
	 */
	public static Handler mHandler;
	public static String[] contextMenuPlaylistItems = {"Play", "Queue", "Add to Playlist", "Remove", "Share", "Like"};
	public static String[] hubMenuItems = {"Search", "My Playlists", "My Likes", "My History", "Choose Account"};

	/**
	 * Built once by youTubeService; after that only its selected account changes.
	 */
	public static GoogleAccountCredential credential;
	public static YouTube youtube;
	/**
	 * One transport and one JSON factory serve every client that youTubeService builds.
	 */
	public static final HttpTransport HTTP_TRANSPORT = new NetHttpTransport();
	public static final JsonFactory JSON_FACTORY = new GsonFactory();

	/**
	 * playYouTubeSongs builds its queue from this list; while it is null, a tap plays only the
	 * tapped video.
	 */
	public static ArrayList<PlaylistItem2> youTubeTracklist;
	public static ArrayList<PlaylistItem2> youTubePlaylists;
	public static PlaylistItemListResponse playlistsResponse;
	public static PlaylistListResponse playlistListsResponse;
	public static long pageNumTracker = 1L;
	public static boolean mBusy = false;
	/**
	 * Name of the row layout: the simple row when show_simple_lists is set, else the full row.
	 */
	public static String currentListChildViewID;
	/** The last search; a video list loaded without a playlist id is this search's results. */
	public static String searchQuery;

	/**
	 * Kept in the file "youtube_ui_state", separate from the library's "ui_state", so the two
	 * screens restore independently.
	 */
	SharedPreferences uiStatePrefs;

	TextView txtActionBarTitle;
	TextView txtActionBarInfo;
	TextView txtEmpty;
	ListView lstYouTubeSongs;
	ListView lstYouTubeOptions;
	ListView lstArtists;
	ListView lstAlbums;
	ListView lstGenres;
	Button btnPagePrev;
	Button btnPageNext;
	Button btnGoBack;
	View customActionBarLogo;
	AdView adView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		globalContext = this;
		mHandler = new Handler();

		try {
			// The service is started only when BoomService.globalContext is null.
			if (BoomService.globalContext == null) {
				startService(new Intent(this, BoomService.class));
			}

			AddOn_Manager_Service.setPreferences(PreferenceManager.getDefaultSharedPreferences(this));
			uiStatePrefs = getSharedPreferences("youtube_ui_state", Context.MODE_PRIVATE);
			// The context menu's adapter reads the library's list state.
			if (MediaLibraryUI.uiStatePrefs == null)
				MediaLibraryUI.uiStatePrefs = getSharedPreferences("ui_state", Context.MODE_PRIVATE);

			// "Default" selects this package's own resources. Any other value is used as the
			// skin's package name, and if that package is not installed the code falls back to
			// this package.
			String skin = AddOn_Manager_Service.prefs.getString("AppSkin", "Default");
			if (skin.equalsIgnoreCase("Default")) {
				AddOn_Manager_Service.setSkin(getApplicationContext(), getPackageName());
			} else {
				try {
					AddOn_Manager_Service.setSkin(createPackageContext(skin, Context.CONTEXT_IGNORE_SECURITY), skin);
				} catch (PackageManager.NameNotFoundException e) {
					AddOn_Manager_Service.setSkin(getApplicationContext(), getPackageName());
				}
			}

			if (AddOn_Manager_Service.prefs.getBoolean("show_simple_lists", false)) {
				currentListChildViewID = "media_select_row_simple";
			} else {
				currentListChildViewID = "media_select_row";
			}

			// The inflater and the layouts come from the skin context, so every view id below has
			// to be looked up by name in the skin package through skinId.
			LayoutInflater inflater = (LayoutInflater) AddOn_Manager_Service.skinContext.getSystemService(LAYOUT_INFLATER_SERVICE);
			setContentView(inflater.inflate(AddOn_Manager_Service.skinContext.getResources().getLayout(skinId("youtube_list", "layout")), null));

			View bar = inflater.inflate(AddOn_Manager_Service.skinContext.getResources().getLayout(skinId("action_bar", "layout")), null);
			getSupportActionBar().setCustomView(bar, new ActionBar.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
			getSupportActionBar().setDisplayShowCustomEnabled(true);
			popupBackground = AddOn_Manager_Service.skinContext.getResources().getDrawable(skinId("menu_bg", "drawable"));

			txtActionBarTitle = (TextView) bar.findViewById(skinId("txtActionBarTitle", "id"));
			txtActionBarInfo = (TextView) bar.findViewById(skinId("txtActionBarInfo", "id"));
			customActionBarLogo = bar.findViewById(skinId("logo", "id"));
			txtEmpty = (TextView) findViewById(skinId("txtEmptyList", "id"));
			lstYouTubeOptions = (ListView) findViewById(skinId("lstYouTubeOptions", "id"));
			lstYouTubeSongs = (ListView) findViewById(skinId("lstYouTubeSongs", "id"));
			lstArtists = (ListView) findViewById(skinId("lstArtist", "id"));
			lstAlbums = (ListView) findViewById(skinId("lstAlbum", "id"));
			lstGenres = (ListView) findViewById(skinId("lstGenres", "id"));
			btnPagePrev = (Button) findViewById(skinId("btnPagePrev", "id"));
			btnPageNext = (Button) findViewById(skinId("btnPageNext", "id"));
			btnGoBack = (Button) findViewById(skinId("btnGoBack", "id"));
			findViewById(skinId("btnPlayer", "id")).setOnClickListener(new PlayerLaunchClickListener(this));
			findViewById(skinId("btnLibrary", "id")).setOnClickListener(new LibraryLaunchClickListener(this));

			adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
			adView.loadAd(new AdRequest());
			((LinearLayout) findViewById(skinId("linMadad", "id"))).addView(adView);
			// Only the free edition shows the ad.
			if (EditionResolver.getEdition(this, AddOn_Manager_Service.prefs).equalsIgnoreCase("Lite")) {
				adView.setVisibility(View.VISIBLE);
			} else {
				adView.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// This runs outside the setup try block, so the list is chosen even if part of the setup
		// failed. ACTION_SEARCH searches for the query, "Restore" reloads the saved list, and any
		// other action (such as "LoadHub") shows the hub.
		String action = getIntent().getAction();
		if (Intent.ACTION_SEARCH.equals(action)) {
			searchYouTube(getIntent().getStringExtra(SearchManager.QUERY));
		} else if ("Restore".equalsIgnoreCase(action)) {
			restoreActivityState();
		} else {
			loadYouTubeHub();
		}

		// The disclaimer appears on every start until the showDisclaimer preference is false.
		if (AddOn_Manager_Service.prefs.getBoolean("showDisclaimer", true)) {
			showDisclaimer();
		}
	}

	/**
	 * getIdentifier returns 0 when the skin has no resource of that name and type, and
	 * findViewById(0) then yields null.
	 */
	static int skinId(String name, String type) {
		return AddOn_Manager_Service.skinContext.getResources().getIdentifier(name, type, AddOn_Manager_Service.skinPackageName);
	}

	private void showDisclaimer() {
		try {
			Dialog dialog = MediaUtils.createConfirmDialog("Disclaimer",
					"Videos are played and cached from YouTube for your personal use only. Playlists, likes and history are read from and written to your YouTube account.",
					this);
			Button btnOK = (Button) dialog.findViewById(skinId("btnOK", "id"));
			Button btnCancel = (Button) dialog.findViewById(skinId("btnCancel", "id"));
			btnOK.setText("Accept");
			btnCancel.setText("Decline");
			btnOK.setOnClickListener(new DisclaimerAcceptListener(this, dialog));
			btnCancel.setOnClickListener(new DisclaimerDeclineListener(this, dialog));
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * setIntent makes later getIntent calls return the new intent; only a search intent leads to a
	 * new load here.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
			searchYouTube(intent.getStringExtra(SearchManager.QUERY));
		}
	}

	/** The hub: a menu of search, playlists, likes, history and account. */
	public void loadYouTubeHub() {
		try {
			// Records the hub as the current list, so restoreActivityState comes back here as
			// well.
			saveActivityState(false, "loadYouTubeHub", null, 0);
			txtActionBarTitle.setText("YouTube");
			txtActionBarInfo.setText("");
			txtEmpty.setVisibility(View.GONE);
			lstYouTubeSongs.setVisibility(View.GONE);
			btnPagePrev.setVisibility(View.GONE);
			btnPageNext.setVisibility(View.GONE);
			btnGoBack.setVisibility(View.VISIBLE);
			btnGoBack.setText("Library");
			// On the hub, the back button returns to the library and the action-bar logo returns
			// to the player.
			btnGoBack.setOnClickListener(new LibraryResumeClickListener(this));
			customActionBarLogo.setOnClickListener(new PlayerResumeClickListener(this));
			lstYouTubeOptions.setAdapter(new MenuListAdapter(this, hubMenuItems));
			lstYouTubeOptions.setOnItemClickListener(new MainMenuItemClickListener(this));
			lstYouTubeOptions.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void GetPlaylists() {
		// An empty page token asks for the first page.
		getYouTubePlaylists("", false);
	}

	/** One page of the user's playlists; an empty token is the first page. */
	public void getYouTubePlaylists(String pageToken, boolean skipLoad) {
		// The load runs on its own thread, keeping network calls off the UI thread.
		new PlaylistLoaderThread2(this, skipLoad, pageToken).start();
	}

	/** One page of a playlist's videos (of the last search when playlistId is null). */
	public void getYouTubePlaylistItems(String playlistId, String pageToken, boolean restore, boolean showLoading) {
		new PlaylistLoaderThread(this, playlistId, pageToken, restore, showLoading).start();
	}

	/** "LL" is the API's name for the signed-in user's liked videos. */
	public void getYouTubeLikes() {
		getYouTubePlaylistItems("LL", "", false, true);
	}

	/** "HL" is the API's name for the signed-in user's watch history. */
	public void getYouTubeWatchHistory() {
		getYouTubePlaylistItems("HL", "", false, true);
	}

	public void searchYouTube(String query) {
		// A null query is ignored. Otherwise the query is kept in searchQuery, and a load with a
		// null playlist id then returns its results.
		if (query != null) {
			searchQuery = query;
			getYouTubePlaylistItems(null, "", false, true);
		}
	}

	public void chooseAccount() {
		// The picker offers only accounts of type "com.google".
		startActivityForResult(AccountManager.newChooseAccountIntent(null, null, new String[] {"com.google"}, null, null, null, null),
				REQUEST_ACCOUNT_PICKER);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The account is saved only for RESULT_OK with data that carries an account name;
		// youTubeService picks the new name up on its next call.
		if (resultCode == Activity.RESULT_OK && data != null && data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME) != null) {
			AddOn_Manager_Service.preferences.edit().putString("accountName", data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME)).commit();
			MediaUtils.showMessage(mHandler, "Signed in as " + data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME) + ".");
		}
	}

	/**
	 * Plays the video and queues the videos of the list after it; single plays the video alone.
	 */
	public void playYouTubeSongs(PlaylistItem2 song, int index, boolean single) {
		try {
			ArrayList<AudioController.Now_Playing_List> queue = new ArrayList<AudioController.Now_Playing_List>();
			// With single set, or with no loaded list, the queue is just this song. Otherwise it
			// holds every listed item that has a video id, in list order. For a list [A without
			// id, B, C] and a tap on C, the queue is [B, C].
			if (single || youTubeTracklist == null) {
				queue.add((AudioController.Now_Playing_List) song);
			} else {
				for (PlaylistItem2 item : youTubeTracklist) {
					if (item.getVideoId() != null)
						queue.add((AudioController.Now_Playing_List) item);
				}
			}
			// indexOf gives -1 when the song is not in the queue (for example, it has no video
			// id), and max turns that into position 0. In the example above, C sits at position 1.
			int position = Math.max(0, queue.indexOf(song));
			AudioController.Arr_Now_Playing_List = queue;
			AudioController.NowDataAdapter = new AudioController.NowPlaying_DataAdapter(getApplicationContext(), queue);
			// listIterator(position) starts the iterator so that its next() returns the item being
			// played.
			AudioController.NowPlaying_Iterator = queue.listIterator(position);
			BoomService.CurrentMediaPos = position;
			BoomService.Current_Playlist_Item = queue.get(position);
			BoomService.mFilename = song.getPath();

			Intent intent = new Intent(this, BoomService.class);
			intent.putExtra("Action", "Play");
			intent.putExtra("Filename", song.getPath());
			startService(intent);

			BoomService.isMediaActivity_Visible = true;
			Intent player = new Intent(this, MediaPlayerUI.class);
			player.putExtra("Action", "LoadMediaScreen");
			player.putExtra("Filename", song.getPath());
			// The player screen opens only through a running service; without one, playback is
			// requested but no screen is shown.
			if (BoomService.globalContext != null)
				((BoomService) BoomService.globalContext).startActivity(player, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** The chooser of the user's playlists; picking one adds the video to it. */
	public void showPlaylistChooser_Songs(String videoId) {
		try {
			Dialog chooser = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
			chooser.requestWindowFeature(Window.FEATURE_NO_TITLE);
			View view = ((LayoutInflater) AddOn_Manager_Service.skinContext.getSystemService(LAYOUT_INFLATER_SERVICE))
					.inflate(AddOn_Manager_Service.skinContext.getResources().getLayout(skinId("playlist_chooser", "layout")), null);
			chooser.setContentView(view);
			chooser.setCanceledOnTouchOutside(true);
			ListView list = (ListView) view.findViewById(skinId("lstPlaylistChooser", "id"));
			// The chooser's list is filled on PlaylistFetchThread, which also receives the video
			// id that a pick will add.
			new PlaylistFetchThread(this, list, chooser, videoId).start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** The user's playlists (first page), each with its playlist id; waits for the load. */
	public ArrayList returnYouTubePlaylists() throws UserRecoverableAuthIOException {
		ArrayList results = new ArrayList();
		PlaylistLoadThread loader = new PlaylistLoadThread(this, results);
		loader.start();
		// join blocks the calling thread until the loader ends. If interrupted, the method returns
		// whatever entries were added so far.
		try {
			loader.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return results;
	}

	/** The client for the chosen account, as the loaders build it. */
	static YouTube youTubeService() {
		// The credential asks for three OAuth scopes and needs globalContext set on the first
		// call. The account name is read again on every call, so a newly picked account takes
		// effect at once, and the client stored in youtube is rebuilt each time.
		if (credential == null) {
			credential = GoogleAccountCredential.usingOAuth2(globalContext.getApplicationContext(),
					"https://www.googleapis.com/auth/youtube", "https://www.googleapis.com/auth/youtube.upload",
					"https://www.googleapis.com/auth/youtubepartner");
		}
		credential.setSelectedAccountName(AddOn_Manager_Service.preferences.getString("accountName", null));
		youtube = new YouTube.Builder(HTTP_TRANSPORT, JSON_FACTORY, credential).setRootUrl(rootUrl())
				.setApplicationName("Boom Player").build();
		return youtube;
	}

	public void deleteFromYouTubePlaylist(String playlistId, String playlistItemId, String videoId) throws IOException {
		// The entry is deleted by its playlist-item id. execute blocks until the API answers, and
		// on an IOException no message is shown because the exception goes to the caller.
		youTubeService().playlistItems().delete(playlistItemId).execute();
		MediaUtils.showMessage(mHandler, "Video removed from the playlist.");
	}

	public static void insertYouTubePlaylistItem(String playlistId, String videoId) throws IOException {
		// The video is identified by kind "youtube#video" plus its id, and only the "snippet" part
		// is sent with the insert.
		ResourceId resourceId = new ResourceId().setKind("youtube#video").setVideoId(videoId);
		PlaylistItem item = new PlaylistItem().setSnippet(new PlaylistItemSnippet().setPlaylistId(playlistId).setResourceId(resourceId));
		youTubeService().playlistItems().insert("snippet", item).execute();
		MediaUtils.showMessage(mHandler, "Video added to the playlist.");
	}

	/** Creates a playlist (private when isPrivate) and returns its id. */
	public static String createYouTubePlaylist(String title, String description, boolean isPrivate) throws IOException {
		// Requesting "snippet,status" sends the title, the description and the privacy setting
		// ("private" or "public") together.
		Playlist playlist = new Playlist().setSnippet(new PlaylistSnippet().setTitle(title).setDescription(description))
				.setStatus(new PlaylistStatus().setPrivacyStatus(isPrivate ? "private" : "public"));
		Playlist created = youTubeService().playlists().insert("snippet,status", playlist).execute();
		MediaUtils.showMessage(mHandler, "Playlist " + title + " created.");
		return created.getId();
	}

	/** Likes the video on YouTube, away from the UI thread. */
	public static void likeYouTubeVideo(final String videoId) {
		// A plain thread carries the blocking rate call; success and failure each post a message
		// through mHandler.
		new Thread() {
			@Override
			public void run() {
				try {
					youTubeService().videos().rate(videoId, "like").execute();
					MediaUtils.showMessage(mHandler, "You liked this video.");
				} catch (Exception e) {
					e.printStackTrace();
					MediaUtils.showMessage(mHandler, "An error occurred while trying to load your request, please try again");
				}
			}
		}.start();
	}

	/**
	 * A stream URL holds the address it was handed out to ("ip"). When that is not this device's
	 * address the URL no longer plays, so it is dropped from the item; otherwise it is kept.
	 */
	public static void verifyYouTubeIP(String url, PlaylistItem2 item, boolean isSecondary, Context context) {
		// A null URL returns at once and leaves the item unchanged. A URL without an "ip"
		// parameter is always kept. The context must be the BoomService.
		if (url == null)
			return;
		String ip = Uri.parse(url).getQueryParameter("ip");
		if (ip != null && !ip.equals(((BoomService) context).getIPAddress()))
			url = null;
		// isSecondary chooses which of the item's two URLs receives the result, which may be null.
		if (isSecondary)
			item.setSecondaryUrl(url);
		else
			item.setPath(url);
	}

	static String properCase(String inputVal) {
		return MediaLibraryUI.properCase(inputVal);
	}

	/**
	 * Returns null if inflating the skin layout fails, so callers must check. The dialog is built
	 * on globalContext rather than on this.
	 */
	final Dialog getContextMenu() {
		Dialog menu = null;
		try {
			menu = new Dialog(globalContext, android.R.style.Theme_Translucent_NoTitleBar);
			menu.requestWindowFeature(Window.FEATURE_NO_TITLE);
			View listLayout = ((LayoutInflater) AddOn_Manager_Service.skinContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(AddOn_Manager_Service.skinContext.getResources().getLayout(skinId("context_menu", "layout")), null);
			menu.setContentView(listLayout);
			menu.setCanceledOnTouchOutside(true);
		} catch (Exception e) {
			e.printStackTrace();
			menu = null;
		}
		return menu;
	}

	/** Stores the shown list as MediaLibraryUI does: its loader's name, its parameters and position. */
	final void saveActivityState(boolean ajustListPosition, String prefKey, String[] params, int listPosition) {
		try {
			// Only a full save records the list name and its parameters; a position-only save just
			// updates the position. A null parameter writes nothing, so an earlier value of that
			// key stays. Example: prefKey "getYouTubePlaylistItems" with params {"LL", ""} sets
			// current_list and the keys getYouTubePlaylistItems_param_0 and
			// getYouTubePlaylistItems_param_1.
			if (ajustListPosition == false) {
				uiStatePrefs.edit().putString("current_list", prefKey).commit();
				if (params != null) {
					for (int i = 0; i < params.length; i++) {
						if (params[i] != null)
							uiStatePrefs.edit().putString(prefKey + "_param_" + i, params[i]).commit();
					}
				}
			}
			// The position is stored in both cases, under prefKey plus "_list_position".
			uiStatePrefs.edit().putInt(prefKey + "_list_position", listPosition).commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Back from the player: the list that was shown is loaded again. */
	private void restoreActivityState() {
		// Only the two loader names saved by the list loaders are restored; an empty or unknown
		// name, the hub's included, leads back to the hub.
		String listName = uiStatePrefs.getString("current_list", "");
		if (listName.equals("getYouTubePlaylistItems")) {
			// A missing playlist id defaults to null, which loads the results of the last search.
			getYouTubePlaylistItems(uiStatePrefs.getString(listName + "_param_0", null), uiStatePrefs.getString(listName + "_param_1", ""), true, true);
		} else if (listName.equals("getYouTubePlaylists")) {
			getYouTubePlaylists(uiStatePrefs.getString(listName + "_param_0", ""), false);
		} else {
			loadYouTubeHub();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		try {
			// All items sit in a single submenu whose icon always shows in the action bar; one
			// shared listener handles every item.
			SubMenu main_menu = menu.addSubMenu("Master Menu");
			main_menu.add("Search");
			main_menu.add("New Playlist");
			main_menu.add("Play All");
			main_menu.add("Shuffle All");
			main_menu.add("Settings");
			main_menu.add("Help");
			MenuItem playList = main_menu.getItem();
			playList.setIcon(AddOn_Manager_Service.skinContext.getResources().getDrawable(skinId("menu_item_move_down", "drawable")));
			playList.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			YouTubeMenuListener listener = new YouTubeMenuListener(this);
			for (int i = 0; i < main_menu.size(); i++)
				main_menu.getItem(i).setOnMenuItemClickListener(listener);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Listeners and adapters are detached before the fields are nulled. Because both back and
	 * onDestroy call this, it can run twice, and the null checks make the second pass harmless.
	 */
	void activityCleanUp() {
		try {
			if (lstYouTubeSongs != null) {
				lstYouTubeSongs.setOnItemClickListener(null);
				lstYouTubeSongs.setOnItemLongClickListener(null);
				lstYouTubeSongs.setAdapter(null);
			}
			if (lstYouTubeOptions != null) {
				lstYouTubeOptions.setOnItemClickListener(null);
				lstYouTubeOptions.setAdapter(null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		lstYouTubeSongs = null;
		lstYouTubeOptions = null;
		lstArtists = null;
		lstAlbums = null;
		lstGenres = null;
		btnPagePrev = null;
		btnPageNext = null;
		btnGoBack = null;
		customActionBarLogo = null;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reclaims globalContext, which another screen may have taken while this one was hidden.
		globalContext = this;
		BoomService.isUiActivity_Visible = true;
	}

	@Override
	protected void onStop() {
		super.onStop();
		BoomService.isUiActivity_Visible = false;
	}

	@Override
	public void onBackPressed() {
		try {
			finish();
			// The global statics are cleared only when the screen is on.
			if (BoomService.isScreenOn) {
				BoomService.CleanUp_Global_Statics();
			}
			activityCleanUp();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		activityCleanUp();
		// Cleared only when it still points to this instance, so a newer screen keeps its
		// reference.
		if (globalContext == this) {
			globalContext = null;
		}
	}
}
