package dorroLor.beatbox.media.flash;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

/**
 * The library's helpers for the hub (MediaLibraryUI) and its menus: media-store queries, play,
 * preview, queue, playlists, delete, ringtone, tags, dialogs, messages and folder listing. The
 * work is done by the same helpers the older Main_* screens use (Main_Songs, Main_Playlists,
 * Main_Folders); several names below are the same method.
 */
public class MediaUtils {
	/** Handler the widget posts its button swap to. */
	public static Handler handler;
	/** Now-playing state of the lock screen player. */
	public static Cursor nowPlayingCursor;
	public static int cursorPosition;
	public static int nowPlayingIndex;
	public static int currentIndex;
	public static Thread playbackThread;
	/** Monitors: the flip animation and the decoder start notify waiters on these. */
	public static final Object syncLock = new Object();
	public static final Object decodeSync = new Object();

	/** Plays "Preview" items beside the engine; Stop Preview ends it. */
	private static MediaPlayer previewPlayer;

	/**
	 * Songs of a list, as Main_Songs.GetSongsCursor reads them (null when empty). The hub names an
	 * album by its album _ID, so "Album" selects on album_id. Shuffle All asks for all music in
	 * random order.
	 */
	public static Cursor querySongs(Context context, String listType, String key, String playlistId, String genreId,
			String artistId, boolean shuffle) {
		try {
			if (shuffle)
				return context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null,
						MediaStore.Audio.Media.IS_MUSIC + "='1'" + BoomService.FORMATFILTER, null, "RANDOM()");
			if (listType != null && listType.equalsIgnoreCase("Album"))
				return context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null,
						MediaStore.Audio.Media.IS_MUSIC + "='1' AND " + MediaStore.Audio.Media.ALBUM_ID + "=?",
						new String[] { key }, MediaStore.Audio.Media.TRACK + " ASC");
			// "Specific" callers double single quotes for SQL; GetSongsCursor binds the value.
			if (listType != null && listType.equalsIgnoreCase("Specific"))
				key = key.replaceAll("''", "'");
			return Main_Songs.GetSongsCursor(context, listType, key, playlistId, genreId, artistId);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static Cursor queryAudio(Context c, String t, String k, String p, String g, String a, boolean s) { return querySongs(c, t, k, p, g, a, s); }
	public static Cursor queryMedia(Context c, String t, String k, String p, String g, String a, boolean s) { return querySongs(c, t, k, p, g, a, s); }
	public static Cursor queryTracks(Context c, String t, String k, String p, String g, String a, boolean s) { return querySongs(c, t, k, p, g, a, s); }
	public static Cursor queryFolders(Context c, String t, String k, String p, String g, String a, boolean s) { return querySongs(c, t, k, p, g, a, s); }
	public static Cursor getSongsCursor(Context c, String t, String k, String p, String g, String a, boolean s) { return querySongs(c, t, k, p, g, a, s); }
	public static Cursor getAudioCursor(Context c, String t, String k, String p, String g, String a, boolean s) { return querySongs(c, t, k, p, g, a, s); }

	/**
	 * Plays the cursor's row at position through Main_Songs.PlaySongs: the rest of the list
	 * becomes the queue. With preview set only this song is previewed.
	 */
	public static void playSongs(Context context, Cursor cursor, int position, boolean preview) {
		try {
			if (preview) {
				cursor.moveToPosition(position);
				previewFile(context, new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA))), true);
				return;
			}
			// Playlist rows carry the song in "audio_id"; Main_Songs reads the id column by list type.
			Main_Songs.globalListType = cursor.getColumnIndex("audio_id") >= 0 ? "Playlist" : "";
			Main_Songs.PlaySongs(context, cursor, position, "PlayAll");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void playCursor(Context c, Cursor cur, int pos, boolean p) { playSongs(c, cur, pos, p); }
	public static void playCursorItem(Context c, Cursor cur, int pos, boolean p) { playSongs(c, cur, pos, p); }
	public static void playFromCursor(Context c, Cursor cur, int pos, boolean p) { playSongs(c, cur, pos, p); }
	public static void playTracks(Context c, Cursor cur, int pos, boolean p) { playSongs(c, cur, pos, p); }

	/**
	 * Plays a file. A file the media store knows plays as a library song, alone or (not single)
	 * with the songs of its folder as the queue; any other file (a cached video) is read from its
	 * tags and played alone.
	 */
	public static void playFile(Context context, File file, Cursor listCursor, boolean single) {
		try {
			String path = file.getAbsolutePath();
			Cursor c = Main_Songs.GetSongsCursor(context, "Specific", single ? path : file.getParent() + "/", "", "", "");
			int position = 0;
			if (c != null) {
				for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext())
					if (path.equals(c.getString(c.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA))))
						position = c.getPosition();
			} else {
				Object[] tags = BoomService.getFLACTags(path, BoomService.globalContext);
				// Untagged (a cached video): the list row's title, else the file name; artist and
				// album as the media store names unknown ones.
				String title = String.valueOf(tags[0]).length() > 0 ? String.valueOf(tags[0])
						: listCursor != null && listCursor.getColumnIndex("Title") >= 0 ? listCursor.getString(listCursor.getColumnIndex("Title")) : file.getName();
				MatrixCursor row = new MatrixCursor(new String[] { MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA,
						MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM,
						MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.DURATION });
				row.addRow(new Object[] { "0", path, title, String.valueOf(tags[1]).length() > 0 ? tags[1] : "<unknown>",
						String.valueOf(tags[2]).length() > 0 ? tags[2] : "<unknown>", "0", String.valueOf(tags[10]) });
				c = row;
				single = true;
			}
			Main_Songs.globalListType = "Specific";
			Main_Songs.PlaySongs(context, c, position, single ? "Single" : "PlayAll");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void playFile(Context context, File file, boolean single) {
		playFile(context, file, null, single);
	}

	/** Plays the file on its own player, leaving the queue and the engine alone. */
	public static void previewFile(Context context, File file, boolean start) {
		try {
			stopPreview();
			previewPlayer = new MediaPlayer();
			previewPlayer.setDataSource(file.getAbsolutePath());
			previewPlayer.prepare();
			previewPlayer.start();
		} catch (Exception e) {
			e.printStackTrace();
			if (previewPlayer != null)
				previewPlayer.release();
			previewPlayer = null;
		}
	}

	public static void stopPreview() {
		try {
			if (previewPlayer != null) {
				previewPlayer.stop();
				previewPlayer.release();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		previewPlayer = null;
	}

	/**
	 * Adds to the now-playing queue: the given item, or the cursor's rows from position to the end
	 * (only that row when single) through Main_Songs.AddTo_NowPlayingList, after the current song.
	 */
	public static void queueSongs(Cursor cursor, int position, boolean single, boolean fromCursor, PlaylistItem2 item) {
		try {
			// Nothing queued yet: the list, its adapter and the UI handler the adds go through.
			if (Main_Songs.mHandler == null)
				Main_Songs.mHandler = new Handler(Looper.getMainLooper());
			if (AudioController.Arr_Now_Playing_List == null)
				AudioController.Arr_Now_Playing_List = new ArrayList<AudioController.Now_Playing_List>();
			if (AudioController.NowDataAdapter == null)
				AudioController.NowDataAdapter = new AudioController.NowPlaying_DataAdapter(appContext(), AudioController.Arr_Now_Playing_List);
			// Main_Songs adds through the queue's iterator.
			if (AudioController.NowPlaying_Iterator == null)
				AudioController.NowPlaying_Iterator = AudioController.Arr_Now_Playing_List.listIterator();
			if (item == null) {
				Main_Songs.globalListType = cursor.getColumnIndex("audio_id") >= 0 ? "Playlist" : "";
				Main_Songs.isSinglePlay = single;
				Main_Songs.AddTo_NowPlayingList(cursor, position);
				return;
			}
			// The queue holds Now_Playing_List rows; a missing tag shows as "Unknown ...".
			AudioController.Now_Playing_List entry = new AudioController.Now_Playing_List();
			entry.setTitle(item.getTitle() != null ? item.getTitle() : "");
			entry.setArtist(item.getArtist() != null ? item.getArtist() : "");
			entry.setAlbum(item.getAlbum() != null ? item.getAlbum() : "");
			entry.setAlbumID(item.getAlbumId());
			entry.setID(item.getId());
			entry.setDuration(item.getDuration());
			entry.setFilePath(item.getFilePath());
			entry.setVideoId(item.getVideoId());
			entry.setThumbnailUrl(item.getThumbnailUrl());
			AudioController.Arr_Now_Playing_List.add(entry);
			if (BoomService.CurrentMediaPos == -1)
				BoomService.CurrentMediaPos = 0;
			AudioController.NowPlaying_Iterator = AudioController.Arr_Now_Playing_List.listIterator(BoomService.CurrentMediaPos);
			AudioController.NowDataAdapter.notifyDataSetChanged();
			showMessage(Main_Songs.mHandler, "Song(s) added to now playing queue successfully.");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void queueCursor(Cursor c, int pos, boolean s, boolean f, PlaylistItem2 i) { queueSongs(c, pos, s, f, i); }
	public static void queueTracks(Cursor c, int pos, boolean s, boolean f, PlaylistItem2 i) { queueSongs(c, pos, s, f, i); }
	public static void enqueueFromCursor(Cursor c, int pos, boolean s, boolean f, PlaylistItem2 i) { queueSongs(c, pos, s, f, i); }
	public static void addToQueue(Cursor c, int pos, boolean s, boolean f, PlaylistItem2 i) { queueSongs(c, pos, s, f, i); }

	/** Offers the playlist chooser for every song of the cursor. */
	public static void addToPlaylist(Context context, Cursor cursor) {
		try {
			String column = cursor.getColumnIndex("audio_id") >= 0 ? "audio_id" : MediaStore.Audio.Media._ID;
			int[] ids = new int[cursor.getCount()];
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext())
				ids[cursor.getPosition()] = cursor.getInt(cursor.getColumnIndexOrThrow(column));
			showPlaylistChooser(context, ids);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void addCursor(Context context, Cursor cursor) { addToPlaylist(context, cursor); }
	public static void addSongsToPlaylist(Context context, Cursor cursor) { addToPlaylist(context, cursor); }

	/** Offers the playlist chooser for one song id. */
	public static void addToPlaylist(Context context, String audioId) {
		try {
			showPlaylistChooser(context, new int[] { Integer.parseInt(audioId) });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void addSongToPlaylist(Context context, String audioId) { addToPlaylist(context, audioId); }

	/**
	 * The skinned playlist chooser: a pick appends the songs to that playlist. With no playlist
	 * yet it asks for a name, creates the playlist and offers the chooser again.
	 */
	private static void showPlaylistChooser(final Context context, final int[] ids) {
		Resources res = AddOn_Manager_Service.resourceContext.getResources();
		String pkg = AddOn_Manager_Service.resourcePackage;
		final Cursor playlists = context.getContentResolver().query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, null, null, null,
				MediaStore.Audio.Playlists.NAME + " ASC");
		if (playlists != null && playlists.getCount() > 0) {
			final Dialog chooser = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
			chooser.requestWindowFeature(Window.FEATURE_NO_TITLE);
			View view = LayoutInflater.from(AddOn_Manager_Service.resourceContext).inflate(
					res.getLayout(res.getIdentifier("playlist_chooser", "layout", pkg)), null);
			chooser.setContentView(view);
			chooser.setCanceledOnTouchOutside(true);
			chooser.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					playlists.close();
				}
			});
			ListView list = (ListView) view.findViewById(res.getIdentifier("lstPlaylistChooser", "id", pkg));
			list.setAdapter(new PlaylistCursorAdapter((MediaLibraryUI) MediaLibraryUI.globalContext, context, playlists));
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View row, int position, long playlistId) {
					Main_Songs.AddToPlaylist(context, ids, playlistId);
					chooser.dismiss();
				}
			});
			chooser.show();
			return;
		}
		if (playlists != null)
			playlists.close();
		final Dialog input = createInputDialog("Create a new playlist", "", context);
		final EditText name = (EditText) input.findViewById(res.getIdentifier("txtEnterText", "id", pkg));
		Button btnOK = (Button) input.findViewById(res.getIdentifier("btnOK", "id", pkg));
		Button btnCancel = (Button) input.findViewById(res.getIdentifier("btnCancel", "id", pkg));
		name.setHint("Enter a playlist name.");
		btnOK.setText("Yes");
		btnCancel.setText("No");
		btnOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				input.dismiss();
				createPlaylist(context, name.getText().toString());
				showPlaylistChooser(context, ids);
			}
		});
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				input.dismiss();
			}
		});
		input.show();
	}

	/**
	 * Deletes playlist members by their member _id (the playlist rows' "_id"). Main_Songs says so
	 * through its handler (made here when no Main_* screen has) and redraws its own list; the hub's
	 * playlist songs are redrawn here.
	 */
	public static void removeFromPlaylist(Context context, int[] memberIds, long playlistId) {
		if (Main_Songs.mHandler == null)
			Main_Songs.mHandler = new Handler(Looper.getMainLooper());
		Main_Songs.RemoveFromPlaylist(context, memberIds, playlistId);
		Main_Songs.mHandler.post(new Runnable() {
			@Override
			public void run() {
				ListView list = MediaLibraryUI.globalContext instanceof MediaLibraryUI ? ((MediaLibraryUI) MediaLibraryUI.globalContext).lstSongs : null;
				if (list != null && list.getAdapter() instanceof SongListAdapter3 && ((SongListAdapter3) list.getAdapter()).cursor.requery())
					((SongListAdapter3) list.getAdapter()).notifyDataSetChanged();
			}
		});
	}

	public static void createPlaylist(Context context, String name) {
		Main_Playlists.CreatePlaylist(context, name);
	}

	public static void deletePlaylist(Context context, int playlistId) {
		Main_Playlists.DeletePlaylist(context, playlistId);
	}

	public static void clearPlaylist(Context context, int playlistId) {
		Main_Playlists.ClearPlaylist(context, playlistId);
	}

	/** Removes the songs from the queue and the media store and deletes their files. */
	public static void deleteSongs(Context context, int[] ids) {
		Main_Songs.DeleteSongs(context, ids);
	}

	public static void deleteAudio(Context context, int[] ids) { deleteSongs(context, ids); }
	public static void deleteTracks(Context context, int[] ids) { deleteSongs(context, ids); }

	public static void setAsRingtone(Context context, long id) {
		Main_Songs.SetRingtone(context, id);
	}

	/** The tag dialog for the song at path (the cursor's row when the store has no such path). */
	public static void editTags(Context context, Cursor cursor, String path) {
		Cursor song = Main_Songs.GetSongsCursor(context, "Specific", path, "", "", "");
		if (song != null)
			song.moveToFirst();
		else
			song = cursor;
		Main_Songs.showTagDialog(context, song);
	}

	public static void showTagEditor(Context context, Cursor cursor, String path) { editTags(context, cursor, path); }

	/** Toast on the handler's thread (the main thread when the screen that owns it is not open). */
	public static void showMessage(Handler uiHandler, final String message) {
		(uiHandler != null ? uiHandler : new Handler(Looper.getMainLooper())).post(new Runnable() {
			@Override
			public void run() {
				try {
					Toast.makeText(appContext(), message, Toast.LENGTH_LONG).show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	public static void showToast(Handler h, String message) { showMessage(h, message); }
	public static void postMessage(Handler h, String message) { showMessage(h, message); }

	public static void showTip(String text, String prefKey, Context context, SharedPreferences prefs) {
		BoomService.showTips(text, prefKey, context, prefs);
	}

	public static void showTipOnce(String text, String prefKey, Context context, SharedPreferences prefs) { showTip(text, prefKey, context, prefs); }

	/**
	 * The skinned Yes/No dialog (layout "confirm_dialog": dialogParent, txtTitle, txtMessage, btnOK,
	 * btnCancel); callers set the buttons and show it.
	 */
	public static Dialog createConfirmDialog(String title, String message, Context context) {
		return inflateDialog("confirm_dialog", title, message, context);
	}

	/** The same dialog with the text field txtEnterText (layout "input_dialog"). */
	public static Dialog createDialog(String title, String message, Context context) { return createInputDialog(title, message, context); }

	public static Dialog createInputDialog(String title, String message, Context context) {
		return inflateDialog("input_dialog", title, message, context);
	}

	private static Dialog inflateDialog(String layout, String title, String message, Context context) {
		Resources res = AddOn_Manager_Service.resourceContext.getResources();
		String pkg = AddOn_Manager_Service.resourcePackage;
		Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = LayoutInflater.from(AddOn_Manager_Service.resourceContext).inflate(res.getLayout(res.getIdentifier(layout, "layout", pkg)), null);
		dialog.setContentView(view);
		((TextView) view.findViewById(res.getIdentifier("txtTitle", "id", pkg))).setText(title);
		((TextView) view.findViewById(res.getIdentifier("txtMessage", "id", pkg))).setText(message);
		return dialog;
	}

	/** The playable files (and, with dirs, the folders) of a folder, as Main_Folders lists them. */
	public static File[] listFiles(Boolean dirs, String dirPath) {
		return Main_Folders.getFilesList(dirs, dirPath);
	}

	/**
	 * Shares the post (name, caption, description, link, picture) through the apps that take
	 * text; the Facebook app is one of them where it is installed.
	 */
	public static void postToFacebook(final Context context, Handler uiHandler, Bundle params) {
		final Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, params.getString("name"));
		send.putExtra(Intent.EXTRA_TEXT, (params.getString("caption") != null ? params.getString("caption") + "\n" : "")
				+ (params.getString("description") != null ? params.getString("description") + "\n" : "")
				+ (params.getString("message") != null ? params.getString("message") + "\n" : "") + params.getString("link"));
		uiHandler.post(new Runnable() {
			@Override
			public void run() {
				try {
					context.startActivity(Intent.createChooser(send, "Share to Facebook Timeline"));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	public static void shareToFacebook(Context c, Handler h, Bundle b) { postToFacebook(c, h, b); }
	public static void publishFeed(Context c, Handler h, Bundle b) { postToFacebook(c, h, b); }

	/** The context toasts and adapters are made with: the service's, else a screen's. */
	private static Context appContext() {
		if (BoomService.globalContext != null)
			return BoomService.globalContext;
		if (MediaLibraryUI.globalContext != null)
			return MediaLibraryUI.globalContext;
		return Main_YouTube.globalContext;
	}
}
