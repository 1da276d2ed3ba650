package art.library.gui.flat.listeners;

import art.library.gui.flat.FlatTabbedPane;

import java.awt.Component;

/**
 * FlatTabbedPaneListener. Avisos de las pestañas: cerrar, abrir y cambio de nombre.
 */
public abstract class FlatTabbedPaneListener {

    public void close(FlatTabbedPane flatTabbedPane, int index, Component component) {
        flatTabbedPane.removeTab(index);
    }

    public void open(FlatTabbedPane flatTabbedPane, int index, Component component) {
    }

    public void name(FlatTabbedPane flatTabbedPane, int index, Component component, String name) {
    }

}
