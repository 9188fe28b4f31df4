/*
 * Returns a uniformly random element of an array, or null when the array is null or empty.
 */
package app.util;

import java.util.Random;

public class RandomPicker {

	public static String pickRandom(final String[] items) {
		if (items == null || items.length <= 0) {
			return null;
		}
		return items[new Random().nextInt(items.length)];
	}
}
