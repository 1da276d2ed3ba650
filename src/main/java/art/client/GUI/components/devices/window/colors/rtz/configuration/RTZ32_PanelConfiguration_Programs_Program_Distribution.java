package art.client.GUI.components.devices.window.colors.rtz.configuration;

import art.client.GUI.components.devices.window.colors.junction.configuration.PanelConfigurationGeneric;
import art.client.GUI.components.devices.window.colors.rtz.configuration.components.Diagram_Distribution;
import art.library.model.devices.colors.controller.RTZ32.RTZ32_ControllerConfiguration;

import java.awt.BorderLayout;

/**
 * Distribution diagram (bars, impulses, times and types) of one program of the configuration.
 */
public class RTZ32_PanelConfiguration_Programs_Program_Distribution extends PanelConfigurationGeneric {

	private RTZ32_ControllerConfiguration configuration = null;
	private int programNumber = 0;

	public Diagram_Distribution diagram_Distribution = null;

	public RTZ32_PanelConfiguration_Programs_Program_Distribution(RTZ32_ControllerConfiguration configuration, int programNumber) {
		super();
		this.configuration = configuration;
		this.programNumber = programNumber;
		initialise();
	}

	@Override
	public void editable(boolean value) {
		super.editable(value);
		grants();
	}

	@Override
	public void selection() {
		reevaluate();
	}

	@Override
	public void deselection() {
	}

	@Override
	public void grants() {
		if (diagram_Distribution != null) {
			diagram_Distribution.editable(isEditable());
		}
	}

	public void reevaluate() {
		try {
			diagram_Distribution.reevaluate();
		} catch (Exception exception) {
		}
	}

	private void initialise() {
		diagram_Distribution = new Diagram_Distribution(configuration.rtz32, programNumber);
		diagram_Distribution.editable(isEditable());
		setLayout(new BorderLayout());
		add(diagram_Distribution, BorderLayout.CENTER);
	}
}
