package art.library.interop;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonRootName;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.Arrays;

/**
 * Answer of an invocation: the values returned and an optional message (warning).
 * Each value travels with its class name (strings, numbers and booleans as they are),
 * so that a Device[] comes back as its real subclasses.
 */
@JsonRootName("Response")
@JsonPropertyOrder({"Value", "Message"})
public class InteropResponse {

	@JsonProperty("Value")
	@JsonTypeInfo(use = JsonTypeInfo.Id.CLASS)
	public Object[] value = new Object[0];

	@JsonProperty("Message")
	public String message = null;

	public InteropResponse() {
	}

	public InteropResponse(Object... value) {
		this.value = (value != null) ? value : new Object[0];
	}

	public Object[] getValue() {
		return value;
	}

	/**
	 * The values as an array of the given type, e.g. getValue(String[].class).
	 */
	@JsonIgnore
	public <T> T getValue(Class<T> arrayClass) {
		return arrayClass.cast(Arrays.copyOf(value, value.length, arrayClass.asSubclass(Object[].class)));
	}

	/**
	 * The first value, or null when there is none.
	 */
	@JsonIgnore
	@SuppressWarnings("unchecked")
	public <T> T getResponse() {
		return (value != null && value.length > 0) ? (T) value[0] : null;
	}

	public String getMessage() {
		return message;
	}
}
