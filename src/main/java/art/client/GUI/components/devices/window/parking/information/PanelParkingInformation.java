package art.client.GUI.components.devices.window.parking.information;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.devices.window.Abstract.Information.AbstractPanelDeviceInformation;
import art.client.models.Shared;
import art.library.gui.flat.FlatTableInput;
import art.library.model.devices.parking.Parking;
import art.library.model.devices.parking.ParkingInformation;

import java.awt.BorderLayout;

/**
 * Information of a parking: general information, parking type and Infopark identifier, documents
 */
public class PanelParkingInformation extends AbstractPanelDeviceInformation {

    public PanelParkingInformation(Parking parking) {
        super(parking, new PanelParkingInformationDetail(parking));
    }

    /**
     * Parking fields of the information
     */
    public static class PanelParkingInformationDetail extends ArticPanel {

        private final String[] types = new String[] { Shared.getMessage("Generic"), Shared.getMessage("Infopark") };
        private final Parking parking;
        private ParkingInformation information;
        private FlatTableInput table;

        public PanelParkingInformationDetail(Parking parking) {
            this.parking = parking;
            this.information = parking.getDeviceInformation();
            table = new FlatTableInput(200);
            table.addTitle(Shared.getMessage("Detailed information"), 26);
            table.addComboBox(Shared.getMessage("Type"), types, 22);
            table.addTextField(Shared.getMessage("Infopark"), 22);
            table.setEditable(false);
            table.revalidate();
            setLayout(new BorderLayout());
            add(table.getScrollPane(), BorderLayout.CENTER);
            reload();
        }

        public void reload(ParkingInformation information) {
            this.information = information;
            reload();
        }

        @Override
        public void reload() {
            if (information == null) {
                information = parking.getDeviceInformation();
            }
            if (information != null) {
                table.setValueIndex(Shared.getMessage("Type"), (information.type == ParkingInformation.TYPE_INFOPARK) ? 1 : 0);
                table.setFieldIndex(Shared.getMessage("Type"), information, "type");
                table.setValue(Shared.getMessage("Infopark"), information.infopark);
                table.setField(Shared.getMessage("Infopark"), information, "infopark");
            }
        }

        @Override
        public void edit(boolean value) {
            table.setEditable(value);
        }

        @Override
        public void grants() {
        }

        @Override
        public void help() {
        }

        @Override
        public void timer() {
        }

        @Override
        public void print() {
        }
    }
}
