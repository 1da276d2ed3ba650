package art.library.interfaces;

import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatWindow;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JPanel;
import javax.swing.SwingWorker;

/**
 * IFlatAsyncInit. Componente que se inicializa en segundo plano y coloca su contenido al terminar.
 */
public interface IFlatAsyncInit {

    /**
     * Construye el contenido del componente (se llama en segundo plano).
     */
    Component getPanelContent();

    /**
     * Construye el contenido en segundo plano y lo coloca al terminar (finishedLoading, en el hilo de la interfaz).
     */
    default void buildContentAsync() {
        new SwingWorker<Component, Void>() {
            @Override
            protected Component doInBackground() {
                return getPanelContent();
            }

            @Override
            protected void done() {
                try {
                    finishedLoading(get());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.execute();
    }

    /**
     * Se llama cuando la carga en segundo plano ha terminado, con el componente resultante.
     */
    void finishedLoading(Component component);

    /**
     * Quita el contenido actual (por ejemplo el indicador de carga) de la ventana.
     */
    default void removeContentFromWindowComponent() {
        if (this instanceof FlatWindow) {
            FlatWindow window = (FlatWindow) this;
            JPanel content = window.getContent();
            if (content != null) {
                Container parent = content.getParent();
                if (parent != null) {
                    parent.remove(content);
                    parent.revalidate();
                    parent.repaint();
                }
            }
        } else if (this instanceof Container) {
            ((Container) this).removeAll();
        }
    }

    /**
     * Coloca el panel como contenido de la ventana.
     */
    default void setContentToWindowComponent(FlatPanel panel) {
        if (this instanceof FlatWindow) {
            FlatWindow window = (FlatWindow) this;
            window.setContent(panel);
            window.revalidate();
            window.repaint();
        } else if (this instanceof Container) {
            Container container = (Container) this;
            container.removeAll();
            container.add(panel);
            container.revalidate();
            container.repaint();
        }
    }

}
