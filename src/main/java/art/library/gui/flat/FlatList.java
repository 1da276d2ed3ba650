package art.library.gui.flat;

import art.library.gui.FlatGUI;

import java.awt.Component;
import java.awt.Insets;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Lista plana: elementos dibujados con FlatLabel y colores del look del campo de texto.
 */
public class FlatList extends JList<Object> {

	public FlatList() {
		super();
		try {
			setBackground(FlatGUI.lookDesign.getColor("textfield.color.background"));
			setForeground(FlatGUI.lookDesign.getColor("textfield.color.foreground"));
			setSelectionBackground(FlatGUI.lookDesign.getColor("textfield.color.selected.background"));
			setSelectionForeground(FlatGUI.lookDesign.getColor("textfield.color.selected.foreground"));
			setFont(FlatGUI.lookDesign.getFont("textfield.font"));
		} catch (Exception e) {
		}
		setCellRenderer(new FlatListCellRenderer());
	}

	/**
	 * Replaces the values of the list.
	 */
	public void setValues(List<String> values) {
		setListData(values.toArray());
	}

	private class FlatListCellRenderer extends DefaultListCellRenderer {
		private FlatLabel label = new FlatLabel();

		@Override
		public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
			label.getLook().margin = new Insets(1, 4, 1, 4);
			label.getLook().opaque = true;
			label.getLook().font = list.getFont();
			label.getLook().colorBackground = isSelected ? list.getSelectionBackground() : list.getBackground();
			label.getLook().colorForeground = isSelected ? list.getSelectionForeground() : list.getForeground();
			label.setText((value == null) ? "" : value.toString());
			label.setEnabled(list.isEnabled());
			label.revalidate();
			return label;
		}
	}
}
