package art.library.gui.flat;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Insets;

import javax.swing.border.EmptyBorder;

/**
 * FlatPopupMessage. Ventana emergente que muestra un componente con un margen alrededor.
 */
public class FlatPopupMessage extends FlatPopup {

    private boolean revalidating = false;

    private Look look = null;
    private FlatPanel panel = null;

    public FlatPopupMessage(Component component) {
        super();
        panel = new FlatPanel(new BorderLayout());
        panel.add(component, BorderLayout.CENTER);
        setLayout(new BorderLayout());
        add(panel, BorderLayout.CENTER);
        revalidate();
    }

    public Look getLook() {
        return look;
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
            look.margin = new Insets(8, 8, 8, 8);
        }
        if (panel != null) {
            panel.setBorder(new EmptyBorder(look.margin));
        }
        super.revalidate();
    }

    public class Look {

        public Insets margin;
    }

}
