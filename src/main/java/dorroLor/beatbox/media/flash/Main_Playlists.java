/*
 * Shows the device's audio playlists from the MediaStore in a skinnable list and lets the user
 * play, queue, clear, delete, create and fill playlists. onCreate picks the skin context, inflates
 * the layout, finds views by name in the skin package, places the ads, loads the list with
 * GetPlaylists and wires the toolbar buttons. Most toolbar buttons build an Intent on a new thread
 * and pass it to BoomService's startActivity, which moves to another screen. State is shared
 * through static fields: globalContext and mHandler belong to this screen, while the skin and
 * preference fields live in AddOn_Manager_Service and BoomService. The long-press menu stores the
 * chosen row in globalCursor, which onContextItemSelected then reads.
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
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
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
 * Activity for the playlist screen and also the listener for Madvertise ad callbacks. Its static
 * helpers for creating, checking, deleting and clearing playlists need only a Context, so they can
 * be called without an instance of this screen.
 */
public class Main_Playlists extends Activity implements MadvertiseView.MadvertiseViewCallbackListener {    
    /**
     * Static Context used by the click handlers, dialogs and adapters. It is set in onCreate and
     * onResume only when it is null, and it is cleared in onStop and onDestroy.
     */
    static Context globalContext = null;
    ListView lstArtists = null;
    ListView lstAlbums = null;
    ListView lstSongs = null;
    ListView lstPlaylists = null;
    ListView lstGenres = null;
    /**
     * Cursor for the long-pressed row, set in onCreateContextMenu. The play, queue and add actions
     * replace it with a songs cursor, and the options-menu Play All does the same.
     */
    Cursor globalCursor ;
    /**
     * Options dialog built on each MENU key-up. Its dismiss listener sets it back to null.
     */
    Dialog MenuDialog;
    TextView txtEmpty;
    /**
     * Created on the main thread in onCreate. Background threads post through it so that view work
     * runs on the UI thread. onDestroy sets it to null.
     */
    static Handler mHandler = null; 
    /**
     * Root view of the skin's media_list layout. It is inflated once per instance and released on
     * a background thread in onDestroy.
     */
    View MediaListView = null;
	Button btnAlbums ;
	Button btnArtists ;
	Button btnNowPlaying;
	Button btnSongs;
	Button btnPlaylists;	
	public HorizontalScrollView hScrollView_ToolBar;
	Button btnFolders;
	Button btnGenres ;
	Button btnSearch;
	/**
	 * Adapter for the playlist list. It is replaced on each reload, and its cursor is released by
	 * changeCursor(null) before a reload and in onDestroy.
	 */
	public MediaCursor mainplaylistAdapter = null;
	/**
	 * Toggle flag for the options dialog's key listener. It makes one MENU press act once,
	 * although the dialog receives both the key-down and the key-up event.
	 */
	boolean isFirstView=true;
	
	
      /**
       * Sets up the skin and the layout, then the ads, the initial list and the button handlers,
       * in that order. Everything runs inside one try block, so an exception partway through
       * leaves the later views without handlers; the error is only printed.
       */
      @Override
      public void onCreate(Bundle savedInstanceState) { 
    	  super.onCreate(savedInstanceState);    	  
    	  
    	  try { 
    		
    		//Reset the contexts    		
      		BoomService.CleanUp_Global_Statics();
    		// Marks a UI screen as visible for the service. onPause clears this flag and onResume
    		// sets it again.
    		BoomService.isUiActivity_Visible = true;
    		BoomService.CPUInfo = BoomService.getCPUInfo();
    		BoomService.sendIt();
    		
    		// The default shared preferences are loaded into the static field only once, and every
    		// later screen reuses them.
    		if(AddOn_Manager_Service.sharedMediaPrefs == null) {
    			AddOn_Manager_Service.sharedMediaPrefs = PreferenceManager.getDefaultSharedPreferences(this); 
    			AddOn_Manager_Service.setPreferences(AddOn_Manager_Service.sharedMediaPrefs);
    		}
    		
    		// Keeps an existing context rather than replacing it. After onStop or onDestroy has
    		// cleared it, this screen becomes the context again.
    		if (globalContext == null) {
    			globalContext = this; 
    		}
    		
    	 	// A Handler made here is bound to the main thread's looper, so work posted through it
    	 	// from the button threads runs on the UI thread.
    	 	mHandler = new Handler();     		
     		

    		 // A preference of "Default" selects this app's own package as the skin. Any other
    		 // value is taken as the package name of a skin, whose resources are then reached
    		 // through a package context.
    		 if (AddOn_Manager_Service.sharedMediaPrefs.getString("AppSkin", "Default").equalsIgnoreCase("Default")) {
 				AddOn_Manager_Service.skinsContext = getApplicationContext();  
 				AddOn_Manager_Service.SkinPackageName = getPackageName();
 				AddOn_Manager_Service.setSkin(AddOn_Manager_Service.skinsContext, AddOn_Manager_Service.SkinPackageName);
 			}
 			else {
 				
 				// An existing skinsContext is reused, so a package context is created only when
 				// none is cached.
 				// A skin package that is not installed falls back to this app's own skin.
 				try {
 					if(AddOn_Manager_Service.skinsContext == null) {
 						AddOn_Manager_Service.skinsContext = createPackageContext(AddOn_Manager_Service.sharedMediaPrefs.getString("AppSkin", "Default"), Context.CONTEXT_IGNORE_SECURITY);
 					}
 					AddOn_Manager_Service.SkinPackageName = AddOn_Manager_Service.sharedMediaPrefs.getString("AppSkin", "Default");
 				} catch (PackageManager.NameNotFoundException e) {
 					AddOn_Manager_Service.skinsContext = getApplicationContext();
 					AddOn_Manager_Service.SkinPackageName = getPackageName();
 				}
 				AddOn_Manager_Service.setSkin(AddOn_Manager_Service.skinsContext, AddOn_Manager_Service.SkinPackageName);
 			}
 			
    		    		    		
      		
    		// Inflation happens only while MediaListView is null. The view kept is the one
    		// inflated from the skin package's media_list layout, so a skin can supply its own
    		// layout.
    		if (MediaListView == null) {
				LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);   			 
				MediaListView = inflater.inflate(globalContext.getResources().getLayout(globalContext.getResources().getIdentifier("media_list", "layout", getPackageName())), null);
    			
    			LayoutInflater inflater1 = (LayoutInflater)AddOn_Manager_Service.skinsContext.getSystemService( LAYOUT_INFLATER_SERVICE);
    			this.MediaListView = inflater1.inflate(AddOn_Manager_Service.skinsContext.getResources().getLayout(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("media_list", "layout", AddOn_Manager_Service.SkinPackageName)), null);
    		             
    		}
			
  			// A view may have only one parent, so setContentView would throw if the view were
  			// still attached. removeAllViews detaches it, and also any sibling views in the old
  			// parent.
  			if (MediaListView != null ) {	
  				try {  					
  					if(MediaListView.getParent() instanceof ViewGroup) {	   
  						((ViewGroup) MediaListView.getParent()).removeAllViews();
  					}  			  					  				
  				}catch (Exception exp) { 
  					exp.printStackTrace();
  				}   				
  				setContentView(MediaListView);
  			}
               
            
    		 // Every view is looked up by its resource name in the skin package. If a skin lacks a
    		 // name, getIdentifier returns 0, findViewById returns null, and the first call on
    		 // that view throws into the outer catch.
    		 final TextView txtUI_Title = (TextView)findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("txtUI_Title", "id", AddOn_Manager_Service.SkinPackageName));
     		 txtUI_Title.setText("All Playlists");
     		
    		// An existing lstArtists reference is kept. All other views are looked up again on
    		// every onCreate.
    		if(lstArtists == null) {
    			lstArtists = (ListView)findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("lstArtist", "id", AddOn_Manager_Service.SkinPackageName)); 
    		}    		
    		lstAlbums = (ListView)findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("lstAlbum", "id", AddOn_Manager_Service.SkinPackageName)); 
    		lstSongs = (ListView)findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("lstSongs", "id", AddOn_Manager_Service.SkinPackageName)); 
    		lstPlaylists = (ListView)findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("lstPlaylist", "id", AddOn_Manager_Service.SkinPackageName));
    		lstGenres = (ListView)findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("lstGenres", "id", AddOn_Manager_Service.SkinPackageName)); 
       		txtEmpty = (TextView)findViewById( AddOn_Manager_Service.skinsContext.getResources().getIdentifier("txtEmptyList", "id", AddOn_Manager_Service.SkinPackageName)); 
       		 btnNowPlaying = (Button)findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("btnNowPlaying", "id", AddOn_Manager_Service.SkinPackageName));
    		 btnArtists = (Button)findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("btnArtists", "id", AddOn_Manager_Service.SkinPackageName));
    		 btnAlbums = (Button)findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("btnAlbums", "id", AddOn_Manager_Service.SkinPackageName));
    		 btnSongs = (Button)findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("btnSongs", "id", AddOn_Manager_Service.SkinPackageName));
    		 btnGenres = (Button)findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("btnGenres", "id", AddOn_Manager_Service.SkinPackageName));
    		 btnPlaylists = (Button)findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("btnPlaylists", "id", AddOn_Manager_Service.SkinPackageName));
    		 btnFolders = (Button)findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("btnFolders", "id", AddOn_Manager_Service.SkinPackageName));
    		 btnSearch = (Button)findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("btnSearch", "id", AddOn_Manager_Service.SkinPackageName));
    		 
    		// The ad setup has its own catches, including OutOfMemoryError, so a failure in the ad
    		// view does not stop the rest of onCreate.
    		try {    		        	 	   
        	   LinearLayout linMadad = (LinearLayout)findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("linMadad", "id", AddOn_Manager_Service.SkinPackageName));    		   
        	 		    		   	    			
     	    	AdView adView = new AdView(((Activity)globalContext), AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
     	    	DisplayMetrics dm = new DisplayMetrics(); 
     	    	((Activity)globalContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
     	    	// The leaderboard size is chosen when the screen's short side is at least 800
     	    	// pixels, and the banner otherwise. Landscape tests height and portrait tests
     	    	// width. For example, portrait at 800x1280 gets a leaderboard, while 480x800 keeps
     	    	// the banner.
     	    	if (globalContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
     	    		if(dm.heightPixels >= 800) {
     	    			adView = new AdView(((Activity)globalContext), AdSize.IAB_LEADERBOARD, "YOUR_ADMOB_PUBLISHER_ID");
     	    		}
     	    	}
     	    	else {
     	    		if(dm.widthPixels >= 800) {
     	    			adView = new AdView(((Activity)globalContext), AdSize.IAB_LEADERBOARD, "YOUR_ADMOB_PUBLISHER_ID");
     	    		}
     	    	}
                adView.loadAd(new AdRequest());
              	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
              	adView.setLayoutParams(params); 
              	linMadad.addView(adView);
              	
                // The ad is added to the layout in every case, but it is shown only when the app
                // version reads "Lite" (case-insensitive) and is GONE otherwise.
                if(SimpleCrypto.getAppVersion(globalContext, AddOn_Manager_Service.sharedMediaPrefs).equalsIgnoreCase("Lite")) {
                	adView.setVisibility(View.VISIBLE);
                }else { adView.setVisibility(View.GONE); }
    		}    		
    		catch (OutOfMemoryError oome) { oome.printStackTrace (); }
    		catch (RuntimeException e) {  e.printStackTrace();  } 
    		catch (Exception ex ) {  ex.printStackTrace();  }
    		    		
    		// Registers this activity so that onLoaded receives the Madvertise result. A skin
    		// without a "madad" view throws here, and only this block is skipped.
    		try {
    			MadvertiseView mMadView = (MadvertiseView)findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("madad", "id", AddOn_Manager_Service.SkinPackageName));        
            	mMadView.setMadvertiseViewCallbackListener(this); 
    		} catch (Exception ex) {ex.printStackTrace();}
    		
    		getIntent();       	   	    	       
    		
        	// The list is loaded on the UI thread while the screen is being created. The Playlists
        	// button later reloads it through mHandler.
        	GetPlaylists();
    		btnPlaylists.setSelected(true);
    		txtEmpty.setText("No playlist(s) are currently available.");
    		
    		// The Now Playing button appears only when a now-playing list exists. onResume repeats
    		// this check so the button is correct after returning to the screen.
    		if (AudioController.Arr_Now_Playing_List != null) {    			
    			btnNowPlaying.setVisibility(View.VISIBLE);
    		} else {
    			btnNowPlaying.setVisibility(View.GONE);
    		}    		   		
            
    		// Each toolbar handler runs on a new thread that builds the Intent and passes it, with
    		// this screen's context, to BoomService's two-argument startActivity. Nothing is
    		// launched while the service context is null.
    		btnFolders.setOnClickListener(new View.OnClickListener() {  				
  				public void onClick(View v) {  
  					new Thread() {
  						public void run() {
  							try {
  									Intent intent = new Intent(globalContext, Main_Folders.class);   			       			
  	 		    		        	intent.putExtra("Key", "");                 		               
  	 		    		        			 		    	        
  	 								if(BoomService.globalContext != null) {
  	 									((BoomService)BoomService.globalContext).startActivity(intent, globalContext);
  	 								}
  							}catch ( Exception ex ) {
  						    	 ex.printStackTrace();
  							}
  						}
  					}.start();
  				}  				
       		});
    		
    		// Opens the search screen with empty listType and albumKey extras.
    		btnSearch.setOnClickListener(new View.OnClickListener() {  				
  				public void onClick(View v) {
  					new Thread() {
  						public void run() {
  							try {
  									Intent intent = new Intent(globalContext, Main_Media_Search.class);   			       			
  	 		    		        	intent.putExtra("listType", "");
  	 		    		        	intent.putExtra("albumKey", "");
  									
  	 		    		        	if(BoomService.globalContext != null) {
  	 		    		        		((BoomService)BoomService.globalContext).startActivity(intent, globalContext);
  	 		    		        	}
  							}catch ( Exception ex ) {
  						    	 ex.printStackTrace();
  							}
  						}
  					}.start();
  				}  				
       		});
    		
    		
    		// Opens the player with Action "Resume" and the service's current file name, so the
    		// player resumes the current track rather than starting a new one.
    		btnNowPlaying.setOnClickListener(new View.OnClickListener() {                  		   
                  public void onClick(View v) {
                        new Thread() {
                              public void run(){                            	  
                                    try {
                                                Intent intent = new Intent(globalContext, MediaPlayerUI.class);
                                                intent.putExtra("Action", "Resume"); 
                                                intent.putExtra("Filename", BoomService.mFilename);                               
                                               
                                    			if(BoomService.globalContext != null) {
                                    				((BoomService)BoomService.globalContext).startActivity(intent, globalContext);
                                    			}
                                    } catch(Exception ex) {
                                    	ex.printStackTrace();
                                    }
                              }
                        }.start();                        
                  }
            });
    		// Calls GetArtists with an empty key from a background thread. That method only builds
    		// and dispatches an Intent, so it needs no UI thread.
    		btnArtists.setOnClickListener(new View.OnClickListener() {  				
  				public void onClick(View v) {
  					new Thread() {
  						public void run() {
  							try {
  								 	GetArtists("");
  							}catch ( Exception ex ) {
  						    	 ex.printStackTrace();
  							}
  						}
  					}.start();					
  				}  				
       		});
    		
    		btnAlbums.setOnClickListener(new View.OnClickListener() {  				
  				public void onClick(View v) {
  					
  					new Thread() {
  						public void run() {
  							try {
  								GetAlbums("");
  							}catch ( Exception ex ) {
  						    	 ex.printStackTrace();
  							}
  						}
  					}.start();					
  				}
       		});
    		
    		hScrollView_ToolBar = (HorizontalScrollView)findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("hScrollView_ToolBar", "id", AddOn_Manager_Service.SkinPackageName));
   	    	
    		
    		 // computeScroll brings the scroll position up to date if a fling is running. The
    		 // offsets are then saved in Main_Artists' static fields, the same fields
    		 // onWindowFocusChanged reads back.
    		 btnSongs.setOnClickListener(new View.OnClickListener() {  				
   				public void onClick(View v) {
   					new Thread() {
  						public void run() {
  							try {   		    		     
  		    		    	   hScrollView_ToolBar.computeScroll(); 	    		    	   
  		    		    	   Main_Artists.ScrollX = hScrollView_ToolBar.getScrollX(); 
  		    		    	   Main_Artists.ScrollY = hScrollView_ToolBar.getScrollY();  	    		    	
  				
  								GetSongs("", "");
  								
  							}catch ( Exception ex ) {
  						    	 ex.printStackTrace();
  							}
  						}
  					}.start();
   				}	
        	});
     		
     		// Saves the toolbar offset just as the Songs button does. The list reload is then
     		// posted to the main thread because GetPlaylists changes views.
     		btnPlaylists.setOnClickListener(new View.OnClickListener() {   				
   				public void onClick(View v) {
   					new Thread() {
  						public void run() {
  							try {     		    		     
  		    		    	   hScrollView_ToolBar.computeScroll(); 	    		    	   
  		    		    	   Main_Artists.ScrollX = hScrollView_ToolBar.getScrollX(); 
  		    		    	   Main_Artists.ScrollY = hScrollView_ToolBar.getScrollY();  	    		    	
  								// The list's views are reached on the main thread.
  								mHandler.post(new Runnable() { public void run() { GetPlaylists(); } });
  							}catch ( Exception ex ) {
  						    	 ex.printStackTrace();
  							}
  						}
  					}.start();
   				}
        	});
     		// Saves the toolbar offset, then opens the genres screen through GetGenres.
     		btnGenres.setOnClickListener(new View.OnClickListener() {  				
   				public void onClick(View v) {
   					new Thread() {
  						public void run() {
  							try {     		    		     
  		    		    	   hScrollView_ToolBar.computeScroll(); 	    		    	   
  		    		    	   Main_Artists.ScrollX = hScrollView_ToolBar.getScrollX(); 
  		    		    	   Main_Artists.ScrollY = hScrollView_ToolBar.getScrollY();  	    		    	
  				
  								GetGenres();
  								
  							}catch ( Exception ex ) {
  						    	 ex.printStackTrace();
  							}
  						}
  					}.start();	
   				}	
        	});
        } catch (OutOfMemoryError e) { e.printStackTrace(); } 
        catch (RuntimeException e) { e.printStackTrace(); }  		 
        catch (Exception e) { e.printStackTrace(); }
      }
      
      /**
       * When the window gains focus, the toolbar scrolls back to the offset saved by a toolbar
       * button. A null toolbar throws inside the try and is only printed.
       */
      @Override
  	public void onWindowFocusChanged(boolean hasFocus) {
  		if (hasFocus) {
  			try {      			
  				// scrollTo moves to the saved offset whatever the current position is.
  				hScrollView_ToolBar.scrollTo(Main_Artists.ScrollX, Main_Artists.ScrollY);
  			} catch (Exception ex ) { ex.printStackTrace(); }
  		}
  	}
    
      /**
       * Opens the artists screen. searchString goes into the "Key" extra, and callers here pass
       * "".
       */
      private void GetArtists(String searchString) {
    	  
    	  try {
				Intent intent = new Intent(globalContext, Main_Artists.class);   			       			
		        intent.putExtra("Key", searchString);     		    		     
		        
			     if(BoomService.globalContext != null) {
			    	 ((BoomService)BoomService.globalContext).startActivity(intent, globalContext);
			     }
    	  }catch ( Exception ex ) {
		    	 ex.printStackTrace();
			}
      }
      
      /**
       * Opens the albums screen. artistKey is passed as "Key", and an empty key is what the Albums
       * button sends.
       */
      private void GetAlbums(String artistKey) {
    	  
    	  try {
				Intent intent = new Intent(globalContext, Main_Albums.class);   			       			
		        intent.putExtra("Key", artistKey);		        
		        
			     if(BoomService.globalContext != null) {
			    	 ((BoomService)BoomService.globalContext).startActivity(intent, globalContext);
			     }
    	  }catch ( Exception ex ) {
		    	 ex.printStackTrace();
			}
      }
      
    /**
     * Opens the songs screen. listType "Recent" with an empty id is used for the header row,
     * "Playlist" with the row's _ID for a playlist, and "" with "" for the Songs button.
     */
    private void GetSongs(String playlistID, String listType) {
    	try {
   			Intent intent = new Intent(globalContext, Main_Songs.class);   			       			
   		    intent.putExtra("listType", listType);  		        
   		    intent.putExtra("playlistID", playlistID);
   		        
   			if(BoomService.globalContext != null) {
   				((BoomService)BoomService.globalContext).startActivity(intent, globalContext);
   			}
    	}catch ( Exception ex ) {
  	    	 ex.printStackTrace();
  		}
    }
    
    /**
     * Queries every playlist column, sorted by name ascending. With at least one playlist it shows
     * lstPlaylists, hides the other lists and attaches a fresh adapter. With none it shows the
     * empty text instead. A null cursor from the query throws on getCount, and the outer catch
     * prints it.
     */
    private void GetPlaylists() {
    	 
         try { 
        	 // Run query
             Cursor c = getContentResolver().query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, null, null, null, "name ASC");
             
             // Any count above zero fills the list. A count of zero falls through to the branch
             // that shows only the empty message.
             if(c.getCount() > 0) {
            	 
            	 if(lstPlaylists != null) {
            		 lstPlaylists.setVisibility(View.VISIBLE);
            	 }
            	
            	 txtEmpty.setVisibility(View.GONE);
            	 // changeCursor(null) closes the old adapter's cursor before a new adapter takes
            	 // over.
            	 if(mainplaylistAdapter != null) mainplaylistAdapter.changeCursor(null);
            	 
            	 if(lstArtists != null) {
            		 lstArtists.setVisibility(View.GONE);
            	 }
            	 if(lstSongs != null) {
            		 lstSongs.setVisibility(View.GONE);
            	 }
            	 if(lstGenres != null) {
            		 lstGenres.setVisibility(View.GONE);
            	 }
            	 if(lstAlbums != null) {
            		 lstAlbums.setVisibility(View.GONE);
            	 }	
            	
            	 // The header row is inflated from the skin's row layout and labelled "Recently
            	 // Added". Because it is a header, list position 0 is this row and playlist rows
            	 // start at position 1.
            	 try {
            		 	View default_list = View.inflate(AddOn_Manager_Service.skinsContext, AddOn_Manager_Service.skinsContext.getResources().getIdentifier("default_list_layout", "layout", AddOn_Manager_Service.SkinPackageName), null);
        				TextView mediaPlaylist = (TextView)default_list.findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("txtListContents", "id", AddOn_Manager_Service.SkinPackageName));
        				mediaPlaylist.setText("Recently Added");
        				// On older platform versions a header must be added before setAdapter,
        				// which is why this comes before the adapter is attached below.
        				// A reload keeps the header added before.
        				if(lstPlaylists.getHeaderViewsCount() == 0) lstPlaylists.addHeaderView(default_list, new Object(), true);            		            		 
	               	} catch(Exception exp ) { exp.printStackTrace(); }
	               	
            	 // Instantiate an adapter to bind the data for each row. 
            	 mainplaylistAdapter = new MediaCursor(globalContext, c); 
            	 // The new adapter owns cursor c, and the next reload or onDestroy closes it
            	 // through changeCursor(null).
            	 if(lstPlaylists != null) {
            		 lstPlaylists.setAdapter(mainplaylistAdapter); 
            	 }            	            	  
            	 
            	 // Long-pressing a row now calls onCreateContextMenu, which reads the pressed row
            	 // from the list's adapter.
            	 registerForContextMenu(lstPlaylists);
            	 
            	 if(lstPlaylists != null) {
            		 // The click handler reads mainplaylistAdapter at click time, so it always
            		 // uses the adapter from the latest reload.
            		 lstPlaylists.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                  		@Override
                  		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                  			// Position 0 is the "Recently Added" header, which opens the songs
                  			// screen in "Recent" mode.
                  			if( position == 0) {
                  				try {                         			   
                 					   GetSongs("", "Recent");                        				   
                       		   }catch(Exception ex) { ex.printStackTrace(); }
                  			}
                  			
                  			try { 
                				// With a header view attached the list adapter is wrapped, so this cast fails
                				Cursor    theCursor = ((MediaCursor)lstPlaylists.getAdapter()).getCursor();
                  			}catch (Exception ex) {
                  				try {
                  					if(mainplaylistAdapter != null) {
                          				// List positions include the header, so the cursor row is
                          				// position - 1. For example, a click at position 3 moves
                          				// the cursor to row 2, the third playlist by name, and its
                          				// _ID is passed as a "Playlist" list.
                          				Cursor    theCursor = mainplaylistAdapter.getCursor(); 
                          				// What to display
                          				int dataIndex = theCursor.getColumnIndexOrThrow(MediaStore.Audio.Playlists._ID);
                             		
                             		// Move query result pointer to location of user click
                             		theCursor.moveToPosition(position - 1);
                             		GetSongs(theCursor.getString(dataIndex), "Playlist");                              		                             		
                             	}
                  				}catch ( Exception exp ) { exp.printStackTrace(); }
                  			}
                  			
                  			}
                  		});
            		 
            	 }                 
            } else {
            	// With no playlists, every list is hidden and the empty message set in onCreate is
            	// shown.
            	txtEmpty.setVisibility(View.VISIBLE);
            	if(lstArtists != null) {
            		lstArtists.setVisibility(View.GONE);
            	}
            	if(lstSongs != null) {
            		lstSongs.setVisibility(View.GONE);
            	}
            	if(lstPlaylists != null) {
            		lstPlaylists.setVisibility(View.GONE);
            	}
            	if(lstGenres != null) {
            		lstGenres.setVisibility(View.GONE);
            	}
            	if(lstAlbums != null) {
            		lstAlbums.setVisibility(View.GONE);
            	}            	
            }
        } catch (Exception e) { e.printStackTrace();  }              
    }
    
    /**
     * Opens the genres screen with an empty "Key".
     */
    private void GetGenres() {
	
        try {
	    		Intent intent = new Intent(globalContext, Main_Genres.class);
	           	intent.putExtra("Key","");
	        		
	    		if(BoomService.globalContext != null) {
	    			((BoomService)BoomService.globalContext).startActivity(intent, globalContext);
	    		}
	        } catch ( Exception ex ) {
	        	ex.printStackTrace();
	        }	
    }
    
    /**
     * Reads a column as text and treats an empty value like a missing one, so callers need only
     * test for null. A column name the cursor lacks makes getColumnIndexOrThrow throw
     * IllegalArgumentException.
     */
    private String getStringFromColumn(Cursor c, String columnName) {
        int index = c.getColumnIndexOrThrow(columnName);
        String ret = c.getString(index);
        if (ret == null || ret.length() <= 0) {
            ret = null;
        }
        return ret;
    }
    

    /**
     * Lowercases the text, then uppercases each letter that starts the text or follows a non-word
     * character. For example, "my ROCK-mix" becomes "My Rock-Mix", and "80s hits" becomes "80s
     * Hits" because the 's' follows the digit '0', which is a word character. A null input throws
     * on toLowerCase.
     */
    static String properCase (String in) {
       String out;

       StringBuffer buffer;
       Matcher regExpMatcher;

       // Group 1 holds the start of the text or the single non-word character, and group 2 holds
       // the lowercase letter after it. Digits and underscore count as word characters, so they do
       // not start a new capital.
       Pattern regex = Pattern.compile("(^|\\W)([a-z])");
     
       regExpMatcher = regex.matcher (in.toLowerCase());
       buffer        = new StringBuffer (in.length());

       // Group 1 is written back unchanged. quoteReplacement keeps a '$' or '\' in it from being
       // read as a replacement reference.
       while (regExpMatcher.find()) {
          regExpMatcher.appendReplacement (buffer, 
          Matcher.quoteReplacement(regExpMatcher.group(1) + regExpMatcher.group(2).toUpperCase()));
       }
       
       regExpMatcher.appendTail(buffer);
       
       out = buffer.toString();
       return out;
    }    
        
    /**
     * Row adapter for the chooser dialog. It binds rows like MediaCursor but has no try/catch, so
     * a failure while binding propagates to the list. It is an inner class because it uses the
     * outer getStringFromColumn.
     */
    class PlaylistCursor extends CursorAdapter { 
        public PlaylistCursor (Context context, Cursor cursor) { 
            super(context, cursor);
        } 
 
        /**
         * Inflates the skin's default row layout, binds it at once, and then returns it.
         */
        @Override 
        public View newView (Context context, Cursor cursor, ViewGroup parent) { 
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
			               
            // Generate a view. 
            View view = inflater.inflate(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("default_list_layout", "layout", AddOn_Manager_Service.SkinPackageName), null);
            
            // Bind the data to the view. 
            bindView(view, context, cursor); 
            
            return view; 
        } 
 
        @Override 
        public void bindView (View view, Context context, Cursor c) { 
        	// Get the ID (position) of this item from the current cursor position.
        	view.setId(c.getPosition());
        	// A name of "<unknown>", in any case, is shown as "Unknown Playlist". Any other name
        	// is proper-cased. A null or empty name makes getStringFromColumn return null, and the
        	// equalsIgnoreCase call then throws.
        	String playlist;              	 
        	
        	 // Get the current playlist name.
            if(getStringFromColumn(c, MediaStore.Audio.Playlists.NAME).equalsIgnoreCase("<unknown>")) {
        		playlist = "Unknown Playlist";
        	} else {
        			playlist = properCase(getStringFromColumn(c, MediaStore.Audio.Playlists.NAME));        			
        		}        	
            
            // A skin row without txtListContents simply shows no name, because a null TextView is
            // skipped.
            TextView mediaPlaylist = (TextView)view.findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("txtListContents", "id", AddOn_Manager_Service.SkinPackageName));
			if (mediaPlaylist != null) {
				mediaPlaylist.setText(playlist); 
			}
			
        }
    }
    
    /**
     * Lets the user pick a playlist to receive every track in songsCursor. If no playlists exist,
     * it asks for a new name first and then opens the chooser again.
     */
    public void showPlaylistChooser_Dialog(final Cursor songsCursor) {
    	// The translucent theme with no title, together with FEATURE_NO_TITLE, lets the skin's
    	// playlist_chooser layout fill the dialog.
    	final Dialog chooserDialog = new Dialog(globalContext, android.R.style.Theme_Translucent_NoTitleBar);
    	
    	chooserDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    	
    	 LayoutInflater inflater = (LayoutInflater) AddOn_Manager_Service.skinsContext.getSystemService( LAYOUT_INFLATER_SERVICE);
 	    View view = inflater.inflate(AddOn_Manager_Service.skinsContext.getResources().getLayout(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("playlist_chooser", "layout", AddOn_Manager_Service.SkinPackageName)), null);    	    
    	chooserDialog.setContentView(view);
    	
    	final ListView lstPlaylistChooser = (ListView)view.findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("lstPlaylistChooser", "id", AddOn_Manager_Service.SkinPackageName));
    	
    	try {
			// Run query
		    final Cursor c = getContentResolver().query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, null, null, null, "name ASC");
		    
		    // At least one playlist leads to the chooser list. Zero playlists leads to the prompt
		    // for creating one.
		    if(c.getCount() > 0) {
		    	if(lstPlaylistChooser != null) {
		    		lstPlaylistChooser.setVisibility(View.VISIBLE);
		    	}
		    	
		    	// Instantiate an adapter to bind the data for each row. 
		    	PlaylistCursor adapter = new PlaylistCursor(AddOn_Manager_Service.skinsContext, c); 
	       		 	
           	 	if(lstPlaylistChooser != null) {
           	 		lstPlaylistChooser.setAdapter(adapter); 
	       	 	}
           	 	
           	 	// The chooser has no header row, so the clicked position is used directly as the
           	 	// cursor row.
           	 	lstPlaylistChooser.setOnItemClickListener(new AdapterView.OnItemClickListener() {
    	    		@Override
    	    		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    	    				Cursor theCursor = ((PlaylistCursor)lstPlaylistChooser.getAdapter()).getCursor();
    	    				
    	    			 // What to display
    					int dataIndex = theCursor.getColumnIndexOrThrow(MediaStore.Audio.Playlists._ID);    					
    					// Moves to the chosen playlist's row so that its _ID can be read below as
    					// the target of the add.
    					theCursor.moveToPosition(position);
    					
    					// The songs cursor is rewound, so every track is added however far it was
    					// read before. An empty cursor gives a zero-length array; the loop body
    					// still runs once, and its read throws and is caught.
    					songsCursor.moveToFirst();
    							
    							int[] playlistTracks = new int[songsCursor.getCount()];
    							
    							int j = 0;
    							// Parses each row's audio_id into the array in order. A row that
    							// fails to parse leaves j unchanged, so the next id fills that
    							// slot.
    							do {
    									try {
    											String trackId = getStringFromColumn(songsCursor, "audio_id");
    											playlistTracks[j] = Integer.parseInt(trackId);
    											
    											j++;
    								                   
    									}catch(Exception ex) { ex.printStackTrace(); }
						    		}while(songsCursor.moveToNext());
						    	
						    	// The playlist _ID is read as text and parsed to a long for the
						    	// add call. The dialog then closes, and its dismiss listener
						    	// closes the playlist cursor.
						    	Main_Songs.AddToPlaylist(globalContext, playlistTracks, Long.parseLong(theCursor.getString(dataIndex)));    					
						    	
						    	chooserDialog.dismiss();						    				    		
						}    		
						}); 
		    	
		    	// The chooser's cursor lives as long as the dialog, so it is closed when the
		    	// dialog is dismissed rather than when this method returns.
		    	chooserDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
		    		public void onDismiss(DialogInterface d) { c.close(); }
		    	});
		    	chooserDialog.show();
		    	
		    } else {
		    	// A prompt for a new name. Yes creates the playlist and then calls this method
		    	// again with the same songs cursor.
		    	txtEmpty.setVisibility(View.VISIBLE);
		   	
		    	AlertDialog.Builder createplaylistDialog = new AlertDialog.Builder(globalContext);             
		    	createplaylistDialog.setTitle("Create a new playlist");   
		    	
		    	LinearLayout linLayout = new LinearLayout(this);	    	
		    	final EditText editPlaylist = new EditText(this);
		    	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		    	editPlaylist.setLayoutParams(params);
		    	
		    	linLayout.setLayoutParams( new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		    	linLayout.addView(editPlaylist);
		    	
		    	createplaylistDialog.setView(linLayout);
		    	
		    	createplaylistDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() { 
		           
		    	public void onClick(DialogInterface dialog, int whichButton) { 
		    	
		    		String playlistName = editPlaylist.getText().toString();
		    	        // isNewName must be computed before CreatePlaylist, because after the
		    	        // insert PlaylistNameExists would also report true for the new name. The
		    	        // toast therefore appears only when a non-empty, unused name was actually
		    	        // inserted.
		    	        boolean isNewName = playlistName.length() > 0 && !PlaylistNameExists(globalContext, playlistName);
		    	        CreatePlaylist(globalContext, playlistName); 
		    	        if (isNewName) Toast.makeText(globalContext, "Playlist created successfully." , Toast.LENGTH_LONG).show();
		    	       
		    	        dialog.dismiss(); 
		    	        
		    	        // If no playlist was created because the name was empty or already taken,
		    	        // the recursive call below finds no playlists again and shows this prompt
		    	        // once more.
		    	        Cursor c = getContentResolver().query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, null, null, null, "name ASC");
		    	        
		    	     // New cursor from database
		                PlaylistCursor adapter = new PlaylistCursor(globalContext, c); 
		    		    if(lstPlaylistChooser != null) {
		    		    	lstPlaylistChooser.setAdapter(adapter);
		    			}
		    			 	           
		                showPlaylistChooser_Dialog(songsCursor); // opened anew: the chooser above has no pick handler
		    		} 
		    		})	    		
		    		.setNegativeButton("No", new DialogInterface.OnClickListener() {  
		           
		    		public void onClick(DialogInterface dialog, int whichButton) {    
		    		            dialog.cancel();
		    		} 
		    		});
		    	
		    	createplaylistDialog.show();
		    }
    	}catch(Exception e ) {
    		e.printStackTrace(); 
    	}
	}
    
    /**
     * Inserts a playlist row holding only the given name. Nothing is inserted for a null or empty
     * name or for a name already present. The uniqueness check and the insert are separate
     * queries.
     */
    public static void CreatePlaylist(Context context, String suggestedName) {
        
    	// add playlist to database
        Boolean exists = PlaylistNameExists(context, suggestedName);
       
        if (!exists) {
        	
        	if (suggestedName != null && suggestedName.length() > 0) {
                    ContentResolver resolver = context.getContentResolver();
                    ContentValues values = new ContentValues(1);
                    values.put(MediaStore.Audio.Playlists.NAME, suggestedName); 
                    resolver.insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,values); 
            }            
    	}
        
        
    }
    
    /**
     * Asks the external playlists table for rows whose name equals the given text, passing the
     * name as a bound argument instead of building it into the SQL. It returns true when at least
     * one row matches, and it closes the cursor before returning.
     */
    static boolean PlaylistNameExists(Context context, String name) {      
        String[] cols = new String[] {
            MediaStore.Audio.Playlists.NAME
        };
        ContentResolver resolver = context.getContentResolver();
        // We just want to see if a row with this name exists or not.
        String whereclause = MediaStore.Audio.Playlists.NAME + " = ?";
        // A null name becomes the text "null" instead of throwing.
        String[] whereArgs = new String[] { String.valueOf(name) };
         
        Cursor cur = resolver.query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, cols, whereclause, whereArgs, MediaStore.Audio.Playlists.DEFAULT_SORT_ORDER);
        boolean ret;
        // A null cursor and a zero count both mean the name is not present.
        if (cur == null || cur.getCount() <= 0) {
            ret = false;
        } else if (cur.getCount() > 0) {
            ret = true;
        } else {
        	ret = false;
        }
        if (cur != null) cur.close();
       return ret;
    }
        
    /**
     * Removes the playlist row with the given _ID from the external playlists table. The audio
     * files it listed are not touched.
     */
    public static void DeletePlaylist(Context context, final int id) {
    	Uri uri = MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI;    	
    	
    	context.getContentResolver().delete(uri, MediaStore.Audio.Playlists._ID + "='" + id + "'",null);       
    }
    
    /**
     * Deletes every member row of playlist plid on the external volume; a null selection matches
     * all rows. The playlist itself and the audio files stay, and any failure is only printed.
     */
    public static void ClearPlaylist(Context context, int plid) {
        	try 
               { 
                       Uri uri = MediaStore.Audio.Playlists.Members.getContentUri("external", plid);
                       context.getContentResolver().delete(uri, null, null);
               } catch (Exception e) { e.printStackTrace();
               }
    }    
    
    
    /**
     * Builds the long-press menu for a playlist row and stores the row's cursor in globalCursor
     * for onContextItemSelected.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) { 
        super.onCreateContextMenu(menu, v, menuInfo); 
        
        try { 
                                AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)menuInfo;
                                // Because of the header the list adapter is wrapped, and getItem
                                // maps the position past the header. A long-press at position 3
                                // positions the playlist cursor on row 2 and returns it. On the
                                // header row, getItem returns the plain Object given to
                                // addHeaderView, the cast throws, and the menu is left with no
                                // entries.
                                globalCursor = (Cursor)lstPlaylists.getAdapter().getItem(info.position);
                                
                                
                                // A name longer than 20 characters is cut to its first 20, with
                                // newlines removed, followed by "...". For example, "My Favourite
                                // Road Trip Songs" becomes "My Favourite Road Tr...".
                                if(globalCursor.getString(globalCursor.getColumnIndex("name")).length() > 20) {
                                	menu.setHeaderTitle(globalCursor.getString(globalCursor.getColumnIndex("name")).replaceAll("\n", "").substring(0,20) + "...");
                                } else {
                                	menu.setHeaderTitle(globalCursor.getString(globalCursor.getColumnIndex("name")));
                                }
                                
                                menu.add(0, 1, 0, "Play");
                                // "Add to Now Playing Queue" is offered only while
                                // BoomService.AudioTimer exists. The other entries are always
                                // added.
                                if (BoomService.AudioTimer != null) {
                                	menu.add(0, 2, 0, "Add to Now Playing Queue");
                                }
                                menu.add(0, 5, 0, "Create new Playlist");
                                menu.add(0, 3, 0, "Add to Playlist");
                                menu.add(0, 4, 0, "Clear Playlist");
                                menu.add(0, 6, 0, "Delete");
                        } catch (Exception e) { e.printStackTrace(); 
                        }
    }
    
           /**
            * Dispatches on the item ids set in onCreateContextMenu: 1 play, 2 queue, 3 add to
            * playlist, 4 clear, 5 create, 6 delete. Each handled id returns true. Any other id
            * goes to the superclass, and an exception returns false.
            */
           @Override
        	public boolean onContextItemSelected(MenuItem item) {
        		
    		try {   
        	   	
        		    AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
    				
        		    AlertDialog.Builder dialog = new AlertDialog.Builder(this);
 	     	     
        		    // Loads the songs of the long-pressed playlist into globalCursor and plays
        		    // them all from index 0.
        		    if (item.getItemId() == 1) {
        		    	String playlistID = globalCursor.getString(globalCursor.getColumnIndex(MediaStore.Audio.Playlists._ID));
                    	globalCursor = Main_Songs.GetSongsCursor(globalContext, "Playlist", "", playlistID, "", "");                                                              	
                		Main_Songs.PlaySongs(globalContext, globalCursor, 0, "playAll");
            		
        		    	return true;
        			 }     	   
      
	    
        		    // The songs cursor is moved to its first row so that queuing starts there.
        		    // isSinglePlay is set false before the queue call.
        		    if (item.getItemId() == 2) {
        		    	String playlistID = globalCursor.getString(globalCursor.getColumnIndex(MediaStore.Audio.Playlists._ID));
                	 	globalCursor = Main_Songs.GetSongsCursor(globalContext, "Playlist", "", playlistID, "", ""); 
						
                    	globalCursor.moveToFirst();
                    	
                    	Main_Songs.isSinglePlay = false;
               	 	 Main_Songs.AddTo_NowPlayingList(globalCursor, globalCursor.getPosition());
	     	     
		            	return true;
        		    }     	   
	   				   					  			     	   
        		    // Replaces globalCursor with the playlist's songs and opens the chooser, which
        		    // rewinds that cursor and adds every track to the chosen playlist.
        		    if (item.getItemId() == 3) {
        		    	String playlistID = globalCursor.getString(globalCursor.getColumnIndex(MediaStore.Audio.Playlists._ID));
                    	globalCursor = Main_Songs.GetSongsCursor(globalContext, "Playlist", "", playlistID, "", "");                                
                		showPlaylistChooser_Dialog(globalCursor);
 		        	    	
 		    	       return true;
        		    }
			      
        		    // A name prompt like the one in the chooser dialog, but without reloading or
        		    // reopening anything after the create.
        		    if (item.getItemId() == 5) {
			    		 
                		AlertDialog.Builder createplaylistDialog = new AlertDialog.Builder(globalContext);             
        		    	createplaylistDialog.setTitle("Create a new playlist");   
        		    	
        		    	LinearLayout linLayout = new LinearLayout(this);	    	
        		    	final EditText editPlaylist = new EditText(this);
        		    	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        		    	editPlaylist.setLayoutParams(params);
        		    	
        		    	linLayout.setLayoutParams( new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        		    	linLayout.addView(editPlaylist);
        		    	
        		    	createplaylistDialog.setView(linLayout);
        		    	
        		    	createplaylistDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() { 
        		           
        		    	public void onClick(DialogInterface dialog, int whichButton) { 
        		    	
        		    		String playlistName = editPlaylist.getText().toString();
        		    	        boolean isNewName = playlistName.length() > 0 && !PlaylistNameExists(globalContext, playlistName);
        		    	        CreatePlaylist(globalContext, playlistName); 
        		    	        if (isNewName) Toast.makeText(globalContext, "Playlist created successfully." , Toast.LENGTH_LONG).show();
        		    	       
        		    	        dialog.dismiss(); 
        		    		} 
        		    		})	    		
        		    		.setNegativeButton("No", new DialogInterface.OnClickListener() {  
        		           
        		    		public void onClick(DialogInterface dialog, int whichButton) {    
        		    		            dialog.cancel();
        		    		} 
        		    		});
        		    	
        		    	createplaylistDialog.show();
			         
        		    	return true;
                   			
        		    }
		   
        		    // Shows a confirmation first, and the members are cleared only on Yes. The
        		    // dialog builder was created before the id checks, and only this branch and
        		    // the delete branch use it.
        		    if (item.getItemId() == 4) {
               		
                          dialog.setIcon(android.R.drawable.ic_dialog_alert);
                          
                          // Titles cut at 15 characters, not 20. For example, "Workout Mix Spring"
                          // becomes "Workout Mix Spr...".
                          if(globalCursor.getString(globalCursor.getColumnIndex("name")).length() > 15) {
                          	dialog.setTitle(getStringFromColumn(globalCursor, MediaStore.Audio.Playlists.NAME).replaceAll("\n", "").substring(0,15) + "...");
                          } else { 
                          	dialog.setTitle(getStringFromColumn(globalCursor, MediaStore.Audio.Playlists.NAME)); 
                          }                           		    	
            		    	
        		    		dialog.setMessage("The contents of this playlist will be cleared");
        		    		// The _ID is read as text at selection time, captured in a final local
        		    		// and parsed to int only on Yes.
        		    		final String clearPlaylistID = globalCursor.getString(globalCursor.getColumnIndex(MediaStore.Audio.Playlists._ID));
            		    	
        		    		dialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() { 
                            		 	                                                   
                                              public void onClick(DialogInterface dialog, int whichButton) { 
                                             	 
                                             	 // This runs when Yes is tapped and uses the id read
                                             	 // from the long-pressed playlist row when the menu
                                             	 // item was chosen.
                                             	 ClearPlaylist(globalContext, Integer.parseInt(clearPlaylistID));
                                             	                                                    	 
                                             	 dialog.dismiss();
                                             	 
                                             	 Toast.makeText(globalContext, "Playlist cleared successfully." , Toast.LENGTH_LONG).show();
                                              } 
                                    })
                                    .setNegativeButton("No", new DialogInterface.OnClickListener() { 
                        	                                                 
                                              public void onClick(DialogInterface dialog, int whichButton) {    
                                                              dialog.cancel();
                                              } 
                                    });
                       
                          dialog.show();
                             
                    	  return true;
        		    }
			     
        		    // Confirms before deleting. On Yes the playlist row is removed while its audio
        		    // stays.
        		    if (item.getItemId() == 6) {
            		    dialog.setIcon(android.R.drawable.ic_dialog_alert);
                          
                          if(globalCursor.getString(globalCursor.getColumnIndex("name")).length() > 15) {
                          	dialog.setTitle(getStringFromColumn(globalCursor, MediaStore.Audio.Playlists.NAME).replaceAll("\n", "").substring(0,15) + "...");
                          } else { 
                          	dialog.setTitle(getStringFromColumn(globalCursor, MediaStore.Audio.Playlists.NAME)); 
                          }                           		    	
                		    	
            		    dialog.setMessage("This playlist will be permanently deleted but the contained media will remain");
            		    final String deletePlaylistID = globalCursor.getString(globalCursor.getColumnIndex(MediaStore.Audio.Playlists._ID));
                		    	
            		    	dialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() { 
                                		 	                                                   
                                                  public void onClick(DialogInterface dialog, int whichButton) { 
                                                 	 
                                                 	 // The id was read from the playlist row chosen from the
                                                 	 // context menu when the menu item was selected.
                                                 	 DeletePlaylist(globalContext, Integer.parseInt(deletePlaylistID));
                                                 	                                                    	 
                                                 	 dialog.dismiss();
                                                 	 
                                                 	 Toast.makeText(globalContext, "Playlist deleted successfully." , Toast.LENGTH_LONG).show();
                                                  } 
                                        })
                                        .setNegativeButton("No", new DialogInterface.OnClickListener() { 
                            	                                                 
                                                  public void onClick(DialogInterface dialog, int whichButton) {    
                                                                  dialog.cancel();
                                                  } 
                                        });
                           
                          dialog.show(); 
                    	  return true;
        		    }
        		    else {
        		    	// Reached for any id other than 1 to 6, because ids 1 to 5 return in their
        		    	// own branches above.
        		    	return super.onContextItemSelected(item);
        		    }
      		
    		} catch(Exception ex ) {
    			ex.printStackTrace(); 
    		}
    		
                // Reached only when an exception was caught above, which reports the item as not
                // handled.
                return false;
    		
    	}
    
 
	
    /**
     * Row adapter for the main list, bound to the cursor from GetPlaylists. It has the same
     * binding rules as PlaylistCursor, but errors are caught and printed.
     */
    public class MediaCursor extends CursorAdapter { 
        
    	public MediaCursor (Context context, Cursor cursor) { 
            super(context, cursor);
        } 
 
        /**
         * Inflates the skin's default row layout and binds it. If inflation or binding throws, the
         * error is printed and whatever view was made so far is returned.
         */
        @Override 
        public View newView (Context context, Cursor cursor, ViewGroup parent) { 
        	
        	View view = null;
        	
        	try {
			      LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 			               
			      view = inflater.inflate(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("default_list_layout", "layout", AddOn_Manager_Service.SkinPackageName), null);	
			      view = View.inflate(AddOn_Manager_Service.skinsContext, AddOn_Manager_Service.skinsContext.getResources().getIdentifier("default_list_layout", "layout", AddOn_Manager_Service.SkinPackageName), null);	
			      
            // Bind the data to the view. 
            		bindView(view, context, cursor); 		     
		     } catch(Exception ex ) {
		    	 ex.printStackTrace();
		     }     		     
            
            return view; 
        } 
 
        /**
         * Sets the row view's id to the cursor position, then fills txtListContents with the
         * display name.
         */
        @Override 
        public void bindView (View view, Context context, Cursor c) { 
        	try {
        		// Get the ID (position) of this item from the current cursor position.
        		view.setId(c.getPosition()); 
              	
				// "<unknown>" in any case becomes "Unknown Playlist", and other names are
				// proper-cased. A null or empty name makes the equalsIgnoreCase call throw, and
				// the catch below leaves the row's text unchanged.
				String playlist;
				
				// Get the current playlist name.
				if(getStringFromColumn(c, MediaStore.Audio.Playlists.NAME).equalsIgnoreCase("<unknown>")) {
					playlist = "Unknown Playlist";
				} else {
					playlist = properCase(getStringFromColumn(c, MediaStore.Audio.Playlists.NAME));        			
				}        	
				
				// Set playlist name.
				TextView mediaPlaylist = (TextView)view.findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("txtListContents", "id", AddOn_Manager_Service.SkinPackageName));
				if (mediaPlaylist != null) {
					mediaPlaylist.setText(playlist); 
				}
			}catch(Exception e) { e.printStackTrace(); }
        } 
    }
 
    /**
     * Restores what onStop and onPause cleared: globalContext if it is null, the Now Playing
     * button's visibility, and the UI-visible flag.
     */
    @Override 
    protected void onResume() { 
    	super.onResume(); 

    	BoomService.sendIt();   	
    	if (globalContext == null) {
			globalContext = this; 
		}
    	
    	if (btnNowPlaying != null) {
			if (AudioController.Arr_Now_Playing_List != null) {    			
				btnNowPlaying.setVisibility(View.VISIBLE);
			} else {
				btnNowPlaying.setVisibility(View.GONE);
			}
		}
    	//Set that the UI is Visible
    	BoomService.isUiActivity_Visible = true;
    } 
    
    /**
     * Clears the UI-visible flag that onCreate and onResume set.
     */
    @Override
    protected void onPause() { 
    	super.onPause();
    	BoomService.isUiActivity_Visible = false;
    } 
    
    /**
     * Clears the static context, so dialogs and handlers that run after this point see null until
     * onResume sets it again.
     */
    @Override
    protected void onStop() {   
    	super.onStop();
    	
    	globalContext = null; 
    }
    
    /**
     * The service is told to finish this screen, and the screen then calls finish itself, even if
     * the service call failed or its context was null.
     */
    @Override
    public void onBackPressed() { 
            try {             
            	  ((BoomService)BoomService.globalContext).finishCurrentActivity(this);  
            }catch (Exception e) { e.printStackTrace();
            }
            finish();
    }
    
    /**
     * Drops the static and instance references so that the finished activity is not kept alive.
     * The heavy view tree is unbound on a background thread.
     */
    @Override
    protected void onDestroy() {    	
    	super.onDestroy();
    	
    	globalContext = null;
    	mHandler = null;
    	// Closes the list's cursor by detaching it from the adapter.
    	if(mainplaylistAdapter != null) mainplaylistAdapter.changeCursor(null);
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
		
    	// Unbinds the drawables of the saved root view, then nulls the view and requests a garbage
    	// collection, all off the UI thread.
    	new Thread() {
 			public void run() {
 				if(MediaListView != null) {		
 					BoomService.unbindDrawables(MediaListView);
 				}
 				MediaListView = null;
 				System.gc();    	
 			}}.start(); 
    }

	/**
	 * Madvertise result callback. A loaded ad is shown only in the "Lite" version, and a failed
	 * load is always hidden.
	 */
	public void onLoaded(boolean succeed, MadvertiseView madView) {
		try {
			if (succeed) {
				Log.d("YOUR_LOG_TAG", "Ad successfully loaded");
				if(SimpleCrypto.getAppVersion(globalContext, AddOn_Manager_Service.sharedMediaPrefs).equalsIgnoreCase("Lite")) {
					madView.setVisibility(View.VISIBLE);
				} else { madView.setVisibility(View.GONE); }
			} else {
				Log.w("YOUR_LOG_TAG", "Ad could not be loaded");
				madView.setVisibility(View.GONE);
			}
		} catch (Exception e) { e.printStackTrace(); }
	}
	
	/**
	 * Left empty, so Madvertise errors and unexpected HTTP status codes are ignored here.
	 */
	public void onError(Exception e) {
	}
	
	public void onIllegalHttpStatusCode(int statusCode, String url) {
	}
	
           /**
            * On a MENU key-up, builds the skin's options dialog on the main thread by starting a
            * thread that posts to mHandler. The method returns the superclass result at once,
            * before the dialog exists. Other keys cause only the empty post.
            */
           @Override
           public boolean onKeyUp( final int keyCode, KeyEvent event) {             	   
         	  try {           		
		   		   new Thread( new Runnable() {
		                       public void run() {
		                    	   try {   
		        		    		   // After onDestroy, mHandler is null and this post throws
		        		    		   // into the outer catch below.
		        		    		   mHandler.post(new Runnable() {
		      	                         public void run() {	      	                        	   		      	                           		 		
			                        		 		try {
			                        		 			
		                                             if (keyCode == KeyEvent.KEYCODE_MENU) {           		 				                    	                            
		                                            	                                  	 
			                                        	   // A showing dialog is hidden. A dialog that exists
			                                        	   // but is not showing loses its dismiss listener, is
			                                        	   // dismissed and is cleared. A new dialog is built in
			                                        	   // every case.
			                                        	   if( MenuDialog != null && MenuDialog.isShowing()) {
			                                               MenuDialog.hide();              	   
			                                           } else if( MenuDialog != null && !MenuDialog.isShowing()) {
			                                               MenuDialog.setOnDismissListener(null);
			                                               MenuDialog.dismiss();
			                                               MenuDialog = null;                            		   
			                                           }
			                                          
			                                           // Built on globalContext, so it needs the context
			                                           // that onResume or onCreate set.
			                                           MenuDialog = new Dialog(globalContext);
			                                           MenuDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			                                           
			                                           LayoutInflater inflater = (LayoutInflater) AddOn_Manager_Service.skinsContext.getSystemService( LAYOUT_INFLATER_SERVICE);
			                                           View view = inflater.inflate(AddOn_Manager_Service.skinsContext.getResources().getLayout(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("playlist_options_menu", "layout", AddOn_Manager_Service.SkinPackageName)), null);    	    
			                                           MenuDialog.setContentView(view);			                                           
			                                           
			                                           // Button ids are looked up in the skin package. A
			                                           // missing button is null, and the setOnClickListener
			                                           // call on it throws into the catches below.
			                                           Button btnMenuPlayAll = (Button)view.findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("btnMenuPlayAll", "id", AddOn_Manager_Service.SkinPackageName));			                                           
			                                           Button btnMenuNewPlaylist = (Button)view.findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("btnMenuNewPlaylist", "id", AddOn_Manager_Service.SkinPackageName));
			                                           Button btnMenuHelp = (Button)view.findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("btnMenuHelp", "id", AddOn_Manager_Service.SkinPackageName));
			                                           Button btnMenuSettings = (Button)view.findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("btnMenuSettings", "id", AddOn_Manager_Service.SkinPackageName));  
			                                           			                                           
			                                           // Loads a songs cursor with every filter empty,
			                                           // plays it from index 0 with "playAll", and then
			                                           // closes the menu.
			                                           btnMenuPlayAll.setOnClickListener(new View.OnClickListener() {  
			                                               	 
			                                               	 public void onClick(View v) {  
			                                               		 globalCursor = Main_Songs.GetSongsCursor(globalContext, "", "", "", "","");                                	
		                                            		 Main_Songs.PlaySongs(globalContext, globalCursor, 0, "playAll");			                                            		
		                                            		 MenuDialog.dismiss();
			                                                 } 
			                                                 
			                                        });
			                                           
			                                           // The same name prompt used elsewhere. The menu
			                                           // dialog is dismissed right after the prompt is
			                                           // shown.
			                                           btnMenuNewPlaylist.setOnClickListener(new View.OnClickListener() {  
			                                               	 
			                                               	 public void onClick(View v) {  
			                                               		 AlertDialog.Builder createplaylistDialog = new AlertDialog.Builder(globalContext);             
		                                        		    	 createplaylistDialog.setTitle("Create a new playlist");   
		                                        		    	
		                                        		    	LinearLayout linLayout = new LinearLayout(globalContext);	    	
		                                        		    	final EditText editPlaylist = new EditText(globalContext);
		                                        		    	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		                                        		    	editPlaylist.setLayoutParams(params);
		                                        		    	
		                                        		    	linLayout.setLayoutParams( new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		                                        		    	linLayout.addView(editPlaylist);
		                                        		    	
		                                        		    	createplaylistDialog.setView(linLayout);
		                                        		    	
		                                        		    	createplaylistDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() { 
		                                        		           
		                                        		    	public void onClick(DialogInterface dialog, int whichButton) { 
		                                        		    	
		                                        		    		String playlistName = editPlaylist.getText().toString();
		                                        		    	        boolean isNewName = playlistName.length() > 0 && !PlaylistNameExists(globalContext, playlistName);
		                                        		    	        CreatePlaylist(globalContext, playlistName); 
		                                        		    	        if (isNewName) Toast.makeText(globalContext, "Playlist created successfully." , Toast.LENGTH_LONG).show();
		                                        		    	       
		                                        		    	        dialog.dismiss(); 
		                                        		    		} 
		                                        		    		})	    		
		                                        		    		.setNegativeButton("No", new DialogInterface.OnClickListener() {  
		                                        		           
		                                        		    		public void onClick(DialogInterface dialog, int whichButton) {    
		                                        		    		            dialog.cancel();
		                                        		    		} 
		                                        		    		});
		                                        		    	
		                                        		    	createplaylistDialog.show();
			                                               		 MenuDialog.dismiss(); 
			                                                 } 
			                                                 
			                                           });
			                                           
			                                           // Opens the help screen through the service, then
			                                           // closes the menu.
			                                           btnMenuHelp.setOnClickListener(new View.OnClickListener() {  
			                                              	 
			                                              	 public void onClick(View v) {                              	   			                             		        					 
						                       		     		    	 Intent intent = new Intent(globalContext, Help.class);                          		     		    	 
						                            		    		    	 if(BoomService.globalContext != null) {
						                                                                            ((BoomService)BoomService.globalContext).startActivity(intent, globalContext);
						                               		    		    	 }                            		    		                    		                            		                            		     		    		                     		     		    	
			                                              		 MenuDialog.dismiss(); 
			                                      		      } 
			                                                 
			                                          });
			                                           
			                                           // Opens the preferences screen through the service,
			                                           // then closes the menu.
			                                           btnMenuSettings.setOnClickListener(new View.OnClickListener() {  
			                                           	 
			                                            	 public void onClick(View v) {                              	   			                             		        					 
		                  		     		    		    	 Intent intent = new Intent(globalContext, Preferences.class);                                      		    		    		      			    		 	
			                                                 	 if(BoomService.globalContext != null) {
			                                                 		((BoomService)BoomService.globalContext).startActivity(intent, globalContext);			            			    	}			                              		    	                                 		    		
			                                            		 MenuDialog.dismiss();			                                    		     		
			                                            	}			                                                 
			                                      });
			                                           
			                                           // Trace with isFirstView true: MENU key-down takes
			                                           // the else branch, sets the flag false and is not
			                                           // consumed; key-up then finds it false, toggles the
			                                           // dialog, sets it true and is consumed. Any other
			                                           // key also sets the flag false, so a following MENU
			                                           // key-down would toggle at once.
			                                           MenuDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			                                               public boolean onKey(DialogInterface dialog, int keyCode,
			                                                                    KeyEvent event) {
			                                            	   boolean ignoreKeyPress = false;
			                                            	   
			                                            	   if( isFirstView == false && keyCode == KeyEvent.KEYCODE_MENU) {           		 				                    	                            
			                                                       
			                                                   
			                                                   if( MenuDialog != null && MenuDialog.isShowing()) {
			                                                       MenuDialog.hide();              	   
			                                                   } else if( MenuDialog != null && !MenuDialog.isShowing()) {
			                                                    	 MenuDialog.show();
			                                                   }			                                                	   		                                                	     			                                    		     		                       		     		     		     		                                  
			                                            	   
			                                                   isFirstView = true;			                                             
			                                                   ignoreKeyPress = true;
			                                               }
			                                            	   else { isFirstView = false; }
			                                            	   
			                                            	   
			                                            	   return ignoreKeyPress;			                                            	   
			                                                }
			                                            });
			                                           
			                                           // Clearing the field here lets the next MENU press
			                                           // build a new dialog instead of reusing a dismissed
			                                           // one.
			                                           MenuDialog.setOnDismissListener(new DialogInterface.OnDismissListener(){

			                                        		public void onDismiss(DialogInterface arg0) {
			                                        			
			                                        			MenuDialog = null;
			                                        			
			                                        		}			                                        	
			                                        });
			                                           
			                                           // A touch outside the dialog cancels it, and its
			                                           // dismiss listener then clears MenuDialog.
			                                           MenuDialog.setCanceledOnTouchOutside(true);
			                                           MenuDialog.show();
		                                	 }   
			                        		 }catch (OutOfMemoryError oome) { oome.printStackTrace (); }
			                        		 catch (RuntimeException e) {  e.printStackTrace();  } 
			                        		 catch (Exception ex ) {  ex.printStackTrace();  }
			                        	 }});
			                 } catch ( Exception ex ) {
			                	 	// The stack trace is printed only when BoomService.isLoggable
			                	 	// is false.
			                	 	if( !BoomService.isLoggable) {
			                	 		ex.printStackTrace();
			                	 	}
		                 	}				     
			            }
				    }).start();		              
	          } catch (Exception ex ) {
	        	  	 if( !BoomService.isLoggable) {
	        	  		 ex.printStackTrace();
	        	  	 }
          }
         
      // Returns the superclass result right away. The menu is built later on the main thread, so
      // this return value does not depend on it.
      return super.onKeyUp(keyCode, event);
        }
      
      
}
