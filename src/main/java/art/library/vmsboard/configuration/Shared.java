package art.library.vmsboard.configuration;

import art.library.vmsboard.VmsBoard;

/**
 * Shared objects of the library.
 */
public class Shared {

	/** Configuration of the library (fonts), loaded by VmsBoard.initialise() */
	public static Configuration configuration = null;

	static {
		// the configuration is loaded the first time the library is used
		VmsBoard.initialise();
	}
}
