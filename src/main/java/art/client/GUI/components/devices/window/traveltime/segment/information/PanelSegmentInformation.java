package art.client.GUI.components.devices.window.traveltime.segment.information;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.devices.window.Abstract.Information.PanelDeviceInformationTypeGeneral;
import art.library.model.devices.traveltime.segment.Segment;
import art.library.model.devices.traveltime.segment.SegmentInformation;

import java.awt.BorderLayout;

/**
 * Information of a travel time segment: its general panel (the common information beside the segment
 * information, nodes and traffic alert procedure) and documents
 */
public class PanelSegmentInformation extends PanelDeviceInformationTypeGeneral<PanelSegmentInformationGeneral, SegmentInformation> {

    public PanelSegmentInformation(Segment segment) {
        super(segment, new PanelSegmentInformationGeneral(segment),
                (panel, information) -> panel.reload(information, segment.getDeviceConfiguration()), PanelSegmentInformationGeneral::edit);
    }

    /**
     * Segment fields of the information (PanelSegmentInformationGeneral)
     */
    public static class PanelSegmentInformationDetail extends ArticPanel {

        private final Segment segment;
        private final PanelSegmentInformationGeneral panelSegmentInformationGeneral;
        private SegmentInformation information;

        public PanelSegmentInformationDetail(Segment segment) {
            this.segment = segment;
            this.information = segment.getDeviceInformation();
            panelSegmentInformationGeneral = new PanelSegmentInformationGeneral(segment);
            setLayout(new BorderLayout());
            add(panelSegmentInformationGeneral, BorderLayout.CENTER);
        }

        public void reload(SegmentInformation information) {
            this.information = information;
            reload();
        }

        @Override
        public void reload() {
            panelSegmentInformationGeneral.reload(information != null ? information : segment.getDeviceInformation(), segment.getDeviceConfiguration());
        }

        @Override
        public void edit(boolean value) {
            panelSegmentInformationGeneral.edit(value);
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
