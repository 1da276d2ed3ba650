package art.client.GUI.components;

import art.client.models.Shared;
import art.library.gui.flat.FlatMenuItem;
import art.library.gui.flat.FlatPopupMenu;
import art.library.gui.flat.FlatTreeFilter;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Arbol de carpetas (rutas "a/b/c") de objetos guardados en el servidor (macros, mensajes, espacios de trabajo).
 * Con las opciones de edicion se crean y renombran carpetas: el cambio de nombre se avisa a los
 * TreeModelListener del modelo del arbol, con la nueva ruta en la carpeta del nodo.
 */
public class PanelTreeFolders extends FlatTreeFilter {

	/**
	 * Nombre de la raiz
	 */
	private final String rootName;

	/**
	 * Rutas de las carpetas cargadas
	 */
	private String[] lfolder = new String[0];

	private FlatPopupMenu popup = null;
	private FlatMenuItem menuItemNew = null;
	private FlatMenuItem menuItemRename = null;
	private FlatMenuItem menuItemExpandAll = null;
	private FlatMenuItem menuItemCollapseAll = null;

	public PanelTreeFolders(String rootName) {
		super(rootName, rootName);
		this.rootName = rootName;
		initialise();
	}

	private void initialise() {
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
		root.setUserObject(new MyFolder(rootName, ""));

		// Al renombrar un nodo se actualiza su carpeta y la ruta de sus descendientes
		tree.setModel(new DefaultTreeModel(root) {
			@Override
			public void valueForPathChanged(TreePath path, Object newValue) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
				String name = String.valueOf(newValue).trim();
				if (name.isEmpty() || name.contains("/") || node.isRoot()) {
					return;
				}
				String oldPath = ((MyFolder) node.getUserObject()).getPath();
				((MyFolder) node.getUserObject()).name = name;
				updatePaths(node);
				renameFolders(oldPath, ((MyFolder) node.getUserObject()).getPath());
				nodeChanged(node);
			}
		});
		tree.setEditable(false);

		menuItemNew = new FlatMenuItem();
		menuItemNew.setText(Shared.getMessage("New folder"));
		menuItemNew.addActionListener(e -> newFolder());

		menuItemRename = new FlatMenuItem();
		menuItemRename.setText(Shared.getMessage("Rename folder"));
		menuItemRename.addActionListener(e -> {
			TreePath path = tree.getSelectionPath();
			if (path != null && !((DefaultMutableTreeNode) path.getLastPathComponent()).isRoot()) {
				tree.startEditingAtPath(path);
			}
		});

		menuItemExpandAll = new FlatMenuItem();
		menuItemExpandAll.setText(Shared.getMessage("Expand all"));
		menuItemExpandAll.addActionListener(e -> tree.expandAll(tree.getSelectionPath()));

		menuItemCollapseAll = new FlatMenuItem();
		menuItemCollapseAll.setText(Shared.getMessage("Collapse all"));
		menuItemCollapseAll.addActionListener(e -> tree.collapseAll(tree.getSelectionPath()));

		popup = new FlatPopupMenu();
		tree.setPopupNode(popup);
		// Por defecto con edicion (los selectores de carpeta crean carpetas); los arboles principales la quitan
		enableEditOptions(true);

		getFilterComponent().addCaretListener(e -> {
			reload();
			tree.expandAll();
		});
	}

	/**
	 * Nombre de la raiz del arbol
	 */
	public String getRootName() {
		return rootName;
	}

	/**
	 * Rutas de las carpetas del arbol
	 */
	public String[] getFolders() {
		return lfolder;
	}

	/**
	 * Opciones de edicion (nueva carpeta, renombrar) en el menu del arbol
	 */
	public void enableEditOptions(boolean enable) {
		popup.removeAll();
		popup.add(menuItemExpandAll);
		popup.add(menuItemCollapseAll);
		if (enable) {
			popup.addSeparator();
			popup.add(menuItemRename);
			popup.add(menuItemNew);
		}
		tree.setEditable(enable);
	}

	/**
	 * Carpeta seleccionada, o null
	 */
	public MyFolder getSelected() {
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
		if (node == null || !(node.getUserObject() instanceof MyFolder)) {
			return null;
		}
		return (MyFolder) node.getUserObject();
	}

	/**
	 * Ruta de la carpeta seleccionada ("" la raiz), o null
	 */
	public String getSelectedPath() {
		MyFolder folder = getSelected();
		return folder == null ? null : folder.getPath();
	}

	/**
	 * Cargar las rutas de las carpetas
	 */
	public void reload(String[] lfolder) {
		TreeSet<String> set = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
		if (lfolder != null) {
			for (String folder : lfolder) {
				if (folder != null && !folder.trim().isEmpty()) {
					set.add(folder.trim());
				}
			}
		}
		this.lfolder = set.toArray(new String[0]);
		reload();
	}

	/**
	 * Reconstruir el arbol con las carpetas y el filtro
	 */
	@Override
	public void reload() {
		if (rootName == null || tree == null || !(tree.getModel().getRoot() instanceof DefaultMutableTreeNode)) {
			return;
		}
		String selectedPath = getSelectedPath();
		List<String> lexpanded = new ArrayList<>();
		for (int row = 0; row < tree.getRowCount(); row++) {
			if (tree.isExpanded(row)) {
				lexpanded.add(getPath(tree.getPathForRow(row)));
			}
		}

		DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
		root.removeAllChildren();
		root.setUserObject(new MyFolder(rootName, ""));

		String filter = getFilter().toLowerCase();
		Map<String, DefaultMutableTreeNode> mnode = new TreeMap<>();
		mnode.put("", root);
		for (String folder : lfolder) {
			if (!filter.isEmpty() && !folder.toLowerCase().contains(filter)) {
				continue;
			}
			String path = "";
			DefaultMutableTreeNode parent = root;
			for (String name : folder.split("/")) {
				if (name.isEmpty()) {
					continue;
				}
				path = path.isEmpty() ? name : path + "/" + name;
				DefaultMutableTreeNode node = mnode.get(path);
				if (node == null) {
					node = new DefaultMutableTreeNode(new MyFolder(name, path));
					parent.add(node);
					mnode.put(path, node);
				}
				parent = node;
			}
		}
		((DefaultTreeModel) tree.getModel()).reload();

		tree.expandRow(0);
		for (int row = 0; row < tree.getRowCount(); row++) {
			if (lexpanded.contains(getPath(tree.getPathForRow(row)))) {
				tree.expandRow(row);
			}
		}
		if (selectedPath != null && mnode.containsKey(selectedPath)) {
			tree.setSelectionPath(new TreePath(mnode.get(selectedPath).getPath()));
		}
	}

	private String getPath(TreePath treePath) {
		Object object = ((DefaultMutableTreeNode) treePath.getLastPathComponent()).getUserObject();
		return object instanceof MyFolder ? ((MyFolder) object).getPath() : String.valueOf(object);
	}

	/**
	 * Nueva carpeta bajo la seleccionada, en edicion de su nombre
	 */
	private void newFolder() {
		TreePath selection = tree.getSelectionPath();
		DefaultMutableTreeNode parent = selection != null ? (DefaultMutableTreeNode) selection.getLastPathComponent() : (DefaultMutableTreeNode) tree.getModel().getRoot();
		String parentPath = ((MyFolder) parent.getUserObject()).getPath();
		String name = Shared.getMessage("New folder");
		int count = 1;
		while (exists(parent, name)) {
			name = Shared.getMessage("New folder") + " " + (++count);
		}
		String path = parentPath.isEmpty() ? name : parentPath + "/" + name;
		DefaultMutableTreeNode child = new DefaultMutableTreeNode(new MyFolder(name, path));
		((DefaultTreeModel) tree.getModel()).insertNodeInto(child, parent, parent.getChildCount());

		String[] lnew = new String[lfolder.length + 1];
		System.arraycopy(lfolder, 0, lnew, 0, lfolder.length);
		lnew[lfolder.length] = path;
		lfolder = lnew;

		TreePath childPath = new TreePath(child.getPath());
		tree.expandPath(selection != null ? selection : new TreePath(parent.getPath()));
		tree.setSelectionPath(childPath);
		tree.startEditingAtPath(childPath);
	}

	private boolean exists(DefaultMutableTreeNode parent, String name) {
		for (int i = 0; i < parent.getChildCount(); i++) {
			Object object = ((DefaultMutableTreeNode) parent.getChildAt(i)).getUserObject();
			if (object instanceof MyFolder && ((MyFolder) object).getName().equalsIgnoreCase(name)) {
				return true;
			}
		}
		return false;
	}

	private void updatePaths(DefaultMutableTreeNode node) {
		Enumeration<?> e = node.preorderEnumeration();
		while (e.hasMoreElements()) {
			DefaultMutableTreeNode child = (DefaultMutableTreeNode) e.nextElement();
			MyFolder folder = (MyFolder) child.getUserObject();
			DefaultMutableTreeNode parent = (DefaultMutableTreeNode) child.getParent();
			String parentPath = parent == null ? "" : ((MyFolder) parent.getUserObject()).getPath();
			folder.path = parentPath.isEmpty() ? folder.getName() : parentPath + "/" + folder.getName();
		}
	}

	private void renameFolders(String oldPath, String newPath) {
		for (int i = 0; i < lfolder.length; i++) {
			if (lfolder[i].equals(oldPath)) {
				lfolder[i] = newPath;
			} else if (lfolder[i].startsWith(oldPath + "/")) {
				lfolder[i] = newPath + lfolder[i].substring(oldPath.length());
			}
		}
	}

	/**
	 * Carpeta de un nodo del arbol: nombre y ruta completa
	 */
	public static class MyFolder {

		private String name = null;
		private String path = null;

		private MyFolder(String name, String path) {
			this.name = name;
			this.path = path;
		}

		public String getName() {
			return name;
		}

		public String getPath() {
			return path;
		}

		@Override
		public String toString() {
			return name != null ? name : "";
		}
	}
}
