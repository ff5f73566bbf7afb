package dorroLor.beatbox.media.flash;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

/**
 * Loads a YouTube row's art from its URL and shows it in the row's icon, with the same argument
 * ({ImageView, url}) and placeholder as BlurredAlbumArtTask, without the blur.
 */
class AlbumArtLoader2 extends AsyncTask<Object[], Void, Bitmap> {
	final Main_YouTube owner;
	private ImageView imageView;

	AlbumArtLoader2(Main_YouTube owner) {
		this.owner = owner;
	}

	@Override
	protected Bitmap doInBackground(Object[]... params) {
		try {
			android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_LOWEST);
			imageView = (ImageView) params[0][0];
			return AlbumArt_Service.loadImageFromUrl((String) params[0][1]);
		} catch (OutOfMemoryError e) {
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		try {
			if (bitmap != null) {
				imageView.setImageBitmap(bitmap);
			} else {
				if (AudioController.unknownAlbumArt == null)
					AudioController.unknownAlbumArt = BitmapFactory.decodeResource(AddOn_Manager_Service.resourceContext.getResources(), AddOn_Manager_Service.resourceContext.getResources().getIdentifier("albumart_mp_unknown", "drawable", AddOn_Manager_Service.resourcePackage));
				imageView.setImageBitmap(AudioController.unknownAlbumArt);
			}
		} catch (OutOfMemoryError e) {
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}
}
