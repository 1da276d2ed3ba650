/*
 * Draws each combo box entry as a themed FlatLabel inside a panel, and reuses that one panel for
 * every row. The constructor first runs revalidate, which builds the Look once from the
 * combobox.render.label entries of FlatGUI.lookDesign. It then creates the label with that Look
 * and centres it in the panel. For each row, getListCellRendererComponent writes the value's text
 * and picks the selected or the normal colours, and getText returns the text of whichever row was
 * rendered last.
 */
package art.library.gui.flat.combobox;

import art.library.gui.FlatGUI;
import art.library.gui.flat.FlatLabel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;

/**
 * The Class FlatComboBoxItemRenderer.
 */
public class FlatComboBoxItemRenderer extends JPanel implements ListCellRenderer {

	/** The look. To view and edit */
	public class Look {

		/** The Look Label. */
		public FlatLabel.Look lookLabel;

		/** The Color Background Selected. */
		public Color colorBackgroundSelected;

		/** The Color Foreground Selected. */
		public Color colorForegroundSelected;

		/** The Color Icon Selected. */
		public Color colorIconSelected;

		/** The Color Background Disabled. */
		public Color colorBackgroundDisabled;

		/** The Color Foreground Disabled. */
		public Color colorForegroundDisabled;

		/** The Color Icon Disabled. */
		public Color colorIconDisabled;

		/** The Label. */
		private FlatLabel label;
	}

	/** The look. To view and edit */
	private Look look;

	/**
	 * Instantiates a new flat combo box item renderer.
	 */
	public FlatComboBoxItemRenderer() {
		// Must come before the label is built, because the label takes look.lookLabel, which only
		// revalidate creates.
		revalidate();

		look.label = new FlatLabel();
		look.label.setLook(look.lookLabel);

		setLayout(new BorderLayout());
		add(look.label, BorderLayout.CENTER);
		// The cursor is set on the label, which fills the panel's centre, so it shows over the
		// row's text area.
		look.label.setCursor(FlatGUI.lookDesign.getCursor("cursor.scope"));
	}

	/**
	 * Gets the text.
	 *
	 * @return the text as String
	 */
	public String getText() {
		return look.label.getText();
	}

	/** (non-Javadoc)
	 * @see javax.swing.ListCellRenderer#getListCellRendererComponent(javax.swing.JList, java.lang.Object, int, boolean, boolean)
	 */
	@Override
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		try {
			// A null value makes toString throw, and the catch then shows an empty row; an
			// exception from any value's toString is handled the same way.
			look.label.setText(value.toString());
		} catch (Exception e) {
			look.label.setText("");
		}

		// Colours are set on every call because one label serves all rows; without the else branch
		// a row would keep the selected colours from the row painted before it.
		if (isSelected) {
			look.label.setBackground(look.colorBackgroundSelected);
			look.label.setForeground(look.colorForegroundSelected);
		} else {
			look.label.setBackground(look.lookLabel.colorBackground);
			look.label.setForeground(look.lookLabel.colorForeground);
		}
		// Returns the shared panel, so the caller has to paint it before asking for the next row.
		return this;
	}

	/** (non-Javadoc)
	 * @see javax.swing.JComponent#revalidate()
	 */
	@Override
	public void revalidate() {
		// Only the first call loads the Look; every call, the first included, reapplies the panel
		// background and border afterwards.
		if (look == null) {
			look = new Look();
			// FlatLabel.Look is an inner class, so a throwaway FlatLabel serves as its enclosing
			// instance.
			look.lookLabel = (new FlatLabel()).new Look();

			// Alignment
			look.lookLabel.horizontalTextPosition = FlatGUI.lookDesign.getSwingConstants("combobox.render.label.horizontalTextPosition");
			look.lookLabel.verticalTextPosition = FlatGUI.lookDesign.getSwingConstants("combobox.render.label.verticalTextPosition");
			look.lookLabel.horizontalAlignment = FlatGUI.lookDesign.getSwingConstants("combobox.render.label.horizontalAlignment");
			look.lookLabel.verticalAlignment = FlatGUI.lookDesign.getSwingConstants("combobox.render.label.verticalAlignment");

			// Font
			look.lookLabel.font = FlatGUI.lookDesign.getFont("combobox.render.label.font");

			// Scope
			look.lookLabel.opaque = FlatGUI.lookDesign.getBoolean("combobox.render.label.opaque");
			look.lookLabel.border = FlatGUI.lookDesign.getBoolean("combobox.render.label.border");
			look.lookLabel.borderThickness = FlatGUI.lookDesign.getInteger("combobox.render.label.border.thickness");
			look.lookLabel.margin = FlatGUI.lookDesign.getInsets("combobox.render.label.margin");
			look.lookLabel.colorBackground = FlatGUI.lookDesign.getColor("combobox.render.label.color.background");
			look.lookLabel.colorForeground = FlatGUI.lookDesign.getColor("combobox.render.label.color.foreground");
			look.lookLabel.colorIcon = FlatGUI.lookDesign.getColor("combobox.render.label.color.icon");
			look.lookLabel.iconTextGap = FlatGUI.lookDesign.getInteger("combobox.render.label.icon.gap");

			// Selected
			look.colorBackgroundSelected = FlatGUI.lookDesign.getColor("combobox.render.label.color.selected.background");
			look.colorForegroundSelected = FlatGUI.lookDesign.getColor("combobox.render.label.color.selected.foreground");
			look.colorIconSelected = FlatGUI.lookDesign.getColor("combobox.render.label.color.selected.icon");

			// Disabled
			look.colorBackgroundDisabled = FlatGUI.lookDesign.getColor("combobox.render.label.color.disabled.background");
			look.colorForegroundDisabled = FlatGUI.lookDesign.getColor("combobox.render.label.color.disabled.foreground");
			look.colorIconDisabled = FlatGUI.lookDesign.getColor("combobox.render.label.color.disabled.icon");

		}
		// The panel background matches the label's normal background, so any area the label does
		// not cover blends in with it.
		setBackground(look.lookLabel.colorBackground);
		setBorder(null);
		super.revalidate();
	}

	/**
	 * Sets the enabled in Label too.
	 *
	 * @param value the new enabled
	 */
	public void setEnabled(boolean value) {
		super.setEnabled(value);
		// The label is a child component and does not follow the panel's enabled state by itself,
		// so the value is passed down here.
		look.label.setEnabled(value);
	}
}
