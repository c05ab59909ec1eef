/*
 * Draws a circular track arc, a progress arc over it and a thumb at the end of the progress, and
 * turns touches into progress. onSizeChanged fixes the radius and the bounding square from the
 * view size, padding and thumb size. onDraw converts the top-based angles to Canvas angles through
 * canvasStart, and onTouchEvent maps each down or move point back to an angle along the sweep and
 * then to a progress. Every change passes through updateProgress, which clamps the value and then
 * calls the protected hooks, so a subclass can change the listener type by overriding them.
 */
package com.fenneren.lights.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.fenneren.lights.R;

/**
 * An arc-shaped seek bar drawn on the Canvas. Angles are in degrees, clockwise from the top;
 * the arc begins at startAngle + rotation and spans sweepAngle. A touch on or along the arc sets
 * the progress from 0 to the maximum (attribute maxs, 100 when not given).
 */
public class SeekArc extends View {

	public interface OnSeekArcChangeListener {
		void onProgressChanged(SeekArc seekArc, int progress, boolean fromUser);

		void onStartTrackingTouch(SeekArc seekArc);

		void onStopTrackingTouch(SeekArc seekArc);
	}

	/**
	 * Protected so that a subclass can fix its own range; it is read on every draw and touch, so a
	 * new value takes effect at once.
	 */
	protected int mMax;
	/**
	 * Kept within 0 to mMax by updateProgress; the value from the attribute is taken as given.
	 */
	private int mProgress;
	private int mStartAngle, mSweepAngle, mRotation;
	/**
	 * With mTouchInside a touch anywhere sets the progress; without it the touch must lie near the
	 * ring.
	 */
	private boolean mClockwise, mTouchInside;
	private Drawable mThumb;
	/**
	 * Moves the thumb inward from the arc by this many pixels.
	 */
	private int mThumbOffset;
	private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mThumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mArcRect = new RectF();
	private float mRadius;
	private OnSeekArcChangeListener mOnSeekArcChangeListener;

	public SeekArc(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SeekArc);
		mMax = a.getInteger(R.styleable.SeekArc_maxs, 100);
		mProgress = a.getInteger(R.styleable.SeekArc_progress, 0);
		mStartAngle = a.getInt(R.styleable.SeekArc_startAngle, 0);
		mSweepAngle = a.getInt(R.styleable.SeekArc_sweepAngle, 360);
		mRotation = a.getInt(R.styleable.SeekArc_rotation, 0);
		mClockwise = a.getBoolean(R.styleable.SeekArc_clockwise, true);
		mTouchInside = a.getBoolean(R.styleable.SeekArc_touchInside, true);
		mThumb = a.getDrawable(R.styleable.SeekArc_thumb);
		mThumbOffset = a.getDimensionPixelSize(R.styleable.SeekArc_thumbOffset, 0);
		mArcPaint.setColor(a.getColor(R.styleable.SeekArc_arcColor, 0xFF888888));
		mArcPaint.setStrokeWidth(a.getDimension(R.styleable.SeekArc_arcWidth, 2 * density));
		mProgressPaint.setColor(a.getColor(R.styleable.SeekArc_progressColor, 0xFFFFC300));
		mProgressPaint.setStrokeWidth(a.getDimension(R.styleable.SeekArc_progressWidth, 4 * density));
		if (a.getBoolean(R.styleable.SeekArc_roundEdges, false)) {
			mArcPaint.setStrokeCap(Paint.Cap.ROUND);
			mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
		}
		a.recycle();
		mArcPaint.setStyle(Paint.Style.STROKE);
		mProgressPaint.setStyle(Paint.Style.STROKE);
		// The default thumb is a filled circle in the progress colour.
		mThumbPaint.setColor(mProgressPaint.getColor());
	}

	public void setOnSeekArcChangeListener(OnSeekArcChangeListener l) {
		mOnSeekArcChangeListener = l;
	}

	/** Sets the progress from code; listeners hear it with fromUser false. */
	public void setProgress(int progress) {
		updateProgress(progress, false);
	}

	/** Sets the progress stroke width in pixels; 0 hides the progress stroke. */
	public void setProgressWidth(int width) {
		mProgressPaint.setStrokeWidth(width);
		invalidate();
	}

	/** Sets the background arc stroke width in pixels; 0 hides the arc. */
	public void setArcWidth(int width) {
		mArcPaint.setStrokeWidth(width);
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The arc fits the smaller padded side, shrunk by half the thumb size so the thumb stays
		// inside the view. A 300 by 400 view with no padding and a 20 px thumb gives a radius of
		// 150 - 10 = 140.
		int side = Math.min(w - getPaddingLeft() - getPaddingRight(), h - getPaddingTop() - getPaddingBottom());
		mRadius = side / 2f - thumbRadius();
		// A square around the view's centre; its centre is the pivot for both drawing and touch.
		mArcRect.set(w / 2f - mRadius, h / 2f - mRadius, w / 2f + mRadius, h / 2f + mRadius);
	}

	private float thumbRadius() {
		if (mThumb != null)
			return Math.max(mThumb.getIntrinsicWidth(), mThumb.getIntrinsicHeight()) / 2f;
		// Without a drawable the thumb is a circle with a 10 dp radius.
		return 10 * getResources().getDisplayMetrics().density;
	}

	/** Canvas angle (clockwise from 3 o'clock) of the arc's start. */
	private float canvasStart() {
		// Canvas angles start at 3 o'clock, so 90 is taken from the top-based angles. For example,
		// startAngle 30 and rotation 180 give 120, which is 7 o'clock.
		return mStartAngle + mRotation - 90;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Counter-clockwise arcs use negative sweeps, which drawArc draws the other way round.
		float dir = mClockwise ? 1 : -1;
		// The share of the sweep that is covered: progress 50 of 100 over a 270 sweep gives 135
		// degrees. A max of zero gives no sweep instead of dividing by zero.
		float progressSweep = mMax > 0 ? (float) mProgress / mMax * mSweepAngle : 0;
		if (mArcPaint.getStrokeWidth() > 0)
			canvas.drawArc(mArcRect, canvasStart(), dir * mSweepAngle, false, mArcPaint);
		if (mProgressPaint.getStrokeWidth() > 0 && progressSweep > 0)
			canvas.drawArc(mArcRect, canvasStart(), dir * progressSweep, false, mProgressPaint);
		// The thumb sits at the end of the progress, which is the start of the arc when progress
		// is 0.
		double angle = Math.toRadians(canvasStart() + dir * progressSweep);
		float r = mRadius - mThumbOffset;
		float x = mArcRect.centerX() + (float) (r * Math.cos(angle));
		float y = mArcRect.centerY() + (float) (r * Math.sin(angle));
		if (mThumb != null) {
			int hw = mThumb.getIntrinsicWidth() / 2, hh = mThumb.getIntrinsicHeight() / 2;
			// Centred on the point, using the drawable's own size.
			mThumb.setBounds((int) x - hw, (int) y - hh, (int) x + hw, (int) y + hh);
			mThumb.draw(canvas);
		} else {
			canvas.drawCircle(x, y, thumbRadius(), mThumbPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			onStartTrackingTouch();
			updateOnTouch(event);
			break;
		case MotionEvent.ACTION_MOVE:
			updateOnTouch(event);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			onStopTrackingTouch();
			break;
		}
		// Every event is consumed, so the view keeps the whole gesture even when a point is off
		// the arc.
		return true;
	}

	/**
	 * Maps the touch point to a progress. A point at the centre, off the arc's sweep, or (without
	 * touchInside) away from the arc's ring changes nothing.
	 */
	private void updateOnTouch(MotionEvent event) {
		float dx = event.getX() - mArcRect.centerX(), dy = event.getY() - mArcRect.centerY();
		double dist = Math.hypot(dx, dy);
		// A point under 1 px from the centre gives no reliable angle. Without touchInside the
		// point must lie within twice the thumb radius of the ring.
		if (dist < 1 || (!mTouchInside && Math.abs(dist - mRadius) > 2 * thumbRadius()))
			return;
		// The angle from the arc's start in Canvas degrees, negated for counter-clockwise arcs so
		// that it grows along the sweep.
		double angle = Math.toDegrees(Math.atan2(dy, dx)) - canvasStart();
		if (!mClockwise)
			angle = -angle;
		// Brings the angle into 0 to 360, because Java's % keeps the sign: -30 becomes 330.
		angle = ((angle % 360) + 360) % 360;
		// Points in the gap of a partial arc are ignored; a full 360 sweep has no gap.
		if (angle > mSweepAngle)
			return;
		// For example, 135 degrees into a 270 sweep with max 100 gives 50.
		updateProgress((int) Math.round(angle / mSweepAngle * mMax), true);
	}

	private void updateProgress(int progress, boolean fromUser) {
		// Clamps into 0 to mMax so callers can pass any value; the hook receives the clamped
		// value.
		mProgress = Math.max(0, Math.min(progress, mMax));
		onProgressRefresh(mProgress, fromUser);
		// A redraw follows every call, even when the value has not changed.
		invalidate();
	}

	/** Notifies the listener of a progress change; a subclass with its own listener overrides it. */
	protected void onProgressRefresh(int progress, boolean fromUser) {
		if (mOnSeekArcChangeListener != null)
			mOnSeekArcChangeListener.onProgressChanged(this, progress, fromUser);
	}

	/** Notifies the listener that a touch began. */
	protected void onStartTrackingTouch() {
		if (mOnSeekArcChangeListener != null)
			mOnSeekArcChangeListener.onStartTrackingTouch(this);
	}

	/** Notifies the listener that the touch ended. */
	protected void onStopTrackingTouch() {
		if (mOnSeekArcChangeListener != null)
			mOnSeekArcChangeListener.onStopTrackingTouch(this);
	}
}
