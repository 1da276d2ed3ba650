package art.library.utils;

public class ArticStrings {

	/**
	 * Replaces the last occurrence of target in text.
	 */
	public static String replaceLast(String text, String target, String replacement) {
		int index = text.lastIndexOf(target);
		if (index < 0) {
			return text;
		}
		return text.substring(0, index) + replacement + text.substring(index + target.length());
	}
}
