/*
 * Static pass-throughs: each method hands its arguments, in the same order, to one MediaUtils
 * method and keeps no state or checks of its own. Any handling of null or failing input is
 * therefore MediaUtils's.
 */
package dorroLor.beatbox.media.flash;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;

/**
 * The helpers the artist-song menus call under these names; each is the MediaUtils method of the
 * same signature.
 */
public class AudioQueryHelper {
	/**
	 * Named play here but forwards to playSongs, so a search for callers must use both names.
	 */
	public static void play(Context c, Cursor cur, int pos, boolean p) { MediaUtils.playSongs(c, cur, pos, p); }
	public static void queue(Cursor c, int pos, boolean s, boolean f, PlaylistItem2 i) { MediaUtils.queueSongs(c, pos, s, f, i); }
	public static void addToPlaylist(Context context, String audioId) { MediaUtils.addToPlaylist(context, audioId); }
	public static void removeFromPlaylist(Context context, int[] memberIds, long playlistId) { MediaUtils.removeFromPlaylist(context, memberIds, playlistId); }
	public static void deleteSongs(Context context, int[] ids) { MediaUtils.deleteSongs(context, ids); }
	public static void editTags(Context context, Cursor cursor, String path) { MediaUtils.editTags(context, cursor, path); }
	/**
	 * Forwards to setAsRingtone; the name differs from the MediaUtils one.
	 */
	public static void setRingtone(Context context, long id) { MediaUtils.setAsRingtone(context, id); }
	/**
	 * The only helper that returns anything: the Dialog from createConfirmDialog, passed back
	 * unchanged.
	 */
	public static Dialog createDeleteDialog(String title, String message, Context context) { return MediaUtils.createConfirmDialog(title, message, context); }
	public static void showMessage(Handler h, String message) { MediaUtils.showMessage(h, message); }
}
