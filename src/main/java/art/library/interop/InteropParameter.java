package art.library.interop;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonRootName;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

/**
 * A named parameter of an invocation. Values other than strings, numbers and
 * booleans travel with their class name so that they come back as they were sent.
 */
@JsonRootName("Parameter")
@JsonPropertyOrder({"Name", "Value"})
public class InteropParameter {

	@JsonProperty("Name")
	public String name = null;

	@JsonProperty("Value")
	@JsonTypeInfo(use = JsonTypeInfo.Id.CLASS)
	public Object value = null;

	public InteropParameter() {
	}

	public InteropParameter(String name, Object value) {
		this.name = name;
		this.value = value;
	}
}
