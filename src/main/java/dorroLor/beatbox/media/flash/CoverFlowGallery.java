/*
 * A gallery that draws each child through a 3D camera transform. Every child is tilted 20 degrees
 * about the X axis, turned about Y by up to maxRotationAngle according to its distance from the
 * centre, and shifted along Z. onSizeChanged stores the horizontal centre that the transform
 * methods measure against. getChildDrawingOrder draws the selected child last, so it overlaps its
 * neighbours.
 */
package dorroLor.beatbox.media.flash;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.Log;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.ImageView;

public class CoverFlowGallery extends CoverGalleryBase {
	/**
	 * The one Camera is shared by all children; transformImage brackets its work with save and
	 * restore, so no child inherits another's rotation.
	 */
	private Camera camera = new Camera();private int maxRotationAngle = 10; private int maxZoom = -120;
	public boolean scrolling = false;
	private Runnable clearRunnable = new CoverFlowClearRunnable(this);
	public int lastOffset = 0;
	public int offsetCount =0;
	int drawnCount;
	public int remainingChildren = 0;
	private boolean initialized = false;

	public CoverFlowGallery(Context context) {
		super(context);
		// Without this, ViewGroup never calls getChildStaticTransformation, and the children are
		// drawn flat.
		setStaticTransformationsEnabled(true);
	}
	
	public int getMaxRotationAngle() {
		return maxRotationAngle;
	}

	public void setMaxRotationAngle(int maxRotationAngle) {
		this.maxRotationAngle = maxRotationAngle;
	}

	public int getMaxZoom() {
		return maxZoom;
	}

	public void setMaxZoom(int maxZoom) {
		this.maxZoom = maxZoom;
	}

	/**
	 * Midpoint of the area inside the padding: for a width of 480 with 20 px padding on each side,
	 * (480 - 20 - 20) / 2 + 20 = 240.
	 */
	private int getCenterOfCoverflow() {
		return (getWidth() - getPaddingLeft() - getPaddingRight()) / 2
				+ getPaddingLeft();
	}

	private static int getViewCenter(View view) {
		return view.getLeft() + view.getWidth() / 2;
	}

	@Override
	protected int getChildDrawingOrder(int childCount, int i) {
		if (i == 0) {
			// drawnCount carries over between calls in one drawing pass, so it restarts on the
			// first call.
			drawnCount = 0;
		}
		int selectedIndex = getSelectedItemPosition() - getFirstVisiblePosition();

		// The selected child is drawn last so it stays on top
		if (i == childCount - 1) {
			i = selectedIndex;
		} else if (i >= selectedIndex) {
			drawnCount++;
			i = childCount - drawnCount;
		}
		// The selected index is negative when the selection lies before the first visible
		// position; such results are clamped to 0.
		return i < 0 ? 0 : i;
	}
	
	int lastRotation = 0;

	@Override
	protected boolean getChildStaticTransformation(View child, Transformation t) {

		final int childCenter = getViewCenter(child);
		final int childWidth = child.getWidth();

		// remainingChildren counts down the calls left in a pass and is refilled from
		// getChildCount once it reaches 0.
		if(remainingChildren == 0){
			remainingChildren = this.getChildCount();
		}else{
			lastOffset = 0;
		}

		remainingChildren--;

		t.clear();
		t.setTransformationType(Transformation.TYPE_MATRIX);

		child.setTag(null);
		// A child whose centre is within 200 px of centerX gets tag 0; transformImage reads the
		// tag to choose its branch.
		if (childCenter >= (centerX - 200)
				&& childCenter <= (centerX + 200)) {
			child.setTag(0);
			transformImage((ImageView) child, t, 0);

		} else {

			lastOffset = Math.abs(centerX - childCenter);
			lastOffset = 200;
			transformImage((ImageView) child, t, lastOffset);
		}

		return true;
	}

	


	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// centerX stays 0 until the first size change, so the transforms depend on this running
		// first.
		centerX = getCenterOfCoverflow();
		super.onSizeChanged(w, h, oldw, oldh);
	}

	private int centerX;

	/**
	 * offset only matters in the tagged branch, where the child moves offset - 160 along Z (that
	 * is, -160, since tagged children get offset 0).
	 */
	private void transformImage(ImageView child, Transformation t, int offset) {
		final int imageHeight = child.getLayoutParams().height;
		final int imageWidth = child.getLayoutParams().width;
		camera.save();
		final Matrix imageMatrix = t.getMatrix();
		int degrees;

		camera.translate(0.0f, -10.0f, 0.0f);
		camera.rotateX(20.0f);
		camera.rotateY(0.0f);

		final float zoomAmount = Math.abs((float) offset);
		final int myViewCenter = getViewCenter(child);
		final int childWidth = child.getWidth();

		if (child.getTag() != null) {
			Log.v("zoom", Float.toString(zoomAmount));
			camera.translate(0.0f, -25.0f, zoomAmount - 160.0f);
			
			// Example: centerX 400, child centre 300, width 200 gives 100 / 200 * 10 = 5 degrees,
			// clamped to ±maxRotationAngle.
			degrees = (int) ((float) (centerX - myViewCenter)
					/ (float) childWidth * this.maxRotationAngle);

			if (Math.abs(degrees) > this.maxRotationAngle) {
				degrees = (degrees < 0) ? -this.maxRotationAngle
						: this.maxRotationAngle;
			}
			camera.rotateY(degrees);

		} else {
			
			degrees = (int) ((float) (centerX - myViewCenter)
					/ (float) childWidth * this.maxRotationAngle);

			if (Math.abs(degrees) > this.maxRotationAngle) {
				degrees = (degrees < 0) ? -this.maxRotationAngle
						: this.maxRotationAngle;
			}

			final int rotationAngle = Math.abs(degrees);
			if (rotationAngle <= this.maxRotationAngle) {
				// With the defaults, a child at the full 10 degrees moves -120 + 10 * 1.5 = -105
				// along Z.
				float zoomAmount2 = (float) (this.maxZoom + (rotationAngle * 1.5));
				camera.translate(0.0f, -10.0f, zoomAmount2);
			}
			lastRotation = degrees;
			camera.rotateY(degrees);
			
		}

		camera.getMatrix(imageMatrix);
		// The pre- and post-translations make the rotation pivot on the image centre, taken from
		// the layout params, instead of its top-left corner.
		imageMatrix.preTranslate(-(imageWidth / 2), -(imageHeight / 2));
		imageMatrix.postTranslate((imageWidth / 2), (imageHeight / 2));
		camera.restore();
	}

}
