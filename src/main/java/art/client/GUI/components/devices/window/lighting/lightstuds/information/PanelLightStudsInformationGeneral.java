/*
 * Shows a light-stud device's general information in a horizontal split pane, with the shared
 * device-information panel on the left and the light-stud detail panel on the right. The
 * constructor builds both panels first and then runs the first reload, which pushes the
 * information into them. Edit mode reaches only the left panel.
 */
package art.client.GUI.components.devices.window.lighting.lightstuds.information;

import art.client.GUI.components.devices.window.PanelDeviceInformationGeneral;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatToast;
import art.library.model.devices.lighting.lightstuds.LightStuds;
import art.library.model.devices.lighting.lightstuds.LightStudsInformation;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JSplitPane;

public class PanelLightStudsInformationGeneral extends FlatPanel {

    private LightStudsInformation information = null;
    private PanelDeviceInformationGeneral panelDeviceInformationGeneral = null;
    private PanelLightStudsInformationGeneralDetail panelDeviceInformationGeneralDetail = null;
    private LightStuds device = null;
    private FlatToast toast = new FlatToast();
    private boolean editing = false;
    private final int TABLE_FIELD_HEIGTH = 22, TABLE_TITLE_HEIGTH = 26;
	private FlatPanel panelConfigurationItc;

    public PanelLightStudsInformationGeneral(LightStuds lightStud) {
        device = lightStud;
        information = lightStud.getDeviceInformation();
        // initialise must run before reload, because reload calls into
        // panelDeviceInformationGeneral, which initialise creates; if initialise fails, its
        // exception is only printed and that panel stays null.
        initialise();
        reload(information);
    }

//---------------------------------------------------------------------------------
// Functions
//---------------------------------------------------------------------------------
    public void edit(boolean value) {
        editing = value;
        // Only the left panel is switched into or out of edit mode; reloading afterwards lets it
        // show the stored values in the new mode.
        panelDeviceInformationGeneral.edit(editing);
        reload(information);
    }

//---------------------------------------------------------------------------------
// Reload
//---------------------------------------------------------------------------------
    public void reload(LightStudsInformation lightStudInformation) {
        this.information = lightStudInformation;
        // A null argument is replaced by an empty LightStudsInformation, so the left panel is
        // always given a non-null object.
        if (information == null) {
            information = new LightStudsInformation();
        }
        panelDeviceInformationGeneral.reload(information);
        if (panelDeviceInformationGeneralDetail!=null) {
        	// The detail panel is refreshed from device.getDeviceInformation(), not from the
        	// argument, so it reflects the device even when a different or null object was passed
        	// in.
        	panelDeviceInformationGeneralDetail.reload(device.getDeviceInformation());
        }
    }

//---------------------------------------------------------------------------------
// Initialise
//---------------------------------------------------------------------------------
    private void initialise() {
        try {
            FlatSplitPane flatSplitPane = new FlatSplitPane();
            
            // Panel left
            FlatPanel panelLeft = new FlatPanel();
            // The class name tells the shared panel which device type it is showing.
            panelDeviceInformationGeneral = new PanelDeviceInformationGeneral(information, LightStuds.class.getName());
            panelLeft.setLayout(new BorderLayout());
            panelLeft.add(panelDeviceInformationGeneral, BorderLayout.CENTER);
            panelLeft.setRaisedBorder(0, 0, 0, 1);
            panelLeft.setPreferredSize(new Dimension(this.getWidth() / 2, 0));
            
            // Panel right
            FlatPanel panelRight = new FlatPanel();
            panelDeviceInformationGeneralDetail = new PanelLightStudsInformationGeneralDetail(device);
            panelRight.setLayout(new BorderLayout());
            panelRight.add(panelDeviceInformationGeneralDetail, BorderLayout.CENTER);
            panelRight.setPreferredSize(new Dimension(this.getWidth() / 2, 0));

            flatSplitPane.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
            flatSplitPane.setOneTouchExpandable();
            flatSplitPane.changeDividerSize(16);
            flatSplitPane.setLeftComponent(panelLeft);
            flatSplitPane.setRightComponent(panelRight);
            // A proportional location of 0.5 places the divider at the middle of the split pane's
            // current width.
            flatSplitPane.setDividerLocation(0.5);

            setLayout(new BorderLayout());
            add(flatSplitPane, BorderLayout.CENTER);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
