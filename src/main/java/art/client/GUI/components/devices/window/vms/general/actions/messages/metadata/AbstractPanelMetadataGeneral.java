package art.client.GUI.components.devices.window.vms.general.actions.messages.metadata;

import art.library.gui.flat.FlatPanel;
import art.library.model.devices.Device;
import art.library.model.transactions.vms.macro.VmsMacro;

import java.awt.BorderLayout;
import java.awt.Component;

/**
 * Base of the metadata panels of a macro of a VMS message: the macro fills a text of the message with
 * the data of a device (travel time, meteo, time to leave, parking state).<br>
 * The child builds its components in {@link #initialiseChild()} and places them with {@link #setPanel(int, Component)}:
 * position 1 is the header (north), position 2 the body (center).
 */
public abstract class AbstractPanelMetadataGeneral extends FlatPanel {

	private final VmsMacro macro;
	private Component panelHeader = null;
	private Component panelBody = null;

	/**
	 * Constructor
	 * @param vmsMacro Macro edited by the panel
	 */
	public AbstractPanelMetadataGeneral(VmsMacro vmsMacro) {
		this.macro = (vmsMacro != null) ? vmsMacro : new VmsMacro();
		setLayout(new BorderLayout());
		initialiseChild();
		clearMacro();
		loadMacro(this.macro);
	}

	/**
	 * @return The macro edited by the panel
	 */
	protected VmsMacro getMacro() {
		return macro;
	}

	/**
	 * Place a component of the child
	 * @param position 1 header (north), 2 body (center)
	 * @param component Component
	 */
	protected void setPanel(int position, Component component) {
		switch (position) {
			case 1:
				if (panelHeader != null) {
					remove(panelHeader);
				}
				panelHeader = component;
				add(component, BorderLayout.NORTH);
				break;
			case 2:
				if (panelBody != null) {
					remove(panelBody);
				}
				panelBody = component;
				add(component, BorderLayout.CENTER);
				break;
			default:
				throw new IllegalArgumentException("Invalid panel position " + position);
		}
		revalidate();
		repaint();
	}

	/**
	 * Build the components of the panel
	 */
	protected abstract void initialiseChild();

	/**
	 * Load the values of the macro on the components
	 * @param macro Macro
	 */
	protected abstract void loadMacro(VmsMacro macro);

	/**
	 * The components with the values of the macro for the given device
	 * @param device Device selected for the macro
	 * @return Panel of fields
	 */
	protected abstract FlatPanel getPanelMacroFields(Device device);

	/**
	 * Clear the components of the macro values
	 */
	protected abstract void clearMacro();
}
