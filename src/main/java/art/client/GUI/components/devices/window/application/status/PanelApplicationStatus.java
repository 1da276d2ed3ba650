package art.client.GUI.components.devices.window.application.status;

import art.client.GUI.components.devices.window.PanelDeviceStatus;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.model.devices.application.Application;

import java.awt.BorderLayout;

/**
 * Status of an application: general state and alarms, and its runtime
 */
public class PanelApplicationStatus extends PanelDeviceStatus {

    private PanelApplicationStatusGeneral panelGeneral;
    private PanelApplicationStatusGeneralRunTime panelRunTime;

    public PanelApplicationStatus(Application application) {
        super(application);
        initialise();
    }

    @Override
    protected void initialise() {
        Application application = (Application) device;
        panelGeneral = new PanelApplicationStatusGeneral(application);
        panelRunTime = new PanelApplicationStatusGeneralRunTime(application.getDeviceStatus());

        flatTabbedPane = new FlatTabbedPane();
        flatTabbedPane.allowTitleChange(false);
        flatTabbedPane.addTab(Shared.getMessage("General"), panelGeneral);
        flatTabbedPane.addTab(Shared.getMessage("Runtime"), panelRunTime);
        flatTabbedPane.addChangeListener(e -> {
            if (panelSelected != null) {
                panelSelected.deselection();
            }
            panelSelected = (FlatPanel) flatTabbedPane.getSelectedComponent();
            if (panelSelected != null) {
                panelSelected.selection();
            }
        });
        panelSelected = panelGeneral;

        setLayout(new BorderLayout());
        add(flatTabbedPane, BorderLayout.CENTER);
    }

    @Override
    public void reload() {
        if (panelGeneral != null) {
            panelGeneral.reload();
        }
        if (panelRunTime != null) {
            panelRunTime.reload();
        }
    }

    @Override
    public void timer() {
        reload();
    }
}
