/*
 * An Android screen that lists audio tracks from the device media store and lets the user play or
 * manage them. The intent's listType picks the rows: all music, one track, an artist, an album, a
 * playlist or a genre. onCreate must run first: it sets up the skin context that every layout and
 * id is resolved from, creates the shared mHandler, and wires the toolbar buttons, which hand new
 * screens to the bound service. GetSearchList queries on a background thread and posts the binding
 * of MediaCursor to the songs list back through mHandler. A delayed task adds an autocomplete
 * search bar to the title bar, and picking a suggestion reloads the list as a single track.
 * Long-presses open a context menu that acts on the adapter's static cursor. State is shared
 * through statics: globalContext, globalListType, mBusy and the album-art bitmaps.
 */
package dorroLor.beatbox.media.flash;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio.Genres;
import android.provider.MediaStore.Audio.Media;
import android.provider.MediaStore.Audio.Playlists;
import android.text.Editable;
import android.text.TextWatcher;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AlphabetIndexer;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CursorAdapter;
import android.widget.EditText;
import android.widget.Filterable;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import de.madvertise.android.sdk.MadvertiseView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Main_Media_Search extends Activity implements MadvertiseView.MadvertiseViewCallbackListener{
	
	/**
	 * Set in onCreate, and in onResume when null. onStop and onDestroy clear it only while it is
	 * this screen, as a relaunched search screen is created before the old one stops. Handlers,
	 * adapters and dialogs use it as their Context, and the search item-click casts it to
	 * Activity.
	 */
	static Context globalContext = null;
	/**
	 * Set by GetSearchList to the listType it was given. MediaCursor.getView reads it to decide
	 * whether all rows share one album-art bitmap ("Album"). The context menu reads it to take the
	 * song id from AUDIO_ID instead of _ID ("Playlist").
	 */
	public static String globalListType = "";
	/**
	 * True while the songs list is flinging or being touch-scrolled, false once it settles. Each
	 * row passes it to AudioController.getMediaArt.
	 */
	private static boolean mBusy = false;

	/**
	 * Each of these lists is resolved by name from the skin layout in onCreate. Only lstSongs is
	 * ever filled on this screen; the others are only hidden, and each use checks them for null.
	 */
	ListView  lstArtists = null;
	ListView  lstAlbums = null;
	ListView  lstSongs = null;
	ListView  lstPlaylists = null;
	ListView  lstGenres = null;
    /**
     * Root view inflated from the skin's media_list layout. onCreate inflates it only while it is
     * null, and onDestroy's background thread clears it after unbinding its drawables.
     */
    View      MediaListView = null;

	Button btnNowPlaying;
	Button btnArtists;
	Button btnAlbums;
	Button btnSongs;
	Button btnGenres;
	Button btnPlaylists;
	Button btnFolders;
	Button btnSearch;
	TextView txtEmpty;
	TextView txtUITitle;
	public int listPosition = 0;
	/**
	 * onCreate sets this to -2 and onStop sets it to -1.
	 */
	public int lastArtIndex = -1;
	/**
	 * Created on the main thread in onCreate. GetSearchList and onKeyUp post their UI work through
	 * it from background threads, so they rely on onCreate having run first.
	 */
	public static Handler mHandler;
	float scrollY = 0;
	boolean hashStillBuilding = false;

	AudioController audioController;
	private BoomService playerService;
	private GestureDetector gestureDetector;
	public PopupWindow popUp;
	Intent globalIntent;

	/**
	 * The cursor the context-menu actions read. Each menu open and each item selection reloads it
	 * from MediaCursor.c. The Play All and Shuffle All menu buttons replace it with a fresh
	 * all-songs cursor.
	 */
	Cursor globalCursor;
	/**
	 * Holds the rows shown in the songs list. It keeps its previous value when GetSearchList gets
	 * a listType it does not handle, which is null on a new screen.
	 */
	Cursor searchlist_Cursor = null;
	/**
	 * Filled only for the all-music, playlist and genre queries.
	 */
	public Cursor albumArtCursor;
	/**
	 * Points at the same cursor as searchlist_Cursor once a non-null result is bound. Remove from
	 * Playlist reads PLAYLIST_ID from its current row.
	 */
	public Cursor currentPlaylistCursor;
	/**
	 * One bitmap shared by every row of an album list. onCreate recycles it and clears it, so the
	 * next album list loads its art again.
	 */
	public static Bitmap currentAlbumArt;
	/**
	 * Placeholder art, decoded from the skin the first time a row has no art, then kept for all
	 * later rows.
	 */
	public static Bitmap unknownAlbumArt;
	/**
	 * Name of the row layout in the skin package, chosen by configureListChildView and read by
	 * MediaCursor.getView when it inflates a row.
	 */
	static String currentListChildViewID;

	/**
	 * On connect, stores the service instance both in BoomService.globalContext, which every
	 * navigation handler checks before launching, and in playerService, which onStop uses to
	 * decide whether to unbind. A disconnect leaves both set.
	 */
	private final ServiceConnection connection = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(final ComponentName name) {
		}

		@Override
		public void onServiceConnected(final ComponentName name, final IBinder service) {
			BoomService.globalContext = ((BoomService.BoomServiceBinder)service).getService();
			playerService = (BoomService) BoomService.globalContext;
		}
	};
	
	public void configureListChildView(){
		  DisplayMetrics dm = new DisplayMetrics();
		  getWindowManager().getDefaultDisplay().getMetrics(dm);
		  // When the "show_simple_lists" preference is on, rows use the simple layout; otherwise
		  // they use the full row with artist, album and art.
		  if (AddOn_Manager_Service.sharedMediaPrefs.getBoolean("show_simple_lists", false)){
		        currentListChildViewID = "media_select_row_simple";
		  }else{
		        currentListChildViewID = "media_select_row";		  
		  }
	  }

	  Dialog MenuDialog;
	  public HorizontalScrollView hScrollView_ToolBar;
	  public int lstscrollState;
	  /**
	   * Deselects every toolbar button and shows only the songs list, hiding the other lists and
	   * the empty-list text. It then removes the search bar from the title bar if one was added
	   * there. It does nothing until MediaListView has been inflated.
	   */
	  public void resetButtons(){
		    try{
		        if (MediaListView != null){
		        	try{
		                btnNowPlaying.setSelected(false);
		                btnArtists.setSelected(false);
		                btnAlbums.setSelected(false);
		                btnSongs.setSelected(false);
		                btnGenres.setSelected(false);
		                btnPlaylists.setSelected(false);
		                btnFolders.setSelected(false);
		                btnSearch.setSelected(false);
		                if (lstArtists != null){
		                	lstArtists.setVisibility(View.GONE);
		                }
		                txtEmpty.setVisibility(View.GONE);
		                if (lstSongs != null){
		                	lstSongs.setVisibility(View.VISIBLE);
		                }
		                if (lstPlaylists != null){
		                	lstPlaylists.setVisibility(View.GONE);
		                }
		                if (lstGenres != null){
		                	lstGenres.setVisibility(View.GONE);
		                }
		                if (lstAlbums != null){
		                	lstAlbums.setVisibility(View.GONE);
		                }
		        	}catch (Exception ex){
		        		ex.printStackTrace();
		        	}

		            TextView txtUITitle  = (TextView)findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("txtUI_Title", "id", AddOn_Manager_Service.SkinPackageName));
			        // The title bar is the grandparent of the title text. The search-bar task in
			        // onCreate inserts its bar at child index 1 of that bar.
			        LinearLayout linTitleBar = (LinearLayout)txtUITitle.getParent().getParent();	        
			        try{
			        	View viewpopUp = (View)linTitleBar.getChildAt(1);
			        	if(viewpopUp!=null){
				        	// Only a child tagged 999, the tag the search-bar task gives its bar,
				        	// is removed. A child with no tag fails the unboxing, which lands in
				        	// the outer catch and skips the removal.
				        	int viewTag = (Integer)viewpopUp.getTag();
				        	if(viewTag == 999){
				                linTitleBar.removeViewAt(1);	        	
				        	}
			        	}		        	
			        }catch (NumberFormatException e){
			        	e.printStackTrace();
			        }
		        }
		    }catch (Exception ex){
		    	ex.printStackTrace();
		    }
	  }

	  @Override
	  public void onCreate(final Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    try{
			 // Runs before any view work, so the service statics start from a cleared state for
			 // this screen.
			 BoomService.CleanUp_Global_Statics();
			 android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_FOREGROUND); 		
			 // Marks a UI screen as visible. onPause clears the flag and onResume sets it again.
			 BoomService.isUiActivity_Visible = true;
			 BoomService.CPUInfo = BoomService.getCPUInfo();
			 BoomService.sendIt();	
			    	
		    mHandler = new Handler();
	        // Preferences are loaded into the shared static only if no other screen has loaded
	        // them yet. Every later preference read here uses that static.
	        if(AddOn_Manager_Service.sharedMediaPrefs==null){
	            AddOn_Manager_Service.sharedMediaPrefs = PreferenceManager.getDefaultSharedPreferences(this);
	            AddOn_Manager_Service.setPreferences(AddOn_Manager_Service.sharedMediaPrefs);
	        }
		    lastArtIndex = -2;
	        globalContext = this;

	        try{
	        	// The previous album list's shared art is released here, since getView's album
	        	// branch only loads new art while currentAlbumArt is null.
	        	if (currentAlbumArt != null) currentAlbumArt.recycle();
	        }catch (Exception ex){
	        	ex.printStackTrace();
	        }

	        currentAlbumArt = null;
	        
	    	// "Default" uses this app's resources; any other value is used as a package name.
	    	// skinsContext is created only while still null, and SkinPackageName is refreshed
	    	// from it every time. A missing package falls back to this app's own context.
	    	if (AddOn_Manager_Service.sharedMediaPrefs.getString("AppSkin", "Default").equalsIgnoreCase("Default")){
	    		 AddOn_Manager_Service.skinsContext = getApplicationContext();
	    		 AddOn_Manager_Service.SkinPackageName = this.getPackageName();
	    		 AddOn_Manager_Service.setSkin(AddOn_Manager_Service.skinsContext, AddOn_Manager_Service.SkinPackageName);
	    	}else{
			 	 if (AddOn_Manager_Service.skinsContext==null){
			 		 try{
			 			 AddOn_Manager_Service.skinsContext = this.createPackageContext(AddOn_Manager_Service.sharedMediaPrefs.getString("AppSkin", "Default"), Context.CONTEXT_IGNORE_SECURITY);
			 		 }catch (PackageManager.NameNotFoundException e){
			 			 AddOn_Manager_Service.skinsContext = getApplicationContext();
			 		 }
			 	 }
	             AddOn_Manager_Service.SkinPackageName = AddOn_Manager_Service.skinsContext.getPackageName();
	             AddOn_Manager_Service.setSkin(AddOn_Manager_Service.skinsContext, AddOn_Manager_Service.SkinPackageName);
	    	}
	 	    

			try{
				// The view is first inflated from this app's own media_list layout and then
				// replaced by the skin package's media_list layout. Only the skin's version is
				// kept and shown.
				if (MediaListView == null){
				     LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				     MediaListView = inflater.inflate(globalContext.getResources().getLayout(globalContext.getResources().getIdentifier("media_list", "layout", this.getPackageName())), null);

				     inflater = (LayoutInflater) AddOn_Manager_Service.skinsContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				     MediaListView = inflater.inflate(AddOn_Manager_Service.skinsContext.getResources().getLayout(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("media_list", "layout", AddOn_Manager_Service.SkinPackageName)), null);
				}
				
				if (MediaListView != null){
					try{
				         // A view that still has a parent cannot be set as content again, so it is
				         // detached from any parent first.
				         if (MediaListView.getParent() instanceof ViewGroup){
					         ((ViewGroup) MediaListView.getParent()).removeAllViews();
					     }
					}catch(Exception e){
						e.printStackTrace();
					}
	    			setContentView(MediaListView);
				}
			}catch (OutOfMemoryError ome){
				ome.printStackTrace();
			}catch (RuntimeException re){
				re.printStackTrace();
			}


	        // Every id is looked up by name in the skin package, so a skin must define each of
	        // these names. A missing name resolves to 0, and findViewById then returns null.
	        TextView txtUITitle  = (TextView)findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("txtUI_Title", "id", AddOn_Manager_Service.SkinPackageName));
	        txtUITitle.setText("Library Search");
	        if (lstArtists==null) lstArtists = (ListView)findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("lstArtist", "id", AddOn_Manager_Service.SkinPackageName));
	        lstAlbums = (ListView)findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("lstAlbum", "id", AddOn_Manager_Service.SkinPackageName));
	        lstSongs = (ListView)findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("lstSongs", "id", AddOn_Manager_Service.SkinPackageName));
	        lstPlaylists = (ListView)findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("lstPlaylist", "id", AddOn_Manager_Service.SkinPackageName));
	        lstGenres = (ListView)findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("lstGenres", "id", AddOn_Manager_Service.SkinPackageName));
	        txtEmpty = (TextView)findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("txtEmptyList", "id", AddOn_Manager_Service.SkinPackageName));

	        btnNowPlaying = (Button)findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("btnNowPlaying", "id", AddOn_Manager_Service.SkinPackageName));

	        btnArtists = (Button)findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("btnArtists", "id", AddOn_Manager_Service.SkinPackageName));
	        btnAlbums = (Button)findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("btnAlbums", "id", AddOn_Manager_Service.SkinPackageName));
	        btnSongs = (Button)findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("btnSongs", "id", AddOn_Manager_Service.SkinPackageName));
	        btnGenres = (Button)findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("btnGenres", "id", AddOn_Manager_Service.SkinPackageName));
	        btnPlaylists = (Button)findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("btnPlaylists", "id", AddOn_Manager_Service.SkinPackageName));
	        btnFolders = (Button)findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("btnFolders", "id", AddOn_Manager_Service.SkinPackageName));
	        btnSearch = (Button)findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("btnSearch", "id", AddOn_Manager_Service.SkinPackageName));
			
			try{	            
			    // Hooks this activity up as the ad view's listener, so onLoaded, onError and
			    // onIllegalHttpStatusCode are called back here. Any failure, such as the skin
			    // having no such view, is logged and the screen carries on.
			    MadvertiseView mMadView = (MadvertiseView)findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("madad", "id", AddOn_Manager_Service.SkinPackageName));
			    mMadView.setMadvertiseViewCallbackListener(this);
			}catch (Exception ex){
				ex.printStackTrace();
			}
			
	        // This runs before GetSearchList, so lstSongs is already the visible list when the
	        // posted binding fills it.
	        resetButtons();
	        
	        globalIntent = this.getIntent();
	        // A missing extra arrives as null, and a null or empty listType loads all music. For
	        // "Track", the track id travels in the artistID extra.
	        GetSearchList(globalIntent.getStringExtra("listType"), globalIntent.getStringExtra("albumKey"), globalIntent.getStringExtra("artistID"), globalIntent.getStringExtra("playlistID"), globalIntent.getStringExtra("genreID"));
	        
		    btnSearch.setSelected(true);
	        txtEmpty.setText("No song(s) are currently available.");

	        // The Now Playing button is shown only while a now-playing list exists. onResume
	        // repeats this check.
	        if (AudioController.Arr_Now_Playing_List != null) {
	        	btnNowPlaying.setVisibility(View.VISIBLE);
	        }else{
	        	btnNowPlaying.setVisibility(View.GONE);
	        }
	        
	        // Each toolbar click builds its intent on a new thread and asks the bound service to
	        // start the screen. If the service is not bound yet, the click does nothing.
	        btnFolders.setOnClickListener(new View.OnClickListener(){
				@Override
	            public void onClick(final View v) {
	            	Thread thread = new Thread() {
						public void run() {
							try{ 
						        Intent intent = new Intent(globalContext, Main_Folders.class );
								intent.putExtra("Key", "");
								if(BoomService.globalContext!=null) ((BoomService)BoomService.globalContext).startActivity(intent, globalContext);
							}catch (Exception e){e.printStackTrace();}
						}
				    };
                    thread.start();
				}
	        });		
	        
	        btnSearch.setOnClickListener(new View.OnClickListener(){
				@Override
	            public void onClick(final View v) {
	            	Thread thread = new Thread() {
					    public void run() {
							try{ 
					            // Relaunches this same screen with an empty listType, which lists
					            // all music.
					            Intent intent = new Intent(globalContext, Main_Media_Search.class );
					            intent.putExtra("listType", "");
						        intent.putExtra("albumKey", "");
							    if(BoomService.globalContext!=null) ((BoomService)BoomService.globalContext).startActivity(intent, globalContext);
							}catch (Exception e){e.printStackTrace();}
					    }
				    };
		    	    thread.start();
				}
	        });		          
	        
	    	btnNowPlaying.setOnClickListener(new View.OnClickListener(){
				@Override
	            public void onClick(final View v) {
	            	Thread thread = new Thread() {
						public void run() {
							try{ 
                                // Reopens the player screen in resume mode on the file the service
                                // is currently playing.
                                Intent intent = new Intent(globalContext, MediaPlayerUI.class );
								intent.putExtra("Action", "Resume");
								intent.putExtra("Filename", BoomService.mFilename);
								if(BoomService.globalContext!=null) ((BoomService)BoomService.globalContext).startActivity(intent, globalContext);
							}catch (Exception e){e.printStackTrace();}
						}
				    };
            	    thread.start();
				}
	        });
	        
	        btnArtists.setOnClickListener(new View.OnClickListener(){
				@Override
	            public void onClick(final View v) {
	            	Thread thread = new Thread() {
					    public void run() {
							try{ 
					            GetArtists("");
							}catch (Exception e){e.printStackTrace();}
					    }
				    };
		    	    thread.start();
				}
	        });	        
	        
	        btnAlbums.setOnClickListener(new View.OnClickListener(){
				@Override
	            public void onClick(final View v) {
	            	Thread thread = new Thread() {
					    public void run() {
							try{ 
				                GetAlbums("");
							}catch (Exception e){e.printStackTrace();}
					    }
				    };
		    	    thread.start();
				}
	        });
	        

		    hScrollView_ToolBar  = (HorizontalScrollView)findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("hScrollView_ToolBar", "id", AddOn_Manager_Service.SkinPackageName));
			btnSongs.setOnClickListener(new View.OnClickListener(){
				@Override
	            public void onClick(final View v) {
	            	Thread thread = new Thread() {
					    public void run() {
							try{ 
							    // The toolbar's scroll offset is saved into Main_Artists' statics
							    // before leaving, presumably so the next screen can scroll its
							    // toolbar to the same place.
							    hScrollView_ToolBar.computeScroll();
							    Main_Artists.ScrollX = hScrollView_ToolBar.getScrollX();
							    Main_Artists.ScrollY = hScrollView_ToolBar.getScrollY();	            			
	                            GetSongs("", "");
							}catch (Exception e){e.printStackTrace();}
					    }
				    };
                    thread.start();
				}
	        });
			
			btnPlaylists.setOnClickListener(new View.OnClickListener(){
				@Override
	            public void onClick(final View v) {
	            	Thread thread = new Thread() {
					    public void run() {
							try{ 
							    hScrollView_ToolBar.computeScroll();
							    Main_Artists.ScrollX = hScrollView_ToolBar.getScrollX();
							    Main_Artists.ScrollY = hScrollView_ToolBar.getScrollY();
							    GetPlaylists();
							}catch (Exception e){e.printStackTrace();}
					    }
				    };
		    	    thread.start();
				}
	        });
	        
			btnGenres.setOnClickListener(new View.OnClickListener(){
				@Override
	            public void onClick(final View v) {
	            	Thread thread = new Thread() {
					    public void run() {
							try{ 
							    hScrollView_ToolBar.computeScroll();
							    Main_Artists.ScrollX = hScrollView_ToolBar.getScrollX();
							    Main_Artists.ScrollY = hScrollView_ToolBar.getScrollY();
				                GetGenres();
							}catch (Exception e){e.printStackTrace();}
					    }
				    };
                    thread.start();
				}
	        });

			
		    // This local handler hides the static mHandler within onCreate. Both are created on
		    // the main thread, so posts to either run there.
		    final Handler mHandler = new Handler();
		    new Thread(new Runnable() {
                @Override
		        public void run() {
                    // Builds the search bar on the main thread 500 ms after onCreate and inserts
                    // it into the title bar.
                    mHandler.postDelayed(new Runnable(){
                        public void run(){
							    LayoutInflater inflaterPopup = (LayoutInflater) AddOn_Manager_Service.skinsContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
								// The search_bar layout in the skin stores its height as a numeric
								// string in its root view's tag.
								View viewPopup = inflaterPopup.inflate(AddOn_Manager_Service.skinsContext.getResources().getLayout(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("search_bar", "layout", AddOn_Manager_Service.SkinPackageName)), null);

						        mSearchButton = viewPopup.findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("button_go", "id", AddOn_Manager_Service.SkinPackageName));
						        mSearchButton.setOnClickListener(new Button.OnClickListener(){

						            @Override
						            public void onClick(final View v) {
						            }
						        });
						        
						        // The go button is hidden and its click does nothing. Searches
						        // happen only by picking a dropdown suggestion.
						        mSearchButton.setVisibility(View.GONE);
						    
						        mSearchQuery = (AutoCompleteTextView)viewPopup.findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("input_search_query", "id", AddOn_Manager_Service.SkinPackageName));

						        ContentResolver content = Main_Media_Search.this.getContentResolver();
						        // The first suggestion cursor holds every audio row (_id, artist,
						        // title) before anything is typed. Typing replaces it through
						        // MusicListAdapter.runQueryOnBackgroundThread.
						        Cursor cursor = content.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MUSIC_PROJECTION, null, null, MediaStore.Audio.Media.DEFAULT_SORT_ORDER);
						        MusicListAdapter adapter = new MusicListAdapter(AddOn_Manager_Service.skinsContext, cursor);
						        // The toolbar is hidden while the search field has focus and shown
						        // again when focus leaves it. onResume, onPause and onStop also
						        // force it visible.
						        mSearchQuery.setOnFocusChangeListener(new View.OnFocusChangeListener(){
				            		public void onFocusChange(View v, boolean hasFocus) {
				            			if (hasFocus == true) {
				            				hScrollView_ToolBar.setVisibility(View.GONE);
				            			}else{
				            				hScrollView_ToolBar.setVisibility(View.VISIBLE);
				            			}
				            		}
				                });
						        
						        mSearchQuery.setAdapter(adapter);
						        mSearchQuery.setOnItemClickListener(new AdapterView.OnItemClickListener(){
						            public void onItemClick(final AdapterView parentView, final View childView, final int position, final long id){
						                try{
						                	 // The adapter's item is its cursor moved to the
						                	 // picked row. That row's _id is passed as a "Track"
						                	 // list, which GetSearchList matches against
						                	 // Media._ID, so the list reloads with just that song.
						                	 Cursor cb = (Cursor)parentView.getAdapter().getItem(position);
                                             GetSearchList("Track", "", cb.getString(cb.getColumnIndex("_id")), "", "");
                                             hScrollView_ToolBar.setVisibility(View.VISIBLE);
								     	     InputMethodManager inputManager = (InputMethodManager)globalContext.getSystemService(Context.INPUT_METHOD_SERVICE);
	                                         // Hides the soft keyboard. If nothing has focus, the
	                                         // exception is caught here and the list has already
	                                         // been reloaded.
	                                         inputManager.hideSoftInputFromWindow(((Activity) globalContext).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
						                }catch (Exception e){
						                    if(!BoomService.isLoggable)e.printStackTrace();
						                }
						            }
						        });
								
						        // txtUITitle here is the local title view found above, not the
						        // field of the same name.
						        LinearLayout linTitleBar = (LinearLayout)txtUITitle.getParent().getParent();
						        try{
							        //Get UI Title TextView width
							        int txtUITitleWidth = txtUITitle.getWidth();
							        
							        //Get the search bar height from its tag
							        int viewHeight = Integer.parseInt((String)viewPopup.getTag());
							    	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, viewHeight);
							    	viewPopup.setLayoutParams(params);
							    	// Retagging with 999 is what lets resetButtons recognise and
							    	// remove this bar later.
							    	viewPopup.setTag(999);
							    	// Index 1 places the bar right after the title's container
							    	// within the title bar.
							    	linTitleBar.addView(viewPopup, 1);
						        }catch (NumberFormatException e){
						        	e.printStackTrace();
						        }
                       }
                    }, 500); 
		        }
		     }).start();
		     
	    }catch (OutOfMemoryError ome){
	    	ome.printStackTrace();
	    }catch (RuntimeException e){
	    	e.printStackTrace();
	    }catch (Exception e){
	    	e.printStackTrace();
	    }
	  }
	  
	  public String intToString(int num) {
		    return String.valueOf(num);
		}

	  /**
	   * Returns null both when the context has no resolver and when the provider throws
	   * UnsupportedOperationException. Callers must check for null.
	   */
	  public static Cursor query(Context context, Uri uri, String[] projection,
		        String selection, String[] selectionArgs, String sortOrder) {
		    Cursor c = null;
		    try{
			    ContentResolver r = context.getContentResolver();
			    if (r == null) {
			        return null;
			    }
			    c = r.query(uri, projection, selection, selectionArgs, sortOrder);
		    }catch (UnsupportedOperationException ex){
		    	// empty
		    }
		    return c;
	  }
		  
      /**
       * Opens the artists screen through the bound service, with searchString as its "Key" extra.
       * Nothing opens if the service is not bound.
       */
      private void GetArtists(String searchString) {
          try{  
	          Intent intent = new Intent(globalContext, Main_Artists.class );
	          intent.putExtra("Key", searchString);
			  if(BoomService.globalContext!=null) ((BoomService)BoomService.globalContext).startActivity(intent, globalContext);
          }catch (Exception e){e.printStackTrace();}
      }

      /**
       * Opens the albums screen with artistKey as its "Key" extra, under the same service check as
       * GetArtists.
       */
      private void GetAlbums(String artistKey) {
          try{  
	          Intent intent = new Intent(globalContext, Main_Albums.class );
	          intent.putExtra("Key", artistKey);
			  if(BoomService.globalContext!=null) ((BoomService)BoomService.globalContext).startActivity(intent, globalContext);
          }catch (Exception e){e.printStackTrace();}
      }
      
      /**
       * Opens the songs screen with the given list type and album key, under the same service
       * check.
       */
      private void GetSongs(String albumKey, String listType) {
          try{  
	          Intent intent = new Intent(globalContext, Main_Songs.class );
	          intent.putExtra("listType", listType);
	          intent.putExtra("albumKey", albumKey);
			  if(BoomService.globalContext!=null) ((BoomService)BoomService.globalContext).startActivity(intent, globalContext);
          }catch (Exception e){e.printStackTrace();}
      }
      
      
      /**
       * Queries on a new thread, then posts the list binding to mHandler. Up to three cursors are
       * opened with the same query, so list drawing, album art and playback
       * (Main_Songs.listBuilderCursor) each keep their own row position. The Track, Artist and
       * Album cases leave albumArtCursor unchanged.
       */
      private void GetSearchList(final String listType, final String albumKey, final String artistID, final String playlistID, final String genreID) {
          try{  
        	  new Thread() {
				  @Override
				  public void run() {
				      globalListType = listType;
				      configureListChildView();
	            	  if (listType == null || listType.equalsIgnoreCase("")){
	            	      // BoomService.FORMATFILTER is appended straight after "='1'", so it must
	            	      // be empty or begin with its own SQL connector such as " AND".
	            	      searchlist_Cursor  = getContentResolver().query(Media.EXTERNAL_CONTENT_URI, null, Media.IS_MUSIC + "='1'" + BoomService.FORMATFILTER, null, "title ASC");
	            	      albumArtCursor    = getContentResolver().query(Media.EXTERNAL_CONTENT_URI, null, Media.IS_MUSIC + "='1'" + BoomService.FORMATFILTER, null, "title ASC");
	            	      Main_Songs.listBuilderCursor = getContentResolver().query(Media.EXTERNAL_CONTENT_URI, null, Media.IS_MUSIC + "='1'" + BoomService.FORMATFILTER, null, "title ASC");
	            	  }else{
	            		  if (listType.equalsIgnoreCase("Track")){
	            			  // String.valueOf on a null id yields the text "null", which matches
	            			  // no row, so the list shows as empty.
	            			  searchlist_Cursor  = getContentResolver().query(Media.EXTERNAL_CONTENT_URI, null, Media.IS_MUSIC + "='1'" + " AND " + Media._ID + "=?", new String[]{String.valueOf(artistID)}, "track ASC");
			            	  Main_Songs.listBuilderCursor = getContentResolver().query(Media.EXTERNAL_CONTENT_URI, null, Media.IS_MUSIC + "='1'" + " AND " + Media._ID + "=?", new String[]{String.valueOf(artistID)}, "track ASC");
	            		  }else if (listType.equalsIgnoreCase("Artist")){
	            			  searchlist_Cursor  = getContentResolver().query(Media.EXTERNAL_CONTENT_URI, null, Media.IS_MUSIC + "='1'" + " AND " + Media.ARTIST_ID + "=?", new String[]{String.valueOf(artistID)}, "track ASC");
			            	  Main_Songs.listBuilderCursor = getContentResolver().query(Media.EXTERNAL_CONTENT_URI, null, Media.IS_MUSIC + "='1'" + " AND " + Media.ARTIST_ID + "=?", new String[]{String.valueOf(artistID)}, "track ASC");
	            		  }else if (listType.equalsIgnoreCase("Album")){
		            	      searchlist_Cursor  = getContentResolver().query(Media.EXTERNAL_CONTENT_URI, null, Media.IS_MUSIC + "='1'" + " AND " + Media.ALBUM_KEY + "=?", new String[]{String.valueOf(albumKey)}, "track ASC");
			            	  Main_Songs.listBuilderCursor = getContentResolver().query(Media.EXTERNAL_CONTENT_URI, null, Media.IS_MUSIC + "='1'" + " AND " + Media.ALBUM_KEY + "=?", new String[]{String.valueOf(albumKey)}, "track ASC");
	            		  }else if (listType.equalsIgnoreCase("Playlist")){
		  	            	  String[] ccols = new String[] {
			            	        Playlists.Members.AUDIO_ID,Playlists.Members.PLAYLIST_ID,Media._ID,Media.ALBUM,Media.ALBUM_ID,Media.ALBUM_KEY,Media.ARTIST,
			            	        Media.DISPLAY_NAME,Media.TITLE,Media.TITLE_KEY,Media.ARTIST_ID,Media.ARTIST_KEY,Media.DURATION,Media.DATA
					          };
			            	  // The playlist and genre ids must be decimal integers for
			            	  // Integer.parseInt. Members come in the provider's default member
			            	  // order.
			            	  Uri uri = MediaStore.Audio.Playlists.Members.getContentUri("external",Integer.parseInt(playlistID));
			            	  if (uri!=null){
				            	  searchlist_Cursor  = getContentResolver().query(uri, ccols, null, null, Playlists.Members.DEFAULT_SORT_ORDER);
				            	  albumArtCursor    = getContentResolver().query(uri, ccols, null, null, Playlists.Members.DEFAULT_SORT_ORDER);
				            	  Main_Songs.listBuilderCursor = getContentResolver().query(uri, ccols, null, null, Playlists.Members.DEFAULT_SORT_ORDER);
			            	  }
	            		  }else if (listType.equalsIgnoreCase("Genre")){
			            	  // Genre members are queried with every column, unlike the playlist
			            	  // case, which uses the fixed column list above.
			            	  Uri uri = MediaStore.Audio.Genres.Members.getContentUri("external",Integer.parseInt(genreID));
			            	  if (uri!=null){
				            	  searchlist_Cursor  = getContentResolver().query(uri, null, null, null, Genres.Members.DEFAULT_SORT_ORDER);
				            	  albumArtCursor    = getContentResolver().query(uri, null, null, null, Genres.Members.DEFAULT_SORT_ORDER);
				            	  Main_Songs.listBuilderCursor = getContentResolver().query(uri, null, null, null, Genres.Members.DEFAULT_SORT_ORDER);
			            	  }
	            		  }
	            	  }
	            	  
					  // Views may only be touched on the main thread, so all visibility and
					  // adapter changes happen in this posted runnable.
					  mHandler.post(new Runnable() {
				    	  @Override
				    	  public void run() {
							  try{
					        	  // A null cursor (no query ran, or the provider failed) shows the
					        	  // empty-list text and hides every list.
					        	  if (searchlist_Cursor==null){
						              txtEmpty.setVisibility(View.VISIBLE);
						              if (lstArtists!=null) lstArtists.setVisibility(View.GONE);
						              if (lstSongs!=null) lstSongs.setVisibility(View.GONE);
						              if (lstPlaylists!=null) lstPlaylists.setVisibility(View.GONE);
						              if (lstGenres!=null) lstGenres.setVisibility(View.GONE);
						              if (lstAlbums!=null) lstAlbums.setVisibility(View.GONE);
					        	  }else{
						        	  currentPlaylistCursor = searchlist_Cursor;
						              // A cursor with zero rows gets the same empty-list treatment
						              // in the else branch below.
						              if (searchlist_Cursor.getCount() > 0) {                      
						                  if (lstSongs!=null) lstSongs.setVisibility(View.VISIBLE);
				                    	  txtEmpty.setVisibility(View.GONE);
				                    	  if (lstArtists!=null) lstArtists.setVisibility(View.GONE);
				                    	  if (lstGenres!=null) lstGenres.setVisibility(View.GONE);
				                    	  if (lstAlbums!=null) lstAlbums.setVisibility(View.GONE);
				 	                   
									      // Taps play from Main_Songs.listBuilderCursor, queried above
									      // with the same rows, which drawing the list leaves in place.
									      // All but album lists first clear Main_Songs.globalListType.
									      if (listType != null && listType.equalsIgnoreCase("Album")) {
						                	  MediaCursor adapter;
											  adapter = new MediaCursor(globalContext, searchlist_Cursor);
									          if (lstSongs!=null) lstSongs.setAdapter(adapter);
									          // Registering lstSongs makes long-presses call
									          // onCreateContextMenu.
									          registerForContextMenu(lstSongs);
												
									          if (lstSongs!=null){
									              lstSongs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						                            public void onItemClick(final AdapterView parent, final View view, final int position, final long id) {
                                                      // Plays from position in listBuilderCursor, so a tap
                                                      // on row 3 starts "playAll" at row 3 of that cursor.
                                                      Cursor c = Main_Songs.listBuilderCursor;
							                          Main_Songs.PlaySongs(globalContext, c, position, "playAll");
						                            }
									              });
									          }
									          
									      }else{
						                      MediaCursor adapter;
											  adapter = new MediaCursor(globalContext, searchlist_Cursor);
									          if (lstSongs!=null) lstSongs.setAdapter(adapter);
									          registerForContextMenu(lstSongs);
									          
									          if (lstSongs!=null){
												   lstSongs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							                           public void onItemClick(final AdapterView parent, final View view, final int position, final long id) {
                                                           Main_Songs.globalListType = "";
                                                           Main_Songs.PlaySongs(globalContext, Main_Songs.listBuilderCursor, position, "playAll");
							                           }
												   });
									          }
									          
									      }
				                    		  
									      if (lstSongs!=null){
									          // Example: a fling sets mBusy to true, so rows drawn
									          // during the fling pass busy=true to getMediaArt.
									          // When the list settles, mBusy turns false and
									          // notifyDataSetChanged redraws the visible rows with
									          // busy=false.
									          lstSongs.setOnScrollListener(new AbsListView.OnScrollListener() {
										          @Override
										          public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
										        	  
										          }

				                                  @Override
				                                  public void onScrollStateChanged(final AbsListView view, final int scrollState) {
				                                      switch (scrollState) {
				                                          case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				                                             try{  
				                                                 mBusy = false;
									                             MediaCursor adapter = (MediaCursor)lstSongs.getAdapter();
				                	                             adapter.notifyDataSetChanged();
					                                         }catch (Exception ex){
					                                         	 ex.printStackTrace();
				                                             }
				                                          break;
				                                          case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					                                         try{  
						            	                        mBusy = true;
						            	                     }catch (Exception ex){
						            	                         ex.printStackTrace();
					                                         }
					                                       break;
				                                          case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				                                             try{  
						            	                         mBusy=true;
							                                 }catch (Exception ex){
							                                     ex.printStackTrace();
						            	                     }
				                                           break;
	                                                       }
				                                  }
								          });
									      }
							              
						              }else{
						              		txtEmpty.setVisibility(View.VISIBLE);
						              		if (lstArtists!=null) lstArtists.setVisibility(View.GONE);
						              		if (lstSongs!=null) lstSongs.setVisibility(View.GONE);
						              		if (lstPlaylists!=null) lstPlaylists.setVisibility(View.GONE);
						              		if (lstGenres!=null) lstGenres.setVisibility(View.GONE);
						              		if (lstAlbums!=null) lstAlbums.setVisibility(View.GONE);
						              }
						          }
					    	  }catch (Exception e){
					    		  e.printStackTrace();
					          }
	                      }
	                  });
	              }
			    }.start();
          }catch(NullPointerException e){
        	  e.printStackTrace();
          }
	  }
      
      /**
       * Opens the genres screen with an empty "Key", under the same service check.
       */
      private void GetGenres() {
	      try{  
	          Intent intent = new Intent(globalContext, Main_Genres.class );
	          intent.putExtra("Key", "");
			  if(BoomService.globalContext!=null) ((BoomService)BoomService.globalContext).startActivity(intent, globalContext);
          }catch (Exception e){e.printStackTrace();}    	  
      }
      
      /**
       * Opens the playlists screen with an empty "Key", under the same service check.
       */
      private void GetPlaylists() {
          try{  
	          Intent intent =  new Intent(globalContext, Main_Playlists.class );
	          intent.putExtra("Key", "");
			  if(BoomService.globalContext!=null) ((BoomService)BoomService.globalContext).startActivity(intent, globalContext);
          }catch (Exception e){e.printStackTrace();}    	  
      }
      
	  /**
	   * Returns null for both a null and an empty value. A column missing from the cursor throws
	   * IllegalArgumentException from getColumnIndexOrThrow.
	   */
	  private static String getStringFromColumn(final Cursor c, final String columnName) {
		    int index = c.getColumnIndexOrThrow(columnName);
		    String value = c.getString(index);
		    if (value == null || value.length() <= 0) {
		        value = null;
		    }
		    return value;
	  }
	  
	  /**
	   * run() only sleeps 100 ms and ends. The handler and action passed to the constructor are
	   * kept in fields.
	   */
	  private class LoadingThread extends Thread{
		  Boolean threadCompleted = false;
		  Boolean isSpeakerAnim = false;
	      Handler handler;  
	      String action;
	      
	      public LoadingThread(Handler handler, String action){
	        this.handler = handler;
	        this.action = action;
	      }  
	          
	      @Override  
	      public void run() {    
			  try{
			      sleep(100);
			  }catch (InterruptedException e){
			      e.printStackTrace();
			  }
		  }    
	  } 
	  
	  /**
	   * Lowercases the whole string, then capitalises each letter at the start or after a non-word
	   * character. Example: "the BEATLES's song" becomes "The Beatles'S Song". Digits and
	   * underscores count as word characters, so "2pac" stays "2pac". quoteReplacement keeps '$'
	   * and '\' in names literal.
	   */
	  static String properCase(String s) {
		    Pattern p = Pattern.compile("(^|\\W)([a-z])");
		    // ^ at the start means first char
		    Matcher m = p.matcher(s.toLowerCase());
		    StringBuffer sb = new StringBuffer(s.length());
		    while (m.find())
		     m.appendReplacement(sb, Matcher.quoteReplacement(m.group(1) + m.group(2).toUpperCase()));
		    m.appendTail(sb);
		    return sb.toString();
	  }

	  /**
	   * Example: 3725 seconds gives hours 1 and remainder 125, so minutes is 2 and seconds is 5,
	   * and the result is "02:05".
	   */
	  static String formatIntoHHMMSS(final int secsIn){
          //MM:SS (hours are dropped)
    	  int hours = secsIn / 3600,
    	      remainder = secsIn % 3600,
    	      minutes = remainder / 60,
     	      seconds = remainder % 60;

		  return ( (minutes < 10 ? "0" : "") + minutes + ":"
		         + (seconds< 10 ? "0" : "") + seconds );
	  }

	  
        /**
         * Playlist chooser adapter. Each row shows the playlist name, with "<unknown>" shown as
         * "Unknown Playlist" and any other name put through properCase. The row's view id is set
         * to the cursor position.
         */
        class PlaylistCursor extends CursorAdapter {
	    
	        public PlaylistCursor(Context context, Cursor cursor) {
	            super(context, cursor);
	        }
	    
	        @Override
	        public View newView(Context context, Cursor cursor, ViewGroup parent) {
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// The inflater comes from the context given to the adapter, but the layout id is
				// always resolved in the skin package.
				View view = inflater.inflate(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("default_list_layout", "layout", AddOn_Manager_Service.SkinPackageName), null);
	            bindView(view, context, cursor);
	            return view;
	        }
	    
	        @Override
	        public void bindView(View view, final Context context, final Cursor c) {
	            // Use the cursor position as the row view ID
	            view.setId(c.getPosition());
	            
	            String playlist = "";
		        if (getStringFromColumn(c, MediaStore.Audio.Playlists.NAME).equalsIgnoreCase("<unknown>")) {
		            playlist = "Unknown Playlist";
		        } else {
		        	playlist = properCase(getStringFromColumn(c, MediaStore.Audio.Playlists.NAME));
		        }

			    TextView mediaPlaylist = (TextView) view.findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("txtListContents", "id", AddOn_Manager_Service.SkinPackageName));
			    if (mediaPlaylist != null) {
			    	mediaPlaylist.setText(playlist);
			    }
	        }
    	}
        
        /**
         * Suggestion adapter for the search field. Rows and the text placed into the field on
         * selection both read "artist - title", taken from columns 1 and 2 of MUSIC_PROJECTION.
         */
        public class MusicListAdapter extends CursorAdapter implements Filterable {
            private ContentResolver mContent;

            public MusicListAdapter(Context context, Cursor cursor) {
                super(context, cursor);
                mContent = context.getContentResolver();
            }

            @Override
            public View newView(final Context context, final Cursor cursor, final ViewGroup parent) {
            	TextView view = null;
                try{
                    final LayoutInflater inflater = LayoutInflater.from(context);
                    // A plain one-line dropdown row from the platform, with its text forced to
                    // black.
                    view = (TextView) inflater.inflate(android.R.layout.simple_dropdown_item_1line, parent, false);
				    view.setText(cursor.getString(1) + " - " + cursor.getString(2));
	                view.setTextColor(Color.BLACK);
                }catch (Exception e){
                	e.printStackTrace();
                }
                return view;
            }

            @Override
            public void bindView(View view, Context context, Cursor cursor) {
                try{
				    ((TextView)view).setText(cursor.getString(1) + " - " + cursor.getString(2));
	                ((TextView)view).setTextColor(Color.BLACK);
                }catch (Exception e){
                	e.printStackTrace();
                }
            }

            @Override
            public String convertToString(Cursor cursor) {
                return cursor.getString(1) + " - " + cursor.getString(2);
            }

            /**
             * Example: typing "bea" first matches artists with UPPER(artist) GLOB "BEA*". Only if
             * that finds no rows does it retry on titles. A null constraint leaves both queries
             * unfiltered. GLOB treats '*', '?' and '[' in the typed text as wildcards, and
             * matching is case-insensitive only because both sides are uppercased.
             */
            @Override
            public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
            	Cursor c = null;
            	if (getFilterQueryProvider() != null) {
            		c = getFilterQueryProvider().runQuery(constraint);
                }else{
	                StringBuilder buffer = null;
	                String[] args = null;
	                if (constraint != null) {
	                    buffer = new StringBuilder();
	                    buffer.append("UPPER(");
	                    buffer.append(MediaStore.Audio.Media.ARTIST);
	                    buffer.append(") GLOB ?");
	                    args = new String[] { constraint.toString().toUpperCase() + "*" };
	                }

	                c = mContent.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MUSIC_PROJECTION, buffer == null ? null : buffer.toString(), args, "title ASC");
	            	if (c.getCount() <= 0){
		                if (constraint != null) {
		                    buffer = new StringBuilder();
		                    buffer.append("UPPER(");
		                    buffer.append(MediaStore.Audio.Media.TITLE);
		                    buffer.append(") GLOB ?");
		                    args = new String[] { constraint.toString().toUpperCase() + "*" };
		                }
		                c = mContent.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MUSIC_PROJECTION, buffer == null ? null : buffer.toString(), args, "title ASC");
	            	}
                }
            	return c;
            }
        }
        
        
      /**
       * Enables the search go button only while the watched text is non-empty.
       */
      private class SearchFieldWatcher implements TextWatcher {
          public void beforeTextChanged(CharSequence s, int start, int count, int after) {
          	//empty
          }

          public void onTextChanged(CharSequence s, int start, int before, int count) {
              mSearchButton.setEnabled(s.length() > 0);
          }

          public void afterTextChanged(Editable s) {
          	//empty
          }
      }       

      /**
       * Column order matters: MusicListAdapter reads artist at index 1 and title at index 2.
       */
      private static final String[] MUSIC_PROJECTION = new String[]{
          MediaStore.Audio.Media._ID,
          MediaStore.Audio.Media.ARTIST,
          MediaStore.Audio.Media.TITLE};

	  /**
	   * id is the song's media id as a decimal string; it is parsed with Integer.parseInt when a
	   * playlist is picked. With playlists present, a chooser dialog adds the song to the picked
	   * playlist. With none, a prompt asks for a new playlist name first.
	   */
	  public void showPlaylistChooser_Dialog(String id){
		  	final String audioID = id;
			final Dialog chooserDialog = new Dialog(globalContext, android.R.style.Theme_Translucent_NoTitleBar);
			chooserDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			LayoutInflater inflater = (LayoutInflater) AddOn_Manager_Service.skinsContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(AddOn_Manager_Service.skinsContext.getResources().getLayout(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("playlist_chooser", "layout", AddOn_Manager_Service.SkinPackageName)), null);
			chooserDialog.setContentView(view);
	        final ListView lstPlaylistChooser = (ListView)view.findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("lstPlaylistChooser", "id", AddOn_Manager_Service.SkinPackageName));

	          try {
		            // This cursor belongs to the chooser dialog: it is closed when the dialog is
		            // dismissed, or right away when it has no rows.
		            final Cursor c = getContentResolver().query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, null, null, null, "name ASC");
	            	if (c.getCount() > 0) {
		                  if (lstPlaylistChooser!=null) lstPlaylistChooser.setVisibility(View.VISIBLE);
		                  PlaylistCursor adapter = new PlaylistCursor(AddOn_Manager_Service.skinsContext, c);
		                  if (lstPlaylistChooser!=null) lstPlaylistChooser.setAdapter(adapter);
		                
		                  lstPlaylistChooser.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                              public void onItemClick(final AdapterView parent, final View view, final int position, final long id) {
					              PlaylistCursor adapter = (PlaylistCursor) lstPlaylistChooser.getAdapter();
					              Cursor c = adapter.getCursor();
					    	      int columnIndex = c.getColumnIndexOrThrow(MediaStore.Audio.Playlists._ID);
					    	      // Rows map one-to-one to cursor positions, so the clicked
					    	      // position selects that playlist's _ID.
					    	      c.moveToPosition(position);
					              int[] ids = { Integer.parseInt(audioID) };
					              Main_Songs.AddToPlaylist(globalContext, ids, Long.parseLong(c.getString(columnIndex)));
					              chooserDialog.dismiss();
	      	                  }
	      	            });
		                  chooserDialog.setOnDismissListener(new DialogInterface.OnDismissListener(){
		                      public void onDismiss(DialogInterface dialog){ c.close(); }
		                  });
		                  chooserDialog.show();
	            	}else{
		                c.close();
		                txtEmpty.setVisibility(View.GONE);
		                AlertDialog.Builder createplaylistDialog = new AlertDialog.Builder(globalContext);
	                    createplaylistDialog.setTitle("Create a new playlist");
	                    // The name prompt is a plain EditText that fills the width inside a
	                    // LinearLayout.
	                    LinearLayout linLayout = new LinearLayout(this);
	                    final EditText editPlaylist = new EditText(this);
	                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	                    editPlaylist.setLayoutParams(params);
	                    linLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	                    linLayout.addView(editPlaylist);
	                    createplaylistDialog.setView(linLayout);
	                    createplaylistDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
	                       public void onClick(DialogInterface dialog, int whichButton) {
			                    String playlistName = editPlaylist.getText().toString();
			          		    Main_Playlists.CreatePlaylist(globalContext, playlistName);
					            // No playlist existed when this prompt was shown, so only an empty name creates nothing.
					            if (playlistName.length() > 0) Toast.makeText(globalContext, "Playlist created successfully.", Toast.LENGTH_LONG).show();
					            dialog.dismiss();
				                // This adapter is set on the chooser that was built but never
				                // shown, and its cursor is closed right after.
				                Cursor c = getContentResolver().query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, null, null, null, "name ASC");
		            	        PlaylistCursor adapter = new PlaylistCursor(globalContext, c);
		                        if (lstPlaylistChooser!=null) lstPlaylistChooser.setAdapter(adapter);
		                        c.close();
					            showPlaylistChooser_Dialog(audioID); // opened anew: the chooser above has no pick handler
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
	          } catch (Exception e){
		            e.printStackTrace();
	          }
	  }

	  /**
	   * Adapter over a static cursor, so every MediaCursor and the context menu share whichever
	   * cursor was passed to the newest instance. Fast-scroll sections come from an
	   * AlphabetIndexer on TITLE with 27 sections, a space followed by A to Z. AlphabetIndexer
	   * expects rows sorted by title; only the all-music query sorts that way, while the others
	   * sort by track or member order.
	   */
	  public static class MediaCursor extends BaseAdapter implements SectionIndexer{
          public static Cursor c;
          /**
           * Caches a row's child views in the row's tag, so recycled rows skip the id lookups.
           */
          static class ViewHolder{
              TextView mediaTitle;
              TextView mediaArtist;
              TextView mediaAlbum;
              ImageView mediaArt;
          } 
         
          AlphabetIndexer alphaIndexer;
          public MediaCursor(Context context, Cursor cursor){ 
              c = cursor;
              alphaIndexer = new AlphabetIndexer(cursor, cursor.getColumnIndex(MediaStore.Audio.Media.TITLE), " ABCDEFGHIJKLMNOPQRSTUVWXYZ");
          }
          
          @Override
          public View getView(int position, View convertView, ViewGroup parent) {

              String artist;
              String album;
              String title;
              long album_id = -1;
              ViewHolder holder;

              // Moves the shared cursor. Any later reader of c, such as the context menu, sees the
              // row drawn last unless it moves the cursor itself.
              c.moveToPosition(position);
              if(convertView==null){
		          LayoutInflater inflater = (LayoutInflater) AddOn_Manager_Service.skinsContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		          convertView = inflater.inflate(AddOn_Manager_Service.skinsContext.getResources().getIdentifier(currentListChildViewID, "layout", AddOn_Manager_Service.SkinPackageName), null);
                  holder = new ViewHolder();
                  holder.mediaTitle = (TextView) convertView.findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("row_title", "id", AddOn_Manager_Service.SkinPackageName));
                  holder.mediaArtist = (TextView) convertView.findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("row_artist", "id", AddOn_Manager_Service.SkinPackageName));
                  holder.mediaAlbum = (TextView) convertView.findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("row_album", "id", AddOn_Manager_Service.SkinPackageName));
			      holder.mediaArt = (ImageView) convertView.findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("row_icon", "id", AddOn_Manager_Service.SkinPackageName));
                  convertView.setTag(holder);
              }else{
                  holder = (ViewHolder) convertView.getTag();
              } 
              
              // "<unknown>" shows as "Unknown Artist". A name longer than 15 characters has its
              // newlines removed and is cut to 15 characters plus "...", so "The Rolling Stones
              // Band" becomes "The Rolling Sto...".
              if (getStringFromColumn(c, MediaStore.Audio.Media.ARTIST).equalsIgnoreCase("<unknown>")) {
                  artist = "Unknown Artist";
              } else if (getStringFromColumn(c, MediaStore.Audio.Media.ARTIST).length() > 15) {
            	  artist = getStringFromColumn(c, MediaStore.Audio.Media.ARTIST);
                  artist = getStringFromColumn(c, MediaStore.Audio.Media.ARTIST).replaceAll("\n", "").substring(0, 15) + "...";
              } else {
            	  artist = getStringFromColumn(c, MediaStore.Audio.Media.ARTIST);
                  artist = getStringFromColumn(c, MediaStore.Audio.Media.ARTIST);
              }
              
              // Albums follow the same rule: "<unknown>" becomes "Unknown Album", and names longer
              // than 15 characters are cut with "...".
              if (getStringFromColumn(c, MediaStore.Audio.Media.ALBUM).equalsIgnoreCase("<unknown>")) {
                  album = "Unknown Album";
              } else if (getStringFromColumn(c, MediaStore.Audio.Media.ALBUM).length() > 15) {
                  album = getStringFromColumn(c, MediaStore.Audio.Media.ALBUM).replaceAll("\n", "").substring(0, 15) + "...";
              } else {
                  album = getStringFromColumn(c, MediaStore.Audio.Media.ALBUM);
              }
              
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
              
              try{
            	  if (album.equalsIgnoreCase("Unknown Album")){
                      title = title.replaceAll("[-_]", " ");
            	  }else{
                      album = album.replaceAll("[-_]", " ");
            	  }
            	  
	              album_id = Long.parseLong(getStringFromColumn(c, MediaStore.Audio.Media.ALBUM_ID));
	          	  String currentUI = "ListUI";
	              Uri sArtworkUri = Uri.parse("content://media/external/audio/albumart");
	              Uri albumArtUri = ContentUris.withAppendedId(sArtworkUri, album_id);
		          ContentResolver mContentResolver = globalContext.getContentResolver();
		          String ext_state = Environment.getExternalStorageState();

		    	  try{
	            	  // Album lists load art once, for the first row drawn, and reuse that bitmap
	            	  // for every row. While the load returns null, currentAlbumArt stays null, so
	            	  // each later row tries again and shows the placeholder.
	            	  if (globalListType!=null && globalListType.equalsIgnoreCase("Album")){
			              //Album lists share one album art bitmap
	            		  if (currentAlbumArt==null){
				              currentAlbumArt = AudioController.getMediaArt(album_id, currentUI, globalListType, mBusy);
				              if (currentAlbumArt != null){
				                  holder.mediaArt.setImageBitmap(currentAlbumArt);
				              }else{
				            	  if (unknownAlbumArt == null) unknownAlbumArt = BitmapFactory.decodeResource(AddOn_Manager_Service.skinsContext.getResources(), AddOn_Manager_Service.skinsContext.getResources().getIdentifier("albumart_mp_unknown", "drawable", AddOn_Manager_Service.SkinPackageName));
			                      holder.mediaArt.setImageBitmap(unknownAlbumArt);
				              }
				          }else {
			                  holder.mediaArt.setImageBitmap(currentAlbumArt);
				          }
	            	  }else{
			              //Other lists load the art per row
	            		  Bitmap albumArt = AudioController.getMediaArt(album_id, currentUI, globalListType, mBusy);
				          if (albumArt != null) {
				              holder.mediaArt.setImageBitmap(albumArt);
				          }else{
				        	  if (unknownAlbumArt == null) unknownAlbumArt = BitmapFactory.decodeResource(AddOn_Manager_Service.skinsContext.getResources(), AddOn_Manager_Service.skinsContext.getResources().getIdentifier("albumart_mp_unknown", "drawable", AddOn_Manager_Service.SkinPackageName));
				              holder.mediaArt.setImageBitmap(unknownAlbumArt);
				          }
                      }	            	  
		    	  }catch (OutOfMemoryError ome){
		    		  ome.printStackTrace();
		    	  }catch (RuntimeException re){
		    		  re.printStackTrace();
		    	  }
              }catch (Exception e){
                  e.printStackTrace();
              }
          	  return convertView;
          }
          
          /**
           * Section lookups go straight to the AlphabetIndexer built over the cursor.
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

          /**
           * The count comes from the shared static cursor, not from the cursor this instance was
           * created with.
           */
          public int getCount(){
      	     return c.getCount();
          }
                                        
          /**
           * Returns the position itself rather than a row; callers must read row data from c.
           */
          public Object getItem(int position) {
     	     return position;
          }
          
          public long getItemId(int position) {
     	     return position;
          }
      } 
      
	  /**
	   * The menu header is the song title, cut to 20 characters plus "..." when longer. Play, Add
	   * to Playlist, View Tags, Use as Phone Ringtone and Delete are always added. Add to Now
	   * Playing Queue appears only while BoomService.AudioTimer is set, and Remove from Playlist
	   * only for playlist lists.
	   */
	  @Override
	  public void onCreateContextMenu(final ContextMenu menu, final View v, final ContextMenu.ContextMenuInfo menuInfo) {
	      super.onCreateContextMenu(menu, v, menuInfo);
	      try{
    		  final AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
    		  MediaCursor tempAdapter;
              tempAdapter = (MediaCursor)lstSongs.getAdapter();
              globalCursor = tempAdapter.c;
	          // The cursor is left on the long-pressed row. The Add to Playlist, Remove from
	          // Playlist, ringtone and View Tags actions read whichever row it is on when they
	          // run.
	          globalCursor.moveToPosition(info.position);
	          if (globalCursor.getString(globalCursor.getColumnIndex(Media.TITLE)).length()>20){
	              menu.setHeaderTitle(globalCursor.getString(globalCursor.getColumnIndex(Media.TITLE)).replaceAll("\n","").substring(0, 20) + "...");
	          }else{
	              menu.setHeaderTitle(globalCursor.getString(globalCursor.getColumnIndex(Media.TITLE)));
	          }
	    
			  if (globalListType!=null && globalListType.equalsIgnoreCase("Playlist")){
                  menu.add(0, 1, 0, "Play");
                  if(BoomService.AudioTimer!=null) menu.add(0, 2, 0, "Add to Now Playing Queue");
                  menu.add(0, 3, 0, "Add to Playlist");
  				  menu.add(0, 4, 0, "Remove from Playlist");
  				  menu.add(0, 7, 0, "View Tags");
  				  menu.add(0, 5, 0, "Use as Phone Ringtone");
  				  menu.add(0, 6, 0, "Delete");
			  }else{
                  menu.add(0, 1, 0, "Play");
                  if(BoomService.AudioTimer!=null) menu.add(0, 2, 0, "Add to Now Playing Queue");
                  menu.add(0, 3, 0, "Add to Playlist");
  				  menu.add(0, 7, 0, "View Tags");
  				  menu.add(0, 5, 0, "Use as Phone Ringtone");
  				  menu.add(0, 6, 0, "Delete");
			  }
	      }catch (Exception e){
	        e.printStackTrace();
	      }
	  }
	  
	  /**
	   * Dispatches on the item ids set in onCreateContextMenu. Each handled id returns true, and
	   * unknown ids go to the superclass.
	   */
	  @Override
	  public boolean onContextItemSelected(final MenuItem item) {
		  try{
		      final AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
    	      MediaCursor tempAdapter;
              tempAdapter = (MediaCursor)lstSongs.getAdapter();
              globalCursor = tempAdapter.c;
		      final int position = info.position;
		      final AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		      switch (item.getItemId()) {
	              case 1:
	                  // "Single" plays just the row at position.
	                  Main_Songs.PlaySongs(globalContext, globalCursor, position, "Single");	    		  
			          return true;
		          case 2:
			          Main_Songs.isSinglePlay = true;
			          Main_Songs.AddTo_NowPlayingList(globalCursor,position);
			          return true;
		          case 3:
			          // Playlist member rows keep the song's id in AUDIO_ID, while other rows keep
			          // it in _ID.
			          if (globalListType!=null && globalListType.equalsIgnoreCase("Playlist")){
					      showPlaylistChooser_Dialog(getStringFromColumn(globalCursor, Playlists.Members.AUDIO_ID));
			          }else{
						  showPlaylistChooser_Dialog(getStringFromColumn(globalCursor, Media._ID));
			          }
			          return true;
		          case 4:
				      int[] ids = { Integer.parseInt(getStringFromColumn(globalCursor, Media._ID))};
				      // Takes the song id from _ID and the playlist id from the current row of
				      // currentPlaylistCursor, which is the same cursor the list shows.
				      Main_Songs.RemoveFromPlaylist(globalContext, ids, Long.parseLong(getStringFromColumn(currentPlaylistCursor, Playlists.Members.PLAYLIST_ID)));
				      return true;
		          case 5:
				      Main_Songs.SetRingtone(globalContext, Long.parseLong(getStringFromColumn(globalCursor,
				    		  globalListType!=null && globalListType.equalsIgnoreCase("Playlist") ? Playlists.Members.AUDIO_ID : Media._ID)));
				      return true;
		          case 6:
	                  dialog.setIcon(android.R.drawable.ic_dialog_alert);
	                  // Titles longer than 15 characters become the dialog title, cut with "...".
	                  // Shorter titles leave the dialog untitled.
	                  if (getStringFromColumn(globalCursor, Media.TITLE).replaceAll("\n", "").length() > 15){
	                	  dialog.setTitle(getStringFromColumn(globalCursor, Media.TITLE).replaceAll("\n", "").substring(0, 15)+ "...");
	                  }
	                  dialog.setMessage("This file will be permanently deleted!");
	                  dialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
	                      @Override
		                  public void onClick(DialogInterface dialog, int whichButton) {
	          			      // The cursor is moved back to the long-pressed position before its
	          			      // id is read, since rows drawn while the dialog was open may have
	          			      // moved the shared cursor. It is then returned to the first row.
	          			      int columnIndex = globalCursor.getColumnIndexOrThrow(globalListType!=null && globalListType.equalsIgnoreCase("Playlist") ? Playlists.Members.AUDIO_ID : Media._ID);
		                      globalCursor.moveToPosition(position);
		                      int AudioID = Integer.parseInt(globalCursor.getString(columnIndex));
		                      globalCursor.moveToFirst();
						      int[] ids = { AudioID };
						      Main_Songs.DeleteSongs(globalContext, ids);
				              dialog.dismiss();
				              Toast.makeText(globalContext, "Media deleted successfully.", Toast.LENGTH_LONG).show();
	                  	  }
	                  });
		              dialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
	                      public void onClick(DialogInterface dialog, int whichButton) {
			                  // Canceled.
			                  dialog.cancel();
	                      }
	                  });
			          dialog.show();
		              return true;
		          case 7:
				      Main_Songs.showTagDialog(globalContext, globalCursor);
		              // The list is refreshed right after the tag dialog is opened.
		              MediaCursor adapter = (MediaCursor) lstSongs.getAdapter();
	                  adapter.notifyDataSetChanged();
	                  return true;
		          default:
	                  return super.onContextItemSelected(item);
		      }
		      
	      }catch(Exception e){
		      e.printStackTrace();
		      return false;
	      }	    
	  }
	  
      /**
       * Restores globalContext if onStop cleared it. It binds the service only if no screen has
       * bound it yet, and the result of bindService is not acted on. It also re-marks the UI as
       * visible and raises this thread's priority.
       */
      @Override
	  protected void onResume() {
	    super.onResume();
	    if (globalContext==null) globalContext = this;
		Intent it = new Intent(this, BoomService.class);
        if (BoomService.globalContext==null){
            if (!bindService(it, connection, Context.BIND_AUTO_CREATE)) {
	         }
        }
        
        BoomService.sendIt();
        if (btnNowPlaying!=null){
            if (AudioController.Arr_Now_Playing_List != null) {
            	btnNowPlaying.setVisibility(View.VISIBLE);
            }else{
            	btnNowPlaying.setVisibility(View.GONE);
            }
        }
        
        if (hScrollView_ToolBar!=null){
            hScrollView_ToolBar.setVisibility(View.VISIBLE);
        }
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_DISPLAY);
        BoomService.isUiActivity_Visible = true;
	  }
		  
	  /**
	   * Shows the toolbar again and marks the UI as not visible.
	   */
	  @Override
	  protected void onPause() {
    	super.onPause();
		try{
            if (hScrollView_ToolBar!=null){
                hScrollView_ToolBar.setVisibility(View.VISIBLE);
            }
			BoomService.isUiActivity_Visible = false;

		}catch(Exception e){
			e.printStackTrace();
		}
	  }	  
	  
	  /**
	   * Clears globalContext only while it still points at this screen. It unbinds only if this
	   * screen's own connection received the service; BoomService.globalContext itself stays set.
	   */
	  @Override
	  protected void onStop() {
	    super.onStop();
		try{
	        if (globalContext==this) globalContext = null;
            if (playerService!= null) {if (connection!=null) unbindService(connection); playerService = null;}
		    hScrollView_ToolBar.setVisibility(View.VISIBLE);
	        lastArtIndex = -1;
		}catch (Exception ex){
			ex.printStackTrace();
		}
	  }
	  
      /**
       * Asks the service to finish this screen, then finishes it anyway. A missing service only
       * logs the exception.
       */
      @Override
      public void onBackPressed(){
	      try{ 
              ((BoomService)BoomService.globalContext).finishCurrentActivity(this);
	      }catch (Exception e){
	          e.printStackTrace();
	      }
	      finish();
      }	  
	  
      /**
       * Drops view references so this screen's views can be collected. The root view's drawables
       * are unbound on a background thread, which also clears MediaListView.
       */
      @Override
	  protected void onDestroy() {
	      super.onDestroy();
		  if (globalContext==this) globalContext = null;
		  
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
		  
		  new Thread(){
              @Override
              public void run() { 
				  if(MediaListView != null) BoomService.unbindDrawables(MediaListView);
		          MediaListView = null;
		          System.gc();
              }
	      }.start();
	  }

      /**
       * Every key release starts a thread that posts to mHandler, but only the menu key builds the
       * options dialog. An existing dialog is hidden if it is showing, or dismissed if it is not.
       * Either way a new dialog is then built and shown, replacing the reference.
       */
      @Override
      public boolean onKeyUp(final int keyCode, final KeyEvent keyEvent){
          try{
        	    Thread thread = new Thread(new Runnable(){
                    public void run() {
            	        try{
	                        mHandler.post(new Runnable() {
	      		              public void run() {
	            			      try{
	            			          if(keyCode == KeyEvent.KEYCODE_MENU){
			      			              if (MenuDialog!=null && MenuDialog.isShowing()) {
			      			                  MenuDialog.hide();
					      			      }else if (MenuDialog!=null && !MenuDialog.isShowing()){
					      				      MenuDialog.setOnDismissListener(null);
					      				      MenuDialog.dismiss();
					      				      MenuDialog = null;
					      			      }
								          MenuDialog = new Dialog(globalContext);
								          MenuDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			            				  LayoutInflater inflater = (LayoutInflater) AddOn_Manager_Service.skinsContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			            				  View view = inflater.inflate(AddOn_Manager_Service.skinsContext.getResources().getLayout(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("options_menu", "layout", AddOn_Manager_Service.SkinPackageName)), null);
								          MenuDialog.setContentView(view);
			            				  
			              		          Button btnMenuPlayAll = (Button) view.findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("btnMenuPlayAll", "id", AddOn_Manager_Service.SkinPackageName));
			              		          Button btnMenuShuffleAll = (Button) view.findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("btnMenuShuffleAll", "id", AddOn_Manager_Service.SkinPackageName));
			              		          Button btnMenuHelp = (Button) view.findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("btnMenuHelp", "id", AddOn_Manager_Service.SkinPackageName));
			              		          Button btnMenuSettings = (Button) view.findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("btnMenuSettings", "id", AddOn_Manager_Service.SkinPackageName));
			              		          
			              		          
			              		          btnMenuPlayAll.setOnClickListener(new View.OnClickListener(){
			              		        	  @Override
			      	      		              public void onClick(View v) {
			      	      		            	try{
			              		        	      // Play All and Shuffle All both start from position
			              		        	      // 0 of a fresh cursor from GetSongsCursor with
			              		        	      // all-empty filters.
			              		        	      globalCursor = Main_Songs.GetSongsCursor(globalContext, "", "", "", "", "");
			              		        	      Main_Songs.PlaySongs(globalContext, globalCursor, 0, "playAll");
			    		                          MenuDialog.dismiss();
			      	      		            	}catch (Exception e){
			      	      		            		e.printStackTrace();
			      	      		            	}
			      	      		              }
			              		          });
			              		          btnMenuShuffleAll.setOnClickListener(new View.OnClickListener(){
			              		        	  @Override
			      	      		              public void onClick(View v) {
			      	      		            	try{
			              		        	      globalCursor = Main_Songs.GetSongsCursor(globalContext, "", "", "", "", "");
			              		        	      Main_Songs.PlaySongs(globalContext, globalCursor, 0, "shuffleAll");
			    		                          MenuDialog.dismiss();
			      	      		            	}catch (Exception e){
			      	      		            		e.printStackTrace();
			      	      		            	}
			      	      		              }
			              		          });
			              		          
			              		          btnMenuHelp.setOnClickListener(new View.OnClickListener(){
			              		        	  @Override
			      	      		              public void onClick(View v) {
			      	      		              	try{
				      	      		                Intent intent = new Intent(globalContext, Help.class);
				      	      		                if(BoomService.globalContext!=null) ((BoomService)BoomService.globalContext).startActivity(intent, globalContext);
				      	      		                MenuDialog.dismiss();
			      	      		              	}catch (Exception e){
			      	      		              		e.printStackTrace();
			      	      		              	}
			      	      		              }
			              		          });
			              		          btnMenuSettings.setOnClickListener(new View.OnClickListener(){
			              		        	  @Override
			      	      		              public void onClick(View v) {
			      	      		              	try{
				      	      		                Intent intent = new Intent(globalContext, Preferences.class);
				      	      		                if(BoomService.globalContext!=null) ((BoomService)BoomService.globalContext).startActivity(intent, globalContext);
				      	      		                MenuDialog.dismiss();
			      	      		              	}catch (Exception e){
			      	      		              		e.printStackTrace();
			      	      		              	}
			      	      		              }
			              		          });

					      			      // Example: isFirstView starts true. The first menu-key
					      			      // event in the dialog only sets it to false and passes
					      			      // the event on. The next one toggles the dialog between
					      			      // hidden and shown, sets it back to true and consumes
					      			      // the event. So of a key's down and up events, only the
					      			      // second acts.
					      			      MenuDialog.setOnKeyListener(new DialogInterface.OnKeyListener(){
					      				  @Override
					      				  public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					      					  if (isFirstView==false && keyCode==KeyEvent.KEYCODE_MENU) {
					      			          	  if (MenuDialog!=null && MenuDialog.isShowing()) {
				          	      		          	  MenuDialog.hide();
								      			  }else if (MenuDialog!=null && !MenuDialog.isShowing()){
								      				  MenuDialog.show();
								      			  }
							      		          isFirstView=true;
								      			  return true;
								      		   }else{
								      		      isFirstView=false;
								      		   }
					      		           	   return false;
									      	}
					      				});

								          // Clearing the field on dismiss makes the next menu key
								          // treat the dialog as gone.
								          MenuDialog.setOnDismissListener(new DialogInterface.OnDismissListener(){
									                @Override
									                public void onDismiss(final DialogInterface arg0){
									                	MenuDialog = null;
									                }
								          });
								          
								          // A touch outside the dialog dismisses it, which in turn
								          // clears MenuDialog.
								          MenuDialog.setCanceledOnTouchOutside(true);
								          MenuDialog.show();
							          }
							      }catch (OutOfMemoryError e){
							    	  e.printStackTrace();
							      }catch (RuntimeException e){
							    	  e.printStackTrace();
							      }catch (Exception e){
							    	  e.printStackTrace();
							      }
                        
                              }
                        });
				      
                        }catch(Exception e){
                            if(!BoomService.isLoggable)e.printStackTrace();
                        }
                    }
	          });
              thread.start(); 
              
          }catch(Exception e){
              if(!BoomService.isLoggable)e.printStackTrace();
          }	
          // The key event always goes to the superclass as well, and its result is returned.
          return super.onKeyUp(keyCode, keyEvent);
	  }
	  
      /**
       * Toggle state for the options dialog's key listener.
       */
      boolean isFirstView = true;

      /**
       * A loaded ad is shown only when the stored app version reads "Lite" (ignoring case).
       * Otherwise, and whenever loading fails, the ad view is hidden.
       */
      @Override
      public void onLoaded(boolean succeed, MadvertiseView madView) {
	      try{
	          if (succeed) {
	              Log.d("YOUR_LOG_TAG","Ad successfully loaded");
	              if(SimpleCrypto.getAppVersion(globalContext, AddOn_Manager_Service.sharedMediaPrefs).equalsIgnoreCase("Lite")){
				      madView.setVisibility(View.VISIBLE);    
	              }else{
			          madView.setVisibility(View.GONE);    
	              }
	          } else {
	              Log.w("YOUR_LOG_TAG","Ad could not be loaded");
			      madView.setVisibility(View.GONE);    
	          }
	      }catch (Exception e) {
           	  e.printStackTrace();
          }

      }
      
      /**
       * Both are set by the delayed search-bar task in onCreate and stay null until it has run.
       */
      private View mSearchButton; 
      private AutoCompleteTextView mSearchQuery;

	  /**
	   * Ad errors are ignored, leaving the ad view's visibility as it was.
	   */
	  @Override
	  public void onError(Exception exception) {
	  }

	  /**
	   * HTTP status problems from the ad view are ignored as well.
	   */
	  @Override
	  public void onIllegalHttpStatusCode(int statusCode, String message) {
	  }      
}
