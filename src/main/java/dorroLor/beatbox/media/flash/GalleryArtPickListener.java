/*
 * Handles a tap on a candidate album-art image in a gallery dialog. It shows the tapped image's
 * drawable in the task's view and, when present, in the player screen's album-art view. It then
 * saves the bitmap as a PNG under "Boom-Box Album Arts" on external storage and closes the dialog.
 */
package dorroLor.beatbox.media.flash;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;

class GalleryArtPickListener implements AdapterView.OnItemClickListener {
    final Main_Songs.AlbumArtTask task;
    private final Dialog galleryDialog;
    
    GalleryArtPickListener(final Main_Songs.AlbumArtTask task, final Dialog galleryDialog) {
        this.task = task;
        this.galleryDialog = galleryDialog;
    }
    
    @Override
    public void onItemClick(final AdapterView av, final View view, final int index, final long id) {
        File download_file = null;
        try {
            // The casts expect an ImageView holding a BitmapDrawable; any other view or drawable
            // throws ClassCastException, which the RuntimeException catch handles.
            final Drawable myDrawable = ((ImageView)view).getDrawable();
            final Bitmap image = ((BitmapDrawable)myDrawable).getBitmap();
            this.task.IV.setImageDrawable(myDrawable);
            if (MediaPlayerUI.globalContext != null && ((MediaPlayerUI)MediaPlayerUI.globalContext).imgAlbumArt != null) {
                ((MediaPlayerUI)MediaPlayerUI.globalContext).imgAlbumArt.setImageBitmap(image);
            }
            final String paramTwo = (String)this.task.params[2];
            final String paramThree = ((String)this.task.params[3]).replaceAll("[-_]", " ");
            final String paramFour = (String)this.task.params[4];
            final String state = Environment.getExternalStorageState();
            if (image != null) {
                // The file name is chosen only when external storage is mounted.
                if (state.contentEquals(Environment.MEDIA_MOUNTED)) {
                    final File storage_path = new File(Environment.getExternalStorageDirectory() + File.separator + "Boom-Box Album Arts");
                    storage_path.mkdirs(); // the folder the album-art scanner makes; it may not be there yet
                    // The album id names the file when it is positive, otherwise the audio id
                    // does; for example, album_id 42 gives ".../Boom-Box Album Arts/42.png".
                    if (this.task.album_id > 0L) {
                        download_file = new File(storage_path + File.separator + this.task.album_id + ".png");
                    }
                    else {
                        download_file = new File(storage_path + File.separator + this.task.audio_id + ".png");
                    }
                }
                try {
                    final OutputStream outstream = new FileOutputStream(download_file);
                    try {
                        // PNG is lossless, so the quality value of 100 does not change the output.
                        image.compress(Bitmap.CompressFormat.PNG, 100, outstream);
                    }
                    finally {
                        // Closed in finally so the stream is released even if compress throws.
                        outstream.close();
                    }
                }
                catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        catch (RuntimeException e) {
            e.printStackTrace();
        }
        catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        // Every exception and OutOfMemoryError above is caught, so the dialog is dismissed after
        // each tap whatever happened.
        if (this.galleryDialog != null) {
            this.galleryDialog.dismiss();
        }
    }
}
