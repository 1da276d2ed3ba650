package art.library.gui.flat;

import art.library.gui.FlatGUI;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.HierarchyEvent;

import javax.swing.JSplitPane;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;

/**
 * FlatSplitPane. Panel dividido plano; acepta posiciones proporcionales antes de tener tamaño.
 */
public class FlatSplitPane extends JSplitPane {

    private double pendingLocation = -1;
    private int expandedLocation = -1;
    private boolean layingOut = false;

    public FlatSplitPane() {
        this(HORIZONTAL_SPLIT);
    }

    public FlatSplitPane(int orientation) {
        super(orientation);
        setUI(new FlatSplitPaneUI());
        setBorder(new EmptyBorder(0, 0, 0, 0));
        setContinuousLayout(true);
        setDividerSize(8);
        try {
            setBackground(FlatGUI.lookDesign.getColor("panel.color.background"));
        } catch (Exception e) {
        }
        // Una posición pendiente se aplica al mostrarse con su tamaño definitivo
        addHierarchyListener(e -> {
            if ((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0 && isShowing() && pendingLocation >= 0) {
                revalidate();
            }
        });
        addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                if (pendingLocation >= 0 && isShowing() && getLength() > getDividerSize()) {
                    double location = pendingLocation;
                    pendingLocation = -1;
                    FlatSplitPane.super.setDividerLocation(location);
                }
            }
        });
    }

    public void setOneTouchExpandable() {
        setOneTouchExpandable(true);
    }

    public void setOneTouchExpandable(int value) {
        setOneTouchExpandable(value != 0);
    }

    public void changeDividerSize(int size) {
        setDividerSize(size);
        revalidate();
        repaint();
    }

    /**
     * Posición proporcional (0 a 1); fuera de rango se ajusta a los extremos y un valor negativo anula
     * la posición pendiente. Si aún no se muestra con tamaño, se aplica al mostrarse.
     */
    @Override
    public void setDividerLocation(double proportionalLocation) {
        if (proportionalLocation < 0) {
            pendingLocation = -1;
            return;
        }
        double location = Math.min(1.0, proportionalLocation);
        if (isShowing() && getLength() > getDividerSize()) {
            pendingLocation = -1;
            super.setDividerLocation(location);
        } else {
            pendingLocation = location;
        }
    }

    @Override
    public void setDividerLocation(int location) {
        if (!layingOut && isShowing() && getLength() > getDividerSize()) {
            pendingLocation = -1;
        }
        super.setDividerLocation(location);
    }

    /**
     * La posición proporcional pendiente se aplica tras el primer reparto con tamaño (el UI ya no la pisa).
     */
    @Override
    public void doLayout() {
        layingOut = true;
        try {
            super.doLayout();
        } finally {
            layingOut = false;
        }
        if (pendingLocation >= 0 && isShowing() && getLength() > getDividerSize()) {
            double location = pendingLocation;
            pendingLocation = -1;
            super.setDividerLocation(location);
            super.doLayout();
        }
    }

    public double getProportionalLocation() {
        int length = getLength() - getDividerSize();
        if (length <= 0) {
            return pendingLocation >= 0 ? pendingLocation : 0;
        }
        return Math.max(0, Math.min(1.0, (double) getDividerLocation() / length));
    }

    /**
     * Oculta el segundo componente (abajo o a la derecha) recordando la posición actual.
     */
    public void collapse() {
        if (getProportionalLocation() < 1.0) {
            expandedLocation = getDividerLocation();
        }
        setDividerLocation(1.0);
    }

    /**
     * Vuelve a mostrar el segundo componente en la posición recordada o en su tamaño preferido.
     */
    public void expand() {
        int length = getLength() - getDividerSize();
        if (expandedLocation > 0 && expandedLocation < length) {
            setDividerLocation(expandedLocation);
        } else if (getRightComponent() != null && length > 0) {
            int size = orientation == VERTICAL_SPLIT ? getRightComponent().getPreferredSize().height : getRightComponent().getPreferredSize().width;
            setDividerLocation(Math.max(0, length - (size > 0 ? size : length / 2)));
        } else {
            setDividerLocation(0.5);
        }
    }

    private int getLength() {
        return orientation == VERTICAL_SPLIT ? getHeight() : getWidth();
    }

    private class FlatSplitPaneUI extends BasicSplitPaneUI {

        @Override
        public BasicSplitPaneDivider createDefaultDivider() {
            return new BasicSplitPaneDivider(this) {
                @Override
                public void paint(Graphics g) {
                    Color color = FlatSplitPane.this.getBackground();
                    g.setColor(color);
                    g.fillRect(0, 0, getWidth(), getHeight());
                    g.setColor(color.darker());
                    if (orientation == VERTICAL_SPLIT) {
                        g.drawLine(0, getHeight() / 2, getWidth(), getHeight() / 2);
                    } else {
                        g.drawLine(getWidth() / 2, 0, getWidth() / 2, getHeight());
                    }
                    super.paint(g);
                }

                @Override
                public void setBorder(javax.swing.border.Border border) {
                }
            };
        }
    }

}
