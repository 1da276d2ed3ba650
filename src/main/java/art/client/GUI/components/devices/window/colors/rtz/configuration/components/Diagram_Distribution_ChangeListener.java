package art.client.GUI.components.devices.window.colors.rtz.configuration.components;

/**
 * Listener notified each time the program distribution is modified.
 */
public abstract class Diagram_Distribution_ChangeListener {

    public abstract void changeMade();

}
