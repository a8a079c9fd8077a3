package utils;

public class FloatPoint {
	public float x;
	public float y;

	public FloatPoint(float x, float y) {
		this.x = x;
		this.y = y;
	}
}
