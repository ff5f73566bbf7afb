/*
 * Appends songs from the cursor, starting at the given row, to the shared now-playing list one row
 * at a time. Each insert is posted to Main_Songs.mHandler, and this thread polls
 * Main_Songs.itemAdded until that insert has run, so items land in cursor order. After each row it
 * calls setupTempPlaylist, and it stops after the first row when isSinglePlay is set. At the end
 * it places the iterator at BoomService.CurrentMediaPos, refreshes the adapter and posts a toast.
 */
package dorroLor.beatbox.media.flash;

import android.database.Cursor;
import android.widget.Toast;

class AppendToNowPlayingRunnable implements Runnable {
    private final Cursor cursor;
    private final int position;
    
    AppendToNowPlayingRunnable(final Cursor cursor, final int position) {
        this.cursor = cursor;
        this.position = position;
    }
    
    @Override
    public void run() {
        try {
            this.cursor.moveToPosition(this.position);
            do {
                try {
                    // Cleared before posting so that the poll below waits for this row's insert,
                    // not an earlier one.
                    Main_Songs.itemAdded = false;
                    final AudioController.Now_Playing_List item_playlist = new AudioController.Now_Playing_List();
                    item_playlist.setArtist(Main_Songs.properCase(Main_Songs.getStringFromColumn(this.cursor, "artist")));
                    item_playlist.setTitle(Main_Songs.properCase(Main_Songs.getStringFromColumn(this.cursor, "title")));
                    item_playlist.setAlbum(Main_Songs.properCase(Main_Songs.getStringFromColumn(this.cursor, "album")));
                    item_playlist.setAlbumID(Main_Songs.getStringFromColumn(this.cursor, "album_id"));
                    // The "duration" column is read as milliseconds and integer-divided, so 215999
                    // gives "215". A non-numeric value throws before the post, and the inner catch
                    // skips that row.
                    item_playlist.setDuration("" + Integer.valueOf(Main_Songs.getStringFromColumn(this.cursor, "duration")) / 1000);
                    item_playlist.setFilePath(Main_Songs.getStringFromColumn(this.cursor, "_data"));
                    Main_Songs.mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                AudioController.Arr_Now_Playing_List.add(item_playlist);
                                AudioController.NowDataAdapter.notifyDataSetChanged();
                            }
                            catch (IndexOutOfBoundsException ex) {
                                ex.printStackTrace();
                            }
                            catch (Exception e) {
                                e.printStackTrace();
                            }
                            finally {
                                // Set in finally so that the wait loop still ends when the add or
                                // the adapter refresh throws.
                                Main_Songs.itemAdded = true;
                            }
                        }
                    });
                    // Wait until the UI thread has added the item
                    while (!Main_Songs.itemAdded) {
                        Thread.sleep(50L);
                    }
                    Main_Songs.setupTempPlaylist(BoomService.globalContext, this.cursor);
                    // Single-play mode adds only the first row, and the flag is reset so the next
                    // call appends normally.
                    if (Main_Songs.isSinglePlay) {
                        Main_Songs.isSinglePlay = false;
                        break;
                    }
                }
                catch (IndexOutOfBoundsException ex) {
                    ex.printStackTrace();
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            } while (this.cursor.moveToNext());
            // -1 would make listIterator throw, so it is moved to the head of the list.
            if (BoomService.CurrentMediaPos == -1) {
                BoomService.CurrentMediaPos = 0;
            }
            // listIterator(n) throws IndexOutOfBoundsException when n is larger than the list
            // size; the outer catch handles that and the toast is still posted.
            AudioController.NowPlaying_Iterator = AudioController.Arr_Now_Playing_List.listIterator(BoomService.CurrentMediaPos);
            Main_Songs.mHandler.post(new Runnable() {
                @Override
                public void run() {
                    AudioController.NowDataAdapter.notifyDataSetChanged();
                }
            });
        }
        catch (IndexOutOfBoundsException ex) {
            ex.printStackTrace();
        }
        // Posted after the outer try, so it also runs after an IndexOutOfBoundsException; other
        // exceptions from the outer block escape before reaching it.
        Main_Songs.mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    Toast.makeText(BoomService.globalContext, "Song(s) added to now playing queue successfully.", Toast.LENGTH_LONG).show();
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
