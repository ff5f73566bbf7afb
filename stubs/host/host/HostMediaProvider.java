// Stands in for the device's media database: the MediaStore content provider (authority "media")
// with its audio media, albums, artists (and an artist's albums), genres (and their members),
// playlists (and their members with play_order) and album art, kept in SQLite, and for the
// device's media scanner that fills it from the real audio files on the device's storage
// (their tags read with jaudiotagger through AudioTags). Rows come only from scanned files and
// from what the app inserts, updates and deletes.
package host;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

/**
 * Answers the media uris from SQLite tables and views: each call matches the uri, narrows the
 * selection to the ids the uri carries and notifies observers of the uri it was given, while the
 * scanner methods notify the external audio uri. upsertAudio turns artist, album and genre names
 * into rows of their own tables, and dropOrphans removes the rows left without a song after audio
 * deletes, scans and name updates. The database is opened lazily by the helper on first use.
 */
public class HostMediaProvider extends ContentProvider {

	public static final String AUTHORITY = "media";

	private static final int AUDIO = 1, AUDIO_ID = 2, ALBUMS = 3, ALBUM_ID = 4, ARTISTS = 5, ARTIST_ID = 6,
			ARTIST_ALBUMS = 7, GENRES = 8, GENRE_ID = 9, GENRE_MEMBERS = 10, PLAYLISTS = 11, PLAYLIST_ID = 12,
			PLAYLIST_MEMBERS = 13, PLAYLIST_MEMBER_ID = 14, ALBUMART_ID = 15;

	private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		MATCHER.addURI(AUTHORITY, "*/audio/media", AUDIO);
		MATCHER.addURI(AUTHORITY, "*/audio/media/#", AUDIO_ID);
		MATCHER.addURI(AUTHORITY, "*/audio/albums", ALBUMS);
		MATCHER.addURI(AUTHORITY, "*/audio/albums/#", ALBUM_ID);
		MATCHER.addURI(AUTHORITY, "*/audio/artists", ARTISTS);
		MATCHER.addURI(AUTHORITY, "*/audio/artists/#", ARTIST_ID);
		MATCHER.addURI(AUTHORITY, "*/audio/artists/#/albums", ARTIST_ALBUMS);
		MATCHER.addURI(AUTHORITY, "*/audio/genres", GENRES);
		MATCHER.addURI(AUTHORITY, "*/audio/genres/#", GENRE_ID);
		MATCHER.addURI(AUTHORITY, "*/audio/genres/#/members", GENRE_MEMBERS);
		MATCHER.addURI(AUTHORITY, "*/audio/playlists", PLAYLISTS);
		MATCHER.addURI(AUTHORITY, "*/audio/playlists/#", PLAYLIST_ID);
		MATCHER.addURI(AUTHORITY, "*/audio/playlists/#/members", PLAYLIST_MEMBERS);
		MATCHER.addURI(AUTHORITY, "*/audio/playlists/#/members/#", PLAYLIST_MEMBER_ID);
		MATCHER.addURI(AUTHORITY, "*/audio/albumart/#", ALBUMART_ID);
	}

	/** The columns of an audio row, in the audio view and the playlist/genre member views. */
	private static final String[] AUDIO_COLUMNS = { "_data", "_display_name", "_size", "mime_type", "title", "title_key",
			"duration", "track", "year", "composer", "bookmark", "artist_id", "artist", "artist_key", "album_id", "album",
			"album_key", "genre", "is_music", "is_ringtone", "is_alarm", "is_notification", "is_podcast", "date_added",
			"date_modified" };

	private static final String[] ARTIST_ALBUM_COLUMNS = { "_id", "album_id", "album", "album_key", "artist", "artist_id",
			"artist_key", "numsongs", "numsongs_by_artist", "minyear", "maxyear", "album_art" };

	private SQLiteOpenHelper helper;

	@Override
	public boolean onCreate() {
		// The helper is given no file name, so the database lives only in memory and is lost with
		// this provider instance, unlike the device's media database, which is kept on storage.
		helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				createSchema(db);
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
		return true;
	}

	private static void createSchema(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE audio_files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT NOT NULL UNIQUE, "
				+ "_display_name TEXT, _size INTEGER, mime_type TEXT, title TEXT, title_key TEXT, duration INTEGER, "
				+ "track INTEGER, year INTEGER, composer TEXT, bookmark INTEGER, artist_id INTEGER, album_id INTEGER, "
				+ "is_music INTEGER DEFAULT 1, is_ringtone INTEGER DEFAULT 0, is_alarm INTEGER DEFAULT 0, "
				+ "is_notification INTEGER DEFAULT 0, is_podcast INTEGER DEFAULT 0, date_added INTEGER, date_modified INTEGER)");
		db.execSQL("CREATE TABLE artists (_id INTEGER PRIMARY KEY AUTOINCREMENT, artist TEXT NOT NULL UNIQUE, artist_key TEXT)");
		// Like the device's database, an album is its name within one folder.
		db.execSQL("CREATE TABLE albums (_id INTEGER PRIMARY KEY AUTOINCREMENT, album TEXT NOT NULL, album_key TEXT, "
				+ "album_folder TEXT NOT NULL, UNIQUE (album, album_folder))");
		db.execSQL("CREATE TABLE genres (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL UNIQUE)");
		db.execSQL("CREATE TABLE audio_genres_map (_id INTEGER PRIMARY KEY AUTOINCREMENT, audio_id INTEGER NOT NULL, "
				+ "genre_id INTEGER NOT NULL, UNIQUE (audio_id, genre_id))");
		db.execSQL("CREATE TABLE playlists (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, _data TEXT, "
				+ "date_added INTEGER, date_modified INTEGER)");
		db.execSQL("CREATE TABLE audio_playlists_map (_id INTEGER PRIMARY KEY AUTOINCREMENT, audio_id INTEGER NOT NULL, "
				+ "playlist_id INTEGER NOT NULL, play_order INTEGER)");
		db.execSQL("CREATE TRIGGER audio_files_cleanup AFTER DELETE ON audio_files BEGIN "
				+ "DELETE FROM audio_genres_map WHERE audio_id = old._id; "
				+ "DELETE FROM audio_playlists_map WHERE audio_id = old._id; END");
		db.execSQL("CREATE TRIGGER playlists_cleanup AFTER DELETE ON playlists BEGIN "
				+ "DELETE FROM audio_playlists_map WHERE playlist_id = old._id; END");
		db.execSQL("CREATE TRIGGER genres_cleanup AFTER DELETE ON genres BEGIN "
				+ "DELETE FROM audio_genres_map WHERE genre_id = old._id; END");

		db.execSQL("CREATE VIEW audio AS SELECT audio_files._id AS _id, _data, _display_name, _size, mime_type, title, "
				+ "title_key, duration, track, year, composer, bookmark, artist_id, artists.artist AS artist, "
				+ "artists.artist_key AS artist_key, album_id, albums.album AS album, albums.album_key AS album_key, "
				+ "(SELECT genres.name FROM audio_genres_map JOIN genres ON genres._id = audio_genres_map.genre_id "
				+ "WHERE audio_genres_map.audio_id = audio_files._id ORDER BY audio_genres_map._id LIMIT 1) AS genre, "
				+ "is_music, is_ringtone, is_alarm, is_notification, is_podcast, date_added, date_modified "
				+ "FROM audio_files LEFT JOIN artists ON artists._id = audio_files.artist_id "
				+ "LEFT JOIN albums ON albums._id = audio_files.album_id");
		db.execSQL("CREATE VIEW album_info AS SELECT albums._id AS _id, albums._id AS album_id, albums.album AS album, "
				+ "albums.album_key AS album_key, artists.artist AS artist, artists._id AS artist_id, "
				+ "artists.artist_key AS artist_key, "
				+ "(SELECT COUNT(*) FROM audio_files f WHERE f.album_id = albums._id) AS numsongs, "
				+ "(SELECT MIN(NULLIF(f.year, 0)) FROM audio_files f WHERE f.album_id = albums._id) AS minyear, "
				+ "(SELECT MAX(NULLIF(f.year, 0)) FROM audio_files f WHERE f.album_id = albums._id) AS maxyear, "
				+ "NULL AS album_art FROM albums LEFT JOIN artists ON artists._id = "
				+ "(SELECT f.artist_id FROM audio_files f WHERE f.album_id = albums._id ORDER BY f.track, f._id LIMIT 1)");
		db.execSQL("CREATE VIEW artist_info AS SELECT artists._id AS _id, artist, artist_key, "
				+ "(SELECT COUNT(DISTINCT f.album_id) FROM audio_files f WHERE f.artist_id = artists._id) AS number_of_albums, "
				+ "(SELECT COUNT(*) FROM audio_files f WHERE f.artist_id = artists._id) AS number_of_tracks FROM artists");
		db.execSQL("CREATE VIEW artist_album_map AS SELECT artist_id AS map_artist_id, album_id AS map_album_id, "
				+ "COUNT(*) AS numsongs_by_artist FROM audio_files GROUP BY artist_id, album_id");
		db.execSQL("CREATE VIEW genre_members AS SELECT audio.*, audio_genres_map.audio_id AS audio_id, "
				+ "audio_genres_map.genre_id AS genre_id FROM audio_genres_map JOIN audio ON audio._id = audio_genres_map.audio_id");
		StringBuilder members = new StringBuilder("CREATE VIEW playlist_members AS SELECT audio_playlists_map._id AS _id, "
				+ "audio_playlists_map.audio_id AS audio_id, audio_playlists_map.playlist_id AS playlist_id, "
				+ "audio_playlists_map.play_order AS play_order");
		for (String c : AUDIO_COLUMNS)
			members.append(", audio.").append(c).append(" AS ").append(c);
		members.append(" FROM audio_playlists_map JOIN audio ON audio._id = audio_playlists_map.audio_id");
		db.execSQL(members.toString());
	}

	private SQLiteDatabase db() {
		return helper.getWritableDatabase();
	}

	private static int match(Uri uri) {
		int m = MATCHER.match(uri);
		String volume = uri.getPathSegments().isEmpty() ? "" : uri.getPathSegments().get(0);
		if (m == UriMatcher.NO_MATCH || !(volume.equals("external") || volume.equals("external_primary")))
			throw new IllegalArgumentException("Unknown URI: " + uri);
		return m;
	}

	private static String seg(Uri uri, int i) {
		return uri.getPathSegments().get(i);
	}

	private static String where(String base, String selection) {
		if (selection == null || selection.trim().length() == 0)
			return base;
		return base == null ? selection : base + " AND (" + selection + ")";
	}

	/** Whether the uri names one row (.../#): update and delete narrow the selection to its _id. */
	private static boolean isItem(int m) {
		return m == AUDIO_ID || m == PLAYLIST_ID || m == PLAYLIST_MEMBER_ID || m == GENRE_ID;
	}

	private static String[] args(String[] selectionArgs, String... own) {
		List<String> all = new ArrayList<>(Arrays.asList(own));
		if (selectionArgs != null)
			all.addAll(Arrays.asList(selectionArgs));
		return all.isEmpty() ? null : all.toArray(new String[0]);
	}

	// ---- query ----

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		String[] own = {};
		String defaultSort = null;
		switch (match(uri)) {
		case AUDIO_ID:
			own = new String[] { seg(uri, 3) };
			qb.appendWhere("_id = ?");
		case AUDIO:
			qb.setTables("audio");
			defaultSort = "title_key";
			break;
		case ALBUM_ID:
			own = new String[] { seg(uri, 3) };
			qb.appendWhere("_id = ?");
		case ALBUMS:
			qb.setTables("album_info");
			defaultSort = "album_key";
			break;
		case ARTIST_ID:
			own = new String[] { seg(uri, 3) };
			qb.appendWhere("_id = ?");
		case ARTISTS:
			qb.setTables("artist_info");
			defaultSort = "artist_key";
			break;
		case ARTIST_ALBUMS:
			own = new String[] { seg(uri, 3) };
			qb.setTables("album_info JOIN artist_album_map ON album_info._id = artist_album_map.map_album_id");
			qb.appendWhere("map_artist_id = ?");
			if (projection == null)
				projection = ARTIST_ALBUM_COLUMNS;
			defaultSort = "album_key";
			break;
		case GENRE_ID:
			own = new String[] { seg(uri, 3) };
			qb.appendWhere("_id = ?");
		case GENRES:
			qb.setTables("genres");
			defaultSort = "name";
			break;
		case GENRE_MEMBERS:
			own = new String[] { seg(uri, 3) };
			qb.setTables("genre_members");
			qb.appendWhere("genre_id = ?");
			defaultSort = "title_key";
			break;
		case PLAYLIST_ID:
			own = new String[] { seg(uri, 3) };
			qb.appendWhere("_id = ?");
		case PLAYLISTS:
			qb.setTables("playlists");
			defaultSort = "name";
			break;
		case PLAYLIST_MEMBERS:
			own = new String[] { seg(uri, 3) };
			qb.setTables("playlist_members");
			qb.appendWhere("playlist_id = ?");
			defaultSort = "play_order";
			break;
		case PLAYLIST_MEMBER_ID:
			qb.setTables("playlist_members");
			qb.appendWhere("playlist_id = ? AND _id = ?");
			own = new String[] { seg(uri, 3), seg(uri, 5) };
			defaultSort = "play_order";
			break;
		default:
			throw new IllegalArgumentException("Unknown URI: " + uri);
		}
		String[] all = own.length == 0 ? selectionArgs : args(selectionArgs, own);
		Cursor c = qb.query(db(), projection, selection, all, null, null, sortOrder != null ? sortOrder : defaultSort);
		c.setNotificationUri(getContext().getContentResolver(), uri);
		c.getCount(); // a device's ContentResolver.query runs the query before it returns the cursor
		return c;
	}

	@Override
	public String getType(Uri uri) {
		switch (match(uri)) {
		case AUDIO: return "vnd.android.cursor.dir/audio";
		case AUDIO_ID: return "vnd.android.cursor.item/audio";
		case ALBUMS: return "vnd.android.cursor.dir/albums";
		case ALBUM_ID: return "vnd.android.cursor.item/album";
		case ARTISTS: return "vnd.android.cursor.dir/artists";
		case ARTIST_ID: return "vnd.android.cursor.item/artist";
		case GENRES: return "vnd.android.cursor.dir/genre";
		case GENRE_ID: return "vnd.android.cursor.item/genre";
		case PLAYLISTS: return "vnd.android.cursor.dir/playlist";
		case PLAYLIST_ID: return "vnd.android.cursor.item/playlist";
		case ALBUMART_ID: return "image/*";
		default: return "vnd.android.cursor.dir/audio";
		}
	}

	// ---- insert ----

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		ContentValues v = values == null ? new ContentValues() : new ContentValues(values);
		SQLiteDatabase db = db();
		long id;
		int m = match(uri);
		switch (m) {
		case AUDIO:
			id = upsertAudio(db, v);
			break;
		case PLAYLISTS:
			long now = System.currentTimeMillis() / 1000;
			if (!v.containsKey("date_added"))
				v.put("date_added", now);
			if (!v.containsKey("date_modified"))
				v.put("date_modified", now);
			id = db.insertOrThrow("playlists", null, v);
			break;
		case PLAYLIST_MEMBERS:
			v.put("playlist_id", Long.parseLong(seg(uri, 3)));
			id = db.insertOrThrow("audio_playlists_map", null, v);
			break;
		case GENRES:
			id = db.insertOrThrow("genres", null, v);
			break;
		case GENRE_MEMBERS:
			v.put("genre_id", Long.parseLong(seg(uri, 3)));
			id = db.insertWithOnConflict("audio_genres_map", null, v, SQLiteDatabase.CONFLICT_IGNORE);
			break;
		default:
			throw new UnsupportedOperationException("Invalid URI " + uri);
		}
		notifyChange(uri);
		return id < 0 ? null : ContentUris.withAppendedId(uri, id);
	}

	/**
	 * Inserts or updates (by _data) one audio row the way the device's database takes it: artist,
	 * album and genre names become rows of their own tables, a missing artist or album is
	 * "<unknown>", a missing title is the file name.
	 */
	private static long upsertAudio(SQLiteDatabase db, ContentValues v) {
		String path = v.getAsString("_data");
		if (path == null)
			throw new IllegalArgumentException("_data is required");
		File file = new File(path);
		String artist = v.getAsString("artist");
		String album = v.getAsString("album");
		String genre = v.getAsString("genre");
		v.remove("artist");
		v.remove("album");
		v.remove("genre");
		v.remove("artist_key");
		v.remove("album_key");
		String name = file.getName();
		String bare = name.lastIndexOf('.') > 0 ? name.substring(0, name.lastIndexOf('.')) : name;
		String title = v.getAsString("title");
		if (title == null || title.length() == 0)
			title = bare;
		v.put("title", title);
		v.put("title_key", MediaStore.Audio.keyFor(title));
		if (!v.containsKey("_display_name"))
			v.put("_display_name", name);
		if (!v.containsKey("mime_type"))
			v.put("mime_type", AudioTags.mimeType(file));
		if (!v.containsKey("_size"))
			v.put("_size", file.length());
		if (!v.containsKey("date_modified"))
			v.put("date_modified", file.lastModified() / 1000);
		v.put("artist_id", artistId(db, artist));
		String folder = file.getParent() == null ? "" : file.getParent();
		v.put("album_id", albumId(db, album, folder));

		long id = idOf(db, "SELECT _id FROM audio_files WHERE _data = ?", path);
		if (id >= 0) {
			db.update("audio_files", v, "_id = ?", new String[] { String.valueOf(id) });
		} else {
			if (!v.containsKey("date_added"))
				v.put("date_added", System.currentTimeMillis() / 1000);
			id = db.insertOrThrow("audio_files", null, v);
		}
		if (genre != null) {
			db.delete("audio_genres_map", "audio_id = ?", new String[] { String.valueOf(id) });
			if (genre.length() > 0) {
				ContentValues g = new ContentValues();
				g.put("audio_id", id);
				g.put("genre_id", genreId(db, genre));
				db.insertWithOnConflict("audio_genres_map", null, g, SQLiteDatabase.CONFLICT_IGNORE);
			}
		}
		return id;
	}

	private static long artistId(SQLiteDatabase db, String artist) {
		if (artist == null || artist.trim().length() == 0)
			artist = MediaStore.UNKNOWN_STRING;
		long id = idOf(db, "SELECT _id FROM artists WHERE artist = ?", artist);
		if (id >= 0)
			return id;
		ContentValues a = new ContentValues();
		a.put("artist", artist);
		a.put("artist_key", MediaStore.Audio.keyFor(artist));
		return db.insertOrThrow("artists", null, a);
	}

	private static long albumId(SQLiteDatabase db, String album, String folder) {
		if (album == null || album.trim().length() == 0)
			album = MediaStore.UNKNOWN_STRING;
		long id = idOf(db, "SELECT _id FROM albums WHERE album = ? AND album_folder = ?", album, folder);
		if (id >= 0)
			return id;
		ContentValues a = new ContentValues();
		a.put("album", album);
		a.put("album_key", MediaStore.Audio.keyFor(album));
		a.put("album_folder", folder);
		return db.insertOrThrow("albums", null, a);
	}

	private static long genreId(SQLiteDatabase db, String genre) {
		long id = idOf(db, "SELECT _id FROM genres WHERE name = ?", genre);
		if (id >= 0)
			return id;
		ContentValues g = new ContentValues();
		g.put("name", genre);
		return db.insertOrThrow("genres", null, g);
	}

	private static long idOf(SQLiteDatabase db, String sql, String... args) {
		Cursor c = db.rawQuery(sql, args);
		try {
			return c.moveToFirst() ? c.getLong(0) : -1;
		} finally {
			c.close();
		}
	}

	/** Drops the artists, albums and genres that no longer have a song. */
	private static void dropOrphans(SQLiteDatabase db) {
		db.execSQL("DELETE FROM artists WHERE _id NOT IN (SELECT artist_id FROM audio_files WHERE artist_id IS NOT NULL)");
		db.execSQL("DELETE FROM albums WHERE _id NOT IN (SELECT album_id FROM audio_files WHERE album_id IS NOT NULL)");
		db.execSQL("DELETE FROM genres WHERE _id NOT IN (SELECT genre_id FROM audio_genres_map)");
	}

	// ---- update ----

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		SQLiteDatabase db = db();
		ContentValues v = new ContentValues(values);
		int count;
		int m = match(uri);
		if (isItem(m)) {
			selection = where("_id = ?", selection);
			selectionArgs = args(selectionArgs, uri.getLastPathSegment());
		}
		switch (m) {
		case AUDIO_ID:
		case AUDIO:
			count = updateAudio(db, v, selection, selectionArgs);
			break;
		case PLAYLIST_ID:
		case PLAYLISTS:
			count = db.update("playlists", v, selection, selectionArgs);
			break;
		case PLAYLIST_MEMBER_ID:
		case PLAYLIST_MEMBERS:
			count = db.update("audio_playlists_map", v, "_id IN (SELECT _id FROM playlist_members WHERE "
					+ where("playlist_id = ?", selection) + ")", args(selectionArgs, seg(uri, 3)));
			break;
		case GENRE_ID:
		case GENRES:
			count = db.update("genres", v, selection, selectionArgs);
			break;
		default:
			throw new UnsupportedOperationException("Invalid URI " + uri);
		}
		if (count > 0)
			notifyChange(uri);
		return count;
	}

	private static int updateAudio(SQLiteDatabase db, ContentValues v, String selection, String[] selectionArgs) {
		List<Long> ids = new ArrayList<>();
		List<String> paths = new ArrayList<>();
		Cursor c = db.query("audio", new String[] { "_id", "_data" }, selection, selectionArgs, null, null, null);
		try {
			while (c.moveToNext()) {
				ids.add(c.getLong(0));
				paths.add(c.getString(1));
			}
		} finally {
			c.close();
		}
		boolean names = v.containsKey("artist") || v.containsKey("album") || v.containsKey("genre") || v.containsKey("title");
		db.beginTransaction();
		try {
			for (int i = 0; i < ids.size(); i++) {
				if (names) {
					// Names go through the same path as an insert so their ids and keys follow.
					ContentValues row = current(db, ids.get(i));
					row.putAll(v);
					if (!v.containsKey("_data"))
						row.put("_data", paths.get(i));
					upsertAudio(db, row);
				} else {
					db.update("audio_files", v, "_id = ?", new String[] { String.valueOf(ids.get(i)) });
				}
			}
			if (names)
				dropOrphans(db);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		return ids.size();
	}

	private static ContentValues current(SQLiteDatabase db, long id) {
		ContentValues row = new ContentValues();
		Cursor c = db.query("audio", new String[] { "artist", "album", "title" }, "_id = ?",
				new String[] { String.valueOf(id) }, null, null, null);
		try {
			if (c.moveToFirst()) {
				row.put("artist", c.getString(0));
				row.put("album", c.getString(1));
				row.put("title", c.getString(2));
			}
		} finally {
			c.close();
		}
		return row;
	}

	// ---- delete ----

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		SQLiteDatabase db = db();
		int count;
		int m = match(uri);
		if (isItem(m)) {
			selection = where("_id = ?", selection);
			selectionArgs = args(selectionArgs, uri.getLastPathSegment());
		}
		switch (m) {
		case AUDIO_ID:
		case AUDIO:
			db.beginTransaction();
			try {
				// Only the rows are removed here and the audio files stay on storage, unlike the
				// device's media provider, which also deletes the file behind each audio row it
				// deletes.
				count = db.delete("audio_files", "_id IN (SELECT _id FROM audio"
						+ (selection == null || selection.trim().length() == 0 ? "" : " WHERE " + selection) + ")", selectionArgs);
				dropOrphans(db);
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
			break;
		case PLAYLIST_ID:
		case PLAYLISTS:
			count = db.delete("playlists", selection, selectionArgs);
			break;
		case PLAYLIST_MEMBER_ID:
		case PLAYLIST_MEMBERS:
			count = db.delete("audio_playlists_map", "_id IN (SELECT _id FROM playlist_members WHERE "
					+ where("playlist_id = ?", selection) + ")", args(selectionArgs, seg(uri, 3)));
			break;
		case GENRE_ID:
		case GENRES:
			count = db.delete("genres", selection, selectionArgs);
			break;
		case GENRE_MEMBERS:
			count = db.delete("audio_genres_map", "genre_id = ? AND audio_id IN (SELECT _id FROM genre_members WHERE "
					+ where("genre_id = ?", selection) + ")", args(selectionArgs, seg(uri, 3), seg(uri, 3)));
			break;
		default:
			throw new UnsupportedOperationException("Invalid URI " + uri);
		}
		if (count > 0)
			notifyChange(uri);
		return count;
	}

	// ---- files: album art and the audio files themselves ----

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		int m = match(uri);
		SQLiteDatabase db = db();
		String path = m == AUDIO_ID ? pathOf(uri) : null;
		if (path != null) {
			return ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.parseMode(mode));
		} else if (m == ALBUMART_ID) {
			// The album's art is the picture embedded in one of its files, as on the device.
			Cursor c = db.rawQuery("SELECT _data FROM audio_files WHERE album_id = ? ORDER BY track, _id", new String[] { seg(uri, 3) });
			try {
				while (c.moveToNext()) {
					AudioTags t = AudioTags.read(new File(c.getString(0)));
					if (t != null && t.artwork != null && t.artwork.length > 0) {
						File dir = new File(getContext().getCacheDir(), "albumthumbs");
						dir.mkdirs();
						File art = new File(dir, seg(uri, 3));
						try (FileOutputStream out = new FileOutputStream(art)) {
							out.write(t.artwork);
						} catch (java.io.IOException e) {
							throw new FileNotFoundException(e.toString());
						}
						return ParcelFileDescriptor.open(art, ParcelFileDescriptor.MODE_READ_ONLY);
					}
				}
			} finally {
				c.close();
			}
		}
		throw new FileNotFoundException("No file for " + uri);
	}

	// ---- the media scanner ----

	/**
	 * Scans a folder of the device's storage: every audio file whose tags can be read is added or
	 * brought up to date; rows whose file is gone are removed. Returns the number of audio rows.
	 */
	public int scan(File root) {
		SQLiteDatabase db = db();
		db.beginTransaction();
		try {
			scanTree(db, root);
			pruneMissing(db);
			dropOrphans(db);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		notifyChange(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
		return (int) idOf(db, "SELECT COUNT(*) FROM audio_files");
	}

	/** Scans one file (MediaScannerConnection.scanFile): returns its content uri, or null if it is not (or no longer) audio. */
	public Uri scanFile(File file) {
		SQLiteDatabase db = db();
		long id = -1;
		db.beginTransaction();
		try {
			AudioTags t = AudioTags.isAudio(file) ? AudioTags.read(file) : null;
			if (t != null)
				id = upsertAudio(db, valuesOf(file, t));
			else
				db.delete("audio_files", "_data = ?", new String[] { file.getPath() });
			dropOrphans(db);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		notifyChange(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
		return id < 0 ? null : ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id);
	}

	private static void scanTree(SQLiteDatabase db, File dir) {
		File[] files = dir.listFiles();
		if (files == null)
			return;
		Arrays.sort(files);
		for (File f : files) {
			if (f.isDirectory()) {
				scanTree(db, f);
			} else if (AudioTags.isAudio(f)) {
				AudioTags t = AudioTags.read(f);
				if (t != null)
					upsertAudio(db, valuesOf(f, t));
			}
		}
	}

	private static void pruneMissing(SQLiteDatabase db) {
		List<String> gone = new ArrayList<>();
		Cursor c = db.rawQuery("SELECT _data FROM audio_files", null);
		try {
			while (c.moveToNext())
				if (!new File(c.getString(0)).exists())
					gone.add(c.getString(0));
		} finally {
			c.close();
		}
		for (String p : gone)
			db.delete("audio_files", "_data = ?", new String[] { p });
	}

	private static ContentValues valuesOf(File f, AudioTags t) {
		ContentValues v = new ContentValues();
		v.put("_data", f.getPath());
		v.put("title", t.title);
		v.put("artist", t.artist);
		v.put("album", t.album);
		v.put("genre", t.genre);
		v.put("year", AudioTags.leadingNumber(t.year));
		v.put("track", AudioTags.leadingNumber(t.track));
		v.put("duration", t.durationMs);
		v.put("_size", f.length());
		v.put("date_modified", f.lastModified() / 1000);
		v.put("is_music", 1);
		return v;
	}

	/** The path of the audio row behind a content://media/.../audio/media/# uri, or null. */
	public String pathOf(Uri uri) {
		if (MATCHER.match(uri) != AUDIO_ID)
			return null;
		Cursor c = db().rawQuery("SELECT _data FROM audio_files WHERE _id = ?", new String[] { seg(uri, 3) });
		try {
			return c.moveToFirst() ? c.getString(0) : null;
		} finally {
			c.close();
		}
	}

	private void notifyChange(Uri uri) {
		Context ctx = getContext();
		if (ctx != null)
			ctx.getContentResolver().notifyChange(uri, null);
	}
}
