/*
 * Turns touch gestures into matrix changes on an ImageView. onTouch feeds each event to a
 * double-tap detector and to the ScaleDragDetector the factory picks for the API level. That
 * detector calls back onDrag, onFling and onScale, and each callback edits suppMatrix and then
 * calls checkAndDisplayMatrix. checkAndDisplayMatrix centres or clamps the image and pushes
 * baseMatrix followed by suppMatrix to the view. update must run whenever the drawable or the view
 * size changes, because it rebuilds the fit and discards the user's zoom. The fling and zoom
 * runnables are handed this attacher and step suppMatrix over frames.
 */
package com.privoro.widget.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;

/**
 * 给 ImageView 加上双指缩放、双击缩放、拖动和快速滑动。
 * 显示矩阵 = baseMatrix（图片居中适应视图）再叠加 suppMatrix（用户的缩放与移动）。
 *
 */
public class PhotoViewAttacher implements View.OnTouchListener, ScaleDragListener {

	/**
	 * Scales are relative to the fitted image: 1 is fit-to-view, and 3 is three times that.
	 */
	static final float MIN_SCALE = 1f;
	static final float DOUBLE_TAP_SCALE = 2f;
	static final float MAX_SCALE = 3f;

	/**
	 * Static, so one interpolator instance is shared by every attacher.
	 */
	static Interpolator interpolator = new AccelerateDecelerateInterpolator();

	private final ImageView imageView;
	private final ScaleDragDetector scaleDragDetector;
	private final GestureDetector tapDetector;
	private final Matrix baseMatrix = new Matrix();
	final Matrix suppMatrix = new Matrix();
	/**
	 * drawMatrix and displayRect are reused and returned directly, so their contents change on the
	 * next call; copy them before keeping them.
	 */
	private final Matrix drawMatrix = new Matrix();
	private final RectF displayRect = new RectF();
	/**
	 * Scratch buffer reused by getScale, so reading the scale allocates nothing.
	 */
	private final float[] values = new float[9];
	private FlingRunnable flingRunnable;

	public PhotoViewAttacher(ImageView imageView) {
		this.imageView = imageView;
		imageView.setScaleType(ImageView.ScaleType.MATRIX);
		imageView.setOnTouchListener(this);
		scaleDragDetector = ScaleDragDetectorFactory.create(imageView.getContext(), this);
		tapDetector = new GestureDetector(imageView.getContext(),
				new GestureDetector.SimpleOnGestureListener() {
					@Override
					public boolean onDoubleTap(MotionEvent e) {
						// 未放大时放大到 2 倍，否则还原
						float scale = getScale();
						// The 0.01 margin absorbs float drift. At 1.005 a double tap zooms to 2,
						// and at 1.5 it returns to 1.
						float target = scale > MIN_SCALE + 0.01f ? MIN_SCALE : DOUBLE_TAP_SCALE;
						PhotoViewAttacher.this.imageView.post(new ZoomAnimator(
								PhotoViewAttacher.this, scale, target, e.getX(), e.getY()));
						return true;
					}
				});
	}

	public ImageView getImageView() {
		return imageView;
	}

	public float getScale() {
		suppMatrix.getValues(values);
		// Reads only the x scale. onScale always applies the same factor to both axes, so x and y
		// stay equal.
		return values[Matrix.MSCALE_X];
	}

	public Matrix getDisplayMatrix() {
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(suppMatrix);
		return drawMatrix;
	}

	/**
	 * 图片在视图中的显示区域，没有图片时为 null
	 */
	public RectF getDisplayRect() {
		Drawable d = imageView.getDrawable();
		if (d == null) {
			return null;
		}
		// Starts from the drawable's intrinsic bounds; mapping them through the display matrix
		// gives the image's on-screen rectangle.
		displayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		getDisplayMatrix().mapRect(displayRect);
		return displayRect;
	}

	public void setImageViewMatrix(Matrix matrix) {
		imageView.setImageMatrix(matrix);
	}

	/**
	 * 修正 suppMatrix 使图片不留黑边（小于视图的一边居中），再显示
	 */
	public void checkAndDisplayMatrix() {
		RectF rect = getDisplayRect();
		if (rect == null) {
			return;
		}
		suppMatrix.postTranslate(fixOffset(rect.left, rect.right, imageView.getWidth()),
				fixOffset(rect.top, rect.bottom, imageView.getHeight()));
		setImageViewMatrix(getDisplayMatrix());
	}

	private static float fixOffset(float start, float end, int viewSize) {
		if (end - start <= viewSize) {
			// Centres an image narrower than the view. For a 500 px image in a 1000 px view at
			// left 100, the shift is (1000 - 500) / 2 - 100 = 150, so left becomes 250.
			return (viewSize - (end - start)) / 2 - start;
		}
		if (start > 0) {
			// The image is wider than the view but leaves a gap on the left: with left at 30, it
			// moves 30 px back so the edge sits at 0.
			return -start;
		}
		// With the right edge at 900 in a 1000 px view, the image moves 100 px right; when both
		// edges lie outside the view, nothing changes.
		return end < viewSize ? viewSize - end : 0;
	}

	/**
	 * 图片或视图尺寸改变后，重新让图片居中适应视图并取消缩放
	 */
	public void update() {
		Drawable d = imageView.getDrawable();
		int width = imageView.getWidth(), height = imageView.getHeight();
		// Before layout the size is 0, so nothing happens; ZoomImageView calls this again from
		// onSizeChanged once the size is known.
		if (d == null || width == 0 || height == 0) {
			return;
		}
		// CENTER keeps the aspect ratio and fits the whole image inside the view, centred.
		baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
				new RectF(0, 0, width, height), Matrix.ScaleToFit.CENTER);
		suppMatrix.reset();
		setImageViewMatrix(getDisplayMatrix());
	}

	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		if (imageView.getDrawable() == null) {
			// Returning false lets events pass through while there is no image.
			return false;
		}
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// 先由图片处理手势，拖到边缘时再交给 ViewPager
			v.getParent().requestDisallowInterceptTouchEvent(true);
			if (flingRunnable != null) {
				// A new touch stops a running fling, so the finger takes over at once.
				flingRunnable.cancelFling();
				flingRunnable = null;
			}
		}
		tapDetector.onTouchEvent(ev);
		scaleDragDetector.onTouchEvent(ev);
		// Always claims the event, so the rest of the gesture keeps coming here.
		return true;
	}

	@Override
	public void onDrag(float dx, float dy) {
		// Drags are ignored while a pinch is in progress, so pan and scale do not fight over the
		// same movement.
		if (scaleDragDetector.isScaling()) {
			return;
		}
		suppMatrix.postTranslate(dx, dy);
		checkAndDisplayMatrix();
		RectF rect = getDisplayRect();
		// Dragging right while the left edge is already at 0 or beyond (or left while the right
		// edge is at the view's width) means the image can move no further that way. The parent
		// may then intercept and page. Rounding gives half a pixel of slack.
		if ((dx > 0 && Math.round(rect.left) >= 0)
				|| (dx < 0 && Math.round(rect.right) <= imageView.getWidth())) {
			imageView.getParent().requestDisallowInterceptTouchEvent(false);
		}
	}

	@Override
	public void onFling(float startX, float startY, float velocityX, float velocityY) {
		// 手指向右滑时图片左移量减小，所以速度取反
		flingRunnable = new FlingRunnable(this, imageView.getContext());
		flingRunnable.fling(imageView.getWidth(), imageView.getHeight(), (int) -velocityX,
				(int) -velocityY);
		// Runs on the next frame rather than immediately; the runnable keeps itself going from
		// there.
		Compat.postOnAnimation(imageView, flingRunnable);
	}

	@Override
	public void onScale(float scaleFactor, float focusX, float focusY) {
		float scale = getScale();
		// The result stays within MIN_SCALE and MAX_SCALE. From 2.5 with a factor of 1.5, the
		// product 3.75 clamps to 3, so the matrix is scaled by 3 / 2.5 = 1.2 about the focus
		// point.
		float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * scaleFactor));
		suppMatrix.postScale(target / scale, target / scale, focusX, focusY);
		checkAndDisplayMatrix();
	}
}
