package dorroLor.beatbox.media.flash;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Covers of the now-playing list for the video screen's cover flow. Art is read per album and kept
 * in cache; while the gallery scrolls no art is read and a cover without cached art shows the
 * unknown-art picture (bitmap).
 */
public class PlaylistAdapter extends DorroLorAdapter {
	public Activity activity;
	public Bitmap bitmap;
	public ArrayList<ImageView> items = new ArrayList<ImageView>();
	public HashMap<String, Bitmap> cache = new HashMap<String, Bitmap>();
	public boolean scrolling = false;
	private final MediaVideoScreen screen;
	private final int count;

	public PlaylistAdapter(Activity activity, MediaVideoScreen screen, int count) {
		this.activity = activity;
		this.screen = screen;
		this.count = count;
		try {
			bitmap = BitmapFactory.decodeResource(AddOn_Manager_Service.skinContext.getResources(),
					AddOn_Manager_Service.skinContext.getResources().getIdentifier("albumart_mp_unknown", "drawable", AddOn_Manager_Service.skinPackage));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public int getCount() {
		return count;
	}

	public Object getItem(int position) {
		return AudioController.Arr_Now_Playing_List.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Reads the current item's art into the cache, so its cover shows at once.
	 */
	@Override
	public void setCurrentItem(int index) {
		if (index >= 0) {
			loadArt(AudioController.Arr_Now_Playing_List.get(index), false);
		}
	}

	private Bitmap loadArt(PlaylistItem2 item, boolean busy) {
		String albumId = item.getAlbumId();
		if (albumId == null) {
			return null;
		}
		Bitmap art = cache.get(albumId);
		if (art == null) {
			try {
				art = AudioController.getMediaArt(Long.parseLong(albumId), "MediaPlayerUI", null, busy);
			} catch (NumberFormatException e) {
				return null;
			}
			if (art != null) {
				cache.put(albumId, art);
			}
		}
		return art;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		while (items.size() <= position) {
			items.add(null);
		}
		ImageView cover = items.get(position);
		if (cover == null) {
			cover = new ImageView(activity != null ? activity : screen);
			int side = screen.displayMetrics.widthPixels / 3;
			cover.setLayoutParams(new ViewGroup.LayoutParams(side, side));
			cover.setScaleType(ImageView.ScaleType.FIT_XY);
			items.set(position, cover);
		}
		Bitmap art = null;
		try {
			art = loadArt(AudioController.Arr_Now_Playing_List.get(position), scrolling);
		} catch (Exception e) {
			e.printStackTrace();
		}
		cover.setImageBitmap(art != null ? art : bitmap);
		return cover;
	}
}
