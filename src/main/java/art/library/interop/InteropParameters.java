package art.library.interop;

import art.library.interop.serialization.Serialization;
import art.library.interop.serialization.SerializationException;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.ArrayList;
import java.util.List;

/**
 * Parameters of an invocation: a list of named parameters; the optional body
 * content travels as the JSON text of the parameter "body-content".
 */
@JsonRootName("Parameters")
public class InteropParameters {

	private static final String BODY_CONTENT = "body-content";

	@JsonProperty("Parameters")
	public List<InteropParameter> lparameter = new ArrayList<>();

	public InteropParameters() {
	}

	/* *****************************************************************
	 *             parameters
	 * ****************************************************************/
	public void addParameter(InteropParameter parameter) {
		lparameter.add(parameter);
	}

	public void addParameter(String name, Object value) {
		lparameter.add(new InteropParameter(name, value));
	}

	public void addParameters(List<InteropParameter> lparameter) {
		this.lparameter.addAll(lparameter);
	}

	/**
	 * Replaces the value of the parameter, adding it when it does not exist.
	 */
	public void setParameter(String name, Object value) {
		InteropParameter parameter = getParameter(name);
		if (parameter != null) {
			parameter.value = value;
		} else {
			addParameter(name, value);
		}
	}

	private InteropParameter getParameter(String name) {
		for (InteropParameter parameter : lparameter) {
			if (parameter.name != null && parameter.name.equals(name)) {
				return parameter;
			}
		}
		return null;
	}

	@JsonIgnore
	public Object getParameterValue(String name) {
		InteropParameter parameter = getParameter(name);
		return (parameter != null) ? parameter.value : null;
	}

	/* *****************************************************************
	 *             body content
	 * ****************************************************************/
	public void addBodycontent(Object bodyContent) {
		try {
			setParameter(BODY_CONTENT, Serialization.toString(bodyContent));
		} catch (SerializationException e) {
			throw new IllegalArgumentException(e.getMessage(), e);
		}
	}

	@JsonIgnore
	public <T> T getBodyContentValue(Class<T> clazz) throws SerializationException {
		return Serialization.deserialize(clazz, (String) getParameterValue(BODY_CONTENT));
	}
}
