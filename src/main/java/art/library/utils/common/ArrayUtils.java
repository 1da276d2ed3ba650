package art.library.utils.common;

import java.util.Arrays;

public class ArrayUtils {

	/**
	 * New array with the elements of the first array followed by those of the second.
	 */
	public static <T> T[] concatenate(T[] first, T[] second) {
		T[] result = Arrays.copyOf(first, first.length + second.length);
		System.arraycopy(second, 0, result, first.length, second.length);
		return result;
	}
}
