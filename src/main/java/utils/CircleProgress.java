/*
 * setProgress clamps to 0 to 100, and both setters redraw. Each draw sizes the ring from the
 * view's current bounds, so the ring scales with the layout.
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
 * A ring that fills clockwise from the top with the progress (0 to 100), with the percent in its
 * middle; a text size of 0 hides the percent.
 */
public class CircleProgress extends View {

	int progress;
	float textSize = 30;
	Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	RectF bounds = new RectF();

	public CircleProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		ringPaint.setStyle(Paint.Style.STROKE);
		ringPaint.setColor(Color.parseColor("#eab80b"));
		textPaint.setColor(Color.WHITE);
		textPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setProgress(int progress) {
		this.progress = Math.max(0, Math.min(100, progress));
		invalidate();
	}

	public void setTextSize(float textSize) {
		this.textSize = textSize;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The stroke is a tenth of the shorter side, and the arc is inset by it. On a 200 × 200
		// view the stroke is 20 and the bounds run from 20 to 180; at 75 % the arc sweeps 270°
		// clockwise from −90°, the top.
		float stroke = Math.min(getWidth(), getHeight()) / 10f;
		ringPaint.setStrokeWidth(stroke);
		bounds.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
		canvas.drawArc(bounds, -90, 360 * progress / 100f, false, ringPaint);
		if (textSize > 0) {
			textPaint.setTextSize(textSize);
			// The baseline sits textSize/2 below the middle, so the digits look centred: a height
			// of 200 and a size of 30 give 115.
			canvas.drawText(progress + "%", getWidth() / 2f, (getHeight() + textSize) / 2f, textPaint);
		}
	}
}
