package com.app.gift;

import java.util.Random;

public class BezierPath {

	float startX;
	float startY;
	float endX;
	float endY;
	float targetX;
	float targetY;

	/**
	 * Fixed capacity: pointCount above 500 overflows these arrays.
	 */
	public float[] xs = new float[500];
	public float[] ys = new float[500];
	public int cursor = 0;

	public float stepX = 0;
	public float stepY = 0;

	public int pointCount = 20;

	/** TutorialScreen's names for xs, ys and pointCount (the same arrays; frameCount is set with pointCount). */
	public float[] xPoints = xs;
	public float[] yPoints = ys;
	public int frameCount = pointCount;

	/**
	 * Three joined segments through two random targets. pointCount must be at least 3, and each
	 * bound range must round to 1 or more, else nextInt throws.
	 */
	public BezierPath(float ptx, float pty, float tx, float ty, float cx_min, float cy_min, float cx_max, float cy_max,
			int points) {

		this.endX = tx;
		this.endY = ty;

		this.startX = ptx;
		this.startY = pty;
		pointCount = points;
		frameCount = points;
		this.buildSegment(1, cx_min, cy_min, cx_max, cy_max);

	}

	/**
	 * Straight path whose last point stops one step short of the end: 0 to 100 with 10 points
	 * gives 0, 10, ..., 90.
	 */
	public BezierPath(float ptx, float pty, float tx, float ty, int points) {
		stepX = (tx - ptx);
		stepY = (ty - pty);

		pointCount = points;
		frameCount = points;
		stepX /= pointCount;
		stepY /= pointCount;

		xs[0] = ptx;
		ys[0] = pty;

		for (int i = 1; i < pointCount; i++) {
			xs[i] = xs[i - 1] + stepX;
			ys[i] = ys[i - 1] + stepY;
		}

	}

	/**
	 * Fills one third of the path towards a random point inside the given bounds
	 * (the last segment goes to the end point), then continues with the next
	 * segment.
	 */
	void buildSegment(int pointIndex, float cx_min, float cy_min, float cx_max, float cy_max) {
		Random ran = new Random();

		stepX = 0;
		stepY = 0;
		if (pointIndex == 3) {
			this.targetX = this.endX;
			this.targetY = this.endY;
		} else {
			this.targetX = ran.nextInt(Math.round(cx_max - cx_min)) + Math.round(cx_min);
			this.targetY = ran.nextInt(Math.round(cy_max - cy_min)) + Math.round(cy_min);
		}

		// Times 3 so a third of the points spans the whole leg: 30 points from 0 to 60 give step 6
		// over 10 points.
		stepX = (this.targetX - this.startX) * 3;
		stepY = (this.targetY - this.startY) * 3;
		stepX /= pointCount;
		stepY /= pointCount;

		int startOffset = 0;

		if (pointIndex == 1) {
			startOffset = 1;
		} else if (pointIndex == 2) {
			startOffset = pointCount / 3;
		} else if (pointIndex == 3) {
			startOffset = pointCount / 3 * 2;
		}

		// Overwrites the previous segment's last point with that segment's exact target.
		xs[startOffset - 1] = startX;
		ys[startOffset - 1] = startY;

		int endOffset = 0;
		if (pointIndex == 1) {
			endOffset = pointCount / 3;
		} else if (pointIndex == 2) {
			endOffset = startOffset + pointCount / 3;
		} else {
			// The last leg also takes the points the thirds leave over (8 of 20), at the step that
			// ends it on the end point.
			endOffset = pointCount;
			stepX = (targetX - startX) / (endOffset - startOffset);
			stepY = (targetY - startY) / (endOffset - startOffset);
		}
		for (int i = startOffset; i < endOffset; i++) {
			xs[i] = xs[i - 1] + stepX;
			ys[i] = ys[i - 1] + stepY;
		}

		startX = targetX;
		startY = targetY;

		if (pointIndex != 3) {
			buildSegment(pointIndex + 1, cx_min, cy_min, cx_max, cy_max);
		}
	}
}
