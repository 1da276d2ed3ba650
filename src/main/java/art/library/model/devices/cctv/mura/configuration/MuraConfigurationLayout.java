package art.library.model.devices.cctv.mura.configuration;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.List;

/**
 * Composición (layout) del videowall.
 */
@JsonPropertyOrder({"Name", "Group", "Windows"})
public class MuraConfigurationLayout {

	@JsonProperty("Name")
	public String name = null;

	@JsonProperty("Group")
	public String group = null;

	@JsonProperty("Windows")
	public List<MuraConfigurationLayoutWindow> lwindow = new ArrayList<MuraConfigurationLayoutWindow>();
}
