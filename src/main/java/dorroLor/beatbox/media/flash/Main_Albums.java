/*
 * Shows the device's albums from the MediaStore in a skinned list, either every album or one
 * artist's albums, and sends taps on its toolbar to the other library screens. onCreate loads
 * preferences and the skin package, inflates the layout from the skin context, looks up each view
 * by resource name in that skin, then calls GetAlbums. GetAlbums queries on a worker thread and
 * posts back through mHandler to fill lstAlbums with a MediaCursor adapter. Item taps and the
 * context menu read the album row from that adapter's cursor; the menu keeps it in globalCursor
 * between onCreateContextMenu and onContextItemSelected. Screen changes go through
 * BoomService.startActivity, and every skin lookup needs AddOn_Manager_Service.skinsContext and
 * SkinPackageName set first.
 */
package dorroLor.beatbox.media.flash;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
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
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AlphabetIndexer;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CursorAdapter;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import de.madvertise.android.sdk.MadvertiseView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Registers itself as the ad view's callback listener in onCreate, so onLoaded, onError and
 * onIllegalHttpStatusCode below are called on this activity.
 */
public class Main_Albums extends Activity implements MadvertiseView.MadvertiseViewCallbackListener

{
	/**
	 * Each list is found by name in the skin layout and may be null when the skin lacks it, which
	 * is why GetAlbums checks each one before changing its visibility.
	 */
	ListView lstArtists = null;
	ListView lstAlbums = null;
	ListView lstSongs = null;
	ListView lstPlaylists = null;
	ListView lstGenres = null;
	/**
	 * Set to this in onCreate and onResume and cleared in onStop and onDestroy; intents, dialogs
	 * and adapters built from it after a stop get a null context.
	 */
	Context globalContext = null;
	/**
	 * Root view of the screen, inflated once in onCreate and kept until the worker thread started
	 * by onDestroy unbinds its drawables and drops it.
	 */
	View MediaListView = null;
	public int imgHashSize = 0;

	/**
	 * Static, so it is shared by every instance; true while the album list is touch-scrolling or
	 * flinging. getView passes it to AudioController.getMediaArt, and when scrolling goes idle it
	 * is cleared and the adapter refreshed, so visible rows call getView again with false.
	 */
	private static boolean mBusy = false;

	/**
	 * Opened by each GetAlbums run with the same query as albumCursor; the previous one is closed
	 * once the new results have been posted.
	 */
	public Cursor albumArtCursor;
	/**
	 * Decoded lazily from the skin's "albumart_mp_unknown" drawable the first time a row has no
	 * art, then reused for every later row without art.
	 */
	public Bitmap unknownAlbumArt;

	private GestureDetector gestureDetector;
	public int lastArtIndex = -1;
	float scrollY = 0;
	Button btnArtists, btnNowPlaying, btnAlbums, btnSongs, btnGenres, btnFolders, btnPlaylists, btnSearch;
	boolean hashStillBuilding = false;
	TextView txtEmpty, txtUITitle;
	public static int lstscrollState;

	public HorizontalScrollView hScrollView_ToolBar;

	public Handler mHandler;

	/**
	 * Static layout name chosen by configureListChildView; getView resolves it by name in the skin
	 * package when it inflates a new row.
	 */
	public static String currentListChildViewID;

	/**
	 * Shared by the context-menu handlers: onCreateContextMenu points it at the long-pressed album
	 * row, and the menu actions and options-menu buttons then replace it with songs cursors.
	 */
	Cursor globalCursor;
	/**
	 * Cursor behind the current lstAlbums adapter; GetAlbums swaps it and closes the old one only
	 * after the new adapter is in place.
	 */
	Cursor albumCursor = null;

	/**
	 * Picks the row layout from the "show_simple_lists" preference (default false, giving
	 * "album_select_row"); it reads sharedMediaPrefs, so it must run after onCreate has loaded
	 * them and before any row is inflated.
	 */
	public void configureListChildView()
	{
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		if (AddOn_Manager_Service.sharedMediaPrefs.getBoolean("show_simple_lists", false))
		{
			currentListChildViewID = "album_select_row_simple";
		} 
		else
		{
			currentListChildViewID = "album_select_row";
		}
	}

	/**
	 * Detaches the album adapter and drops the view, handler and gesture references; onCreate
	 * calls it before creating mHandler, because the handler is nulled here and would otherwise be
	 * lost.
	 */
	private void activityCleanUp()
	{
		try
		{
			// Kept in its own try so a failure while detaching the adapter does not skip the
			// reference clearing below.
			if (lstAlbums != null)
			{
				lstAlbums.setAdapter(null);
			}
		} 
		catch (Exception e)
		{

		}
		try
		{
			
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
			
			
			mHandler = null;
			gestureDetector = null;
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Setup order matters: preferences before configureListChildView, skin before inflation, the
	 * view lookups before GetAlbums and the listeners that use those fields. Any exception not
	 * caught by an inner try ends setup at the outer catch after a stack trace.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		try
		{
			super.onCreate(savedInstanceState);
			// Resets the service's static state first, so the flags and CPU info set just below
			// belong to this screen.
			BoomService.CleanUp_Global_Statics();
			 android.os.Process.setThreadPriority( android.os.Process.THREAD_PRIORITY_FOREGROUND);
			activityCleanUp();
			
			BoomService.isUiActivity_Visible=true;
			BoomService.CPUInfo=BoomService.getCPUInfo();
			BoomService.sendIt();
						
			// Created on the main thread, so Runnables posted from GetAlbums' worker thread run
			// where views may be touched.
			mHandler = new Handler();
			// Loads the default shared preferences only if the service has not already stored
			// them.
			if (AddOn_Manager_Service.sharedMediaPrefs == null)
			{
				AddOn_Manager_Service.sharedMediaPrefs = (PreferenceManager.getDefaultSharedPreferences(this));
			}
			if (globalContext == null)
			{
				globalContext = this;
			}
			
			configureListChildView();
			
			// "AppSkin" defaults to "Default", which uses this app's own package for resources;
			// any other value names a skin package whose resources are loaded instead.
			if (AddOn_Manager_Service.sharedMediaPrefs.getString("AppSkin", "Default").equalsIgnoreCase("Default"))
			{
				AddOn_Manager_Service.skinsContext = this.getApplicationContext();
				AddOn_Manager_Service.SkinPackageName = getPackageName();
				AddOn_Manager_Service.setSkin(AddOn_Manager_Service.skinsContext, AddOn_Manager_Service.SkinPackageName);
			} 
			else
			{
				try
				{
					if (AddOn_Manager_Service.skinsContext == null && AddOn_Manager_Service.skinsContext == null)
					{
						// A package context for the skin is made only when none exists yet, so one
						// already created is reused; CONTEXT_IGNORE_SECURITY lets its resources be
						// loaded from this app. A skin that is not installed throws
						// NameNotFoundException and setSkin falls back to this app's own package.
						AddOn_Manager_Service.skinsContext = this.createPackageContext(AddOn_Manager_Service.sharedMediaPrefs.getString("AppSkin", "Default"),Context.CONTEXT_IGNORE_SECURITY);
					}
					AddOn_Manager_Service.SkinPackageName = AddOn_Manager_Service.sharedMediaPrefs.getString("AppSkin", "Default");
					AddOn_Manager_Service.setSkin(AddOn_Manager_Service.skinsContext, AddOn_Manager_Service.SkinPackageName);
				}
				catch (PackageManager.NameNotFoundException e)
				{
					AddOn_Manager_Service.setSkin(this.getApplicationContext(), getPackageName());
				}
			}
			try
			{
				 // The second inflation, from the skin package, replaces the first, so the view
				 // tree shown is the skin's "media_list" layout.
				 if(MediaListView==null)
				 {
					 LayoutInflater inflater = (LayoutInflater) globalContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					 MediaListView = inflater.inflate(globalContext.getResources().getLayout(globalContext.getResources().getIdentifier("media_list", "layout", this.getPackageName())), null);
					 LayoutInflater inflater1 = (LayoutInflater) AddOn_Manager_Service.skinsContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);					
					 MediaListView = inflater1.inflate(AddOn_Manager_Service.skinsContext.getResources().getLayout(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("media_list", "layout", AddOn_Manager_Service.SkinPackageName)), null);						
				 }
								 
				if (MediaListView != null)
				{
					try
					{
						// A view that still has a parent cannot be set as content, so it is
						// removed from any old parent before setContentView.
						if (MediaListView.getParent() instanceof ViewGroup)
						{
							((ViewGroup) MediaListView.getParent()).removeAllViews();							
						}
					} 
					catch (Exception e)
					{
						e.printStackTrace();
					}
					setContentView(MediaListView);
				}
			} 
			catch (OutOfMemoryError e)
			{
				e.printStackTrace();
			} 
			catch (RuntimeException e)
			{
				e.printStackTrace();
			} 
			catch (Exception e)
			{
				e.printStackTrace();
			}

			// Every id below is resolved by name in the skin package rather than through R, so a
			// skin can supply its own layout as long as it uses these names.
			txtUITitle=((TextView)findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("txtUI_Title", "id", AddOn_Manager_Service.SkinPackageName)));
			txtUITitle.setText("All Albums");
			
			lstArtists = ((ListView) findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("lstArtist", "id",AddOn_Manager_Service.SkinPackageName)));
			lstAlbums = ((ListView) findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("lstAlbum", "id",AddOn_Manager_Service.SkinPackageName)));
			lstSongs = ((ListView) findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("lstSongs", "id",AddOn_Manager_Service.SkinPackageName)));
			lstPlaylists = ((ListView) findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("lstPlaylist", "id",AddOn_Manager_Service.SkinPackageName)));
			lstGenres = ((ListView) findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("lstGenres", "id",AddOn_Manager_Service.SkinPackageName)));
			txtEmpty = ((TextView) findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("txtEmptyList", "id",AddOn_Manager_Service.SkinPackageName)));
			btnNowPlaying = ((Button) findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("btnNowPlaying", "id",AddOn_Manager_Service.SkinPackageName)));
			btnArtists = ((Button) findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("btnArtists", "id",AddOn_Manager_Service.SkinPackageName)));
			btnAlbums = ((Button) findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("btnAlbums", "id",AddOn_Manager_Service.SkinPackageName)));
			btnSongs = ((Button) findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("btnSongs", "id",AddOn_Manager_Service.SkinPackageName)));
			btnGenres = ((Button) findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("btnGenres", "id",AddOn_Manager_Service.SkinPackageName)));
			btnPlaylists = ((Button) findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("btnPlaylists", "id",AddOn_Manager_Service.SkinPackageName)));
			btnFolders = ((Button) findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("btnFolders", "id",AddOn_Manager_Service.SkinPackageName)));
			btnSearch = ((Button) findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("btnSearch", "id",AddOn_Manager_Service.SkinPackageName)));

			// The ad view is set up in its own try so a skin without it does not stop the rest of
			// onCreate.
			try
			{
				MadvertiseView mMadView = (MadvertiseView) findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("madad", "id",AddOn_Manager_Service.SkinPackageName));
				mMadView.setMadvertiseViewCallbackListener(this);
			} 
			catch (OutOfMemoryError e)
			{
				e.printStackTrace();
			} 
			catch (RuntimeException e)
			{
				e.printStackTrace();
			} catch (Exception e)
			{
				e.printStackTrace();
			}
			// An empty "Key" extra lists every album; any other value is parsed as an integer
			// artist id. A missing extra gives null, and the worker's call on it throws and is
			// caught, leaving the list empty.
			GetAlbums(this.getIntent().getStringExtra("Key"));
			
			// Marks the Albums tab as the current screen in the toolbar.
			btnAlbums.setSelected(true);
			if (lstAlbums != null)
			{
				lstAlbums.setFastScrollEnabled(true);
			}
			txtEmpty.setText("No albums(s) are currently available.");
			
			// The Now Playing button shows only while AudioController holds a now-playing list;
			// onResume repeats this check when the screen returns.
			if (AudioController.Arr_Now_Playing_List!=null)
			{
				btnNowPlaying.setVisibility(View.VISIBLE);
			}
			else
			{
				btnNowPlaying.setVisibility(View.GONE);
			}
			
			// Each toolbar listener starts a new thread that builds an Intent and hands it to
			// BoomService.startActivity with this screen's context; while the service's context is
			// null the tap does nothing.
			btnFolders.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				
				{					
					new Thread()
					{						
							public void run()
							{						
							try
							{
								Intent intent = new Intent(globalContext,Main_Folders.class);
								intent.putExtra("Key", "");							
								if (BoomService.globalContext != null)
								{
									((BoomService) BoomService.globalContext).startActivity(intent, globalContext);
								}						
								
							} 
							catch (Exception e)
							{
								e.printStackTrace();
							}
						}
						
					}.start();					
				}
			});
			btnSearch.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					new Thread()
					{

						public void run()
						{							
							try
							{
								Intent intent = new Intent(globalContext,Main_Media_Search.class);
								intent.putExtra("listType","");
								intent.putExtra("albumKey","");							
								if (BoomService.globalContext != null)
								{
									((BoomService) BoomService.globalContext).startActivity(intent, globalContext);
								}
								
							} 
							catch (Exception e)
							{
								e.printStackTrace();
							}
						}

					}.start();
				}
			});
			btnNowPlaying.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					new Thread()
					{

						public void run()
						{
							try
							{
								// Resumes the player on the file the service currently holds in
								// mFilename.
								Intent intent = new Intent(globalContext,MediaPlayerUI.class);
								intent.putExtra("Action","Resume");
								intent.putExtra("Filename",BoomService.mFilename);								
								if (BoomService.globalContext != null)
								{
									((BoomService) BoomService.globalContext).startActivity(intent, globalContext);
								}
								
							} 
							catch (Exception e)
							{
								e.printStackTrace();
							}
						}

					}.start();
				}
			});
			btnArtists.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					new Thread()
					{

						public void run()
						{
							try
							{
								GetArtists("");
								
								
							} 
							catch (Exception e)
							{
								e.printStackTrace();
							}
						}

					}.start();
				}
			});
			// Reloads with an empty key, which lists every album even if the screen was opened for
			// one artist.
			btnAlbums.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					new Thread()
					{

						public void run()
						{
							try
							{
								GetAlbums("");
							} 
							catch (Exception e)
							{
								e.printStackTrace();
							}
						}

					}.start();
				}
			});
			hScrollView_ToolBar = (HorizontalScrollView) findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("hScrollView_ToolBar", "id", AddOn_Manager_Service.SkinPackageName));
			
			btnSongs.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					new Thread()
					{
						public void run()
						{
							try
							{	

								
								 // Before leaving, the toolbar's scroll offsets are stored in the
								 // static ScrollX and ScrollY fields of Main_Artists; the
								 // Playlists and Genres buttons do the same.
								 hScrollView_ToolBar.computeScroll();
								 Main_Artists.ScrollX=hScrollView_ToolBar.getScrollX();
								 Main_Artists.ScrollY=hScrollView_ToolBar.getScrollY();
								
								GetSongs("","");	
								
							} 
							catch (Exception e)
							{
								e.printStackTrace();
							}
						}

					}.start();
				}
			});
			btnPlaylists.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					new Thread()
					{

						public void run()
						{
							try
							{
								
								 hScrollView_ToolBar.computeScroll();
								 Main_Artists.ScrollX=hScrollView_ToolBar.getScrollX();
								 Main_Artists.ScrollY=hScrollView_ToolBar.getScrollY();
							
								GetPlaylists();
							}
							catch (Exception e)
							{
								e.printStackTrace();
							}
						}

					}.start();
				}
			});
			btnGenres.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					new Thread()
					{

						public void run()
						{
							try
							{								
								 hScrollView_ToolBar.computeScroll();
								 Main_Artists.ScrollX=hScrollView_ToolBar.getScrollX();
								 Main_Artists.ScrollY=hScrollView_ToolBar.getScrollY();
								
								 GetGenres();								
							} 
							catch (Exception e)
							{
								e.printStackTrace();
							}
						}

					}.start();
				}
			});
			
			// Empties the "linMadad" container; a skin without it throws, which is caught here
			// without ending onCreate.
			try
			{
				LinearLayout linMadad = (LinearLayout)findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("linMadad", "id", AddOn_Manager_Service.SkinPackageName));
				linMadad.removeAllViews();
			}
			catch (OutOfMemoryError e)
			{
				e.printStackTrace();
			} 
			catch (RuntimeException e)
			{
				e.printStackTrace();
			} 
			catch (Exception e)
			{
				e.printStackTrace();
			}						
			
		} 
		catch (Exception e1)
		{
			e1.printStackTrace();
		}
	}

	/**
	 * Opens the artist list with the given search key through the service, the same pattern used
	 * by GetSongs, GetPlaylists and GetGenres.
	 */
	private void GetArtists(String searchString)
	{
		try
		{
			Intent intent = new Intent(globalContext,Main_Artists.class);
			intent.putExtra("Key", searchString);							
			if (BoomService.globalContext != null)
			{
				((BoomService) BoomService.globalContext).startActivity(intent, globalContext);
			}
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Queries on a worker thread, then posts to the UI thread to show either the filled album list
	 * or the empty text. The old cursors are captured before the fields are reassigned and closed
	 * only after the new adapter is set, so the list never reads a closed cursor. On the first
	 * call both old cursors are null and nothing is closed; on a later call the ones from the
	 * earlier run are closed.
	 */
	private void GetAlbums(String artistKey)
	{		
		// Final copy so the anonymous thread can read the argument.
		final String artistK = artistKey;
		try
		{
			new Thread()
			{
				@Override
				public void run()
				{
					try
					{						
						final Cursor oldAlbumCursor = albumCursor;
						final Cursor oldAlbumArtCursor = albumArtCursor;
						if (artistK.equalsIgnoreCase(""))
						{
							// Sorted by album name because the MediaCursor's AlphabetIndexer
							// expects rows ordered by the column it indexes.
							albumCursor = getContentResolver().query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,null, null,null, "album ASC");
							albumArtCursor = getContentResolver().query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,null, null,null, "album ASC");
						}
						else
						{
							// Integer.parseInt throws NumberFormatException for a non-numeric key;
							// it is caught below, nothing is posted, and the list keeps what it
							// showed.
							albumCursor = getContentResolver().query(MediaStore.Audio.Artists.Albums.getContentUri("external",Integer.parseInt(artistK)), null,null, null, "album ASC");
							albumArtCursor = getContentResolver().query(MediaStore.Audio.Artists.Albums.getContentUri("external",Integer.parseInt(artistK)), null,null, null, "album ASC");
						}
						
						// View changes must happen on the UI thread, so the rest of the work is
						// posted through mHandler.
						mHandler.post(new Runnable()
						{
							public void run()
							{
								try
								{
									// A null cursor from the query throws here; the catch logs it,
									// and the close steps sit outside that try so the old cursors
									// are still closed.
									if (albumCursor.getCount() > 0)
									{
										if(lstAlbums!=null)
										{
											lstAlbums.setVisibility(View.VISIBLE);
										}
										
										txtEmpty.setVisibility(View.GONE);
										if(lstArtists!=null)
										{
											lstArtists.setVisibility(View.GONE);
										}
										
										if(lstSongs!=null)
										{
											lstSongs.setVisibility(View.GONE);
										}
										
										if(lstPlaylists!=null)
										{
											lstPlaylists.setVisibility(View.GONE);
										}
										
										if(lstGenres!=null)
										{
											lstGenres.setVisibility(View.GONE);
										}
										
										// A fresh adapter wraps the new cursor on every reload;
										// the adapter does not close it, and the next GetAlbums
										// run does.
										MediaCursor aCursor = new MediaCursor(globalContext, albumCursor);
										if(lstAlbums!=null)
										{
											lstAlbums.setAdapter(aCursor);
										}
										// Long-pressing a row then calls onCreateContextMenu
										// below.
										registerForContextMenu(lstAlbums);
										lstAlbums.setOnItemClickListener(new AdapterView.OnItemClickListener()
										{
											public void onItemClick(AdapterView parent,View view, int position, long id)
											{
												// Reads the cursor from the adapter currently set,
												// so the row matches what is on screen, and moves it
												// to the tapped position before reading the album
												// key, which opens Main_Songs with list type
												// "Album".
												Cursor c = ((MediaCursor) lstAlbums.getAdapter()).c;
												int dataIndex = c.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_KEY);
												c.moveToPosition(position);
												
												GetSongs(c.getString(dataIndex),"Album");
											}
										});
										
										lstAlbums.setOnScrollListener(new AbsListView.OnScrollListener()
										{
											@Override
											public void onScroll(AbsListView view,int firstVisibleItem, int visibleItemCount,int totalItemCount)
											{
												
											}

											@Override
											public void onScrollStateChanged(AbsListView view,int scrollState)
											{
												try
												{
													switch (scrollState)
													{
													// On idle the busy flag is cleared and
													// notifyDataSetChanged makes visible rows rebind,
													// passing false to getMediaArt this time.
													case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
														mBusy = false;														
														((MediaCursor) lstAlbums.getAdapter()).notifyDataSetChanged();
														break;

													case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
														mBusy = true;
														break;

													case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
														mBusy = true;
														break;
													}
												} 
												catch (Exception e)
												{
													e.printStackTrace();
												}
											}
										});
									} 
									else
									{																			
										txtEmpty.setVisibility(View.VISIBLE);
										if(lstArtists!=null)
										{
											lstArtists.setVisibility(View.GONE);
										}
	
										if(lstSongs!=null)
										{
											lstSongs.setVisibility(View.GONE);
										}
										
										if(lstPlaylists!=null)
										{
											lstPlaylists.setVisibility(View.GONE);
										}
										
										if(lstGenres!=null)
										{
											lstGenres.setVisibility(View.GONE);
										}
										
										if(lstAlbums!=null)
										{
											lstAlbums.setVisibility(View.GONE);
										}
									}
								} 
								catch (Exception e)
								{
									e.printStackTrace();
								}
								// Skipped when the query returned the same cursor object, so a
								// cursor still in use is never closed.
								if (oldAlbumCursor != null && oldAlbumCursor != albumCursor)
								{
									oldAlbumCursor.close();
								}
								if (oldAlbumArtCursor != null && oldAlbumArtCursor != albumArtCursor)
								{
									oldAlbumArtCursor.close();
								}
							}
						});

					} 
					catch (Exception e)
					{
						e.printStackTrace();
					}

				}
			}.start();
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Opens the songs screen; the Songs button passes two empty strings, an album tap passes the
	 * album key with "Album".
	 */
	private void GetSongs(String albumKey,String listType)
	{
		try
		{
			Intent intent = new Intent(globalContext,Main_Songs.class);
			intent.putExtra("listType",listType);
			intent.putExtra("albumKey",albumKey);			
			
			if (BoomService.globalContext != null)
			{
				((BoomService) BoomService.globalContext).startActivity(intent, globalContext);
			}
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	private void GetPlaylists()
	{
		try
		{
			Intent intent = new Intent(globalContext,Main_Playlists.class);
			intent.putExtra("Key", "");			
			if (BoomService.globalContext != null)
			{
				((BoomService) BoomService.globalContext).startActivity(intent, globalContext);
			}
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	
	
	private void GetGenres()
	{
		try
		{
			Intent intent = new Intent(globalContext,Main_Genres.class);
			intent.putExtra("Key", "");
			if (BoomService.globalContext != null)
			{
				((BoomService) BoomService.globalContext).startActivity(intent, globalContext);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Returns null for a null or empty value, for example "" becomes null; a missing column throws
	 * IllegalArgumentException. Callers that call equalsIgnoreCase on the result throw on such
	 * rows and rely on their own catch.
	 */
	private static String getStringFromColumn(Cursor c, String columnName)
	{
		int index = c.getColumnIndexOrThrow(columnName);
		String value = c.getString(index);
		if (value == null || !(value.length() > 0))
		{
			value = null;
		}
		return value;
	}

	/**
	 * Adapter over the album cursor that also serves fast-scroll sections. It does not own the
	 * cursor; GetAlbums closes it when the list is reloaded.
	 */
	public class MediaCursor extends BaseAdapter implements SectionIndexer
	{
		public Cursor c;
		AlphabetIndexer alphaIndexer;

		public MediaCursor(Context context, Cursor cursor)
		{
			c = cursor;
			// The alphabet starts with a space, so section 0 is " " and sections 1 to 26 are A to
			// Z, looked up on the ALBUM column of the name-sorted cursor.
			alphaIndexer = new AlphabetIndexer(cursor, cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM), " ABCDEFGHIJKLMNOPQRSTUVWXYZ");
		}

		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder;
			try
			{
				// Raises the calling thread's priority only when it differs, avoiding a system
				// call on every row.
				if (android.os.Process.getThreadPriority(android.os.Process.myTid())!= android.os.Process.THREAD_PRIORITY_URGENT_DISPLAY)
                {
                        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_DISPLAY);
                }		
				
				// The cursor is shared with the item-click and context-menu code, which also move
				// it, so it is positioned before every read.
				c.moveToPosition(position);

				// New rows are inflated from the skin and their child views cached in a ViewHolder
				// tag; reused rows take the cached views.
				if (convertView == null)
				{
					LayoutInflater inflater = (LayoutInflater)AddOn_Manager_Service.skinsContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					convertView = inflater.inflate(AddOn_Manager_Service.skinsContext.getResources().getIdentifier(currentListChildViewID, "layout", AddOn_Manager_Service.SkinPackageName), null);
					holder = new ViewHolder();					
					
					holder.mediaArtist = (TextView) convertView.findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("row_artist_view", "id",AddOn_Manager_Service.SkinPackageName));
					holder.mediaAlbum = (TextView) convertView.findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("row_album_view", "id",AddOn_Manager_Service.SkinPackageName));
					holder.numSongs = (TextView) convertView.findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("row_num_songs", "id",AddOn_Manager_Service.SkinPackageName));
					holder.mediaArt = (ImageView) convertView.findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("row_icon", "id",AddOn_Manager_Service.SkinPackageName));
					convertView.setTag(holder);
				}
				else
				{
					holder = (ViewHolder) convertView.getTag();
				}

				String artist = null;
				String album = null;

				String numberofSongs = "0";

				// MediaStore marks missing tags with UNKNOWN_STRING, shown here as "Unknown
				// Artist". A null or empty artist makes the call throw; the outer catch logs it
				// and returns the row with whatever text it last showed.
				if (getStringFromColumn(c, MediaStore.Audio.Media.ARTIST).equalsIgnoreCase(MediaStore.UNKNOWN_STRING))
				{
					artist = "Unknown Artist";
				} 
				else
				{
					getStringFromColumn(c, MediaStore.Audio.Media.ARTIST);
					artist = getStringFromColumn(c, MediaStore.Audio.Media.ARTIST);
				}
				if (getStringFromColumn(c,MediaStore.Audio.Media.ALBUM).equalsIgnoreCase(MediaStore.UNKNOWN_STRING))
				{
					album = "Unknown Album";
				} 
				else
				{
					album = getStringFromColumn(c,MediaStore.Audio.Media.ALBUM);
				}

				
				// "numsongs" is a column of the albums table; a value of "12" is shown as "12
				// Songs".
				numberofSongs = getStringFromColumn(c,"numsongs");

				if (holder.numSongs != null)
				{
					holder.numSongs.setText(numberofSongs + " Songs");
				}
				
				if (holder.mediaArtist != null)
				{
					holder.mediaArtist.setText(artist);
				}
				if (holder.mediaAlbum != null)
				{
					holder.mediaAlbum.setText(album);
				}				
				
				if (album.equalsIgnoreCase("Unknown Album"))
				{
					album = album.replaceAll("[-_]", " ");
				} 
				else
				{

					album = album.replaceAll("[-_]", " ");
				}
				// The _ID of an albums row is the album id, used with "ListUI" and the busy flag
				// to ask AudioController for the art bitmap.
				long album_id = Long.parseLong(getStringFromColumn(c, MediaStore.Audio.Media._ID));
				String currentUI="ListUI";
				
				try
				{
					Bitmap albumArt = AudioController.getMediaArt(album_id, currentUI, "",mBusy);
					
					// Rows without art get the shared placeholder, decoded only on first need.
					if (albumArt == null)
					{
						if (unknownAlbumArt == null)
						{
							unknownAlbumArt = BitmapFactory.decodeResource(AddOn_Manager_Service.skinsContext.getResources(),
									AddOn_Manager_Service.skinsContext.getResources().getIdentifier("albumart_mp_unknown", "drawable",AddOn_Manager_Service.SkinPackageName));
						}

						holder.mediaArt.setImageBitmap(unknownAlbumArt);
					} 
					else
					{
						holder.mediaArt.setImageBitmap(albumArt);

					}

				} 
				catch (OutOfMemoryError e)
				{
					e.printStackTrace();
				}
				catch (RuntimeException e)
				{
					e.printStackTrace();
				} 
			} 
			catch (Exception e)
			{
				e.printStackTrace();
			}
			return convertView;
		}

		/**
		 * These three methods delegate to the AlphabetIndexer so the fast-scroll thumb can jump
		 * between letters.
		 */
		public int getPositionForSection(int section)
		{
			return alphaIndexer.getPositionForSection(section);
		}

		public int getSectionForPosition(int position)
		{
			return alphaIndexer.getSectionForPosition(position);
		}

		public Object[] getSections()
		{
			return alphaIndexer.getSections();
		}

		/**
		 * Row count comes straight from the cursor, so a closed or swapped cursor changes what the
		 * list sees.
		 */
		public int getCount()
		{
			return c.getCount();
		}

		/**
		 * Position is used both as item and id; the item-click and menu code turn it back into a
		 * row by moving the cursor.
		 */
		public Object getItem(int position)
		{
			return position;
		}

		public long getItemId(int position)
		{
			return position;
		}
		/**
		 * Caches the child views looked up by name so a reused row skips the getIdentifier and
		 * findViewById calls.
		 */
		class ViewHolder 
		{
			TextView mediaArtist;
			TextView mediaAlbum;			
			TextView mediaTitle;
			TextView numSongs;
			ImageView mediaArt;
		}
	}
	/**
	 * Lowercases the string, then uppercases each letter that starts it or follows a non-word
	 * character. For example "my ROCK-mix" becomes "My Rock-Mix"; since "_" and digits are word
	 * characters, "a_b" becomes "A_b". quoteReplacement keeps "$" or "\" in the matched prefix
	 * literal.
	 */
	static String properCase(String s)
	{
		Pattern p = Pattern.compile("(^|\\W)([a-z])");
		Matcher m = p.matcher(s.toLowerCase());
		StringBuffer sb = new StringBuffer(s.length());
		while (m.find()) 
		{
			m.appendReplacement(sb, Matcher.quoteReplacement(m.group(1) + m.group(2).toUpperCase()));
		}
		m.appendTail(sb);
		return sb.toString();
	}		


	/**
	 * Lists the playlists sorted by name in a skinned dialog; picking one adds every song id in
	 * songsCursor to it. With no playlists, a name prompt is shown instead and, after creating
	 * one, this method runs again to open the chooser.
	 */
	public void showPlaylistChooser_Dialog(final Cursor songsCursor)
	{
		final Dialog chooserDialog = new Dialog(globalContext, android.R.style.Theme_Translucent_NoTitleBar);
		chooserDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater inflater = (LayoutInflater) AddOn_Manager_Service.skinsContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(AddOn_Manager_Service.skinsContext.getResources().getLayout( AddOn_Manager_Service.skinsContext.getResources().getIdentifier("playlist_chooser","layout", AddOn_Manager_Service.SkinPackageName)), null);
		chooserDialog.setContentView(view);		
		final ListView lstPlaylistChooser = (ListView) view.findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("lstPlaylistChooser", "id", AddOn_Manager_Service.SkinPackageName));
		try
		{
			final Cursor c = getContentResolver().query(	MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,null, null,null, "name ASC");		
			
			if(c.getCount()>0)
			{	
				if(lstPlaylistChooser!=null)
				{
					lstPlaylistChooser.setVisibility(View.VISIBLE);
				}
				PlaylistCursor aCursor = new PlaylistCursor(AddOn_Manager_Service.skinsContext, c);

				if(lstPlaylistChooser!=null)
				{
					lstPlaylistChooser.setAdapter(aCursor);										
				}
				
				// Tapping a row moves the adapter's cursor to it to read the playlist _ID, then
				// walks songsCursor from its first row.
				lstPlaylistChooser.setOnItemClickListener(new AdapterView.OnItemClickListener()
				{
					public void onItemClick(AdapterView parent,	View view,	int position, long id)
					{
						Cursor c = ((PlaylistCursor)lstPlaylistChooser.getAdapter()).getCursor();
						int dataIndex = c.getColumnIndexOrThrow(MediaStore.Audio.Playlists._ID);
						
						c.moveToPosition(position);					
						songsCursor.moveToFirst();							
						// The array is sized to the song count; an id that fails to parse is
						// skipped without advancing i, so ids "5", "x", "7" give [5, 7, 0]. An
						// empty cursor throws on the first read, which is caught, and the loop
						// ends.
						int[] songsArray=new int[songsCursor.getCount()];
						int i=0;
						do
						{
							try
							{
								songsArray[i]=Integer.parseInt(getStringFromColumn(songsCursor,	MediaStore.Audio.Media._ID));
								i++;
							} 
							catch (Exception e)
							{
								e.printStackTrace();							
							}	
							
						}while(songsCursor.moveToNext());
						
						
						// Playlist id is parsed as a long from the _ID column; the dialog is
						// dismissed after the add.
						Main_Songs.AddToPlaylist(globalContext, songsArray, Long.parseLong(c.getString(dataIndex)));						
						chooserDialog.dismiss();						
					}
				});
				// The playlist cursor stays open while the dialog is shown and is closed when it
				// is dismissed.
				chooserDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
				{
					public void onDismiss(DialogInterface dialog)
					{
						c.close();
					}
				});
				chooserDialog.show();
			}
			else
			{
				// No adapter uses an empty cursor, so it is closed here at once.
				c.close();
				// The empty-list text is shown only when the album list itself is not visible.
				if (lstAlbums == null || lstAlbums.getVisibility() != View.VISIBLE)
				{
					txtEmpty.setVisibility(View.VISIBLE);
				}
				// Prompt for a name, built in code with a single EditText instead of a skin
				// layout.
				AlertDialog.Builder createplaylistDialog = new AlertDialog.Builder(globalContext);
				createplaylistDialog.setTitle("Create a new playlist");
				LinearLayout linLayout = new LinearLayout(this);
				final EditText editPlaylist = new EditText(this);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				editPlaylist.setLayoutParams(params);
				linLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

				linLayout.addView(editPlaylist);
				createplaylistDialog.setView(linLayout);
				createplaylistDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener()
				{
					public void onClick(final DialogInterface dialog, int whichButton)
					{
						String playlistName = editPlaylist.getText().toString();
						// CreatePlaylist is called whatever was typed; the success toast appears
						// only for a non-empty name.
						Main_Playlists.CreatePlaylist(globalContext, playlistName);
						if (playlistName.length() > 0)
						{
							Toast.makeText(globalContext, "Playlist created successfully.", Toast.LENGTH_LONG).show();
						}
						
						dialog.dismiss();						
						final Cursor c = getContentResolver().query(	MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,null, null,null, "name ASC");
						PlaylistCursor aCursor = new PlaylistCursor(globalContext, c);
						
						if(lstPlaylistChooser!=null)
						{
							lstPlaylistChooser.setAdapter(aCursor);
						}
						c.close();
						showPlaylistChooser_Dialog(songsCursor); // opened anew: the chooser above has no pick handler
					}
				});				
				createplaylistDialog.setNegativeButton("No",	new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog,	int whichButton)
					{
						dialog.cancel();
					}
				});
				createplaylistDialog.show();
			}				

		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}	
	}	
	
	/**
	 * Points globalCursor at the long-pressed album and builds the menu whose ids
	 * onContextItemSelected switches on: 1 Play, 2 Add to Now Playing Queue (only while
	 * BoomService.AudioTimer is non-null), 3 Add to Playlist, 6 Delete.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{
		super.onCreateContextMenu(menu, v, menuInfo);
				
		try
		{
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;

			globalCursor=((MediaCursor) this.lstAlbums.getAdapter()).c;
			globalCursor.moveToPosition(info.position);		
			String title="";
			// Names longer than 20 characters are cut to 20 after newlines are removed, with "..."
			// appended; a 25-character name shows its first 20 characters plus "...".
			if (globalCursor.getString(globalCursor.getColumnIndex(MediaStore.Audio.Media.ALBUM)).length()>20)
			{
				title=globalCursor.getString(globalCursor.getColumnIndex(MediaStore.Audio.Media.ALBUM)).replaceAll("\n", "").substring(0,20)+"...";
				menu.setHeaderTitle(title);
			}			
			else
			{
				title=globalCursor.getString(globalCursor.getColumnIndex(MediaStore.Audio.Media.ALBUM));
				menu.setHeaderTitle(title);
			}

			menu.add(0, 1, 0, "Play");
			if (BoomService.AudioTimer != null)
			{
				menu.add(0, 2, 0, "Add to Now Playing Queue");
			}
			menu.add(0, 3, 0, "Add to Playlist");
			menu.add(0, 6, 0, "Delete");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}	
	
	/**
	 * Each action reads ALBUM_KEY from globalCursor at the row set by onCreateContextMenu, then
	 * reassigns globalCursor to that album's songs from Main_Songs.GetSongsCursor. Ids 4 and 5 are
	 * consumed with no action.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		try
		{
			final AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
			final AlertDialog.Builder dialog = new AlertDialog.Builder(this);
						
			switch (item.getItemId())
			{
			case 1:
				{
					String albumKey=globalCursor.getString(globalCursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_KEY));							
					// Plays the album's songs starting at index 0 in "playAll" mode.
					globalCursor=Main_Songs.GetSongsCursor(globalContext, "Album", albumKey,"","","");					
					Main_Songs.PlaySongs(globalContext, globalCursor, 0,"playAll");
					return true;
				}				
	
			case 2:
			{
				String albumKey=globalCursor.getString(globalCursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_KEY));							
				globalCursor=Main_Songs.GetSongsCursor(globalContext, "Album", albumKey,"","","");				
				// The cursor is moved to its first row so the add starts from position 0, and
				// isSinglePlay is cleared first.
				globalCursor.moveToFirst();
				Main_Songs.isSinglePlay=false;
				
			Main_Songs.AddTo_NowPlayingList(globalCursor,globalCursor.getPosition());
				return true;
				}
			case 3:
			{
				String albumKey=globalCursor.getString(globalCursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_KEY));							
				globalCursor=Main_Songs.GetSongsCursor(globalContext, "Album", albumKey,"","","");
				// The songs cursor goes to the chooser, whose pick handler reads each song _ID
				// from it.
				showPlaylistChooser_Dialog(globalCursor);				
				return true;
			}
			case 4:
			{
				return true;
			}
			case 5:
			{
				return true;
			}
			case 6:
			{
				// Confirmation title is the album name without newlines, cut to 15 characters plus
				// "..." when longer; an 18-character name shows 15 characters and "...".
				dialog.setIcon(android.R.drawable.ic_dialog_alert);
				// globalCursor is still the album list cursor here
				String title=getStringFromColumn(globalCursor,MediaStore.Audio.Media.ALBUM).replaceAll("\n", "");
				if (title.length()>15)
				{
					title=title.substring(0,15)+"...";
				}
				dialog.setTitle(title);				
				dialog.setMessage("This file will be permanently deleted!");				
				dialog.setPositiveButton("Yes",new DialogInterface.OnClickListener()
				{
					public void onClick(final DialogInterface dialog,int whichButton)
					{
						// This runs only when "Yes" is tapped, so the key comes from wherever
						// globalCursor points at that moment. Song ids are read from the
						// "_id" column of the songs cursor.
						String albumKey=globalCursor.getString(globalCursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_KEY));							
						globalCursor=Main_Songs.GetSongsCursor(globalContext, "Album", albumKey,"","","");
						globalCursor.moveToFirst();
						// Ids are copied into the array the same way as in the playlist chooser,
						// so a parse failure leaves a trailing 0.
						int[] songsArray=new int[globalCursor.getCount()];
						int i=0;
						
						do
						{
							try
							{
								songsArray[i] = Integer.parseInt(getStringFromColumn(globalCursor,"_id"));
								i++;
							} 
							catch (Exception e)
							{
								e.printStackTrace();
							}
						}while (globalCursor.moveToNext());
						// All ids are copied before the cursor is closed, so DeleteSongs works
						// only from the array.
						globalCursor.close();
						
						Main_Songs.DeleteSongs(globalContext, songsArray);						
						dialog.dismiss();
						Toast.makeText(globalContext, "Media deleted successfully.", Toast.LENGTH_LONG).show();
					}
				});
				dialog.setNegativeButton("No", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog,	int whichButton)
					{
						dialog.cancel();
					}
				});
				dialog.show();
				return true;
			}	
			default:
				// Unknown ids go to the Activity default.
				return super.onContextItemSelected(item);
			}
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// Reached only when an exception was caught above.
		return false;		
	}	

	
	/**
	 * Every key-up starts a thread that posts work to the UI thread, where only the MENU key
	 * builds the options dialog; super.onKeyUp is returned at once, before the posted work runs.
	 */
	public boolean onKeyUp(final int keyCode, KeyEvent event)
	{
		try
		{		
			
			new Thread(new Runnable()
			{
				public void run()
				{										
					try
					{												
						// Build and show the options menu on the UI thread
						mHandler.post(new Runnable()
						{
							public void run()
							{
								try
								{								
									if (keyCode == KeyEvent.KEYCODE_MENU)
									{		
										// A showing dialog is only hidden; a hidden one is
										// dismissed and dropped. In both cases a new dialog is
										// then built below.
										if (MenuDialog != null && MenuDialog.isShowing())
										{
											MenuDialog.hide();
										} 
										else if (MenuDialog != null && !MenuDialog.isShowing())
										{
											// The dismiss listener is cleared first because Dialog
											// delivers dismiss callbacks through a posted message,
											// which would otherwise run after the new dialog is
											// assigned and set MenuDialog back to null.
											MenuDialog.setOnDismissListener(null);
											MenuDialog.dismiss();
											MenuDialog = null;
										}
										// Built fresh from the skin's "options_menu" layout on
										// each MENU press, using globalContext, which is null
										// after onStop.
										MenuDialog = new Dialog(globalContext);
										MenuDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
										LayoutInflater inflater = (LayoutInflater) AddOn_Manager_Service.skinsContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
										View view = inflater.inflate(AddOn_Manager_Service.skinsContext.getResources().getLayout(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("options_menu","layout", AddOn_Manager_Service.SkinPackageName)), null);
										MenuDialog.setContentView(view);
										Button btnMenuPlayAll = (Button) view.findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("btnMenuPlayAll", "id", AddOn_Manager_Service.SkinPackageName));
										Button btnMenuShuffleAll = (Button) view.findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("btnMenuShuffleAll", "id", AddOn_Manager_Service.SkinPackageName));
										Button btnMenuHelp = (Button) view.findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("btnMenuHelp", "id", AddOn_Manager_Service.SkinPackageName));
										Button btnMenuSettings = (Button) view.findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("btnMenuSettings", "id", AddOn_Manager_Service.SkinPackageName));
										btnMenuPlayAll.setOnClickListener(new View.OnClickListener()
										{
											@Override
											public void onClick(View v)
											{
												try
												{
													
													// Play All and Shuffle All request songs with empty
													// filters and start at index 0, differing only in
													// the mode string.
													globalCursor=Main_Songs.GetSongsCursor(globalContext, "", "","","","");													
													Main_Songs.PlaySongs(globalContext, globalCursor, 0,"playAll");											
													MenuDialog.dismiss();
												}
												catch (Exception e)
												{
													e.printStackTrace();
												}
											}
										});
										btnMenuShuffleAll.setOnClickListener(new View.OnClickListener()
										{
											@Override
											public void onClick(View v)
											{
												try
												{
													
													globalCursor=Main_Songs.GetSongsCursor(globalContext, "", "","","","");												
													Main_Songs.PlaySongs(globalContext, globalCursor, 0,"shuffleAll");															
													MenuDialog.dismiss();
												}
												catch (Exception e)
												{
													e.printStackTrace();
												}
											}
										});
										btnMenuHelp.setOnClickListener(new View.OnClickListener()
										{
											@Override
											public void onClick(View v)
											{
												try
												{
													Intent intent = new Intent(globalContext,Help.class);
													if (BoomService.globalContext != null)
													{
														((BoomService) BoomService.globalContext).startActivity(intent, globalContext);
													}									
													MenuDialog.dismiss();
												}
												catch (Exception e)
												{
													e.printStackTrace();
												}
											}
										});
										btnMenuSettings.setOnClickListener(new View.OnClickListener()
										{
											@Override
											public void onClick(View v)
											{												
												try
												{
													Intent intent = new Intent(globalContext,Preferences.class);
													if (BoomService.globalContext != null)
													{
														((BoomService) BoomService.globalContext).startActivity(intent, globalContext);
													}									
													MenuDialog.dismiss();
												}
												catch (Exception e)
												{
													e.printStackTrace();
												}												
											}
										});
										// Toggles the dialog on every second MENU event and passes
										// the others through: with isFirstView true, a key-down
										// only sets it false, and the matching key-up hides or
										// shows the dialog and sets it true again. Any other key
										// sets it false.
										MenuDialog.setOnKeyListener(new DialogInterface.OnKeyListener()
										{
											@Override
											public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
											{
												if ((isFirstView != true) && (keyCode == KeyEvent.KEYCODE_MENU))
												{
													if (MenuDialog != null && MenuDialog.isShowing())
													{
														MenuDialog.hide();
													} 
													else if (MenuDialog != null && !MenuDialog.isShowing())
													{
														MenuDialog.show();
													}
													isFirstView = true;
													return true;
												} 
												else
												{
													isFirstView = false;

												}
												return false;
											}
										});
										// Clearing the field on dismissal makes the next MENU
										// press build a fresh dialog.
										MenuDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
										{
											@Override
											public void onDismiss(DialogInterface arg0)
											{
												MenuDialog=null;
											}
										});										
										// Touching outside cancels the dialog, which dismisses it
										// and clears the field.
										MenuDialog.setCanceledOnTouchOutside(true);
										MenuDialog.show();
									}
								}
								catch (OutOfMemoryError e)
								{
									e.printStackTrace();
								}
								catch (RuntimeException e)
								{
									e.printStackTrace();
								} 
								catch (Exception e)
								{
									e.printStackTrace();
								}
							}
						});
					}								
					catch (Exception e)
					{
						// Stack traces here are printed only when BoomService.isLoggable is false.
						if (!BoomService.isLoggable)
						{
							e.printStackTrace();
						}
					}
				}
			}).start();
		} 
		catch (Exception e)
		{
			if (!BoomService.isLoggable)
			{
				e.printStackTrace();
			}
		}
		return super.onKeyUp(keyCode, event);
	}
	
	/**
	 * Options dialog currently built, or null when there is none.
	 */
	Dialog MenuDialog;
	/**
	 * Shared by all options dialogs; read and flipped by their key listener.
	 */
	boolean isFirstView = true;

	/**
	 * Restores globalContext, which onStop clears, and re-checks whether a now-playing list exists
	 * to show or hide its button.
	 */
	@Override
	protected void onResume()
	{
		super.onResume();
		
		if (globalContext == null)
		{
			globalContext = this;
		}
		 // The same level getView sets.
		 android.os.Process.setThreadPriority( android.os.Process.THREAD_PRIORITY_URGENT_DISPLAY );
		if (btnNowPlaying != null)
		{
			if (AudioController.Arr_Now_Playing_List!=null)
			{
				btnNowPlaying.setVisibility(View.VISIBLE);
			}
			else				
			{
				btnNowPlaying.setVisibility(View.GONE);
			}
		}
		BoomService.isUiActivity_Visible=true;		
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();		
		// Tells the service this UI is no longer in front; onResume sets the flag back.
		BoomService.isUiActivity_Visible=false;
	}

	@Override
	protected void onStop()
	{
		super.onStop();		
		// Click handlers and menus used after this point get a null context.
		globalContext = null;
	}		
	
	/**
	 * The service is told to finish this activity; finish still runs when that call throws, for
	 * example when the service context is null or of another type.
	 */
	@Override
	public void onBackPressed()
	{		
		try
		{						
			((BoomService) BoomService.globalContext).finishCurrentActivity(this);			
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finish();
	}
	
	/**
	 * Drops the view references, then unbinds drawables from the root view and requests garbage
	 * collection on a worker thread, off the UI thread.
	 */
	@Override
	protected void onDestroy()
	{	
		super.onDestroy();
		if (globalContext != null)
		{
			globalContext = null;
		}
		if(globalCursor!=null)
		{
			globalCursor=null;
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
		
		new Thread()
		{
			public void run()
			{
				if (MediaListView != null)
				{
					BoomService.unbindDrawables(MediaListView);
				}
				MediaListView = null;				
				System.gc();
			}
		}.start();  								
	}	

	/**
	 * Ad load errors are ignored.
	 */
	@Override
	public void onError(Exception exception)
	{
	}

	/**
	 * A loaded ad is shown only when SimpleCrypto reports the "Lite" version and hidden otherwise;
	 * a failed load always hides it.
	 */
	@Override
	public void onLoaded(boolean succeed, MadvertiseView madView)
	{
		try
		{
			if (succeed)
			{
				Log.d("YOUR_LOG_TAG", "Ad successfully loaded");
	
					
				if (SimpleCrypto.getAppVersion(globalContext,AddOn_Manager_Service.sharedMediaPrefs).equalsIgnoreCase("Lite"))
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
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Bad HTTP status codes from the ad view are ignored.
	 */
	@Override
	public void onIllegalHttpStatusCode(int statusCode, String message)
	{

	}

	/**
	 * CursorAdapter over playlist rows for the chooser; newView inflates the skin's
	 * "default_list_layout" and also binds the row at once.
	 */
	class PlaylistCursor extends CursorAdapter
	{
		public PlaylistCursor(Context context, Cursor c)
		{
			super(context, c);
		}

		public View newView(Context context, Cursor cursor, ViewGroup parent)
		{
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("default_list_layout", "layout", AddOn_Manager_Service.SkinPackageName), null);	
			bindView(view, context, cursor);
			return view;
		}
		public void bindView(View view, Context context, Cursor c)
		{
			// The row's id is set to its cursor position.
			view.setId(c.getPosition());
		
			String playlist=null;
			
			// UNKNOWN_STRING becomes "Unknown Playlist"; other names are passed through
			// properCase, so "road TRIP" shows as "Road Trip".
			if (getStringFromColumn(c,MediaStore.Audio.Playlists.NAME).equalsIgnoreCase(MediaStore.UNKNOWN_STRING))
			{
				playlist = "Unknown Playlist";
			}
			else
			{
				playlist=properCase(getStringFromColumn(c, MediaStore.Audio.Playlists.NAME));
			}			
			
			TextView mediaPlaylist = (TextView) view.findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("txtListContents", "id", AddOn_Manager_Service.SkinPackageName));
			if (mediaPlaylist != null)
			{
				mediaPlaylist.setText(playlist);
			}
			
		}
	}	
}
