/*
 * Keeps the selection state of an adapter-backed view group as three position and row-id pairs:
 * selected, next (the one getSelectedItemPosition reports) and old (the last one reported). Each
 * pair is set together, so its id always follows its position. Subclasses set the positions.
 * checkSelectionChanged compares the selected pair with the old one and, through selectionChanged,
 * tells the item-selected listener either at once or, during layout, through a posted
 * SelectionChecker. After a data change, rememberSyncState and handleDataChanged carry the
 * selection over into the new item count.
 */
package dorroLor.beatbox.media.flash;

import android.content.Context;
import android.os.Parcelable;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

/**
 * A view group whose children come from an adapter, with one selected position, as the cover-flow
 * gallery needs it. AdapterDataObserver keeps its counts in step with the adapter and
 * SelectionChecker reports a selection made during layout once the layout is done.
 */
public abstract class CoverAdapterView<T extends Adapter> extends ViewGroup {
	public static final int INVALID_POSITION = -1;
	public static final long INVALID_ROW_ID = Long.MIN_VALUE;

	int firstPosition = 0;
	boolean inLayout = false;
	/**
	 * While this is set, selectionChanged defers listener calls to a posted SelectionChecker, as
	 * it does while inLayout is set.
	 */
	boolean blockLayoutRequests = false;
	boolean dataChanged;
	boolean needSync = false;
	int syncPosition;
	int itemCount;
	int oldItemCount;
	int selectedPosition = INVALID_POSITION;
	long selectedRowId = INVALID_ROW_ID;
	int nextSelectedPosition = INVALID_POSITION;
	long nextSelectedRowId = INVALID_ROW_ID;
	int oldSelectedPosition = INVALID_POSITION;
	long oldSelectedRowId = INVALID_ROW_ID;

	private OnItemClickListener onItemClickListener;
	private OnItemSelectedListener onItemSelectedListener;
	private SelectionChecker selectionChecker;

	public CoverAdapterView(Context context) {
		super(context);
	}

	public abstract T getAdapter();

	public abstract void setAdapter(T adapter);

	public abstract View getSelectedView();

	public void setOnItemClickListener(OnItemClickListener listener) {
		onItemClickListener = listener;
	}

	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		onItemSelectedListener = listener;
	}

	public boolean performItemClick(View view, int position, long id) {
		if (onItemClickListener != null) {
			playSoundEffect(SoundEffectConstants.CLICK);
			onItemClickListener.onItemClick(this, view, position, id);
			return true;
		}
		return false;
	}

	public int getFirstVisiblePosition() {
		return firstPosition;
	}

	/**
	 * Reports the next selection rather than selectedPosition, so a selection set before layout
	 * shows here at once.
	 */
	public int getSelectedItemPosition() {
		return nextSelectedPosition;
	}

	/**
	 * A position outside the adapter, or a missing adapter, gives INVALID_ROW_ID; with 5 items,
	 * position 5 or -1 both yield Long.MIN_VALUE.
	 */
	long getItemIdAtPosition(int position) {
		T adapter = getAdapter();
		return (adapter == null || position < 0 || position >= adapter.getCount()) ? INVALID_ROW_ID : adapter.getItemId(position);
	}

	void setSelectedPositionInt(int position) {
		selectedPosition = position;
		selectedRowId = getItemIdAtPosition(position);
	}

	void setNextSelectedPositionInt(int position) {
		nextSelectedPosition = position;
		nextSelectedRowId = getItemIdAtPosition(position);
	}

	/**
	 * Focusable only while there is something to show.
	 */
	void checkFocus() {
		T adapter = getAdapter();
		boolean empty = adapter == null || adapter.getCount() == 0;
		setFocusable(!empty);
		setFocusableInTouchMode(!empty);
	}

	void checkSelectionChanged() {
		if (selectedPosition != oldSelectedPosition || selectedRowId != oldSelectedRowId) {
			selectionChanged();
			// Recording the reported pair means a second call with no change in between reports
			// nothing.
			oldSelectedPosition = selectedPosition;
			oldSelectedRowId = selectedRowId;
		}
	}

	/**
	 * A selection made during layout is reported only after the layout, through SelectionChecker.
	 */
	void selectionChanged() {
		if (onItemSelectedListener != null) {
			if (inLayout || blockLayoutRequests) {
				if (selectionChecker == null) {
					selectionChecker = new SelectionChecker(this);
				}
				selectionChecker.post(selectionChecker);
			} else {
				notifySelection();
			}
		}
	}

	void notifySelection() {
		if (onItemSelectedListener == null) {
			return;
		}
		int selection = getSelectedItemPosition();
		if (selection >= 0) {
			// A non-negative selection passes the adapter's id for that position; a negative one
			// calls onSelectionChanged instead.
			onItemSelectedListener.onItemSelected(this, getSelectedView(), selection, getAdapter().getItemId(selection));
		} else {
			onItemSelectedListener.onSelectionChanged(this);
		}
	}

	/**
	 * After a data change the next layout keeps the selected position, clamped to the new count.
	 */
	void rememberSyncState() {
		if (getChildCount() > 0) {
			needSync = true;
			// With a selection the next position is kept, otherwise the first visible one; with no
			// children nothing is remembered.
			syncPosition = selectedPosition >= 0 ? nextSelectedPosition : firstPosition;
		}
	}

	void handleDataChanged() {
		if (itemCount > 0) {
			// needSync is cleared on either branch, so a remembered position is used only once.
			// For example, 3 items and a syncPosition of 7 clamp to 2, and a position of -1 clamps
			// to 0.
			int position = needSync ? syncPosition : nextSelectedPosition;
			needSync = false;
			position = Math.max(0, Math.min(itemCount - 1, position));
			setNextSelectedPositionInt(position);
		} else {
			needSync = false;
			setNextSelectedPositionInt(INVALID_POSITION);
			setSelectedPositionInt(INVALID_POSITION);
			checkSelectionChanged();
		}
	}

	@Override
	public Parcelable onSaveInstanceState() {
		return super.onSaveInstanceState();
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		super.onRestoreInstanceState(state);
	}
}
