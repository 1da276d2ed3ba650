/*
 * Places the asynchronously loaded component into the implementing container. A FlatWindow has its
 * content replaced. Any other container is cleared and filled with a BorderLayout. Afterwards, any
 * workspace state that GuiManager holds for this component is applied.
 */
package art.client.GUI.components.devices.window.Abstract;

import art.client.GUI.components.window.GuiManager;
import art.client.utils.ArticSwingUtils;
import art.client.utils.interfaces.workspaces.IWorkspaceComponent;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatWindow;
import art.library.interfaces.IFlatAsyncInit;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;

import javax.swing.JPanel;

public interface IAsyncInit extends IFlatAsyncInit {

	@Override
	default public void finishedLoading(Component childCom) {

		Container com = (Container) Container.class.cast(this);

		if (com instanceof FlatWindow) {
			removeContentFromWindowComponent();
			FlatWindow window = (FlatWindow) FlatWindow.class.cast(com);
			// A JPanel becomes the window's content directly. Any other component is wrapped in a
			// BorderLayout FlatPanel first, and any exception on that path is swallowed.
			if (childCom instanceof JPanel) {
				window.setContent((JPanel) childCom);
			} else {
				try {
					FlatPanel panel = new FlatPanel();
					panel.setLayout(new BorderLayout());
					panel.add(childCom, BorderLayout.CENTER);
					setContentToWindowComponent(panel);
					if (com instanceof AbstractDeviceWindow) {
						// These are called reflectively by name, so they reach the protected
						// selection of AbstractDeviceWindow.
						ArticSwingUtils.Reflection.callMethod("grants", com); // the tabs built after the window showed
						ArticSwingUtils.Reflection.callMethod("selection", com);
					}
				} catch (Exception e) {
				}
			}
		} else {
			com.removeAll();
			com.setLayout(new BorderLayout());
			com.add(childCom, BorderLayout.CENTER);
			childCom.repaint();
			com.revalidate();
			com.repaint();
		}

		// workspaceStates is keyed by the component itself, so the state is found only for this
		// same instance.
		if (this instanceof IWorkspaceComponent && GuiManager.workspaceStates.containsKey(this)) {
			(IWorkspaceComponent.class.cast(this)).loadWorkspaceStates(GuiManager.workspaceStates.get(this));
		}
		com.repaint();
	}

}
