package dorroLor.beatbox.media.flash;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.view.View;
import android.widget.SpinnerAdapter;

/**
 * Adapter handling and measuring of the cover-flow gallery: the height is that of the selected
 * cover plus padding. Views taken off the gallery wait in a ViewRecycler, one per view type, and
 * are handed back to the adapter as convert views.
 */
public abstract class CoverAbsSpinner extends CoverAdapterView<SpinnerAdapter> {
	SpinnerAdapter adapter;
	int heightMeasureSpec;
	int widthMeasureSpec;
	final Rect spinnerPadding = new Rect();
	final ViewRecycler recycler = new ViewRecycler(this);
	private DataSetObserver dataSetObserver;

	public CoverAbsSpinner(Context context) {
		super(context);
		setFocusable(true);
		setWillNotDraw(false);
	}

	@Override
	public SpinnerAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(SpinnerAdapter newAdapter) {
		if (adapter != null) {
			adapter.unregisterDataSetObserver(dataSetObserver);
			resetList();
		}
		adapter = newAdapter;
		oldSelectedPosition = INVALID_POSITION;
		oldSelectedRowId = INVALID_ROW_ID;

		if (adapter != null) {
			oldItemCount = itemCount;
			itemCount = adapter.getCount();
			checkFocus();
			dataSetObserver = new AdapterDataObserver(this);
			adapter.registerDataSetObserver(dataSetObserver);

			int position = itemCount > 0 ? 0 : INVALID_POSITION;
			setSelectedPositionInt(position);
			setNextSelectedPositionInt(position);
			if (itemCount == 0) {
				checkSelectionChanged();
			}
		} else {
			itemCount = 0;
			checkFocus();
			resetList();
			checkSelectionChanged();
		}
		requestLayout();
	}

	void resetList() {
		dataChanged = false;
		needSync = false;
		removeAllViewsInLayout();
		oldSelectedPosition = INVALID_POSITION;
		oldSelectedRowId = INVALID_ROW_ID;
		setSelectedPositionInt(INVALID_POSITION);
		setNextSelectedPositionInt(INVALID_POSITION);
		invalidate();
	}

	@Override
	public View getSelectedView() {
		if (itemCount > 0 && selectedPosition >= 0) {
			return getChildAt(selectedPosition - firstPosition);
		}
		return null;
	}

	/**
	 * The adapter's view for a position, given a waiting view of its type to reuse.
	 */
	View obtainView(int position) {
		int type = adapter.getItemViewType(position);
		View scrap = recycler.retrieveScrapView(type);
		View child = adapter.getView(position, scrap, this);
		if (scrap != null && child != scrap) {
			recycleView(type, scrap);
		}
		if (child.getLayoutParams() == null) {
			child.setLayoutParams(generateDefaultLayoutParams());
		}
		return child;
	}

	/**
	 * Keeps a detached view for reuse. The view it replaces is finished as a detached view.
	 */
	void recycleView(int type, View view) {
		View old = recycler.retrieveScrapView(type);
		if (old != null && old != view) {
			removeDetachedView(old, false);
		}
		recycler.addScrapView(type, view);
	}

	/**
	 * Detaches every child and keeps it for reuse.
	 */
	void recycleAllViews() {
		int count = getChildCount();
		View[] children = new View[count];
		for (int i = 0; i < count; i++) {
			children[i] = getChildAt(i);
		}
		detachAllViewsFromParent();
		for (int i = 0; i < count; i++) {
			recycleView(adapter.getItemViewType(firstPosition + i), children[i]);
		}
	}

	@Override
	public void removeDetachedView(View child, boolean animate) {
		super.removeDetachedView(child, animate);
	}

	@Override
	public void requestLayout() {
		if (!blockLayoutRequests && !inLayout) {
			super.requestLayout();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		spinnerPadding.set(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom());
		if (dataChanged) {
			handleDataChanged();
		}

		int preferredHeight = 0;
		int preferredWidth = 0;
		int position = getSelectedItemPosition();
		if (position >= 0 && adapter != null && position < adapter.getCount()) {
			View view = obtainView(position);
			measureChild(view, widthMeasureSpec, heightMeasureSpec);
			preferredHeight = view.getMeasuredHeight();
			preferredWidth = view.getMeasuredWidth();
			if (view.getParent() == null) {
				recycleView(adapter.getItemViewType(position), view);
			}
		}
		preferredHeight = Math.max(preferredHeight + spinnerPadding.top + spinnerPadding.bottom, getSuggestedMinimumHeight());
		preferredWidth = Math.max(preferredWidth + spinnerPadding.left + spinnerPadding.right, getSuggestedMinimumWidth());

		setMeasuredDimension(resolveSize(preferredWidth, widthMeasureSpec), resolveSize(preferredHeight, heightMeasureSpec));
		this.heightMeasureSpec = heightMeasureSpec;
		this.widthMeasureSpec = widthMeasureSpec;
	}

	/**
	 * Lays the children out again around the selected one.
	 */
	abstract void layout(int delta, boolean animate);
}
