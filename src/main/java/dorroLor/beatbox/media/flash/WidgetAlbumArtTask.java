package dorroLor.beatbox.media.flash;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.RemoteViews;

/**
 * The widget's art for an item with an artwork URL (MediaWidgetProvider.refreshWidget): takes
 * {RemoteViews, url}, loads the image off the UI thread and pushes it into widget_mediaImage, or
 * the skin's albumart_mp_unknown when nothing loads.
 */
class WidgetAlbumArtTask extends AsyncTask<Object[], Void, Bitmap> {
	private RemoteViews views;

	@Override
	protected Bitmap doInBackground(Object[]... params) {
		try {
			android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_LOWEST);
			views = (RemoteViews) params[0][0];
			return AlbumArt_Service.loadImageFromUrl((String) params[0][1]);
		} catch (OutOfMemoryError e) {
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(Bitmap art) {
		try {
			if (art == null) {
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inTempStorage = AudioController.tempStorage;
				art = BitmapFactory.decodeResource(AddOn_Manager_Service.skinContext.getResources(), AddOn_Manager_Service.skinContext.getResources().getIdentifier("albumart_mp_unknown", "drawable", AddOn_Manager_Service.skinPackageName), opts);
			}
			views.setImageViewBitmap(AddOn_Manager_Service.skinContext.getResources().getIdentifier("widget_mediaImage", "id", AddOn_Manager_Service.skinPackageName), art);
			MediaWidgetProvider.lastSongId = BoomService.Current_Playlist_Item.getId();
			MediaWidgetProvider.widgetManager.updateAppWidget(MediaWidgetProvider.widgetComponent, views);
		} catch (OutOfMemoryError e) {
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}
}
