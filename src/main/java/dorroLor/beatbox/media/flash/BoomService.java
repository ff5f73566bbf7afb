/*
 * Runs the music playback service and holds the engine state, almost all of it in static fields
 * that the screens, receivers and worker threads read and write directly. onCreate sets up the
 * global context, the handler, the locks, the preferences, the receivers, media-button
 * registration and the alarms for each edition. onStartCommand and StartAudioInit call InitAudio
 * to stop decoding and reset per-track state, then start a PlaybackStarter for
 * Current_Playlist_Item. startPlayerOne and startPlayerTwo fill the two FFmpegPlayer slots;
 * setMediaProgress and ensureTrackEnded read the current slot's position to crossfade, save the
 * position and launch end-of-track threads. The visualize methods draw speaker bitmaps on the
 * media screen's surface, and PauseSyncer, mVisualSync, stopPlaySync and audioInitLock are
 * monitors that worker threads block on.
 */
package dorroLor.beatbox.media.flash;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import com.android.vending.licensing.PreferenceObfuscator;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.StringTokenizer;
import dorroLor.beatbox.media.flash.audio.FFmpegPlayer;
import dorroLor.beatbox.media.flash.audio.MultiPlayer;
import com.commonsware.cwac.tlv.TouchListView;
import android.app.AlarmManager;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.media.AudioManager.OnAudioFocusChangeListener;
import android.net.wifi.WifiManager;
import android.os.PowerManager;
import android.os.Process;
import android.preference.PreferenceManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Calendar;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.LevelListDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import com.android.vending.licensing.AESObfuscator;
import com.android.vending.licensing.Obfuscator;
import java.io.OutputStreamWriter;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Debug;
import android.util.DisplayMetrics;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import java.io.FileNotFoundException;
import java.util.Timer;
import android.os.IBinder;
import com.actionbarsherlock.app.SherlockActivity;
import java.util.LinkedList;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * A Service that is both started and bound. Its state is almost all static, so other code uses
 * BoomService members without holding the instance; only a few members, such as setAlarms,
 * DisplayNotification, writeLog and startActivity, need this instance.
 */
public class BoomService extends Service implements AudioManager.OnAudioFocusChangeListener {
	/**
	 * Set once the ffmpeg, boom and taglib libraries load. onCreate skips loading while it is
	 * true, and onDestroy clears it so that the next service creation runs the loader again.
	 */
	public static boolean isNativeLibraryLoaded;
	/**
	 * The two player slots. isaudioTrack1Playing says which one is current, and setMediaProgress
	 * fades out the other slot, then nulls it and stops its AudioTrack.
	 */
	public static FFmpegPlayer AudioMusicPlayer;
	public static FFmpegPlayer AudioMusicPlayer2;
	public static boolean isaudioTrack1Playing;
	/**
	 * The item being played. notifyAudioChange, DisplayNotification and onStartCommand dereference
	 * it without a null check.
	 */
	public static PlaylistItem2 Current_Playlist_Item;

	public static boolean isScreenOn;
	/**
	 * Holds at most one download. Each player start that caches URLs cancels the task held here
	 * before creating a new one.
	 */
	public static VideoDownloadTask cacheTasker;

	public static SharedPreferences sharedMediaPrefs;

	/**
	 * Built in onCreate by constructPreferences. Holds the allow_* feature flags that
	 * configureAppPermissions writes and that the DSP, crossfade and visual code read.
	 */
	public static PreferenceObfuscator mObsPreferences;
	/**
	 * Created in onCreate, which runs on the main thread, so anything posted here runs on the main
	 * thread; worker threads send their notices and UI tasks through it.
	 */
	public static Handler mHandler;
	/**
	 * Created once in onCreate on API 14 and later. The start methods touch it only on those
	 * versions, where onCreate has set it.
	 */
	public static RemoteControlClientCompat mRemoteControlClientCompat;
	public static boolean isLoggingEnabled;
	public static boolean isMediaActivity_Visible;
	/**
	 * onCreate sets this to the service only while it is still null. startForegroundCompat casts
	 * it to BoomService, so it must be the service when that method runs.
	 */
	public static Context globalContext;

	private static final String TAG = "BoomService";

	/**
	 * Set true after a player slot has been started.
	 */
	static boolean tunesActive;

	// Playback state that the screens, receivers and engine threads set and read.
	public static String AlbumID;
	public static RepeatMode repeatStatus = RepeatMode.Off;
	public static boolean isShuffleOn, isSinglePlay, newMusicSelected, alreadyPaused, hasMethodExecutedBeforeFinish, hasScanned;
	public static boolean isDSP_EffectsVisible, isPriorityIncreased, isAudioPriorityIncreased, ScreenMethodRan, shouldSetProgresss;
	// Position of the playing item in the now-playing list; -1 means there is none.
	public static int CurrentMediaPos = -1;
	public static int musicBufferSize, musicNotActivIncrement, mDuration2;
	// The engine writes 16-bit stereo PCM; currentfileLength counts the playing file in those bytes.
	public static int channels = 2;
	/**
	 * currentfileLength is counted in engine PCM bytes (see channels above); the other two values
	 * are not read in this class.
	 */
	public static long currentfileLength, isMusicTimeLength, decodingSpeedTimer;
	public static boolean decodeInterrupt;
	// PlaybackStarter holds decodeLock while it starts a track; the lock screen's skips hold globalLock.
	public static final Lock decodeLock = new ReentrantLock(), globalLock = new ReentrantLock();
	// The monitor of the track that started last; the lists offer "Add to Now Playing Queue" once it is set.
	public static PlaybackMonitorThread AudioTimer;
	public static Thread VisualBitmapThread;
	public static MediaPlayerUI.PlayNextTask PlayNextTrackTask;
	public static MediaPlayerUI.PlayPreviousTask PlayPreviousTrackTask;
	public static Main_Songs.PlaylistBuilderTask PlaylistBuilderNewTask;
	public static Obfuscator mObfuscator;
	// The formats the engine plays (the folder browser's list). FORMATFILTER follows another
	// condition; FORMATFILTER_NONAND is a whole selection.
	public static final String FORMATFILTER_NONAND = "(_data LIKE '%.mp3' OR _data LIKE '%.ogg' OR _data LIKE '%.flac' OR _data LIKE '%.mp4' OR _data LIKE '%.m4a' OR _data LIKE '%.wma' OR _data LIKE '%.wav'"
			+ " OR _data LIKE '%.ape' OR _data LIKE '%.wv' OR _data LIKE '%.tta' OR _data LIKE '%.aiff' OR _data LIKE '%.aac')";
	public static final String FORMATFILTER = " AND " + FORMATFILTER_NONAND;

	/**
	 * Takes a platform directory and settings array; the body is empty.
	 */
	public void audioInit(String gogaplatformdir, int[] gogasettings) {
	}

	/**
	 * Chooses where the three native libraries come from and loads them in the order ffmpeg, boom,
	 * taglib. armeabi and armeabi-v6 devices always use the copies bundled with the app. Other
	 * ABIs use the codec add-on's copies when that package is installed and the bundled ones
	 * otherwise. A null context leaves isNativeLibraryLoaded false. UnsatisfiedLinkError is an
	 * Error, not an Exception, so the catch below does not stop it; onCreate catches it.
	 */
	public static void loadNativeLibraries(Context context) {
		try {
			if (context != null) {
				// contains catches every ABI string with armeabi-v6 in it, and equalsIgnoreCase
				// matches plain armeabi only.
				if (Build.CPU_ABI.contains("armeabi-v6")
						|| Build.CPU_ABI.equalsIgnoreCase("armeabi")) {
					System.loadLibrary("ffmpeg");
					System.loadLibrary("boom");
					System.loadLibrary("taglib");
					isNativeLibraryLoaded = true;
				} else {
					// For any other ABI, the add-on's build is preferred when the add-on package
					// is present.
					if (AddOn_Manager_Service.isPackageInstalled(context,
							AddOn_Manager_Service.codecPackage)) {
						loadLibraryFromAssets("ffmpeg",
								AddOn_Manager_Service.codecPackage, context);
						loadLibraryFromAssets("boom",
								AddOn_Manager_Service.codecPackage, context);
						// The flag takes the result of the last of the three add-on loads; the
						// results of the ffmpeg and boom loads are ignored.
						isNativeLibraryLoaded = loadLibraryFromAssets("taglib",
								AddOn_Manager_Service.codecPackage, context);
					} else {
						System.loadLibrary("ffmpeg");
						System.loadLibrary("boom");
						System.loadLibrary("taglib");
						isNativeLibraryLoaded = true;
					}
				}
			} else {
				isNativeLibraryLoaded = false;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Copies libs/lib<libname>.so from the add-on package's assets into this app's
	 * files/libraries/ directory and loads that copy with System.load. For example, libname "boom"
	 * gives <filesDir>/libraries/libboom.so. It returns true only when System.load succeeds. It
	 * returns false at once when the add-on is not signed with this app's certificate, and false
	 * when the load or anything else fails.
	 */
	private static boolean loadLibraryFromAssets(String libname,
			String CodecPackage, Context mainAppContext) {

		try {

			// Only an exact signature match lets the add-on's code load into this process; any
			// other result, including a package that is not found, returns false.
			if (mainAppContext.getPackageManager().checkSignatures(
					mainAppContext.getPackageName(), CodecPackage) != PackageManager.SIGNATURE_MATCH) {
				if (isLoggingEnabled)
					Log.e(TAG, "Codec package signature does not match: "
							+ CodecPackage);
				return false;
			}

			// The package context is used only to reach the add-on's AssetManager.
			Context context = mainAppContext.createPackageContext(
					CodecPackage, Context.CONTEXT_IGNORE_SECURITY);
			AssetManager assetManager = context.getAssets();
			String theDestinationPath = null;

			InputStream inStream = null;
			try {
				inStream = assetManager.open("libs/lib" + libname + ".so");
				BufferedInputStream inputStream = new BufferedInputStream(
						inStream);

				// FinalPath is the directory and theDestinationPath the file inside it; both sit
				// under the app's private files directory.
				String FinalPath = mainAppContext.getFilesDir() + "/libraries/";
				theDestinationPath = mainAppContext.getFilesDir()
						+ "/libraries/lib" + libname + ".so";

				File dest = new File(theDestinationPath);
				File path = new File(FinalPath);

				// mkdir creates only the libraries level; getFilesDir creates its own directory
				// when needed.
				if (!path.exists()) {
					path.mkdir();
				}

				if (!dest.exists()) {
					dest.createNewFile();
				}

				// FileOutputStream truncates, so each call overwrites the earlier copy instead of
				// appending to it.
				FileOutputStream outStream = new FileOutputStream(
						theDestinationPath);

				// read returns -1 at end of stream, and the > 0 test also stops on it. The
				// 2048-byte buffer only sets the chunk size.
				byte[] buf = new byte[2048];
				int len;
				while ((len = inputStream.read(buf)) > 0) {
					outStream.write(buf, 0, len);
				}
				inputStream.close();
				outStream.close();
			} catch (IOException e) {
				// A failed copy is only logged. The load below still tries whatever file already
				// exists at the destination.
				e.printStackTrace();
				if (isLoggingEnabled)
					Log.e(TAG,
							"load Library From Assets error: "
									+ e.getMessage());
			}
			try {
				System.load(theDestinationPath);
				try {
					// The toast is best-effort; a failure to show it must not turn a successful
					// load into false.
					AudioQueryHelper
							.showMessage(MediaLibraryUI.mHandler,
									"Device optimized codec has been loaded.");
				} catch (Exception e) {
				}

				return true;
			} catch (UnsatisfiedLinkError ex) {
				if (isLoggingEnabled)
					Log.e(TAG, "System.load error: " + ex.getMessage());
			} catch (SecurityException ex) {
				if (isLoggingEnabled)
					Log.e(TAG, "System.load error: " + ex.getMessage());
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * Runs ps and reads its output. It skips the header row, then, for each row that splits into
	 * exactly nine whitespace-separated columns, takes column two as the pid and column nine as
	 * the command. A row whose command equals proc has that pid killed. Rows with any other column
	 * count are ignored, and a failed kill is logged before the next row is read.
	 */
	private static void kill(String proc) 
	{
	  try
	    {
	      java.lang.Process ps = Runtime.getRuntime().exec("ps");
	      BufferedReader br = new BufferedReader(new InputStreamReader(ps.getInputStream()));
	      String line = br.readLine();// skip the header line
	      while((line=br.readLine())!=null)
	      { 
	         StringTokenizer st = new StringTokenizer(line);
	         int count = st.countTokens();
	         // The nine-column test is what makes the fixed positions of pid and command valid; a
	         // row with fewer columns would run out of tokens.
	         if(count==9)
	         {
	           st.nextToken();// username
	           String pid=st.nextToken();
	           st.nextToken();
	           st.nextToken();
	           st.nextToken();
	           st.nextToken();
	           st.nextToken();
	           st.nextToken();
	           String command = st.nextToken();
	           if(command.equals(proc))
	           {
	              try 
	              {
	                android.os.Process.killProcess(Integer.parseInt(pid)); 
	              } 
	              catch(Exception e) 
	              {
 	                if (isLoggingEnabled)
	              	  Log.e("killGdb","" + e);
	              }
	           }
	         }
	       }
	    }
	  catch(Exception e) 
	  {
	    if (isLoggingEnabled)
	      Log.e("killGdb","" + e);
	  }
	}
	
	/**
	 * Kills any lib/gdbserver listed by ps, then starts lib/gdbserver from the app's data
	 * directory, attached to this process's pid with the +debug-socket argument. Any failure is
	 * logged only when isLoggingEnabled is set.
	 */
	public static void launchGdbServer()
	{
	  try
	  { 
		File root = new File("/data/data/dorroLor.beatbox.media.flash");
		kill("lib/gdbserver");
	    // The pid comes from this process, so the server attaches to the running app itself.
	    String commands[] = new String[] { "lib/gdbserver","+debug-socket","--attach","" + android.os.Process.myPid()};
	    // An empty environment array is passed, and the working directory root makes the relative
	    // lib/gdbserver path resolve inside the app's data directory.
	    Runtime.getRuntime().exec(commands, new String[0], root);
	  } 
	  catch(Exception e)
	  {
          if (isLoggingEnabled)
      	    Log.e("launchGdbServer","" + e);
      	}
	}
	
	/**
	 * Forwards the preamp and the ten band values in the same order to the native setEQParams2.
	 * Callers in this class pass 10 and ten 60s, the same defaults that the eq_bar preferences are
	 * read with.
	 */
	public static void setEQParams(int preAmp, int eqVal1, int eqVal2,
			int eqVal3, int eqVal4, int eqVal5, int eqVal6, int eqVal7,
			int eqVal8, int eqVal9, int eqVal10) {
		setEQParams2(preAmp, eqVal1, eqVal2, eqVal3, eqVal4, eqVal5, eqVal6,
				eqVal7, eqVal8, eqVal9, eqVal10);
	}

	public String intToString(int num) {
		return String.valueOf(num);
	}

	/**
	 * If Current_Playlist_Item or globalContext is null, or its id or duration is not a number, the
	 * exception is caught and no broadcast is sent. Sticky, so receivers registered later still get
	 * the last state.
	 */
	public static void notifyAudioChange(String Action, boolean IsPlaying) {
		try {
			Intent audioMetaChanged = new Intent(Action);
			// The item keeps id and duration as strings; they are parsed to longs here. A
			// non-numeric value throws before anything is sent.
			audioMetaChanged.putExtra("id",
					Long.parseLong(Current_Playlist_Item.getId()));
			audioMetaChanged.putExtra("artist",
					Current_Playlist_Item.getArtist());
			audioMetaChanged.putExtra("album",
					Current_Playlist_Item.getAlbum());
			audioMetaChanged.putExtra("track",
					Current_Playlist_Item.getTitle());
			audioMetaChanged.putExtra("duration",
					Long.parseLong(Current_Playlist_Item.getDuration()));

			audioMetaChanged.putExtra("playing", IsPlaying);
			// Needs globalContext to be set; the broadcast goes out through it rather than through
			// a specific receiver.
			BoomService.globalContext.sendStickyBroadcast(audioMetaChanged);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Starts slot 1 for pi. It chooses the data source, sets the slot-1 listeners, prepares the
	 * player, updates the remote-control metadata and starts playback. An item with a video id
	 * plays its cached videoplay.dat when present; otherwise its URLs are verified, a download may
	 * be started, and the path and secondary URL stand in for each other. Other items play
	 * pi.getPath() as both sources. seekenabled and aseekvalue reach only
	 * PlayerOnePreparedListener. startPlayerTwo is the slot-2 twin.
	 */
	@SuppressWarnings("deprecation")
	public static void startPlayerOne(final PlaylistItem2 pi, boolean seekenabled,
			int aseekvalue) {
		// Slot 1 becomes current at once, even if MultiPlayer later produces no player and nothing
		// starts.
		isaudioTrack1Playing = true;
		MultiPlayer multiPlayer = new MultiPlayer();

		// A video id selects the video path; plain items skip straight to the file path below.
		if (pi.getVideoId() != null) {
			String strOut = "";
			try {
				strOut = Utils.getVideoCacheDir(pi.getVideoId())
						.getAbsolutePath();
				strOut = strOut + "/videoplay.dat";
			} catch (Exception e) {
				e.printStackTrace();
			}
			File file = new File(strOut);
			// A cached copy is used for both sources and skips URL checks, buffering notices and
			// downloads.
			if (file.exists()) {
				multiPlayer.setDataSource(file.getAbsolutePath(),
						file.getAbsolutePath(), true, 1);
				AudioQueryHelper.showMessage(mHandler,
						"Playing cached video.");
			} else {
				try {
					// Buffering notices appear only while the screen is on and the media screen is
					// visible. The "buffered" notice is queued 150000 ms (150 s) ahead, and
					// nothing in this method cancels it.
					if (isScreenOn && isMediaActivity_Visible) {
						mHandler.post(new PlayerOneBufferingNotice());
						mHandler.postDelayed(new PlayerOneBufferedNotice(), 150000);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				String realPath = pi.getPath();

				// The secondary URL is always verified (flag true). The path is verified as well
				// (flag false) only when one of the two URLs is missing. realPath is read before
				// the first call, so the second call gets the path as it was before any
				// verification.
				Main_YouTube.verifyYouTubeIP(pi.getSecondaryUrl(), pi, true,
						globalContext);

				if (pi.getPath() == null || pi.getSecondaryUrl() == null) {
					Main_YouTube.verifyYouTubeIP(realPath, pi, false,
							globalContext);
				}

				// With cacheYouTubeURL on, a new VideoDownloadTask gets the secondary URL, video
				// id, title and path. Any task still held in cacheTasker is cancelled first, so
				// only the newest download is tracked.
				if (sharedMediaPrefs != null
						&& sharedMediaPrefs.getBoolean("cacheYouTubeURL", false)) {

					Object[] params = { pi.getSecondaryUrl(),
							pi.getVideoId(), pi.getTitle(),
							pi.getPath() };
					if (cacheTasker != null) {
						cacheTasker.cancel(true);
					}
					cacheTasker = new VideoDownloadTask();
					cacheTasker.execute(params);
				}
				String ytUrl = "";
				String dlUrl = "";

				ytUrl = pi.getPath();
				dlUrl = pi.getSecondaryUrl();

				// Null URLs become empty strings. Then a secondary URL longer than two characters
				// replaces an empty path, and a path longer than two characters replaces an empty
				// secondary URL. For example, a null path with a 20-character secondary URL gives
				// that URL for both sources. Two empty values stay empty.
				if (pi.getPath() == null) {
					ytUrl = "";
				}
				if (pi.getSecondaryUrl() == null) {
					dlUrl = "";
				}

				if (dlUrl.length() > 2 && ytUrl.length() <= 0) {
					ytUrl = dlUrl;
				}

				if (dlUrl.length() <= 0 && ytUrl.length() > 2) {
					dlUrl = ytUrl;
				}

				// The slot number 1 goes to MultiPlayer; the player it creates is read below from
				// mFFmpegMediaPlayer.
				multiPlayer.setDataSource(ytUrl, dlUrl, true, 1);
			}
		} else {
			String parseFile = pi.getPath();
			multiPlayer.setDataSource(parseFile, parseFile, true, 1);
		}
		// If no player was created, nothing else happens: no listeners, no start, and tunesActive
		// is unchanged.
		AudioMusicPlayer = multiPlayer.mFFmpegMediaPlayer;
		if (AudioMusicPlayer != null) {
			// Listeners are attached before prepare(), so callbacks raised during preparation have
			// somewhere to go.
			AudioMusicPlayer.setOnErrorListener(new PlayerOneErrorListener());
			AudioMusicPlayer
					.setOnCompletionListener(new PlayerOneCompletionListener());
			AudioMusicPlayer
					.setOnPreparedListener(new PlayerOnePreparedListener(pi,
							seekenabled, aseekvalue));
			AudioMusicPlayer
					.setOnVideoPreparedListener(new PlayerOneVideoPreparedListener(pi));

			try {
				AudioMusicPlayer.prepare();

				// Remote-control metadata is written only on API 14 and later, where onCreate
				// creates mRemoteControlClientCompat. A non-numeric album id makes Long.parseLong
				// throw; the catch below absorbs it, and playback still starts.
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
					mRemoteControlClientCompat
							.editMetadata(true)
							.putString(7,
									pi.getTitle())
							.putBitmap(100,
									AudioController.getMediaArt(
											pi.getPath(),
											Long.parseLong(pi.getAlbumId()),
											"MediaPlayerUI",
											"MediaPlayerUI", false)).apply();

					mRemoteControlClientCompat
							.setPlaybackState(3);
					mRemoteControlClientCompat
							.setTransportControlFlags(40);

				}
			} catch (IllegalStateException e) {
				// A failure in prepare() or in the metadata update is only logged; execution
				// continues to start().
				e.printStackTrace();
			} catch (RuntimeException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The start notice is posted before start() is called, so a notice posted while the
			// screen is missing cannot block playback.
			try {
				mHandler.post(new PlayerOneStartNotice());
			} catch (Exception e) {
				e.printStackTrace();
			}
			// tunesActive is set only after start() returns.
			AudioMusicPlayer.start();
			tunesActive = true;
		}
	}

	/**
	 * Slot-2 twin of startPlayerOne. It uses the same cache check, URL verification and fill-in
	 * rules, passes slot number 2 to MultiPlayer, sets the slot-2 listeners with
	 * TrackPreparedListener for prepare, and stores the player in AudioMusicPlayer2.
	 */
	public static void startPlayerTwo(final PlaylistItem2 pi, boolean seekenabled,
			int aseekvalue) {
		// Clearing the flag makes slot 2 current, which turns setMediaProgress's fade-out onto
		// slot 1.
		isaudioTrack1Playing = false;
		MultiPlayer multiPlayer = new MultiPlayer();
		if (pi.getVideoId() != null) {
			String strOut = "";
			try {
				strOut = Utils.getVideoCacheDir(pi.getVideoId())
						.getAbsolutePath();
				strOut = strOut + "/videoplay.dat";

			} catch (Exception e) {
				e.printStackTrace();
			}
			File file = new File(strOut);
			if (file.exists()) {
				multiPlayer.setDataSource(file.getAbsolutePath(),
						file.getAbsolutePath(), true, 2);
				AudioQueryHelper.showMessage(mHandler,
						"Playing cached video.");
			} else {
				try {
					if (isScreenOn && isMediaActivity_Visible) {
						mHandler.post(new PlayerTwoBufferingNotice());
						mHandler.postDelayed(new PlayerTwoBufferedNotice(), 150000);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				String realPath = pi.getPath();

				Main_YouTube.verifyYouTubeIP(pi.getSecondaryUrl(), pi, true,
						globalContext);
				if (pi.getPath() == null || pi.getSecondaryUrl() == null) {
					Main_YouTube.verifyYouTubeIP(realPath, pi, false,
							globalContext);
				}

				if (sharedMediaPrefs != null
						&& sharedMediaPrefs.getBoolean("cacheYouTubeURL", false)) {
					Object[] params = { pi.getSecondaryUrl(),
							pi.getVideoId(), pi.getTitle(),
							pi.getPath() };
					if (cacheTasker != null) {
						cacheTasker.cancel(true);
					}
					cacheTasker = new VideoDownloadTask();
					cacheTasker.execute(params);
				}
				
				String ytUrl = "";
				String dlUrl = "";
				
				ytUrl = pi.getPath();
				dlUrl = pi.getSecondaryUrl();
				
				if(pi.getPath() == null ){
					ytUrl = "";
				}
				if(pi.getSecondaryUrl() == null ){
					dlUrl = "";
				}

				if(dlUrl.length() > 2 && ytUrl.length() <= 0){
					ytUrl = dlUrl;
				}
				
				if(dlUrl.length() <= 0 && ytUrl.length() > 2){
					dlUrl = ytUrl;
				}
				
				multiPlayer.setDataSource(ytUrl, dlUrl, true, 2);
			}
		} else {
			String parseFile = pi.getPath();
			multiPlayer.setDataSource(parseFile, parseFile, true, 2);
		}
		// As with slot 1, a null player leaves slot 2 unset and skips everything below.
		AudioMusicPlayer2 = multiPlayer.mFFmpegMediaPlayer;
		if (AudioMusicPlayer2 != null) {
			AudioMusicPlayer2.setOnErrorListener(new PlayerTwoErrorListener());
			AudioMusicPlayer2
					.setOnCompletionListener(new PlayerTwoCompletionListener());
			AudioMusicPlayer2
					.setOnPreparedListener(new TrackPreparedListener(pi,
							seekenabled, aseekvalue));
			AudioMusicPlayer2
					.setOnVideoPreparedListener(new PlayerTwoVideoPreparedListener(pi));

			// Failures here are only logged, as for slot 1, and start() below still runs.
			try {
				AudioMusicPlayer2.prepare();
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
					mRemoteControlClientCompat
							.editMetadata(true)
							.putString(7,
									pi.getTitle())
							.putBitmap(100,
									AudioController.getMediaArt(
											pi.getPath(),
											Long.parseLong(pi.getAlbumId()),
											"MediaPlayerUI",
											"MediaPlayerUI", false)).apply();

					mRemoteControlClientCompat
							.setPlaybackState(3);
					mRemoteControlClientCompat
							.setTransportControlFlags(40);

				}
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (RuntimeException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				mHandler.post(new PlayerTwoStartNotice());
			} catch (Exception e) {
				e.printStackTrace();
			}
			AudioMusicPlayer2.start();
			tunesActive = true;
		}
	}

	/**
	 * Walks every network interface and returns the textual form of the first non-loopback address
	 * found, IPv4 or IPv6, in enumeration order. Returns null when there is none or when the
	 * interface list throws SocketException.
	 */
	public String getIPAddress() {
		String ip = null;
		try {
			Enumeration<NetworkInterface> enumInterfaces = NetworkInterface
					.getNetworkInterfaces();
			while (enumInterfaces.hasMoreElements()) {
				NetworkInterface networkInterface = enumInterfaces
						.nextElement();
				Enumeration<InetAddress> enumIPAddr = networkInterface
						.getInetAddresses();
				while (enumIPAddr.hasMoreElements()) {
					InetAddress inetAddress = enumIPAddr.nextElement();
					// Only loopback is excluded; link-local addresses qualify if they come first.
					if (!inetAddress.isLoopbackAddress()) {
						// returns the IP address string in textual presentation
						ip = inetAddress.getHostAddress().toString();
						if (isLoggingEnabled)
							Log.e("ip address", "" + ip);
						return ip;
					}
				}
			}
		} catch (SocketException e) {
			if (isLoggingEnabled)
				Log.e("Socket exception in GetIP Address of Utilities",
						e.toString());
		}
		return null;
	}

	/**
	 * Pushes the stored DSP settings into the native filters in four stages: bass boost (when
	 * allow_dsp and toggle_bass_boost hold), treble, graphic EQ (when allowed and toggled), then
	 * stereo effects (when allowed). Values are kept as strings in sharedMediaPrefs and parsed
	 * here. A non-numeric value throws, and the catch skips every later stage. Before the bass and
	 * EQ stages mediaTime gets 1,0,0,1,1,0, and before effects it gets 1,0,0,1,1,1.
	 */
	public static void setDSPEQValues() {
		try {
			if (mObsPreferences.getBoolean("allow_dsp", false)
					&& sharedMediaPrefs.getBoolean("toggle_bass_boost", false)) {
				mediaTime(1, 0, 0, 1, 1, 0);
				// armeabi devices drive bass through setBassValues and filter 6 with filter 2
				// disabled. Other ABIs use filter 2 and setFilterParams instead.
				if (Build.CPU_ABI.contains("armeabi-v6")
						|| Build.CPU_ABI.equalsIgnoreCase("armeabi")) {
					if (Integer.valueOf(sharedMediaPrefs.getString("bass_value",
							"0")) > 0) {
						disableFilters(2);
						if (sharedMediaPrefs.getBoolean("toggle_graphic_eq",
								false)) {
							toggleFilters(6);
							setBassValues(Integer.valueOf(sharedMediaPrefs
									.getString("bass_value", "0")),
									Integer.valueOf(sharedMediaPrefs.getString(
											"freq_value", "30")),
									Integer.valueOf(sharedMediaPrefs.getString(
											"cutoff_freq_value", "72")));
						} else {
							toggleFilters(6);
							setBassValues(Integer.valueOf(sharedMediaPrefs
									.getString("bass_value", "0")),
									Integer.valueOf(sharedMediaPrefs.getString(
											"freq_value", "30")),
									Integer.valueOf(sharedMediaPrefs.getString(
											"cutoff_freq_value", "72")));
							// Without the graphic EQ toggle, the bands go back to their defaults
							// (preamp 10, every band 60) while filter 6 stays on for the bass
							// values.
							setEQParams(10, 60, 60, 60, 60, 60, 60, 60, 60, 60,
									60);
						}
					} else {
						disableFilters(2);
						if (!sharedMediaPrefs.getBoolean("toggle_graphic_eq",
								false)) {
							disableFilters(6);
						}
						// Bass at zero: the level is zeroed with 31 and 240 as its other
						// parameters. Filter 6 is disabled unless toggle_graphic_eq is on.
						setBassValues(0, 31, 240);
					}
				} else {
					// On other ABIs only filter 2 is switched, so filter 6 and the EQ are left as
					// they were.
					if (Integer.valueOf(sharedMediaPrefs.getString("bass_value",
							"0")) > 0) {
						toggleFilters(2);
						setFilterParams(Integer.valueOf(sharedMediaPrefs
								.getString("bass_value", "0")), Integer
								.valueOf(sharedMediaPrefs.getString(
										"freq_value", "30")), Integer
								.valueOf(sharedMediaPrefs.getString(
										"cutoff_freq_value", "72")));
					} else {
						disableFilters(2);
					}
				}
			}
			// Treble is applied on every ABI and does not check allow_dsp. A positive treble_value
			// turns filter 6 on and passes treble_value, freq_value and cutoff_freq_value.
			if (Integer.valueOf(sharedMediaPrefs
					.getString("treble_value", "0")) > 0) {
				if (sharedMediaPrefs.getBoolean("toggle_graphic_eq", false)) {
					toggleFilters(6);
					setTrebleValues(Integer.valueOf(sharedMediaPrefs.getString(
							"treble_value", "3")), Integer.valueOf(sharedMediaPrefs
							.getString("freq_value", "30")), Integer.valueOf(sharedMediaPrefs
							.getString("cutoff_freq_value", "72")));
				} else {
					toggleFilters(6);
					setTrebleValues(Integer.valueOf(sharedMediaPrefs.getString(
							"treble_value", "3")), Integer.valueOf(sharedMediaPrefs
							.getString("freq_value", "30")), Integer.valueOf(sharedMediaPrefs
							.getString("cutoff_freq_value", "72")));
					setEQParams(10, 60, 60, 60, 60, 60, 60, 60, 60, 60, 60);
				}
			} else {
				if (!sharedMediaPrefs.getBoolean("toggle_graphic_eq", false)) {
					disableFilters(6);
				}
				// Treble at zero: the level is zeroed with 3500 and 17000 as its other parameters.
				// As with bass, filter 6 is disabled only when the graphic EQ toggle is off.
				setTrebleValues(0, 3500, 17000);
			}
			// The EQ stage runs after bass and treble, so its setEQParams call replaces the
			// default bands that those stages may have set.
			if (mObsPreferences.getBoolean(
					"allow_graphic_eq", false)
					&& sharedMediaPrefs.getBoolean("toggle_graphic_eq", false)) {
				mediaTime(1, 0, 0, 1, 1, 0);
				toggleFilters(6);
				setEQParams(
						Integer.valueOf(sharedMediaPrefs.getString("preamp_value",
								"10")),
						Integer.valueOf(sharedMediaPrefs.getString(
								"eq_bar1_value", "60")),
						Integer.valueOf(sharedMediaPrefs.getString(
								"eq_bar2_value", "60")),
						Integer.valueOf(sharedMediaPrefs.getString(
								"eq_bar3_value", "60")),
						Integer.valueOf(sharedMediaPrefs.getString(
								"eq_bar4_value", "60")),
						Integer.valueOf(sharedMediaPrefs.getString(
								"eq_bar5_value", "60")),
						Integer.valueOf(sharedMediaPrefs.getString(
								"eq_bar6_value", "60")),
						Integer.valueOf(sharedMediaPrefs.getString(
								"eq_bar7_value", "60")),
						Integer.valueOf(sharedMediaPrefs.getString(
								"eq_bar8_value", "60")),
						Integer.valueOf(sharedMediaPrefs.getString(
								"eq_bar9_value", "60")),
						Integer.valueOf(sharedMediaPrefs.getString(
								"eq_bar10_value", "60")));
			}
			// Effects are touched only when allow_effects is set. With it unset, neither
			// toggleEffects call runs and the native effect keeps its last state.
			if (mObsPreferences.getBoolean("allow_effects", false)) {
				if (sharedMediaPrefs.getBoolean("toggle_effects", false)) {
					mediaTime(1, 0, 0, 1, 1, 1);
					// Effects apply only when the stored stereo_width is above 1.0. For example,
					// "1.5" with effects_type 2 gives toggleEffects(2, 1.5), while "1.0" falls
					// back to effect 0 with amount 1.0, the same call used when the toggle is off.
					if (Double.parseDouble(sharedMediaPrefs.getString(
							"stereo_width", "0.0")) > 1.0) {
						toggleEffects(
								sharedMediaPrefs.getInt("effects_type", 1),
								Double.parseDouble(sharedMediaPrefs.getString(
										"stereo_width", "0.0")));
					} else {
						toggleEffects(0, 1.0d);
					}
				} else {
					toggleEffects(0, 1.0d);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	 
	/**
	 * Set by ensureTrackEnded on the plain (non-crossfade) end paths; InitAudio clears it for a
	 * new file.
	 */
	public static boolean isInterrupted = false;
	/**
	 * Set by ensureTrackEnded on the crossfade end paths.
	 */
	static boolean isAudioInterrupted = false;
	
	/**
	 * While isPaused is set, handlePauseSync and pauseSyncer block on PauseSyncer.
	 * ensureTrackEnded sets trackCompleted and wakes every waiter on trackCompleteSync when it
	 * detects an end.
	 */
	public static boolean isPaused = false,  trackCompleted = false;
	public static Object PauseSyncer = new Object(), trackCompleteSync = new Object();
	
	/**
	 * Combined with isLoggingEnabled, this gates most debug logs. Several handlers print stack
	 * traces only when it is false.
	 */
	public static boolean isLoggable = false;
	
	/**
	 * When playbackSkipped is true, ensureTrackEnded adds newPos_AfterSkipped seconds to the
	 * player position. InitAudio clears the flag for a new file.
	 */
	public static boolean playbackSkipped = false;
	public static int newPos_AfterSkipped = 0;
	/**
	 * End time in seconds that replaces mDuration or mDuration1 when pitch_value is not zero.
	 */
	static int pitchDuration;
	/**
	 * Both are in seconds, since they are compared with positions in seconds. The crossfade paths
	 * use mDuration and the plain paths use mDuration1. onCompletion copies mDuration into
	 * mCrossFadeDuration.
	 */
	public static int mDuration = 0, mDuration1 = 0;
	/**
	 * The monitor that ensureTrackEnded stops through stopRequested once it has started an
	 * end-of-track thread. InitAudio stops it and drops the reference.
	 */
	public static PlaybackMonitorThread droidAudioTask;
	/**
	 * Set on the crossfade end paths; InitAudio clears it on a seek.
	 */
	public static boolean isAlreadyMixing = false; 
	/**
	 * The per-slot positions are in milliseconds (ensureTrackEnded divides them by 1000);
	 * savedCurrentPos holds the last computed position in seconds.
	 */
	public static int currentPosTrack1 = 0, currentPosTrack2 = 0, savedCurrentPos = 0;
	public static int i;
	
	public static boolean isPlaying = false;
	
		
	/**
	 * Each call starts a new short-lived thread, so a caller on the audio or drawing thread does
	 * not wait for the engine to start or stop.
	 */
	public static void startstopVisualEngine(boolean Start){
		Thread VisualEngineThread = new Thread(new VisualEngineThread(Start));
		VisualEngineThread.start();
	}
	
			
			// Pauses the active track, waits on PauseSyncer and resumes it once notified
			public static void handlePauseSync(){
				
				try{
					// The button refresh is posted only when the media screen is visible and its
					// surface exists.
					if((isMediaActivity_Visible == true) && (MediaPlayerUI.surfaceCreated == true)){
						
						MediaPlayerUI.mHandler.post(new MediaUiButtonUpdate());
											
					}
				}catch(Exception e){
					e.printStackTrace();
				}
				
				
				// Only the current slot is considered. With isPaused false, nothing blocks and the
				// method returns after the refresh.
				if(isaudioTrack1Playing){
					if(isPaused){
						changeUIButtonStates();
						if(isLoggable && isLoggingEnabled)Log.e("Audio Engine", "Audio Paused 9");

							// The caller blocks in PauseSyncer.wait() until another thread
							// notifies PauseSyncer. Afterwards the slot restarts only if it is not
							// already playing, so a resume that started it elsewhere is not
							// repeated. The visual engine follows the same pause and restart.
							synchronized(PauseSyncer){
							try {
								if(AudioMusicPlayer.isPlaying())
									AudioMusicPlayer.pause();	
								if(isLoggable && isLoggingEnabled)Log.d("Audio", "Paused");
								startstopVisualEngine(false);
								isPlaying = false;
								PauseSyncer.wait();
								if(!AudioMusicPlayer.isPlaying()){
									AudioMusicPlayer.start();
									startstopVisualEngine(true);
								}
							} catch (InterruptedException e) {
								// An interrupt during the wait skips the restart, so the slot
								// stays paused.
								e.printStackTrace();
							}
						
							}
						
											
						}
					}else{
						// Slot-2 twin of the block above.
						if(isPaused){
							changeUIButtonStates();
							if(isLoggable && isLoggingEnabled)Log.e("Audio Engine", "Audio Paused 5");	
						
								synchronized(PauseSyncer){
								try {
									if(AudioMusicPlayer2.isPlaying())
										AudioMusicPlayer2.pause();
									if(isLoggable && isLoggingEnabled)Log.d("Audio", "Paused");
									startstopVisualEngine(false);
									isPlaying = false;
									PauseSyncer.wait();
									
									if(!AudioMusicPlayer2.isPlaying()){
										
										AudioMusicPlayer2.start();
										startstopVisualEngine(true);
										
									}
									
								} catch (InterruptedException e) {
									
									e.printStackTrace();
								}
				
								}
					}
			
			}
		}
			
			
			// Updates the play/pause buttons of whichever screen is showing
			public static void changeUIButtonStates(){
				 
			try{	
				// When the lock screen is the global context and has a handler, only its buttons
				// are refreshed. Otherwise MediaPlayerUI's handler is used; if that handler is
				// null, post throws, and the catch swallows it. The video screen's buttons are
				// refreshed too when it is current.
				if(TouchListView.globalContext instanceof  MediaPlayerUI_LockScreen && MediaPlayerUI_LockScreen.uiHandler != null){
						try{
							MediaPlayerUI_LockScreen.uiHandler.post(new LockScreenButtonUpdate());
						}catch(Exception e){
							if(!isLoggable)
							e.printStackTrace();
						}	
						
			 	}else{

			 		try{
			 			MediaPlayerUI.mHandler.post(new MediaUiButtonUpdate());
			 		}catch(Exception e){
			 			if(!isLoggable)
						e.printStackTrace();
			 		}
			 	}
			 	// Checked separately from the branch above, so the video screen is refreshed
			 	// alongside the media-screen post.
			 	if((TouchListView.globalContext instanceof  MediaVideoScreen) && (MediaVideoScreen.uiHandler != null))
			 		MediaVideoScreen.uiHandler.post(new VideoScreenButtonUpdate());
			
					
			}catch(Exception e){
				e.printStackTrace();
			}
			}
			
			
			// Checks whether the playing track has reached its end and starts the matching end-of-track thread
			public static void ensureTrackEnded(){
							
				// Slot-1 branch, which needs slot 1 to be current and present. If slot 1 is
				// current but null, neither branch runs and the method does nothing.
				if(isaudioTrack1Playing && (AudioMusicPlayer != null)){
					
					if(isLoggable && isLoggingEnabled)Log.e("YESSSS!!!", "Media Stopped");
					 
	    
	    // Position in whole seconds: the player position is in ms, and after a skip
	    // newPos_AfterSkipped seconds are added. For example, currentPosTrack1 95400 with a skip
	    // to 30 gives 95 + 30 = 125.
	    int realTimecalculated = 0;
	    if(playbackSkipped){
	    	realTimecalculated = (currentPosTrack1/1000)+newPos_AfterSkipped;
	    }else{
	    	realTimecalculated = currentPosTrack1/1000;
	    }
	    
	    // There are four end tests, chosen by crossfading (allowed and toggled) and by a nonzero
	    // pitch_value. Crossfade ends 18 s before pitchDuration or mDuration; plain playback ends
	    // 1 s before pitchDuration or mDuration1. For example, crossfade on, pitch 0 and mDuration
	    // 240 trigger once the position reaches 222.
	    if(mObsPreferences.getBoolean("allow_crossfading", false) && (sharedMediaPrefs.getBoolean("toggle_cross_fade", false)) == true){
	    if(Integer.valueOf(sharedMediaPrefs.getString("pitch_value", "0")) != 0){
	    if(
	    		realTimecalculated >= pitchDuration - 18){
	    	
	    	// Waiters on trackCompleteSync are woken before the crossfade thread starts, and the
	    	// monitor is told to stop last.
	    	synchronized (trackCompleteSync) { 
	    		trackCompleted = true;
                trackCompleteSync.notifyAll();
	    	}
	    	

	    	isAudioInterrupted = true;
	    	isAlreadyMixing = true;
	    	// With a nonzero pitch the crossfade uses Track1CrossfadeThread; with pitch 0 it uses
	    	// Track1CrossfadeSkipThread.
	    	new Track1CrossfadeThread().start();
	      
	      droidAudioTask.stopRequested = true;
	    	
	    }
	    } else{
	    	// Crossfade with pitch 0 compares against mDuration. When isLoggable is false and
	    	// logging is on, the raw, computed, skipped and duration values are logged first.
	    	if( realTimecalculated >= mDuration - 18){
	    		
		    	if(!isLoggable){
		 		if(isLoggingEnabled)Log.e("Engine", "Current Position: "+currentPosTrack1);
		 		if(isLoggingEnabled)Log.e("Engine", "Real Position: "+realTimecalculated);
		 		if(isLoggingEnabled)Log.e("Engine", "New Postion: "+newPos_AfterSkipped);
		 		if(isLoggingEnabled)Log.e("Engine", "Duration: "+mDuration);
		 		}
		    	if(isLoggable && isLoggingEnabled)Log.d("Audio Thread 1", "Interrupted");
		    
		    	
		    	synchronized (trackCompleteSync) { 
		    		trackCompleted = true;
                    trackCompleteSync.notifyAll();
		    	}
		    	
		    	
		    	isAudioInterrupted = true;
		    	
		    	isAlreadyMixing = true;
		    	if(isLoggable && isLoggingEnabled)Log.e("Engine", "Audio Skipped (Position : "+realTimecalculated+")");
		    	if(isLoggable && isLoggingEnabled)Log.e("Engine", "Audio Skipped (Duration : "+mDuration+")");
		    	
		    	new Track1CrossfadeSkipThread().start();
		       
		     droidAudioTask.stopRequested = true;
		    	}
	    }
	    }else{
	    	// Plain playback: pitch nonzero ends at pitchDuration - 1 through
	    	// Track1PitchSkipThread; otherwise it ends at mDuration1 - 1 through Track1EndThread.
	    	// Both set isInterrupted rather than isAudioInterrupted.
	    	if(Integer.valueOf(sharedMediaPrefs.getString("pitch_value", "0")) != 0){
		    	   if(realTimecalculated >= pitchDuration - 1){
		    		   
		    		   synchronized (trackCompleteSync) { 
		    	    		trackCompleted = true;
		                    trackCompleteSync.notifyAll();
		    	    	}

		    	    	isInterrupted = true;
		    	    	new Track1PitchSkipThread().start();

		    	    	droidAudioTask.stopRequested = true;

		    	    	}
		    	    } else{    	if( realTimecalculated >= mDuration1 - 1){
		    	    		
		    	    	
		    	    	if(isLoggable && isLoggingEnabled)Log.d("Audio Thread 1", "Interrupted man!");	
		    	    	
		    	    	
		    	    	synchronized (trackCompleteSync) { 
		    	    		trackCompleted = true;
		                    trackCompleteSync.notifyAll();
		    	    	}
		    	    	
		    	    	if(isLoggable && isLoggingEnabled)Log.e("Engine", "Audio Skipped (Position : "+realTimecalculated+")");
		    	    	if(isLoggable && isLoggingEnabled)Log.e("Engine", "Audio Skipped (Duration : "+mDuration1+")");
		    	    	isInterrupted = true;
		    	    	
		    	    	new Track1EndThread().start();
		    	    	
		    	    	droidAudioTask.stopRequested = true;
		    	    	
		    	    	}
		    	    }
	    	
	    }
	    // savedCurrentPos is updated on every slot-1 call, whether or not an end was reached.
	    savedCurrentPos = realTimecalculated;          
	    
	
	}else if(!isaudioTrack1Playing){
		
		// Slot-2 twin: the same position arithmetic and four end tests, launching the Track2
		// threads.
		if(AudioMusicPlayer2 != null){
			
			int realTimecalculated = 0;
		    if(playbackSkipped){
		    	realTimecalculated = (currentPosTrack2/1000)+newPos_AfterSkipped;
		    }else{
		    	realTimecalculated = currentPosTrack2/1000;
		    }
		    
		    if(mObsPreferences.getBoolean("allow_crossfading", false) && (sharedMediaPrefs.getBoolean("toggle_cross_fade", false)) == true){
		    if(Integer.valueOf(sharedMediaPrefs.getString("pitch_value", "0")) != 0){
		    if(
		    		realTimecalculated >= pitchDuration - 18){
		    	
		    	synchronized (trackCompleteSync) { 
		    		trackCompleted = true;
	                trackCompleteSync.notifyAll();
		    	}
		    	

		    	isAudioInterrupted = true;
		    	isAlreadyMixing = true;
		    	new Track2CrossfadeThread().start();
		      
		        droidAudioTask.stopRequested = true;
		    	
		    }
		    } else{
		    	if( realTimecalculated >= mDuration - 18){
		    		
		    		if(!isLoggable){
			 		if(isLoggingEnabled)Log.e("Engine", "Current Position: "+currentPosTrack2);
			 		if(isLoggingEnabled)Log.e("Engine", "Real Position: "+realTimecalculated);
			 		if(isLoggingEnabled)Log.e("Engine", "New Postion: "+newPos_AfterSkipped);
			 		if(isLoggingEnabled)Log.e("Engine", "Duration: "+mDuration);
			 		}
			    	if(isLoggable && isLoggingEnabled)Log.d("Audio Thread 1", "Interrupted");
			    
			    	
			    	synchronized (trackCompleteSync) { 
			    		trackCompleted = true;
	                    trackCompleteSync.notifyAll();
			    	}
					
			    	
			    	isAudioInterrupted = true;
			    	isAlreadyMixing = true;
			    	if(isLoggable && isLoggingEnabled)Log.e("Engine", "Audio Skipped (Position : "+realTimecalculated+")");
			    	if(isLoggable && isLoggingEnabled)Log.e("Engine", "Audio Skipped (Duration : "+mDuration+")");
			    	
			    	new Track2CrossfadeSkipThread().start();
			       
			     droidAudioTask.stopRequested = true;
			    	}
		    }
		    }else{
		    	if(Integer.valueOf(sharedMediaPrefs.getString("pitch_value", "0")) != 0){
			    	   if(realTimecalculated >= pitchDuration - 1){
			    		   
			    		   synchronized (trackCompleteSync) { 
			    	    		trackCompleted = true;
			                    trackCompleteSync.notifyAll();
			    	    	}
			    	    	isInterrupted = true;
			    	    	new Track2PitchSkipThread().start();

			    	    	droidAudioTask.stopRequested = true;

			    	    	}
			    	    } else{    	if( realTimecalculated >= mDuration1 - 1){
			    	    		
			    	    	
			    	    	if(isLoggable && isLoggingEnabled)Log.d("Audio Thread 1", "Interrupted man!");
			    	    	
			    	    	
			    	    	synchronized (trackCompleteSync) { 
			    	    		trackCompleted = true;
			                    trackCompleteSync.notifyAll();
			    	    	}
			    	    	
			    		
			    	    	isInterrupted = true;
			    	    	if(isLoggable && isLoggingEnabled)Log.e("Engine", "Audio Skipped (Position : "+realTimecalculated+")");
			    	    	if(isLoggable && isLoggingEnabled)Log.e("Engine", "Audio Skipped (Duration : "+mDuration1+")");
			    	    	
			    	    	new Track2EndThread().start();
			    	    	
			    	    	droidAudioTask.stopRequested = true;
			    	    	}
			    	    }
		    	
		    }
		    savedCurrentPos = realTimecalculated;
			
		}
		}
			
	}
	


	/**
	 * onCreate sets this true on every ABI except armeabi and armeabi-v6.
	 */
	public static boolean enableToggleAnim = false;
	/**
	 * The last level computed by visualize from one FFT frame.
	 */
	public static int averageLevel;
	/**
	 * onCreate sets this when the native checkToResend returns 2000.
	 */
	public static boolean isDecodingDead = false;
	/**
	 * Result of the native getCPUInfo, read in onCreate once the libraries are loaded.
	 */
	public static int CPUInfo;
	/**
	 * onCreate clears both flags; setAlarms clears audioIsReady2 again when it first schedules the
	 * hourly check.
	 */
	public static boolean audioIsReady,audioIsReady2;
	/**
	 * Used by the startForegroundCompat fallback and by stopForegroundCompat.
	 */
	private static NotificationManager mNM;
	public static AudioManager audioManager;
	public static KeyguardManager mKeyguardManager;
	/**
	 * Both locks are acquired in onCreate and released and nulled in onDestroy.
	 */
	private static PowerManager.WakeLock wakeLock; 
    private static WifiManager.WifiLock wifiLock;
	public static ComponentName mRemoteControlResponder;

	
	/**
	 * The repeating AlarmReceiver broadcast. onCreate creates it at most once per process for
	 * LiteNoAds and the unnamed editions, and cancels any existing one for Professional and
	 * Premium.
	 */
	public static PendingIntent visualPendingIntent;
	
	/**
	 * The canvas last locked on the media screen's surface. It is shared so the error handlers can
	 * unlock it after a failed draw.
	 */
	static Canvas canvas;
	/**
	 * Monitor that visualizeOld waits on when audio data, visuals or a restart hold it back.
	 */
	public static Object mVisualSync = new Object();
	
	/**
	 * Set when visualize begins a drawing pass; setMediaProgress clears it.
	 */
	public static boolean isDrawingWait = false;
	public static int mPlayerCurrentPos;
	/**
	 * While ischeckShouldRestartCalled is true, visualize asks the visual engine to stop and
	 * visualizeOld waits on mVisualSync, then resyncs its frame.
	 */
	public static boolean surfaceCreated=false,ischeckShouldRestartCalled=false;
	/**
	 * Turns one FFT frame into a speaker level and draws the matching bitmap on the media screen's
	 * surface. Only the bytes at index 4 and 5 are read: their squares are summed and converted to
	 * dB (10·log10), then multiplied by 4 and reduced by 10. For example, bytes 10 and 0 give 100,
	 * that is 20 dB, so the level is 70. Every failure is swallowed, so a bad frame is simply not
	 * drawn.
	 */
	public static void visualize(byte[] fftBytes)
	 
	{		
		try{
		// Priority is reset to default on newer ABIs. armeabi threads are always set to 4.
		if (!Build.CPU_ABI.contains("armeabi-v6") && !Build.CPU_ABI.equalsIgnoreCase("armeabi")) {
			if (Process
					.getThreadPriority(android.os.Process.myTid()) != Process.THREAD_PRIORITY_DEFAULT)
				Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);
		} else {
			Process.setThreadPriority(4);
		}
		// sensi is 1, so the loop runs once and averageLevel equals that single value.
		final int sensi = 1;
		int maxIntensity = 0;
		int totalAmpl = 0;
		int barAmpl=0;
		
		for(int i=0; i < sensi; i++)
		{
			byte rfk = fftBytes[4];
			byte ifk =  fftBytes[5];
			int XmagSq = rfk * rfk;
			int YmagSq = ifk * ifk;
			int dbValue = (int) (10 * Math.log10(YmagSq + XmagSq));				
			barAmpl = dbValue * 4 - 10;				
			
			if(maxIntensity < barAmpl){
				maxIntensity = barAmpl;
			}
			totalAmpl+=barAmpl;					
		}
		averageLevel = totalAmpl / sensi;
		// A pending restart asks the visual engine to stop; the current frame is still drawn
		// below.
		if(ischeckShouldRestartCalled){
			synchronized (mVisualSync) {
				try{
					if(isLoggable && isLoggingEnabled)	
					Log.w("Engine","Visual Engine waiting for Audio");	
					startstopVisualEngine(false);
					
				}catch(Exception e){
					e.printStackTrace();
				}
				
			}
			}				
			// Drawing needs the media screen to be the global context and all five speaker bitmaps
			// to be present and not recycled. Otherwise nothing is drawn and no engine stop is
			// requested.
			if(isMediaActivity_Visible && TouchListView.globalContext instanceof MediaPlayerUI && ((MediaPlayerUI)TouchListView.globalContext).Viz_Speaker0!=null && ((MediaPlayerUI)TouchListView.globalContext).Viz_Speaker1!=null &&
					   ((MediaPlayerUI)TouchListView.globalContext).Viz_Speaker2!=null && ((MediaPlayerUI)TouchListView.globalContext).Viz_Speaker3!=null && ((MediaPlayerUI)TouchListView.globalContext).Viz_Speaker4!=null 
					   && !((MediaPlayerUI)TouchListView.globalContext).Viz_Speaker0.isRecycled() && !((MediaPlayerUI)TouchListView.globalContext).Viz_Speaker1.isRecycled() &&
					   !((MediaPlayerUI)TouchListView.globalContext).Viz_Speaker2.isRecycled() && 
					   !((MediaPlayerUI)TouchListView.globalContext).Viz_Speaker3.isRecycled() && !((MediaPlayerUI)TouchListView.globalContext).Viz_Speaker4.isRecycled()){
			try{
			try{
			if(isLoggable && isLoggingEnabled)	
				Log.d("Audio Position", "" + mPlayerCurrentPos);
			isDrawingWait = true;	
			// With visuals on the level is drawn. With visuals off the silent speaker is drawn
			// once and the engine stopped. With the media screen hidden and no surface, the engine
			// is only stopped.
			if(isMediaActivity_Visible && surfaceCreated && sharedMediaPrefs.getBoolean("toggle_visual", true))
			{
				if(fftBytes!=null){
				// Thresholds from viz_sensi_value: maxvar and var are 30 and 10 by default, 15 and
				// 15 for 4, and 10 and 15 for 3. With the defaults the bands are above 160, above
				// 120, above 100, above 30 and below 30. A level of exactly 30 matches none and
				// draws nothing. For example, 70 falls in the above-30 band.
				int maxvar = 30;
				int var = 10;
				
				if(sharedMediaPrefs.getInt("viz_sensi_value", 3)==4){
					maxvar=15;
					var=15;
				}
		else if(sharedMediaPrefs.getInt("viz_sensi_value", 3)==3){
			maxvar=10;
			var=15;
		}
		//Bunny Speaker
		if(averageLevel > (130 + maxvar)){
			
			// Loudest band. Sensitivity 4 draws Viz_Speaker3 then Viz_Speaker4 as two posts, and
			// sensitivity 3 draws only Viz_Speaker4. Other sensitivities draw nothing here but
			// still record speakerNum 4.
			if(sharedMediaPrefs.getInt("viz_sensi_value", 3)==4){
	canvas = ((MediaPlayerUI)TouchListView.globalContext).surfHolder.lockCanvas();
	canvas.drawBitmap(((MediaPlayerUI)TouchListView.globalContext).Viz_Speaker3, 0, 0, ((MediaPlayerUI)TouchListView.globalContext).mBgPaint);
	((MediaPlayerUI)TouchListView.globalContext).surfHolder.unlockCanvasAndPost(canvas);
	
	//Bunny Speaker
	canvas = ((MediaPlayerUI)TouchListView.globalContext).surfHolder.lockCanvas();
	canvas.drawBitmap(((MediaPlayerUI)TouchListView.globalContext).Viz_Speaker4, 0, 0, ((MediaPlayerUI)TouchListView.globalContext).mBgPaint);
	((MediaPlayerUI)TouchListView.globalContext).surfHolder.unlockCanvasAndPost(canvas);
			}
			if(sharedMediaPrefs.getInt("viz_sensi_value", 3)==3){
				//Bunny Speaker
				canvas = ((MediaPlayerUI)TouchListView.globalContext).surfHolder.lockCanvas();
				canvas.drawBitmap(((MediaPlayerUI)TouchListView.globalContext).Viz_Speaker4, 0, 0, ((MediaPlayerUI)TouchListView.globalContext).mBgPaint);
				((MediaPlayerUI)TouchListView.globalContext).surfHolder.unlockCanvasAndPost(canvas);
					}

			// speakerNum records the level even when no bitmap was drawn, so visualizeOld's
			// transitions start from it.
			speakerNum = 4;  
		}else		
		if(averageLevel > (130 - var)){
			// Second band: sensitivity 2 flashes Viz_Speaker0 then Viz_Speaker3; every other
			// sensitivity draws Viz_Speaker3 only.
			if(sharedMediaPrefs.getInt("viz_sensi_value", 3)==2){
				//Bunny Speaker
				canvas = ((MediaPlayerUI)TouchListView.globalContext).surfHolder.lockCanvas();
				canvas.drawBitmap(((MediaPlayerUI)TouchListView.globalContext).Viz_Speaker0, 0,0, ((MediaPlayerUI)TouchListView.globalContext).mBgPaint);
				((MediaPlayerUI)TouchListView.globalContext).surfHolder.unlockCanvasAndPost(canvas);
				//Bunny Speaker
				canvas = ((MediaPlayerUI)TouchListView.globalContext).surfHolder.lockCanvas();
				canvas.drawBitmap(((MediaPlayerUI)TouchListView.globalContext).Viz_Speaker3, 0, 0, ((MediaPlayerUI)TouchListView.globalContext).mBgPaint);
				((MediaPlayerUI)TouchListView.globalContext).surfHolder.unlockCanvasAndPost(canvas);
			}else{
				//Bunny Speaker
				canvas = ((MediaPlayerUI)TouchListView.globalContext).surfHolder.lockCanvas();
				canvas.drawBitmap(((MediaPlayerUI)TouchListView.globalContext).Viz_Speaker3, 0, 0, ((MediaPlayerUI)TouchListView.globalContext).mBgPaint);
				((MediaPlayerUI)TouchListView.globalContext).surfHolder.unlockCanvasAndPost(canvas);
			}
			speakerNum = 3;    
		}
		else if(averageLevel > 100) {
			//Bunny Speaker
			canvas = ((MediaPlayerUI)TouchListView.globalContext).surfHolder.lockCanvas();
			canvas.drawBitmap(((MediaPlayerUI)TouchListView.globalContext).Viz_Speaker2, 0, 0, ((MediaPlayerUI)TouchListView.globalContext).mBgPaint);
			((MediaPlayerUI)TouchListView.globalContext).surfHolder.unlockCanvasAndPost(canvas);
			speakerNum = 2;
		} else if(averageLevel > 30) {
			
			if(sharedMediaPrefs.getInt("viz_sensi_value", 3)==1 || sharedMediaPrefs.getInt("viz_sensi_value", 3)==3)	{
				canvas = ((MediaPlayerUI)TouchListView.globalContext).surfHolder.lockCanvas();
				canvas.drawBitmap(((MediaPlayerUI)TouchListView.globalContext).Viz_Speaker1, 0, 0, ((MediaPlayerUI)TouchListView.globalContext).mBgPaint);
				((MediaPlayerUI)TouchListView.globalContext).surfHolder.unlockCanvasAndPost(canvas);
			}else{
			//Bunny Speaker
			canvas = ((MediaPlayerUI)TouchListView.globalContext).surfHolder.lockCanvas();
			canvas.drawBitmap(((MediaPlayerUI)TouchListView.globalContext).Viz_Speaker0, 0, 0, ((MediaPlayerUI)TouchListView.globalContext).mBgPaint);
			((MediaPlayerUI)TouchListView.globalContext).surfHolder.unlockCanvasAndPost(canvas);
			}
			// Sensitivities 1 and 3 show Viz_Speaker1 for this band; the others show the silent
			// Viz_Speaker0.
			speakerNum = 1;
		} else if(averageLevel < 30) {
			//Bunny Speaker
			canvas = ((MediaPlayerUI)TouchListView.globalContext).surfHolder.lockCanvas();
			canvas.drawBitmap(((MediaPlayerUI)TouchListView.globalContext).Viz_Speaker0, 0, 0, ((MediaPlayerUI)TouchListView.globalContext).mBgPaint);
			((MediaPlayerUI)TouchListView.globalContext).surfHolder.unlockCanvasAndPost(canvas);
			speakerNum = 0;    
		}	
			}
				

		
		}
			else if(isMediaActivity_Visible && surfaceCreated && !sharedMediaPrefs.getBoolean("toggle_visual", true))
			{  
				    // Visuals switched off: the silent bitmap is drawn once and the engine is
				    // stopped, so later frames do not redraw.
				    canvas = ((MediaPlayerUI)TouchListView.globalContext).surfHolder.lockCanvas();
					canvas.drawBitmap(((MediaPlayerUI)TouchListView.globalContext).Viz_Speaker0, 0, 0, ((MediaPlayerUI)TouchListView.globalContext).mBgPaint);
					((MediaPlayerUI)TouchListView.globalContext).surfHolder.unlockCanvasAndPost(canvas);	
				  startstopVisualEngine(false);
			}else if(!isMediaActivity_Visible && !surfaceCreated){
				// Hidden screen without a surface: nothing is drawn and the engine is stopped.
				startstopVisualEngine(false);
			}
			}
			catch (RuntimeException e) {
					if(isLoggable)
				e.printStackTrace();
			}
			}catch (NullPointerException e) {	
				if(isLoggable)
				e.printStackTrace();
				 // The holder is read again here; if it is the null that caused the exception, the
				 // unlock throws a NullPointerException that the outer catch swallows.
				 try{
					
						if(canvas!=null){
							((MediaPlayerUI)TouchListView.globalContext).surfHolder.unlockCanvasAndPost(canvas);
						}
					}catch(IllegalMonitorStateException ex){
					}catch(IllegalArgumentException ex){
					}
				if(e.getMessage()!=null && isLoggable && isLoggingEnabled){
					Log.e("NullPointerException", e.getMessage());
				}
			}
			if(isLoggable && isLoggingEnabled)	
				Log.d("Drawing","Ended");
		}
		}catch (ArrayIndexOutOfBoundsException e) {
	} catch (IllegalArgumentException e) {
				// An IllegalArgumentException (for example from unlockCanvasAndPost) also tries to
				// release the canvas, checking the holder first.
				try{
					
					if(canvas!=null){
						if(((MediaPlayerUI)TouchListView.globalContext).surfHolder!=null){
						((MediaPlayerUI)TouchListView.globalContext).surfHolder.unlockCanvasAndPost(canvas);
						 }
					}
				}catch(IllegalMonitorStateException ex){
				}catch(IllegalArgumentException ex){
				}
		} 
		
		catch (Exception e) {
		}
		
		
	}  
	/**
	 * startForeground(int, Notification) and stopForeground(boolean), looked up by reflection in
	 * onCreate. Null means the platform lacks them.
	 */
	private static Method mStartForeground;
	private static Method mStopForeground;
	/**
	 * The parameter types must match the platform signatures exactly for getMethod to find them.
	 */
	private static final Class[] mStartForegroundSignature = new Class[] {
	    int.class, Notification.class};
	private static final Class[] mStopForegroundSignature = new Class[] {
	    boolean.class};

	/**
	 * Enters the foreground with the notification through the reflected startForeground when it
	 * was found. Otherwise it calls stopForeground(true) and posts the notification with mNM under
	 * the same id, so the notification shows without foreground status. It needs globalContext to
	 * be the BoomService instance.
	 */
	static void startForegroundCompat(int id, Notification notification) {
	    // If we have the new startForeground API, then use it.
	    if (mStartForeground != null) {
	        // The argument array is static and reused by every call.
	        mStartForegroundArgs[0] = Integer.valueOf(id);
	        mStartForegroundArgs[1] = notification;
	        try {
	            mStartForeground.invoke(globalContext, mStartForegroundArgs);
	        } catch (InvocationTargetException e) {
	            // Should not happen.
	            if(isLoggable && isLoggingEnabled)	
	            Log.w("ApiDemos", "Unable to invoke startForeground", e);
	        } catch (IllegalAccessException e) {
	            // Should not happen.
	        	if(isLoggable && isLoggingEnabled)	
	            Log.w("ApiDemos", "Unable to invoke startForeground", e);
	        }
	        return;
	    }

	    // Fall back on the old API.
	    ((BoomService)globalContext).stopForeground(true);
	    
	    // Needs mNM from onCreate; before that this line throws a NullPointerException to the
	    // caller.
	    mNM.notify(id, notification);
	}
	
	 /**
	  * Leaves the foreground through the reflected stopForeground(true), which also removes the
	  * notification. Without reflection it cancels the notification by id and calls
	  * stopForeground(false). Every exception is swallowed, so calling it before onCreate or twice
	  * has no visible effect.
	  */
	 public static void stopForegroundCompat(int id) {
	 	try{
	    // If we have the new stopForeground API, then use it.
	    if (mStopForeground != null) {
	        mStopForegroundArgs[0] = Boolean.TRUE;
	        try {
	            mStopForeground.invoke(globalContext, mStopForegroundArgs);
	        } catch (InvocationTargetException e) {
	            // Should not happen.
	            if(isLoggable && isLoggingEnabled)	
	            Log.w("ApiDemos", "Unable to invoke stopForeground", e);
	        } catch (IllegalAccessException e) {
	            // Should not happen.
	        	if(isLoggable && isLoggingEnabled)	
	            Log.w("ApiDemos", "Unable to invoke stopForeground", e);
	        }
	        return;
	    }

	    // Fall back on the old API; the notification is cancelled before leaving the foreground state.
	    mNM.cancel(id);
	   ((Service)globalContext).stopForeground(false);

	 	}catch(Exception e){}
	 }
	 /**
	  * Reused argument arrays for the reflective invoke calls; the start array holds the id and
	  * the notification.
	  */
	 private static Object[] mStartForegroundArgs = new Object[2];
	    private static Object[] mStopForegroundArgs = new Object[1];
	
	/**
	 * Last speaker level drawn, 0 to 4. visualizeOld draws the intermediate bitmaps between this
	 * level and the new one.
	 */
	static int speakerNum;

	   

	    @Override
	    public void onCreate() {
	    	super.onCreate();
	    	try{
	    		// Only the first service instance becomes globalContext; later instances leave it
	    		// pointing at the first.
	    		if(globalContext==null)
	    			globalContext = this;
	    		// Raises the main thread to urgent-audio priority with maximum Java priority for
	    		// as long as the process runs.
	    		Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
	    		Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
	    		
	    		// An existing handler is kept, so tasks already queued on it are not lost.
	    		if(mHandler==null)
		    		mHandler = new Handler();
	    		try{
	    			// Both locks are held for the whole life of the service. A failure here is
	    			// logged and setup continues without the remaining lock.
	    			WifiManager wifiManager = (WifiManager)getSystemService(Context.WIFI_SERVICE);
	    			wifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF ,"MyWifiLock");
	  	    		wifiLock.acquire();   	    		
	    			
	    		PowerManager pm = (PowerManager) BoomService.globalContext.getSystemService(Context.POWER_SERVICE);
	    		wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "My Lock");
		    		wakeLock.acquire(); 
	    		}catch(IllegalStateException e){
	    			e.printStackTrace();
	    		}catch(RuntimeException e){
	    			e.printStackTrace();
	    		}catch(Exception e){
	    			e.printStackTrace();
	    		}
	    		
	    		if(!isLoggable && isLoggingEnabled)	
	    			Log.d("onCreate", "Boom");
	    		
	    		
	    		
	    		//Load native library
		    	if(!isNativeLibraryLoaded){	
		    		// Skipped when a previous instance in this process already loaded the
		    		// libraries.
		    		loadNativeLibraries(this);
		    	}
	    		// The first native call; it throws UnsatisfiedLinkError when the libraries failed
	    		// to load, and the outer catch then ends onCreate.
	    		CPUInfo = getCPUInfo();	    		
		    	try{
		    		if (!Build.CPU_ABI.contains("armeabi-v6") && !Build.CPU_ABI.equalsIgnoreCase("armeabi")) { 	 
		    					enableToggleAnim = true; 
		    		}else{
		    			enableToggleAnim = false;	    			
		    		}
		    		}catch (Exception e) {
		    			e.printStackTrace();
					}	
	    		
	    	    // sharedMediaPrefs must be assigned before constructPreferences, which wraps the
	    	    // static field rather than its prefs argument.
	    	    sharedMediaPrefs = PreferenceManager.getDefaultSharedPreferences(this); 
	    	    mObsPreferences = constructPreferences(sharedMediaPrefs,globalContext);
	    	    audioManager = (AudioManager) BoomService.globalContext.getSystemService(Context.AUDIO_SERVICE);	    	    	    	
	    				
	    		audioIsReady = false;
	    		audioIsReady2 = false;
	    		 
	    		try{
	    			// MediaPlayerUI gets the service handler when it has none, before
	    			// restoreCurrentMedia runs.
	    			if(MediaPlayerUI.mHandler==null)
	    				MediaPlayerUI.mHandler = mHandler;
	    			// Restores the last media state, which may set Current_Playlist_Item for a
	    			// later play start.
	    			MediaPlayerUI.restoreCurrentMedia();				
	    					
	    		}catch (Exception e) {
					e.printStackTrace();
				}
	    		
	    		
	    		 // Screen on/off broadcasts are received at system-high priority and keep
	    		 // isScreenOn current for the priority and sample-size logic.
	    		 IntentFilter  filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
			        filter.addAction(Intent.ACTION_SCREEN_OFF);
			        ScreenOnOffBroadcaster mReceiver = new ScreenOnOffBroadcaster();
			        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
			        registerReceiver(mReceiver, filter);
			        // The four add-on broadcasts share one AddOnBroadcaster.
			        filter = new IntentFilter("dorroLor.beatbox.media.premium");
			        filter.addAction("dorroLor.beatbox.media.pro");
			        filter.addAction("dorroLor.beatbox.media.professional");
			        filter.addAction("dorroLor.beatbox.media.skins");
			        registerReceiver(new AddOnBroadcaster(), filter);
			        
					
	    			try{
	    				
	    				// On API 14 and later the media-button receiver is registered through
	    				// MediaButtonRegistrar, and a RemoteControlClientCompat is created once,
	    				// aimed at a broadcast to MediaButtonReceiver. Earlier versions register
	    				// the receiver only. Both request STREAM_MUSIC focus with AUDIOFOCUS_GAIN,
	    				// and onAudioFocusChange ignores every change.
	    				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
	    					 Intent mediaButtonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
	    			            ComponentName mediaButtonReceiverComponent = new ComponentName(getPackageName(), MediaButtonReceiver.class.getName());
	    			          
	    					MediaButtonRegistrar.register(audioManager, mediaButtonReceiverComponent);
	    					audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
	    			          	  
	    			        
	    		            
	    				// Created only once per process; a later service instance reuses the
	    				// registered client.
	    				if (mRemoteControlClientCompat == null) {
	    		            mediaButtonIntent.setComponent(mediaButtonReceiverComponent);
	    		            mRemoteControlClientCompat = new RemoteControlClientCompat(PendingIntent.getBroadcast(getApplicationContext(), 0, mediaButtonIntent, 0));
	    		            RemoteControlRegistrar.register(audioManager, mRemoteControlClientCompat);
	    		        }
	    	        }else{
	    	        
	    				MediaButtonRegistrar.register(audioManager, new ComponentName(getPackageName(), MediaButtonReceiver.class.getName()));
	    			     audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
	    	        }
	    			
	    			 
	    			 
	    			}catch(Exception e){
		    			e.printStackTrace();
		    	    }
	    			
	    			try{
	    				// A non-default skin creates the skin package's context once. Its name is
	    				// read from AddOn_Manager_Service.preferences, not from sharedMediaPrefs.
	    				if(!(sharedMediaPrefs.getString("AppSkin", "Default").equalsIgnoreCase("Default"))){
	    					if(AddOn_Manager_Service.skinPackageContext==null)
	    						AddOn_Manager_Service.skinPackageContext=createPackageContext(AddOn_Manager_Service.preferences.getString("AppSkin", "Default"),CONTEXT_IGNORE_SECURITY);
	    				}
	    			}catch(Exception e){
		    			e.printStackTrace();
		    	    }
	    			
	    	        
	    			// The keyguard manager is needed by disableKeyguard and by KeyguardHelper.
	    			mKeyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
	    			KeyguardHelper.initialize(globalContext);
	    				    	  
	    			try{  
	    				// Registered directly on FROYO and later as well. InitAudio unregisters
	    				// and re-registers this component for each new file.
	    				if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.FROYO){
	    					mRemoteControlResponder =new ComponentName(getPackageName(), MediaButtonReceiver.class.getName());
	    					audioManager.registerMediaButtonEventReceiver(mRemoteControlResponder);
	    				}
  	    	    	 }catch(Exception e){
  	    	    		 e.printStackTrace();
  	  	    	    }
			        
			        // Headset plug broadcasts are received at system-high priority.
			        final HeadsetPlugIntentReceiver receiver   = new HeadsetPlugIntentReceiver();
			        filter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
			        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
			        registerReceiver(receiver, filter);

			       // Phone call state is delivered to MyPhoneStateListener through
			       // TelephonyManager.
			       final MyPhoneStateListener receiver2 = new MyPhoneStateListener();
			        TelephonyManager tmgr = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
			        tmgr.listen(receiver2, PhoneStateListener.LISTEN_CALL_STATE);
	    		

			        // A native result of 2000 marks decoding as dead for the rest of the process.
			        if( checkToResend() == 2000)
						isDecodingDead = true;
					
			     mNM = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
			        // If either method is missing, both references are nulled, and the compat
			        // helpers use their older fallbacks.
			        try {
			            mStartForeground = getClass().getMethod("startForeground",
			                    mStartForegroundSignature);
			            mStopForeground = getClass().getMethod("stopForeground",
			                    mStopForegroundSignature);
			        } catch (NoSuchMethodException e) {
			            // Running on an older platform.
			            mStartForeground = mStopForeground = null;
			        }catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
			    	
			        // Professional and Premium cancel any pending AlarmReceiver intent and
			        // schedule the checker alarms. LiteNoAds schedules the checker alarms and an
			        // AlarmReceiver alarm. Every other edition schedules only the AlarmReceiver
			        // alarm. EditionResolver is queried again for each test.
			        if (EditionResolver.getEdition(globalContext, sharedMediaPrefs).equalsIgnoreCase("Professional")) {
			        	try {		   
			        		  if(visualPendingIntent!=null)
			        		    	visualPendingIntent.cancel();
			        		  setAlarms();
									} catch (Exception e) {
									e.printStackTrace();
								}	
					        }	
			        else if (EditionResolver.getEdition(globalContext, sharedMediaPrefs).equalsIgnoreCase("Premium")) {
			        	try {		   
			        		  if(visualPendingIntent!=null)
			        		    	visualPendingIntent.cancel();
			        		  setAlarms();
									} catch (Exception e) {
									e.printStackTrace();
								}
					      }				        
					        else if (EditionResolver.getEdition(globalContext, sharedMediaPrefs).equalsIgnoreCase("LiteNoAds")) {
				        	// Here and in the final branch, the AlarmReceiver alarm first fires
				        	// three days from now and then every 300000 ms (5 minutes). It is
				        	// created only while visualPendingIntent is null and mObsPreferences
				        	// exists.
				        	try {
				        		setAlarms();
				        	  if(mObsPreferences!=null){
				        		  Intent intent = new Intent(this, AlarmReceiver.class);
				        		    if(visualPendingIntent==null){
					        		visualPendingIntent = PendingIntent.getBroadcast(this, 0, intent, 0);
					        		
					        	    Calendar calendar = Calendar.getInstance();
					        	    calendar.setTimeInMillis(System.currentTimeMillis());
					        	    calendar.add(Calendar.DATE, 3);
					        	    
					        	    AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
					        	    alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), 300000L, visualPendingIntent);

				        		    }
				        	    }
			        	   
									} catch (Exception e) {
									e.printStackTrace();
								}
						      }
					        else{
					        	if(mObsPreferences!=null){
					        	  Intent intent = new Intent(this, AlarmReceiver.class);
				        		    if(visualPendingIntent==null){
					        		visualPendingIntent = PendingIntent.getBroadcast(this, 0, intent, 0);
					        		
					        	    Calendar calendar = Calendar.getInstance();
					        	    calendar.setTimeInMillis(System.currentTimeMillis());
					        	    calendar.add(Calendar.DATE, 3);
					        	    
					        	    AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
					        	    alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), 300000L, visualPendingIntent);

				        		    }
				        	    
					        }
					        }
				        	
				        	// Schedules a widget refresh one second ahead.
				        	BoomService.UpdateAppWidget(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
	    	}catch(UnsatisfiedLinkError e){
	    		e.printStackTrace();
	    	}catch(Exception e){
	    		e.printStackTrace();
	    	}
}

	 /**
	  * The decoding thread started by onStartCommand and StartAudioInit; InitAudio checks it to
	  * decide whether a previous playback must be terminated.
	  */
	 static PlaybackStarter mDecodeThread;
	   /**
	    * Set by notifyStoppage from a decoding callback.
	    */
	   static int hasDecodingStopped;
	   /**
	    * Chosen by setupMediaTempStorage: true puts the temp WAV files under externalStoragePath,
	    * false under the app's data directory.
	    */
	   public static boolean IsDeviceExternalStorage;
	   public static String firstFileOut;
	   public static String secondFileOut;   
	   /**
	    * The hourly GlobalAlarmReceiver check, created once per process by setAlarms.
	    */
	   public static PendingIntent checkerPendingIntent;
	   /**
	    * Set by createTempFiles and getCurrentTempFile. setupMediaTempStorage and writeLog read
	    * it, and a null value turns into the text "null" in their paths.
	    */
	   public static String externalStoragePath;
	   /**
	    * Counts InitAudio calls. configureAppPermissions resets the filters and zeroes it once it
	    * passes 5 in the free edition.
	    */
	   public static int freeCheckerIncrementer;
	   public static KeyguardManager.KeyguardLock mKeyguardLock;
	   /**
	    * Log streams opened lazily by writeLog and closed in onDestroy.
	    */
	   public static FileOutputStream fOut;
	   public static OutputStreamWriter osw;	   	  
	   /**
	    * The wake lock held by setWakeMode and released in onDestroy.
	    */
	   public static PowerManager.WakeLock mStartingService;
	   boolean calledBackSuccessfully = false;
	   public static Obfuscator mainAppObfuscator;
	   private static final byte[] SALT = new byte[] {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
	
	/**
	 * Schedules a one-shot RTC_WAKEUP alarm one second ahead that broadcasts action to
	 * MediaWidgetProvider, instead of broadcasting immediately. Request code 0 without flags
	 * reuses an existing PendingIntent for the same action, so a second call before the alarm
	 * fires replaces the pending alarm rather than adding one.
	 */
	public static void UpdateAppWidget(String action)
	{
		
			try
			{
				Intent mWidgetIntent = new Intent(globalContext, MediaWidgetProvider.class);
				mWidgetIntent.setAction(action);
				PendingIntent pendingIntentUpdate = PendingIntent.getBroadcast(globalContext,
		                0, mWidgetIntent, 0);
				Calendar cal = Calendar.getInstance();
				cal.setTimeInMillis(System.currentTimeMillis());
				cal.add(Calendar.SECOND, 1);
			
				AlarmManager   alarmMgr = (AlarmManager) globalContext.getSystemService(Context.ALARM_SERVICE);
				// RTC_WAKEUP also wakes the device to deliver it.
				alarmMgr.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntentUpdate);
				if(isLoggingEnabled)
					Log.w("Engine", "Widget one shot intent configured");
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	
		/**
		 * Writes the allow_* flags for the current edition into mObsPreferences and commits once
		 * at the end. Professional allows everything, and Premium everything except crossfading
		 * and effects; both set allow_visuals only when the native safeBuffer returns 1. Any other
		 * edition gets DSP and visuals, no crossfading, EQ or effects, and the graphic EQ only
		 * while trial_enabled is true, which is its default. InitAudio calls this for every new
		 * file and every seek.
		 */
		public static void configureAppPermissions()
		{		
			try
			{
		 	  if(EditionResolver.getEdition(globalContext, sharedMediaPrefs).
		 			  equalsIgnoreCase("Professional"))
		 	   {
		 		   mObsPreferences.putBoolean("allow_dsp", true);
				   mObsPreferences.putBoolean("allow_crossfading", true);
				   mObsPreferences.putBoolean("allow_eq", true);
				   mObsPreferences.putBoolean("allow_graphic_eq", true);
				   mObsPreferences.putBoolean("allow_effects", true);
				   // When safeBuffer returns anything else, allow_visuals keeps whatever value it
				   // had.
				   if(safeBuffer() == 1)
					   mObsPreferences.putBoolean("allow_visuals", true);
		 	   }
		 	  else if(EditionResolver.getEdition(globalContext, sharedMediaPrefs).
		 			  equalsIgnoreCase("Premium"))
		 	   {
		 		      mObsPreferences.putBoolean("allow_dsp", true);
					  mObsPreferences.putBoolean("allow_crossfading", false);
					  mObsPreferences.putBoolean("allow_eq", true);
					  mObsPreferences.putBoolean("allow_graphic_eq", true);
					  mObsPreferences.putBoolean("allow_effects", false);
					  if(safeBuffer() == 1)
						   mObsPreferences.putBoolean("allow_visuals", true);
		 		      
		 	   }
		 	   else
		 	   {		 		  
		 		      //dsp Free basic
		 		      mObsPreferences.putBoolean("allow_dsp", true);
		 			  // Free edition: crossfading and EQ are denied every time, and the trial flag
		 			  // below decides only the graphic EQ.
		 			  mObsPreferences.putBoolean("allow_crossfading", false);			  	 			
		 			  mObsPreferences.putBoolean("allow_eq", false);
		 			  mObsPreferences.putBoolean("allow_graphic_eq", false);
		 			  
		 			  //Trial is on
		 			  if(mObsPreferences.getBoolean("trial_enabled", true))
		 			   {
		 				   mObsPreferences.putBoolean("allow_effects", false);
		 				    mObsPreferences.putBoolean("allow_visuals", true);
		 				    mObsPreferences.putBoolean("allow_graphic_eq", true);
		 			   }
		 			  //Trial is off
		 			  else
		 			   {
		 				  mObsPreferences.putBoolean("allow_visuals", true);
		 				  mObsPreferences.putBoolean("allow_effects", false);
		 				  mObsPreferences.putBoolean("allow_graphic_eq", false);
		 			   }	 		      
		 			      // mediaTime is zeroed on each call in the free edition. Once InitAudio
		 			      // has counted more than five calls, filter 2 is disabled, filters are
		 			      // toggled to 0 and the counter restarts. For example, the sixth call
		 			      // since the last reset sees 6 and resets.
		 			      mediaTime(0,0,0,0,0,0);
		 				  if(freeCheckerIncrementer > 5)
		 			       {
		 					      disableFilters(2);
		 	    		    	  toggleFilters(0);
		 	    		    	  freeCheckerIncrementer = 0;	    		  
		 			      }
		 		      
		 	   }
		 	   
		 	   // A single commit persists every put above; an exception before it leaves none of
		 	   // them committed.
		 	   mObsPreferences.commit();
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
	   }
		/**
		 * Schedules GlobalAlarmReceiver broadcasts. The hourly check starts in 3 s and is created
		 * once per process (checkerPendingIntent). Prompt alarms use the actions Facebook (in 20
		 * min, every 5 days), Rate (in 90 min, every 3 days) and Share (in 90 min, daily), each
		 * unless its preference marks it done or disabled. The actions keep the three prompt
		 * PendingIntents distinct even though they share request code 0 with the check.
		 */
		public void setAlarms()
		{ 
			Intent mIntent = new Intent(this, GlobalAlarmReceiver.class);
			// A second call in the same process skips the hourly alarm, so it is not rescheduled
			// from scratch.
			if(checkerPendingIntent == null)
			{
			  checkerPendingIntent = PendingIntent.getBroadcast(this, 0, mIntent, 0);
			  Calendar cal = Calendar.getInstance();
			  cal.setTimeInMillis(System.currentTimeMillis());
			  cal.add(Calendar.SECOND, 3);
			  AlarmManager   alarmMgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);		
			  alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), (1 * 3600 * 1000), checkerPendingIntent);
			  audioIsReady2 = false;
			}
			
			if(!sharedMediaPrefs.getBoolean("hasLikedUsOnFacebook", false))
			   {
				  Intent mFacebookIntent = new Intent (this, GlobalAlarmReceiver.class);
				  mFacebookIntent.setAction("Facebook");
				  PendingIntent mAlarmFacebook = PendingIntent.getBroadcast(this, 0, mFacebookIntent, 0);
				  Calendar cal = Calendar.getInstance();
				  cal.setTimeInMillis(System.currentTimeMillis());
				  cal.add(Calendar.MINUTE, 20);
				  AlarmManager   alarmMgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);		
				  // The interval fits in an int: 5 × 24 × 3600 × 1000 = 432000000, below
				  // 2147483647.
				  alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), (5 * 24 * 3600 * 1000), mAlarmFacebook);
				}
				// The Rate prompt is scheduled only until hasRatedUsOnGooglePlay is stored as
				// true.
				if(!sharedMediaPrefs.getBoolean("hasRatedUsOnGooglePlay", false))
				{
			      Intent mRateIntent = new Intent (this, GlobalAlarmReceiver.class);
			      mRateIntent.setAction("Rate");
				  PendingIntent mAlarmRate = PendingIntent.getBroadcast(this, 0, mRateIntent, 0);
				  Calendar cal = Calendar.getInstance();
				  cal.setTimeInMillis(System.currentTimeMillis());
				  cal.add(Calendar.MINUTE, 90);
				  AlarmManager   alarmMgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);		
				  alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), (3 * 24 * 3600 * 1000), mAlarmRate);
				}
				// Unlike the other two, this prompt is on by default and is skipped only when
				// enable_sharing_prompt is stored as false.
				if(sharedMediaPrefs.getBoolean("enable_sharing_prompt", true))
				   {
					  Intent mShareIntent = new Intent (this, GlobalAlarmReceiver.class);
					  mShareIntent.setAction("Share");
					  PendingIntent mAlarmShare = PendingIntent.getBroadcast(this, 0, mShareIntent, 0);
				 	  Calendar cal = Calendar.getInstance();
					  cal.setTimeInMillis(System.currentTimeMillis());
					  cal.add(Calendar.MINUTE, 90);
					  AlarmManager   alarmMgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);		
					  alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), (1 * 24 * 3600 * 1000), mAlarmShare);
					}
		}
	   /**
	    * Adds num units of the Calendar field increment to the current time and returns the day of
	    * month of the result, times 1000. For example, Calendar.DATE with 3 on the 30th of a
	    * 31-day month lands on the 2nd and returns 2000. It returns 0 if the calendar throws.
	    */
	   public static long getDateTimeAfter(int increment, int num)
	   {
		 	   long tDuration = 0;
		 	   
		 	   try
		 	   {
		 	   Calendar calendar = Calendar.getInstance();
		 	   calendar.setTimeInMillis(System.currentTimeMillis());
		 	     calendar.add(increment, num);
		 	     // Only the day of month is kept; the month, year and time of day are discarded.
		 	     tDuration = calendar.get(Calendar.DATE) * 1000L;
		 	    }
		 	   	catch(Exception e)
		 	   	{
		 	   		e.printStackTrace();
		 	   	}
		 	   	
		 	   	return tDuration;
	   }
	   
	   /**
	    * Releases the Wi-Fi and wake locks, nulling both even if a release throws. It then
	    * refreshes the widget, leaves the foreground and removes notification 1, closes the log
	    * streams and releases the setWakeMode lock. isNativeLibraryLoaded is cleared so that the
	    * next onCreate runs the loader again.
	    */
	   @Override
	   public void onDestroy()
	   {
		   super.onDestroy();
		   isNativeLibraryLoaded = false;
		   
		   try
		   {
			   // A lock never acquired (onCreate failed before it) makes release throw; the
			   // finally still nulls both.
			   wifiLock.release();
			   wakeLock.release();
			   
		   }
		   catch(Exception e)
		   {e.printStackTrace();}
		   finally
		   {
			   wifiLock = null;
			   wakeLock = null;
		   }
		    
		   // The widget refresh is scheduled through globalContext, which still refers to the
		   // service here.
		   UpdateAppWidget(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
		   stopForegroundCompat(1);
		   try {
			    if(osw != null)
				   osw.close();
		   } catch (IOException e) {
				e.printStackTrace();
			}
		   try {
			    if(fOut != null)
				   fOut.close();
		      } catch (IOException e) {
				e.printStackTrace();
			   }

		   
		   // The lock is released but the reference kept; setWakeMode checks isHeld before
		   // releasing it again.
		   if(mStartingService != null)
			 mStartingService.release();
		   
		
	   }
	   /**
	    * Handles start requests; only play and folder actions do anything. START_NOT_STICKY means
	    * that if the system kills the service, it is not restarted with a null intent.
	    */
	   @Override
	   public int onStartCommand(Intent intent,int flags, int startId)
	   {
		 try
		 {
			 // "play" comes as the intent's action (widget) or as the extra "Action" ("Play" from the
			 // song lists, "Folder" from the folder browser) with the file in "Filename". A null
			 // intent, or neither, throws, and the throw is swallowed.
			 String action = intent.getAction() != null ? intent.getAction() : intent.getStringExtra("Action");
			 // Action names are matched without regard to case, so "Play", "play" and "Folder" all
			 // start playback.
			 if(action.equalsIgnoreCase("play") || action.equalsIgnoreCase("folder"))
			  {
				//Init media device.
				InitAudio(intent.hasExtra("Filename") ? intent.getStringExtra("Filename") : Current_Playlist_Item.getPath(), false);
			     // Without a Filename extra, InitAudio gets the current item's path. The
			     // PlaybackStarter always plays Current_Playlist_Item's path, so a Filename that
			     // differs from it only reaches InitAudio's mFilename.
			     mDecodeThread = new PlaybackStarter(globalContext, Current_Playlist_Item.getPath(), 
			    		 false, 0, Current_Playlist_Item);
				 mDecodeThread.start();				     
			}				 			
		} catch (Exception e) {
			}
		 // Returned even when the start failed, because the exception was swallowed above.
		 return START_NOT_STICKY;
	   }
	   
	   public static PreferenceObfuscator constructPreferences(SharedPreferences prefs, Context mContext)
		{
		 	       final TelephonyManager tm = (TelephonyManager)mContext.getSystemService(
		 	    		   Context.TELEPHONY_SERVICE);		 	       
		 	       final String androidId = Settings.Secure.getString(mContext.getContentResolver(),
		 	            Settings.Secure.ANDROID_ID);
		 	      // These values are part of the key material, so a change of SIM or number
		 	      // changes how the stored values are read.
		 	      final String mNetWork = tm.getSimSerialNumber();
		 	      final String myNumber = tm.getLine1Number();
		 	      mainAppObfuscator = new AESObfuscator(SALT, mContext.getPackageName(), 
		 	    		  androidId + mNetWork + myNumber);
		 	      return new PreferenceObfuscator(sharedMediaPrefs, 
		 	    		  mainAppObfuscator);
		}
	   
	   /**
	    * A callback from decoding: it stores the stop code in the static hasDecodingStopped and
	    * marks this instance as called back.
	    */
	   public void notifyStoppage(int hasStopped)
	   {
		   hasDecodingStopped = hasStopped;
		   calledBackSuccessfully = true;
		   if(isLoggable && isLoggingEnabled)
		   Log.d("calledBackSuccessfully", "hasStopped" + hasStopped);
		   
	   }
	   /**
	    * Returns a VIEW intent for the Facebook app's profile URI when the com.facebook.katana
	    * package is installed, and for the web page otherwise. getPackageInfo throws when the
	    * package is absent, and that exception selects the web intent.
	    */
	   public static Intent getOpenFacebookIntent(Context context) {
		   Intent intent;
		   try{
		     context.getPackageManager()
		     .getPackageInfo("com.facebook.katana", 0);
		     
		     intent = new Intent(Intent.ACTION_VIEW,
		     Uri.parse("fb://profile/" + "100000000000001"));
		     
		   } catch (Exception e) {
		     intent = new Intent(Intent.ACTION_VIEW,
		     Uri.parse("https://www.facebook.com/" +
		     "ExampleApp"));
		}
		
		   return intent;
	   }

	   /** A notification builder; from Android 8 on, notifications go to one channel of this app. */
	   static Notification.Builder notificationBuilder(Context context)
	   {
		   if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
			   return new Notification.Builder(context);
		   ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(
				   new NotificationChannel("playback", context.getApplicationInfo().loadLabel(context.getPackageManager()), NotificationManager.IMPORTANCE_LOW));
		   // Creating a channel whose id already exists does not add a second one, so the channel
		   // is created on every call from Android 8 on.
		   return new Notification.Builder(context, "playback");
	   }

	   /**
	    * Posts an auto-cancelling notification under id 100 that opens mIntent as an activity.
	    * FLAG_CANCEL_CURRENT replaces any earlier PendingIntent with request code 0 for an equal
	    * intent. The large icon is the drawable named "icon" in AddOn_Manager_Service's resource
	    * package. Any failure is logged and no notification is shown.
	    */
	   public static void genericNotification (String Ticker, String Message,
			   String Title, Context mContext, Intent mIntent)
	   {
		    try
		      {
				   // Request code 0 is shared with DisplayNotification's content intent; only an
				   // equal intent is cancelled and replaced.
				   final PendingIntent contentIntent = PendingIntent.getActivity(mContext,
					        0, mIntent, PendingIntent.FLAG_CANCEL_CURRENT);				  
				  int notificationIcon = R.drawable.ic_status;
	    	      Notification.Builder builder = notificationBuilder(mContext.getApplicationContext());
	    	      builder.setContentIntent(contentIntent)	    	      						 					
	    	      						 					.setSmallIcon(notificationIcon)
	    	      						 					.setLargeIcon(BitmapFactory.decodeResource(AddOn_Manager_Service.resourceContext.getResources(), 
	    	      										AddOn_Manager_Service.resourceContext.getResources().getIdentifier("icon", 
	    	      												"drawable", AddOn_Manager_Service.resourcePackageName)))
	    	      						 					.setTicker(Ticker)
	    	      						 					.setWhen(System.currentTimeMillis())
	    	      						 					.setAutoCancel(true)
	    	      						 					.setContentTitle(Title)
	    	      						 					.setContentText(Message);	    	      						 
	    	      
	    	     final NotificationManager notifier = (NotificationManager)mContext.getSystemService(
	    			   Service.NOTIFICATION_SERVICE);
	    	     // A later call with id 100 replaces this notification instead of adding another.
	    	     notifier.notify(100, builder.build());
	    	     
		      }
		      catch(Exception e)
		      {
		    	  e.printStackTrace();
		      }
		      
	   }
	   
	   /**
	    * Builds the playback notification and makes the service foreground under id 1, the id that
	    * stopForegroundCompat(1) in onDestroy removes. Tapping it brings MediaPlayerUI to the
	    * front with Action "Resume", Action2 "FromWidget" and the file URL. The large icon is the
	    * local album art when the item has no artwork. Otherwise the bitmap loaded from the art
	    * URL is used, falling back to the unknown-album image.
	    */
	   public void DisplayNotification (String myMediaName, String myMediaTitle, 
		   String FileUrl, int SongID, Context mContext)
	    {
	      try
	      {
	    	  
	    	  // The calling thread is raised to urgent-audio priority.
	    	  android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
	    	  
	          // REORDER_TO_FRONT reuses a running MediaPlayerUI instead of starting another on top
	          // of it.
	          final Intent mIntent = new Intent(mContext, MediaPlayerUI.class);
	    	  mIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
	    	  mIntent.putExtra("Action", "Resume");
	    	  mIntent.putExtra("Action2", "FromWidget");
	    	  mIntent.putExtra("Filename", FileUrl);
		    		
		      final PendingIntent contentIntent = PendingIntent.getActivity(mContext,
				        0, mIntent, PendingIntent.FLAG_CANCEL_CURRENT);				  
			  int notificationIcon = R.drawable.ic_status;
			  
			  Notification.Builder builder = notificationBuilder(mContext.getApplicationContext());

			  Notification mNotification = null;
			  
			  // getAlbumId is parsed as a long; a non-numeric id throws, and the catch below skips
			  // the notification entirely.
			  if(Current_Playlist_Item.getArtwork() == null)
			  {
				  builder.setContentIntent(contentIntent)
									.setSmallIcon(notificationIcon)
									.setLargeIcon(AudioController.getMediaArt(Current_Playlist_Item.getPath(), 
											 Long.parseLong(Current_Playlist_Item.getAlbumId()), 
											 "MediaPlayerUI", "MediaPlayerUI", false))			
											 .setTicker(myMediaTitle)
											 .setWhen(System.currentTimeMillis())
											 .setAutoCancel(true)
											 .setContentTitle(myMediaTitle)
											 .setContentText(myMediaName);
			  }
			  else
			  {
				  // The image is fetched on the calling thread before the notification is built.
				  Bitmap mBitmap = AudioController.GetImageFromURLTask(Current_Playlist_Item.getArtUrl());
				   
				    if(mBitmap != null)
					 {
				    	 builder.setContentIntent(contentIntent)
				    	 .setSmallIcon(notificationIcon).setLargeIcon(mBitmap).setTicker(myMediaTitle).setWhen(System.currentTimeMillis())
						 .setAutoCancel(true).setContentTitle(myMediaTitle).setContentText(myMediaName);
				    	 
						    
					 }
					 else
					 {				    	
				    	  // b stays null when both art sources fail, and the notification is then
				    	  // built without a large icon.
				    	  Bitmap b = null;
				    	  
				    	  try
				    	  {
				    		  BitmapFactory.Options options = new BitmapFactory.Options();
				    		  // Fall back to the unknown album art
				    		  if(AudioController.unknownAlbumArt != null)
								 b = Bitmap.createBitmap(AudioController.unknownAlbumArt);
							  else
								 b =  BitmapFactory.decodeResource(getResources(),
					    	   getResources().getIdentifier("albumart_mp_unknown", 
								    		  "drawable", getPackageName()), options);
				    	  }
				    	  catch(RuntimeException e)
				    	  {
				    		  e.printStackTrace();
				    	  }
				    	  catch(OutOfMemoryError e)
				    	  {
				    		  
				    	  }
				    	  catch(Exception e)
				    	  {
				    		  
				    	  }
				    	 builder.setContentIntent(contentIntent)
				    	 .setSmallIcon(notificationIcon).setLargeIcon(b).setTicker(myMediaTitle).setWhen(System.currentTimeMillis())
						 .setAutoCancel(true).setContentTitle(myMediaTitle).setContentText(myMediaName);
				    	 
				    	 
					 }
				    
					
			  }
			  
	    	  mNotification = builder.build();
				
	    	  // Calls Service.startForeground directly instead of startForegroundCompat.
	    	  startForeground(1, mNotification);
			
	     }
	     catch(Exception e)
	      {
	    	e.printStackTrace();  		
	      }		
	    }	
	   
	
	   /**
	    * Posts notification id 2 through the older Notification constructor and
	    * setLatestEventInfo; tapping it opens a store search. Failures are logged only when
	    * isLoggable is set.
	    */
	   public void DisplayMessage (String myMediaName, String myMediaTitle)
	    {
	      try
	      {
		     final Context mContext = BoomService.globalContext;
		     final NotificationManager notifier = (NotificationManager)mContext.getSystemService(
		    		 Service.NOTIFICATION_SERVICE);
		     System.currentTimeMillis();
		     int mContextCode = 0;
		     PendingIntent mContentIntent = PendingIntent.getActivity(
		    		 mContext, mContextCode, new Intent(Intent.ACTION_VIEW, 
		    		 Uri.parse("market://search?q=ExampleApp")), 
		    		 PendingIntent.FLAG_CANCEL_CURRENT);
		     int notificationIcon = R.drawable.ic_status;
		     // A when value of 0 gives the notification the oldest possible timestamp.
		     Notification notification = new Notification(notificationIcon, myMediaTitle, 0L);
		     notification.setLatestEventInfo(mContext, myMediaTitle, myMediaName, mContentIntent);
			 final int MEDIA_NOTIFICATION = 2;
			 // Id 2 keeps this separate from the playback notification (1) and genericNotification
			 // (100).
			 notifier.notify(MEDIA_NOTIFICATION, notification);
		   

	     }
	     catch(Exception e)
	      {	   	
	    	 if(isLoggable)
	    	 {
	            if(isLoggable && isLoggingEnabled)
	    	    Log.e("Fatal Error", e.getMessage());
	    	 }
	      }		
	      
	    }	
	   
	   /**
	    * Lowercases the input, then uppercases each letter that starts the string or follows a
	    * non-word character. For example, "the BEST-of mix" becomes "The Best-Of Mix", and "don't"
	    * becomes "Don'T" because the apostrophe counts as a non-word character.
	    */
	   static String properCase (String inString)
	   {
	        // Only ASCII a to z is matched after lowercasing, so accented letters are left
	        // lowercase.
	        final Matcher m = Pattern.compile("(^|\\W)([a-z])").matcher(inString.toLowerCase()); 
	        final StringBuffer sb = new StringBuffer(inString.length()); 
	        while (m.find()) 
	        	m.appendReplacement(sb, Matcher.quoteReplacement(m.group(1) + m.group(2).toUpperCase())); 
	        // appendTail copies the text after the last match; without it the string would be cut
	        // after the last capitalised letter.
	        m.appendTail(sb);     
	        
	        return sb.toString();
	        
	   }

	   /**
	    * Replaces mStartingService with a new non-reference-counted wake lock of mode OR 268435456
	    * and acquires it. Any previous lock is released first if held, then dropped. Both SDK
	    * branches build the same lock.
	    */
	   public static void setWakeMode(Context context, int mode) {

			// Releasing the old lock before creating the new one means two locks are never held at
			// once by this field.
			if (mStartingService != null) {

				if (mStartingService.isHeld()) {
					mStartingService.release();
				}

				mStartingService = null;
			}
				// A non reference counted lock is released by a single release() call
				PowerManager pm = (PowerManager) context
						.getSystemService(Context.POWER_SERVICE);
				int gigavalue = 268435456;
				if (Build.VERSION.SDK_INT == Build.VERSION_CODES.DONUT) {
					mStartingService = pm.newWakeLock(mode | gigavalue,
							MediaPlayer.class.getName());
				} else {
					mStartingService = pm.newWakeLock(mode | gigavalue,
							MediaPlayer.class.getName());
				}
				// Without reference counting, one release() frees the lock no matter how often
				// acquire() was called.
				mStartingService.setReferenceCounted(false);
				mStartingService.acquire();
		}
	 /**
	  * Pairs with disableKeyguard through mKeyguardLock: disable creates and holds a KeyguardLock
	  * only when none is held, and enable re-enables the keyguard and drops it. Both are
	  * synchronized on this instance, so the null test and the update happen together.
	  */
	 private synchronized void enableKeyguard() {
			if (mKeyguardLock != null) {

				mKeyguardLock.reenableKeyguard();
				mKeyguardLock = null;
			}
	}

	/**
	 * A second call while a lock is held does nothing. mKeyguardManager must already be set by
	 * onCreate.
	 */
	private synchronized void disableKeyguard() {

		if (mKeyguardLock == null) {
			mKeyguardLock = mKeyguardManager.newKeyguardLock(" ");
			mKeyguardLock.disableKeyguard();
		}
	}
	
	/**
	 * Chooses where the two temp WAV files live and creates them if absent. With external storage
	 * mounted, external is used unless the system partition is larger than the data partition.
	 * With it unmounted, internal is used when the system partition exceeds 1000 MB. External
	 * paths need externalStoragePath set by createTempFiles or getCurrentTempFile.
	 */
	public static void setupMediaTempStorage()
	{
	   	   
	   try
	   {
		
	      String storageState = Environment.getExternalStorageState();
	      
	      // Mounted case: the data and system partition sizes decide between external and internal
	      // storage.
	      if(storageState.contentEquals(Environment.MEDIA_MOUNTED))
	      {
	         StatFs mStat  = new StatFs(Environment.getDataDirectory().getPath());
	         long blockSize  = mStat.getBlockSize();
	         long totalBlocks = mStat.getBlockCount();
	 	     // Size in MB: block count times block size, divided by 1048576. For example, 250000
	 	     // blocks of 4096 bytes give 976 MB.
	 	     long totalSpace = (totalBlocks * blockSize) / 1048576L;		 	     
	 	     
	 	     StatFs iStat  = new StatFs(Environment.getRootDirectory().getPath());
	         long iblockSize  = iStat.getBlockSize();
	         long itotalBlocks = iStat.getBlockCount();
	 	     long itotalSpace = (itotalBlocks * iblockSize) / 1048576L; 
	 	     // A system partition larger than the data partition selects internal storage.
	 	     if(itotalSpace > totalSpace)
	 	     {
	 	    	IsDeviceExternalStorage = false;
	 	     }
	 	     else
	 	     {
	 	    	IsDeviceExternalStorage = true;
	 	     }
	      }
	      
	      else
	      {
	    	  // Unmounted case: only the system partition size is checked against 1000 MB.
	    	  StatFs iStat  = new StatFs(Environment.getRootDirectory().getPath());
	          long iblockSize  = iStat.getBlockSize();
	          long itotalBlocks = iStat.getBlockCount();
	 	      long itotalSpace = (itotalBlocks * iblockSize) / 1048576L; 
	 	      // An unmounted result of true (system partition at most 1000 MB) reaches the
	 	      // external branch below, whose mount check then fails. Nothing is created, and
	 	      // firstFileOut and secondFileOut keep their old values.
	 	      if(itotalSpace > 1000L)
	 	      {
	 	    	IsDeviceExternalStorage = false;
	 	      }
	 	     else
	 	     {
	 	       IsDeviceExternalStorage = true;
	 	     }
	      }
	      
	      
	      	      
	      // Only the external branch rechecks the mount state; the internal branch below always
	      // runs.
	      if(IsDeviceExternalStorage)
	      {
	         if(storageState.contentEquals(Environment.MEDIA_MOUNTED))
	         {
	            // mkdir makes only the TempAudio level; its parent must already exist.
	            if(!(new File(externalStoragePath + "/TempAudio/").exists()))
	            { 	   	    	  		  
	   	  		  new File(externalStoragePath + "/TempAudio/").mkdir();	   	  		
	   	               	        
	   	          }
	            
	            if(!(new File(externalStoragePath + "/TempAudio/firstAudioFile.wav").exists()))
		        {
	            	new File(externalStoragePath + "/TempAudio/firstAudioFile.wav").createNewFile();
	            	new File(externalStoragePath + "/TempAudio/firstAudioFile.wav").deleteOnExit();
		 	        
		       }
	            if(!(new File(externalStoragePath + "/TempAudio/secondAudioFile.wav").exists()))
		        {
	            	new File(externalStoragePath + "/TempAudio/secondAudioFile.wav").createNewFile();
	            	new File(externalStoragePath + "/TempAudio/secondAudioFile.wav").deleteOnExit();
		 	        
		       }	            
	            
	            firstFileOut = externalStoragePath + "/TempAudio/firstAudioFile.wav";
	    	    secondFileOut = externalStoragePath + "/TempAudio/secondAudioFile.wav";
	         }
	      }
	      else
	      {
	    	  // The internal branch uses the fixed data directory of this package.
	    	  if(!(new File("/data/data/dorroLor.beatbox.media.flash/TempAudio/").exists()))
	           { 	   	    	  		  
	  	  		  new File("/data/data/dorroLor.beatbox.media.flash/TempAudio/").mkdir();	  	  		
	  	               	        
	  	         }
	    	  
	    	  if(!(new File("/data/data/dorroLor.beatbox.media.flash/TempAudio/firstAudioFile.wav").exists()))
		        {
	    		  new File("/data/data/dorroLor.beatbox.media.flash/TempAudio/firstAudioFile.wav").createNewFile();
	    		  new File("/data/data/dorroLor.beatbox.media.flash/TempAudio/firstAudioFile.wav").deleteOnExit();
		 	        
		       }
	            if(!(new File("/data/data/dorroLor.beatbox.media.flash/TempAudio/secondAudioFile.wav").exists()))
		        {
	            	new File("/data/data/dorroLor.beatbox.media.flash/TempAudio/secondAudioFile.wav").createNewFile();
	            	new File("/data/data/dorroLor.beatbox.media.flash/TempAudio/secondAudioFile.wav").deleteOnExit();
		 	        
		       }
	            
	            // Both output paths are set together so the two slots always point at the same
	            // directory.
	            firstFileOut = "/data/data/dorroLor.beatbox.media.flash/TempAudio/firstAudioFile.wav";
	    	    secondFileOut = "/data/data/dorroLor.beatbox.media.flash/TempAudio/secondAudioFile.wav";
	      }
	      
	   }
	   catch(IOException e)
	   {
		   e.printStackTrace();
	   }

	}
	/**
	 * Clears the callback of the image view's drawable, so the drawable no longer references the
	 * view. Any exception is swallowed.
	 */
	public static void unbindImageViewDrawables(ImageView imgView) {
		try {
			if (imgView.getDrawable() != null) {
				imgView.getDrawable().setCallback(null);
				
				if (!(imgView.getDrawable() instanceof BitmapDrawable)) {
					if (!((LevelListDrawable) imgView.getDrawable() instanceof LevelListDrawable)) {

					}
				}
				imgView.getDrawable().setCallback(null);
			}
		} catch (Exception e) {
			
		}
	}

	/**
	 * Recursively clears drawable callbacks: a Button's left compound drawable and each view's
	 * background, for this view and all its descendants. When a view has a background and the
	 * library screen has a handler, a DrawableUnbindTask for that view is posted to it. An
	 * exception stops the work for that view only; its siblings continue, because each recursive
	 * call has its own try.
	 */
	public static void unbindDrawables(View view) {
		try {
			if (view instanceof Button) {
				// Index 0 of getCompoundDrawables is the left (start) drawable; the other three
				// positions are not cleared.
				if (((Button) view).getCompoundDrawables()[0] != null) {

					((Button) view).getCompoundDrawables()[0].setCallback(null);
				}

			}

			// The background's callback is cleared at once, and the rest of the unbinding for this
			// view is queued on the library screen's handler.
			if (view.getBackground() != null) {
				view.getBackground().setCallback(null);
				try
	    	    {
					if(MediaLibraryUI.mHandler != null)
	    		 {
	    		   MediaLibraryUI.mHandler.post(new DrawableUnbindTask(view));
	    		 }
	    	    }
	    		catch(Exception e)
	    		{
	    			e.printStackTrace();  			
	    		}

			}

			// Children are visited depth-first, in index order.
			if (view instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
					if (view != null) {
						View childview = ((ViewGroup) view).getChildAt(i);
						if (childview != null) {
							unbindDrawables(childview);
						}
					}
				}
			}
		} catch (Exception e) {
			
		}
	}
	
	
/**
 * InitAudio sets both waiting flags for a new file and for a seek.
 */
static boolean isAudioWaiting;
static boolean isAudio2Waiting;
/**
 * frameCount, framesSkip, avgSampleSkipper, mPlayerTempPos and sampleCounter are zeroed by
 * InitAudio before each track or seek.
 */
public static int frameCount;
public static int framesSkip;
public static int avgSampleSkipper;
public static String mFilename;
/**
 * visualizeOld stops its loop when this is null; onCompletion and InitAudio clear it.
 */
public static Thread VisualThread;
/**
 * InitAudio drops this reference without cancelling the timer.
 */
public static Timer droidAudioTimer;
public static boolean audioSeeked;
public static boolean isMethodUserInitiated;
/**
 * The temp file path returned by getCurrentTempFile.
 */
public static String wavFileOut;
/**
 * startAudioIncrement and startAudioPitchIncrement count InitAudio new-file calls for the
 * free-edition EQ and pitch resets.
 */
public static int startAudioIncrement;
public static int startAudioPitchIncrement;
/**
 * createTempFiles clears this at its start and end, and busy-waits on the scanner dialog while it
 * is set.
 */
public static boolean ismediaScannerDialogUp;
public static int mPlayerTempPos;
/**
 * InitAudio clears this for each new file.
 */
public static boolean IsStartingNewMedia;
public static boolean widgetArtUpdated;
/**
 * InitAudio sets this when a previous PlaybackStarter exists.
 */
public static boolean willPlayBackTerminate;
static int sampleCounter;
/**
 * Start time of the current temp-file preparation, used for the duration log in createTempFiles.
 */
static long isRestartTimeLength;
/**
 * Write index into AudioController.arrPCMAvgs for getSampleAverage; InitAudio resets it to 0.
 */
static int avgCounter;


		/**
		 * Logs the native and Java heap figures in KB (divided by 1024). When the native heap size
		 * is within 5000 KB of the Java heap limit, it drops caches and effect drawables, recycles
		 * and nulls the media screen's speaker bitmaps, detaches the now-playing adapter and
		 * requests GC. For example, a limit of 65536 KB with a 61000 KB native heap gives 61000 >
		 * 60536, so cleanup runs.
		 */
		public static void CleanUp_Global_Statics() 
		{
			try
			{
				
					        long nativeHeapSize = Debug.getNativeHeapSize() / 1024;
					        if(isLoggingEnabled) Log.d("Native Heap","native heap size: "+Long.toString(nativeHeapSize)+ "KB");
					        long nativeHeapAllocatedSize = Debug.getNativeHeapAllocatedSize() / 1024;
					        if(isLoggingEnabled) Log.d("Native Heap","native heap allocated size: "+Long.toString(nativeHeapAllocatedSize)+ "KB");
					        long nativeHeapFreeSize = Debug.getNativeHeapFreeSize() / 1024;
					        if(isLoggingEnabled) Log.d("Native Heap","native heap free size: "+Long.toString(nativeHeapFreeSize)+ "KB");
				   
				            Runtime info = Runtime.getRuntime();
				            long javaHeapkbUsed = (info.totalMemory() - info.freeMemory()) / 1024;
				            long javaHeapkbMax = info.maxMemory() / 1024;
				            long javaHeapkbFree = info.freeMemory() / 1024;
				            if(isLoggingEnabled) Log.w("Native Heap","java bytes used size: "+Long.toString(javaHeapkbUsed)+ "KB");
				            if(isLoggingEnabled) Log.w("Native Heap","java memory limit size: "+Long.toString(javaHeapkbMax)+ "KB");
				            if(isLoggingEnabled) Log.w("Native Heap","java free memory size: "+Long.toString(javaHeapkbFree)+ "KB");
				            
				            // The native heap is compared with the Java heap limit, not with the
				            // native heap's own free space.
				            if(nativeHeapSize > (javaHeapkbMax-5000))
				            {
				            	if(isLoggingEnabled) Log.d("Native Heap","Native heap overloading, lets try to free some garbage: "+Long.toString(nativeHeapFreeSize)+ "KB");
				            	
				            	// The scanner dialog reference is dropped only while the dialog is
				            	// not showing.
				            	if(MediaLibraryUI.ScannerDialog != null)
				            	{
				            		if(MediaLibraryUI.ScannerDialog.isShowing() == false)
				            			MediaLibraryUI.ScannerDialog = null;
				            	}
				            	
				            	// Both add-on caches are released by dropping their references.
				            	AddOn_Manager_Service.primaryCache = null;
				            	AddOn_Manager_Service.secondaryCache = null;
				            	
				            	try
				            	{
				            		try
						            {
					            		if(Effects.effectDrawable != null) Effects.effectDrawable.setCallback(null);
					            		if(Effects.backgroundDrawable != null) Effects.backgroundDrawable.setCallback(null);
					            		Effects.backgroundDrawable = null;
					            		Effects.effectDrawable = null;			                	
						            }
						            catch(OutOfMemoryError e){e.printStackTrace();}
						            catch(RuntimeException e){e.printStackTrace();}
						            catch(Exception e){e.printStackTrace();}
						            
					            	// Recycling is tried first; a failure there does not stop the
					            	// nulling below.
					            	try
					            	{
					            		((MediaPlayerUI)TouchListView.globalContext).Viz_Speaker0.recycle();
						            	((MediaPlayerUI)TouchListView.globalContext).Viz_Speaker1.recycle();
						            	((MediaPlayerUI)TouchListView.globalContext).Viz_Speaker2.recycle();
						            	((MediaPlayerUI)TouchListView.globalContext).Viz_Speaker3.recycle();
						            	((MediaPlayerUI)TouchListView.globalContext).Viz_Speaker4.recycle();
					            	}
					            	catch(Exception e){}
				            	}
				            	catch(Exception e){}
					            
					            ((MediaPlayerUI)TouchListView.globalContext).Viz_Speaker0 = null;
				            	((MediaPlayerUI)TouchListView.globalContext).Viz_Speaker1 = null;
				            	((MediaPlayerUI)TouchListView.globalContext).Viz_Speaker2 = null;
				            	((MediaPlayerUI)TouchListView.globalContext).Viz_Speaker3 = null;
				            	((MediaPlayerUI)TouchListView.globalContext).Viz_Speaker4 = null;
				            	
				            	// When the global context is not MediaPlayerUI, the cast in the
				            	// nulling above has already thrown, and the outer catch ends the
				            	// cleanup before this adapter step and gc.
				            	try
				            	{
					            	if(((MediaPlayerUI)TouchListView.globalContext).lstNowPlaying != null)
					            		((MediaPlayerUI)TouchListView.globalContext).lstNowPlaying.setAdapter(null);
				            	}
				            	catch(Exception e){} 
				            	
				            	// Only a request; the VM decides whether to collect.
				            	System.gc();
				            }
			  }
			  catch(Exception e) {}
		}
		
		/**
		 * Lighter cleanup: it divides the heap figures by 1000, and when allocated native heap is
		 * within 3000 of the total native heap it drops the hidden scanner dialog and both add-on
		 * caches and requests GC. For example, a heap of 20000 with 17500 allocated gives 17500 >
		 * 17000, so cleanup runs. Bitmaps and views are not touched.
		 */
		public static void CleanUp_Global_Statics_Periodic() 
		{
			try
			{
					    long nativeHeapSize = Debug.getNativeHeapSize() / 1000;
					    if(isLoggingEnabled) Log.d("Engine","native heap size: "+Long.toString(nativeHeapSize)+ "KB");
					    long nativeHeapAllocatedSize = Debug.getNativeHeapAllocatedSize() / 1000;
					    if(isLoggingEnabled) Log.d("Engine","native heap allocated size: "+Long.toString(nativeHeapAllocatedSize)+ "KB");
					    long nativeHeapFreeSize = Debug.getNativeHeapFreeSize() / 1000;
					    if(isLoggingEnabled) Log.d("Engine","native heap free size: "+Long.toString(nativeHeapFreeSize)+ "KB");
					   
					    Runtime info = Runtime.getRuntime();
					    long javaHeapkbUsed = (info.totalMemory() - info.freeMemory()) / 1000;
					    long javaHeapkbMax = info.maxMemory() / 1000;
					    long javaHeapkbFree = info.freeMemory() / 1000;
					    if(isLoggingEnabled) Log.w("Engine","java bytes used size: "+Long.toString(javaHeapkbUsed)+ "KB");
					    if(isLoggingEnabled) Log.w("Engine","java memory limit size: "+Long.toString(javaHeapkbMax)+ "KB");
					    if(isLoggingEnabled) Log.d("Engine","java free memory size: "+Long.toString(javaHeapkbFree)+ "KB");
						            
					    // Compares native allocation with native heap size, unlike
					    // CleanUp_Global_Statics, which compares against the Java limit.
					    if(nativeHeapAllocatedSize > (nativeHeapSize-3000))
				        {
					    	if(MediaLibraryUI.ScannerDialog != null)
			            	{
			            		if(MediaLibraryUI.ScannerDialog.isShowing() == false)
			            			MediaLibraryUI.ScannerDialog = null;
			            	}
				            AddOn_Manager_Service.primaryCache = null;
				            AddOn_Manager_Service.secondaryCache = null;
				            System.gc();
				            if(isLoggingEnabled) Log.d("Engine","Native heap overloading, lets free some garbage: "+Long.toString(nativeHeapFreeSize)+ "KB");
				         }
			  }
			  catch(Exception e) {e.printStackTrace();}
	    }
		
		/**
		 * Prepares the two temp WAV files on external storage and posts start and end notices to
		 * the library screen around the work. When both files exist, the native appendMMAPFiles
		 * runs only if either file is shorter than 70560000 bytes; when either is missing,
		 * createMMAPFiles runs. Nothing happens when storage is not mounted. It is synchronized on
		 * the class, so it never overlaps getCurrentTempFile. It returns null on every path.
		 */
		public static synchronized String createTempFiles()
		{
				try
				{
					if(isLoggingEnabled) Log.e("Native Engine","Starting Optimizations");
					
					// Cleared first, so the spin below runs only if another thread sets the flag
					// while this method is running.
					ismediaScannerDialogUp = false;
					
					String state = Environment.getExternalStorageState();
				    externalStoragePath = Environment.getExternalStorageDirectory().getPath();
				    
				    if (state.contentEquals(Environment.MEDIA_MOUNTED)) 
				    { 
				    	boolean mExists = new File(externalStoragePath+"/TempAudio/").exists();
				    	if(mExists == false)
				    		new File(externalStoragePath+"/TempAudio/").mkdir();
				    	
				    	File firstFile = new File(externalStoragePath+"/TempAudio/firstAudioFile.wav");
				    	File secondFile = new File(externalStoragePath+"/TempAudio/secondAudioFile.wav");
				    	
				    	if(firstFile.exists() && secondFile.exists())
				    	{	
				    			// Files at least this long in both slots are left as they are, and
				    			// no notice is shown.
				    			if(firstFile.length() < 70560000 || secondFile.length() < 70560000)
				    			{
				    				isRestartTimeLength = System.currentTimeMillis();
				    				if(MediaLibraryUI.mHandler != null && MediaLibraryUI.globalContext != null)	
				    					MediaLibraryUI.mHandler.post(new OptimizeCreateStartTask());
				    					
				    				// Busy-waits on the calling thread until the scanner dialog is
				    				// hidden.
				    				if(ismediaScannerDialogUp)
				    				{
				    					while(MediaLibraryUI.ScannerDialog.isShowing());
				    				}
				    				
				    				appendMMAPFiles();
				    				MediaLibraryUI.mHandler.post(new OptimizeCreateEndTask());
				    				long totalDecodeTime = System.currentTimeMillis()-isRestartTimeLength;
									if(isLoggingEnabled) Log.w("Native Engine","Finished Optimizations in: "+totalDecodeTime);
									if(isLoggingEnabled) Log.w("Native Engine","Finished Optimizations in (secs): "+(totalDecodeTime/1000));
				    			}
				    	}
				    	else
				    	{
				    		isRestartTimeLength = System.currentTimeMillis();
			    			if(MediaLibraryUI.mHandler != null && MediaLibraryUI.globalContext != null)
			    				MediaLibraryUI.mHandler.post(new OptimizeCreateStartTask());
			    			
			    			if(ismediaScannerDialogUp)
			    			{
			    				while(MediaLibraryUI.ScannerDialog.isShowing());
			    			}
			    			
				    		// createMMAPFiles is native; the end notice is posted only after it
				    		// returns.
				    		createMMAPFiles();	
				    		MediaLibraryUI.mHandler.post(new OptimizeCreateEndTask());
				    		long totalDecodeTime = System.currentTimeMillis()-isRestartTimeLength;
							if(isLoggingEnabled) Log.w("Native Engine","Finished Optimizations in: "+totalDecodeTime);
							if(isLoggingEnabled) Log.w("Native Engine","Finished Optimizations in (secs): "+(totalDecodeTime/1000));
				    	}
				    }
				}
				catch(Exception e){	e.printStackTrace();}
				ismediaScannerDialogUp = false;
				return null;
		}
		
		/**
		 * Sets externalStoragePath from the current storage directory, creates TempAudio when
		 * mounted, sets both temp paths, and returns the first path, also stored in wavFileOut.
		 * The paths are set whether or not storage is mounted, and the WAV file itself is not
		 * created here. Returns null if anything throws.
		 */
		public static synchronized String getCurrentTempFile()
		{
			try
			{
				String state = Environment.getExternalStorageState();
			    externalStoragePath = Environment.getExternalStorageDirectory().getPath();
				// Inside the mounted branch the directory is made; the existence result for the
				// first file is read but not used.
				if (state.contentEquals(Environment.MEDIA_MOUNTED)) 
			    { 
				    boolean mExists = new File(externalStoragePath+"/TempAudio/").exists();
				    if(mExists == false)
				    {
				    	new File(externalStoragePath+"/TempAudio/").mkdir();
				    }
				    	
				     mExists = new File(externalStoragePath+"/TempAudio/firstAudioFile.wav").exists();
				     firstFileOut = externalStoragePath+"/TempAudio/firstAudioFile.wav";
				     secondFileOut = externalStoragePath+"/TempAudio/secondAudioFile.wav";			    	
			    }
				
				// Reassigned outside the branch, so an unmounted state still yields paths under
				// externalStoragePath.
				firstFileOut = externalStoragePath+"/TempAudio/firstAudioFile.wav";
			    secondFileOut = externalStoragePath+"/TempAudio/secondAudioFile.wav";
			    
			    wavFileOut = firstFileOut;
			    return wavFileOut;
			}
			catch(Exception e){e.printStackTrace();}
			return null;
		}
		
		/**
		 * Writes "Tag: Content" to TempAudio/BoomLog.txt through static streams opened on first
		 * use and closed in onDestroy. The first open in a process truncates the file. Entries get
		 * no separator or newline. The writer is not flushed here, so text may stay buffered until
		 * close.
		 */
		public void writeLog(String Tag, String Content)
		{
			try
			{
					File mFile = new File(externalStoragePath+"/TempAudio/BoomLog.txt");
					if(!mFile.exists())
				    {
				    	mFile.createNewFile();
				    }
					
					// Both streams are shared by every instance and thread that logs.
					if(fOut == null)
					fOut = new FileOutputStream(externalStoragePath+"/TempAudio/BoomLog.txt");
					
					if(osw == null)
					osw = new OutputStreamWriter(fOut);
					
					// Write errors are printed to System.err and the entry is dropped.
					osw.write(Tag+": "+Content);
			}
			catch(Exception e){e.printStackTrace(System.err);}
		}
		
		
		/**
		 * Sets the native EQ to preamp 10 with every band at 30 and disables filter 6. It then
		 * stores preamp 10, every band 60 and toggle_graphic_eq off, each with its own commit, and
		 * posts ResetEqDoneTask when the service context and handler exist.
		 */
		public static void resetEQTrial()
		{
			try
			{
				// The native values are applied before the preferences change, so the sound
				// changes even if a commit below fails.
				setEQParams(10, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30);
				disableFilters(6);
				// Each commit writes synchronously, so the eleven values and the toggle are
				// persisted one at a time.
				sharedMediaPrefs.edit().putString("preamp_value", "10").commit();
				sharedMediaPrefs.edit().putString("eq_bar1_value", "60").commit();
				sharedMediaPrefs.edit().putString("eq_bar2_value", "60").commit();
				sharedMediaPrefs.edit().putString("eq_bar3_value", "60").commit();
				sharedMediaPrefs.edit().putString("eq_bar4_value", "60").commit();
				sharedMediaPrefs.edit().putString("eq_bar5_value", "60").commit();
				sharedMediaPrefs.edit().putString("eq_bar6_value", "60").commit();
				sharedMediaPrefs.edit().putString("eq_bar7_value", "60").commit();
				sharedMediaPrefs.edit().putString("eq_bar8_value", "60").commit();
				sharedMediaPrefs.edit().putString("eq_bar9_value", "60").commit();
				sharedMediaPrefs.edit().putString("eq_bar10_value", "60").commit();
				sharedMediaPrefs.edit().putBoolean("toggle_graphic_eq", false).commit();
				
				// The done notice is posted only while the service is up.
				if(globalContext != null && mHandler != null)
				    mHandler.post(new ResetEqDoneTask());
			}
			catch(Exception e){e.printStackTrace();}
		}		
		
		/**
		 * Stops native decoding and the current monitor, records filename in mFilename, and resets
		 * per-track state. For a new file (seek false) it also reapplies the feature flags, pitch
		 * and free-edition counters, re-registers the media-button receiver, refreshes the media
		 * screen and clears the skip and frame counters. For a seek it only reapplies the flags
		 * and clears the counters and mixing flags. It does not start playback; callers create a
		 * PlaybackStarter afterwards.
		 */
		public static void InitAudio(String filename, boolean seek)
		{
			/*this stops running decoding and resets the playback state for a new file or a seek*/
			try 
			{
				
				/* make sure all threads are closed */
				stopDecoding();
				
				// With a previous PlaybackStarter, decoding is stopped a second time and
				// willPlayBackTerminate is set. mDecodeThread itself is left in place for the
				// caller to replace.
				if (mDecodeThread != null) 
				{
					/* make sure all threads are closed */
					stopDecoding();
					
					if(droidAudioTask != null)
					{
						droidAudioTask.stopRequested = true;
						VisualThread = null;
					}
					willPlayBackTerminate = true;
				}				
				
				/* make sure all threads are closed */
				if(droidAudioTask != null)
				{
					// The monitor is asked to stop and dropped, so ensureTrackEnded cannot reach
					// it until a new one is assigned.
					droidAudioTask.stopRequested = true;
					droidAudioTask = null;
				}
				/* make sure all threads are closed */
				if(droidAudioTimer != null)
				{
					droidAudioTimer = null;
				}				
				
				// Set for seeks too, so mFilename always names the file passed last.
				mFilename = filename;
				
				// New file: the counter, flags, pitch and media-button steps below run only here.
				if(!seek)
				{
					IsStartingNewMedia = false;
					isMethodUserInitiated = false;
					// Counted before configureAppPermissions reads it for the free-edition reset.
					freeCheckerIncrementer++;
					
					// Reapplied for every new file, so an edition change takes effect at the next
					// track.
					configureAppPermissions();
					
					// pitch_value is kept as text, as DSP_Options stores it.
					if(BoomService.mObsPreferences.getBoolean("allow_eq",false))
					{
						// Pitch is always applied when allow_eq is set.
						BoomService.setPitchValue(Integer.valueOf(BoomService.sharedMediaPrefs.getString("pitch_value", "0")));
					}
					else
					{
						// Without allow_eq the stored pitch is applied, but every fourth new file
						// it is first reset to "0". The counter runs 0, 1, 2, 3, and the call that
						// sees 3 resets and returns it to 0.
						if(startAudioPitchIncrement > 2)
						{
							BoomService.sharedMediaPrefs.edit().putString("pitch_value", "0").commit();
							BoomService.setPitchValue(Integer.valueOf(BoomService.sharedMediaPrefs.getString("pitch_value", "0")));
							startAudioPitchIncrement = 0;
						}
						else
						{
							BoomService.setPitchValue(Integer.valueOf(BoomService.sharedMediaPrefs.getString("pitch_value", "0")));
							startAudioPitchIncrement++;
						}
						
						// The EQ trial resets on the seventh new file, because the counter goes
						// from 0 to 6 first. After that it resets every sixth file, since the
						// counter restarts at 1.
						if(startAudioIncrement > 5)
						{
							resetEQTrial();
							startAudioIncrement = 0;
							startAudioIncrement++;
						}
						else
							startAudioIncrement++;	
					}
					
					
					//register the media button receiver
					try
					{
						// The receiver is unregistered, then registered again, so this component
						// is registered most recently; this runs on FROYO and later.
						if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
						{
							try
							{
								// A failure while unregistering is only logged; registration below
								// still runs.
								if(mRemoteControlResponder != null)
								{
									audioManager.unregisterMediaButtonEventReceiver(mRemoteControlResponder);  
									mRemoteControlResponder = null;
								}
							}
							catch(Exception e)
							{
								e.printStackTrace();
							}
							
							// The component is rebuilt from the package name of globalContext.
							mRemoteControlResponder = new ComponentName(BoomService.globalContext.getPackageName(), MediaButtonReceiver.class.getName());
							audioManager.registerMediaButtonEventReceiver(BoomService.mRemoteControlResponder);  
						}
					}
					catch(Exception e)
					{
						e.printStackTrace(System.err);
					}
					
					//update ui
					if(isMediaActivity_Visible && MediaPlayerUI.surfaceCreated)
						MediaPlayerUI.mHandler.post(new MediaUiUpdateTask());
					
					// isInterrupted and playbackSkipped are cleared only for a new file, not for a
					// seek.
					isInterrupted = false;
						isAudioWaiting = true;
						isAudio2Waiting = true;
						playbackSkipped = false;
						widgetArtUpdated = false;
						avgCounter = 0;
						framesSkip = 0;
						frameCount = 0;
						avgSampleSkipper = 0;
						mPlayerTempPos = 0;
						mPlayerCurrentPos = 0;
						sampleCounter = 0;
				}
				else
				{
					// Seek: audioSeeked and isAlreadyMixing are cleared, while playbackSkipped is
					// left as set, so ensureTrackEnded keeps adding the skip offset.
					isMethodUserInitiated = false;

					freeCheckerIncrementer++;
					configureAppPermissions();
					audioSeeked = false;
					isAlreadyMixing = false;
						isAudioWaiting = true;
						isAudio2Waiting = true;
						avgCounter = 0;
						framesSkip = 0;
						frameCount = 0;
						avgSampleSkipper = 0;
						mPlayerTempPos = 0;
						mPlayerCurrentPos = 0;
						sampleCounter = 0;
				}
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
		
		/**
		 * Plays filename from the start while the service runs: the same steps as a "play" start
		 * command, for Current_Playlist_Item.
		 */
		public static void StartAudioInit(String filename)
		{
			InitAudio(filename, false);
			mDecodeThread = new PlaybackStarter(globalContext, filename, false, 0, Current_Playlist_Item);
			mDecodeThread.start();
		}
		
		/**
		 * Returns the text from the last dot to the end, dot included: "song.mp3" gives ".mp3". A
		 * name without a dot makes lastIndexOf return -1, and substring then throws
		 * StringIndexOutOfBoundsException.
		 */
		static String getExtensionFromFilename(String filename) 
		{
			return filename.substring(filename.lastIndexOf('.'),filename.length());
		}
		
		/**
		 * tempContext is cast to Activity, so it must be one. The checkbox state is not read here;
		 * DismissTipsListener reads it on OK and stores it under prefKey in prefs.
		 */
		public static void showDialog(String Tips, Context tempContext, String prefKey, SharedPreferences prefs)
		{
			try
			{
				AlertDialog.Builder dialog = new AlertDialog.Builder(tempContext);
				dialog.setTitle("Tips");
				
				// The text size starts at 14 and drops to 12 for small screens or when resources
				// are missing.
				int mTextSize = 14;
				
				//build dialog
				LinearLayout wrapper = new LinearLayout(tempContext);
				TextView tipsLbl = new TextView(tempContext);
				CheckBox checkBox = new CheckBox(tempContext);
				LinearLayout.LayoutParams hparamsWrapLabel = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				
				// -1 stands for an unknown orientation; it falls into the portrait branch below,
				// which checks the width.
				int orientation = -1; 
				
				// The metrics object is shared with MediaPlayerUI and filled in place from the
				// activity's display.
				if(MediaPlayerUI.globalMetrics == null)
				{
					MediaPlayerUI.globalMetrics = new DisplayMetrics();
				}
				
				((Activity)tempContext).getWindowManager().getDefaultDisplay().getMetrics(MediaPlayerUI.globalMetrics);
				
				if(AddOn_Manager_Service.appContext.getResources() != null)
					orientation = AddOn_Manager_Service.appContext.getResources().getConfiguration().orientation;
				else
					mTextSize = 12;
				
				
				// Landscape tests the height and portrait tests the width, each against 800
				// pixels. For example, a 480×800 portrait screen keeps 14, while a landscape
				// screen 480 pixels high gets 12.
				if(orientation == Configuration.ORIENTATION_LANDSCAPE)
				{
					if(MediaPlayerUI.globalMetrics.heightPixels < 800)
						mTextSize = 12;
				}
				else
				{
					if(MediaPlayerUI.globalMetrics.widthPixels < 800)
						mTextSize = 12;
				}
				
				
				hparamsWrapLabel.setMargins(10, 0, 10, 0);
				tipsLbl.setTextSize(mTextSize);
				tipsLbl.setLayoutParams(hparamsWrapLabel);
				tipsLbl.setTextColor(Color.WHITE);
				
				LinearLayout.LayoutParams hparamsWrapCheckBox = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				hparamsWrapCheckBox.setMargins(10, 0, 10, 0);
				checkBox.setTextSize(mTextSize);
				checkBox.setTextColor(Color.WHITE);
				checkBox.setLayoutParams(hparamsWrapCheckBox);
				
				LinearLayout.LayoutParams hparamsWrap = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				wrapper.setLayoutParams(hparamsWrap);
				wrapper.setOrientation(LinearLayout.VERTICAL);
				
				tipsLbl.setText(Tips);
				checkBox.setText("Do not show this in the future");
				
				wrapper.addView((View)tipsLbl);
				wrapper.addView((View)checkBox);
				//finish build dialog
				
				dialog.setView(wrapper);
				// Only the OK button exists; dismissing the dialog without it stores nothing.
				dialog.setPositiveButton("OK", new DismissTipsListener(checkBox, prefKey, prefs));
				dialog.show();
			}
			catch(Exception e){	e.printStackTrace();}
		}

		/**
		 * Shows a tip unless the preference prefKey says it is hidden.
		 */
		public static void showTips(String Tips, String prefKey, Context tempContext, SharedPreferences prefs)
		{
			// A null prefs always shows the tip and cannot store the checkbox choice.
			if(prefs == null || !prefs.getBoolean(prefKey, false))
				showDialog(Tips, tempContext, prefKey, prefs);
		}

		/**
		 * Converts seconds to a frame index, rounded to the nearest frame by adding 0.5 before
		 * truncating. For example, 10 s at 44100 with 1411 samples per frame gives 312.54 and so
		 * 313.
		 */
		public static int secondsToFrames(int seconds, int SampleRate, int SamplesPerFrame) 
	    {
	        return (int)(0.5 + (1.0 * seconds * SampleRate / SamplesPerFrame));
	    }
		
		/**
		 * Reads album art for album_id from the MediaStore albumart content URI: full size for
		 * "MediaPlayerUI" and 100×100 otherwise. A missing entry leaves the stream null;
		 * decodeStream then returns null, and so does this method.
		 */
		public static Bitmap getAlbumArt(long album_id, String currentUI) 
		{
			   Bitmap bm = null;
			   Uri sArtworkUri = Uri.parse("content://media/external/audio/albumart");
			      Uri uri = ContentUris.withAppendedId(sArtworkUri, album_id);

			      ContentResolver res = globalContext.getContentResolver();
			      InputStream in = null;
			// A FileNotFoundException is the normal case for an album without art and is ignored.
			try 
			{
				in = res.openInputStream(uri);
			} catch (FileNotFoundException e) {}

			// currentUI is compared without regard to case.
			if(currentUI.equalsIgnoreCase("MediaPlayerUI"))
			   bm = BitmapFactory.decodeStream(in);
			else
			{
				Bitmap temp = BitmapFactory.decodeStream(in);
				
				if(temp != null)
				   bm = Bitmap.createScaledBitmap(temp, 100, 100, true);
			}

			if(in != null)
			{
				try { in.close(); } catch (IOException e) {}
			}
			   return bm;
		}


	
	//Basic
	public static boolean mIsUserInteracting;
	/**
	 * While set, setMediaProgress skips the media and video screen updates.
	 */
	public static boolean fromUserSeekBar;

	//Threads
	public static Thread AndroidMusicThread;
	/**
	 * The thread references that setMediaProgress and fadeOut_fadeIn_Success null once a slot has
	 * faded out.
	 */
	public static Thread AndroidMusicThread2;

	//Audio Fading: Track 1 and/or 2
	public static float mFadeOutVolume;
	/**
	 * Left and right fade-out volumes for each slot; the right channel falls every second step, so
	 * it lags the left.
	 */
	public static float mFadeOutVolume2;
	public static float mFadeOutRightVolume;
	public static float mFadeOutRightVolume2;

	//Power Button and Screen
	public static boolean isUiActivity_Visible;
	/**
	 * Set while the widget shows; startActivity clears it, and setMediaProgress refreshes the
	 * widget only when no app screen is visible.
	 */
	public static boolean isWidgetVisible;
	//start
	public static double progressMove;

	/**
	 * Per-slot fade-in volumes, raised by 0.2 on each setMediaProgress call until they pass 1.0.
	 */
	public static float mFadeInVolume, mFadeInVolume2;

	/**
	 * Set to 2800 by optimizePriortizeTimerThread when the priority changes with the screen on.
	 */
	public static int audioOverflowCheck;

	/**
	 * Wait in ms chosen by optimizePriortizeTimerThread.
	 */
	public static int musicSecondsWait;
	/**
	 * Shared by both slots; every second fade step also lowers the right channel.
	 */
	static int fadeOutCounter;
	
	
	/**
	 * Sets the calling thread's priority from screen state and visibility: default when the media
	 * screen is in front with the screen on or another UI screen is visible, URGENT_DISPLAY when
	 * the screen is on with no app screen, and DISPLAY when the screen is off. musicSecondsWait
	 * and audioOverflowCheck change only when the priority actually changes. With the screen off
	 * and a UI screen visible, the first branch sets default and the last block then sets DISPLAY.
	 */
	public static void optimizePriortizeTimerThread()
	{
		//On User Interaction with Media Activity and UI  is active
		if ((isScreenOn && isMediaActivity_Visible) || isUiActivity_Visible)
		{
			// Values are assigned only on a change, so repeated calls in the same state keep the
			// last values.
			if (android.os.Process.getThreadPriority(android.os.Process.myTid()) != android.os.Process.THREAD_PRIORITY_DEFAULT) // 0
			{   							
				//If low end device Or armeabi
		        if (android.os.Build.CPU_ABI.contains("armeabi-v6") || android.os.Build.CPU_ABI.equalsIgnoreCase("armeabi"))
		        {		            	                   
						musicSecondsWait = 30000;
		        }  
		        else
		        {							
						musicSecondsWait = 5555;							
				}
				
				audioOverflowCheck = 2800;
				
				android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_DEFAULT);
				if (isLoggable && isLoggingEnabled) { Log.e("Engine", "Thread priority changed to (optimizePriortizeTimer):THREAD_PRIORITY_DEFAULT"); }
			}
		}
		//No user interaction On Widget (visible) Or No user interaction and UI is not active
		else if ((isScreenOn && !isMediaActivity_Visible && !isUiActivity_Visible))
		{
			// The middle branch also sets 2800, and 30000 or 5555 depending on the ABI.
			if (android.os.Process.getThreadPriority(android.os.Process.myTid()) != android.os.Process.THREAD_PRIORITY_URGENT_DISPLAY) //-8
			{
				//If low end device Or armeabi
		        if (android.os.Build.CPU_ABI.contains("armeabi-v6") || android.os.Build.CPU_ABI.equalsIgnoreCase("armeabi"))
		        {		     
		        	audioOverflowCheck = 2800;
		        	musicSecondsWait = 30000;		     
		        	}  
		        else
		        {
		        		audioOverflowCheck = 2800;
		        		musicSecondsWait = 5555;			
		        }
				
				android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_DISPLAY);
				if (isLoggable && isLoggingEnabled) { Log.e("Engine", "Thread priority changed to (optimizePriortizeTimer):THREAD_PRIORITY_URGENT_DISPLAY"); }						
			}
		}
		
		// Screen off: armeabi waits 60000 ms and the rest 5555, and audioOverflowCheck is left
		// unchanged.
		if (!isScreenOn && android.os.Process.getThreadPriority(android.os.Process.myTid()) != android.os.Process.THREAD_PRIORITY_DISPLAY) //-4
		{
			android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_DISPLAY);
			if (isLoggable && isLoggingEnabled) { Log.e("Engine", "Thread priority changed to (optimizePriortizeTimer):THREAD_PRIORITY_DISPLAY"); }	
			
			//If low end device Or armeabi
            if (android.os.Build.CPU_ABI.contains("armeabi-v6") || android.os.Build.CPU_ABI.equalsIgnoreCase("armeabi"))
            {		           
            	musicSecondsWait = 60000;        	
            	}  
            else
            {	            	                  	            	
            	musicSecondsWait = 5555;	        		
            	}		            
        }		
	}
	
	/**
	 * The same state test as optimizePriortizeTimerThread without the wait values: default with an
	 * app screen in front, FOREGROUND with the screen on and no app screen, and raw priority 1
	 * with the screen off. Screen off wins when both apply.
	 */
	public static void optimizePriortize()
	{
		//On User Interaction with Media Activity and UI  is active
		if ((isScreenOn && isMediaActivity_Visible) || isUiActivity_Visible)
		{
			if (android.os.Process.getThreadPriority(android.os.Process.myTid()) != android.os.Process.THREAD_PRIORITY_DEFAULT) // 0
			{
				android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_DEFAULT);
			}
		}
		//No user interaction On Widget (visible) Or No user interaction and UI is not active
		else if ((isScreenOn && !isMediaActivity_Visible && !isUiActivity_Visible))
		{
			if (android.os.Process.getThreadPriority(android.os.Process.myTid()) != android.os.Process.THREAD_PRIORITY_FOREGROUND) //-2
			{
				android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_FOREGROUND);						
			}
		}
		
		// Priority 1 is compared numerically, so it is reapplied only when the current value
		// differs.
		if (!isScreenOn && android.os.Process.getThreadPriority(android.os.Process.myTid()) != 1)
		{
			android.os.Process.setThreadPriority(1);
		}
	}
	
	/**
	 * Passes a series of sizes to the native increaseSampleSize: 16400 always; one more when the
	 * screen is off (32800 on armeabi, 16400 elsewhere); and one for each feature check that
	 * holds. For example, a non-armeabi device with the screen on and only the graphic EQ allowed
	 * and on makes two calls, both 16400.
	 */
	public static void setDynamicSampleSize()
	{
		//Base performance and power consumption DSP effects - Test
    	//************************************************************
    	
    		//If low end device Or armeabi
        if (android.os.Build.CPU_ABI.contains("armeabi-v6") || android.os.Build.CPU_ABI.equalsIgnoreCase("armeabi"))
        {	    
        	// Both ABI branches pass the same base size.
        	increaseSampleSize(16400);        	
        	}  
        else
        {	            	                  	            	
        	increaseSampleSize(16400);        		
        	}	
        
        //Screen Lock
        	//If low end device Or armeabi
            if (android.os.Build.CPU_ABI.contains("armeabi-v6") || android.os.Build.CPU_ABI.equalsIgnoreCase("armeabi"))
            {	
            	// Screen-off sizes are doubled on armeabi.
            	if (!isScreenOn)	        	
            		increaseSampleSize(32800);
            	}  
            else
            {	               
            	if (!isScreenOn)	
            		increaseSampleSize(16400);      		        		
            	}	
        
        	//Check for 2x DSP Usage
        	if (mObsPreferences.getBoolean("allow_graphic_eq",false) && sharedMediaPrefs.getBoolean("toggle_graphic_eq",false))
        	{
        		//If low end device Or armeabi
        		if (android.os.Build.CPU_ABI.contains("armeabi-v6") || android.os.Build.CPU_ABI.equalsIgnoreCase("armeabi"))
        		{	    
        			increaseSampleSize(32800);
        			}  
        		else
        		{	            	                  	            	
        			increaseSampleSize(16400);	        		
        		} 
            }
        	
        	//Check for 2x DSP Usage
        	if (mObsPreferences.getBoolean("allow_dsp",false) && sharedMediaPrefs.getBoolean("toggle_bass_boost",false))
        	{
        		//If low end device Or armeabi
        		if (android.os.Build.CPU_ABI.contains("armeabi-v6") || android.os.Build.CPU_ABI.equalsIgnoreCase("armeabi"))
        		{	    
        			if (!isScreenOn)
        			{
        				increaseSampleSize(49200);
        			}
        			else
        			{
        				increaseSampleSize(32800);
        			}
        		}  
        		else
        		{
        			increaseSampleSize(16400);
        		} 
        		
            }
        	
        	//Check for 2x DSP Usage
        	if (sharedMediaPrefs.getBoolean("toggle_graphic_eq",false) && sharedMediaPrefs.getBoolean("toggle_bass_boost",false)) 
        	{
        		//If low end device Or armeabi
        		if (android.os.Build.CPU_ABI.contains("armeabi-v6") || android.os.Build.CPU_ABI.equalsIgnoreCase("armeabi"))
        		{	    
        			if (!isScreenOn)
        			{
        				increaseSampleSize(49200);
        			}
        			else
        			{
        				increaseSampleSize(32800);
        			}
        		}  
        		else
        		{
        			increaseSampleSize(16400);
        		} 
        		
            }
        	
        	//Check for 2x DSP Usage
        	if (sharedMediaPrefs.getBoolean("toggle_graphic_eq",false) && sharedMediaPrefs.getBoolean("toggle_effects",false)) 
        	{
        		//If low end device Or armeabi
        		if (android.os.Build.CPU_ABI.contains("armeabi-v6") || android.os.Build.CPU_ABI.equalsIgnoreCase("armeabi"))
        		{	    
        			if (!isScreenOn)
        			{
        				increaseSampleSize(49200);
        			}
        			else
        			{
        				increaseSampleSize(32800);
        			}
        		}  
        		else
        		{
        			increaseSampleSize(16400);
        		} 
        		
            }
        	
        	//Check for 2x DSP Usage
        	if (sharedMediaPrefs.getBoolean("toggle_effects",false) && sharedMediaPrefs.getBoolean("toggle_bass_boost",false))
        	{
        		//If low end device Or armeabi
        		if (android.os.Build.CPU_ABI.contains("armeabi-v6") || android.os.Build.CPU_ABI.equalsIgnoreCase("armeabi"))
        		{	    
        			if (!isScreenOn)
        			{
        				increaseSampleSize(65600);
        			}
        			else
        			{
        				increaseSampleSize(49200);
        			}
        		}  
        		else
        		{
        			increaseSampleSize(32800);
        		} 
        		
            }
	}

	/**
	 * Blocks the caller: 3 s on non-armeabi devices; on armeabi, 4 s with the screen on and 6 s
	 * with it off. An interrupt ends the sleep early and is only logged.
	 */
	public void audioPlayerWaitTime()
	{
		try
		{
			//If Screen is On
			if (isScreenOn)
			{
				//If low end device Or armeabi
		        if (android.os.Build.CPU_ABI.contains("armeabi-v6") || android.os.Build.CPU_ABI.equalsIgnoreCase("armeabi"))
		        {
					// isScreenOn is read once at the start; a screen change during the sleep does
					// not shorten it.
					Thread.sleep(4000L);
		        }  
		        else
		        {
					Thread.sleep(3000L);
				}		 
			}
			//Screen is Off
			else
			{
				//If low end device Or armeabi
		        if (android.os.Build.CPU_ABI.contains("armeabi-v6") || android.os.Build.CPU_ABI.equalsIgnoreCase("armeabi"))
		        {
					Thread.sleep(6000L);	
		        }  
		        else
		        {
					Thread.sleep(3000L);
				}
			}	
		}
		catch( InterruptedException e ) { e.printStackTrace();}
	}
	
	/**
	 * Blocks the calling thread on PauseSyncer while isPaused is set, refreshing the media-screen
	 * buttons before and after the wait. The current slot is not paused here; handlePauseSync does
	 * that.
	 */
	public static void pauseSyncer()
	{
		synchronized (PauseSyncer) 
		{
			try
			{
				// It waits once and does not recheck isPaused after waking.
				if (isPaused)
				{
					if (isLoggable && isLoggingEnabled) { Log.d("Audio", "Paused");  }
					
					//The cast fails, and the wait is skipped, when the global context is not the media screen
					if (isMediaActivity_Visible && ((MediaPlayerUI)TouchListView.globalContext).surfaceCreated) { MediaPlayerUI.mHandler.post(new MediaUiButtonUpdate());}
					
					// Holding PauseSyncer here, a thread that notifies PauseSyncer must also hold
					// it.
					PauseSyncer.wait();
					
					if (isMediaActivity_Visible && ((MediaPlayerUI)TouchListView.globalContext).surfaceCreated) { MediaPlayerUI.mHandler.post(new MediaUiButtonUpdate());}	
				}
			}
			catch( InterruptedException e ) { e.printStackTrace(); } catch(Exception excp) { excp.printStackTrace(); }
		}
	}
	
	/**
	 * For the current slot: reads its position in ms and saves the whole seconds as
	 * last_file_position. It raises the slot's fade-in volume by 0.2 per call and lowers the other
	 * slot's fade-out volume by 0.09, the right channel every second call. When that volume
	 * reaches 0.1 or below, the other slot is stopped and dropped. The widget and the current
	 * screens are then refreshed. Every exception is swallowed.
	 */
	public static void setMediaProgress(int max)
	{  
		try
        {	        
			if (isLoggable && isLoggingEnabled)
		    {
				Log.d("Notifer", "Notifying");
		    }
			
			// Clearing this lets the visualizer start its next drawing pass.
			if (isDrawingWait)
				isDrawingWait = false;
	        	
	        //Nothing to update without a player
	        if (AudioMusicPlayer == null && AudioMusicPlayer2 == null)
	        { 
	        	// With both slots null, no position is read or saved.
	        	return;
	        }
	        
	        //Track 1 is playing
	        if (AudioMusicPlayer != null && (isaudioTrack1Playing))
	        {	  
	        		// The slot-1 branch needs slot 1 to be current and present.
	        		mPlayerCurrentPos = AudioMusicPlayer.getCurrentPosition();
	        		
	        		progressMove = (mPlayerCurrentPos / 1000);	           
		            // Integer division saves whole seconds: 95400 ms is stored as "95".
		            int lastPostionSeconds = (mPlayerCurrentPos / 1000);
		            
		            //Save last track current playback postion
		            sharedMediaPrefs.edit().putString("last_file_position", "" + lastPostionSeconds).commit();	
		            
		            //DEBUG
		            if (isLoggable && isLoggingEnabled)
		            {
		            	Log.d("Audio Engine", "Track Position: " + mPlayerCurrentPos);
		            	}
		            
		            // Audio: Fade in
		    		if (mFadeInVolume <= 1.0f)
		    		{			
		    			// From 0, five calls bring the volume to about 1.0, after which the test
		    			// stops raising it.
		    			mFadeInVolume += 0.2f;				
		    			AudioMusicPlayer.setVolume(mFadeInVolume, mFadeInVolume);				
		    		}
		    		
		    		// Audio: Fade out
		    		if (mFadeOutVolume2 > 0.1f)
		    		{
		    			// From 1.0, the left channel falls to about 0.1 in ten calls (1.0 - 10 ×
		    			// 0.09). The right channel drops on only five of them and ends near 0.55.
		    			mFadeOutVolume2 -= 0.09f; 
		    			
		    			++fadeOutCounter;			
		    			
		    			// fadeOutCounter is shared with fadeOut_fadeIn_Success, so calls to both
		    			// change its rhythm.
		    			if (fadeOutCounter >= 2) 
		    			{		    				
		    				fadeOutCounter = 0;	    				
		    				mFadeOutRightVolume2 -= 0.09f;	    				
		    			}
		    			
		    			//Keep checking for track ending and track 2 being null
		    			if (AudioMusicPlayer2 != null)
		    			{
		    				if (isLoggingEnabled) { Log.w("Engine", "Track 2 Fading out: " + mFadeOutVolume2); }
		    				
		    				//Volume Decrease
		    				AudioMusicPlayer2.setVolume(mFadeOutVolume2, mFadeOutRightVolume2);
		    			}		    			
		    		}
		    		else
		    		{
		    			//Stream End Detected
		    			if (AudioMusicPlayer2 != null)
		    			{
			    			// Once the fade is done, slot 2's reference is dropped first and then
			    			// its AudioTrack is stopped. A failing stop is only logged, and the
			    			// reference stays dropped.
			    			try 
							{
								if (isLoggingEnabled) { Log.w("Engine", "Track 2 Fade out completed: " + mFadeOutVolume2); }
								
								//Reset the player
			    				AudioMusicPlayer2 = null;
			    				
								FFmpegPlayer.mAudioTrack2.stop();						    	
						    	FFmpegPlayer.mAudioTrack2 = null;						    	
							} 
							catch (IllegalStateException e) { e.printStackTrace(); } 
							catch (RuntimeException e) { e.printStackTrace(); } catch(Exception excp){excp.printStackTrace();}
		    			}	    			
		    			// The thread reference is cleared even when slot 2 was already null.
		    			AndroidMusicThread2 = null;	    			
		    		}
	        	
		    		//Updates the widget
		    		if (isWidgetVisible && (!isMediaActivity_Visible  && !isUiActivity_Visible))
		            {		    			
		    			// progressMove gets the same whole-second value whether or not the track
		    			// was skipped.
		    			if (playbackSkipped)
		    			{
		    				progressMove = (mPlayerCurrentPos / 1000);
		    			}
		    			else
		    			{
		    				progressMove = (mPlayerCurrentPos / 1000);
		    			}	    			
		    			
		    			MediaWidgetProvider.updateWidget(MediaWidgetProvider.appContext, MediaWidgetProvider.widgetManager);
		    			
		    			//DEBUG
		    			if (isLoggable && isLoggingEnabled) { Log.d("Widget Visibility", "True");}    
		            }
		    	
		    		//Updates the Media Player UI
		    		if (!mIsUserInteracting)
		    		{		    	
		    			// Screen updates are skipped while mIsUserInteracting is set. The media
		    			// and video screens also skip while fromUserSeekBar is set, but the lock
		    			// screen still updates.
		    			if (isMediaActivity_Visible && (MediaPlayerUI.surfaceCreated == true))
		    			{		    				
		    				if (TouchListView.globalContext instanceof MediaPlayerUI && fromUserSeekBar == false) 
		    					 ((MediaPlayerUI)TouchListView.globalContext).runOnUiThread(new Track1ProgressUiUpdate());
		    			}
		    			
		    			if (TouchListView.globalContext instanceof MediaPlayerUI_LockScreen && MediaPlayerUI_LockScreen.uiHandler != null) 
		    				((MediaPlayerUI_LockScreen)TouchListView.globalContext).runOnUiThread(new LockScreenTrack1UiUpdate());	
		    					    			
		    			//Video update UI		    			
		    			if (TouchListView.globalContext instanceof MediaVideoScreen && (MediaVideoScreen.uiHandler != null) && fromUserSeekBar == false) 
		    		    		((MediaVideoScreen)TouchListView.globalContext).runOnUiThread(new VideoTrack1UiUpdate());	
		    		}
		        }  
	            //Track 2 is playing
	        	else if (AudioMusicPlayer2 != null && !(isaudioTrack1Playing))
	            {	  			
	            	// Slot-2 twin of the block above: it reads slot 2's position, fades slot 2 in
	            	// and slot 1 out, and runs the Track2 UI tasks.
	            	mPlayerCurrentPos = AudioMusicPlayer2.getCurrentPosition();	  
	            	
	            	progressMove = (mPlayerCurrentPos / 1000);
	            	
	            	int lastPostionSeconds = (mPlayerCurrentPos / 1000);
		            
		            //Save last track current playback postion
		            sharedMediaPrefs.edit().putString("last_file_position", "" + lastPostionSeconds).commit();
		            
		            //DEBUG
		            if (isLoggable && isLoggingEnabled)
		            {
		            	Log.d("Audio Engine", "Track Position: " + mPlayerCurrentPos);
		            	}
	            		            		            	
			    	// Audio: Fade in
		    		if (mFadeInVolume2 <= 1.0f)
		    		{
		    			// Slot 2 fades in at the same 0.2 per call as slot 1.
		    			mFadeInVolume2 += 0.2f;				
		    			AudioMusicPlayer2.setVolume(mFadeInVolume2, mFadeInVolume2);				
		    		}
		    		
		    		// Audio: Volume Fade out
		    		if (mFadeOutVolume > 0.1f)
		    		{				
		    			//Volume Decrease
		    			mFadeOutVolume -= 0.09f;
		    			
		    			++fadeOutCounter;			
		    			if (fadeOutCounter >= 2) 
		    			{		    				
		    				fadeOutCounter = 0;	    				
		    				mFadeOutRightVolume -= 0.09f;	    				
		    			}
		    				
		    			if (AudioMusicPlayer != null)
		    			{
		    				if (isLoggingEnabled) { Log.w("Engine", "Track 1 Fading out: " + mFadeOutVolume); }
		    				
		    				//Volume Decrease
		    				AudioMusicPlayer.setVolume(mFadeOutVolume, mFadeOutRightVolume);	    				
		    			}
		    		}
		    		else
		    		{
			    		//Stream End Detected
			    		if (AudioMusicPlayer != null)
			    		{
			    			try 
							{
								if (isLoggingEnabled) { Log.w("Engine", "Track 1 Fade out completed: " + mFadeOutVolume); }
								
								//Reset the player
			    				AudioMusicPlayer = null;
			    				
			    				FFmpegPlayer.mAudioTrack1.stop();
						    	FFmpegPlayer.mAudioTrack1 = null;											
							} 
							catch (IllegalStateException e) { e.printStackTrace(); } 
							catch (RuntimeException e) { e.printStackTrace(); } catch(Exception excp){excp.printStackTrace();}
		    			}
	    			
		    			AndroidMusicThread = null;
		    		}
	        	
	        		//Updates the widget
	        		if (isWidgetVisible && (!isMediaActivity_Visible && !isUiActivity_Visible))
	        		{	    			
	        			if (playbackSkipped)
	        			{
	        				progressMove = (mPlayerCurrentPos / 1000);  
	        			}
	        			else
	        			{
	        				progressMove = (mPlayerCurrentPos / 1000);    
	        			}
	        			
	        			MediaWidgetProvider.updateWidget(MediaWidgetProvider.appContext, MediaWidgetProvider.widgetManager);
	        			
	        			//DEBUG
	        			if (isLoggable && isLoggingEnabled) { Log.d("Widget Visibility", "True");}    
	        		}
	        	
	        		//Updates the Media Player UI
	        		if (!mIsUserInteracting)
	        		{		    	
	        			if (isMediaActivity_Visible && (MediaPlayerUI.surfaceCreated == true))
	        			{
	        				if (TouchListView.globalContext instanceof MediaPlayerUI && fromUserSeekBar == false) 
	        					 ((MediaPlayerUI)TouchListView.globalContext).runOnUiThread(new Track2ProgressUiUpdate());
	        			}
	        			
	        			if (TouchListView.globalContext instanceof MediaPlayerUI_LockScreen && MediaPlayerUI_LockScreen.uiHandler != null) 
	        				((MediaPlayerUI_LockScreen)TouchListView.globalContext).runOnUiThread(new LockScreenTrack2UiUpdate());	
	        			
	        			//Video update UI
	        			if (TouchListView.globalContext instanceof MediaVideoScreen && (MediaVideoScreen.uiHandler != null) && fromUserSeekBar == false) 
	        	    		((MediaVideoScreen)TouchListView.globalContext).runOnUiThread(new VideoTrack2UiUpdate());
	        		}	
	            }
		}
        catch(IllegalStateException e) { } catch(Exception excp) { }	        
	}
	
	/**
	 * Takes one fade-out step on the current slot and reports whether the fade is finished. While
	 * the left volume is above 0.1 it drops by 0.09, the right every second step, and false is
	 * returned. Once it is at or below 0.1, the slot is muted and true returned; slot 2 is also
	 * paused, slot 1 is not. A current slot that is null returns false.
	 */
	public static boolean fadeOut_fadeIn_Success()
	{			
		try
		{		
		    //Successfully faded out to 0 audio level
			boolean isSuccessfulFadeCompleted = false;
			
			//Audio Playback before fade operation commences
			if (AudioMusicPlayer != null || AudioMusicPlayer2 != null)
			{		    	
				//Try Fade outs
		    	try 
		    	{
		    		// Audio: Fade out (Audio Track  1 is Playing)
		    		if (AudioMusicPlayer != null && (isaudioTrack1Playing))
		    		{				
		    			// From 1.0 this needs about ten calls before one returns true.
		    			if (AudioMusicPlayer != null && mFadeOutVolume > 0.1f)
			    		{				
			    			//Volume Decrease
			    			mFadeOutVolume -= 0.09f;
			    			
			    			++fadeOutCounter;			
			    			if (fadeOutCounter >= 2) 
			    			{		    				
			    				fadeOutCounter = 0;	    				
			    				mFadeOutRightVolume -= 0.09f;	    				
			    			}
			    				
			    			if (AudioMusicPlayer != null)
			    			{
			    				if (isLoggable && isLoggingEnabled) { Log.w("Engine", "Track 1 Fading out: " + mFadeOutVolume); }
			    				
			    				//Volume Decrease
			    				AudioMusicPlayer.setVolume(mFadeOutVolume, mFadeOutRightVolume);	    				
			    			}
			    		}
		    			else
			    		{
			    			// The slot was checked as non-null above, so the else branch that
			    			// follows is reached only if slot 1 is nulled by another thread
			    			// between the two checks.
			    			if (AudioMusicPlayer != null)
			    			{
			    				// The volume is forced to exact zero, since the stepped value may
			    				// stop just above 0.
			    				AudioMusicPlayer.setVolume(0.0f, 0.0f);
			    				
			    				if (isLoggable && isLoggingEnabled) { Log.w("Engine", "Track 1 Fade out completed: " + mFadeOutVolume); }
								
								//Returning sueccessful fade out operation
			    				isSuccessfulFadeCompleted = true;    		    				
			    			}
		    				else
		    				{		    					
		    					AndroidMusicThread = null;
		    				}
					
		    			}	    			
		    		}
		    		// Audio: Fade Out (Track 2  is Playing)
		    		else if (AudioMusicPlayer2 != null && !(isaudioTrack1Playing))
		    		{				
		    			if (isLoggingEnabled) {  Log.d("Engine", "Fading out track 2"); }
		    			
		    			// Same step sizes and counter as slot 1.
		    			if (mFadeOutVolume2 > 0.1f)
			    		{
			    			mFadeOutVolume2 -= 0.09f; 
			    			
			    			++fadeOutCounter;			
			    			
			    			if (fadeOutCounter >= 2) 
			    			{		    				
			    				fadeOutCounter = 0;	    				
			    				mFadeOutRightVolume2 -= 0.09f;	    				
			    			}
			    			
			    			//Keep checking for track ending and track 2 being null
			    			if (AudioMusicPlayer2 != null)
			    			{
			    				if (isLoggable && isLoggingEnabled) { Log.w("Engine", "Track 2 Fading out: " + mFadeOutVolume2);  }
			    				
			    				//Volume Decrease
			    				AudioMusicPlayer2.setVolume(mFadeOutVolume2, mFadeOutRightVolume2);
			    			}		    			
			    		}
			    		else
			    		{		    			
			    			if (AudioMusicPlayer2 != null)
			    			{
			    				AudioMusicPlayer2.setVolume(0.0f, 0.0f);
			    				
			    				if (isLoggable && isLoggingEnabled) { Log.w("Engine", "Track 2 Fade out completed: " + mFadeOutVolume2);  }
			    				
								//Successful fadeout on track 2
			    				AudioMusicPlayer2.pause();
			    				// Slot 2 is paused once muted; slot 1's fade ends with only the
			    				// mute.
			    				isSuccessfulFadeCompleted = true;		    			
		    				}	    			
			    			else
			    			{
			    				AndroidMusicThread2 = null;
			    			}
			    		}
		    		}
				} 
		    	catch(IllegalStateException e) {e.printStackTrace(); } catch(Exception excp) { excp.printStackTrace(); }
			}		    					    
			
	    	// False when neither slot exists or the fade is still running.
	    	return isSuccessfulFadeCompleted;
		}
		catch(Exception excp){excp.printStackTrace();}
		return false;
	}
	
	
	/**
	 * visualizeOld waits on stopPlaySync while the screen is off or the media screen is hidden.
	 */
	public static Object stopPlaySync = new Object();
	/**
	 * Set by onCompletion on its first call for a track; visualizeOld stops its loop when it is
	 * true.
	 */
	public static boolean IsSongCompleted = false;
	static int prevFrame;
	
	static int framesSkipper;
	// rate is read (optimizeSync divides by it) before the first player is prepared: 44100 until then.
	public static int mSleeperTime,rate = 44100,mSamplesPerFrame;
	/**
	 * Average sample level of the current second, read from AudioController.arrPCMAvgs;
	 * visualizeOld measures each frame against it.
	 */
	public static long fpsAvg;
	/**
	 * visualizeOld waits on audioInitLock while at frame 0.
	 */
	public static Object audioInitLock = new Object();
	/**
	 * Start time of the current visualizeOld run.
	 */
	static long processTime;
	
	
	// Animates the speaker bitmaps to the loudness of the playing track, frame by frame.
	public static void visualizeOld() {
		// armeabi threads drop to priority 1 for visualisation.
		try {
			if(android.os.Build.CPU_ABI.contains("armeabi-v6") || android.os.Build.CPU_ABI.equalsIgnoreCase("armeabi")) 
			{
				android.os.Process.setThreadPriority(1);
			}
			
			// Frames are 1411 samples, so framesSkipper is the track's frame count,
			// secondsToFrames(mDuration, rate, 1411). Each pass of the loop draws one frame. For
			// example, a 200 s track at 44100 gives 6251 frames.
			mSamplesPerFrame = 1411;
			try {
			processTime = System.currentTimeMillis();
			prevFrame = 0;
			int refreshValCount = 0;
			// mDuration must be set for the current track; a stale value gives the previous
			// track's frame count.
			framesSkipper = secondsToFrames(mDuration, rate, mSamplesPerFrame);
			int trackPos = (mPlayerCurrentPos/1000) ;
			// arrPCMAvgs must have an entry for the current second; an out-of-range index is
			// caught by the catch at the end and ends the visualizer.
			fpsAvg = AudioController.arrPCMAvgs[trackPos];
			
			if(isLoggable && isLoggingEnabled)
			{
				Log.d("Audio Position",Integer.toString(mPlayerCurrentPos));
			}
			if(isLoggable && isLoggingEnabled)
			{
				Log.d("Starting Visual",framesSkipper+" - "+prevFrame+" = "+(framesSkipper-prevFrame));
			}
			// pCopy starts at frame 0 and is moved to the player position after waits and resyncs.
			int pCopy = prevFrame;
			int refreshCount = 0;
			
			// The loop runs until the last frame, until IsSongCompleted is set, or until
			// VisualThread becomes null.
			while (pCopy <= (framesSkipper-1)) {

				try {

					if (BoomService.IsSongCompleted) {
						break;
					}

					// With a zero average the silent speaker is drawn and the thread waits on
					// mVisualSync before continuing with the same frame.
					if (fpsAvg == 0) {	
						
						synchronized (mVisualSync)
						{
							try {
								
								if (( ((MediaPlayerUI)TouchListView.globalContext).Viz_Speaker0 != null) && !((MediaPlayerUI)TouchListView.globalContext).Viz_Speaker0.isRecycled())
								{
									canvas = ((MediaPlayerUI)TouchListView.globalContext).surfHolder.lockCanvas();
									canvas.drawBitmap(((MediaPlayerUI)TouchListView.globalContext).Viz_Speaker0, 0, 0,((MediaPlayerUI)TouchListView.globalContext).mBgPaint);
									((MediaPlayerUI)TouchListView.globalContext).surfHolder.unlockCanvasAndPost(canvas);
								}
								
								if (isLoggable && isLoggingEnabled) {
									android.util.Log.w("Engine",
											"Visual Engine waiting for Audio");
								}

								// The thread blocks until another thread notifies mVisualSync.
								mVisualSync.wait();
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							catch ( RuntimeException e)
							{
								e.printStackTrace();
							}
							catch ( Exception e)
							{
								e.printStackTrace();
							}
						}
						
					}
					
					// With enable_visual off, the thread blocks on mVisualSync for every frame
					// until it is notified.
					if(!sharedMediaPrefs.getBoolean("enable_visual", true))
					{
						synchronized (mVisualSync) {
							try {
								if (isLoggable && isLoggingEnabled) {
									android.util.Log.w("Engine",
											"Visual Engine waiting for Audio");
								}

								mVisualSync.wait();
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}
					
					// After a restart request, the thread waits, then jumps to the frame of the
					// current player position.
					if(ischeckShouldRestartCalled)
					{
						synchronized (mVisualSync) {
							try {
								if (isLoggable && isLoggingEnabled) {
									android.util.Log.w("Engine",
											"Visual Engine waiting for Audio");
								}

								mVisualSync.wait();
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
						// For example, a position of 30000 ms maps to secondsToFrames(30, 44100,
						// 1411) = 938.
						int curSec = mPlayerCurrentPos / 1000;
						pCopy = secondsToFrames(curSec, rate, mSamplesPerFrame);

					}
						// When the screen is off or the media screen is hidden, the thread waits
						// on stopPlaySync, sleeps 2 s on armeabi or 1 s elsewhere, and resyncs to
						// the player position. An interrupted sleep falls to the per-frame catch,
						// which sleeps another 2 s.
						synchronized (BoomService.stopPlaySync) {
							if (BoomService.isScreenOn  && BoomService.isMediaActivity_Visible) {

							} else {

								try {
									stopPlaySync.wait();
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
									if(android.os.Build.CPU_ABI.contains("armeabi-v6") || android.os.Build.CPU_ABI.equalsIgnoreCase("armeabi")) 
									{
										Thread.sleep(2000);
									}
									else
									{
										Thread.sleep(1000);
									}
									
							int curSec = mPlayerCurrentPos / 1000;
							pCopy = secondsToFrames(curSec, rate, mSamplesPerFrame);
							
						}
					}

			// Blocks here while playback is paused.
			pauseSyncer();

			// onCompletion and InitAudio null VisualThread, which ends the loop here.
			if (VisualThread == null) {
				break;
			}

			try {
			if(android.os.Build.CPU_ABI.contains("armeabi-v6") || android.os.Build.CPU_ABI.equalsIgnoreCase("armeabi")) 
			{
				// Frame delay in ms from beat_rate_value: 9 by default on armeabi, 23 elsewhere.
				// Every SDK branch sleeps the same amount.
				mSleeperTime = sharedMediaPrefs.getInt("beat_rate_value", 9);
			}
			else
			{
				mSleeperTime = sharedMediaPrefs.getInt("beat_rate_value", 23);
			}
			
			if(android.os.Build.CPU_ABI.contains("armeabi-v6") || android.os.Build.CPU_ABI.equalsIgnoreCase("armeabi")) 
			{
				Thread.sleep(mSleeperTime);
			}
			else
			{
				if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO )
				{
					Thread.sleep(mSleeperTime);
				}
				else
				{
					Thread.sleep(mSleeperTime);
				}
			}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			// refreshCount drives the resync below; refreshValCount is only counted.
			refreshCount++;
			refreshValCount++;

			// At frame 0 the thread waits on audioInitLock, then jumps to the frame of the current
			// position.
			if (pCopy == 0) {
						synchronized (audioInitLock) {
							try {
								if (isLoggable && isLoggingEnabled) {
									android.util.Log.w("Engine", "Visual Progress First Wait");
								}

								audioInitLock.wait();
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
				int curSec = mPlayerCurrentPos / 1000;
				pCopy = secondsToFrames(curSec, rate, mSamplesPerFrame);

			}
			 // Once refreshCount passes time_refresh_value (default 25), the frame is resynced to
			 // MediaPlayerUI.viz_seek_progress if the turbo effect is on or the bar was moved.
			 // When neither holds, refreshCount is not reset, so the check repeats on every later
			 // pass.
			 if (sharedMediaPrefs != null && (refreshCount > sharedMediaPrefs.getInt("time_refresh_value", 25))) {
					// Resync to the seek bar position
					if (sharedMediaPrefs != null && sharedMediaPrefs.getBoolean("toggle_turbo_effect", false))
					{
						pCopy = secondsToFrames(MediaPlayerUI.viz_seek_progress, rate, mSamplesPerFrame);
						MediaPlayerUI.barMoved = false;
						refreshCount = 0;
					}
					else if(MediaPlayerUI.barMoved)
					{
						pCopy = secondsToFrames(MediaPlayerUI.viz_seek_progress, rate, mSamplesPerFrame);
						MediaPlayerUI.barMoved = false;
						refreshCount = 0;
					}
				}

				// Drawing needs the media screen visible, its surface created, visuals on, and all
				// five bitmaps present and not recycled; otherwise the thread sleeps 2 s per
				// frame.
				if (isMediaActivity_Visible && BoomService.surfaceCreated && sharedMediaPrefs.getBoolean("toggle_visual", true)) {
					
					if(((MediaPlayerUI)TouchListView.globalContext).Viz_Speaker0 != null && ((MediaPlayerUI)TouchListView.globalContext).Viz_Speaker1 != null
							&& ((MediaPlayerUI)TouchListView.globalContext).Viz_Speaker2 != null && ((MediaPlayerUI)TouchListView.globalContext).Viz_Speaker3 != null
							&& ((MediaPlayerUI)TouchListView.globalContext).Viz_Speaker4 != null)
					{

						if(!(((MediaPlayerUI)TouchListView.globalContext).Viz_Speaker0).isRecycled() && !(((MediaPlayerUI)TouchListView.globalContext).Viz_Speaker1).isRecycled()
								&& !(((MediaPlayerUI)TouchListView.globalContext).Viz_Speaker2).isRecycled() && !(((MediaPlayerUI)TouchListView.globalContext).Viz_Speaker3).isRecycled()
								&& !(((MediaPlayerUI)TouchListView.globalContext).Viz_Speaker4).isRecycled())
						{
							// Each level compares the frame's sample total with fpsAvg plus a
							// margin: 6300, 5300, 2350 and 350 for levels 4 to 1, and fpsAvg minus
							// 400 for level 0. The bitmaps between the previous speakerNum and the
							// new level are drawn in turn. For example, fpsAvg 10000, a total of
							// 16500 and a previous level of 2 give 16500 > 16300, so Viz_Speaker3
							// then Viz_Speaker4 are drawn. A total between fpsAvg - 400 and fpsAvg
							// + 350 draws nothing and keeps the level.
							if(AudioController.arrSampleTotals != null && AudioController.arrSampleTotals[pCopy] > fpsAvg + 6300)
							{
								if(speakerNum == 4)
								{
										canvas = ((MediaPlayerUI)TouchListView.globalContext).surfHolder.lockCanvas();
										canvas.drawBitmap(((MediaPlayerUI)TouchListView.globalContext).Viz_Speaker3, 0, 0,((MediaPlayerUI)TouchListView.globalContext).mBgPaint);
										((MediaPlayerUI)TouchListView.globalContext).surfHolder.unlockCanvasAndPost(canvas);
										
										// At level 4 the last Viz_Speaker4 frame is drawn again
										// only when visual_sensitivity is on.
										if(sharedMediaPrefs.getBoolean("visual_sensitivity", false))
										{
													canvas = ((MediaPlayerUI)TouchListView.globalContext).surfHolder.lockCanvas();
													canvas.drawBitmap(((MediaPlayerUI)TouchListView.globalContext).Viz_Speaker4, 0, 0,((MediaPlayerUI)TouchListView.globalContext).mBgPaint);
													((MediaPlayerUI)TouchListView.globalContext).surfHolder.unlockCanvasAndPost(canvas);
										}
										
								}
								else if(speakerNum == 3)
								{
										canvas = ((MediaPlayerUI)TouchListView.globalContext).surfHolder.lockCanvas();
										canvas.drawBitmap(((MediaPlayerUI)TouchListView.globalContext).Viz_Speaker4, 0, 0,((MediaPlayerUI)TouchListView.globalContext).mBgPaint);
										((MediaPlayerUI)TouchListView.globalContext).surfHolder.unlockCanvasAndPost(canvas);

								}
								else if(speakerNum == 2)
								{
										canvas = ((MediaPlayerUI)TouchListView.globalContext).surfHolder.lockCanvas();
										canvas.drawBitmap(((MediaPlayerUI)TouchListView.globalContext).Viz_Speaker3, 0, 0,((MediaPlayerUI)TouchListView.globalContext).mBgPaint);
										((MediaPlayerUI)TouchListView.globalContext).surfHolder.unlockCanvasAndPost(canvas);
	
										canvas = ((MediaPlayerUI)TouchListView.globalContext).surfHolder.lockCanvas();
										canvas.drawBitmap(((MediaPlayerUI)TouchListView.globalContext).Viz_Speaker4, 0, 0,((MediaPlayerUI)TouchListView.globalContext).mBgPaint);
										((MediaPlayerUI)TouchListView.globalContext).surfHolder.unlockCanvasAndPost(canvas);

								}
								else
								{
										canvas = ((MediaPlayerUI)TouchListView.globalContext).surfHolder.lockCanvas();
										canvas.drawBitmap(((MediaPlayerUI)TouchListView.globalContext).Viz_Speaker2, 0, 0,((MediaPlayerUI)TouchListView.globalContext).mBgPaint);
										((MediaPlayerUI)TouchListView.globalContext).surfHolder.unlockCanvasAndPost(canvas);
	
										canvas = ((MediaPlayerUI)TouchListView.globalContext).surfHolder.lockCanvas();
										canvas.drawBitmap(((MediaPlayerUI)TouchListView.globalContext).Viz_Speaker3, 0, 0,((MediaPlayerUI)TouchListView.globalContext).mBgPaint);
										((MediaPlayerUI)TouchListView.globalContext).surfHolder.unlockCanvasAndPost(canvas);
	
										canvas = ((MediaPlayerUI)TouchListView.globalContext).surfHolder.lockCanvas();
										canvas.drawBitmap(((MediaPlayerUI)TouchListView.globalContext).Viz_Speaker4, 0, 0,((MediaPlayerUI)TouchListView.globalContext).mBgPaint);
										((MediaPlayerUI)TouchListView.globalContext).surfHolder.unlockCanvasAndPost(canvas);
	
								}
								
								// The new level is recorded after drawing, so the next frame's
								// transition starts here.
								speakerNum = 4;
							}
							else if(AudioController.arrSampleTotals != null && AudioController.arrSampleTotals[pCopy] > fpsAvg + 5300)
							{
								if(speakerNum == 4)
								{
										canvas = ((MediaPlayerUI)TouchListView.globalContext).surfHolder.lockCanvas();
										canvas.drawBitmap(((MediaPlayerUI)TouchListView.globalContext).Viz_Speaker3, 0, 0,((MediaPlayerUI)TouchListView.globalContext).mBgPaint);
										((MediaPlayerUI)TouchListView.globalContext).surfHolder.unlockCanvasAndPost(canvas);
										
								}
								else if(speakerNum == 3)
								{
										canvas = ((MediaPlayerUI)TouchListView.globalContext).surfHolder.lockCanvas();
										canvas.drawBitmap(((MediaPlayerUI)TouchListView.globalContext).Viz_Speaker2, 0, 0,((MediaPlayerUI)TouchListView.globalContext).mBgPaint);
										((MediaPlayerUI)TouchListView.globalContext).surfHolder.unlockCanvasAndPost(canvas);
										
										canvas = ((MediaPlayerUI)TouchListView.globalContext).surfHolder.lockCanvas();
										canvas.drawBitmap(((MediaPlayerUI)TouchListView.globalContext).Viz_Speaker3, 0, 0,((MediaPlayerUI)TouchListView.globalContext).mBgPaint);
										((MediaPlayerUI)TouchListView.globalContext).surfHolder.unlockCanvasAndPost(canvas);
									
								}
								else if(speakerNum == 2)
								{
										canvas = ((MediaPlayerUI)TouchListView.globalContext).surfHolder.lockCanvas();
										canvas.drawBitmap(((MediaPlayerUI)TouchListView.globalContext).Viz_Speaker3, 0, 0,((MediaPlayerUI)TouchListView.globalContext).mBgPaint);
										((MediaPlayerUI)TouchListView.globalContext).surfHolder.unlockCanvasAndPost(canvas);
	
								}
								else
								{
										canvas = ((MediaPlayerUI)TouchListView.globalContext).surfHolder.lockCanvas();
										canvas.drawBitmap(((MediaPlayerUI)TouchListView.globalContext).Viz_Speaker2, 0, 0,((MediaPlayerUI)TouchListView.globalContext).mBgPaint);
										((MediaPlayerUI)TouchListView.globalContext).surfHolder.unlockCanvasAndPost(canvas);
	
										canvas = ((MediaPlayerUI)TouchListView.globalContext).surfHolder.lockCanvas();
										canvas.drawBitmap(((MediaPlayerUI)TouchListView.globalContext).Viz_Speaker3, 0, 0,((MediaPlayerUI)TouchListView.globalContext).mBgPaint);
										((MediaPlayerUI)TouchListView.globalContext).surfHolder.unlockCanvasAndPost(canvas);
	
								}
								
								speakerNum = 3;
							}
							else if(AudioController.arrSampleTotals != null && AudioController.arrSampleTotals[pCopy] > fpsAvg + 2350)
							{
								if(speakerNum == 4)
								{
										canvas = ((MediaPlayerUI)TouchListView.globalContext).surfHolder.lockCanvas();
										canvas.drawBitmap(((MediaPlayerUI)TouchListView.globalContext).Viz_Speaker3, 0, 0,((MediaPlayerUI)TouchListView.globalContext).mBgPaint);
										((MediaPlayerUI)TouchListView.globalContext).surfHolder.unlockCanvasAndPost(canvas);

										canvas = ((MediaPlayerUI)TouchListView.globalContext).surfHolder.lockCanvas();
										canvas.drawBitmap(((MediaPlayerUI)TouchListView.globalContext).Viz_Speaker2, 0, 0,((MediaPlayerUI)TouchListView.globalContext).mBgPaint);
										((MediaPlayerUI)TouchListView.globalContext).surfHolder.unlockCanvasAndPost(canvas);

								}
								else if(speakerNum == 3)
								{
										canvas = ((MediaPlayerUI)TouchListView.globalContext).surfHolder.lockCanvas();
										canvas.drawBitmap(((MediaPlayerUI)TouchListView.globalContext).Viz_Speaker2, 0, 0,((MediaPlayerUI)TouchListView.globalContext).mBgPaint);
										((MediaPlayerUI)TouchListView.globalContext).surfHolder.unlockCanvasAndPost(canvas);
								
								}
								else if(speakerNum == 2)
								{
										canvas = ((MediaPlayerUI)TouchListView.globalContext).surfHolder.lockCanvas();
										canvas.drawBitmap(((MediaPlayerUI)TouchListView.globalContext).Viz_Speaker2, 0, 0,((MediaPlayerUI)TouchListView.globalContext).mBgPaint);
										((MediaPlayerUI)TouchListView.globalContext).surfHolder.unlockCanvasAndPost(canvas);

								}
								else
								{
										canvas = ((MediaPlayerUI)TouchListView.globalContext).surfHolder.lockCanvas();
										canvas.drawBitmap(((MediaPlayerUI)TouchListView.globalContext).Viz_Speaker1, 0, 0,((MediaPlayerUI)TouchListView.globalContext).mBgPaint);
										((MediaPlayerUI)TouchListView.globalContext).surfHolder.unlockCanvasAndPost(canvas);

										canvas = ((MediaPlayerUI)TouchListView.globalContext).surfHolder.lockCanvas();
										canvas.drawBitmap(((MediaPlayerUI)TouchListView.globalContext).Viz_Speaker2, 0, 0,((MediaPlayerUI)TouchListView.globalContext).mBgPaint);
										((MediaPlayerUI)TouchListView.globalContext).surfHolder.unlockCanvasAndPost(canvas);

								}
								
								
								speakerNum = 2;
							}
							else if(AudioController.arrSampleTotals != null && AudioController.arrSampleTotals[pCopy] > fpsAvg + 350)
							{	
								if(speakerNum == 4)
								{
								
										canvas = ((MediaPlayerUI)TouchListView.globalContext).surfHolder.lockCanvas();
										canvas.drawBitmap(((MediaPlayerUI)TouchListView.globalContext).Viz_Speaker1, 0, 0,((MediaPlayerUI)TouchListView.globalContext).mBgPaint);
										((MediaPlayerUI)TouchListView.globalContext).surfHolder.unlockCanvasAndPost(canvas);

								}
								else if(speakerNum == 3)
								{
										canvas = ((MediaPlayerUI)TouchListView.globalContext).surfHolder.lockCanvas();
										canvas.drawBitmap(((MediaPlayerUI)TouchListView.globalContext).Viz_Speaker2, 0, 0,((MediaPlayerUI)TouchListView.globalContext).mBgPaint);
										((MediaPlayerUI)TouchListView.globalContext).surfHolder.unlockCanvasAndPost(canvas);

										canvas = ((MediaPlayerUI)TouchListView.globalContext).surfHolder.lockCanvas();
										canvas.drawBitmap(((MediaPlayerUI)TouchListView.globalContext).Viz_Speaker1, 0, 0,((MediaPlayerUI)TouchListView.globalContext).mBgPaint);
										((MediaPlayerUI)TouchListView.globalContext).surfHolder.unlockCanvasAndPost(canvas);

								}
								else if(speakerNum == 2)
								{
										canvas = ((MediaPlayerUI)TouchListView.globalContext).surfHolder.lockCanvas();
										canvas.drawBitmap(((MediaPlayerUI)TouchListView.globalContext).Viz_Speaker2, 0, 0,((MediaPlayerUI)TouchListView.globalContext).mBgPaint);
										((MediaPlayerUI)TouchListView.globalContext).surfHolder.unlockCanvasAndPost(canvas);

										canvas = ((MediaPlayerUI)TouchListView.globalContext).surfHolder.lockCanvas();
										canvas.drawBitmap(((MediaPlayerUI)TouchListView.globalContext).Viz_Speaker1, 0, 0,((MediaPlayerUI)TouchListView.globalContext).mBgPaint);
										((MediaPlayerUI)TouchListView.globalContext).surfHolder.unlockCanvasAndPost(canvas);

								}
								else
								{
										canvas = ((MediaPlayerUI)TouchListView.globalContext).surfHolder.lockCanvas();
										canvas.drawBitmap(((MediaPlayerUI)TouchListView.globalContext).Viz_Speaker1, 0, 0,((MediaPlayerUI)TouchListView.globalContext).mBgPaint);
										((MediaPlayerUI)TouchListView.globalContext).surfHolder.unlockCanvasAndPost(canvas);

								}
								
								speakerNum = 1;
								
							}
							else if(AudioController.arrSampleTotals != null && AudioController.arrSampleTotals[pCopy] < fpsAvg - 400)
							{
								
								// Level 0 is drawn only when coming from another level, so silence
								// is not redrawn frame after frame.
								if(speakerNum != 0)
								{
										canvas = ((MediaPlayerUI)TouchListView.globalContext).surfHolder.lockCanvas();
										canvas.drawBitmap(((MediaPlayerUI)TouchListView.globalContext).Viz_Speaker0, 0, 0,((MediaPlayerUI)TouchListView.globalContext).mBgPaint);
										((MediaPlayerUI)TouchListView.globalContext).surfHolder.unlockCanvasAndPost(canvas);
								
								}
								
								speakerNum = 0;
							}
						}
						else
						{
							// Recycled bitmaps make the thread sleep 2 s and move on to the next
							// frame without drawing.
							try
							{
								if(android.os.Build.CPU_ABI.contains("armeabi-v6") || android.os.Build.CPU_ABI.equalsIgnoreCase("armeabi")) 
								{
									Thread.sleep(2000);
								}
								else
								{
									Thread.sleep(2000);
								}
							}
							catch(InterruptedException ex)
							{
								ex.printStackTrace();
							}
						}


					}
					else
					{
						try
						{
							if(android.os.Build.CPU_ABI.contains("armeabi-v6") || android.os.Build.CPU_ABI.equalsIgnoreCase("armeabi")) 
							{
								Thread.sleep(2000);
							}
							else
							{
								Thread.sleep(2000);
							}
						}
						catch(InterruptedException ex)
						{
							ex.printStackTrace();
						}
					}
					}
					else if(isMediaActivity_Visible && surfaceCreated && !sharedMediaPrefs.getBoolean("toggle_visual", true))
					{	
						// Visuals switched off: the silent speaker is drawn, then the thread waits
						// on mVisualSync, resyncs and sleeps 2 s.
						if(((MediaPlayerUI)TouchListView.globalContext).Viz_Speaker0 != null && !(((MediaPlayerUI)TouchListView.globalContext).Viz_Speaker0).isRecycled())
						{
							canvas = ((MediaPlayerUI)TouchListView.globalContext).surfHolder.lockCanvas();
							canvas.drawBitmap(((MediaPlayerUI)TouchListView.globalContext).Viz_Speaker0, 0, 0,((MediaPlayerUI)TouchListView.globalContext).mBgPaint);
							((MediaPlayerUI)TouchListView.globalContext).surfHolder.unlockCanvasAndPost(canvas);
						}
						
						synchronized (mVisualSync)
						{
							try
							{
								
								if (isLoggable && isLoggingEnabled) {
									android.util.Log.w("Engine", "Visual Engine waiting");
								}
	
								mVisualSync.wait();
							}
							catch ( InterruptedException e)
							{
								e.printStackTrace();
							}
						}
						
						// After waking, the frame is taken from the current player position, not
						// from where the loop stopped.
						int curSec = mPlayerCurrentPos / 1000;
						pCopy = secondsToFrames(curSec, rate, mSamplesPerFrame);

						try
						{
							Thread.sleep(2000);
						}
						catch(InterruptedException ex)
						{
							ex.printStackTrace();
						}
					}
					else if(!isMediaActivity_Visible && !surfaceCreated)
					{
						// Reads the current frame's total; the value is not used further
						if(AudioController.arrSampleTotals != null
								&& AudioController.arrSampleTotals[pCopy] <= fpsAvg + 2500
								&& AudioController.arrSampleTotals[pCopy] <= fpsAvg + 800
								&& AudioController.arrSampleTotals[pCopy] <= fpsAvg + 250
								&& (AudioController.arrSampleTotals[pCopy] >= fpsAvg + 100
										|| AudioController.arrSampleTotals[pCopy] <= fpsAvg - 350))
						{
							// Reading arrSampleTotals here still throws when pCopy is out of
							// range, which leads to the per-frame catch.
							int dispTotal = AudioController.arrSampleTotals[pCopy];
						}

						synchronized (mVisualSync)
						{
							try
							{
								if (isLoggable && isLoggingEnabled) {
									android.util.Log.w("Engine", "Visual Engine waiting");
								}
	
								mVisualSync.wait();
							}
							catch ( InterruptedException e)
							{
								e.printStackTrace();
							}
						}
						
						int curSec = mPlayerCurrentPos / 1000;
						pCopy = secondsToFrames(curSec, rate, mSamplesPerFrame);

						try
						{
							Thread.sleep(2000);
						}
						catch(InterruptedException ex)
						{
							ex.printStackTrace();
						}
					}
						
				}
				catch (Exception ex)
				{
					// Any failure in a frame sleeps 2 s, and the loop then moves on to the next
					// frame.
					try
					{
						Thread.sleep(2000);
					}
					catch(InterruptedException ie)
					{
						ie.printStackTrace();
					}
					ex.printStackTrace();
				}
							
				// Every pass ends by moving one frame forward, including passes that waited or
				// resynced.
				pCopy++;

			}
			}
			catch (NullPointerException ex)
			{
				// A NullPointerException ends the visualizer. Any canvas still held is unlocked,
				// and unlock failures are ignored.
				ex.printStackTrace();
				
				if(canvas != null) {
					try
					{
						((MediaPlayerUI)TouchListView.globalContext).surfHolder.unlockCanvasAndPost(canvas);
					}
					catch(IllegalMonitorStateException ise)
					{
					}
					catch(IllegalArgumentException iae)
					{
					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			// Logged when the loop ends or is broken off by an exception.
			if(isLoggable && isLoggingEnabled)
			{
				Log.d("Drawing","Ended");
			}
			
			
		}
		catch ( IllegalArgumentException e)
		{
			// An IllegalArgumentException from the priority or setup calls also releases any held
			// canvas.
			if(canvas != null) {
				try
				{
					((MediaPlayerUI)TouchListView.globalContext).surfHolder.unlockCanvasAndPost(canvas);
				}
				catch(IllegalMonitorStateException ise)
				{
					if(isLoggable)
					{
						e.printStackTrace();
					}
				}
				catch(IllegalArgumentException ex)
				{
					if(isLoggable)
					{
						e.printStackTrace();
					}
				}
				
			}
			
		}
		catch (Exception e) {
			// Any other failure ends the visualizer silently
		}

	}

// Sample energy bookkeeping, stack trace and class name helpers, playback completion,
// activity routing and the native engine bindings.
	private static final String ENGINE = "Engine";





	/**
	 * onCompletion clears this for every completed track.
	 */
	public static boolean playbackSkippedManually = false;

	/**
	 * onCompletion copies mDuration here when a track completes.
	 */
	public static int mCrossFadeDuration;





	/**
	 * The native methods below are bound from the libraries loaded by loadNativeLibraries; calling
	 * one before a successful load throws UnsatisfiedLinkError.
	 */
	public static native int getCPUInfo();

	/**
	 * sendIt3 passes it an Intent with FLAG_INCLUDE_STOPPED_PACKAGES and globalContext.
	 */
	public static native void InitFilters(Object anonClass,
			Object anonInterface);

	public native byte[] getTags(String tmp);

	public native byte[] fileload();

	public static native byte[] getBitmapByte();

	public static native long getCurrentFilePos();

	public native int decodeFLAC(String cQueue);

	public static native int stopFLAC();

	public static native int setFLACTags(String cQueue, Object anonInterface,
			String title, String artist, String album, int track, String genere,
			int year, String comment);

	public static native int seekFLAC(String cQueue, int position);

	public native int trackSeek(String cQueue, int startTime);

	/**
	 * onCreate compares its result with 2000 to set isDecodingDead.
	 */
	public static native int checkToResend();

	/**
	 * configureAppPermissions grants allow_visuals only when this returns 1.
	 */
	public static native int safeBuffer();

	public native void initDSPVars();

	public static native Object[] getFLACTags(String cQueue, Object anonInterface);

	public static native String getIMEI(Object context);

	public static native void setFilterParams(int bands, int boosting,
			int intensity);

	public static native void nativeAudioBuffer(String tag, Object obj,
			Object audiocontroller);

	/**
	 * setDSPEQValues, configureAppPermissions and resetEQTrial disable filters 2 and 6 through
	 * this.
	 */
	public static native void disableFilters(int songCom);

	public static native void toggleFilters(int value);

	public static native void toggleEffects(int effect, double amount);

	public static native void setScreenVar(int value);

	public static native void Buffer(int getBufferSize);

	public static native void closeMMAP();

	public static native void FillMapping(int mNumberOfFiles);

	/**
	 * createTempFiles calls it when a temp WAV file is missing, and appendMMAPFiles when the files
	 * are too short.
	 */
	public static native void createMMAPFiles();

	/**
	 * setDSPEQValues passes 1,0,0,1,1,0 before bass and EQ and 1,0,0,1,1,1 before effects;
	 * configureAppPermissions passes all zeros.
	 */
	public static native void mediaTime(int old_time, int elapsedTime,
			int toSeekTime, int skipLimit, int elapsedPosition,
			int currentPosition);

	public static native void appendMMAPFiles();

	public static native void extendedMMAP();

	/**
	 * Stores mValue at avgCounter in AudioController.arrPCMAvgs and advances the counter.
	 * InitAudio resets the counter, so each track refills from index 0. visualizeOld reads the
	 * array by playback second. A null or full array makes the store throw; the value is logged
	 * and dropped, and the counter is not advanced.
	 */
	public void getSampleAverage(int mValue)
	{
		try
		{
			// The counter is incremented only after a successful store.
			AudioController.arrPCMAvgs[avgCounter] = mValue;
			avgCounter++;
		}

		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Stores mValue at sampleCounter in AudioController.arrSampleTotals, which visualizeOld reads
	 * by frame index. InitAudio resets sampleCounter for new files and seeks. A failed store drops
	 * the value without advancing the counter.
	 */
	public void getSamplesTotal(int mValue)
	{
		try
		{
			// Indexes line up with the frames from secondsToFrames only while values arrive one
			// per frame from index 0.
			AudioController.arrSampleTotals[sampleCounter] = mValue;
			sampleCounter++;

		}

		catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * InitAudio calls this once, or twice when a previous PlaybackStarter exists.
	 */
	public static native int stopDecoding();

	public static native void MP3IDINT(int streamlength);

	public static native void increaseSampleSize(int streamSize);

	public static native void shouldConductSpeedTest(int getMinimumBuffer);

	public static native int openFFMpegAudio(String songFile, int initialLoad);


	public static native void setBassValues(int bassLevel, int bassAmount,
			int bassRate);

	public static native void setPitchValue(int value);

	public static native void setEQParams2(int extraR2, int extraR1,
			int extraA1, int extra2, int extra3, int extraB,

			int po2, int bp2, int po1, int pi1, int bw);

	public static native void setTrebleValues(int trebleLevel,
			int trebleAmount, int trebleRate);

	/**
	 * Returns everything before the last dot, or "" for null, empty or undotted names. It also
	 * returns "" when the only dot is the first character, index 0. For example, "a.b.C$D" gives
	 * "a.b".
	 */
	public static String extractPackageName(String fullClassName)
	{
		String packageName = "";
		if (fullClassName != null && !("".equals(fullClassName)))
		{
			// index > 0 excludes both -1 (no dot) and 0 (a leading dot).
			int index = fullClassName.lastIndexOf('.');
			if (index > 0)
			{
				packageName = fullClassName.substring(0, index);
			}
		}
		return packageName;
	}

	/**
	 * Extracts the class name of a class, without the package name, including
	 * info about nesting. For example, "Service.Processor$Worker" and not
	 * "com.example.Service.Processor$Worker". Contrast this with
	 * {@link #extractDirectClassName(String)}.
	 * 
	 * @param fullClassName
	 *            the full name of the class
	 * @return the class name without the package name
	 */
	public static String extractSimpleClassName(String fullClassName)
	{
		String className = "";
		if (fullClassName != null && !("".equals(fullClassName)))
		{
			className = fullClassName;
			int index = fullClassName.lastIndexOf('.');
			// Unlike extractPackageName, a leading dot is cut here: ".X" gives "X". A name without
			// a dot is returned whole.
			if (index >= 0)
			{
				className = fullClassName.substring(index + 1);
			}
		}
		return className;
	}

	/**
	 * Extracts the name of just the class, without the package name, and
	 * without any information about nesting. For example, "Worker" and not
	 * "com.example.Service.Processor$Worker"). Contrast this with
	 * {@link #extractSimpleClassName(String)}.
	 * 
	 * @param fullClassName
	 *            the full name of the class
	 * @return the direct name of the class without package or qualifying class
	 */
	public static String extractDirectClassName(String fullClassName)
	{
		String directClassName = "";
		if (fullClassName != null && !("".equals(fullClassName)))
		{
			directClassName = fullClassName;
			// A name without '$' is returned whole, so "Worker" gives "Worker".
			int index = fullClassName.lastIndexOf('$');
			if (index >= 0)
			{
				directClassName = fullClassName.substring(index + 1);
			}
		}
		return directClassName;
	}

	/**
	 * Converts the Java run-time's way of naming classes within other classes
	 * into people-usable names.
	 * 
	 * @param simpleClassName
	 *            the name of the class, as given by reflection mechanisms
	 * @return the human-readable version of the name
	 */
	public static String unmungeSimpleClassName(String simpleClassName)
	{
		String unmungedName = "";
		if (simpleClassName != null && !("".equals(simpleClassName)))
		{
			// Every '$' is replaced, so "Outer$Inner$1" becomes "Outer.Inner.1".
			unmungedName = simpleClassName.replace('$', '.');
		}
		return unmungedName;
	}

	/**
	 * Prints the caller's stack trace, then for each frame its file, line, package, the class-name
	 * forms, method, native flag and toString to standard output. It runs only when isLoggable is
	 * false, the reverse of most logging guards in this class. onCompletion calls it on every
	 * completed track.
	 */
	public static void displayStackTraceInformation()
	{
		try
		{
			// With isLoggable true nothing is printed.
			if (!isLoggable)
			{
				Throwable throwable = new Throwable();
				throwable.printStackTrace();
				StackTraceElement[] stackTrace = throwable.getStackTrace();
				String newLine = "\n";
				int newLineCount = stackTrace.length;
				System.out.println(
						"The " + newLineCount + " element" + (newLineCount == 1 ? "" : "s") + " of the stack trace:" + newLine);
				for (int index = 0; index < stackTrace.length; index++)
				{
					System.out.println("File name: " + stackTrace[index].getFileName());
					System.out.println("Line number: " + stackTrace[index].getLineNumber());

					String fullClassName = stackTrace[index].getClassName();
					String packageName = extractPackageName(fullClassName);
					String simpleClassName = extractSimpleClassName(fullClassName);

					System.out.println("Package name: " + (("".equals(packageName)) ? "[default package]" : packageName));
					System.out.println("Full class name: " + fullClassName);
					System.out.println("Simple class name: " + simpleClassName);
					System.out.println("Unmunged class name: " + unmungeSimpleClassName(simpleClassName));
					System.out.println("Direct class name: " + extractDirectClassName(simpleClassName));
					System.out.println("Method name: " + stackTrace[index].getMethodName());
					System.out.println("Native method?: " + stackTrace[index].isNativeMethod());
					System.out.println("toString(): " + stackTrace[index].toString());
					System.out.println("");
				}
			}
		}

		catch (Exception e)
		{
			e.printStackTrace();
		}
	}


	/**
	 * Handles the end of a track once: the first call after IsSongCompleted was cleared sets the
	 * flag, nulls VisualThread to stop the visualizer, prints the stack, clears
	 * playbackSkippedManually, copies mDuration to mCrossFadeDuration, and asks
	 * MediaPlayerUI.PlayNextSync for the next track. Further calls only log until IsSongCompleted
	 * is cleared again. Being static synchronized, the test and set cannot interleave across
	 * threads.
	 */
	public static synchronized void onCompletion()
	{
		try
		{
			// The calling thread is raised to URGENT_DISPLAY before anything else.
			android.os.Process
					.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_DISPLAY);

			// Guards against a second completion callback for the same track starting the next
			// track twice.
			if (!IsSongCompleted)
			{
				IsSongCompleted = true;
				VisualThread = null;
				displayStackTraceInformation();
				playbackSkippedManually = false;
				mCrossFadeDuration = mDuration;

				if (isLoggingEnabled)
				{
					Log.w(ENGINE, "Completed Called");
				}

				try
				{
					// Runs while the class lock is held, so a concurrent onCompletion waits until
					// the next track has been requested.
					MediaPlayerUI.PlayNextSync();
				}

				catch (IllegalStateException e)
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

			else
			{
				// Repeated completions are logged only and otherwise ignored.
				if (isLoggingEnabled)
				{
					Log.w(ENGINE, "Completed Called but there are issues");
				}
			}
		}

		catch (Exception e)
		{
			e.printStackTrace();
		}
	}


	public static synchronized void sendIt()
	{
	}


	/**
	 * Rate-limits calls to the native InitFilters. The previous call time is kept in sendTimer;
	 * when it was less than 10 s ago, the caller sleeps 10 s first. A missing sendTimer defaults
	 * to 12 s ago, so the first call does not wait. For example, calls at t and t+4 s: the second
	 * sleeps 10 s.
	 */
	public static void sendIt3()
	{
		try
		{

			// The timestamp is stored before the sleep, so a third call during the sleep also
			// measures from the second call.
			long elapsed = System.currentTimeMillis() - sharedMediaPrefs.getLong("sendTimer",
					System.currentTimeMillis() - 12000);
			sharedMediaPrefs.edit()
					.putLong("sendTimer", System.currentTimeMillis()).commit();

			// Wait before resending if the last send was less than ten seconds ago
			if (elapsed < 10000)
			{
				// The sleep blocks the calling thread; an interrupt shortens it and the call
				// proceeds.
				try
				{
					Thread.sleep(10000);
				}
				
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}
			}
			
			// The intent flag lets broadcasts also reach packages that are in the stopped state.
			Intent filterIntent = new Intent();
			filterIntent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
			InitFilters(filterIntent, globalContext);
		}

		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Starts a BackgroundWorker thread and returns at once.
	 */
	public static void sendIt2()
	{
		BackgroundWorker ServerData = new BackgroundWorker();
		ServerData.start();
	}

	/**
	 * What onBind returns; the binding screens take the running service from it.
	 */
	public static class BoomServiceBinder extends android.os.Binder
	{
		private final BoomService service;

		BoomServiceBinder(BoomService service)
		{
			this.service = service;
		}

		public BoomService getService()
		{
			return service;
		}
	}

	@Override
	public IBinder onBind(Intent arg0)
	{
		IBinder binder = null;
		
		try
		{
			// If BoomServiceBinder construction throws, the exception is discarded and onBind
			// returns null.
			binder = new BoomServiceBinder(this);
		}
		
		catch (Exception e)
		{
			
		}
		
		return binder;
	}

	/**
	 * Switches from the calling screen mContext to the target in tmpIntent. The caller's intent is
	 * re-added to AudioController.activitiesLog, tagged with its class name, and its decor view is
	 * queued for cleanup. Cleanup for the caller's class runs, the target starts with flags chosen
	 * by its class, the visibility flags are updated, and the caller is finished. Targets are
	 * matched with contains, so MediaPlayerUI_LockScreen is tested before MediaPlayerUI. Every
	 * failure is swallowed and printed only when isLoggable is set.
	 */
	public void startActivity(Intent tmpIntent, Context mContext)
	{
		try
		{
			// Opening any screen through here marks the widget as not visible.
			isWidgetVisible = false;

			// The log is created lazily on first use.
			if (AudioController.activitiesLog == null)
			{
				AudioController.activitiesLog = new LinkedList<Intent>();
			}
			
			try
			{
				// Removing before adding leaves one entry for this intent object. A non-Activity
				// mContext throws here and is only logged.
				AudioController.activitiesLog
				.remove(((Activity) mContext).getIntent());
			} // Remove the calling activity from the open activities
			
			catch (Exception e)
			{
				if (isLoggable)
				{
					e.printStackTrace();
				}
			}

			try
			{

				// The extra tags the intent with the caller's class simple name as both key and
				// value.
				if (mContext instanceof Activity)
				{

					((Activity) mContext).getIntent().putExtra(
							mContext.getClass().getSimpleName(),
							mContext.getClass().getSimpleName());

					AudioController.activitiesLog.add(((Activity) mContext)
							.getIntent());

					// Only SherlockActivity callers have popupBackground; for others the cast
					// fails and is logged.
					try
					{
						((SherlockActivity) mContext).popupBackground
								.setCallback(null);
						((SherlockActivity) mContext).popupBackground = null;
					}

					catch (Exception e)
					{
						e.printStackTrace();
					}

				}
			} // Add the calling activity to the open activities
			
			catch (Exception e)
			{
				if (isLoggable)
				{
					e.printStackTrace();
				}
			}
			

			// Decor view cleanup is posted to the service handler and runs after this method
			// returns.
			if (mContext instanceof Activity)
			{
				try
				{
					ViewGroup v = (ViewGroup) ((Activity) mContext).getWindow()
							.getDecorView();
					mHandler.post(new DecorViewCleaner(this, v));
				}

				catch (Exception e)
				{
					e.printStackTrace();
				}
				
				
				// MediaPlayerUI cleans up at once, MediaLibraryUI on the handler, Main_YouTube at
				// once, and GraphicEQ_Options not at all.
				if (mContext.getClass().getSimpleName()
						.equalsIgnoreCase("MediaPlayerUI"))
				{
					((MediaPlayerUI) mContext).activityCleanUp();

					System.gc();
				}

				else if (!mContext.getClass().getSimpleName()
						.equalsIgnoreCase("GraphicEQ_Options"))
				{
					if (mContext.getClass().getSimpleName()
							.equalsIgnoreCase("MediaLibraryUI"))
					{
						final MediaLibraryUI library = (MediaLibraryUI) mContext; // callers may be worker threads: its views are released on the UI thread
						// It may run after the next screen's onCreate, which uses the library's list state.
						mHandler.post(new Runnable() { public void run() { SharedPreferences uiState = MediaLibraryUI.uiStatePrefs; library.activityCleanUp(); MediaLibraryUI.uiStatePrefs = uiState; } });
					}

					else if (mContext.getClass().getSimpleName()
							.equalsIgnoreCase("Main_YouTube"))
					{
						((Main_YouTube) mContext).activityCleanUp();
					}
				}
			}

			// Check to see if we are hitting the lock screen or a list of
			// songs. An intent without a class (ExitAppTask's home screen) has none of these;
			// the service starts it itself when the calling screen is gone.
			if (tmpIntent.getComponent() == null)
			{
				(mContext != null ? mContext : this).startActivity(tmpIntent);
			}
			else if (tmpIntent.getComponent().getClassName()
					.contains("MediaPlayerUI_LockScreen"))
			{

				tmpIntent
						.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

				mContext.startActivity(tmpIntent);

				isUiActivity_Visible = false;
				isMediaActivity_Visible = true;
			}

			else if (tmpIntent.getComponent().getClassName()
					.contains("MediaPlayerUI"))
			{

				// A MediaPlayerUI target is told whether it came from the library; other callers
				// leave the extra unset.
				if (mContext.getClass().getSimpleName()
						.equalsIgnoreCase("MediaLibraryUI"))
				{
					tmpIntent.putExtra("isFromLibrary", true);
				}
				
				else if (mContext.getClass().getSimpleName()
						.equalsIgnoreCase("Main_YouTube"))
				{
					tmpIntent.putExtra("isFromLibrary", false);
				}

				tmpIntent
						.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

				mContext.startActivity(tmpIntent);

			isUiActivity_Visible = false;
				isMediaActivity_Visible = true;
			}

			else if (tmpIntent.getComponent().getClassName()
					.contains("GraphicEQ_Options"))
			{
				// Opening the EQ screen clears TouchListView.globalContext, so the instanceof
				// checks for media, lock and video screens fail until another screen sets it.
				TouchListView.globalContext = null;
				tmpIntent
						.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

				mContext.startActivity(tmpIntent);

				isUiActivity_Visible = true;
				isMediaActivity_Visible = false;
			}

			else if (tmpIntent.getComponent().getClassName()
					.contains("MediaLibraryUI"))
			{

				// Coming back from the media screen, the library and YouTube targets get the
				// "Restore" action.
				if (mContext.getClass().getSimpleName()
						.equalsIgnoreCase("MediaPlayerUI"))
				{
					tmpIntent.setAction("Restore");
				}

				tmpIntent
						.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

				mContext.startActivity(tmpIntent);

				isUiActivity_Visible = true;
				isMediaActivity_Visible = false;
			}

			else if (tmpIntent.getComponent().getClassName()
					.contains("Main_YouTube"))
			{

				if (mContext.getClass().getSimpleName()
						.equalsIgnoreCase("MediaPlayerUI"))
				{
					tmpIntent.setAction("Restore");
				}

				tmpIntent
						.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

				mContext.startActivity(tmpIntent);

				isUiActivity_Visible = true;
				isMediaActivity_Visible = false;
			}

			else
			{
				tmpIntent
						.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

				mContext.startActivity(tmpIntent);

				isUiActivity_Visible = true;
				isMediaActivity_Visible = false;
			}
			
			// Every Activity caller is finished. The branches differ only in that MediaPlayerUI
			// requests GC first.
			if (mContext instanceof Activity)
			{
				if (mContext.getClass().getSimpleName()
						.equalsIgnoreCase("MediaPlayerUI"))
				{
					System.gc();

					((Activity) mContext).finish();
				}

				else if (mContext.getClass().getSimpleName()
						.equalsIgnoreCase("GraphicEQ_Options"))
				{
					((Activity) mContext).finish();
				}

				else if (mContext.getClass().getSimpleName()
						.equalsIgnoreCase("MediaLibraryUI"))
				{
					((Activity) mContext).finish();
				}

				else if (mContext.getClass().getSimpleName()
						.equalsIgnoreCase("Main_YouTube"))
				{
					((Activity) mContext).finish();
				}

				else
				{
					((Activity) mContext).finish();
				}
			}
			// GC is requested once more after the switch.
			System.gc();
		}
		
		catch (Exception e)
		{
			if (isLoggable)
			{
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Finishes mContext on a separate ActivityFinisherThread, so the caller does not wait for it.
	 */
	public void finishCurrentActivity(Context mContext)
	{
		try
		{
			ActivityFinisherThread mFinisher = new ActivityFinisherThread(this,	mContext);
			mFinisher.start();
		}
		
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Every focus change is ignored here, although onCreate registers this service as the focus
	 * listener.
	 */
	@Override
	public void onAudioFocusChange(int focusChange)
	{
		
	}

}
