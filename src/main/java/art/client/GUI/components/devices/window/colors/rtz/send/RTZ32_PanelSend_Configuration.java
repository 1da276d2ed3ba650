package art.client.GUI.components.devices.window.colors.rtz.send;

import art.client.GUI.components.devices.window.colors.rtz.configuration.RTZ32_PanelConfiguration_Programs;
import art.client.GUI.components.devices.window.colors.rtz.configuration.RTZ32_PanelConfiguration_Tables;
import art.client.models.Shared;
import art.library.gui.flat.FlatLabel;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.model.devices.colors.controller.RTZ32.RTZ32_ControllerConfiguration;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration;

import java.awt.BorderLayout;

import javax.swing.SwingConstants;

/**
 * Preview of the configuration that will be written to the controller (programs and tables, read only).
 */
public class RTZ32_PanelSend_Configuration extends FlatPanel {

    /**
     * Notified when the selection of tables to send changes.
     */
    public interface ConfigurationChangeListener {
        void configurationChanged();
    }

    private RTZ32_ControllerConfiguration configuration = null;

    public RTZ32_PanelSend_Configuration() {
        setLayout(new BorderLayout());
        clear();
    }

    public RTZ32_ControllerConfiguration getConfiguration() {
        return configuration;
    }

    /**
     * Removes the preview (the selection of tables has changed).
     */
    public void clear() {
        configuration = null;
        removeAll();
        FlatLabel label = new FlatLabel();
        label.setText(Shared.getMessage("Select the tables to send and press preview"));
        label.setHorizontalAlignment(SwingConstants.CENTER);
        add(label, BorderLayout.CENTER);
        revalidate();
        repaint();
    }

    /**
     * Shows the configuration resulting of the tables selected.
     */
    public void setConfiguration(RTZ32_Configuration rtz32) {
        removeAll();
        if (rtz32 == null) {
            clear();
            return;
        }
        configuration = new RTZ32_ControllerConfiguration();
        configuration.rtz32 = rtz32;

        RTZ32_PanelConfiguration_Programs panelPrograms = new RTZ32_PanelConfiguration_Programs(configuration);
        panelPrograms.enableMenuButtons(false);
        panelPrograms.editable(false);
        RTZ32_PanelConfiguration_Tables panelTables = new RTZ32_PanelConfiguration_Tables(configuration);
        panelTables.enableMenuButtons(false);
        panelTables.editable(false);

        FlatTabbedPane flatTabbedPane = new FlatTabbedPane();
        flatTabbedPane.addTab(Shared.getMessage("Programs"), panelPrograms);
        flatTabbedPane.addTab(Shared.getMessage("Tables"), panelTables);
        flatTabbedPane.allowTitleChange(false);
        flatTabbedPane.addChangeListener(e -> {
            panelPrograms.selection();
            panelTables.selection();
        });
        add(flatTabbedPane, BorderLayout.CENTER);
        panelPrograms.selection();
        revalidate();
        repaint();
    }
}
