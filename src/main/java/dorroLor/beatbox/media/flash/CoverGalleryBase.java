/*
 * Touch input goes through a GestureDetector to the on* callbacks. Drags call trackMotionScroll
 * directly, while flings, taps and the snap on release go through FlingRunnable, which calls
 * trackMotionScroll once per animation frame. trackMotionScroll shifts every child, recycles those
 * pushed past one edge, fills the gap on the other side and picks the selection again from
 * whatever lies under the centre. layout instead rebuilds all children outward from the selected
 * position. Child index i stands for adapter position firstPosition + i, so each add or remove at
 * the front adjusts firstPosition to keep that mapping.
 */
package dorroLor.beatbox.media.flash;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * A horizontally scrolling row of adapter views with the selected one centred. Dragging moves the
 * row, a fling keeps it moving, and when it stops the view nearest the centre slides into the
 * middle and becomes the selection. A tap on a view brings it to the centre and reports a click.
 * CoverFlowGallery draws the children with its 3-D transformations.
 */
public class CoverGalleryBase extends CoverAbsSpinner implements GestureDetector.OnGestureListener {
	/**
	 * Gap in pixels between neighbouring children, added after each child's edge while filling.
	 */
	private int spacing = 0;
	/**
	 * Length in milliseconds of a distance scroll, as started by taps, setSelection and the snap
	 * into the centre.
	 */
	private int animationDuration = 400;
	/**
	 * Only the vertical part is read, by calculateTop.
	 */
	private int gravity = Gravity.CENTER_VERTICAL;
	private final GestureDetector gestureDetector;
	private final FlingRunnable flingRunnable = new FlingRunnable();
	/**
	 * Adapter position under the last down event, or INVALID_POSITION when it hit no visible
	 * child; onSingleTapUp reads it.
	 */
	private int downTouchPosition = INVALID_POSITION;
	private View downTouchView;
	/**
	 * Child last marked selected by updateSelectedItemMetadata; null when the selected position
	 * had no child.
	 */
	private View selectedChild;
	/**
	 * Set by a fill pass that found no children to extend from; FlingRunnable clears it before
	 * each frame and ends the fling if that frame set it.
	 */
	private boolean shouldStopFling;

	public CoverGalleryBase(Context context) {
		super(context);
		gestureDetector = new GestureDetector(context, this);
		// With long press off, holding a finger still and then moving it still produces onScroll
		// calls.
		gestureDetector.setIsLongpressEnabled(false);
		// The subclass decides the drawing order of the children.
		setChildrenDrawingOrderEnabled(true);
	}

	public void setSpacing(int spacing) {
		this.spacing = spacing;
	}

	public void setAnimationDuration(int animationDurationMillis) {
		animationDuration = animationDurationMillis;
	}

	public void setGravity(int gravity) {
		if (this.gravity != gravity) {
			this.gravity = gravity;
			requestLayout();
		}
	}

	/**
	 * Moves the selection to a position; when animate is set and the position is on screen, the
	 * row slides there.
	 */
	public void setSelection(int position, boolean animate) {
		// Example: firstPosition 5 with three children covers positions 5 to 7, so only those
		// slide; any other position goes through a full layout instead.
		boolean shouldAnimate = animate && getChildCount() > 0 && firstPosition <= position && position <= firstPosition + getChildCount() - 1;
		if (shouldAnimate) {
			scrollToChild(position - firstPosition);
		} else if (position != oldSelectedPosition) {
			blockLayoutRequests = true;
			setNextSelectedPositionInt(position);
			layout(0, false);
			blockLayoutRequests = false;
		}
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		// Any non-null params pass, since only their width and height are read when measuring.
		return p != null;
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		return new ViewGroup.LayoutParams(p);
	}

	@Override
	public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new ViewGroup.LayoutParams(getContext(), attrs);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		inLayout = true;
		layout(0, false);
		inLayout = false;
	}

	@Override
	void layout(int delta, boolean animate) {
		if (adapter == null) {
			return;
		}
		// Children are placed inside spinnerPadding, not the view's own padding.
		int childrenLeft = spinnerPadding.left;
		int childrenWidth = getRight() - getLeft() - spinnerPadding.left - spinnerPadding.right;

		if (dataChanged) {
			handleDataChanged();
		}
		if (itemCount == 0) {
			resetList();
			return;
		}
		// A pending selection becomes the current one before any child is built around it.
		if (nextSelectedPosition >= 0) {
			setSelectedPositionInt(nextSelectedPosition);
		}

		// All children go to the recycler first so obtainView can reuse them; clear() after the
		// fills drops those not reused.
		recycleAllViews();
		firstPosition = selectedPosition;
		View selected = makeAndAddView(selectedPosition, 0, 0, true);
		// The selected child was laid out at x 0, so this shift centres it. Example: padding 10
		// each side, width 500, child 100 wide gives 10 + 240 - 50 = 200, centre 250.
		selected.offsetLeftAndRight(childrenLeft + (childrenWidth / 2) - (selected.getWidth() / 2));

		fillToGalleryRight();
		fillToGalleryLeft();
		recycler.clear();

		invalidate();
		checkSelectionChanged();
		dataChanged = false;
		needSync = false;
		setNextSelectedPositionInt(selectedPosition);
		updateSelectedItemMetadata();
	}

	/**
	 * x is the left edge when fromLeft and the right edge otherwise; appended and index-0 inserts
	 * keep child order equal to position order. offset is the distance from the selected position
	 * and only sets the selected flag.
	 */
	private View makeAndAddView(int position, int offset, int x, boolean fromLeft) {
		View child = obtainView(position);
		ViewGroup.LayoutParams lp = child.getLayoutParams();
		addViewInLayout(child, fromLeft ? -1 : 0, lp, true);
		child.setSelected(offset == 0);

		int childHeightSpec = ViewGroup.getChildMeasureSpec(heightMeasureSpec, spinnerPadding.top + spinnerPadding.bottom, lp.height);
		int childWidthSpec = ViewGroup.getChildMeasureSpec(widthMeasureSpec, spinnerPadding.left + spinnerPadding.right, lp.width);
		child.measure(childWidthSpec, childHeightSpec);

		int childTop = calculateTop(child);
		int width = child.getMeasuredWidth();
		int childLeft = fromLeft ? x : x - width;
		child.layout(childLeft, childTop, childLeft + width, childTop + child.getMeasuredHeight());
		return child;
	}

	/**
	 * Example of the centred case: height 300, padding 10 top and bottom, child 100 high gives 10
	 * + (300 - 20 - 100) / 2 = 100.
	 */
	private int calculateTop(View child) {
		int myHeight = getMeasuredHeight();
		int childHeight = child.getMeasuredHeight();
		switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
		case Gravity.TOP:
			return spinnerPadding.top;
		case Gravity.BOTTOM:
			return myHeight - spinnerPadding.bottom - childHeight;
		default:
			return spinnerPadding.top + (myHeight - spinnerPadding.bottom - spinnerPadding.top - childHeight) / 2;
		}
	}

	/**
	 * Adds children after the last one until a left edge reaches the right bound or the items run
	 * out; with no children it starts the last item at the left padding.
	 */
	private void fillToGalleryRight() {
		int galleryRight = getRight() - getLeft() - getPaddingRight();
		int numChildren = getChildCount();
		View prev = getChildAt(numChildren - 1);
		int curPosition;
		int curLeftEdge;
		if (prev != null) {
			curPosition = firstPosition + numChildren;
			curLeftEdge = prev.getRight() + spacing;
		} else {
			firstPosition = curPosition = itemCount - 1;
			curLeftEdge = getPaddingLeft();
			shouldStopFling = true;
		}
		while (curLeftEdge < galleryRight && curPosition < itemCount) {
			prev = makeAndAddView(curPosition, curPosition - selectedPosition, curLeftEdge, true);
			curLeftEdge = prev.getRight() + spacing;
			curPosition++;
		}
	}

	/**
	 * Inserts children before the first one until a right edge reaches the left padding or
	 * position 0 is placed.
	 */
	private void fillToGalleryLeft() {
		int galleryLeft = getPaddingLeft();
		View prev = getChildAt(0);
		int curPosition;
		int curRightEdge;
		if (prev != null) {
			curPosition = firstPosition - 1;
			curRightEdge = prev.getLeft() - spacing;
		} else {
			curPosition = 0;
			curRightEdge = getRight() - getLeft() - getPaddingRight();
			shouldStopFling = true;
		}
		while (curRightEdge > galleryLeft && curPosition >= 0) {
			prev = makeAndAddView(curPosition, curPosition - selectedPosition, curRightEdge, false);
			// Each insert at index 0 lowers firstPosition so index 0 still maps to it.
			firstPosition = curPosition;
			curRightEdge = prev.getLeft() - spacing;
			curPosition--;
		}
	}

	/**
	 * Example: width 480 with padding 20 on each side gives 220 + 20 = 240.
	 */
	private int getCenterOfGallery() {
		return (getWidth() - getPaddingLeft() - getPaddingRight()) / 2 + getPaddingLeft();
	}

	private static int getCenterOfView(View view) {
		return view.getLeft() + view.getWidth() / 2;
	}

	/**
	 * Moves the children by deltaX, but never so far that the first or last one passes the centre.
	 */
	void trackMotionScroll(int deltaX) {
		if (getChildCount() == 0) {
			return;
		}
		// A negative deltaX moves children left and opens space on the right, so the left side is
		// trimmed and the right side filled.
		boolean toLeft = deltaX < 0;
		int limitedDeltaX = getLimitedMotionScrollAmount(toLeft, deltaX);
		// A clipped move means an end item has reached the centre, so any running fling stops
		// there without snapping.
		if (limitedDeltaX != deltaX) {
			flingRunnable.endFling(false);
		}
		for (int i = getChildCount() - 1; i >= 0; i--) {
			getChildAt(i).offsetLeftAndRight(limitedDeltaX);
		}
		detachOffScreenChildren(toLeft);
		if (toLeft) {
			fillToGalleryRight();
		} else {
			fillToGalleryLeft();
		}
		recycler.clear();
		setSelectionToCenterChild();
		invalidate();
	}

	/**
	 * Example moving left: centre 240, last item's centre 300, deltaX -100 gives centreDifference
	 * -60 and max(-60, -100) = -60, so the last item stops on the centre.
	 */
	private int getLimitedMotionScrollAmount(boolean motionToLeft, int deltaX) {
		int extremeItemPosition = motionToLeft ? itemCount - 1 : 0;
		// The end item has no child when it is off screen; getChildAt then gives null and the move
		// goes unclipped.
		View extremeChild = getChildAt(extremeItemPosition - firstPosition);
		if (extremeChild == null) {
			return deltaX;
		}
		int extremeChildCenter = getCenterOfView(extremeChild);
		int galleryCenter = getCenterOfGallery();
		if (motionToLeft ? extremeChildCenter <= galleryCenter : extremeChildCenter >= galleryCenter) {
			return 0;
		}
		int centerDifference = galleryCenter - extremeChildCenter;
		return motionToLeft ? Math.max(centerDifference, deltaX) : Math.min(centerDifference, deltaX);
	}

	private void detachOffScreenChildren(boolean toLeft) {
		int numChildren = getChildCount();
		int start = 0;
		int count = 0;
		if (toLeft) {
			int galleryLeft = getPaddingLeft();
			for (int i = 0; i < numChildren && getChildAt(i).getRight() < galleryLeft; i++) {
				count++;
			}
		} else {
			int galleryRight = getWidth() - getPaddingRight();
			for (int i = numChildren - 1; i >= 0 && getChildAt(i).getLeft() > galleryRight; i--) {
				start = i;
				count++;
			}
		}
		if (count == 0) {
			return;
		}
		// Views are gathered before detaching because detaching shifts the indices of those after
		// them.
		View[] gone = new View[count];
		for (int i = 0; i < count; i++) {
			gone[i] = getChildAt(start + i);
		}
		detachViewsFromParent(start, count);
		for (int i = 0; i < count; i++) {
			// firstPosition + start + i still names each view's position because firstPosition
			// moves only afterwards.
			recycleView(adapter.getItemViewType(firstPosition + start + i), gone[i]);
		}
		// Dropping trailing children leaves the first position as it was.
		if (toLeft) {
			firstPosition += count;
		}
	}

	/**
	 * The child under the centre, or else the one with an edge nearest to it, becomes the selection.
	 */
	private void setSelectionToCenterChild() {
		if (selectedChild == null) {
			return;
		}
		int galleryCenter = getCenterOfGallery();
		// A selection still under the centre is kept without searching.
		if (selectedChild.getParent() == this && selectedChild.getLeft() <= galleryCenter && selectedChild.getRight() >= galleryCenter) {
			return;
		}
		int closestEdgeDistance = Integer.MAX_VALUE;
		int newSelectedChildIndex = 0;
		// The first child spanning the centre wins; otherwise the smallest edge distance does, and
		// on a tie the higher index, met first, is kept.
		for (int i = getChildCount() - 1; i >= 0; i--) {
			View child = getChildAt(i);
			if (child.getLeft() <= galleryCenter && child.getRight() >= galleryCenter) {
				newSelectedChildIndex = i;
				break;
			}
			int childClosestEdgeDistance = Math.min(Math.abs(child.getLeft() - galleryCenter), Math.abs(child.getRight() - galleryCenter));
			if (childClosestEdgeDistance < closestEdgeDistance) {
				closestEdgeDistance = childClosestEdgeDistance;
				newSelectedChildIndex = i;
			}
		}
		int newPosition = firstPosition + newSelectedChildIndex;
		if (newPosition != selectedPosition) {
			setSelectedPositionInt(newPosition);
			setNextSelectedPositionInt(newPosition);
			updateSelectedItemMetadata();
			checkSelectionChanged();
		}
	}

	private void updateSelectedItemMetadata() {
		View oldSelectedChild = selectedChild;
		// Null when the selected position is not among the current children.
		View child = selectedChild = getChildAt(selectedPosition - firstPosition);
		if (child == null) {
			return;
		}
		child.setSelected(true);
		if (oldSelectedChild != null && oldSelectedChild != child) {
			oldSelectedChild.setSelected(false);
		}
	}

	/**
	 * Slides the selected child into the centre.
	 */
	private void scrollIntoSlots() {
		if (getChildCount() == 0 || selectedChild == null) {
			return;
		}
		// Example: centre 240 and selected centre 300 give distance -60, moving the row 60 pixels
		// left.
		flingRunnable.startUsingDistance(getCenterOfGallery() - getCenterOfView(selectedChild));
	}

	private boolean scrollToChild(int childPosition) {
		View child = getChildAt(childPosition);
		if (child != null) {
			flingRunnable.startUsingDistance(getCenterOfGallery() - getCenterOfView(child));
			return true;
		}
		return false;
	}

	/**
	 * Checks from the last child down, so where hit rects overlap the higher index wins; invisible
	 * children are skipped.
	 */
	private int pointToPosition(int x, int y) {
		Rect frame = new Rect();
		for (int i = getChildCount() - 1; i >= 0; i--) {
			View child = getChildAt(i);
			if (child.getVisibility() == View.VISIBLE) {
				child.getHitRect(frame);
				if (frame.contains(x, y)) {
					return firstPosition + i;
				}
			}
		}
		return INVALID_POSITION;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = gestureDetector.onTouchEvent(event);
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			// A running fling snaps when it ends through endFling(true), so only an idle scroller
			// snaps here.
			if (flingRunnable.scroller.isFinished()) {
				scrollIntoSlots();
			}
			if (downTouchView != null) {
				downTouchView.setPressed(false);
			}
		}
		return handled;
	}

	public boolean onDown(MotionEvent e) {
		// A new touch halts any motion without snapping, so the finger takes over from it.
		flingRunnable.stop(false);
		downTouchPosition = pointToPosition((int) e.getX(), (int) e.getY());
		downTouchView = downTouchPosition >= 0 ? getChildAt(downTouchPosition - firstPosition) : null;
		if (downTouchView != null) {
			downTouchView.setPressed(true);
		}
		// Returning true keeps the detector reporting the rest of the gesture.
		return true;
	}

	public boolean onSingleTapUp(MotionEvent e) {
		if (downTouchPosition >= 0) {
			// The tapped child starts sliding to the centre and the click is reported at once,
			// before the selection has moved.
			scrollToChild(downTouchPosition - firstPosition);
			performItemClick(downTouchView, downTouchPosition, adapter.getItemId(downTouchPosition));
			return true;
		}
		return false;
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Negated because FlingRunnable moves the row right as the scroller's x falls; a rightward
		// fling thus scrolls right.
		flingRunnable.startUsingVelocity((int) -velocityX);
		return true;
	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		if (getParent() != null) {
			// Keeps an enclosing scrolling parent from taking over the horizontal drag.
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		// distanceX is the old x minus the new one, so it is negated to give the children's move.
		trackMotionScroll(-1 * (int) distanceX);
		return true;
	}

	public void onLongPress(MotionEvent e) {
	}

	public void onShowPress(MotionEvent e) {
	}

	/**
	 * Scrolls the row frame by frame, after a fling (by velocity) or towards a child (by distance).
	 */
	private class FlingRunnable implements Runnable {
		final Scroller scroller = new Scroller(getContext());
		private int lastFlingX;

		void startUsingVelocity(int initialVelocity) {
			if (initialVelocity == 0) {
				return;
			}
			removeCallbacks(this);
			// A negative velocity starts at the top of the range so x can fall; a positive one
			// starts at 0 and rises.
			int initialX = initialVelocity < 0 ? Integer.MAX_VALUE : 0;
			lastFlingX = initialX;
			scroller.fling(initialX, 0, initialVelocity, 0, 0, Integer.MAX_VALUE, 0, Integer.MAX_VALUE);
			postOnAnimation(this);
		}

		void startUsingDistance(int distance) {
			if (distance == 0) {
				return;
			}
			removeCallbacks(this);
			lastFlingX = 0;
			// x runs from 0 to -distance, so the summed deltas lastFlingX - x equal distance.
			// Example: distance -160 makes x climb to 160 and moves the row 160 pixels left.
			scroller.startScroll(0, 0, -distance, 0, animationDuration);
			postOnAnimation(this);
		}

		void stop(boolean scrollIntoSlots) {
			removeCallbacks(this);
			endFling(scrollIntoSlots);
		}

		void endFling(boolean scrollIntoSlots) {
			scroller.forceFinished(true);
			if (scrollIntoSlots) {
				scrollIntoSlots();
			}
		}

		public void run() {
			// With no items there is nothing to move, so the fling just ends.
			if (itemCount == 0) {
				endFling(true);
				return;
			}
			shouldStopFling = false;
			boolean more = scroller.computeScrollOffset();
			int x = scroller.getCurrX();
			int delta = lastFlingX - x;
			// Caps each frame's move below the inner width, e.g. 479 for 480 pixels with no
			// padding.
			int maxDelta = getWidth() - getPaddingLeft() - getPaddingRight() - 1;
			delta = delta > 0 ? Math.min(maxDelta, delta) : Math.max(-maxDelta, delta);
			trackMotionScroll(delta);
			// Ends and snaps when the scroller is done or a fill found no children to extend from.
			if (more && !shouldStopFling) {
				lastFlingX = x;
				postOnAnimation(this);
			} else {
				endFling(true);
			}
		}
	}
}
