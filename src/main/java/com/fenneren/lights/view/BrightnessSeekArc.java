/*
 * Narrows SeekArc to brightness by fixing mMax after the base constructor, which overrides any
 * maxs attribute. It routes the three progress and touch hooks to a listener typed on this class.
 */
package com.fenneren.lights.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The arc seek bar for brightness, 0 to 255, whose listener is told of this BrightnessSeekArc.
 */
public class BrightnessSeekArc extends SeekArc {

	public interface OnSeekArcChangeListener {
		void onProgressChanged(BrightnessSeekArc seekArc, int progress, boolean fromUser);

		void onStartTrackingTouch(BrightnessSeekArc seekArc);

		void onStopTrackingTouch(BrightnessSeekArc seekArc);
	}

	private OnSeekArcChangeListener mListener;

	public BrightnessSeekArc(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Set after super has read the attributes, so user touches and setProgress clamp to 255.
		mMax = 255;
	}

	public void setOnSeekArcChangeListener(OnSeekArcChangeListener l) {
		mListener = l;
	}

	@Override
	protected void onProgressRefresh(int progress, boolean fromUser) {
		// Because the hook is overridden without calling super, SeekArc's own listener is never
		// told of changes on this view.
		if (mListener != null)
			mListener.onProgressChanged(this, progress, fromUser);
	}

	@Override
	protected void onStartTrackingTouch() {
		if (mListener != null)
			mListener.onStartTrackingTouch(this);
	}

	@Override
	protected void onStopTrackingTouch() {
		if (mListener != null)
			mListener.onStopTrackingTouch(this);
	}
}
