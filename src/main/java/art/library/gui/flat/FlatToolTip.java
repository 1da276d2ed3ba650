package art.library.gui.flat;

import art.library.gui.FlatGUI;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JToolTip;
import javax.swing.border.EmptyBorder;

/**
 * FlatToolTip. Texto de ayuda plano.
 */
public class FlatToolTip extends JToolTip {

    public FlatToolTip() {
        super();
        try {
            Color background = FlatGUI.lookDesign.getColor("tooltip.color.background");
            setBackground(background);
            setForeground(FlatGUI.lookDesign.getColor("tooltip.color.foreground"));
            setFont(FlatGUI.lookDesign.getFont("label.font"));
            setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(background.darker()), new EmptyBorder(3, 6, 3, 6)));
        } catch (Exception e) {
        }
    }

}
