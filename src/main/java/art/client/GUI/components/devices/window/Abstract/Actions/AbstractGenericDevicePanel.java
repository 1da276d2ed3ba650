/*
 * Base panel for one device of type T that stores the device, builds components through the
 * subclass's initialise, then reloads, leaving grants, help, print and selection handlers empty.
 */
package art.client.GUI.components.devices.window.Abstract.Actions;

import art.client.GUI.components.ArticPanel;
import art.library.model.devices.Device;

public abstract class AbstractGenericDevicePanel<T extends Device> extends ArticPanel {
    protected final T device;
    public AbstractGenericDevicePanel(T device) {
        this.device = device;
        // Runs after device is assigned, so initialise can read it.
        initialise();
        reload();
    }
    //Methods
    @Override public void grants(){}
    @Override public void help(){}
    @Override public void print(){}
    protected abstract void initialise();
    @Override public void selection() {}
    @Override public void deselection(){}
}
