package art.client.GUI.components.devices.window.Abstract.Information;

import art.client.GUI.components.devices.window.PanelDeviceInformation;
import art.client.GUI.components.devices.window.PanelDeviceInformationDocuments;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceInformation;

import java.awt.BorderLayout;
import java.util.function.BiConsumer;

/**
 * Information of a device whose "General" tab is the general information panel of its type (instead of the
 * common information of AbstractPanelDeviceInformation), beside the documents
 * @param <P> General information panel of the device type
 * @param <I> Information of the device type
 */
public class PanelDeviceInformationTypeGeneral<P extends FlatPanel, I extends DeviceInformation> extends PanelDeviceInformation {

    private final P panelGeneral;
    private final BiConsumer<P, I> reloadGeneral;
    private final BiConsumer<P, Boolean> editGeneral;

    /**
     * Constructor
     * @param device Device
     * @param panelGeneral General information panel of the device type
     * @param reloadGeneral Reloads the general panel with the information shown (the device one or its copy in edition)
     * @param editGeneral Sets the general panel in edition or not
     */
    public PanelDeviceInformationTypeGeneral(Device device, P panelGeneral, BiConsumer<P, I> reloadGeneral, BiConsumer<P, Boolean> editGeneral) {
        super(device);
        this.panelGeneral = panelGeneral;
        this.reloadGeneral = reloadGeneral;
        this.editGeneral = editGeneral;
        initialise();
        reload();
    }

    @Override
    protected void initialise() {
        super.initialise();
        panelDeviceInformationDocuments = new PanelDeviceInformationDocuments(getDeviceInformation());
        flatTabbedPane.addTab(Shared.getMessage("General"), panelGeneral);
        flatTabbedPane.addTab(Shared.getMessage("Documents"), panelDeviceInformationDocuments);
        setLayout(new BorderLayout());
        add(flatTabbedPane, BorderLayout.CENTER);
        panelSelected = (FlatPanel) flatTabbedPane.getSelectedComponent();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void reload() {
        super.reload();
        if (panelGeneral != null) {
            reloadGeneral.accept(panelGeneral, (I) getDeviceInformation());
        }
    }

    @Override
    public void edit(boolean value) {
        super.edit(value);
        if (panelGeneral != null) {
            editGeneral.accept(panelGeneral, isEditing());
        }
    }
}
