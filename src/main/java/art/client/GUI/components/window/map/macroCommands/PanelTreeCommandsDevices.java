package art.client.GUI.components.window.map.macroCommands;

import art.client.GUI.components.PanelTreeDevices;
import art.client.models.Shared;
import art.library.gui.flat.listeners.FlatTreeListener;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceMacro;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Arbol de los dispositivos de una macro: los que tienen comandos en la macro se muestran en negrita,
 * y la seleccion del arbol se sincroniza con los demas paneles de la macro (estado 0: arbol).
 */
public class PanelTreeCommandsDevices extends PanelTreeDevices {

	private DeviceMacro macro;
	private final PanelMacroSelected panelMacroSelected;
	private SyncSelectedListener macroSelectedListener = null;

	public PanelTreeCommandsDevices(DeviceMacro macro, PanelMacroSelected panelMacroSelected) {
		super("", Shared.getMessage("Devices"));
		this.macro = macro;
		this.panelMacroSelected = panelMacroSelected;
		treeFilter.tree.setCellRenderer(new MyCommandsTreeCellRenderer());
		treeFilter.addListener(new FlatTreeListener() {
			@Override
			public void selected(List<Object> listObjects) {
				if (macroSelectedListener == null) {
					return;
				}
				List<Object> ldevice = new ArrayList<>();
				for (Object object : listObjects) {
					if (object instanceof Device) {
						ldevice.add(object);
					}
				}
				if (!ldevice.isEmpty()) {
					macroSelectedListener.select(ldevice, 0);
				}
			}

			@Override
			public void doubleClick(Object object) {
				if (object instanceof Device && PanelTreeCommandsDevices.this.macro != null) {
					Device device = (Device) object;
					PanelTreeCommandsDevices.this.panelMacroSelected.openCommandsWindow(device, PanelTreeCommandsDevices.this.macro.getDeviceCommand(device.getIdentifier()), PanelTreeCommandsDevices.this.panelMacroSelected.getIsEditing());
				}
			}

			@Override
			public void keyPressed(KeyEvent event) {
			}

			@Override
			public void dragDrop(Object object) {
			}

			@Override
			public void dragging(Object object) {
			}

			@Override
			public void checked() {
			}

			@Override
			public void popup(List<Object> lselectedObject, Component component, MouseEvent event) {
			}

			@Override
			public void tooltip(Object object, Component component, MouseEvent event) {
			}
		});
	}

	public void setMacro(DeviceMacro macro) {
		this.macro = macro;
		treeFilter.tree.repaint();
	}

	public void setMacroSelectedListener(SyncSelectedListener macroSelectedListener) {
		this.macroSelectedListener = macroSelectedListener;
	}

	/**
	 * Los dispositivos con comandos en la macro, en negrita
	 */
	private class MyCommandsTreeCellRenderer extends MyTreeCellRenderer {
		@Override
		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean isLeaf, int row, boolean hasFocus) {
			Component component = super.getTreeCellRendererComponent(tree, value, selected, expanded, isLeaf, row, hasFocus);
			Object object = value instanceof DefaultMutableTreeNode ? ((DefaultMutableTreeNode) value).getUserObject() : value;
			if (object instanceof Device && macro != null && macro.hasDeviceCommand(((Device) object).getIdentifier())) {
				component.setFont(component.getFont().deriveFont(Font.BOLD));
			}
			return component;
		}
	}
}
