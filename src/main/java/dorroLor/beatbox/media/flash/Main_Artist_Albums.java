/*
 * Shows the albums of one artist, or of every artist when the incoming key is empty, in a list
 * whose layouts, ids and images are all looked up by name in a skin package, and routes taps to
 * the song, artist, playlist, genre and player screens. onCreate picks the skin, inflates the
 * skinned layout, resolves each view by name and then calls GetAlbums. GetAlbums queries
 * MediaStore on a worker thread and posts the adapter setup back through mHandler. The static
 * MediaCursor adapter keeps its cursor in a static field, which item clicks and
 * onCreateContextMenu read back. onCreateContextMenu parks the pressed row in globalCursor, which
 * onContextItemSelected then turns into that album's song cursor.
 */
package dorroLor.beatbox.media.flash;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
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
 * Implements the ad view's callback interface so that onLoaded can show or hide the ad once a load
 * attempt finishes.
 */
public class Main_Artist_Albums extends Activity implements
		MadvertiseView.MadvertiseViewCallbackListener {

	/**
	 * Five list views from the skinned layout. This screen only fills lstAlbums; each time
	 * GetAlbums posts its result, the other four are hidden whenever they were found in the
	 * layout.
	 */
	ListView lstArtists = null;
	ListView lstAlbums = null;
	ListView lstSongs = null;
	ListView lstPlaylists = null;
	ListView lstGenres = null;

	/**
	 * Root view of the skinned media_list layout, built in onCreate and passed to setContentView.
	 */
	View MediaListView = null;
	/**
	 * Options dialog rebuilt on each menu-key release in onKeyUp; its dismiss listener sets it
	 * back to null so the next key release starts fresh.
	 */
	Dialog MenuDialog;

	/**
	 * Static placeholder bitmap decoded on first need by MediaCursor.getView and then shared by
	 * every row that has no album art; activityCleanUp recycles it and sets it to null.
	 */
	public static Bitmap unknownAlbumArt;
	/**
	 * Created in onCreate, so it posts to the thread that ran onCreate; worker threads in
	 * GetAlbums and onKeyUp use it to touch views, so it must exist before either of them runs.
	 */
	public Handler mHandler;

	Button btnArtists;
	Button btnNowPlaying;
	Button btnAlbums;
	Button btnSongs;
	Button btnFolders;
	Button btnGenres;
	Button btnPlaylists;
	Button btnGoBack;
	Button btnSearch;

	/**
	 * Static context set to this activity in onCreate and onResume only when it is still null, and
	 * cleared in onStop and onDestroy. Intents, dialogs and adapters are all built from it, so it
	 * must be non-null whenever they run.
	 */
	public static Context globalContext = null;

	/**
	 * Adapter cursor for lstAlbums. titleCursor holds a second copy of the same query that is read
	 * only for the header title, so moving it never shifts the rows the adapter reads.
	 */
	Cursor artist_album_Cursor = null;
	/**
	 * Holds the long-pressed album row from onCreateContextMenu until onContextItemSelected
	 * replaces it with that album's song cursor; the menu dialog's play buttons also overwrite it.
	 */
	Cursor globalCursor;
	Cursor titleCursor = null;

	/**
	 * True while the list is being touch-scrolled or flung and false once it is idle; getView
	 * passes it to AudioController.getMediaArt for every row it binds.
	 */
	private static boolean mBusy = false;

	public TextView txtUITitle;
	public HorizontalScrollView hScrollView_ToolBar;
	TextView txtEmpty;
	/**
	 * Name of the row layout chosen by configureListChildView; getView resolves it in the skin
	 * package each time it inflates a new row.
	 */
	public static String currentListChildViewID;

	/**
	 * Value of the intent extra "Key". An empty string selects every album; any other value is
	 * parsed as an integer artist id by GetAlbums.
	 */
	public String artistID;

	/**
	 * Gate for the menu dialog's key listener: an event seen while it is true, or any non-menu
	 * key, only sets it to false, so a menu key toggles the dialog only when the event before it
	 * cleared the flag.
	 */
	boolean isFirstView = true;

	/**
	 * Chooses the row layout from the "show_simple_lists" preference, which defaults to false. It
	 * reads sharedMediaPrefs, so onCreate calls it only after making sure that object exists.
	 */
	public void configureListChildView() {

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		boolean isSimpleLists = AddOn_Manager_Service.sharedMediaPrefs
				.getBoolean("show_simple_lists", false);

		if (isSimpleLists == true) {

			// Use the simple list layout
			currentListChildViewID = "album_select_row_simple";

		} else {

			// Use the default list layout
			currentListChildViewID = "album_select_row";

		}

	}

	/**
	 * Releases state that may still be held from an earlier instance: it drops the list adapter,
	 * recycles the shared placeholder bitmap and nulls the view and handler fields. Each step has
	 * its own try, so a failure in one step does not skip the steps after it; onCreate calls this
	 * before it builds anything new.
	 */
	private void activityCleanUp() {

		try {

			// Force MediaCursor Adapter to release references so the Garbage
			// collector can cleanup
			if (lstAlbums != null) {

				lstAlbums.setAdapter(null);

			}

		} catch (Exception e) {
		}

		try {

			// The bitmap is static, so it may have come from a previous instance; it is set to
			// null below, which makes getView decode a fresh copy the next time a row needs it.
			if (unknownAlbumArt != null)
				unknownAlbumArt.recycle();

		} catch (Exception ex) {
			try {

				ex.printStackTrace();

			} catch (Exception e) {

				e.printStackTrace();
				return;

			}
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
			mHandler = null;
			unknownAlbumArt = null;
			currentListChildViewID = null;
			mHandler = null;

		} catch (Exception e1) {

			e1.printStackTrace();

		}

	}

	/**
	 * The setup order matters here. The preferences come before configureListChildView, the skin
	 * context before any inflation or id lookup, setContentView before findViewById, and the views
	 * before GetAlbums posts its result. A single try wraps everything, including
	 * OutOfMemoryError, so a failure anywhere leaves the rest of the setup undone without crashing
	 * the activity.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {

			BoomService.CleanUp_Global_Statics();
			activityCleanUp();

			BoomService.isUiActivity_Visible = true;
			BoomService.CPUInfo = BoomService.getCPUInfo();
			BoomService.sendIt();

			// Bound to the main thread because onCreate runs there, so runnables posted from
			// worker threads are allowed to change views.
			mHandler = new Handler();

			// The preference object is shared through a static field and is created only if no
			// earlier screen has done so; configureListChildView and the skin choice below both
			// depend on it.
			if (AddOn_Manager_Service.sharedMediaPrefs == null)
				AddOn_Manager_Service.sharedMediaPrefs = PreferenceManager
						.getDefaultSharedPreferences(this);

			if (globalContext == null)
				globalContext = this;

			configureListChildView();

			// A missing preference or the value "Default" makes this app's own package the skin.
			// Any other value is treated as a package name: createPackageContext with
			// CONTEXT_IGNORE_SECURITY loads its resources, and NameNotFoundException falls back to
			// setSkin with this app's context and package.
			if (AddOn_Manager_Service.sharedMediaPrefs.getString("AppSkin",
					"Default").equalsIgnoreCase("Default")) {

				AddOn_Manager_Service.skinsContext = this.getApplicationContext();
				AddOn_Manager_Service.SkinPackageName = this.getPackageName();
				AddOn_Manager_Service.setSkin(AddOn_Manager_Service.skinsContext, AddOn_Manager_Service.SkinPackageName);

			} else {

				try {
					// A skin context left in the static field by an earlier screen is reused
					// rather than created again.
					if (AddOn_Manager_Service.skinsContext == null)
						AddOn_Manager_Service.skinsContext = this
								.createPackageContext(
										AddOn_Manager_Service.sharedMediaPrefs
												.getString("AppSkin", "Default"),
										Context.CONTEXT_IGNORE_SECURITY);

					AddOn_Manager_Service.SkinPackageName = AddOn_Manager_Service.sharedMediaPrefs
							.getString("AppSkin", "Default");
					AddOn_Manager_Service.setSkin(AddOn_Manager_Service.skinsContext, AddOn_Manager_Service.SkinPackageName);
				} catch (PackageManager.NameNotFoundException e) {
					AddOn_Manager_Service.setSkin(this.getApplicationContext(), this.getPackageName());
				}

			}

			MediaListView = null;

			if (MediaListView == null) {

				LayoutInflater inflater = (LayoutInflater) this
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				MediaListView = inflater.inflate((globalContext.getResources()
						.getLayout(globalContext.getResources().getIdentifier(
								"media_list", "layout", getPackageName()))),
						null);

				LayoutInflater inflater1 = (LayoutInflater) AddOn_Manager_Service.skinsContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				// The skin package's media_list layout is the one that becomes the content view,
				// and every id lookup below goes through the skin package's resources.
				MediaListView = inflater1
						.inflate(
								(AddOn_Manager_Service.skinsContext
										.getResources().getLayout(
												AddOn_Manager_Service.skinsContext
														.getResources()
														.getIdentifier(
																"media_list",
																"layout",
																AddOn_Manager_Service.SkinPackageName))),
								null);

			}

			if (MediaListView != null) {

				try {

					// setContentView refuses a view that already has a parent, so the view is
					// first detached by clearing whatever parent it has.
					if (MediaListView.getParent() instanceof ViewGroup) {

						((ViewGroup) MediaListView.getParent())
								.removeAllViews();

					}

				} catch (Exception e) {
					e.printStackTrace();
				}

				setContentView(MediaListView);

			}

			// Views are found by resource name in the skin package, so every skin layout must
			// define these ids. A missing name gives identifier 0, findViewById then finds
			// nothing, and a later call on the missing button throws into the catch at the end of
			// onCreate.
			txtUITitle = (TextView) findViewById(AddOn_Manager_Service.skinsContext
					.getResources().getIdentifier("txtUI_Title", "id",
							AddOn_Manager_Service.SkinPackageName));

			if (lstArtists == null)
				lstArtists = (ListView) findViewById(AddOn_Manager_Service.skinsContext
						.getResources().getIdentifier("lstArtist", "id",
								AddOn_Manager_Service.SkinPackageName));

			lstAlbums = (ListView) findViewById(AddOn_Manager_Service.skinsContext
					.getResources().getIdentifier("lstAlbum", "id",
							AddOn_Manager_Service.SkinPackageName));
			lstSongs = (ListView) findViewById(AddOn_Manager_Service.skinsContext
					.getResources().getIdentifier("lstSongs", "id",
							AddOn_Manager_Service.SkinPackageName));
			lstPlaylists = (ListView) findViewById(AddOn_Manager_Service.skinsContext
					.getResources().getIdentifier("lstPlaylist", "id",
							AddOn_Manager_Service.SkinPackageName));
			lstGenres = (ListView) findViewById(AddOn_Manager_Service.skinsContext
					.getResources().getIdentifier("lstGenres", "id",
							AddOn_Manager_Service.SkinPackageName));
			txtEmpty = (TextView) findViewById(AddOn_Manager_Service.skinsContext
					.getResources().getIdentifier("txtEmptyList", "id",
							AddOn_Manager_Service.SkinPackageName));

			btnNowPlaying = (Button) findViewById(AddOn_Manager_Service.skinsContext
					.getResources().getIdentifier("btnNowPlaying", "id",
							AddOn_Manager_Service.SkinPackageName));
			btnArtists = (Button) findViewById(AddOn_Manager_Service.skinsContext
					.getResources().getIdentifier("btnArtists", "id",
							AddOn_Manager_Service.SkinPackageName));
			btnAlbums = (Button) findViewById(AddOn_Manager_Service.skinsContext
					.getResources().getIdentifier("btnAlbums", "id",
							AddOn_Manager_Service.SkinPackageName));
			btnSongs = (Button) findViewById(AddOn_Manager_Service.skinsContext
					.getResources().getIdentifier("btnSongs", "id",
							AddOn_Manager_Service.SkinPackageName));
			btnGenres = (Button) findViewById(AddOn_Manager_Service.skinsContext
					.getResources().getIdentifier("btnGenres", "id",
							AddOn_Manager_Service.SkinPackageName));
			btnPlaylists = (Button) findViewById(AddOn_Manager_Service.skinsContext
					.getResources().getIdentifier("btnPlaylists", "id",
							AddOn_Manager_Service.SkinPackageName));
			btnGoBack = (Button) findViewById(AddOn_Manager_Service.skinsContext
					.getResources().getIdentifier("btnGoBack", "id",
							AddOn_Manager_Service.SkinPackageName));

			btnFolders = (Button) findViewById(AddOn_Manager_Service.skinsContext
					.getResources().getIdentifier("btnFolders", "id",
							AddOn_Manager_Service.SkinPackageName));
			btnSearch = (Button) findViewById(AddOn_Manager_Service.skinsContext
					.getResources().getIdentifier("btnSearch", "id",
							AddOn_Manager_Service.SkinPackageName));

			try {

				// The ad view gets its own try so that a skin layout without "madad" only prints a
				// trace and does not abort the rest of onCreate.
				MadvertiseView mMadView = (MadvertiseView) findViewById(AddOn_Manager_Service.skinsContext
						.getResources().getIdentifier("madad", "id",
								AddOn_Manager_Service.SkinPackageName));
				mMadView.setMadvertiseViewCallbackListener(this);

			} catch (Exception e) {

				e.printStackTrace();
			}

			// The key comes from the launching intent. GetAlbums only accepts an empty string or
			// an integer string, because it parses any non-empty value as an artist id.
			artistID = (String) getIntent().getStringExtra("Key");
			GetAlbums(artistID);

			// This screen shows only Albums (marked selected), Songs, Now Playing and Go Back;
			// Folders, Search, Artists, Playlists and Genres are hidden even though listeners are
			// still set on some of them below.
			btnAlbums.setSelected(true);

			btnFolders.setVisibility(View.GONE);
			btnSearch.setVisibility(View.GONE);

			btnArtists.setVisibility(View.GONE);
			btnPlaylists.setVisibility(View.GONE);
			btnGenres.setVisibility(View.GONE);
			btnGoBack.setVisibility(View.VISIBLE);

			txtEmpty.setText("No album(s) are currently available.");

			// Now Playing is shown only while AudioController holds a now-playing list; onResume
			// repeats this check because the list can change while the screen is in the
			// background.
			if (AudioController.Arr_Now_Playing_List != null)
				btnNowPlaying.setVisibility(View.VISIBLE);
			else
				btnNowPlaying.setVisibility(View.GONE);

			// Every toolbar handler below does its work on a new thread; this one asks the
			// BoomService instance to open MediaPlayerUI with Action "Resume" and the current file
			// name, and does nothing when that instance is null.
			btnNowPlaying.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					new Thread() {
						public void run() {

							try {

								Intent i = new Intent(globalContext,
										MediaPlayerUI.class);
								i.putExtra("Action", "Resume");
								i.putExtra("Filename", BoomService.mFilename);
								if (BoomService.globalContext != null)
									((BoomService) BoomService.globalContext)
											.startActivity(i, globalContext);

							} catch (Exception e) {

								e.printStackTrace();

							}

						}
					}.start();

				}
			});

			// Goes back to the artist list with an empty key; GetArtists also finishes this
			// activity.
			btnGoBack.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					new Thread() {
						public void run() {

							try {

								GetArtists("");

							} catch (Exception e) {

								e.printStackTrace();

							}
						}
					}.start();

				}
			});

			// Hidden above, but if a skin shows it, it reloads this artist's albums exactly as
			// btnAlbums does.
			btnArtists.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					new Thread() {
						public void run() {

							try {

								GetAlbums(artistID);

							} catch (Exception e) {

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
						public void run() {

							try {

								GetAlbums(artistID);

							} catch (Exception e) {

								e.printStackTrace();

							}
						}
					}.start();

				}
			});

			// Opens the songs screen for the whole artist: listType "Artist" makes GetSongs send
			// artistID instead of an album key.
			btnSongs.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					new Thread() {
						public void run() {

							try {

								GetSongs(artistID, "Artist");

							} catch (Exception e) {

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
						public void run() {

							try {

								GetPlaylists();

							} catch (Exception e) {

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
						public void run() {

							try {

								GetGenres();

							} catch (Exception e) {

								e.printStackTrace();

							}
						}
					}.start();

				}
			});

		} catch (OutOfMemoryError ome) {
			ome.printStackTrace();
		} catch (RuntimeException re) {
			re.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Opens Main_Artists with NEW_TASK and CLEAR_TOP and the given key, then finishes this screen
	 * so it leaves the back stack. The start goes through the BoomService instance and is skipped
	 * when that is null, but finish still runs.
	 */
	private void GetArtists(String searchString) {

		try {

			Intent i = new Intent(globalContext, Main_Artists.class);
			// Clear back history
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			i.putExtra("Key", searchString);

			if (BoomService.globalContext != null)
				((BoomService) BoomService.globalContext).startActivity(i,
						globalContext);

			this.finish();

		} catch (Exception e) {

			e.printStackTrace();

		}

	}

	/**
	 * Builds the album list without blocking the UI: the queries run on a worker thread and every
	 * view change is posted to mHandler. The old cursors are captured before the fields are
	 * replaced and closed only after the new adapter is set, so the list never reads a closed
	 * cursor.
	 */
	private void GetAlbums(final String artistKey) {

		try {

			new Thread() {
				public void run() {

					try {

						final Cursor oldAlbumCursor = artist_album_Cursor;
						final Cursor oldTitleCursor = titleCursor;

						// An empty key queries every album; otherwise the key becomes an integer
						// artist id, for example "42" gives the albums URI of artist 42. A
						// non-numeric key throws before anything is posted, so the list and the
						// old cursors stay as they were.
						if (artistKey.equalsIgnoreCase("")) {

							artist_album_Cursor = getContentResolver().query(
									MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, null,
									null, null, "album ASC");

							titleCursor = getContentResolver().query(
									MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, null,
									null, null, "album ASC");

						} else {

							artist_album_Cursor = getContentResolver()
									.query(MediaStore.Audio.Artists.Albums
											.getContentUri("external",
													Integer.parseInt(artistKey)),
											null, null, null, "album ASC");

							titleCursor = getContentResolver()
									.query(MediaStore.Audio.Artists.Albums
											.getContentUri("external",
													Integer.parseInt(artistKey)),
											null, null, null, "album ASC");

						}

						// ListView and TextView may only be changed on the main thread, so the
						// whole result is applied inside this posted runnable.
						mHandler.post(new Runnable() {

							@Override
							public void run() {

								try {

									// A null or empty result shows the empty-list message in the
									// else branch; otherwise lstAlbums is the only visible list.
									if (artist_album_Cursor != null
											&& artist_album_Cursor.getCount() > 0) {

										if (lstAlbums != null)
											lstAlbums.setVisibility(View.VISIBLE);

										txtEmpty.setVisibility(View.GONE);

										if (lstArtists != null)
											lstArtists.setVisibility(View.GONE);
										if (lstSongs != null)
											lstSongs.setVisibility(View.GONE);
										if (lstPlaylists != null)
											lstPlaylists.setVisibility(View.GONE);
										if (lstGenres != null)
											lstGenres.setVisibility(View.GONE);

										// The constructor stores this cursor in the static
										// MediaCursor.c, so the item click and onCreateContextMenu
										// read rows from exactly this cursor.
										MediaCursor mCursorAlbums = new MediaCursor(
												globalContext,
												artist_album_Cursor);

										if (lstAlbums != null) {

											lstAlbums.setAdapter(mCursorAlbums);

											// Makes a long press on a row reach
											// onCreateContextMenu.
											registerForContextMenu(lstAlbums);

										}

										// The title comes from the artist column of the first row,
										// so even the every-album query titles itself after its
										// first album's artist. For example, "<unknown>" gives
										// "All Albums", while "The Long Band" (13 characters) is
										// cut to its first 10 characters and gives "All Albums by
										// The Long B...".
										titleCursor.moveToFirst();

										if (titleCursor != null) {

											if (getStringFromColumn(
													titleCursor, "artist")
													.equalsIgnoreCase(
															"<unknown>"))
												txtUITitle.setText("All Albums");
											else if (getStringFromColumn(
													titleCursor, "artist")
													.length() > 10) {

												String text = getStringFromColumn(
														titleCursor, "artist")
														.replaceAll("\n", "")
														.substring(0, 10)
														+ "...";
												txtUITitle
														.setText("All Albums by "
																+ text);

											} else {

												String text = getStringFromColumn(
														titleCursor, "artist");

												txtUITitle
														.setText("All Albums by "
																+ text);

											}

										}

										// The clicked position is applied to the static cursor,
										// and that row's album key opens the song list with
										// listType "Album".
										lstAlbums
												.setOnItemClickListener(new AdapterView.OnItemClickListener() {

													@Override
													public void onItemClick(
															AdapterView<?> l,
															View v, int position,
															long id) {

														MediaCursor m = (MediaCursor) lstAlbums
																.getAdapter();
														Cursor c = MediaCursor.c;
														int columnIndex = c
																.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_KEY);
														c.moveToPosition(position);
														String albumKey = c
																.getString(columnIndex);

														GetSongs(albumKey,
																"Album");
													}
												});

										// Album art is requested with mBusy set while the list
										// scrolls; at idle the flag is cleared and
										// notifyDataSetChanged rebinds the visible rows, so
										// getView runs again for them with mBusy false.
										lstAlbums
												.setOnScrollListener(new AbsListView.OnScrollListener() {

													@Override
													public void onScroll(
															AbsListView view,
															int firstVisibleItem,
															int visibleItemCount,
															int totalItemCount) {

													}

													@Override
													public void onScrollStateChanged(
															AbsListView view,
															int scrollState) {
														switch (scrollState) {
														case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:

															try {

																mBusy = false;

																MediaCursor m = ((MediaCursor) lstAlbums
																		.getAdapter());
																m.notifyDataSetChanged();

															} catch (Exception e) {

																e.printStackTrace();

															}

															break;
														case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:

															try {

																mBusy = true;

															} catch (Exception e) {

																e.printStackTrace();

															}

															break;
														case AbsListView.OnScrollListener.SCROLL_STATE_FLING:

															try {

																mBusy = true;

															} catch (Exception e) {

																e.printStackTrace();

															}

															break;
														}
													}
												});

									} else {

										// With no albums only the empty-list message stays
										// visible, and every list that was found is hidden.
										txtEmpty.setVisibility(View.VISIBLE);

										if (lstArtists != null)
											lstArtists.setVisibility(View.GONE);
										if (lstSongs != null)
											lstSongs.setVisibility(View.GONE);
										if (lstPlaylists != null)
											lstPlaylists.setVisibility(View.GONE);
										if (lstGenres != null)
											lstGenres.setVisibility(View.GONE);
										if (lstAlbums != null)
											lstAlbums.setVisibility(View.GONE);

									}

								} catch (Exception ex) {
									// The trace is printed only when BoomService.isLoggable is
									// false; when it is true the exception is dropped silently.
									if (BoomService.isLoggable)
										;
									else
										ex.printStackTrace();
								}

								// Runs after the block above whether it succeeded, failed or found
								// no rows, so the cursors from the previous load are always
								// released once the new result has been applied.
								if (oldAlbumCursor != null)
									oldAlbumCursor.close();
								if (oldTitleCursor != null)
									oldTitleCursor.close();

							}
						});

					} catch (Exception e) {
						if (BoomService.isLoggable)
							;
						else
							e.printStackTrace();
					}

				}

			}.start();

		} catch (Exception e) {

			e.printStackTrace();

		}

	}

	/**
	 * Starts Main_Artist_Songs. With listType "Album" the ID is sent as albumKey together with
	 * this screen's artistID; with any other listType the ID itself is sent as artistID.
	 */
	private void GetSongs(String ID, String listType) {

		Intent i;
		try {

			i = new Intent(globalContext, Main_Artist_Songs.class);

			if (listType.equalsIgnoreCase("Album")) {

				i.putExtra("listType", listType);
				i.putExtra("albumKey", ID);
				i.putExtra("artistID", this.artistID);

			} else {

				i.putExtra("listType", listType);
				i.putExtra("artistID", ID);

			}

			if (BoomService.globalContext != null)
				((BoomService) BoomService.globalContext).startActivity(i,
						globalContext);

		} catch (Exception e) {

			e.printStackTrace();

		}

	}

	/**
	 * Opens the playlists screen with an empty key, through the BoomService instance, and skips
	 * the start when that instance is null.
	 */
	private void GetPlaylists() {

		try {

			Intent i = new Intent(globalContext, Main_Playlists.class);
			i.putExtra("Key", "");

			if (BoomService.globalContext != null)
				((BoomService) BoomService.globalContext).startActivity(i,
						globalContext);

		} catch (Exception e) {

			e.printStackTrace();

		}

	}

	/**
	 * Opens the genres screen with an empty key, started the same way as the playlists screen.
	 */
	private void GetGenres() {

		try {

			Intent i = new Intent(globalContext, Main_Genres.class);
			i.putExtra("Key", "");

			if (BoomService.globalContext != null)
				((BoomService) BoomService.globalContext).startActivity(i,
						globalContext);

		} catch (Exception e) {

			e.printStackTrace();

		}

	}

	/**
	 * getColumnIndexOrThrow throws IllegalArgumentException when the column does not exist. Both a
	 * null value and an empty string come back as null, so a caller that calls a method on the
	 * result must handle null in both cases.
	 */
	private static String getStringFromColumn(Cursor c, String columnName) {
		String returnVal = null;

		int columnIndex = c.getColumnIndexOrThrow(columnName);

		returnVal = c.getString(columnIndex);

		if (returnVal == null || returnVal.length() <= 0)
			returnVal = null;

		return returnVal;
	}

	/**
	 * Lower-cases the whole input and then upper-cases each ASCII letter that starts the string or
	 * follows a non-word character. For example, "my FAVORITE-songs" becomes "my favorite-songs"
	 * and then "My Favorite-Songs"; "2pac" stays unchanged because a digit is a word character.
	 */
	static String properCase(String inputVal) {
		// Create a pattern to match breaks
		Pattern p = Pattern.compile("(^|\\W)([a-z])");
		// Create a matcher with the input string
		Matcher m = p.matcher(inputVal.toLowerCase());
		StringBuffer sb = new StringBuffer(inputVal.length());
		// Check if a match was found
		while (m.find()) {
			// Apply the proper case
			m.appendReplacement(sb,
					Matcher.quoteReplacement(m.group(1) + m.group(2).toUpperCase()));
		}
		m.appendTail(sb);
		return sb.toString();
	}

	/**
	 * BaseAdapter over a cursor with fast-scroll sections taken from the ALBUM column. The cursor
	 * field is static, so the adapter built last decides the rows of every MediaCursor instance
	 * and of the activity code that reads MediaCursor.c directly.
	 */
	public static class MediaCursor extends BaseAdapter implements SectionIndexer {

		AlphabetIndexer alphaIndexer;
		public static Cursor c;

		public MediaCursor(Context context, Cursor cursor) {
			c = cursor;
			// Sections are a space followed by A to Z, 27 in all, and the indexer matches each
			// row's album name against them in the cursor's existing album order.
			alphaIndexer = new AlphabetIndexer(cursor, cursor
					.getColumnIndex(MediaStore.Audio.Media.ALBUM),
					" ABCDEFGHIJKLMNOPQRSTUVWXYZ");
		}

		/**
		 * Cached on each inflated row with setTag, so a recycled row skips the findViewById calls
		 * by name.
		 */
		static class ViewHolder {
			TextView mediaTitle;
			TextView mediaArtist;
			TextView mediaAlbum;
			ImageView mediaArt;
			TextView numSongs;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// The cursor is shared, so it is moved to this row before any column is read.
			c.moveToPosition(position);
			ViewHolder holder;

			if (convertView == null) {

				LayoutInflater inflater = (LayoutInflater) AddOn_Manager_Service.skinsContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				// A new row uses the layout named by currentListChildViewID, resolved in the skin
				// package.
				convertView = inflater.inflate((AddOn_Manager_Service.skinsContext
						.getResources().getIdentifier(currentListChildViewID,
						"layout", AddOn_Manager_Service.SkinPackageName)),
						null);

				holder = new ViewHolder();

				holder.mediaArtist = (TextView) convertView
						.findViewById(AddOn_Manager_Service.skinsContext
								.getResources().getIdentifier(
										"row_artist_view", "id",
										AddOn_Manager_Service.SkinPackageName));

				holder.mediaAlbum = (TextView) convertView
						.findViewById(AddOn_Manager_Service.skinsContext
								.getResources().getIdentifier("row_album_view",
										"id",
										AddOn_Manager_Service.SkinPackageName));

				holder.numSongs = (TextView) convertView
						.findViewById(AddOn_Manager_Service.skinsContext
								.getResources().getIdentifier("row_num_songs",
										"id",
										AddOn_Manager_Service.SkinPackageName));

				holder.mediaArt = (ImageView) convertView
						.findViewById(AddOn_Manager_Service.skinsContext
								.getResources().getIdentifier("row_icon", "id",
										AddOn_Manager_Service.SkinPackageName));

				convertView.setTag(holder);

			} else {

				holder = (ViewHolder) convertView.getTag();

			}

			String artistDetails = null;
			String albumDetails = null;

			// MediaStore's "<unknown>" placeholder is shown as "Unknown Artist", and the album
			// column is handled the same way below.
			if (getStringFromColumn(c, MediaStore.Audio.Media.ARTIST)
					.equalsIgnoreCase("<unknown>"))
				artistDetails = ("Unknown Artist");
			else {

				getStringFromColumn(c, MediaStore.Audio.Media.ARTIST);

				artistDetails = getStringFromColumn(c,
						MediaStore.Audio.Media.ARTIST);

			}

			if (getStringFromColumn(c, MediaStore.Audio.Media.ALBUM)
					.equalsIgnoreCase("<unknown>"))
				albumDetails = ("Unknown Album");

			else
				albumDetails = getStringFromColumn(c,
						MediaStore.Audio.Media.ALBUM);

			// The song count is read as text and shown with a suffix, for example "12" becomes "12
			// Songs".
			String numSongs = getStringFromColumn(c, "numsongs");

			// Each holder field is checked for null because a skin's row layout may leave out that
			// id, and the row must still bind without it.
			if (holder.numSongs != null)
				holder.numSongs.setText(numSongs + " Songs");

			if (holder.mediaArtist != null)
				holder.mediaArtist.setText(artistDetails);
			if (holder.mediaAlbum != null)
				holder.mediaAlbum.setText(albumDetails);

			try {

				if (albumDetails.equalsIgnoreCase("Unknown Album")) {

					albumDetails = albumDetails.replaceAll("[-_]", " ");

				} else {

					// Replace all hyphens and underscores with spaces
					albumDetails = albumDetails.replaceAll("[-_]", " ");

				}

				// The album row's _id is the id passed to the art lookup below.
				long album_id = Long.parseLong(getStringFromColumn(c,
						MediaStore.Audio.Media._ID));

				String currentUI = "ListUI";

				Uri sArtworkUri = Uri
						.parse("content://media/external/audio/albumart");

				ContentUris.withAppendedId(sArtworkUri, album_id);

				globalContext.getContentResolver();

				Environment.getExternalStorageState();

				try {

					// A null result falls back to the placeholder, which is decoded from the
					// skin's "albumart_mp_unknown" drawable once and then reused for every later
					// row.
					Bitmap albumArt = AudioController.getMediaArt(album_id,
							currentUI, "", mBusy);

					if (albumArt != null) {

						holder.mediaArt.setImageBitmap(albumArt);

					} else {

						if (unknownAlbumArt == null)
							unknownAlbumArt = BitmapFactory
									.decodeResource(
											AddOn_Manager_Service.skinsContext
													.getResources(),
											AddOn_Manager_Service.skinsContext
													.getResources()
													.getIdentifier(
															"albumart_mp_unknown",
															"drawable",
															AddOn_Manager_Service.SkinPackageName));

						holder.mediaArt.setImageBitmap(unknownAlbumArt);

					}

				} catch (OutOfMemoryError ome) {

					// An image that fails to load, even from lack of memory, leaves whatever image
					// the recycled row already showed.
					ome.printStackTrace();

				} catch (RuntimeException rex) {

					rex.printStackTrace();

				}

			} catch (Exception e) {

				e.printStackTrace();

			}

			return convertView;

		}

		/**
		 * Fast scrolling in ListView calls these three methods, and they pass straight through to
		 * the AlphabetIndexer.
		 */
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

		/**
		 * Always follows the static cursor, so the count changes as soon as any new MediaCursor is
		 * built.
		 */
		@Override
		public int getCount() {
			return c.getCount();
		}

		/**
		 * Item and item id are just the position; row data is always read from the cursor.
		 */
		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
	}

	/**
	 * Adapter for the playlist chooser. It inflates the skin's "default_list_layout" and shows
	 * each playlist name in proper case.
	 */
	class PlaylistCursor extends CursorAdapter {

		public PlaylistCursor(Context context, Cursor cursor) {
			super(context, cursor);
		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {

			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			View view = inflater.inflate((AddOn_Manager_Service.skinsContext
					.getResources().getIdentifier("default_list_layout",
							"layout", AddOn_Manager_Service.SkinPackageName)),
					null);

			bindView(view, context, cursor);

			return view;

		}

		@Override
		public void bindView(View view, Context context, Cursor c) {

			// The row's view id is set to its cursor position.
			view.setId(c.getPosition());

			String playlistDetails = null;

			// MediaStore's "<unknown>" placeholder becomes "Unknown Playlist"; every other name
			// goes through properCase, so "road trip" shows as "Road Trip".
			if (getStringFromColumn(c, MediaStore.Audio.Playlists.NAME)
					.equalsIgnoreCase("<unknown>"))
				playlistDetails = ("Unknown Playlist");

			else {

				playlistDetails = properCase(getStringFromColumn(c,
						MediaStore.Audio.Playlists.NAME));

			}

			TextView mediaPlaylist = (TextView) view
					.findViewById(AddOn_Manager_Service.skinsContext
							.getResources().getIdentifier("txtListContents",
									"id",
									AddOn_Manager_Service.SkinPackageName));

			if (mediaPlaylist != null)
				mediaPlaylist.setText(playlistDetails);

		}

	}

	/**
	 * Adds every song in songsCursor to a playlist the user picks. If playlists exist, a
	 * translucent chooser lists them sorted by name; otherwise a prompt creates one, and the
	 * method then calls itself again so that the new playlist can be picked.
	 */
	public void showPlaylistChooser_Dialog(final Cursor songsCursor) {

		final Dialog chooserDialog = new Dialog(globalContext,
				android.R.style.Theme_Translucent_NoTitleBar);

		chooserDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		LayoutInflater inflater = (LayoutInflater) AddOn_Manager_Service.skinsContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View view = inflater
				.inflate((AddOn_Manager_Service.skinsContext
						.getResources().getLayout(AddOn_Manager_Service.skinsContext
						.getResources()
						.getIdentifier("playlist_chooser", "layout",
								AddOn_Manager_Service.SkinPackageName))),
						null);

		chooserDialog.setContentView(view);

		final ListView lstPlaylistChooser = (ListView) view
				.findViewById(AddOn_Manager_Service.skinsContext
						.getResources()
						.getIdentifier("lstPlaylistChooser", "id",
								AddOn_Manager_Service.SkinPackageName));

		try {

			final Cursor c = getContentResolver().query(
					MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, null,
					null, null, MediaStore.Audio.Playlists.NAME + " ASC");

			if (c.getCount() > 0) {

				if (lstPlaylistChooser != null)
					lstPlaylistChooser.setVisibility(View.VISIBLE);

				PlaylistCursor mCursorPlaylists = new PlaylistCursor(
						AddOn_Manager_Service.skinsContext, c);

				if (lstPlaylistChooser != null)
					lstPlaylistChooser.setAdapter(mCursorPlaylists);

				// A pick reads the playlist _id at the tapped position and collects the _id of
				// each song from the first row onward.
				lstPlaylistChooser
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> l, View v,
									int position, long id) {

								Cursor c = ((PlaylistCursor) lstPlaylistChooser
										.getAdapter()).getCursor();
								int idCol = c
										.getColumnIndexOrThrow(MediaStore.Audio.Playlists._ID);
								c.moveToPosition(position);

								songsCursor.moveToFirst();

								int[] audioIds = new int[songsCursor.getCount()];
								int index = 0;

								// For three songs whose second _id is empty, the second parse
								// fails and the array ends up as [id1, id3, 0]. With no songs at
								// all, the only pass fails inside the try and an empty array is
								// passed on.
								do {

									try {

										audioIds[index] = Integer
												.parseInt(getStringFromColumn(
														songsCursor,
														MediaStore.Audio.Media._ID));

										index++;

									} catch (Exception e) {

										e.printStackTrace();

									}

								} while (songsCursor.moveToNext());

								Main_Songs.AddToPlaylist(globalContext,
										audioIds, Long.parseLong(c
												.getString(idCol)));

								chooserDialog.dismiss();

							}
						});

				// The playlist cursor is closed on every dismissal, whether it came from a pick or
				// from the user backing out.
				chooserDialog
						.setOnDismissListener(new DialogInterface.OnDismissListener() {

							@Override
							public void onDismiss(DialogInterface dialog) {
								c.close();
							}
						});

				chooserDialog.show();

			} else {

				// No adapter was given this empty cursor, so it is closed right away.
				c.close();

				txtEmpty.setVisibility(View.GONE);

				AlertDialog.Builder createplaylistDialog = new AlertDialog.Builder(
						globalContext);
				createplaylistDialog.setTitle("Create a new playlist");

				final LinearLayout linLayout = new LinearLayout(this);
				final EditText editPlaylist = new EditText(this);
				LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);

				editPlaylist.setLayoutParams(lp1);
				linLayout.setLayoutParams(new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));

				linLayout.addView(editPlaylist);
				createplaylistDialog.setView(linLayout);

				createplaylistDialog.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int whichButton) {
								String playlistName = editPlaylist.getText()
										.toString();

								Main_Playlists.CreatePlaylist(globalContext,
										playlistName);

								// CreatePlaylist is called even with an empty name, but the
								// success toast appears only for a non-empty one.
								if (playlistName.length() > 0)
									Toast.makeText(globalContext,
											"Playlist created successfully.",
											Toast.LENGTH_LONG).show();

								dialog.dismiss();

								Cursor c = getContentResolver()
										.query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
												null,
												null,
												null,
												MediaStore.Audio.Playlists.NAME
														+ " ASC");

								PlaylistCursor mCursorPlaylists = new PlaylistCursor(
										globalContext, c);

								if (lstPlaylistChooser != null)
									lstPlaylistChooser
											.setAdapter(mCursorPlaylists);

								showPlaylistChooser_Dialog(songsCursor); // opened anew: the chooser above has no pick handler

								c.close();

							}
						});

				createplaylistDialog.setNegativeButton("No",
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int whichButton) {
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
	 * Moves the static adapter cursor to the long-pressed row and keeps it in globalCursor for
	 * onContextItemSelected. A header longer than 20 characters is cut to 20, so "A Very Long
	 * Album Title Here" shows as "A Very Long Album Ti...".
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);

		try {

			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;

			MediaCursor m = (MediaCursor) lstAlbums.getAdapter();
			globalCursor = MediaCursor.c;
			globalCursor.moveToPosition(info.position);

			if (globalCursor.getString(
					globalCursor.getColumnIndex(MediaStore.Audio.Media.ALBUM)).length() > 20)
				menu.setHeaderTitle(globalCursor
						.getString(
								globalCursor.getColumnIndex(MediaStore.Audio.Media.ALBUM))
						.replaceAll("\n", "").substring(0, 20)
						+ "...");
			else
				menu.setHeaderTitle(globalCursor.getString(globalCursor
						.getColumnIndex(MediaStore.Audio.Media.ALBUM)));

			// Item ids: 1 Play, 2 queue (added only while BoomService.AudioTimer is set), 3 Add to
			// Playlist and 6 Delete.
			menu.add(0, 1, 0, "Play");

			if (BoomService.AudioTimer != null)
				menu.add(0, 2, 0, "Add to Now Playing Queue");

			menu.add(0, 3, 0, "Add to Playlist");
			menu.add(0, 6, 0, "Delete");

		} catch (Exception ex) {

			ex.printStackTrace();

		}

	}

	/**
	 * On entry globalCursor still points at the long-pressed album row. Play, queue and
	 * add-to-playlist each read its album key and then replace globalCursor with that album's song
	 * cursor from Main_Songs.GetSongsCursor. Ids 4 and 5 are consumed without any action, and an
	 * exception returns false.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {

		try {

			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
					.getMenuInfo();

			AlertDialog.Builder dialog = new AlertDialog.Builder(this);

			switch (item.getItemId()) {

			case 1:
				// Play the album
				String albumKey1 = (String) globalCursor
						.getString(globalCursor
								.getColumnIndex(MediaStore.Audio.Media.ALBUM_KEY));
				globalCursor = Main_Songs.GetSongsCursor(globalContext, "Album",
						albumKey1, "", "", "");

				// Plays the album's songs from index 0 in "playAll" mode.
				Main_Songs.PlaySongs(globalContext, globalCursor, 0, "playAll");

				return true;

			case 2:
				// Add the album to the now playing list
				String albumKey2 = (String) globalCursor
						.getString(globalCursor
								.getColumnIndex(MediaStore.Audio.Media.ALBUM_KEY));
				globalCursor = Main_Songs.GetSongsCursor(globalContext, "Album",
						albumKey2, "", "", "");
				globalCursor.moveToFirst();

				// isSinglePlay is cleared before the album's songs are queued, starting at the
				// first row.
				Main_Songs.isSinglePlay = false;
				Main_Songs.AddTo_NowPlayingList(globalCursor,
						globalCursor.getPosition());

				return true;

			case 3:
				// Add to Playlist
				String albumKey3 = (String) globalCursor
						.getString(globalCursor
								.getColumnIndex(MediaStore.Audio.Media.ALBUM_KEY));
				globalCursor = Main_Songs.GetSongsCursor(globalContext, "Album",
						albumKey3, "", "", "");
				// The album's song cursor becomes the songs that the chooser adds to a playlist.
				showPlaylistChooser_Dialog(globalCursor);

				return true;

			case 4:

				return true;
			case 5:

				return true;

			// The title strips newlines and keeps 15 characters, so "Greatest Hits Volume Two"
			// shows as "Greatest Hits V...".
			case 6:
				// Delete
				dialog.setIcon(android.R.drawable.ic_dialog_alert);
				String albumTitle = getStringFromColumn(globalCursor,
						MediaStore.Audio.Media.ALBUM).replaceAll("\n", "");
				dialog.setTitle(albumTitle.length() > 15 ? albumTitle
						.substring(0, 15) + "..." : albumTitle);
				dialog.setMessage("This file will be permanently deleted!");
				dialog.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

								// Case 6 does not replace globalCursor, so on Yes it still points
								// at the album row; the album's songs are only looked up now, and
								// their ids are collected for DeleteSongs.
								String albumKey = (String) globalCursor
										.getString(globalCursor
												.getColumnIndex(MediaStore.Audio.Media.ALBUM_KEY));
								globalCursor = Main_Songs.GetSongsCursor(
										globalContext, "Album", albumKey, "",
										"", "");
								globalCursor.moveToFirst();

								// The array is sized to the full song count. A row whose _id
								// fails to parse is skipped without advancing index, so its slot
								// stays 0 at the end of the array.
								int[] audioIds = new int[globalCursor
										.getCount()];
								int index = 0;

								do {

									try {

										audioIds[index] = Integer
												.parseInt(getStringFromColumn(
														globalCursor,
														"_id"));

										index++;

									} catch (Exception e) {

										e.printStackTrace();

									}

								} while (globalCursor.moveToNext());

								Main_Songs.DeleteSongs(globalContext, audioIds);
								dialog.dismiss();

								Toast.makeText(globalContext,
										"Media deleted successfully.",
										Toast.LENGTH_LONG).show();

							}
						});

				dialog.setNegativeButton("No",
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int whichButton) {
								dialog.cancel();
							}
						});

				dialog.show();

				return true;

			default:
				return super.onContextItemSelected(item);
			}

		} catch (Exception ex) {

			ex.printStackTrace();

		}

		return false;

	}

	/**
	 * Only the menu key does anything. The work goes through a new thread that posts straight back
	 * to mHandler, so the dialog is built on the main thread after this method has already
	 * returned super's result.
	 */
	@Override
	public boolean onKeyUp(final int keyCode, KeyEvent event) {

		try {

			new Thread(new Runnable() {

				@Override
				public void run() {

					try {

						mHandler.post(new Runnable() {

							@Override
							public void run() {

								try {

									// Menu button
									if (keyCode == KeyEvent.KEYCODE_MENU) {

										// A new dialog is built on every menu key release; one
										// already showing is hidden first, and a non-showing one
										// is dismissed.
										if (MenuDialog != null
												&& MenuDialog.isShowing()) {

											MenuDialog.hide();

										} else if (MenuDialog != null
												&& !MenuDialog.isShowing()) {

											MenuDialog.setOnDismissListener(null);
											MenuDialog.dismiss();
											MenuDialog = null;

										}

										// A fresh dialog shows the skin's options_menu layout;
										// each of its four buttons dismisses the dialog after
										// running its action.
										MenuDialog = new Dialog(globalContext);

										MenuDialog
												.requestWindowFeature(Window.FEATURE_NO_TITLE);

										LayoutInflater inflater = (LayoutInflater) AddOn_Manager_Service.skinsContext
												.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

										View view = inflater
												.inflate(
														(AddOn_Manager_Service.skinsContext
																.getResources()
																.getLayout(
																		AddOn_Manager_Service.skinsContext
																				.getResources()
																				.getIdentifier(
																						"options_menu",
																						"layout",
																						AddOn_Manager_Service.SkinPackageName))),
														null);

										MenuDialog.setContentView(view);

										Button btnMenuPlayAll = (Button) view
												.findViewById(AddOn_Manager_Service.skinsContext
														.getResources()
														.getIdentifier(
																"btnMenuPlayAll",
																"id",
																AddOn_Manager_Service.SkinPackageName));

										Button btnMenuShuffleAll = (Button) view
												.findViewById(AddOn_Manager_Service.skinsContext
														.getResources()
														.getIdentifier(
																"btnMenuShuffleAll",
																"id",
																AddOn_Manager_Service.SkinPackageName));

										Button btnMenuHelp = (Button) view
												.findViewById(AddOn_Manager_Service.skinsContext
														.getResources()
														.getIdentifier(
																"btnMenuHelp",
																"id",
																AddOn_Manager_Service.SkinPackageName));

										Button btnMenuSettings = (Button) view
												.findViewById(AddOn_Manager_Service.skinsContext
														.getResources()
														.getIdentifier(
																"btnMenuSettings",
																"id",
																AddOn_Manager_Service.SkinPackageName));

										btnMenuPlayAll
												.setOnClickListener(new View.OnClickListener() {

													@Override
													public void onClick(
															View v) {

														try {

															// Play All and Shuffle All both fetch songs with
															// empty filter arguments and start from index 0;
															// they differ only in the mode string, "playAll" or
															// "shuffleAll".
															globalCursor = Main_Songs
																	.GetSongsCursor(
																			globalContext,
																			"",
																			"",
																			"",
																			"",
																			"");

															Main_Songs
																	.PlaySongs(
																			globalContext,
																			globalCursor,
																			0,
																			"playAll");

															MenuDialog
																	.dismiss();

														} catch (Exception e) {

															e.printStackTrace();

														}

													}

												});

										btnMenuShuffleAll
												.setOnClickListener(new View.OnClickListener() {

													@Override
													public void onClick(
															View v) {

														try {

															globalCursor = Main_Songs
																	.GetSongsCursor(
																			globalContext,
																			"",
																			"",
																			"",
																			"",
																			"");

															Main_Songs
																	.PlaySongs(
																			globalContext,
																			globalCursor,
																			0,
																			"shuffleAll");

															MenuDialog
																	.dismiss();

														} catch (Exception e) {

															e.printStackTrace();

														}

													}

												});

										btnMenuHelp
												.setOnClickListener(new View.OnClickListener() {

													@Override
													public void onClick(
															View v) {

														try {

															// Help and Settings start their screens through the
															// BoomService instance, skip the start when that is
															// null, and close the dialog either way.
															Intent i = new Intent(
																	globalContext,
																	Help.class);

															if (BoomService.globalContext != null)
																((BoomService) BoomService.globalContext)
																		.startActivity(
																				i,
																				globalContext);

															MenuDialog
																	.dismiss();

														} catch (Exception e) {

															e.printStackTrace();

														}

													}

												});
										// Settings
										btnMenuSettings
												.setOnClickListener(new View.OnClickListener() {

													@Override
													public void onClick(
															View v) {

														try {

															Intent i = new Intent(
																	globalContext,
																	Preferences.class);
															if (BoomService.globalContext != null)
																((BoomService) BoomService.globalContext)
																		.startActivity(
																				i,
																				globalContext);

															MenuDialog
																	.dismiss();

														} catch (Exception e) {

															e.printStackTrace();

														}

													}
												});

										// The dialog sees both key-down and key-up. Starting from
										// isFirstView true, a menu key-down only clears the flag;
										// the matching key-up then hides the showing dialog, sets
										// the flag again and consumes the event, so one full press
										// hides the menu.
										MenuDialog
												.setOnKeyListener(new DialogInterface.OnKeyListener() {

													@Override
													public boolean onKey(
															DialogInterface dialog,
															int keyCode,
															KeyEvent event) {

														boolean handled = false;

														if (!isFirstView
																&& keyCode == KeyEvent.KEYCODE_MENU) {

															if (MenuDialog != null
																	&& MenuDialog
																			.isShowing()) {

																MenuDialog
																		.hide();

															} else if (MenuDialog != null
																	&& !MenuDialog
																			.isShowing()) {

																MenuDialog
																		.show();

															}

															isFirstView = true;

															handled = true;

														} else {

															isFirstView = false;

														}

														return handled;

													}
												});

										// Clearing the field here lets the next menu key build a
										// new dialog instead of reusing this one.
										MenuDialog
												.setOnDismissListener(new DialogInterface.OnDismissListener() {

													@Override
													public void onDismiss(
															DialogInterface arg0) {

														MenuDialog = null;

													}
												});

										// A touch outside the dialog cancels it, and that also
										// triggers the dismiss listener above.
										MenuDialog.setCanceledOnTouchOutside(true);
										MenuDialog.show();

									}

								} catch (OutOfMemoryError ome) {

									ome.printStackTrace();

								} catch (RuntimeException re) {
									re.printStackTrace();

								} catch (Exception e) {

									e.printStackTrace();

								}

							}
						});

					} catch (Exception e) {
						if (BoomService.isLoggable)
							;
						else
							e.printStackTrace();
					}

				}

			}).start();

		} catch (Exception e) {
			if (BoomService.isLoggable)
				;
			else
				e.printStackTrace();
		}

		return super.onKeyUp(keyCode, event);

	}

	/**
	 * globalContext is restored here if onStop cleared it, and the Now Playing button is checked
	 * again because playback may have started or stopped while the screen was hidden. The main
	 * thread's priority is also raised to URGENT_DISPLAY.
	 */
	@Override
	protected void onResume() {

		// - Will be called whenever the Activity becomes visible
		super.onResume();

		BoomService.sendIt();

		if (globalContext == null)
			globalContext = this;

		if (btnNowPlaying != null) {

			if (AudioController.Arr_Now_Playing_List != null)
				btnNowPlaying.setVisibility(View.VISIBLE);
			else
				btnNowPlaying.setVisibility(View.GONE);

		}

		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_DISPLAY);

		BoomService.isUiActivity_Visible = true;

	}

	@Override
	protected void onPause() {

		// - Will be called whenever the Activity becomes invisible
		super.onPause();

		// Cleared on every pause and set again in onResume, so BoomService sees this screen as
		// visible only between those two calls.
		BoomService.isUiActivity_Visible = false;

	}

	@Override
	protected void onStop() {

		super.onStop();

		// Cleared on every stop; onResume sets it again before the screen is shown.
		globalContext = null;

	}

	@Override
	public void onBackPressed() {

		// If BoomService.globalContext is null only finish below runs.
		try {

			if (BoomService.globalContext != null)
				((BoomService) BoomService.globalContext)
						.finishCurrentActivity(this);

			// finish runs in both cases, after the BoomService instance has been told about it
			// when it exists.
			this.finish();

		} catch (Exception e) {

			e.printStackTrace();

		}

	}

	/**
	 * Both query cursors are closed here. globalCursor is only dropped, not closed, and the view
	 * fields are nulled so that nothing keeps the destroyed layout alive.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (globalContext != null)
			globalContext = null;

		if (globalCursor != null)
			globalCursor = null;

		if (artist_album_Cursor != null)
			artist_album_Cursor.close();
		if (titleCursor != null)
			titleCursor.close();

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

	/**
	 * A failed load always hides the ad. After a successful load, the version string from
	 * SimpleCrypto is compared with "Lite" ignoring case to choose between showing the ad and
	 * hiding it.
	 */
	@Override
	public void onLoaded(boolean succeed, MadvertiseView madView) {

		try {

			if (succeed) {
				Log.d("YOUR_LOG_TAG", "Ad successfully loaded");

				// Ads are only shown in the Lite version
				if (SimpleCrypto.getAppVersion(globalContext,
						AddOn_Manager_Service.sharedMediaPrefs).equalsIgnoreCase(
						"Lite"))
					madView.setVisibility(View.VISIBLE);
				else
					madView.setVisibility(View.GONE);

			} else {
				Log.w("YOUR_LOG_TAG", "Ad could not be loaded");
				madView.setVisibility(View.GONE);

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Errors are ignored here, so the ad view keeps whatever visibility it already had.
	 */
	@Override
	public void onError(Exception exception) {
	}

	/**
	 * An unexpected HTTP status is ignored in the same way, and the ad view is left unchanged.
	 */
	@Override
	public void onIllegalHttpStatusCode(int statusCode, String message) {
	}
}
