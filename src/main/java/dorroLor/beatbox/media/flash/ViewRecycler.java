/*
 * Keeps at most one spare view per view type in a SparseArray: adding a second view of a type
 * replaces the first, and retrieving a view removes it. clear detaches every spare view from the
 * spinner and empties the store.
 */
package dorroLor.beatbox.media.flash;

import android.util.SparseArray;
import android.view.View;

class ViewRecycler {
	
	private SparseArray<View> views;
	final CoverAbsSpinner spinner;
	
	ViewRecycler(CoverAbsSpinner spinner) {
		this.spinner = spinner;
		views = new SparseArray<View>();
	}
	
	public void addScrapView(int viewType, View scrap) {
		views.put(viewType, scrap);
	}
	
	View retrieveScrapView(int viewType) {
		View scrap = views.get(viewType);
		if (scrap != null) {
			views.delete(viewType);
			return scrap;
		}
		
		return null;
	}
	
	void clear() {
		SparseArray<View> scrapViews = views;
		final int count = scrapViews.size();
		for (int i = 0; i < count; i++) {
			final View view = scrapViews.valueAt(i);
			if (view != null) {
				spinner.removeDetachedView(view, true);
			}
		}
		scrapViews.clear();
	}

}
