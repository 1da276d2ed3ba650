package art.client.GUI.components.window.map.historical;

import art.client.models.Shared;
import art.library.gui.flat.FlatDatePicker;
import art.library.gui.flat.FlatLabel;
import art.library.gui.flat.FlatPanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;

/**
 * Periodo del mapa historico: fecha y hora de inicio y de fin (por defecto, la ultima hora)
 */
public class PanelCalendar extends FlatPanel {

	public FlatDatePicker flatDatePickerStart = null;
	public FlatDatePicker flatDatePickerEnd = null;

	public PanelCalendar() {
		setLayout(new GridBagLayout());
		setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		long now = System.currentTimeMillis();
		flatDatePickerStart = new FlatDatePicker(now - 3600000L, FlatDatePicker.TYPE_DATE_TIME, 2); // to the second: the last hour up to now
		flatDatePickerEnd = new FlatDatePicker(now, FlatDatePicker.TYPE_DATE_TIME, 2);
		addRow(0, Shared.getMessage("From"), flatDatePickerStart);
		addRow(1, Shared.getMessage("To"), flatDatePickerEnd);
	}

	private void addRow(int row, String text, FlatDatePicker picker) {
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = row;
		c.anchor = GridBagConstraints.WEST;
		c.insets = new Insets(4, 0, 4, 8);
		add(new FlatLabel(text), c);
		c = new GridBagConstraints();
		c.gridx = 1;
		c.gridy = row;
		c.weightx = 1;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = new Insets(4, 0, 4, 0);
		add(picker, c);
	}
}
