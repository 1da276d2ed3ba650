package art.library.gui.flat;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;

/**
 * FlatGlassPane. Panel de cristal de una ventana: transparente y oculto, no bloquea nada, pero entrega a sus
 * MouseListener los eventos de ratón de cualquier componente de la ventana (en coordenadas del panel).
 */
public class FlatGlassPane extends JPanel implements AWTEventListener {

    private final JRootPane rootPane;

    public FlatGlassPane(JRootPane rootPane) {
        super(null);
        this.rootPane = rootPane;
        setOpaque(false);
        rootPane.setGlassPane(this);
        setVisible(false);
        Toolkit.getDefaultToolkit().addAWTEventListener(this, AWTEvent.MOUSE_EVENT_MASK);
    }

    @Override
    public void addNotify() {
        super.addNotify();
        Toolkit.getDefaultToolkit().addAWTEventListener(this, AWTEvent.MOUSE_EVENT_MASK);
    }

    @Override
    public void removeNotify() {
        Toolkit.getDefaultToolkit().removeAWTEventListener(this);
        super.removeNotify();
    }

    @Override
    public void eventDispatched(AWTEvent event) {
        if (!(event instanceof MouseEvent)) {
            return;
        }
        if (rootPane.getGlassPane() != this) {
            Toolkit.getDefaultToolkit().removeAWTEventListener(this);
            return;
        }
        MouseEvent mouseEvent = (MouseEvent) event;
        Component source = mouseEvent.getComponent();
        if (source == null || source == this || !SwingUtilities.isDescendingFrom(source, rootPane)) {
            return;
        }
        MouseEvent converted = SwingUtilities.convertMouseEvent(source, mouseEvent, this);
        processMouseEvent(converted);
    }

}
