package art.library.gui.flat;

import art.library.gui.FlatGUI;

import java.awt.Color;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

public class FlatPanel extends JPanel {

    private boolean revalidating = false;

    private Look look = null;

    public FlatPanel() {
        super();
        revalidate();
    }

    public FlatPanel(LayoutManager layout) {
        super(layout);
        revalidate();
    }

    public Look getLook() {
        return look;
    }

    public void setLook(Look look) {
        this.look = look;
        revalidate();
    }

    /**
     * El panel pasa a ser el seleccionado (p.ej. su pestaña se muestra). Las subclases lo redefinen.
     */
    public void selection() {
    }

    /**
     * El panel deja de ser el seleccionado. Las subclases lo redefinen.
     */
    public void deselection() {
    }

    /**
     * Borde en relieve: línea oscura exterior y línea clara interior en los lados indicados.
     */
    public void setRaisedBorder(int top, int left, int bottom, int right) {
        setBorder(getRaisedBorder(top, left, bottom, right));
    }

    public void setRaisedBorder(int top, int left, int bottom, int right, Insets insets) {
        setBorder(new CompoundBorder(getRaisedBorder(top, left, bottom, right), new EmptyBorder(insets)));
    }

    public void setMatteBorder(int top, int left, int bottom, int right) {
        setBorder(BorderFactory.createMatteBorder(top, left, bottom, right, look.background.darker()));
    }

    public void setLineBorder(int top, int left, int bottom, int right) {
        setBorder(BorderFactory.createMatteBorder(top, left, bottom, right, look.border));
    }

    private Border getRaisedBorder(int top, int left, int bottom, int right) {
        Border dark = BorderFactory.createMatteBorder(top, left, bottom, right, look.background.darker());
        Border light = BorderFactory.createMatteBorder(top, left, bottom, right, look.background.brighter());
        return new CompoundBorder(dark, light);
    }

    @Override
    public void revalidate() {
        if (revalidating) {
            super.revalidate();
            return;
        }
        revalidating = true;
        try {
            applyLook();
        } finally {
            revalidating = false;
        }
    }

    private void applyLook() {
        if (look == null) {
            look = new Look();
            try {
                look.background = FlatGUI.lookDesign.getColor("panel.color.background");
                look.border = FlatGUI.lookDesign.getColor("textfield.color.border");
            } catch (Exception e) {
                look.background = getBackground();
                look.border = Color.gray;
            }
        }
        setBackground(look.background);
        setOpaque(look.opaque);
        super.revalidate();
    }

    public class Look {

        public Color background;
        public Color border;
        public boolean opaque = true;
    }

}
