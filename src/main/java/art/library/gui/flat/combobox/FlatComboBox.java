package art.library.gui.flat.combobox;

import art.library.gui.FlatGUI;

import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

/**
 * The Class FlatComboBox. Combo box with the flat look (FlatComboBoxArrow and FlatComboBoxItemRenderer).
 */
public class FlatComboBox extends JComboBox<Object> {

	/** The look. To view and edit */
	public class Look {

		/** The Font. */
		public Font font;

		/** Border painted */
		public boolean border;

		/** The Border thickness. */
		public int borderThickness;

		/** The Color Background. */
		public Color colorBackground;

		/** The Color Foreground. */
		public Color colorForeground;

		/** The Color Border. */
		public Color colorBorder;
	}

	/** The look. */
	private Look look = null;

	/** The item renderer (it can be replaced before calling setRenderer). */
	public FlatComboBoxItemRenderer flatComboBoxItemRenderer;

	/** The items of the combo. */
	public List<Object> listItems = new ArrayList<Object>();

	/** Object and field (or method) updated with the selected item. */
	private Object object = null;
	private String fieldName = null;

	/** Object and field (or method) updated with the selected index. */
	private Object objectIndex = null;
	private String fieldNameIndex = null;

	/**
	 * Instantiates a new flat combo box.
	 */
	public FlatComboBox() {
		super(new DefaultComboBoxModel<Object>());
		setUI(new FlatComboBoxArrow(this));
		flatComboBoxItemRenderer = new FlatComboBoxItemRenderer();
		setRenderer(flatComboBoxItemRenderer);
		revalidate();

		addActionListener(e -> {
			try {
				if (object != null && fieldName != null) {
					FlatGUI.setValue(fieldName, getSelectedItem(), object);
				}
				if (objectIndex != null && fieldNameIndex != null) {
					FlatGUI.setValue(fieldNameIndex, getSelectedIndex(), objectIndex);
				}
			} catch (Exception exception) {
			}
		});
	}

	/**
	 * Gets the look.
	 */
	public Look getLook() {
		return look;
	}

	/**
	 * The selected item is written in the field (or set method) of the object.
	 */
	public void setField(Object object, String fieldName) {
		this.object = object;
		this.fieldName = fieldName;
	}

	/**
	 * The selected index is written in the field (or set method) of the object.
	 */
	public void setFieldIndex(Object object, String fieldName) {
		this.objectIndex = object;
		this.fieldNameIndex = fieldName;
	}

	/**
	 * Adds the items at the end.
	 */
	public void addItems(Object[] items) {
		if (items == null) {
			return;
		}
		for (Object item : items) {
			listItems.add(item);
			addItem(item);
		}
	}

	/**
	 * Replaces the items.
	 */
	public void setItems(Object[] items) {
		removeAllElements();
		addItems(items);
	}

	/**
	 * Removes all the items.
	 */
	public void removeAllElements() {
		listItems = new ArrayList<Object>();
		removeAllItems();
	}

	@Override
	public void revalidate() {
		if (look == null) {
			look = new Look();
			look.font = FlatGUI.lookDesign.getFont("combobox.render.label.font");
			look.border = FlatGUI.lookDesign.getBoolean("textfield.border");
			look.borderThickness = FlatGUI.lookDesign.getInteger("textfield.border.thickness");
			look.colorBackground = FlatGUI.lookDesign.getColor("combobox.render.label.color.background");
			look.colorForeground = FlatGUI.lookDesign.getColor("combobox.render.label.color.foreground");
			look.colorBorder = FlatGUI.lookDesign.getColor("textfield.color.border");
		}
		setFont(look.font);
		setBackground(look.colorBackground);
		setForeground(look.colorForeground);
		if (look.border) {
			setBorder(BorderFactory.createLineBorder(look.colorBorder, Math.max(1, look.borderThickness)));
		} else {
			setBorder(BorderFactory.createEmptyBorder());
		}
		super.revalidate();
	}
}
