/*
 * Builds the device window for an SOS device: the constructor sets the icon and title, then
 * initialise creates six tab panels on the same device object and places them in a tabbed pane.
 * After that, reload, timer, edit and grants forward each call to the child panels that were
 * built. Switching tabs or showing the window runs selection, which deselects the previous panel
 * before selecting the visible one. The alarm constructor opens the Call tab after construction
 * and answers the call at once.
 */
package art.client.GUI.components.devices.window.vms.sos;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.devices.window.DeviceWindow;
import art.client.GUI.components.devices.window.PanelDeviceHistory;
import art.client.GUI.components.devices.window.PanelEffectiveView;
import art.client.GUI.components.devices.window.vms.sos.actions.PanelSosActions;
import art.client.GUI.components.devices.window.vms.sos.actions.PanelSosCall;
import art.client.GUI.components.devices.window.vms.sos.configuration.PanelSosConfiguration;
import art.client.GUI.components.devices.window.vms.sos.information.PanelSosInformation;
import art.client.GUI.components.devices.window.vms.sos.status.PanelSosStatus;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceAlarms;
import art.library.model.devices.DeviceCommands;
import art.library.model.devices.sos.Sos;
import art.library.model.devices.sos.SosCommands;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class WindowSos extends DeviceWindow {

  /**
   * Child panels start null and are assigned one at a time inside the try in initialise; if
   * construction stops early the rest stay null, which is why every forwarding method checks each
   * one first.
   */
  private PanelSosStatus panelStatus = null;
  private PanelSosInformation panelInformation = null;
  private PanelDeviceHistory panelDeviceHistory = null;
  private PanelSosConfiguration panelSosConfiguration = null;
  private PanelSosActions panelActions;
  private PanelSosCall panelSosCall;

  public WindowSos(Device device) {
    this(device, new SosCommands());
  }

  /**
   * The commands must be a SosCommands, because initialise casts them for the actions panel; any
   * other type throws inside the try and the window gets no content.
   */
  public WindowSos(Device device, DeviceCommands commands) {
    super(device);
    setIcon(Resources.getResourceURL("data/art.client/icons/24x24/sos.png"));
    setTitle(Shared.getMessage(device.getClassName()) + " " + device.toString());
    initialise(commands);
  }

  /**
   * Goes through the one-argument constructor, so the actions panel gets a fresh SosCommands.
   */
  public WindowSos(Device device, DeviceAlarms.MyAlarm alarm) {
    this(device);
    flatTabbedPane.setSelectedComponent(panelSosCall);
    panelSosCall.respondCall();
  }

  public void reload() {
    if (panelStatus != null) {
      panelStatus.reload();
    }
    if (panelInformation != null) {
      panelInformation.reload();
    }
    if (panelDeviceHistory != null) {
      panelDeviceHistory.reload();
    }
    if (panelSosCall != null) {
      panelSosCall.reload();
    }
  }

  public void timer() {
    super.timer();
    if (panelStatus != null) {
      panelStatus.timer();
    }
    if (panelInformation != null) {
      panelInformation.timer();
    }
    if (panelDeviceHistory != null) {
      panelDeviceHistory.timer();
    }
    if (panelActions != null) {
      panelActions.timer();
    }
    if (panelSosCall != null) {
      panelSosCall.timer();
    }
  }

  @Override
  public void edit(boolean value) {
    super.edit(value);
    if (panelStatus != null) {
      panelStatus.edit(value);
    }
    if (panelInformation != null) {
      panelInformation.edit(value);
    }
    if (panelDeviceHistory != null) {
      panelDeviceHistory.edit(value);
    }
    if (panelSosConfiguration != null) {
      panelSosConfiguration.edit(value);
    }
    if (panelSosCall != null) {
      panelSosCall.edit(value);
    }
  }

  private void initialise(DeviceCommands commands) {
    try {
      Sos sos = (Sos) getDevice();
      // Written to the device object before any panel is constructed, so every panel below reads
      // this type value.
      sos.getDeviceInformation().type = "MUSATEL";
      FlatPanel panel = new FlatPanel();
      flatTabbedPane = new FlatTabbedPane();
      panelStatus = new PanelSosStatus(sos);
      panelInformation = new PanelSosInformation(sos);
      panelEffectiveView = new PanelEffectiveView(device);
      panelDeviceHistory = new PanelDeviceHistory(device);
      panelActions = new PanelSosActions((Sos) device, (SosCommands) commands);
      panelSosCall = new PanelSosCall((Sos) device);

      // Tab order fixes the indices: Information is index 0, the tab selected below, and Call is
      // index 5.
      flatTabbedPane.addTab(Shared.getMessage("Information"), panelInformation);
      flatTabbedPane.addTab(Shared.getMessage("Status"), panelStatus);
      flatTabbedPane.addTab(Shared.getMessage("History"), panelDeviceHistory);
      flatTabbedPane.addTab(Shared.getMessage("Effective view"), panelEffectiveView);
      flatTabbedPane.addTab(Shared.getMessage("Actions"), panelActions);
      flatTabbedPane.addTab(Shared.getMessage("Call"), panelSosCall);
      flatTabbedPane.allowTitleChange(false);
      flatTabbedPane.setSelectedIndex(0);
      // Tab changes and the window being shown both lead to selection, so the selected state
      // follows the visible tab.
      flatTabbedPane.addChangeListener(new ChangeListener() {
        public void stateChanged(ChangeEvent e) {
          selection();
        }
      });
      panel.setLayout(new BorderLayout());
      panel.add(flatTabbedPane);
      addComponentListener(new ComponentAdapter() {
        public void componentShown(ComponentEvent event) {
          selection();
        }
      });
      setContent(panel);

    } catch (Exception e) {
    }
  }

  /**
   * Deselecting first lets the outgoing panel take back what it added to the window before the
   * incoming panel adds its own. Each tab must be an ArticPanel; if the cast fails, the exception
   * is caught and panelSelected still refers to the already deselected panel.
   */
  protected void selection() {
    try {
      if (panelSelected != null) {
        panelSelected.deselection();
      }
      panelSelected = (ArticPanel) flatTabbedPane.getSelectedComponent();
      if (panelSelected != null) {
        panelSelected.selection();
      }
    } catch (Exception e) {
    }
  }

  public void help() {

  }

  public void dispose() {
    super.dispose();
  }

  /**
   * Unlike reload and timer, this also reaches panelEffectiveView.
   */
  public void grants() {
    super.grants();
    if (panelInformation != null) {
      panelInformation.grants();
    }
    if (panelStatus != null) {
      panelStatus.grants();
    }
    if (panelEffectiveView != null) {
      panelEffectiveView.grants();
    }
    if (panelActions != null) {
      panelActions.grants();
    }
    if (panelDeviceHistory != null) {
      panelDeviceHistory.grants();
    }
    if (panelSosCall != null) {
      panelSosCall.grants();
    }
  }

}
