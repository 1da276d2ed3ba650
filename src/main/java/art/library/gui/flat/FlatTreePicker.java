package art.library.gui.flat;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Selector desplegable con un árbol: muestra el componente del árbol en un popup bajo el componente que lo abre.
 */
public class FlatTreePicker extends FlatPanel {

	private FlatPopupMenu popup = null;

	public FlatTreePicker(JComponent tree) {
		super();
		setLayout(new BorderLayout());
		add(tree, BorderLayout.CENTER);
	}

	/**
	 * Shows the tree under the invoker, as wide as the invoker.
	 */
	public void showPopup(Component invoker, int height) {
		hidePopup();
		popup = new FlatPopupMenu() {
			@Override
			public void menuSelectionChanged(boolean isIncluded) {
				// the tree's own right-click menu (New folder, Rename folder) takes the menu selection: the picker stays open
				// under it and takes the selection back when it closes, so that a click outside still closes the picker
				JPopupMenu picker = this;
				MenuSelectionManager manager = MenuSelectionManager.defaultManager();
				SwingUtilities.invokeLater(() -> {
					MenuElement[] path = manager.getSelectedPath();
					if (isIncluded || path.length == 0 || !(path[0] instanceof JPopupMenu) || !SwingUtilities.isDescendingFrom(((JPopupMenu) path[0]).getInvoker(), FlatTreePicker.this)) {
						super.menuSelectionChanged(isIncluded);
						return;
					}
					manager.addChangeListener(new ChangeListener() {
						@Override
						public void stateChanged(ChangeEvent e) {
							if (manager.getSelectedPath().length == 0) {
								manager.removeChangeListener(this);
								if (picker.isVisible()) {
									manager.setSelectedPath(new MenuElement[] { picker });
								}
							}
						}
					});
				});
			}
		};
		popup.setLayout(new BorderLayout());
		popup.setBorder(BorderFactory.createLineBorder(getLook().border != null ? getLook().border : java.awt.Color.gray));
		popup.add(this, BorderLayout.CENTER);
		Dimension size = new Dimension(Math.max(invoker.getWidth(), 200), height);
		setPreferredSize(size);
		popup.setPreferredSize(size);
		popup.show(invoker, 0, invoker.getHeight());
	}

	public void hidePopup() {
		if (popup != null) {
			popup.setVisible(false);
			popup.remove(this);
			popup = null;
		}
	}
}
