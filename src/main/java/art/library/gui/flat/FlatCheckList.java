package art.library.gui.flat;

import art.library.gui.FlatGUI;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;

/**
 * Lista de casillas: cada elemento con una FlatCheck; un click marca o desmarca el elemento
 * (selección múltiple sin teclas). Los elementos marcados son los seleccionados de la lista.
 */
public class FlatCheckList extends JList<Object> {

	private Object object = null;
	private String fieldName = null;

	private Object objectIndex = null;
	private String fieldNameIndex = null;

	public FlatCheckList() {
		super();
		setSelectionModel(new DefaultListSelectionModel() {
			@Override
			public void setSelectionInterval(int index0, int index1) {
				if (index0 == index1 && isSelectedIndex(index0)) {
					super.removeSelectionInterval(index0, index1);
				} else {
					super.addSelectionInterval(index0, index1);
				}
			}
		});
		getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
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
