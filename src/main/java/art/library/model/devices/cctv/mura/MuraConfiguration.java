package art.library.model.devices.cctv.mura;

import art.library.model.devices.cctv.mura.configuration.MuraConfigurationLayout;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.ArrayList;
import java.util.List;

@JsonRootName("Mura configuration")
@JsonPropertyOrder({"Layouts"})
public class MuraConfiguration {

	/**
	 * Composiciones del videowall.
	 */
	@JsonProperty("Layouts")
	public List<MuraConfigurationLayout> llayout = new ArrayList<MuraConfigurationLayout>();
}
