package art.library.gui.flat;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.List;

/**
 * FlatStack. Pila de secciones: cada botón abre su componente debajo y cierra el resto.
 * Los separadores son barras sin componente que quedan en su sitio.
 */
public class FlatStack extends FlatPanel {

    private final List<Entry> entries = new ArrayList<Entry>();
    private int selectedIndex = -1;

    public FlatStack() {
        super(new GridBagLayout());
    }

    public void addButton(FlatButton button, Component component) {
        final Entry entry = new Entry(button, component);
        entries.add(entry);
        button.addActionListener(e -> setSelectedIndex(getSelectableIndex(entry)));
        if (selectedIndex < 0) {
            selectedIndex = 0;
        }
        rebuild();
    }

    public void addSeparator(FlatButton button) {
        entries.add(new Entry(button, null));
        rebuild();
    }

    public void setSelectedIndex(int index) {
        if (index < 0 || index >= getSelectableCount()) {
            return;
        }
        selectedIndex = index;
        rebuild();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    private int getSelectableIndex(Entry entry) {
        int index = 0;
        for (Entry e : entries) {
            if (e == entry) {
                return index;
            }
            if (e.component != null) {
                index++;
            }
        }
        return -1;
    }

    private int getSelectableCount() {
        int count = 0;
        for (Entry e : entries) {
            if (e.component != null) {
                count++;
            }
        }
        return count;
    }

    private void rebuild() {
        removeAll();
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.weightx = 1;
        int row = 0;
        int selectable = 0;
        for (Entry entry : entries) {
            constraints.gridy = row++;
            constraints.weighty = 0;
            // FlatButton prefers a height of 0: the bar takes the height of its text
            constraints.ipady = entry.button.getFontMetrics(entry.button.getFont()).getHeight();
            add(entry.button, constraints);
            constraints.ipady = 0;
            if (entry.component != null) {
                boolean selected = selectable == selectedIndex;
                entry.button.setSelected(selected);
                if (selected) {
                    constraints.gridy = row++;
                    constraints.weighty = 1;
                    add(entry.component, constraints);
                }
                selectable++;
            }
        }
        revalidate();
        repaint();
    }

    private static class Entry {

        private final FlatButton button;
        private final Component component;

        Entry(FlatButton button, Component component) {
            this.button = button;
            this.component = component;
        }
    }

}
