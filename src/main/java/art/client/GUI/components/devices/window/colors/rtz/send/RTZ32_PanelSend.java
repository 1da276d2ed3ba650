package art.client.GUI.components.devices.window.colors.rtz.send;

import art.client.GUI.components.ArticPanel;
import art.client.invokes.InvokesColorsRTZ32;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatDialog;
import art.library.gui.flat.FlatProgressBar;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatWindow;
import art.library.interop.serialization.Serialization;
import art.library.model.devices.colors.controller.RTZ32.RTZ32_Controller;
import art.library.model.devices.colors.controller.RTZ32.RTZ32_ControllerCommands;
import art.library.model.devices.colors.controller.RTZ32.RTZ32_ControllerConfiguration;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration;
import art.library.model.devices.colors.controller.RTZ32.commands.RTZ32_Commands_Configuration_Write;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.Optional;

import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

/**
 * "Table actions" tab: selection of the tables (operation tables and programs working copies) to write in the controller,
 * preview of the resulting configuration and sending.
 */
public class RTZ32_PanelSend extends ArticPanel {

    private RTZ32_Controller controller = null;
    private RTZ32_ControllerConfiguration configurationClone = null;
    private RTZ32_PanelSend_TableSelection panelTableSelection = null;
    private RTZ32_PanelSend_Configuration panelConfiguration = null;
    private FlatButton buttonPreview = null;
    private FlatButton buttonSend = null;
    private FlatProgressBar progressbar = null;

    public RTZ32_PanelSend(RTZ32_Controller controller) {
        this.controller = controller;
        initialise();
    }

    @Override
    public void reload() {
        // The selection of tables is kept; the controller configuration is taken again when sending
    }

    @Override
    public void grants() {
    }

    @Override
    public void help() {
    }

    @Override
    public void timer() {
        try {
            progressbar.setValue((int) controller.getDeviceRealtime().rtz32.writing.progress);
            progressbar.setString(Shared.getMessage("Table") + " " + controller.getDeviceRealtime().rtz32.writing.table);
            progressbar.setVisible(controller.getDeviceRealtime().rtz32.writing.table > 0);
        } catch (Exception exception) {
            progressbar.setValue(0);
            progressbar.setVisible(false);
        }
    }

    @Override
    public void print() {
    }

    @Override
    public void edit(boolean value) {
    }

    @Override
    public void selection() {
        try {
            FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
            window.addButtonSeparator();
            window.addButtonMenu(buttonPreview);
            window.addButtonMenu(buttonSend);
            window.addComponent(progressbar);
            window.addTransparentSeparator(8);
        } catch (Exception exception) {
        }
        timer();
    }

    @Override
    public void deselection() {
        try {
            FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
            window.removeComponentMenu(buttonPreview);
            window.removeComponentMenu(buttonSend);
            window.removeComponentMenu(progressbar);
        } catch (Exception exception) {
        }
    }

    private void initialise() {
        try {
            configurationClone = (RTZ32_ControllerConfiguration) Serialization.clone(controller.getDeviceConfiguration());
        } catch (Exception exception) {
            configurationClone = null;
        }
        if (configurationClone == null) configurationClone = new RTZ32_ControllerConfiguration();

        progressbar = new FlatProgressBar();
        progressbar.setSize(new Dimension(128, 24));
        progressbar.setStringPainted(true);
        progressbar.setPreferredSize(new Dimension(128, 24));
        progressbar.setMaximumSize(new Dimension(128, 24));
        progressbar.setMinimum(0);
        progressbar.setMaximum(100);
        progressbar.setValue(0);
        progressbar.setVisible(false);

        buttonPreview = new FlatButton(Shared.getMessage("&Preview"));
        buttonPreview.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/search.png"));
        buttonPreview.setPreferredSize(new Dimension(buttonPreview.getStringWidth(), 0));
        buttonPreview.addActionListener(e -> preview());

        buttonSend = new FlatButton(Shared.getMessage("&Send tables"));
        buttonSend.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/001-arrows.png"));
        buttonSend.setPreferredSize(new Dimension(buttonSend.getStringWidth(), 0));
        buttonSend.addActionListener(e -> send());

        panelConfiguration = new RTZ32_PanelSend_Configuration();
        panelTableSelection = new RTZ32_PanelSend_TableSelection(controller, configurationClone);
        panelTableSelection.setChangeListener(new RTZ32_PanelSend_Configuration.ConfigurationChangeListener() {
            @Override
            public void configurationChanged() {
                panelConfiguration.clear();
            }
        });

        FlatSplitPane splitPane = new FlatSplitPane();
        splitPane.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
        splitPane.setOneTouchExpandable();
        splitPane.changeDividerSize(16);
        panelTableSelection.setMinimumSize(new Dimension(0, 0));
        panelConfiguration.setMinimumSize(new Dimension(0, 0));
        splitPane.setLeftComponent(panelTableSelection);
        splitPane.setRightComponent(panelConfiguration);
        splitPane.setDividerLocation(250);

        setLayout(new BorderLayout());
        add(splitPane, BorderLayout.CENTER);
    }

    private boolean hasSelection(RTZ32_Commands_Configuration_Write configurationWrite) {
        return configurationWrite != null && (configurationWrite.operationTables || configurationWrite.distributionTables);
    }

    private void preview() {
        FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
        try {
            RTZ32_Commands_Configuration_Write configurationWrite = panelTableSelection.getCommands().configurationWrite;
            if (!hasSelection(configurationWrite)) {
                FlatDialog.showDialog(window, Shared.getMessage("Preview"), Shared.getMessage("No table has been selected"), true, (byte) 2);
                return;
            }
            Optional<RTZ32_Configuration> result = InvokesColorsRTZ32.getConfigurationPreview(controller, configurationWrite);
            if (!result.isPresent()) {
                throw new Exception(Shared.getMessage("Preview could not be generated"));
            }
            panelConfiguration.setConfiguration(result.get());
        } catch (Exception exception) {
            FlatDialog.showDialog(window, Shared.getMessage("Error"), exception.getMessage(), true, (byte) 3);
        }
    }

    private void send() {
        FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
        try {
            RTZ32_ControllerCommands commands = panelTableSelection.getCommands();
            if (!hasSelection(commands.configurationWrite)) {
                FlatDialog.showDialog(window, Shared.getMessage("Send tables"), Shared.getMessage("No table has been selected"), true, (byte) 2);
                return;
            }
            String message = Shared.getMessage("The selected tables will be written in the controller.") + "\r\n";
            if (commands.configurationWrite.programs != null) {
                message += Shared.getMessage("Programs") + " : " + commands.configurationWrite.getProgramsTables() + "\r\n";
            }
            message += Shared.getMessage("Do you really want to continue?");
            int answer = FlatDialog.showDialog(window, Shared.getMessage("Send tables"), message, true, (byte) 1);
            if (answer != 0) {
                return;
            }
            // The operation tables are taken from the current controller configuration
            RTZ32_ControllerConfiguration current = (RTZ32_ControllerConfiguration) Serialization.clone(controller.getDeviceConfiguration());
            if (current != null) {
                configurationClone.rtz32 = current.rtz32;
                commands.configurationWrite.configuration = current.rtz32;
            }
            commands.timestamp = System.currentTimeMillis();
            InvokesColorsRTZ32.sendCommands(controller, commands);
            timer();
        } catch (Exception exception) {
            FlatDialog.showDialog(window, Shared.getMessage("Error"), exception.getMessage(), true, (byte) 3);
        }
    }
}
