/*
 * Runs a skinnable home-screen media widget: it writes the current track's title, artist, elapsed
 * and total time and play/pause state into a RemoteViews layout and routes the widget's button
 * taps back to itself as broadcasts. onReceive dispatches by action: update broadcasts start
 * initialization on a new thread, "UpdateAlbumArt" resets the cached song id and starts a reset
 * thread, and any other action, such as the widget's own Play, Pause, Next, Prev and MainActivity
 * intents, goes to an action thread. updateWidget reads shuffle and repeat preferences, resolves
 * the skin context, rebuilds the views and pushes them at most once per 2 seconds, while
 * refreshWidget rebuilds them with album art. State lives in static fields shared by these threads
 * and the service, so appContext and widgetManager must be set before either method runs.
 */
package dorroLor.beatbox.media.flash;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

public class MediaWidgetProvider extends AppWidgetProvider {
	/**
	 * Static fields let threads started from separate onReceive calls share one set of views,
	 * manager, skin lookups and track text.
	 */
	public static Cursor cursor = null;
	public static Context appContext = null;
	public static AppWidgetManager widgetManager;
	public static BoomService service;
	public static boolean isUpdating = false;
	public static boolean isPaused = false;
	public static AppWidgetManager defaultWidgetManager;
	/**
	 * Time of the last completed updateWidget pass; starting at 0 lets the first call through the
	 * 2-second gate.
	 */
	static long lastUpdateTime = 0;
	public static int[] widgetIds = null;
	public static String mediaInfo;
	public static String artistName;
	public static String albumName;
	/**
	 * Starts empty, becomes "0" on an "UpdateAlbumArt" broadcast and the track id when
	 * refreshWidget loads art itself.
	 */
	public static String lastSongId = "";

	int counter = 0;
	int[] cachedIds = null;
	int index = 0;
	int flags = 0;
	long lastTime = 0;
	int retryCount = 0;
	public static boolean skipPending = false;
	public static boolean pendingFlag = false;
	public static int pendingCount = 0;
	public static ComponentName widgetComponent = null;
	/**
	 * Built with this provider instance, so it is tied to the receiver object that created it.
	 */
	private final ServiceConnection serviceConnection = new WidgetServiceConnection(this);
	public static SharedPreferences preferences;
	public static RemoteViews widgetViews;

	/**
	 * Creates missing shared handlers on the calling thread, then moves the rest of the start-up
	 * work to a new thread.
	 */
	public static void initialize(final Context context) {
		try {
			// new Handler() binds to the calling thread's Looper; from onReceive that is the main
			// thread, and on a thread without a Looper the constructor throws, which the catch
			// absorbs.
			if (MediaUtils.handler == null) {
				MediaUtils.handler = new Handler();
			}
			if (MediaPlayerUI.mHandler == null) {
				MediaPlayerUI.mHandler = new Handler();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		new Thread(new WidgetInitializer(context)).start();

	}

	/**
	 * Passes the ids, context and manager to WidgetUpdater on a new thread, so the broadcast call
	 * returns at once.
	 */
	@Override
	public void onUpdate(final Context context, AppWidgetManager appWidgetManager, final int[] appWidgetIds) {
		new Thread(new WidgetUpdater(this, appWidgetIds, context, appWidgetManager)).start();

	}

	/**
	 * Static synchronized, so only one pass runs at a time across all threads. Pushes and
	 * PendingIntents use the static widgetManager and appContext, not the appWidgetManager
	 * parameter; if those are null the NPE is caught and nothing is drawn.
	 */
	public static synchronized void updateWidget(Context context, final AppWidgetManager appWidgetManager) {
		try {
			widgetComponent = new ComponentName(context, MediaWidgetProvider.class);
			preferences = PreferenceManager.getDefaultSharedPreferences(context);
			BoomService.isShuffleOn = preferences.getBoolean("toggle_shuffle", false);
			// Pref 2 maps to All, 3 to One, 1 or a missing key to Off; any other stored value
			// leaves repeatStatus as it was.
			if (preferences.getInt("toggle_repeat", 1) == 2) {
				BoomService.repeatStatus = RepeatMode.All;
			} else if (preferences.getInt("toggle_repeat", 1) == 3) {
				BoomService.repeatStatus = RepeatMode.One;
			} else if (preferences.getInt("toggle_repeat", 1) == 1) {
				BoomService.repeatStatus = RepeatMode.Off;
			}
			try {
				// Calls within 2000 ms of the last completed pass do nothing: with lastUpdateTime
				// at 10000, a call at 11500 is skipped and one at 12001 runs.
				if ((System.currentTimeMillis() - lastUpdateTime) > 2000) {

					if (AddOn_Manager_Service.skinPreferences == null) {
						AddOn_Manager_Service.skinPreferences = PreferenceManager.getDefaultSharedPreferences(appContext);
					}
					String skinName = AddOn_Manager_Service.skinPreferences.getString("AppSkin", "Default");
					// For "Default" in any letter case the skin is this app's own context, set
					// only on first use; later passes keep whatever skinContext already holds.
					if (skinName.equalsIgnoreCase("Default")) {
						if (AddOn_Manager_Service.skinContext == null) {
							AddOn_Manager_Service.skinContext = context;
							AddOn_Manager_Service.skinPackageName = context.getPackageName();
							AddOn_Manager_Service.setSkin(AddOn_Manager_Service.skinContext, AddOn_Manager_Service.skinPackageName);
						}

					} else {
						try {
							// skinContext is set only while it is null, and skinPackageName below
							// follows it. If the skin package is not found, this app's own context
							// and package are used instead.
							if (AddOn_Manager_Service.skinContext == null) {
								AddOn_Manager_Service.skinContext = context.createPackageContext(AddOn_Manager_Service.skinPreferences.getString("AppSkin", "Default"), Context.CONTEXT_IGNORE_SECURITY);
							}
						} catch (PackageManager.NameNotFoundException e) {
							if (BoomService.isLoggable) {
								e.printStackTrace();
							}
							AddOn_Manager_Service.skinContext = context;
						}
						// Runs on every pass of this branch, so after a missing skin package the
						// name and setSkin follow the app's own context.
						AddOn_Manager_Service.skinPackageName = AddOn_Manager_Service.skinContext.getPackageName();
						AddOn_Manager_Service.setSkin(AddOn_Manager_Service.skinContext, AddOn_Manager_Service.skinPackageName);

					}
					// Every layout and view id is looked up by name in skinPackageName, so a skin
					// package has to define the same resource names as the app.
					widgetViews = new RemoteViews(AddOn_Manager_Service.skinContext.getPackageName(), AddOn_Manager_Service.skinContext.getResources().getIdentifier("media_widget_ui", "layout", AddOn_Manager_Service.skinPackageName));

					// Each control broadcasts back to this provider with request code 0 and flags
					// 0; the distinct actions keep these PendingIntents apart, while the image and
					// the info text both send the same "MainActivity" action.
					Intent pausePlayIntent = new Intent(appContext, MediaWidgetProvider.class);
					pausePlayIntent.setAction("Play");
					PendingIntent playPendingIntent = PendingIntent.getBroadcast(appContext, 0, pausePlayIntent, 0);
					widgetViews.setOnClickPendingIntent(AddOn_Manager_Service.skinContext.getResources().getIdentifier("btn_Widget_PlayPause", "id", AddOn_Manager_Service.skinPackageName), playPendingIntent);

					Intent pauseIntent = new Intent(appContext, MediaWidgetProvider.class);
					pauseIntent.setAction("Pause");
					PendingIntent pausePendingIntent = PendingIntent.getBroadcast(appContext, 0, pauseIntent, 0);
					widgetViews.setOnClickPendingIntent(AddOn_Manager_Service.skinContext.getResources().getIdentifier("btn_Widget_Pause", "id", AddOn_Manager_Service.skinPackageName), pausePendingIntent);

					Intent nextIntent = new Intent(appContext, MediaWidgetProvider.class);
					nextIntent.setAction("Next");
					PendingIntent nextPendingIntent = PendingIntent.getBroadcast(appContext, 0, nextIntent, 0);
					widgetViews.setOnClickPendingIntent(AddOn_Manager_Service.skinContext.getResources().getIdentifier("btn_Widget_Next", "id", AddOn_Manager_Service.skinPackageName), nextPendingIntent);

					Intent prevIntent = new Intent(appContext, MediaWidgetProvider.class);
					prevIntent.setAction("Prev");
					PendingIntent prevPendingIntent = PendingIntent.getBroadcast(appContext, 0, prevIntent, 0);
					widgetViews.setOnClickPendingIntent(AddOn_Manager_Service.skinContext.getResources().getIdentifier("btn_Widget_Prev", "id", AddOn_Manager_Service.skinPackageName), prevPendingIntent);

					Intent launchActivity = new Intent(appContext, MediaWidgetProvider.class);
					launchActivity.setAction("MainActivity");
					PendingIntent mainPendingIntent = PendingIntent.getBroadcast(appContext, 0, launchActivity, 0);
					widgetViews.setOnClickPendingIntent(AddOn_Manager_Service.skinContext.getResources().getIdentifier("widget_mediaImage", "id", AddOn_Manager_Service.skinPackageName), mainPendingIntent);

					Intent infoIntent = new Intent(appContext, MediaWidgetProvider.class);
					infoIntent.setAction("MainActivity");
					PendingIntent infoPendingIntent = PendingIntent.getBroadcast(appContext, 0, infoIntent, 0);
					widgetViews.setOnClickPendingIntent(AddOn_Manager_Service.skinContext.getResources().getIdentifier("widgetInfoDisplay", "id", AddOn_Manager_Service.skinPackageName), infoPendingIntent);
					// A live, unstopped audio task means playing or paused; otherwise the stopped
					// layout with "--:--" is used.
					if (BoomService.droidAudioTask != null && !BoomService.droidAudioTask.isStopped) {
						if (BoomService.Current_Playlist_Item != null) {
							widgetViews.setViewVisibility(AddOn_Manager_Service.skinContext.getResources().getIdentifier("btn_Widget_Next", "id", AddOn_Manager_Service.skinPackageName), View.VISIBLE);
							widgetViews.setViewVisibility(AddOn_Manager_Service.skinContext.getResources().getIdentifier("btn_Widget_Next_Disabled", "id", AddOn_Manager_Service.skinPackageName), View.GONE);

							widgetViews.setViewVisibility(AddOn_Manager_Service.skinContext.getResources().getIdentifier("btn_Widget_Prev", "id", AddOn_Manager_Service.skinPackageName), View.VISIBLE);
							widgetViews.setViewVisibility(AddOn_Manager_Service.skinContext.getResources().getIdentifier("btn_Widget_Prev_Disabled", "id", AddOn_Manager_Service.skinPackageName), View.GONE);

							// The title is title-cased and the artist appended only when
							// non-empty: "hey JUDE" with "The Beatles" gives "Hey Jude - The
							// Beatles", and a null artist leaves "Hey Jude".
							mediaInfo = toTitleCase(BoomService.Current_Playlist_Item.getTitle()) + "";
							artistName = BoomService.Current_Playlist_Item.getArtist();
							albumName = BoomService.Current_Playlist_Item.getAlbum();
							if (artistName != null && artistName.length() > 0) {
								mediaInfo = mediaInfo + " - " + artistName;
							}
							widgetViews.setTextViewText(AddOn_Manager_Service.skinContext.getResources().getIdentifier("txt_Widget_MediaInfo", "id", AddOn_Manager_Service.skinPackageName), mediaInfo);
							try {
								if (lastSongId != null) {
									lastSongId.equalsIgnoreCase(BoomService.Current_Playlist_Item.getId());
								}
							} catch (Exception ex) {
								ex.printStackTrace();
							}

							// Playing: shows elapsed and total through formatTime, which reads
							// seconds, so 65 and 200 give "01:05 | 03:20", and swaps in the pause
							// button.
							if (BoomService.isPaused == false) {
								String dur = formatTime((int) BoomService.progressMove) + " | " + formatTime(BoomService.mDuration);
								widgetViews.setTextViewText(AddOn_Manager_Service.skinContext.getResources().getIdentifier("txt_Widget_DurationInfo", "id", AddOn_Manager_Service.skinPackageName), dur);
								widgetViews.setViewVisibility(AddOn_Manager_Service.skinContext.getResources().getIdentifier("btn_Widget_PlayPause", "id", AddOn_Manager_Service.skinPackageName), View.GONE);
								widgetViews.setViewVisibility(AddOn_Manager_Service.skinContext.getResources().getIdentifier("btn_Widget_Pause", "id", AddOn_Manager_Service.skinPackageName), View.VISIBLE);
								widgetManager.updateAppWidget(widgetComponent, widgetViews);
							} else {
								widgetViews.setViewVisibility(AddOn_Manager_Service.skinContext.getResources().getIdentifier("btn_Widget_PlayPause", "id", AddOn_Manager_Service.skinPackageName), View.VISIBLE);
								widgetViews.setViewVisibility(AddOn_Manager_Service.skinContext.getResources().getIdentifier("btn_Widget_Pause", "id", AddOn_Manager_Service.skinPackageName), View.GONE);

								// Paused: the views are pushed, then this thread waits on
								// PauseSyncer until another thread notifies it. wait releases
								// PauseSyncer's monitor but not the class lock of this
								// synchronized method, so other updateWidget callers block
								// meanwhile.
								synchronized (BoomService.PauseSyncer) {
									try {
										widgetManager.updateAppWidget(widgetComponent, widgetViews);
										BoomService.PauseSyncer.wait();
									} catch (InterruptedException e) {
										if (BoomService.isLoggable) {
											e.printStackTrace();
										}
									}
								}
							}
						} else {
							// With no current item, only the play button is set; the track text
							// keeps what the freshly built layout holds.
							widgetViews.setViewVisibility(AddOn_Manager_Service.skinContext.getResources().getIdentifier("btn_Widget_PlayPause", "id", AddOn_Manager_Service.skinPackageName), View.VISIBLE);
							widgetViews.setViewVisibility(AddOn_Manager_Service.skinContext.getResources().getIdentifier("btn_Widget_Pause", "id", AddOn_Manager_Service.skinPackageName), View.GONE);
						}
						// Runs after every inner branch, so the playing and paused cases push the
						// same views a second time once their own push or wait has finished.
						widgetManager.updateAppWidget(widgetComponent, widgetViews);
					} else {
						// Stopped: track text is still filled in when an item exists, but the time
						// reads "--:--" and the play button shows.
						if (BoomService.Current_Playlist_Item != null) {
							widgetViews.setViewVisibility(AddOn_Manager_Service.skinContext.getResources().getIdentifier("btn_Widget_Next", "id", AddOn_Manager_Service.skinPackageName), View.VISIBLE);
							widgetViews.setViewVisibility(AddOn_Manager_Service.skinContext.getResources().getIdentifier("btn_Widget_Next_Disabled", "id", AddOn_Manager_Service.skinPackageName), View.GONE);

							widgetViews.setViewVisibility(AddOn_Manager_Service.skinContext.getResources().getIdentifier("btn_Widget_Prev", "id", AddOn_Manager_Service.skinPackageName), View.VISIBLE);
							widgetViews.setViewVisibility(AddOn_Manager_Service.skinContext.getResources().getIdentifier("btn_Widget_Prev_Disabled", "id", AddOn_Manager_Service.skinPackageName), View.GONE);

							mediaInfo = toTitleCase(BoomService.Current_Playlist_Item.getTitle()) + "";
							artistName = BoomService.Current_Playlist_Item.getArtist();
							albumName = BoomService.Current_Playlist_Item.getAlbum();
							if (artistName != null && artistName.length() > 0) {
								mediaInfo = mediaInfo + " - " + artistName;
							}
							widgetViews.setTextViewText(AddOn_Manager_Service.skinContext.getResources().getIdentifier("txt_Widget_MediaInfo", "id", AddOn_Manager_Service.skinPackageName), mediaInfo);
							try {
								if (lastSongId != null) {
									lastSongId.equalsIgnoreCase(BoomService.Current_Playlist_Item.getId());
								}
							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}
						widgetViews.setTextViewText(AddOn_Manager_Service.skinContext.getResources().getIdentifier("txt_Widget_DurationInfo", "id", AddOn_Manager_Service.skinPackageName), "--:--");
						widgetViews.setViewVisibility(AddOn_Manager_Service.skinContext.getResources().getIdentifier("btn_Widget_PlayPause", "id", AddOn_Manager_Service.skinPackageName), View.VISIBLE);
						widgetViews.setViewVisibility(AddOn_Manager_Service.skinContext.getResources().getIdentifier("btn_Widget_Pause", "id", AddOn_Manager_Service.skinPackageName), View.GONE);
						widgetManager.updateAppWidget(widgetComponent, widgetViews);
					}
					// Set only after a full pass, so a pass that throws leaves the old time and
					// the next call can retry at once.
					lastUpdateTime = System.currentTimeMillis();
				}
			} catch (Exception e1) {
				// Marks the play button visible on the cached views without pushing them; if
				// skinContext is null this lookup throws again and the outer catch takes it.
				if (widgetViews != null) {
					widgetViews.setViewVisibility(AddOn_Manager_Service.skinContext.getResources().getIdentifier("btn_Widget_PlayPause", "id", AddOn_Manager_Service.skinPackageName), View.VISIBLE);
					widgetViews.setViewVisibility(AddOn_Manager_Service.skinContext.getResources().getIdentifier("btn_Widget_Pause", "id", AddOn_Manager_Service.skinPackageName), View.GONE);
				}
				e1.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onReceive(final Context context, Intent intent) {
		try {
			// Branches on the action; super.onReceive runs after whichever branch is taken, unless
			// an exception jumps to the outer catch.
			String action = intent.getAction();
			if (AppWidgetManager.ACTION_APPWIDGET_DELETED.equals(action)) {
				// A deleted broadcast with no extras throws here and lands in the outer catch.
				final int appWidgetId = intent.getExtras().getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
				if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
					this.onDeleted(context, new int[] { appWidgetId });
				}
			} else {
				if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(action)) {
					initialize(context);
					try {
						if (BoomService.isLoggingEnabled) {
							Log.w("BoomEngine", "Update intent received.");
						}
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				} else if (intent.getAction().equals("UpdateAlbumArt")) {
					try {
						// Resets the cached id to "0" before the reset thread starts.
						lastSongId = String.valueOf(0);
						if (BoomService.isLoggingEnabled) {
							Log.w("BoomEngine", "Update Album Art intent received.");
						}
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					// Component, context and manager are stored before WidgetResetThread starts,
					// so that thread can use these statics.
					MediaWidgetProvider.widgetComponent = new ComponentName(context, MediaWidgetProvider.class);
					appContext = context;
					widgetManager = AppWidgetManager.getInstance(context);
					new WidgetResetThread(this, context).start();
				} else {

					try {
						if (MediaUtils.handler == null) {
							MediaUtils.handler = new Handler();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// The widget's button actions and any other action reach WidgetActionThread
					// along with the whole intent.
					new WidgetActionThread(this, intent, context).start();
				}
			}
			// Lets AppWidgetProvider do its own dispatch too, for example calling onUpdate for an
			// update broadcast, after the branch above.
			super.onReceive(context, intent);

		} catch (Exception ex) {
			if (BoomService.isLoggable) {
				ex.printStackTrace();
			}

		}
	}

	/**
	 * Sets skipPending before the skip call and does not clear it; errors are printed only when
	 * logging is on.
	 */
	public void playNext() {
		try {
			skipPending = true;
			MediaPlayerUI.PlayNextSync();
		} catch (Exception e) {
			if (BoomService.isLoggable) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Same pattern as playNext, for the previous track.
	 */
	public void playPrevious() {
		try {
			skipPending = true;
			MediaPlayerUI.PlayPreviousSync();
		} catch (Exception e) {
			if (BoomService.isLoggable) {
				e.printStackTrace();

			}
		}
	}

	/**
	 * The duration is split by 3600 and 60, so it is read as seconds: 125 gives "02:05". Hours
	 * are prefixed only when present: 3725 gives "1:02:05".
	 */
	static String formatTime(int duration) {
		int hours = duration / 3600;
		int minutes = (duration % 3600) / 60;
		int seconds = duration % 60;

		String minutesCount = (minutes < 10 ? "0" : "") + minutes;
		String secondsCount = (seconds < 10 ? "0" : "") + seconds;

		// Hours are not zero-padded: 36000 gives "10:00:00" and 3600 gives "1:00:00".
		String timer = (hours > 0 ? hours + ":" : "") + minutesCount + ":" + secondsCount;
		return timer;
	}

	/**
	 * Lowercases the whole string, then uppercases each a-z letter at the start or after a
	 * non-word character: "HELLO o'neil" gives "Hello O'Neil", while "2pac" stays "2pac" because
	 * digits are word characters. A null input throws.
	 */
	static String toTitleCase(String str) {
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("(^|\\W)([a-z])").matcher(str.toLowerCase());
		StringBuffer buf = new StringBuffer(str.length());
		while (m.find()) {
			// quoted so that '$' or '\' in a title is kept literally
			m.appendReplacement(buf, java.util.regex.Matcher.quoteReplacement(m.group(1) + m.group(2).toUpperCase()));
		}
		m.appendTail(buf);
		return buf.toString();
	}

	/**
	 * Rebuilds the views from the skin layout with album art and pushes them; a null current item
	 * throws and is caught, so nothing is pushed.
	 */
	public static void refreshWidget() {
		try {
			widgetViews = new RemoteViews(AddOn_Manager_Service.skinContext.getPackageName(), AddOn_Manager_Service.skinContext.getResources().getIdentifier("media_widget_ui", "layout", AddOn_Manager_Service.skinPackageName));
			// With an artwork source, decoding is handed to WidgetAlbumArtTask, which gets these
			// views and the artwork path. Otherwise the art is fetched on the calling thread.
			if (BoomService.Current_Playlist_Item.getArtworkSource() != null) {
				try {
					Object[] params = { widgetViews, BoomService.Current_Playlist_Item.getArtworkPath() };
					new WidgetAlbumArtTask().execute(new Object[][] { params });
				} catch (OutOfMemoryError e1) {
					if (BoomService.isLoggable) {
						e1.printStackTrace();
					}

				} catch (RuntimeException e) {
					e.printStackTrace();

				}
			} else {
				if (BoomService.isLoggingEnabled) {
					Log.w("Engine", "Widget Art Updated");
				}
				BoomService.displayStackTraceInformation();

				// The album id must parse as a long. A non-numeric id throws NumberFormatException,
				// which is caught below, and the widget is not pushed.
				Bitmap oldArt = AudioController.getMediaArt(BoomService.Current_Playlist_Item.getMediaPath(), Long.parseLong(BoomService.Current_Playlist_Item.getAlbumId()), "Widget", "Widget", false);
				// Only this local-art path records the track id.
				lastSongId = BoomService.Current_Playlist_Item.getId();
				if (oldArt != null) {
					widgetViews.setImageViewBitmap(AddOn_Manager_Service.skinContext.getResources().getIdentifier("widget_mediaImage", "id", AddOn_Manager_Service.skinPackageName), oldArt);

				} else {
					// With no art, the skin's "albumart_mp_unknown" drawable is decoded, reusing
					// AudioController.tempStorage as the decode buffer.
					BitmapFactory.Options opts = new BitmapFactory.Options();
					opts.inTempStorage = AudioController.tempStorage;
					Bitmap newArt = BitmapFactory.decodeResource(AddOn_Manager_Service.skinContext.getResources(), AddOn_Manager_Service.skinContext.getResources().getIdentifier("albumart_mp_unknown", "drawable", AddOn_Manager_Service.skinPackageName), opts);
					widgetViews.setImageViewBitmap(AddOn_Manager_Service.skinContext.getResources().getIdentifier("widget_mediaImage", "id", AddOn_Manager_Service.skinPackageName), newArt);

				}
			}
			// Pushes the same views twice, 2 seconds apart, so the calling thread sleeps for 2
			// seconds.
			widgetManager.updateAppWidget(widgetComponent, widgetViews);
			Thread.sleep(2000);
			widgetManager.updateAppWidget(widgetComponent, widgetViews);
		} catch (RuntimeException e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
