package art.library.gui.flat;

import art.library.gui.FlatGUI;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.SwingConstants;

/**
 * FlatTitle. Cabecera de una sección: texto en negrita sobre una franja de la altura dada.
 */
public class FlatTitle extends FlatPanel {

    public FlatLabel label;

    public FlatTitle(String text, int height) {
        super(new BorderLayout());
        label = new FlatLabel(text);
        label.getLook().horizontalAlignment = SwingConstants.LEFT;
        try {
            label.getLook().font = FlatGUI.lookDesign.getFont("label.font").deriveFont(Font.BOLD);
        } catch (Exception e) {
        }
        label.revalidate();
        add(label, BorderLayout.CENTER);
        setPreferredSize(new Dimension(0, height));
        setMinimumSize(new Dimension(0, height));
        setRaisedBorder(0, 0, 1, 0);
    }

    public void setText(String text) {
        label.setText(text);
    }

}
