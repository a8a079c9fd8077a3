package utils;

public class FloatPoint {
	public float x;
	public float y;
	/** The same two values under the names the table screen reads: a is x, b is y. */
	public float a;
	public float b;

	public FloatPoint(float x, float y) {
		this.x = x;
		this.y = y;
		this.a = x;
		this.b = y;
	}
}
