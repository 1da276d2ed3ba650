package art.client.GUI.components.devices.window.colors.rtz.configuration;

import art.client.GUI.components.devices.window.colors.junction.configuration.PanelConfigurationGeneric;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.model.devices.colors.controller.RTZ32.RTZ32_ControllerConfiguration;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration_Program;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * One tab for each of the 18 programs of the controller configuration; the program panel is created when its tab is first selected.
 */
public class RTZ32_PanelConfiguration_Programs extends PanelConfigurationGeneric {

	private static final int NUMBER_PROGRAMS = 18;

	private RTZ32_ControllerConfiguration configuration = null;
	private FlatTabbedPane flatTabbedPane = null;
	private FlatPanel panelSelected = null;

	public RTZ32_PanelConfiguration_Programs(RTZ32_ControllerConfiguration configuration) {
		super();
		this.configuration = configuration;
		initialise();
	}

	@Override
	public void editable(boolean value) {
		super.editable(value);
		RTZ32_PanelConfiguration_Programs_Program panel = getSelectedProgram();
		if (panel != null) {
			panel.editable(value);
		}
	}

	@Override
	public void enableMenuButtons(boolean enable) {
		super.enableMenuButtons(enable);
		for (int i = 0; i < flatTabbedPane.getTabCount(); i++) {
			FlatPanel panel = (FlatPanel) flatTabbedPane.getComponentAt(i);
			if (panel.getComponentCount() == 1) {
				((RTZ32_PanelConfiguration_Programs_Program) panel.getComponent(0)).enableMenuButtons(enable);
			}
		}
	}

	@Override
	public void selection() {
		RTZ32_PanelConfiguration_Programs_Program panel = getSelectedProgram();
		if (panel != null) {
			panel.editable(isEditable());
			panel.selection();
		}
	}

	@Override
	public void deselection() {
		RTZ32_PanelConfiguration_Programs_Program panel = getSelectedProgram();
		if (panel != null) {
			panel.deselection();
		}
	}

	private RTZ32_PanelConfiguration_Programs_Program getSelectedProgram() {
		if (panelSelected != null && panelSelected.getComponentCount() == 1) {
			return (RTZ32_PanelConfiguration_Programs_Program) panelSelected.getComponent(0);
		}
		return null;
	}

	private void loadProgram(FlatPanel panel, int index) {
		try {
			RTZ32_PanelConfiguration_Programs_Program panelProgram = new RTZ32_PanelConfiguration_Programs_Program(configuration, index + 1);
			panelProgram.enableMenuButtons(enableMenuButtons);
			panelProgram.editable(isEditable());
			panel.add(panelProgram, BorderLayout.CENTER);
			panel.revalidate();
		} catch (Exception exception) {
			panel.removeAll();
		}
	}

	private void initialise() {
		flatTabbedPane = new FlatTabbedPane();
		flatTabbedPane.allowTitleChange(false);
		for (int i = 0; i < NUMBER_PROGRAMS; i++) {
			FlatPanel panel = new FlatPanel();
			panel.setLayout(new BorderLayout());
			flatTabbedPane.addTab(" " + (i + 1) + " ", panel);
			try {
				// Programs with a cycle are shown in bold
				RTZ32_Configuration_Program program = configuration.rtz32.getProgram(i + 1);
				FlatTabbedPane.FlatTab flatTab = flatTabbedPane.getTab(i);
				if (program != null && program.cycle > 0) {
					flatTab.label.getLook().font = flatTab.label.getFont().deriveFont(14.0F).deriveFont(Font.BOLD);
				} else {
					flatTab.label.getLook().font = flatTab.label.getFont().deriveFont(11.0F);
				}
				flatTab.label.revalidate();
			} catch (Exception exception) {
			}
		}
		panelSelected = (FlatPanel) flatTabbedPane.getComponentAt(0);
		loadProgram(panelSelected, 0);
		flatTabbedPane.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				deselection();
				panelSelected = (FlatPanel) flatTabbedPane.getSelectedComponent();
				if (panelSelected != null && panelSelected.getComponentCount() == 0) {
					loadProgram(panelSelected, flatTabbedPane.getSelectedIndex());
				}
				selection();
			}
		});

		setLayout(new BorderLayout());
		add(flatTabbedPane, BorderLayout.CENTER);
	}
}
