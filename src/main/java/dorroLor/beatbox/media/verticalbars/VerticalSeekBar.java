package dorroLor.beatbox.media.verticalbars;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * A seek bar drawn and dragged vertically: the bottom is 0 and the top is the maximum. It is a
 * SeekBar turned by 90 degrees, so max and progress come from the layout as usual. Its listener is
 * a SeekBarChangeListener; it hears every progress change, whether set by code or by a drag.
 */
public class VerticalSeekBar extends SeekBar {
	private SeekBarChangeListener listener;
	private boolean isTracking = false;

	public VerticalSeekBar(Context context) {
		super(context);
		init();
	}

	public VerticalSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// The bar's own change calls are passed on to the vertical listener. A change made during
		// a drag is reported as coming from the user.
		super.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if (listener != null)
					listener.onProgressChanged(VerticalSeekBar.this, progress, fromUser || isTracking);
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
	}

	public void setOnSeekBarChangeListener(SeekBarChangeListener l) {
		listener = l;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(h, w, oldh, oldw);
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}

	@Override
	protected synchronized void onDraw(Canvas c) {
		c.rotate(-90);
		c.translate(-getHeight(), 0);
		super.onDraw(c);
	}

	@Override
	public synchronized void setProgress(int progress) {
		super.setProgress(progress);
		// The thumb is placed for the turned size again.
		onSizeChanged(getWidth(), getHeight(), 0, 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			isTracking = true;
			setPressed(true);
			if (listener != null)
				listener.onStartTrackingTouch(this);
			setProgressFromY(event.getY());
			break;
		case MotionEvent.ACTION_MOVE:
			setProgressFromY(event.getY());
			break;
		case MotionEvent.ACTION_UP:
			setProgressFromY(event.getY());
			isTracking = false;
			setPressed(false);
			if (listener != null)
				listener.onStopTrackingTouch(this);
			break;
		case MotionEvent.ACTION_CANCEL:
			isTracking = false;
			setPressed(false);
			if (listener != null)
				listener.onStopTrackingTouch(this);
			break;
		}
		return true;
	}

	/**
	 * The top of the bar is the maximum, the bottom is 0; a touch outside the bar is clamped.
	 */
	private void setProgressFromY(float y) {
		int height = getHeight();
		if (height <= 0)
			return;
		int progress = getMax() - (int) (getMax() * y / height);
		if (progress < 0)
			progress = 0;
		if (progress > getMax())
			progress = getMax();
		setProgress(progress);
	}
}
