package art.client.GUI.components.devices.window;

import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceGraphics;
import art.library.model.devices.DeviceSymbol;

import com.kitfox.svg.SVGDiagram;
import com.kitfox.svg.SVGUniverse;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.io.ByteArrayInputStream;
import java.net.URI;

/**
 * Panel showing the graphic (SVG symbol) of a device with its current status applied
 */
public class PanelDeviceStatusGeneralSvg extends FlatPanel {

    /**
     * Highest map zoom level: its symbol is the most detailed one
     */
    private static final int MAX_ZOOM = 20;

    /**
     * Device
     */
    protected Device device;

    /**
     * Device whose status is painted (the device itself or a filtered copy of it)
     */
    protected Device deviceShown;

    /**
     * Diagram painted
     */
    protected SVGDiagram diagram = null;

    /**
     * Last device update painted
     */
    private long lastTimestampUpdate = -1;

    /**
     * Constructor
     *
     * @param device Device
     */
    public PanelDeviceStatusGeneralSvg(Device device) {
        this.device = device;
        this.deviceShown = device;
        setOpaque(false);
    }

    /**
     * Load the SVG of the device: the most detailed symbol of its type and symbol name
     */
    public void loadSVG() {
        try {
            String symbol = device.getDeviceInformation().symbol;
            for (int zoom = MAX_ZOOM; zoom >= 0; zoom--) {
                DeviceSymbol deviceSymbol = Shared.model.modelDevices.getSymbol(device.getClassName(), symbol, zoom);
                if (deviceSymbol != null && deviceSymbol.diagram != null) {
                    diagram = deviceSymbol.diagram;
                    return;
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Reload the SVG from its data and apply the device status
     *
     * @param data SVG data
     */
    public void reload(byte[] data) {
        try {
            SVGUniverse universe = new SVGUniverse();
            URI uri = universe.loadSVG(new ByteArrayInputStream(data), "device" + System.nanoTime());
            diagram = universe.getDiagram(uri);
            diagram.setIgnoringClipHeuristic(true);
        } catch (Exception e) {
            diagram = null;
        }
        repaint();
    }

    /**
     * Reload the graphic with the status of the given device (e.g. a filtered copy of the device)
     *
     * @param device Device to show
     */
    public void reload(Device device) {
        this.deviceShown = (device != null) ? device : this.device;
        if (diagram == null) {
            loadSVG();
        }
        repaint();
    }

    /**
     * Reload the graphic with the current device status
     */
    public void reload() {
        reload(this.device);
    }

    /**
     * Timer: repaint when the device changed
     */
    public void timer() {
        try {
            if (device.getLastTimestampUpdate() != lastTimestampUpdate) {
                lastTimestampUpdate = device.getLastTimestampUpdate();
                if (deviceShown == device) {
                    reload();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Apply the device status on the diagram through its script. The diagram may be shared
     * (symbols of the map), so it is applied right before painting
     */
    protected void apply() {
        if (hasScript()) {
            DeviceGraphics.revalidate(diagram, deviceShown);
        }
    }

    /**
     * @return True if the diagram holds the script that animates it
     */
    protected boolean hasScript() {
        try {
            return diagram != null && diagram.getRoot().getChild("Metadata").getPresAbsolute("art.script") != null;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (diagram == null) {
            return;
        }
        Graphics2D g2 = (Graphics2D) g.create();
        try {
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            Rectangle2D view = diagram.getViewRect();
            double width = view.getWidth() > 0 ? view.getWidth() : diagram.getWidth();
            double height = view.getHeight() > 0 ? view.getHeight() : diagram.getHeight();
            if (width <= 0 || height <= 0) {
                return;
            }
            java.awt.Insets insets = getInsets();
            double availableWidth = getWidth() - insets.left - insets.right;
            double availableHeight = getHeight() - insets.top - insets.bottom;
            double scale = Math.min(availableWidth / width, availableHeight / height) * 0.9;
            if (scale <= 0) {
                return;
            }
            double x = insets.left + (availableWidth - width * scale) / 2;
            double y = insets.top + (availableHeight - height * scale) / 2;
            AffineTransform transform = new AffineTransform();
            transform.translate(x, y);
            transform.scale(scale, scale);
            transform.translate(-view.getX(), -view.getY());
            g2.transform(transform);
            apply();
            diagram.render(g2);
        } catch (Exception e) {
        } finally {
            g2.dispose();
        }
    }
}
