package dorroLor.beatbox.media.flash;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The played and cached media, table LastPlayedMedia. Each entry has the playable file
 * (FilePath), a title, the search term it came from, isYouTubeCache (1 for a cached YouTube
 * video, 0 for a played file) and, for a YouTube download, its video id as key (Misc; a played
 * file has none, as the recently played list reads a Misc as a streamed item).
 */
public class CacheDatabase extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "BoomCache.db";
	private static final int DATABASE_VERSION = 1;

	private static SQLiteDatabase database;

	private CacheDatabase(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE LastPlayedMedia (_id INTEGER PRIMARY KEY AUTOINCREMENT, FilePath TEXT, Title TEXT, "
				+ "Misc TEXT, SearchTerm TEXT, MediaType INTEGER, isYouTubeCache INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** Opens the database once; later calls keep the open one. */
	public static synchronized void open(Context context) {
		if (database == null || !database.isOpen())
			database = new CacheDatabase(context.getApplicationContext()).getWritableDatabase();
	}

	public static Cursor query(Context context, String sql) {
		open(context);
		return database.rawQuery(sql, null);
	}

	public static Cursor rawQuery(Context context, String sql) {
		return query(context, sql);
	}

	/**
	 * Records an entry, replacing an older one of the same kind for the same playable file. A
	 * YouTube cache entry's key is fileName and its playable file the download in the cache folder
	 * of fileName; a played file's is fileName itself.
	 */
	public static void addEntry(Context context, String fileName, String displayName, int mediaType,
			String searchTerm, int isYouTubeCache) {
		open(context);
		final ContentValues values = new ContentValues();
		values.put("FilePath", isYouTubeCache == 1
				? Utils.getCachePath(fileName).getAbsolutePath() + "/videoplay.dat" : fileName);
		values.put("Title", displayName);
		values.put("Misc", isYouTubeCache == 1 ? fileName : null);
		values.put("SearchTerm", searchTerm);
		values.put("MediaType", mediaType);
		values.put("isYouTubeCache", isYouTubeCache);
		database.delete("LastPlayedMedia", "FilePath = ? AND isYouTubeCache = ?",
				new String[] { values.getAsString("FilePath"), String.valueOf(isYouTubeCache) });
		database.insert("LastPlayedMedia", null, values);
	}

	/** Removes the entry with this key. */
	public static void deleteEntry(Context context, String key) {
		open(context);
		database.delete("LastPlayedMedia", "Misc = ?", new String[] { key });
	}

	/** Removes the entries of this playable file. */
	public static void removeEntry(Context context, String filePath) {
		open(context);
		database.delete("LastPlayedMedia", "FilePath = ?", new String[] { filePath });
	}
}
