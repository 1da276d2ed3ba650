package art.client.GUI.components.devices.window.colors.rtz.configuration.components;

import art.client.models.Shared;
import art.library.gui.flat.combobox.FlatComboBox;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTableInput;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration_Group;

import java.awt.BorderLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Type of each valid group of the controller (table 5): vehicles, type 2, type 3 or trolley.
 */
public class Diagram_Distribution_Types extends FlatPanel {

    private static final int[] TYPES = new int[] {
        RTZ32_Configuration_Group.TYPE_VEHICLES,
        RTZ32_Configuration_Group.TYPE_2,
        RTZ32_Configuration_Group.TYPE_3,
        RTZ32_Configuration_Group.TYPE_TROLLEY
    };

    private RTZ32_Configuration configuration = null;
    private int programNumber = 0;
    private Diagram_Distribution distribution = null;
    private FlatPanel panel1 = null;
    private FlatTableInput table1 = null;
    private boolean editable = false;
    private boolean updating = false;

    public Diagram_Distribution_Types(RTZ32_Configuration configuration, int programNumber, Diagram_Distribution distribution) {
        this.configuration = configuration;
        this.programNumber = programNumber;
        this.distribution = distribution;
        initialise();
        reevaluate();
    }

    public void editable(boolean value) {
        editable = value;
        if (table1 != null) table1.setEditable(value);
    }

    public void reevaluate() {
        updating = true;
        panel1.removeAll();
        try {
            String[] names = new String[TYPES.length];
            for (int i = 0; i < TYPES.length; i++) names[i] = getTypeName(TYPES[i]);

            table1 = new FlatTableInput(150);
            int numberValidGroups = configuration.getNumberValidGroups();
            for (int i = 0; i < numberValidGroups; i++) {
                final RTZ32_Configuration_Group group = configuration.groups[i];
                String name = Shared.getMessage("Group") + " " + (i + 1);
                table1.addComboBox(name, names, 22);
                int index = 0;
                for (int t = 0; t < TYPES.length; t++) if (TYPES[t] == group.type) index = t;
                table1.setValueIndex(name, index);
                FlatComboBox combo = (FlatComboBox) table1.getComponentValue(name);
                combo.addItemListener(new ItemListener() {
                    @Override
                    public void itemStateChanged(ItemEvent e) {
                        if (updating || e.getStateChange() != ItemEvent.SELECTED) return;
                        int selected = ((FlatComboBox) e.getSource()).getSelectedIndex();
                        if (selected < 0 || TYPES[selected] == group.type) return;
                        group.type = TYPES[selected];
                        distribution.reevaluate();
                        distribution.diagram_Distribution_Bars.repaint();
                        distribution.changeMade();
                    }
                });
            }
            table1.revalidate();
            table1.setEditable(editable);
            panel1.add(table1.getScrollPane(), BorderLayout.CENTER);
            panel1.revalidate();
        } catch (Exception e) {
        }
        updating = false;
    }

    private String getTypeName(int type) {
        switch (type) {
            case RTZ32_Configuration_Group.TYPE_VEHICLES: return Shared.getMessage("Vehicles");
            case RTZ32_Configuration_Group.TYPE_2: return Shared.getMessage("Type") + " 2";
            case RTZ32_Configuration_Group.TYPE_3: return Shared.getMessage("Type") + " 3";
            case RTZ32_Configuration_Group.TYPE_TROLLEY: return Shared.getMessage("Trolley");
            default: return "";
        }
    }

    private void initialise() {
        panel1 = new FlatPanel();
        panel1.setLayout(new BorderLayout());
        setLayout(new BorderLayout());
        add(panel1, BorderLayout.CENTER);
    }
}
