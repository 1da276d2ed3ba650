package art.library.gui.flat;

import art.library.gui.FlatGUI;
import art.library.gui.flat.listeners.FlatTreeListener;

import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Árbol plano: expandir/plegar ramas y menús emergentes para nodos y para hojas de una clase.
 */
public class FlatTree extends JTree {

	private FlatPopupMenu popupNode = null;
	private FlatPopupMenu popupLeaf = null;
	private Class<?> leafClass = null;
	private List<FlatTreeListener> listeners = new ArrayList<FlatTreeListener>();

	public FlatTree(DefaultMutableTreeNode root) {
		super(new DefaultTreeModel(root));
		try {
			setBackground(FlatGUI.lookDesign.getColor("panel.color.background"));
		} catch (Exception e) {
		}
		setRootVisible(true);
		setShowsRootHandles(true);

		addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				if (SwingUtilities.isRightMouseButton(e)) {
					TreePath path = getPathForLocation(e.getX(), e.getY());
					if (path != null && !isPathSelected(path)) {
						setSelectionPath(path);
					}
				}
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				if (SwingUtilities.isRightMouseButton(e)) {
					// after the listeners of the event, they can show their own popup
					SwingUtilities.invokeLater(() -> showPopup(e));
				}
			}
		});
	}

	/**
	 * Límites de una fila; null si se piden mientras se calculan los de otra (un renderizador que
	 * ajusta la etiqueta al ancho libre de su fila mientras el árbol calcula su tamaño).
	 */
	@Override
	public Rectangle getRowBounds(int row) {
		if (computingRowBounds) {
			return null;
		}
		computingRowBounds = true;
		try {
			return super.getRowBounds(row);
		} finally {
			computingRowBounds = false;
		}
	}

	private boolean computingRowBounds = false;

	public FlatTree() {
		this(new DefaultMutableTreeNode());
	}

	private void showPopup(MouseEvent e) {
		if ((popupNode != null && popupNode.isVisible()) || (popupLeaf != null && popupLeaf.isVisible())) {
			return;
		}
		TreePath path = getSelectionPath();
		if (path == null) {
			return;
		}
		Object node = path.getLastPathComponent();
		Object userObject = (node instanceof DefaultMutableTreeNode) ? ((DefaultMutableTreeNode) node).getUserObject() : node;
		JPopupMenu popup = null;
		if (popupLeaf != null && leafClass != null && leafClass.isInstance(userObject)) {
			popup = popupLeaf;
		} else if (popupNode != null) {
			popup = popupNode;
		}
		if (popup != null && popup.getComponentCount() > 0) {
			popup.show(this, e.getX(), e.getY());
		}
	}

	/**
	 * Popup for the nodes.
	 */
	public void setPopupNode(FlatPopupMenu popup) {
		this.popupNode = popup;
	}

	/**
	 * Popup for the nodes with a user object of the class.
	 */
	public void setPopupLeaf(FlatPopupMenu popup, Class<?> leafClass) {
		this.popupLeaf = popup;
		this.leafClass = leafClass;
	}

	/**
	 * Listeners of the tree (added with FlatTreeFilter.addListener).
	 */
	public List<FlatTreeListener> getListeners() {
		return listeners;
	}

	public FlatPopupMenu getPopupLeaf() {
		return popupLeaf;
	}

	public void expandAll() {
		for (int row = 0; row < getRowCount(); row++) {
			expandRow(row);
		}
	}

	public void expandAll(TreePath path) {
		if (path == null) {
			expandAll();
			return;
		}
		expandPath(path, true);
	}

	public void collapseAll(TreePath path) {
		if (path == null) {
			path = new TreePath(getModel().getRoot());
		}
		expandPath(path, false);
		if (!isRootVisible() && path.getPathCount() == 1) {
			expandPath(path);
		}
	}

	private void expandPath(TreePath parent, boolean expand) {
		TreeNode node = (TreeNode) parent.getLastPathComponent();
		if (node.getChildCount() > 0) {
			for (Enumeration<? extends TreeNode> e = node.children(); e.hasMoreElements();) {
				expandPath(parent.pathByAddingChild(e.nextElement()), expand);
			}
		}
		if (expand) {
			expandPath(parent);
		} else {
			collapsePath(parent);
		}
	}
}
