/*
 * Draws a colour wheel and reports the colour under the finger. onSizeChanged builds two shaders
 * centred on the view: a sweep through the six hues, and a radial fade from opaque white at the
 * centre to transparent at the rim. onDraw paints both shaders over the same circle. A touch's
 * angle gives the hue, and its distance from the centre as a fraction of the radius gives the
 * saturation, always at full value.
 */
package com.fenneren.lights.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 取色盘：色相随角度变化（0° 在中心右侧，顺时针增大），饱和度随到中心的距离变化（中心为白色，边缘为纯色）。
 */
public class ColorPickerView extends View {

	/**
	 * Red sits at both ends so the sweep closes without a seam.
	 */
	private static final int[] HUES = { Color.RED, Color.YELLOW, Color.GREEN,
			Color.CYAN, Color.BLUE, Color.MAGENTA, Color.RED };

	private final Paint huePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint whitePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private onColorChangedListener mListener;

	public ColorPickerView(Context context) {
		super(context);
	}

	public ColorPickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		float radius = Math.min(w, h) / 2f;
		// A zero-size view gets no shaders, since RadialGradient rejects a radius that isn't
		// positive.
		if (radius <= 0)
			return;
		huePaint.setShader(new SweepGradient(w / 2f, h / 2f, HUES, null));
		whitePaint.setShader(new RadialGradient(w / 2f, h / 2f, radius,
				Color.WHITE, 0x00FFFFFF, Shader.TileMode.CLAMP));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float radius = Math.min(getWidth(), getHeight()) / 2f;
		canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, huePaint);
		canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, whitePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			float dx = event.getX() - getWidth() / 2f;
			float dy = event.getY() - getHeight() / 2f;
			float radius = Math.min(getWidth(), getHeight()) / 2f;
			// atan2 gives -180 to 180 with y pointing down, so angles grow clockwise on screen,
			// and negatives are moved into 0 to 360. A touch straight below the centre gives 90,
			// between yellow at 60 and green at 120.
			float hue = (float) Math.toDegrees(Math.atan2(dy, dx));
			if (hue < 0)
				hue += 360;
			// Points outside the wheel take the colour at its edge.
			float saturation = Math.min((float) Math.hypot(dx, dy) / radius, 1f);
			// With value fixed at 1, a touch halfway out at hue 0 gives HSV (0, 0.5, 1), a pink
			// with full red and about half green and blue.
			int color = Color.HSVToColor(new float[] { hue, saturation, 1f });
			if (mListener != null)
				mListener.colorChanged(Color.red(color), Color.blue(color),
						Color.green(color));
			// Consumed so that the later move events of the gesture come here.
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}

	public void setColorChangedListener(onColorChangedListener listener) {
		mListener = listener;
	}

	/**
	 * Receives the touched colour. The parameters come in the order red, blue, green.
	 */
	public interface onColorChangedListener {
		void colorChanged(int red, int blue, int green);
	}
}
