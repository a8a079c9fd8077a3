/*
 * Draws a ring that sweeps clockwise from the top in proportion to progress over max, over a
 * full-circle track, with an optional percent label in the middle. The setters store a value and
 * call invalidate. onDraw then works out the stroke width, bounds, sweep and label from the view's
 * current size on every pass.
 */
package utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top with progress out of max, on a dim track, with the
 * percent in its middle unless the text is set invisible.
 */
public class NumberCircleProgressBar extends View {

	public enum ProgressTextVisibility {
		Visible, Invisible
	}

	int max = 100;
	int progress;
	ProgressTextVisibility textVisibility = ProgressTextVisibility.Visible;
	Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	RectF bounds = new RectF();

	public NumberCircleProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		trackPaint.setStyle(Paint.Style.STROKE);
		trackPaint.setColor(Color.parseColor("#5D4037"));
		ringPaint.setStyle(Paint.Style.STROKE);
		ringPaint.setColor(Color.parseColor("#FFC107"));
		textPaint.setColor(Color.WHITE);
		textPaint.setTextAlign(Paint.Align.CENTER);
	}

	public int getMax() {
		return max;
	}

	public void setMax(int max) {
		// A zero or negative max is ignored, which keeps the divisions by max in onDraw from
		// dividing by zero.
		if (max > 0) {
			this.max = max;
			invalidate();
		}
	}

	public void setProgress(int progress) {
		// Progress is clamped to 0..max, using the max in force at the time of the call.
		this.progress = Math.max(0, Math.min(max, progress));
		invalidate();
	}

	public void setProgressTextVisibility(ProgressTextVisibility visibility) {
		textVisibility = visibility;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The stroke is a tenth of the shorter side: a 200 by 300 view gets a 20 pixel stroke, a
		// 40 pixel label and a ring inset by 20 on every side.
		float stroke = Math.min(getWidth(), getHeight()) / 10f;
		trackPaint.setStrokeWidth(stroke);
		ringPaint.setStrokeWidth(stroke);
		bounds.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
		canvas.drawArc(bounds, 0, 360, false, trackPaint);
		// The sweep starts at -90 degrees, the top; a progress of 30 out of 120 sweeps 360*30/120
		// = 90 degrees.
		canvas.drawArc(bounds, -90, 360f * progress / max, false, ringPaint);
		if (textVisibility == ProgressTextVisibility.Visible) {
			textPaint.setTextSize(stroke * 2);
			// Integer division truncates, so 1 out of 3 shows 33%.
			canvas.drawText(progress * 100 / max + "%", getWidth() / 2f, (getHeight() + stroke * 2) / 2f, textPaint);
		}
	}
}
