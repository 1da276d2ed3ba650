/*
 * Shows a device's detections in a split view: a detections table on the left and, on the right,
 * whatever component the table reports as selected. The table is built once in initialise and is
 * reached afterwards only through the reloadTableDetections consumer, which reload feeds with the
 * device. An Edit toggle pushes its state into the detail panel shown now and into each one
 * selected later. Selecting and deselecting the tab adds and removes the Edit and Export buttons
 * in the enclosing window's menu.
 */
package art.client.GUI.components.devices.window.redenforcement.detections;

import art.client.GUI.components.ArticPanel;
import art.client.gost.components.panels.AbstractPanelDetection;
import art.client.gost.components.panels.PanelTableDetections;
import art.client.gost.listeners.DetectionListener;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatToggleButton;
import art.library.gui.flat.FlatWindow;
import art.library.icons.FlatIcons;
import art.library.model.devices.Device;
import art.library.model.devices.lpr.red.RedEnforcement;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.util.function.Consumer;

import javax.swing.SwingUtilities;

public class PanelRedEnforcementDetections extends ArticPanel
{
	private final RedEnforcement device;
	/**
	 * Assigned in initialise and called by reload, so initialise has to run first, as the
	 * constructor ensures.
	 */
	private Consumer<Device> reloadTableDetections;

	private FlatToggleButton buttonEdit;
	private FlatButton buttonExport;

	private FlatPanel panel_center;

	public PanelRedEnforcementDetections(RedEnforcement device)
	{
		this.device = device;
		initialise();
		reload();
	}

	private void initialise()
	{
		buttonEdit = new FlatToggleButton(Shared.getMessage("&Edit"));
		buttonEdit.setIcon(FlatIcons.x24.EDIT.getURL());
		buttonEdit.addActionListener((java.awt.event.ActionEvent evt) ->
		{
			// Only the component at index 0 of the detail area is updated. If nothing has been
			// selected yet, the toggle state just waits for the next selection.
			if (panel_center.getComponentCount() > 0
				&& panel_center.getComponent(0) instanceof AbstractPanelDetection)
			{
				AbstractPanelDetection panelDetection = AbstractPanelDetection.class.cast(panel_center.getComponent(0));
				panelDetection.setEditing(buttonEdit.isSelected());
			}
		});
		buttonExport = new FlatButton(Shared.getMessage("&Export"));
		buttonExport.setIcon(FlatIcons.x24.EXPORT.getURL());
		buttonExport.setEnabled(false);
		buttonExport.addActionListener((java.awt.event.ActionEvent evt) ->
		{
		});
		FlatSplitPane split_main = new FlatSplitPane(1);
		panel_center = new FlatPanel();
		panel_center.setRaisedBorder(0, 1, 0, 0);
		panel_center.setMinimumSize(new Dimension(0, 0));
		panel_center.addComponentListener(new java.awt.event.ComponentAdapter()
		{
			@Override
			public void componentResized(java.awt.event.ComponentEvent e)
			{
				// getWidth resolves to this outer panel, so the detail area asks for 70% of its
				// width. For example, 1000 px gives a preferred width of 700, in line with the 0.3
				// divider set below.
				panel_center.setPreferredSize(new Dimension((int) (getWidth() * 0.7f), 0));
			}
		});
		FlatPanel panel_left = new FlatPanel();
		PanelTableDetections tableDetections = new PanelTableDetections(new DetectionListener()
		{
			@Override
			public void detectionSelected(Component com)
			{
				// Applying the toggle before showing the component keeps a newly selected detail
				// panel in step with the Edit button.
				if (com instanceof AbstractPanelDetection)
				{
					AbstractPanelDetection panelDetection = AbstractPanelDetection.class.cast(com);
					panelDetection.setEditing(buttonEdit.isSelected());
				}
				// The previous detail component is discarded, and revalidate makes the layout
				// account for the new child.
				panel_center.removeAll();
				panel_center.setLayout(new BorderLayout());
				panel_center.add(com, BorderLayout.CENTER);
				panel_center.revalidate();
			}
		});
		reloadTableDetections = (com) ->
		{
			// Any exception from the table reload is caught here, so reload never throws.
			try
			{
				tableDetections.reload(com);
			}
			catch (Exception e)
			{
				// Reload failures are ignored
			}

		};
		panel_left.setMinimumSize(new Dimension(0, 0));
		panel_left.setPreferredSize(new Dimension(400, 0));
		panel_left.setRaisedBorder(0, 0, 0, 1);
		panel_left.setLayout(new BorderLayout());
		panel_left.add(tableDetections, BorderLayout.CENTER);
		split_main.setDividerLocation(0.3);
		split_main.setOneTouchExpandable();
		split_main.setLeftComponent(panel_left);
		split_main.setRightComponent(panel_center);
		this.setLayout(new BorderLayout());
		this.add(split_main, BorderLayout.CENTER);
		this.revalidate();
		this.repaint();
	}

	@Override
	public void reload()
	{
		// Detections are refreshed only here, because timer is empty in this panel.
		reloadTableDetections.accept(device);
	}

	@Override
	public void grants()
	{
	}

	@Override
	public void help()
	{
	}

	@Override
	public void timer()
	{
	}

	@Override
	public void print()
	{
	}

	@Override
	public void edit(boolean value)
	{
	}

	@Override
	public void selection()
	{
		// The panel must sit inside a FlatWindow when this runs, because the ancestor is cast and
		// used directly.
		FlatWindow window = (FlatWindow) SwingUtilities.getWindowAncestor(PanelRedEnforcementDetections.this);
		window.addButtonSeparator();
		window.addButtonMenu(buttonEdit);
		window.addButtonMenu(buttonExport);
	}

	@Override
	public void deselection()
	{
		FlatWindow window = (FlatWindow) SwingUtilities.getWindowAncestor(PanelRedEnforcementDetections.this);
		// Removes the same two buttons that selection added, so the two calls need to stay paired.
		window.removeComponentMenu(buttonEdit, buttonExport);
	}
}
