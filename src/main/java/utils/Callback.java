/*
 * A single method with no arguments and no result, for passing an action.
 */
package utils;

public interface Callback {
	void run();
}
