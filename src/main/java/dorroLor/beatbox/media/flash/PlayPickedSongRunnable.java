/*
 * Starts playback of the song the user picked at a cursor row and prepares the now-playing list
 * around it. It first records the row, its file path and a not-ready flag in Main_Songs static
 * state. For shuffle types it builds the current item from the cursor and FLAC tags, starts
 * playback, and then launches the list builder with "PlayALL". For other types it either reuses
 * the existing list when it already matches the cursor or rebuilds it, and in some branches it
 * wakes threads waiting on MediaPlayerUI.playlistSync.
 */
package dorroLor.beatbox.media.flash;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.util.Log;

class PlayPickedSongRunnable implements Runnable {
    private final Cursor cursor;
    private final int position;
    private final String listType;
    private final Context context;
    
    PlayPickedSongRunnable(final Cursor cursor, final int position, final String listType, final Context context) {
        this.cursor = cursor;
        this.position = position;
        this.listType = listType;
        this.context = context;
    }
    
    @Override
    public void run() {
        try {
            // A null cursor leaves every shared flag untouched and does nothing.
            if (this.cursor != null) {
                // Cleared first, so waiters treat the song as not ready until a branch below, or
                // AddBuiltItemRunnable finding mFilename, sets it true again.
                Main_Songs.isSelectedSongReady = false;
                this.cursor.moveToPosition(this.position);
                Main_Songs.listPosition = this.position;
                // mFilename is the path that AddBuiltItemRunnable compares each built item against
                // to find the current song.
                Main_Songs.mFilename = Main_Songs.getStringFromColumn(this.cursor, "_data");
                if (this.listType.equalsIgnoreCase("shuffleAll") || this.listType.equalsIgnoreCase("widget_shuffleAll")) {
                    // Shuffle: start playback of the picked song right away, then build the full list
                    final Object[] FLAC_Tag_Info = BoomService.getFLACTags(Main_Songs.getStringFromColumn(this.cursor, "_data"), BoomService.globalContext);
                    final AudioController.Now_Playing_List Now_Playlist_Item = new AudioController.Now_Playing_List();
                    Now_Playlist_Item.setArtist(Main_Songs.properCase(Main_Songs.getStringFromColumn(this.cursor, "artist")));
                    Now_Playlist_Item.setTitle(Main_Songs.properCase(Main_Songs.getStringFromColumn(this.cursor, "title")));
                    Now_Playlist_Item.setAlbum(Main_Songs.properCase(Main_Songs.getStringFromColumn(this.cursor, "album")));
                    Now_Playlist_Item.setAlbumID(Main_Songs.getStringFromColumn(this.cursor, "album_id"));
                    // Playlist cursors supply the song id from "audio_id"; every other list type
                    // reads "_id".
                    if (Main_Songs.globalListType != null && Main_Songs.globalListType.equalsIgnoreCase("Playlist")) {
                        Now_Playlist_Item.setID(Main_Songs.getStringFromColumn(this.cursor, "audio_id"));
                    }
                    else {
                        Now_Playlist_Item.setID(Main_Songs.getStringFromColumn(this.cursor, "_id"));
                    }
                    // String.valueOf turns a null tag entry into the text "null" before properCase
                    // runs on it.
                    Now_Playlist_Item.setYear(Main_Songs.properCase(String.valueOf(FLAC_Tag_Info[3])));
                    Now_Playlist_Item.setComments(Main_Songs.properCase(String.valueOf(FLAC_Tag_Info[4])));
                    Now_Playlist_Item.setTrackNumber(Main_Songs.properCase(String.valueOf(FLAC_Tag_Info[5])));
                    Now_Playlist_Item.setGenre(Main_Songs.properCase(String.valueOf(FLAC_Tag_Info[6])));
                    Now_Playlist_Item.setSampleRate(Main_Songs.properCase(String.valueOf(FLAC_Tag_Info[8])));
                    Now_Playlist_Item.setChannels(Main_Songs.properCase(String.valueOf(FLAC_Tag_Info[9])));
                    // Milliseconds become whole seconds by integer division, so 183400 gives
                    // "183".
                    Now_Playlist_Item.setDuration("" + Integer.valueOf(Main_Songs.getStringFromColumn(this.cursor, "duration")) / 1000);
                    Now_Playlist_Item.setFilePath(Main_Songs.getStringFromColumn(this.cursor, "_data"));
                    BoomService.Current_Playlist_Item = Now_Playlist_Item;
                    // With no BoomService.globalContext the service is started with a Play intent
                    // carrying the file name; otherwise playback is started directly through
                    // StartAudioInit.
                    if (BoomService.globalContext == null) {
                        final Intent i = new Intent(this.context, BoomService.class);
                        i.putExtra("Action", "Play");
                        i.putExtra("Filename", Main_Songs.mFilename);
                        this.context.startService(i);
                    }
                    else {
                        BoomService.StartAudioInit(Main_Songs.mFilename);
                    }
                    // The builder runs only after playback has been started, and it gets "PlayALL"
                    // instead of the shuffle list type.
                    Main_Songs.CallPlaylistBuilder(this.context, this.cursor, this.position, "PlayALL");
                }
                else {
                    // For any list type other than MainList, a pending builder is cancelled and
                    // the adapter is dropped and detached, so the rebuild in the final else starts
                    // from an empty view.
                    if (Main_Songs.globalListType != null && !Main_Songs.globalListType.equalsIgnoreCase("MainList")) {
                        if (BoomService.PlaylistBuilderNewTask != null) {
                            BoomService.PlaylistBuilderNewTask.cancel(true);
                            BoomService.PlaylistBuilderNewTask = null;
                        }
                        BoomService.PlaylistBuilderNewTask = null;
                        AudioController.NowDataAdapter = null;
                        // The list view may not exist yet, so it is only detached when present.
                        if (MediaPlayerUI.lstNowPlaying != null) {
                            MediaPlayerUI.lstNowPlaying.setAdapter(null);
                        }
                    }
                    if (Main_Songs.globalListType != null && Main_Songs.globalListType.equalsIgnoreCase("MainList")) {
                        // With no builder task on record, the list is built fresh from this
                        // cursor.
                        if (BoomService.PlaylistBuilderNewTask == null) {
                            Log.i("Engine", "Build fresh list from the main cursor");
                            AudioController.NowDataAdapter = null;
                            if (MediaPlayerUI.lstNowPlaying != null) {
                                MediaPlayerUI.lstNowPlaying.setAdapter(null);
                            }
                            Main_Songs.BuildCurrentPlayItem(this.cursor, this.context, true);
                            Main_Songs.CallPlaylistBuilder(this.context, this.cursor, this.position, this.listType);
                        }
                        else {
                            // The sizes are compared below to decide whether the existing list
                            // already mirrors this cursor.
                            int cursor_count = this.cursor.getCount();
                            int playlist_count = 0;
                            if (AudioController.Arr_Now_Playing_List != null) {
                                playlist_count = AudioController.Arr_Now_Playing_List.size();
                            }
                            // The builder has finished or was cancelled, so the list will not grow
                            // any further.
                            if ((BoomService.PlaylistBuilderNewTask != null && BoomService.PlaylistBuilderNewTask.getStatus() != AsyncTask.Status.RUNNING) || BoomService.PlaylistBuilderNewTask.isCancelled()) {
                                // Equal sizes are taken to mean the same list; for example, 120
                                // rows and 120 items leads to reusing the list, while 118 items
                                // against 120 rows leads to a rebuild.
                                if (playlist_count == cursor_count) {
                                    Log.i("Engine", "Playlist and cursor count are matched");
                                    Main_Songs.isSelectedSongReady = true;
                                    if (AudioController.Arr_Now_Playing_List != null) {
                                        // The list lookups and the selection are posted to
                                        // Main_Songs.mHandler, and they read
                                        // Main_Songs.listPosition when the posted code runs.
                                        Main_Songs.mHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    BoomService.Current_Playlist_Item = AudioController.Arr_Now_Playing_List.get(Main_Songs.listPosition);
                                                    AudioController.NowPlaying_Iterator = AudioController.Arr_Now_Playing_List.listIterator(Main_Songs.listPosition);
                                                    if (MediaPlayerUI.lstNowPlaying != null) {
                                                        MediaPlayerUI.lstNowPlaying.setSelection(Main_Songs.listPosition);
                                                    }
                                                }
                                                catch (Exception ex) {
                                                    ex.printStackTrace();
                                                }
                                            }
                                        });
                                        // This path passes false to BuildCurrentPlayItem, while
                                        // the branches that start a rebuild pass true.
                                        Main_Songs.BuildCurrentPlayItem(this.cursor, this.context, false);
                                    }
                                    // Threads waiting for the picked song are woken once it is
                                    // marked ready.
                                    if (MediaPlayerUI.playlistSync != null) {
                                        synchronized (MediaPlayerUI.playlistSync) {
                                            MediaPlayerUI.playlistSync.notifyAll();
                                        }
                                    }
                                }
                                else {
                                    Log.i("Engine", "List and cursor count not matched - List: " + playlist_count + " Cursor: " + cursor_count);
                                    Main_Songs.BuildCurrentPlayItem(this.cursor, this.context, true);
                                    Main_Songs.CallPlaylistBuilder(this.context, this.cursor, this.position, this.listType);
                                }
                            }
                            else if ((BoomService.PlaylistBuilderNewTask != null && BoomService.PlaylistBuilderNewTask.getStatus() == AsyncTask.Status.RUNNING) || !BoomService.PlaylistBuilderNewTask.isCancelled()) {
                                Log.i("Engine", "If Playlist builder task still running");
                                if (AudioController.Arr_Now_Playing_List != null) {
                                    Main_Songs.isSelectedSongReady = true;
                                    Main_Songs.BuildCurrentPlayItem(this.cursor, this.context, true);
                                }
                                if (MediaPlayerUI.playlistSync != null) {
                                    synchronized (MediaPlayerUI.playlistSync) {
                                        MediaPlayerUI.playlistSync.notifyAll();
                                    }
                                }
                            }
                        }
                    }
                    else {
                        // Reached for non-MainList types after the cleanup above, and also when
                        // globalListType is null, in which case nothing was cleared first.
                        Log.i("Engine", "Building a fresh playlist");
                        Main_Songs.BuildCurrentPlayItem(this.cursor, this.context, true);
                        Main_Songs.CallPlaylistBuilder(this.context, this.cursor, this.position, this.listType);
                    }
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
