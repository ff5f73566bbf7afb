/*
 * Adds audio files to MediaStore and caches album art, driven by a started service. On boot or
 * media unmount, onStart only sets the folder_scan_needed preference. Any other start reopens two
 * audio cursors, runs FolderScanTask on the external storage root when that flag is set, and
 * schedules AlbumArtScanTask on a Timer. The static helpers depend on state the service sets:
 * globalContext from onCreate and folderCursor from onStart, so both must have run first.
 * doFilesInDirectory inserts files not yet listed, while doInBackground caches art as PNG, falling
 * back to a web image search through the getAlbumCover methods and loadImageFromUrl.
 */
package dorroLor.beatbox.media.flash;

import android.app.ProgressDialog;
import android.app.Service;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.os.PowerManager;
import android.provider.MediaStore;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Timer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class AlbumArt_Service extends Service {

	/**
	 * Set to the service in onCreate and read by the static helpers; it stays null until the
	 * service has been created.
	 */
	public static Context globalContext = null;
	public static Timer mediaArtDownloadTimer;
	private static PowerManager.WakeLock mStartingService;
	private final static Object mStartingServiceSync = new Object();
	/**
	 * Both are opened in onStart from the same query; doFilesInDirectory walks folderCursor to
	 * tell whether a path is already in the library. Each onStart closes the previous pair before
	 * reopening.
	 */
	static Cursor globalCursor, folderCursor;
	public static int sleepTime;

	public void onCreate() {
		super.onCreate();
		globalContext = this;
		sleepTime = 100;
		// Started alone (at boot) nothing else has loaded the preferences that onStart reads.
		if (AddOn_Manager_Service.prefs == null)
			AddOn_Manager_Service.setPreferences(android.preference.PreferenceManager.getDefaultSharedPreferences(this));
	}

	public void onDestroy() {
		super.onDestroy();
	}

	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// A null intent throws on getAction and lands in the outer catch, so nothing below runs.
		try {
			String action = intent.getAction();			

			// Boot and media-unmount only raise folder_scan_needed, so the next start with any
			// other action performs the folder scan; the action comparison ignores case.
			if (((action != null) && (action
					.equalsIgnoreCase(Intent.ACTION_BOOT_COMPLETED)))|| 
					((action != null) && (action
							.equalsIgnoreCase(Intent.ACTION_MEDIA_UNMOUNTED))))
			{
				AddOn_Manager_Service.prefs.edit().putBoolean("folder_scan_needed",
						true).commit();

			} 

			else{
				isPrefScan = false;
				mediaArtDownloadTimer = null;
				
				if (globalCursor != null) globalCursor.close();
				if (folderCursor != null) folderCursor.close();
				globalCursor = MediaUtils.getAudioCursor(globalContext, "", "", "", "","", false); // get all music files					
				folderCursor = MediaUtils.getAudioCursor( globalContext, "", "", "", "", "", false);

				// The flag defaults to true, so a first run with no stored value scans. It is
				// cleared right after the tasks are started rather than when they finish, so a
				// scan cut short is not retried until a boot or unmount sets the flag again.
				if (AddOn_Manager_Service.prefs.getBoolean("folder_scan_needed", true)) {				
					String ExtSDPath = Environment.getExternalStorageDirectory().getPath();
					String[] params1 = new String[1];
					params1[0] = ExtSDPath;
					new FolderScanTask().execute(params1);					
					mediaArtDownloadTimer = new Timer();
					// A delay of 1 ms runs AlbumArtScanTask on the Timer's own thread almost at
					// once; both branches schedule it, so art is scanned on every non-boot,
					// non-unmount start.
					mediaArtDownloadTimer.schedule(new AlbumArtScanTask(globalContext), 1);
					
					isPrefScan = false;
					AddOn_Manager_Service.prefs.edit().putBoolean("folder_scan_needed", false).commit();					
				} else {
					mediaArtDownloadTimer = new Timer();
					mediaArtDownloadTimer.schedule(new AlbumArtScanTask(globalContext), 1);
				}
				
				
				BoomService.hasScanned = true;
				scanCancelled = false;
				
				
			}
		}catch (Exception e) {
			e.printStackTrace();
		}

	}

	public String intToString(int num) {
		return String.valueOf(num);
	}
	
	
	@Override
	public IBinder onBind(Intent arg0) {
		// Returns null, so the service can only be started, not bound.
		return null;
	}

	public static SharedPreferences sharedMediaPrefs;
	public static boolean isPrefScan = false;

	public static ProgressDialog ScannerDialog;

	public static boolean scanCancelled = false;


	/**
	 * Adds one file to MediaStore when its absolute path is not already in folderCursor, using
	 * tags from BoomService.getFLACTags. A directory is never inserted. Every exception ends the
	 * call and is printed only when BoomService.isLoggable is set.
	 */
	public static void doFilesInDirectory(File DirFile2Scan, int bundleid, ContentResolver cr) 
	{		
		try {

			try {
				// Drops this thread to the lowest priority so the scan yields to other work; if
				// the system refuses, the error is printed and the scan continues.
				Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
				android.os.Process.setThreadPriority(
						android.os.Process.THREAD_PRIORITY_LOWEST);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			}

			String FilePath = "", FileName = "";
			Object[] FLAC_Tags;
			boolean isFLACInDB = false;	

			// A linear pass over every row of folderCursor; isFLACInDB becomes true on any match
			// and stays true for the rest of the call.
			folderCursor.moveToFirst();
			do {
				try {					

					// The path is compared as stored, so a path like it's.flac is compared as
					// it's.flac.
					if (DirFile2Scan.getAbsolutePath().equals(getStringFromColumn(
							folderCursor, MediaStore.Audio.Media.DATA))) {
						isFLACInDB = true;
					}
				} catch (Exception e) {
					if (BoomService.isLoggable) {
						e.printStackTrace();
					}
				}
			} while (folderCursor.moveToNext());


			if (isFLACInDB == false) {
				if (!DirFile2Scan.isDirectory()) {						

					FilePath = DirFile2Scan.getPath();
					FileName = DirFile2Scan.getName();
					
					FLAC_Tags = BoomService.getFLACTags(FilePath,globalContext);

					ContentValues mCV = new ContentValues();
					Uri audio = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
					// Tag slots read: 0 title, 1 artist, 2 album, 3 year, 5 track, 10 duration;
					// each goes through properCase, so 'BLUE monday' is stored as 'Blue Monday'.
					String toAlbum = properCase(String.valueOf(FLAC_Tags[2]));
					final String toArtist = properCase(String.valueOf(FLAC_Tags[1]));
					final String toTitle = properCase(String.valueOf(FLAC_Tags[0]));
					final String toTrack = properCase(String.valueOf(FLAC_Tags[5]));
					final String toDuration = properCase(
							String.valueOf(FLAC_Tags[10]));

					// The title falls back to the file name when the title tag (index 0) is
					// empty.
					if (String.valueOf(FLAC_Tags[0]).equalsIgnoreCase("")) {
						mCV.put(MediaStore.Audio.Media.TITLE, FileName);
					} else {
						mCV.put(MediaStore.Audio.Media.TITLE, toTitle);
					}
					mCV.put(MediaStore.Audio.Media.ALBUM, toAlbum);
					mCV.put(MediaStore.Audio.Media.ARTIST, toArtist);
					mCV.put(MediaStore.Audio.Media.YEAR, properCase(String
							.valueOf(FLAC_Tags[3])));
					mCV.put(MediaStore.Audio.Media.TRACK, toTrack);
					mCV.put(MediaStore.Audio.Media.DURATION, toDuration);
					mCV.put(MediaStore.Audio.Media.DATE_ADDED, DirFile2Scan.lastModified());
					mCV.put(MediaStore.Audio.Media.DATE_MODIFIED, DirFile2Scan.lastModified());
					mCV.put(MediaStore.Audio.Media.DATA,DirFile2Scan.getPath());
					mCV.put(MediaStore.Audio.Media.IS_MUSIC, true);

					// A row is inserted only when at least one of artist, title or duration is
					// longer than one character; a file with all three empty or single-character
					// is skipped.
					if (toArtist.length() > 1|| toTitle.length() > 1 || toDuration.length() > 1) {
						cr.insert(audio, mCV);
					}				
					

				} 

				bundleid = bundleid + 1;				

			}

		} catch (android.database.sqlite.SQLiteConstraintException error) {
			if (BoomService.isLoggable) {
				error.printStackTrace();
			}
		}catch (java.lang.RuntimeException e) {
			if (BoomService.isLoggable) {
				e.printStackTrace();
			}
		} 
		catch (Exception except) {
			if (BoomService.isLoggable) {
				except.printStackTrace();
			}
		}

	}



	/**
	 * Loads art for one album id and saves it as Boom-Box Album Arts/<id>.png on external storage.
	 * params holds album id, calling class, artist, search text and action type, in that order. An
	 * existing PNG skips all work. Otherwise the MediaStore art is decoded, and when the provider
	 * has none (FileNotFoundException) the web search may run. Any bitmap obtained is written and
	 * then recycled, so it cannot be reused.
	 */
	protected static void doInBackground(String[] params) {
		Bitmap downloadedBmp = null;

		long album_id = Long.parseLong(params[0]);
		final String callingClass = params[1];
		final String Artist = params[2];
		// Hyphens and underscores become spaces before searching, e.g. 'Greatest_Hits-Live'
		// becomes 'Greatest Hits Live'.
		final String Query = params[3].replaceAll("[-_]", " ");
		final String ActionType = params[4];

		final Uri BitmapToLoad = ContentUris.withAppendedId(
				Uri.parse("content://media/external/audio/albumart"), album_id);
		ContentResolver CR = globalContext.getContentResolver();
		
		String state = Environment.getExternalStorageState();
		InputStream in = null;
		File newFile = null;
		try { // first try to check for downloaded album art
			if (state.contentEquals(Environment.MEDIA_MOUNTED)) {

				File extDir = new File(Environment.getExternalStorageDirectory()+ File.separator + "Boom-Box Album Arts");

				newFile = new File(extDir + File.separator + album_id+ ".png");		
				
				// When the cached PNG already exists, in stays null, so no decode, download or
				// write follows.
				if (!newFile.exists()){
					in = CR.openInputStream(BitmapToLoad);
				}
				else{
					in = null;
				}

			}
			else{
				newFile = null;
				in = null;
			}	

			if (in != null){
				if (callingClass.equalsIgnoreCase("MediaPlayerUI")) {

					Bitmap fullSizeBitmapArt = BitmapFactory.decodeStream(in);

					if (fullSizeBitmapArt != null) {								
						downloadedBmp = fullSizeBitmapArt;
					} 

				}
				else {


					Bitmap fullSizeBitmapArt = BitmapFactory.decodeStream(in);
					if (fullSizeBitmapArt != null) {
						downloadedBmp = fullSizeBitmapArt;
					
					} 

				}
			}


			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}catch (FileNotFoundException e) {
			try {
				// BoomService's preferences are used when set, else AddOn_Manager_Service's; the
				// web search runs only when toggle_get_art is true, and it defaults to false.
				if  ((BoomService.sharedMediaPrefs != null ? BoomService.sharedMediaPrefs : AddOn_Manager_Service.sharedMediaPrefs).getBoolean("toggle_get_art", false)){
					downloadedBmp = getAlbumCoverBitmap_via_Web(Artist, Query, BitmapToLoad,
							ActionType,album_id);

					if (downloadedBmp != null) {
						if (callingClass.equalsIgnoreCase("MediaPlayerUI")) {
						} else {
						}
					} else {
						// If above fails, try to get album art by Title
						if (ActionType.equalsIgnoreCase("ByAlbum")) {
							downloadedBmp = getAlbumCoverBitmap_via_Web(Artist,
									Query, BitmapToLoad, "ByTitle",album_id);
							if (downloadedBmp != null) {
								if (callingClass.equalsIgnoreCase("MediaPlayerUI")) {
								} else {
								}
							}
						}
					}					
				}
			}
			 catch(OutOfMemoryError e1) {
				// Ignore Do Nothing
			} catch (RuntimeException e1){
				e1.printStackTrace();
			}	 
			
		}
		
		if (downloadedBmp != null) {			
			newFile = null;
			if (state.contentEquals(Environment.MEDIA_MOUNTED)) {
				File extDir = new File(Environment.getExternalStorageDirectory()+ File.separator + "Boom-Box Album Arts");

				// mkdirs is tried a second time if the first call fails and the folder is still
				// missing.
				if (!extDir.exists() && !extDir.mkdirs()) {

					if (!extDir.exists())
						extDir.mkdirs();

				}
				newFile = new File(extDir + File.separator + album_id+ ".png");															
			}
			
			try {
				FileOutputStream out = new FileOutputStream(newFile);
				 // PNG is lossless, so the quality value 100 does not change the output; the
				 // stream is closed before the bitmap is recycled.
				 downloadedBmp.compress(Bitmap.CompressFormat.PNG, 100, out);
				 out.close();
				 downloadedBmp.recycle();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}catch (Exception e){
				e.printStackTrace();
			}
		}
	}


	/**
	 * Returns null for both a null and an empty value, so callers cannot tell them apart; a
	 * missing column throws IllegalArgumentException from getColumnIndexOrThrow.
	 */
	static String getStringFromColumn(final Cursor c, final String column) {
		final String data = c.getString(c.getColumnIndexOrThrow(column));
		if (data != null && data.length() > 0)
			return data;
		return null;
	}

	/**
	 * Lowercases the whole string, then uppercases each ASCII letter at the start or after a
	 * non-word character. An apostrophe counts as non-word, so "it's" becomes "It'S". Digits and
	 * underscores count as word characters, so "2pac" stays "2pac". quoteReplacement stops a '$'
	 * or '\' in the match from being read as a group reference.
	 */
	static String properCase(String input) {
		// e.g. 'ABC XYZ' -> 'Abc Xyz'
		// 'eE' -> 'Ee'
		Pattern p = Pattern.compile("(^|\\W)([a-z])");
		Matcher m = p.matcher(input.toLowerCase());
		StringBuffer s = new StringBuffer(input.length());
		while (m.find()) {
			m.appendReplacement(s, Matcher.quoteReplacement(m.group(1) + m.group(2).toUpperCase()));
		}
		m.appendTail(s);
		return s.toString();
	}

	/**
	 * Base address of the image search. The system property "albumart.search.url" replaces it, so
	 * the start and the tests point it at a server on this machine.
	 */
	static String searchBaseUrl() {
		return System.getProperty("albumart.search.url", "https://ajax.googleapis.com/ajax/services/");
	}

	/**
	 * Runs the image search for the artist and query and returns the first result image taller
	 * than 10 px. Each result's unescapedUrl is fetched through loadImageFromUrl. It returns null
	 * when nothing loads or when a request or parse step fails.
	 */
	public static Bitmap getAlbumCoverBitmap_via_Web(String Artist,
			String Query, Uri BitmapToLoad, String ActionType, Long album_id) {

		InputStream inStream = null;
		URL url = null;
		URLConnection urlCon = null;
		Bitmap downloadedBitmap = null;

		// The query is prefixed with the artist's first word: "Daft Punk" plus "Discovery" gives
		// "Daft%20Discovery". An artist with no space is used whole.
		Query = Uri.encode(Artist.indexOf(" ") < 0 ? Artist : Artist.substring(0, Artist.indexOf(" "))) + "%20"
				+ Uri.encode(Query);
		String AlbumCoverInt;

		// Query is already percent-encoded here, so it is appended without further encoding.
		String address = searchBaseUrl() + "search/images?"
				+ "v=1.0&" + "rsz=8&" + "q="+ Query;

		// Any space left in the address is encoded.
		address = (address.toString().replaceAll("( )", "%20"));

		try {
			url = new URL(address);
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		}

		try {
			urlCon = url.openConnection();
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		try {
			inStream = urlCon.getInputStream();
			try {
				BufferedReader bReader = new BufferedReader(
						new InputStreamReader(inStream, "UTF-8"));

				JSONObject jsonResp;
				JSONArray jsonArray;
				// Only the first line of the body is read, so the whole JSON reply must arrive on
				// one line; otherwise JSONObject throws and the method returns null.
				String fileName = bReader.readLine();

				jsonResp = new JSONObject(fileName);
				JSONObject respData = jsonResp.getJSONObject("responseData");
				jsonArray = respData.getJSONArray("results");

				ArrayList<Bitmap> albumArrayResults = new ArrayList<Bitmap>();				

				// Images 10 px tall or less are skipped. Once an image is kept at index 3 or later
				// the loop stops. If none is kept, null is returned.
				for (int i = 0; i < (jsonArray.length()); i++) {
					JSONObject jo = jsonArray.getJSONObject(i);
					AlbumCoverInt = (jo.getString("unescapedUrl"));

					downloadedBitmap = loadImageFromUrl(AlbumCoverInt);
					if (downloadedBitmap != null) {
						if (downloadedBitmap.getHeight() > 10) {
							albumArrayResults.add(downloadedBitmap);
							if (i > 2)
								break;
						}
					}

				}
				return albumArrayResults.isEmpty() ? null : albumArrayResults.get(0);

			} catch (IllegalArgumentException e) {
				if (BoomService.isLoggable) {
					e.printStackTrace();
				}
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (IllegalArgumentException e) {
			if (BoomService.isLoggable) {
				e.printStackTrace();
			}
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		return null;
	}

	/**
	 * Uses the same search and parsing as getAlbumCoverBitmap_via_Web, but keeps every result
	 * taller than 10 px and returns them all in result order. An empty list means the search
	 * worked but nothing loaded; null means a request or parse step failed.
	 */
	public static ArrayList<Bitmap> getAlbumCover_via_Web(String Artist,
			String Query, Uri BitmapToLoad, String ActionType, Long album_id) {

		InputStream inStream = null;
		URL url = null;
		URLConnection urlCon = null;
		Bitmap downloadedBitmap = null;

		Query = Uri.encode(Artist.indexOf(" ") < 0 ? Artist : Artist.substring(0, Artist.indexOf(" "))) + "%20"
				+ Uri.encode(Query);
		String AlbumCoverInt;

		String address = searchBaseUrl() + "search/images?"
				+ "v=1.0&" + "rsz=8&" + "q="+ Query;

		address = (address.toString().replaceAll("( )", "%20"));

		try {
			url = new URL(address);
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		}

		try {
			urlCon = url.openConnection();
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		try {
			inStream = urlCon.getInputStream();
			try {
				BufferedReader bReader = new BufferedReader(
						new InputStreamReader(inStream, "UTF-8"));

				JSONObject jsonResp;
				JSONArray jsonArray;
				String fileName = bReader.readLine();

				jsonResp = new JSONObject(fileName);
				JSONObject respData = jsonResp.getJSONObject("responseData");
				jsonArray = respData.getJSONArray("results");

				ArrayList<Bitmap> albumArrayResults = new ArrayList<Bitmap>();

				for (int i = 0; i < (jsonArray.length()); i++) {
					JSONObject jo = jsonArray.getJSONObject(i);
					AlbumCoverInt = (jo.getString("unescapedUrl"));

					downloadedBitmap = loadImageFromUrl(AlbumCoverInt);
					if (downloadedBitmap != null) {
						if (downloadedBitmap.getHeight() > 10) {
							albumArrayResults.add(downloadedBitmap);
						}
					}

				}
				return albumArrayResults;

			} catch (IllegalArgumentException e) {
				if (BoomService.isLoggable) {
					e.printStackTrace();
				}
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (IllegalArgumentException e) {
			if (BoomService.isLoggable) {
				e.printStackTrace();
			}
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		return null;
	}

	/** The tag dialog's album-art search: the same image search as getAlbumCover_via_Web. */
	public static ArrayList<Bitmap> getAlbumCover_via_Bing(String Artist,
			String Query, Uri BitmapToLoad, String ActionType, long album_id) {
		return getAlbumCover_via_Web(Artist, Query, BitmapToLoad, ActionType, album_id);
	}

	/**
	 * Returns the value of the node's first child, such as an element's text, or null when it has
	 * no children.
	 */
	public static String getNodeValue(Node node) {
		NodeList childNodes = node.getChildNodes();
		if (childNodes.getLength() > 0)
			return childNodes.item(0).getNodeValue();
		return null;
	}


	public static String AppId = "YOUR_APP_ID";


	/**
	 * Fetches the image twice: the first pass decodes only its bounds to pick inSampleSize, and
	 * the second decodes the pixels. Larger images are scaled toward 300x300 by the bigger of the
	 * two ratios. For example, 1200x900 gives ceil(1200/300)=4 against ceil(900/300)=3, so
	 * inSampleSize is 4 and the result is 300x225. Any exception or OutOfMemoryError yields null.
	 */
	public static Bitmap loadImageFromUrl(String sUrl) {

		Bitmap bm = null;

		int REQWIDTH = 300;
		int REQHEIGHT = 300;


		try {

			InputStream is = new URL(sUrl).openStream();			
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			// inTempStorage borrows the shared AudioController.tempStorage buffer as scratch space
			// for decoding.
			options.inTempStorage = AudioController.tempStorage;
			options.inDither = true;
			BitmapFactory.decodeStream(is, null, options);
			is.close();


			// images up to 500x500 are kept at full size
			if (options.outHeight <= 500 && options.outWidth <= 500) {
				REQWIDTH = options.outWidth;
				REQHEIGHT = options.outHeight;
			}

			int heightScale = (int) Math.ceil((float) options.outHeight / REQHEIGHT);
			int widthScale = (int) Math.ceil((float) options.outWidth / REQWIDTH);

			if (heightScale > 1 || widthScale > 1) {

				if (heightScale > widthScale) {
					options.inSampleSize = heightScale;
				} else {
					options.inSampleSize = widthScale;
				}
			}
			options.inJustDecodeBounds = false;

			is = new URL(sUrl).openStream();
			bm = BitmapFactory.decodeStream(is, null,options);
			is.close();

		} catch (RuntimeException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		return bm;
	}



}
