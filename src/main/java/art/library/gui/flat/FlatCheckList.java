package art.library.gui.flat;

import art.library.gui.FlatGUI;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;

/**
 * Lista de casillas: cada elemento con una FlatCheck; un click marca el elemento y desmarca los demás
 * (quienes la usan leen un solo valor). El elemento marcado es el seleccionado de la lista.
 */
public class FlatCheckList extends JList<Object> {

	private Object object = null;
	private String fieldName = null;

	private Object objectIndex = null;
	private String fieldNameIndex = null;

	public FlatCheckList() {
		super();
		getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		try {
			setBackground(FlatGUI.lookDesign.getColor("checkbox.color.background"));
		} catch (Exception e) {
		}
		setCellRenderer(new FlatCheckListRenderer());

		addListSelectionListener(e -> {
			if (e.getValueIsAdjusting()) {
				return;
			}
			try {
				if (object != null && fieldName != null) {
					FlatGUI.setValue(fieldName, getSelectedValuesList(), object);
				}
				if (objectIndex != null && fieldNameIndex != null) {
					FlatGUI.setValue(fieldNameIndex, getSelectedIndices(), objectIndex);
				}
			} catch (Exception exception) {
			}
		});

		addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				repaint();
			}
		});
	}

	/**
	 * The checked values (List) are written in the field (or set method) of the object.
	 */
	public void setField(Object object, String fieldName) {
		this.object = object;
		this.fieldName = fieldName;
	}

	/**
	 * The checked indices (int[]) are written in the field (or set method) of the object.
	 */
	public void setFieldIndex(Object object, String fieldName) {
		this.objectIndex = object;
		this.fieldNameIndex = fieldName;
	}

	private class FlatCheckListRenderer implements ListCellRenderer<Object> {

		@Override
		public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
			FlatCheck check = new FlatCheck((value == null) ? "" : value.toString()); // a FlatCheck draws the text it was made with
			check.setSelected(isSelected);
			check.setEnabled(list.isEnabled());
			check.getLook().opaque = false;
			check.revalidate();
			return check;
		}
	}
}
