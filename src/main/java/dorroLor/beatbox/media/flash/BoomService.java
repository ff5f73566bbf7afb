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

public class BoomService extends Service implements AudioManager.OnAudioFocusChangeListener {
	public static boolean isNativeLibraryLoaded;
	public static FFmpegPlayer AudioMusicPlayer;
	public static FFmpegPlayer AudioMusicPlayer2;
	public static boolean isaudioTrack1Playing;
	public static PlaylistItem2 Current_Playlist_Item;

	public static boolean isScreenOn;
	public static VideoDownloadTask cacheTasker;

	public static SharedPreferences sharedMediaPrefs;

	public static PreferenceObfuscator mObsPreferences;
	public static Handler mHandler;
	public static RemoteControlClientCompat mRemoteControlClientCompat;
	public static boolean isLoggingEnabled;
	public static boolean isMediaActivity_Visible;
	public static Context globalContext;

	private static final String TAG;

	static boolean tunesActive;

	public void audioInit(String gogaplatformdir, int[] gogasettings) {
	}

	/**
	 * In the add-on branch the flag reflects only the taglib load; the ffmpeg and boom results are
	 * ignored. UnsatisfiedLinkError from System.loadLibrary is an Error, not an Exception, so it
	 * passes this catch and reaches the caller. A null context only clears the flag.
	 */
	public static void loadNativeLibraries(Context context) {
		try {
			if (context != null) {
				// armeabi and armeabi-v6 devices always use the libraries bundled with this app,
				// even when the codec add-on is installed.
				if (Build.CPU_ABI.contains("armeabi-v6")
						|| Build.CPU_ABI.equalsIgnoreCase("armeabi")) {
					System.loadLibrary("ffmpeg");
					System.loadLibrary("boom");
					System.loadLibrary("taglib");
					isNativeLibraryLoaded = true;
				} else {
					if (AddOn_Manager_Service.isPackageInstalled(context,
							AddOn_Manager_Service.codecPackage)) {
						loadLibraryFromAssets("ffmpeg",
								AddOn_Manager_Service.codecPackage, context);
						loadLibraryFromAssets("boom",
								AddOn_Manager_Service.codecPackage, context);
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

	private static boolean loadLibraryFromAssets(String libname,
			String CodecPackage, Context mainAppContext) {

		try {

			// The signature check comes first, so native code from a package signed with a
			// different key is never copied or loaded into this process.
			if (mainAppContext.getPackageManager().checkSignatures(
					mainAppContext.getPackageName(), CodecPackage) != PackageManager.SIGNATURE_MATCH) {
				if (isLoggingEnabled)
					Log.e(TAG, "Codec package signature does not match: "
							+ CodecPackage);
				return false;
			}

			// CONTEXT_IGNORE_SECURITY is needed here to open the other package's assets.
			Context context = mainAppContext.createPackageContext(
					CodecPackage, Context.CONTEXT_IGNORE_SECURITY);
			AssetManager assetManager = context.getAssets();
			String theDestinationPath = null;

			InputStream inStream = null;
			try {
				inStream = assetManager.open("libs/lib" + libname + ".so");
				BufferedInputStream inputStream = new BufferedInputStream(
						inStream);

				// The copy goes to <files>/libraries/lib<name>.so and overwrites any earlier copy
				// on each call.
				String FinalPath = mainAppContext.getFilesDir() + "/libraries/";
				theDestinationPath = mainAppContext.getFilesDir()
						+ "/libraries/lib" + libname + ".so";

				File dest = new File(theDestinationPath);
				File path = new File(FinalPath);

				if (!path.exists()) {
					path.mkdir();
				}

				if (!dest.exists()) {
					dest.createNewFile();
				}

				FileOutputStream outStream = new FileOutputStream(
						theDestinationPath);

				byte[] buf = new byte[2048];
				int len;
				while ((len = inputStream.read(buf)) > 0) {
					outStream.write(buf, 0, len);
				}
				inputStream.close();
				outStream.close();
			} catch (IOException e) {
				e.printStackTrace();
				if (isLoggingEnabled)
					Log.e(TAG,
							"load Library From Assets error: "
									+ e.getMessage());
			}
			try {
				System.load(theDestinationPath);
				// A failure to show the message does not change the true result.
				try {
					AudioQueryHelper
							.showMessage(MediaLibraryUI.mHandler,
									"Device optimized codec has been loaded.");
				} catch (Exception e) {
				}

				// True is returned only after System.load succeeds.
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

	private static void kill(String proc) 
	{
	  try
	    {
	      Process ps = Runtime.getRuntime().exec("ps");
	      BufferedReader br = new BufferedReader(new InputStreamReader(ps.getInputStream()));
	      // Only rows with exactly nine tokens are read. The second token is the pid and the ninth
	      // is the command, which must equal proc exactly.
	      String line = br.readLine();// skip the header line
	      while((line=br.readLine())!=null)
	      { 
	         StringTokenizer st = new StringTokenizer(line);
	         int count = st.countTokens();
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
	                // killProcess only succeeds for processes this app is allowed to signal;
	                // failures are logged and the scan goes on.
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
	
	public static void launchGdbServer()
	{
	  try
	  { 
		// The working directory is the package data dir so that the relative path lib/gdbserver
		// resolves. Any running gdbserver is killed first so that only one attaches to this pid.
		File root = new File("/data/data/dorroLor.beatbox.media.flash");
		kill("lib/gdbserver");
	    String commands[] = new String[] { "lib/gdbserver","+debug-socket","--attach","" + android.os.Process.myPid()};
	    Runtime.getRuntime().exec(commands, new String[0], root);
	  } 
	  catch(Exception e)
	  {
          if (isLoggingEnabled)
      	    Log.e("launchGdbServer","" + e);
      	}
	}
	
	/**
	 * preAmp comes first, then ten band values, forwarded unchanged.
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
	 * If Current_Playlist_Item or globalContext is null, the exception is caught and no broadcast
	 * is sent. Sticky, so receivers registered later still get the last state.
	 */
	public static void notifyAudioChange(String Action, boolean IsPlaying) {
		try {
			Intent audioMetaChanged = new Intent(Action);
			audioMetaChanged.putExtra("id",
					Long.getLong(Current_Playlist_Item.getId(), 0));
			audioMetaChanged.putExtra("artist",
					Current_Playlist_Item.getArtist());
			audioMetaChanged.putExtra("album",
					Current_Playlist_Item.getAlbum());
			audioMetaChanged.putExtra("track",
					Current_Playlist_Item.getTitle());
			audioMetaChanged.putExtra("duration",
					Long.getLong(Current_Playlist_Item.getDuration(), 0));

			audioMetaChanged.putExtra("playing", IsPlaying);
			BoomService.globalContext.sendStickyBroadcast(audioMetaChanged);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * startPlayerTwo mirrors this method with slot 2 and the Two listeners, so a change to one
	 * belongs in both.
	 */
	@SuppressWarnings("deprecation")
	public static void startPlayerOne(final PlaylistItem2 pi, boolean seekenabled,
			int aseekvalue) {
		isaudioTrack1Playing = true;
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
			// A cached video file is preferred; only when it is absent is the item streamed.
			File file = new File(strOut);
			if (file.exists()) {
				multiPlayer.setDataSource(file.getAbsolutePath(),
						file.getAbsolutePath(), true, 1);
				AudioQueryHelper.showMessage(mHandler,
						"Playing cached video.");
			} else {
				try {
					if (isScreenOn && isMediaActivity_Visible) {
						mHandler.post(new PlayerOneBufferingNotice());
						// The buffered notice follows 150000 ms, that is 150 s, after the
						// buffering notice. Both are posted only while the screen is on and the
						// media activity is visible.
						mHandler.postDelayed(new PlayerOneBufferedNotice(), 150000);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				// The path is read before the first check, so the second check gets the earlier
				// path even if that call updates pi.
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
					// Any earlier download is cancelled, so cacheTasker tracks at most one task.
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

				multiPlayer.setDataSource(ytUrl, dlUrl, true, 1);
			}
		} else {
			String parseFile = pi.getPath();
			multiPlayer.setDataSource(parseFile, parseFile, true, 1);
		}
		AudioMusicPlayer = multiPlayer.mFFmpegMediaPlayer;
		// With no player, nothing is started and tunesActive keeps its value.
		if (AudioMusicPlayer != null) {
			AudioMusicPlayer.setOnErrorListener(new PlayerOneErrorListener());
			AudioMusicPlayer
					.setOnCompletionListener(new PlayerOneCompletionListener());
			AudioMusicPlayer
					.setOnPreparedListener(new PlayerOnePreparedListener(pi,
							seekenabled, aseekvalue));
			AudioMusicPlayer
					.setOnVideoPreparedListener(new PlayerOneVideoPreparedListener(pi));

			try {
				// A failure in prepare or in the metadata calls is only logged, and start() below
				// still runs. A null or non-numeric album id throws NumberFormatException at
				// parseLong, which skips the remaining remote-control calls.
				AudioMusicPlayer.prepare();

				// Remote-control metadata is only set on API 14 and above.
				if (android.os.Build.VERSION.SDK_INT >= 14) {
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
				mHandler.post(new PlayerOneStartNotice());
			} catch (Exception e) {
				e.printStackTrace();
			}
			AudioMusicPlayer.start();
			tunesActive = true;
		}
	}

	public static void startPlayerTwo(final PlaylistItem2 pi, boolean seekenabled,
			int aseekvalue) {
		// The flag is cleared before the player exists, so it reads false even if no second player
		// is created.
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
		AudioMusicPlayer2 = multiPlayer.mFFmpegMediaPlayer;
		if (AudioMusicPlayer2 != null) {
			AudioMusicPlayer2.setOnErrorListener(new PlayerTwoErrorListener());
			AudioMusicPlayer2
					.setOnCompletionListener(new PlayerTwoCompletionListener());
			AudioMusicPlayer2
					.setOnPreparedListener(new PlayerTwoPreparedListener(pi,
							seekenabled, aseekvalue));
			AudioMusicPlayer2
					.setOnVideoPreparedListener(new PlayerTwoVideoPreparedListener(pi));

			try {
				AudioMusicPlayer2.prepare();
				if (android.os.Build.VERSION.SDK_INT >= 14) {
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
	 * Returns the first non-loopback address in enumeration order, which may be IPv6. Returns null
	 * when there is none or when listing the interfaces throws SocketException.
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
	 * Values are stored as strings and parsed here. A non-numeric value throws, and the catch at
	 * the end skips every later step.
	 */
	public static void setDSPEQValues() {
		try {
			if (mObsPreferences.getBoolean("allow_dsp", false)
					&& sharedMediaPrefs.getBoolean("toggle_bass_boost", false)) {
				mediaTime(1, 0, 0, 1, 1, 0);
				// On armeabi, bass goes through filter 6 with setBassValues. On other ABIs it uses
				// filter 2 with setFilterParams.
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
							// With the graphic EQ off, filter 6 gets the same values as the
							// preference defaults: preamp 10 and 60 for each band.
							setEQParams(10, 60, 60, 60, 60, 60, 60, 60, 60, 60,
									60);
						}
					} else {
						disableFilters(2);
						if (!sharedMediaPrefs.getBoolean("toggle_graphic_eq",
								false)) {
							disableFilters(6);
						}
						setBassValues(0, 31, 240);
					}
				} else {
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
			// Treble is applied even when allow_dsp is off. Filter 6 is only disabled here when
			// the graphic EQ toggle is off.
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
				setTrebleValues(0, 3500, 17000);
			}
			// This block runs after bass and treble, so the stored bands replace any default bands
			// set above.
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
			if (mObsPreferences.getBoolean("allow_effects", false)) {
				if (sharedMediaPrefs.getBoolean("toggle_effects", false)) {
					mediaTime(1, 0, 0, 1, 1, 1);
					// A stereo width of 1.0 or less, or effects toggled off, resets the effects
					// with toggleEffects(0, 1.0).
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
}
