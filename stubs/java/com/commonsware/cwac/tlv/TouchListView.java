// Stand-in for CommonsWare's com.commonsware.cwac.tlv.TouchListView, in the modified form this app was
// built against (public static globalContext, isShelfLayout, grabberId, mItemHeightNormal). Own code,
// only the members the app calls: a ListView whose rows can be dragged by their grabber view (the view
// with id grabberId). Dropping a row calls DropListener.drop(from, to); dragging it more than half the
// list's width to the right and letting go calls RemoveListener.remove(which) instead.
package com.commonsware.cwac.tlv;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

public class TouchListView extends ListView {
    /** The screen in front, set by each screen when it starts. */
    public static Context globalContext;
    /** True while the full ("shelf") rows are in use, false for the simple rows. */
    public static boolean isShelfLayout;
    /** Id of the view inside a row that starts a drag. */
    public static int grabberId = -1;
    /** Row height reported by the adapters; the dragged row's own height is used when it is 0. */
    public static int mItemHeightNormal;

    public interface DropListener {
        void drop(int from, int to);
    }

    public interface RemoveListener {
        void remove(int which);
    }

    private DropListener dropListener;
    private RemoveListener removeListener;
    private final int touchSlop;
    private final Paint dragPaint = new Paint();

    private int grabbedPosition = INVALID_POSITION; // row whose grabber was pressed
    private float downX, downY, lastX, lastY;
    private int rowTop, rowHeight;
    private Bitmap dragImage; // picture of the dragged row while a drag is on

    public TouchListView(Context context) {
        this(context, null);
    }

    public TouchListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public TouchListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        dragPaint.setAlpha(160);
    }

    public void setDropListener(DropListener listener) {
        dropListener = listener;
    }

    public void setRemoveListener(RemoveListener listener) {
        removeListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            grabbedPosition = findGrabbedRow(ev);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && dragImage == null && startDragIfMoved(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragImage == null && ev.getActionMasked() == MotionEvent.ACTION_MOVE && startDragIfMoved(ev)) {
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel); // the list stops its own tap/scroll handling
            cancel.recycle();
        }
        if (dragImage == null) {
            if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                grabbedPosition = INVALID_POSITION;
            }
            return super.onTouchEvent(ev);
        }
        lastX = ev.getX();
        lastY = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                int step = (mItemHeightNormal > 0 ? mItemHeightNormal : rowHeight) / 3;
                if (lastY < getHeight() / 4) {
                    smoothScrollBy(-step, 0);
                } else if (lastY > getHeight() * 3 / 4) {
                    smoothScrollBy(step, 0);
                }
                break;
            case MotionEvent.ACTION_UP:
                int from = grabbedPosition;
                stopDrag();
                if (removeListener != null && lastX - downX > getWidth() / 2) {
                    removeListener.remove(from);
                } else if (dropListener != null) {
                    dropListener.drop(from, dropPosition());
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                stopDrag();
                break;
        }
        invalidate();
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (dragImage != null) {
            canvas.drawBitmap(dragImage, lastX - downX, rowTop + lastY - downY, dragPaint);
        }
    }

    /** The adapter position of the row whose grabber view is under the touch, or INVALID_POSITION. */
    private int findGrabbedRow(MotionEvent ev) {
        if (dropListener == null && removeListener == null) {
            return INVALID_POSITION;
        }
        int x = (int) ev.getX(), y = (int) ev.getY();
        int position = pointToPosition(x, y);
        if (position == INVALID_POSITION) {
            return INVALID_POSITION;
        }
        View row = getChildAt(position - getFirstVisiblePosition());
        View grabber = row == null ? null : row.findViewById(grabberId);
        if (grabber == null || grabber.getVisibility() != VISIBLE) {
            return INVALID_POSITION;
        }
        int left = 0, top = 0;
        for (View v = grabber; v != this && v != null; v = (View) v.getParent()) {
            left += v.getLeft() - v.getScrollX();
            top += v.getTop() - v.getScrollY();
        }
        if (x < left || x >= left + grabber.getWidth() || y < top || y >= top + grabber.getHeight()) {
            return INVALID_POSITION;
        }
        downX = ev.getX();
        downY = ev.getY();
        return position;
    }

    private boolean startDragIfMoved(MotionEvent ev) {
        if (grabbedPosition == INVALID_POSITION
                || Math.abs(ev.getX() - downX) < touchSlop && Math.abs(ev.getY() - downY) < touchSlop) {
            return false;
        }
        View row = getChildAt(grabbedPosition - getFirstVisiblePosition());
        if (row == null || row.getWidth() <= 0 || row.getHeight() <= 0) {
            grabbedPosition = INVALID_POSITION;
            return false;
        }
        rowTop = row.getTop();
        rowHeight = row.getHeight();
        dragImage = Bitmap.createBitmap(row.getWidth(), rowHeight, Bitmap.Config.ARGB_8888);
        row.draw(new Canvas(dragImage));
        lastX = ev.getX();
        lastY = ev.getY();
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }

    private void stopDrag() {
        dragImage.recycle();
        dragImage = null;
        grabbedPosition = INVALID_POSITION;
    }

    /** The adapter position under the centre of the dragged row, kept within the visible rows. */
    private int dropPosition() {
        int y = (int) (rowTop + lastY - downY) + rowHeight / 2;
        y = Math.max(0, Math.min(getHeight() - 1, y));
        int position = pointToPosition(getWidth() / 2, y);
        if (position == INVALID_POSITION) {
            View first = getChildAt(0);
            position = first != null && y < first.getTop() ? getFirstVisiblePosition() : getLastVisiblePosition();
        }
        return position;
    }
}
