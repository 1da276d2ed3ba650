package art.library.gui.flat;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JComponent;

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
		popup = new FlatPopupMenu();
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
