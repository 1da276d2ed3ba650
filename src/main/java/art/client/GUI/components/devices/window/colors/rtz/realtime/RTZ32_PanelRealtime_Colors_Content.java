package art.client.GUI.components.devices.window.colors.rtz.realtime;

import art.client.GUI.components.devices.window.colors.rtz.realtime.components.distribution.Diagram_Distribution_Realtime;
import art.library.gui.flat.FlatPanel;
import art.library.model.devices.colors.controller.RTZ32.RTZ32_Controller;

import java.awt.BorderLayout;

/**
 * Content of the realtime tab: distribution of colors, phases and impulses of the current cycle.
 */
public class RTZ32_PanelRealtime_Colors_Content extends FlatPanel {

    private final RTZ32_Controller controller;
    private Diagram_Distribution_Realtime diagram = null;

    public RTZ32_PanelRealtime_Colors_Content(RTZ32_Controller controller) {
        this.controller = controller;
        initialise();
    }

    public void timer() {
        if (diagram != null) {
            diagram.update();
        }
    }

    private void initialise() {
        diagram = new Diagram_Distribution_Realtime(controller);
        setLayout(new BorderLayout());
        add(diagram, BorderLayout.CENTER);
    }
}
