package dorroLor.beatbox.media.flash;

import android.widget.BaseAdapter;

/**
 * Adapter of the cover-flow gallery. It is told the now-playing index before the gallery is
 * built, off the UI thread.
 */
public abstract class DorroLorAdapter extends BaseAdapter {

	public abstract void setCurrentItem(int index);
}
