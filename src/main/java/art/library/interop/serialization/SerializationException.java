package art.library.interop.serialization;

/**
 * Error while serializing, deserializing or invoking an operation on an ART server.
 */
public class SerializationException extends Exception {

	private static final long serialVersionUID = 1L;

	public SerializationException(String message) {
		super(message);
	}

	public SerializationException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * The message followed by the messages of its causes, one a line.
	 */
	public String getStackMessage() {
		StringBuilder sb = new StringBuilder(String.valueOf(getMessage()));
		for (Throwable cause = getCause(); cause != null && cause != cause.getCause(); cause = cause.getCause()) {
			sb.append("\n").append(cause.getMessage());
		}
		return sb.toString();
	}
}
