package art.library.gui.flat;

import art.library.gui.FlatGUI;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JPopupMenu;

/**
 * FlatPopup. Ventana emergente plana que puede contener cualquier componente.
 */
public class FlatPopup extends JPopupMenu {

    public FlatPopup() {
        super();
        try {
            Color background = FlatGUI.lookDesign.getColor("panel.color.background");
            setBackground(background);
            setBorder(BorderFactory.createLineBorder(background.darker()));
        } catch (Exception e) {
        }
    }

}
