/*
 * Builds the information view of a device as a tab pane with a General tab and a Documents tab. It
 * forwards the window's timer, edit, selection, deselection and reload calls to the General tab. A
 * change listener on the tab pane keeps panelSelected pointing at the visible tab, deselecting the
 * old tab before selecting the new one. The constructor runs reload before initialise. After each
 * selection or deselection the root window is revalidated so layout changes inside the tabs take
 * effect.
 */
package art.client.GUI.components.devices.window.Abstract.Information;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.devices.window.PanelDeviceInformation;
import art.client.GUI.components.devices.window.PanelDeviceInformationDocuments;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatWindow;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceInformation;

import java.awt.BorderLayout;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class AbstractPanelDeviceInformation extends PanelDeviceInformation {

    private final ArticPanel panel;

    private AbstractPanelDeviceInformationGeneral panelAbstractDeviceInformationGeneral;

    /**
     * reload is called before initialise here, and its null check lets it run before initialise
     * has built the General tab.
     */
    public AbstractPanelDeviceInformation(Device device, ArticPanel panel) {
        super(device);
        this.panel = panel;

        reload();
        initialise();
    }

    @Override
    public void timer() {
        // Periodic refresh of the General tab is skipped while the panel is in edit mode, so timer
        // updates reach it again only once editing ends.
        if (!isEditing() && panelAbstractDeviceInformationGeneral != null) {
            panelAbstractDeviceInformationGeneral.timer();
        }
    }

    @Override
    public void edit(boolean value) {
        super.edit(value);
        if (panelAbstractDeviceInformationGeneral != null) {
            panelAbstractDeviceInformationGeneral.edit(value);
        }
    }

    @Override
    public void selection() {
        super.selection();
        // When the General tab is the visible one it is both panelSelected and
        // panelAbstractDeviceInformationGeneral, so it receives selection from both calls in this
        // method.
        if (panelSelected != null) {
            panelSelected.selection();
        }
        if (panelAbstractDeviceInformationGeneral != null) {
            panelAbstractDeviceInformationGeneral.selection();
        }

        // The root component must be a FlatWindow for this cast. When the panel has no window
        // ancestor yet, getRoot returns null and revalidation is skipped.
        FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
        if (window != null) {
            window.revalidate();
        }
    }

    @Override
    public void deselection() {
        super.deselection();
        if (panelAbstractDeviceInformationGeneral != null) {
            panelAbstractDeviceInformationGeneral.deselection();
        }

        FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
        if (window != null) {
            window.revalidate();
        }
    }

    @Override
    public void reload() {
        super.reload();
        if (panelAbstractDeviceInformationGeneral != null) {
            panelAbstractDeviceInformationGeneral.reload(getDeviceInformation());
        }
    }

    @Override
    protected void initialise() {
        super.initialise();

        try {

            // The Documents tab is built from the information read once here, while reload in this
            // class passes fresh information only to the General tab.
            DeviceInformation information = getDeviceInformation();

            panelAbstractDeviceInformationGeneral = new AbstractPanelDeviceInformationGeneral(device, panel);
            panelDeviceInformationDocuments = new PanelDeviceInformationDocuments(information);

            flatTabbedPane.addTab(Shared.getMessage("General"), panelAbstractDeviceInformationGeneral);
            flatTabbedPane.addTab(Shared.getMessage("Documents"), panelDeviceInformationDocuments);
            flatTabbedPane.addChangeListener(new ChangeListener() {
                @Override
                public void stateChanged(ChangeEvent e) {
                    if (panelSelected != null) {
                        panelSelected.deselection();
                    } //end if
                    // The newly selected tab is cast to FlatPanel, so every tab added to this pane
                    // must be one.
                    panelSelected = (FlatPanel) flatTabbedPane.getSelectedComponent();
                    panelSelected.selection();
                } //end stateChanged method
            });

            setLayout(new BorderLayout());
            add(flatTabbedPane, BorderLayout.CENTER);

            // Records the tab that is selected after both tabs are added, without calling
            // selection on it; the listener handles every later change.
            panelSelected = (FlatPanel) flatTabbedPane.getSelectedComponent();

        } catch (Exception e) {
        } //end try-catch
    } //end initialise method

} //end AbstractPanelDeviceInformation class
