package art.client.GUI.components.devices.window.Abstract.Status;

import art.client.GUI.components.devices.window.PanelDeviceStatus;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatWindow;
import art.library.model.devices.Device;

import java.awt.BorderLayout;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import javax.swing.SwingUtilities;

/**
 * Status of a device whose only tab "General" is the general status panel of its type (instead of the
 * general status and alarms of AbstractPanelDeviceStatus)
 * @param <P> General status panel of the device type
 */
public class PanelDeviceStatusTypeGeneral<P extends FlatPanel> extends PanelDeviceStatus {

    private final P panelGeneral;
    private final Consumer<P> reloadGeneral;
    private final Consumer<P> timerGeneral;
    private final BiConsumer<P, Boolean> editGeneral;

    /**
     * Constructor
     * @param device Device
     * @param panelGeneral General status panel of the device type
     * @param reloadGeneral Reloads the general panel
     * @param timerGeneral Refreshes the general panel on each timer
     * @param editGeneral Sets the general panel in edition or not
     */
    public PanelDeviceStatusTypeGeneral(Device device, P panelGeneral, Consumer<P> reloadGeneral, Consumer<P> timerGeneral, BiConsumer<P, Boolean> editGeneral) {
        super(device);
        this.panelGeneral = panelGeneral;
        this.reloadGeneral = reloadGeneral;
        this.timerGeneral = timerGeneral;
        this.editGeneral = editGeneral;
        initialise();
        reload();
    }

    @Override
    protected void initialise() {
        super.initialise();
        flatTabbedPane = new FlatTabbedPane();
        flatTabbedPane.allowTitleChange(false);
        flatTabbedPane.addTab(Shared.getMessage("General"), panelGeneral);
        setLayout(new BorderLayout());
        add(flatTabbedPane, BorderLayout.CENTER);
        panelSelected = panelGeneral;
    }

    @Override
    public void reload() {
        if (panelGeneral != null) {
            reloadGeneral.accept(panelGeneral);
        }
    }

    @Override
    public void timer() {
        if (panelGeneral != null) {
            timerGeneral.accept(panelGeneral);
        }
    }

    @Override
    public void edit(boolean value) {
        if (panelGeneral != null) {
            editGeneral.accept(panelGeneral, value);
        }
    }

    @Override
    public void selection() {
        if (panelGeneral != null) {
            panelGeneral.selection();
        }
        revalidateWindow();
    }

    @Override
    public void deselection() {
        if (panelGeneral != null) {
            panelGeneral.deselection();
        }
        revalidateWindow();
    }

    private void revalidateWindow() {
        FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
        if (window != null) {
            window.revalidate();
        }
    }
}
