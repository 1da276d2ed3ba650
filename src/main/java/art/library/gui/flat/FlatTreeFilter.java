package art.library.gui.flat;

import art.library.gui.FlatGUI;
import art.library.gui.flat.combobox.FlatComboBox;
import art.library.gui.flat.listeners.FlatTreeListener;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.BorderFactory;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Árbol con filtro de texto y criterios de agrupación: los objetos cargados con reload(List) se cuelgan
 * de la raíz agrupados por los valores de los campos/métodos del criterio elegido.
 */
public class FlatTreeFilter extends FlatPanel {

	public FlatTree tree;

	private FlatTextField textFilter;
	private FlatComboBox comboCriteria;
	private FlatScrollPane scrollPane;
	private List<SortCriteria> lcriteria = new ArrayList<SortCriteria>();
	private List<Object> lobject = new ArrayList<Object>();
	private Object draggedObject = null;
	private boolean addingCriteria = false;
	private String lastFilter = "";

	public FlatTreeFilter(String headerName) {
		this(headerName, headerName);
	}

	public FlatTreeFilter(String headerName, String rootName) {
		super();
		setLayout(new BorderLayout());
		setName(headerName);

		tree = new FlatTree(new DefaultMutableTreeNode(rootName));

		textFilter = new FlatTextField();
		textFilter.revalidate();
		textFilter.setHelpText(getMessage("Filter"));
		textFilter.addCaretListener(e -> {
			// the tree follows the text of the filter as it is typed
			if (!getFilter().equals(lastFilter)) {
				lastFilter = getFilter();
				reload();
			}
		});

		comboCriteria = new FlatComboBox();
		comboCriteria.setVisible(false);
		comboCriteria.setPreferredSize(new Dimension(140, 0));
		comboCriteria.addActionListener(e -> {
			if (!addingCriteria) {
				reload();
			}
		});

		FlatPanel panelTop = new FlatPanel();
		panelTop.setLayout(new BorderLayout());
		panelTop.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
		panelTop.setPreferredSize(new Dimension(0, 28));
		panelTop.add(textFilter, BorderLayout.CENTER);
		panelTop.add(comboCriteria, BorderLayout.EAST);

		scrollPane = new FlatScrollPane();
		scrollPane.setBorder(BorderFactory.createEmptyBorder());
		scrollPane.setViewportView(tree);

		add(panelTop, BorderLayout.NORTH);
		add(scrollPane, BorderLayout.CENTER);

		tree.addTreeSelectionListener(e -> {
			List<Object> lselected = getSelectedObjects();
			for (FlatTreeListener listener : new ArrayList<FlatTreeListener>(tree.getListeners())) {
				try {
					listener.selected(lselected);
					listener.checked();
				} catch (Exception exception) {
				}
			}
		});

		tree.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				for (FlatTreeListener listener : new ArrayList<FlatTreeListener>(tree.getListeners())) {
					try {
						listener.keyPressed(e);
					} catch (Exception exception) {
					}
				}
			}
		});

		MouseAdapter mouseAdapter = new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2 && SwingUtilities.isLeftMouseButton(e)) {
					Object object = getObject(e);
					if (object == null) {
						return;
					}
					for (FlatTreeListener listener : new ArrayList<FlatTreeListener>(tree.getListeners())) {
						try {
							listener.doubleClick(object);
						} catch (Exception exception) {
						}
					}
				}
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				if (SwingUtilities.isRightMouseButton(e)) {
					List<Object> lselected = getSelectedObjects();
					for (FlatTreeListener listener : new ArrayList<FlatTreeListener>(tree.getListeners())) {
						try {
							listener.popup(lselected, tree, e);
						} catch (Exception exception) {
						}
					}
				} else if (draggedObject != null) {
					Object object = draggedObject;
					draggedObject = null;
					for (FlatTreeListener listener : new ArrayList<FlatTreeListener>(tree.getListeners())) {
						try {
							listener.dragDrop(object);
						} catch (Exception exception) {
						}
					}
				}
			}

			@Override
			public void mouseDragged(MouseEvent e) {
				if (!SwingUtilities.isLeftMouseButton(e)) {
					return;
				}
				if (draggedObject == null) {
					TreePath path = tree.getSelectionPath();
					draggedObject = (path == null) ? null : getUserObject(path.getLastPathComponent());
				}
				if (draggedObject != null) {
					for (FlatTreeListener listener : new ArrayList<FlatTreeListener>(tree.getListeners())) {
						try {
							listener.dragging(draggedObject);
						} catch (Exception exception) {
						}
					}
				}
			}

			@Override
			public void mouseMoved(MouseEvent e) {
				Object object = getObject(e);
				if (object == null) {
					return;
				}
				for (FlatTreeListener listener : new ArrayList<FlatTreeListener>(tree.getListeners())) {
					try {
						listener.tooltip(object, tree, e);
					} catch (Exception exception) {
					}
				}
			}
		};
		tree.addMouseListener(mouseAdapter);
		tree.addMouseMotionListener(mouseAdapter);
	}

	/* ---------------------------------------------------+
	 *				LISTENERS							  |
	 * ---------------------------------------------------+
	 */

	public void addListener(FlatTreeListener listener) {
		tree.getListeners().add(listener);
	}

	public void removeListener(FlatTreeListener listener) {
		tree.getListeners().remove(listener);
	}

	public List<FlatTreeListener> getListeners() {
		return tree.getListeners();
	}

	/**
	 * The listener replaces the previous ones.
	 */
	public void setListener(FlatTreeListener listener) {
		tree.getListeners().clear();
		tree.getListeners().add(listener);
	}

	/* ---------------------------------------------------+
	 *				FILTER AND CRITERIA					  |
	 * ---------------------------------------------------+
	 */

	public String getFilter() {
		if (textFilter.isDefaultText()) {
			return "";
		}
		return textFilter.getText();
	}

	public FlatTextField getFilterComponent() {
		return textFilter;
	}

	/**
	 * Groups the objects by the values of the fields (one level per field).
	 */
	public void addSortCriteria(String[] names, String[] fields) {
		addSortCriteria(names, fields, true, true);
	}

	/**
	 * Sort criteria: with group the fields make the levels of the tree, without group the objects
	 * hang from the root sorted by the fields.
	 */
	public void addSortCriteria(String[] names, String[] fields, boolean group, boolean ascendent) {
		SortCriteria criteria = new SortCriteria(names, fields, group, ascendent);
		lcriteria.add(criteria);
		addingCriteria = true;
		try {
			comboCriteria.addItems(new Object[] { criteria });
		} finally {
			addingCriteria = false;
		}
		comboCriteria.setVisible(lcriteria.size() > 1);
	}

	/* ---------------------------------------------------+
	 *				RELOAD								  |
	 * ---------------------------------------------------+
	 */

	public void reload(List<Object> lobject) {
		this.lobject = (lobject == null) ? new ArrayList<Object>() : new ArrayList<Object>(lobject);
		reload();
	}

	/**
	 * Rebuilds the tree with the loaded objects, the filter and the criteria.
	 */
	public void reload() {
		if (!SwingUtilities.isEventDispatchThread()) {
			// the tree is rebuilt where Swing paints it (windows reload their trees from their own threads)
			try {
				SwingUtilities.invokeAndWait(this::reload);
			} catch (Exception e) {
			}
			return;
		}
		if (lobject.isEmpty() && tree.getModel().getChildCount(tree.getModel().getRoot()) == 0) {
			return;
		}
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
		List<String> lexpanded = getExpandedPaths();
		List<Object> lselected = getSelectedObjects();

		root.removeAllChildren();

		String filter = getFilter().toLowerCase();
		List<Object> lfiltered = new ArrayList<Object>();
		for (Object object : lobject) {
			if (filter.isEmpty() || String.valueOf(object).toLowerCase().contains(filter)) {
				lfiltered.add(object);
			}
		}

		SortCriteria criteria = (SortCriteria) comboCriteria.getSelectedItem();
		if (criteria == null && !lcriteria.isEmpty()) {
			criteria = lcriteria.get(0);
		}

		if (criteria != null && criteria.group) {
			fill(root, lfiltered, criteria, 0);
		} else {
			Comparator<Object> comparator = new ObjectComparator(criteria);
			lfiltered.sort(comparator);
			for (Object object : lfiltered) {
				root.add(new DefaultMutableTreeNode(object));
			}
		}

		((DefaultTreeModel) tree.getModel()).reload();
		setExpandedPaths(lexpanded);
		selectObjects(lselected);
	}

	private void fill(DefaultMutableTreeNode parent, List<Object> lobject, SortCriteria criteria, int level) {
		if (level >= criteria.fields.length) {
			lobject.sort(new ObjectComparator(null));
			for (Object object : lobject) {
				parent.add(new DefaultMutableTreeNode(object));
			}
			return;
		}
		Map<String, List<Object>> mgroup = new TreeMap<String, List<Object>>(String.CASE_INSENSITIVE_ORDER);
		if (!criteria.ascendent) {
			mgroup = new TreeMap<String, List<Object>>(String.CASE_INSENSITIVE_ORDER.reversed());
		}
		for (Object object : lobject) {
			String key = String.valueOf(getValue(object, criteria.fields[level]));
			mgroup.computeIfAbsent(key, k -> new ArrayList<Object>()).add(object);
		}
		for (Map.Entry<String, List<Object>> entry : mgroup.entrySet()) {
			DefaultMutableTreeNode node = new DefaultMutableTreeNode(entry.getKey());
			parent.add(node);
			fill(node, entry.getValue(), criteria, level + 1);
		}
	}

	/* ---------------------------------------------------+
	 *				SELECTION							  |
	 * ---------------------------------------------------+
	 */

	/**
	 * Objects of the leaves under the selected nodes (a selected group includes all its objects).
	 */
	public List<Object> getCheckedChildrens() {
		Map<Object, Object> mobject = new LinkedHashMap<Object, Object>();
		TreePath[] paths = tree.getSelectionPaths();
		if (paths != null) {
			for (TreePath path : paths) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
				Enumeration<?> e = node.depthFirstEnumeration();
				while (e.hasMoreElements()) {
					DefaultMutableTreeNode child = (DefaultMutableTreeNode) e.nextElement();
					if (child.isLeaf() && child.getUserObject() != null && lobject.contains(child.getUserObject())) {
						mobject.put(child.getUserObject(), child.getUserObject());
					}
				}
			}
		}
		return new ArrayList<Object>(mobject.keySet());
	}

	private List<Object> getSelectedObjects() {
		List<Object> lselected = new ArrayList<Object>();
		TreePath[] paths = tree.getSelectionPaths();
		if (paths != null) {
			for (TreePath path : paths) {
				Object object = getUserObject(path.getLastPathComponent());
				if (object != null) {
					lselected.add(object);
				}
			}
		}
		return lselected;
	}

	private void selectObjects(List<Object> lselected) {
		if (lselected.isEmpty()) {
			return;
		}
		List<TreePath> paths = new ArrayList<TreePath>();
		Enumeration<?> e = ((DefaultMutableTreeNode) tree.getModel().getRoot()).depthFirstEnumeration();
		while (e.hasMoreElements()) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
			if (node.getUserObject() != null && lobject.contains(node.getUserObject()) && lselected.contains(node.getUserObject())) {
				paths.add(new TreePath(node.getPath()));
			}
		}
		if (!paths.isEmpty()) {
			tree.setSelectionPaths(paths.toArray(new TreePath[0]));
		}
	}

	private Object getObject(MouseEvent e) {
		TreePath path = tree.getPathForLocation(e.getX(), e.getY());
		return (path == null) ? null : getUserObject(path.getLastPathComponent());
	}

	private static Object getUserObject(Object node) {
		return (node instanceof DefaultMutableTreeNode) ? ((DefaultMutableTreeNode) node).getUserObject() : node;
	}

	private List<String> getExpandedPaths() {
		List<String> lexpanded = new ArrayList<String>();
		for (int row = 0; row < tree.getRowCount(); row++) {
			if (tree.isExpanded(row)) {
				lexpanded.add(tree.getPathForRow(row).toString());
			}
		}
		return lexpanded;
	}

	private void setExpandedPaths(List<String> lexpanded) {
		if (lexpanded.isEmpty()) {
			tree.expandRow(0);
			return;
		}
		for (int row = 0; row < tree.getRowCount(); row++) {
			if (lexpanded.contains(tree.getPathForRow(row).toString())) {
				tree.expandRow(row);
			}
		}
	}

	private static Object getValue(Object object, String field) {
		try {
			return FlatGUI.getValue(object, field);
		} catch (Exception e) {
			return "";
		}
	}

	private static String getMessage(String text) {
		try {
			return FlatGUI.configuration.getMessage(text);
		} catch (Exception e) {
			return text;
		}
	}

	/* ---------------------------------------------------+
	 *				CRITERIA							  |
	 * ---------------------------------------------------+
	 */

	private static class SortCriteria {
		private String[] names;
		private String[] fields;
		private boolean group;
		private boolean ascendent;

		private SortCriteria(String[] names, String[] fields, boolean group, boolean ascendent) {
			this.names = names;
			this.fields = fields;
			this.group = group;
			this.ascendent = ascendent;
		}

		@Override
		public String toString() {
			return String.join(" / ", names);
		}
	}

	private static class ObjectComparator implements Comparator<Object> {
		private SortCriteria criteria;

		private ObjectComparator(SortCriteria criteria) {
			this.criteria = criteria;
		}

		@Override
		public int compare(Object o1, Object o2) {
			int result = 0;
			if (criteria != null) {
				for (String field : criteria.fields) {
					result = String.valueOf(getValue(o1, field)).compareToIgnoreCase(String.valueOf(getValue(o2, field)));
					if (result != 0) {
						break;
					}
				}
				if (!criteria.ascendent) {
					result = -result;
				}
			}
			if (result == 0) {
				result = String.valueOf(o1).compareToIgnoreCase(String.valueOf(o2));
			}
			return result;
		}
	}
}
