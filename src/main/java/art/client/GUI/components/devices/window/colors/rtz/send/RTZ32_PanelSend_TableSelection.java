/*
 * Shows a check tree with one "Operation" node and table nodes 1 to 18 under a "Program" folder,
 * and turns each tick or untick into fields of a configuration-write command. The constructor
 * creates the command holder; reload() then puts a fresh write command in it that carries the
 * cloned configuration's rtz32 data. Every tree node holds a TableNodeConsumer as its object, and
 * the tree's checked listener hands the new state to that consumer after notifying the change
 * listener. Callers read the result through getCommands(), and must call setChangeListener()
 * before the user ticks any node, because the tree listener calls it with no null check.
 */
package art.client.GUI.components.devices.window.colors.rtz.send;

import sytetec.applications.mjpegviewer.Shared;

import art.client.GUI.components.ArticPanel;
import art.library.gui.flat.FlatCheckBox;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.FlatTreeObjects;
import art.library.model.devices.colors.controller.RTZ32.RTZ32_Controller;
import art.library.model.devices.colors.controller.RTZ32.RTZ32_ControllerCommands;
import art.library.model.devices.colors.controller.RTZ32.RTZ32_ControllerConfiguration;
import art.library.model.devices.colors.controller.RTZ32.commands.RTZ32_Commands_Configuration_Write;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.stream.Collectors;

public class RTZ32_PanelSend_TableSelection extends ArticPanel {

    private final RTZ32_Controller controller;
    /**
     * Its rtz32 data is what the write command sends; the panel only points at it.
     */
    private final RTZ32_ControllerConfiguration configurationClone;
    /**
     * Handed out by getCommands(); the consumers change this same object, so the caller sees every
     * tick.
     */
    private final RTZ32_ControllerCommands commands;
    private RTZ32_PanelSend_Configuration.ConfigurationChangeListener configurationChangeListener;

    /**
     * initialise() runs before reload(), but the consumers only run on user clicks, and by then
     * reload() has already set configurationWrite.
     */
    public RTZ32_PanelSend_TableSelection(RTZ32_Controller controller, RTZ32_ControllerConfiguration configurationClone) {
        this.controller = controller;
        this.configurationClone = configurationClone;
        this.commands = new RTZ32_ControllerCommands();
        initialise();
        reload();
    }

    public void setChangeListener(RTZ32_PanelSend_Configuration.ConfigurationChangeListener listener) {
        this.configurationChangeListener = listener;
    }

    public RTZ32_ControllerCommands getCommands() {
        return this.commands;
    }

    @Override
    public void reload() {
        // Replaces the whole write command, so selections recorded before a reload are no longer
        // in what getCommands() returns.
        commands.configurationWrite = new RTZ32_Commands_Configuration_Write();
        commands.configurationWrite.configuration = this.configurationClone.rtz32;
    }

    @Override
    public void grants() {
    }

    @Override
    public void help() {
    }

    @Override
    public void timer() {
    }

    @Override
    public void print() {
    }

    @Override
    public void edit(boolean value) {
    }

    @Override
    public void selection() {
    }

    @Override
    public void deselection() {
    }

    private static FlatCheckBox getCheckBoxComponent(int number, FlatTableInput table) {
        return getCheckBoxComponent(String.valueOf(number), table);
    }

    /**
     * Looks up a table input's component by name and casts it to a checkbox; the int overload
     * passes the number as its decimal string.
     */
    private static FlatCheckBox getCheckBoxComponent(String name, FlatTableInput table) {
        return (FlatCheckBox) table.getComponentValue(name);
    }

    private void initialise() {
        FlatTreeObjects tree = new FlatTreeObjects(Shared.getMessage("Tables"));
        tree.enableEditOptions(false);
        tree.setTreeType(FlatTreeObjects.TREE_TYPE.CHECK);

        List<TableNodeConsumer> lNodeConsumers = new ArrayList<>();
        // Has an empty folder, unlike the numbered tables, and only sets the operationTables flag
        // to the checked state.
        lNodeConsumers.add(new TableNodeConsumer("Operation", "") {
            @Override
            public void accept(RTZ32_ControllerCommands commands, Boolean selected) {
               commands.configurationWrite.operationTables = selected;
            }
        });

        // Runs from 1 to 18 inclusive, giving 18 program table nodes.
        for (int i = 1; i < 19; i++) {
            // A per-iteration copy, so each anonymous consumer captures its own table number
            // rather than the loop variable.
            int tableNumber = i;
            lNodeConsumers.add(new TableNodeConsumer(String.valueOf(tableNumber), "Program") {
                @Override
                public void accept(RTZ32_ControllerCommands commands, Boolean selected) {
                    // On tick, the list is created on first use and the number is added once. For
                    // example, [3, 7] stays [3, 7] when 7 is ticked and becomes [3, 7, 9] when 9
                    // is ticked.
                    if(selected) {
                        if(commands.configurationWrite.programs == null) {
                            commands.configurationWrite.programs = new ArrayList<>();
                        }
                        for(Integer intg : commands.configurationWrite.programs) {
                            if(intg.intValue() == tableNumber) {
                                // Ya está
                                return;
                            }
                        }
                        commands.configurationWrite.programs.add(tableNumber);
                    } else {
                        if(commands.configurationWrite.programs != null) {
                            // Hay que buscar el elemento y borrarlos
                            for(Integer intg : commands.configurationWrite.programs) {
                                if(intg.intValue() == tableNumber) {
                                    // intg is an Integer, so this removes by value, not by index.
                                    // The break stops the loop right after the list changes, so
                                    // iteration never continues over a modified list.
                                    commands.configurationWrite.programs.remove(intg);
                                    break;
                                }
                            }
                            // Keeps programs either null or non-empty. For example, unticking 3 in
                            // [3] leaves null, and distributionTables becomes false.
                            if(commands.configurationWrite.programs.isEmpty()) {
                                // Si se queda vacía en el momento en el que se elimina un elemento automáticamente se pasa a null
                                commands.configurationWrite.programs = null;
                            }
                        }
                    }
                    // Si no hay nada dentro de programs quiere decir que debemos deseleccionar el check de Programas
                    commands.configurationWrite.distributionTables = commands.configurationWrite.programs != null;
                }
            });
        }

        // Tree order follows the list: "Operation" first, then tables 1 to 18.
        List<FlatTreeObjects.FlatTreeObject> treeObjects = lNodeConsumers.stream().map(c -> c.getTreeObject()).collect(Collectors.toList());
        tree.reload(treeObjects.toArray(new FlatTreeObjects.FlatTreeObject[0]));
        tree.expand();

        tree.addNodeCheckedChangedListener(new FlatTreeObjects.NodeCheckedChangedListener() {
            @Override
            public void nodeCheckedChanged(FlatTreeObjects.FlatTreeObject object, boolean selected) {

                // The change listener fires before the command is updated.
                configurationChangeListener.configurationChanged();

                // Nodes whose object is not a TableNodeConsumer do nothing beyond the notification
                // above.
                if(object.getObject() instanceof TableNodeConsumer consumer) {
                    consumer.accept(commands, selected);
                }
            }
        });

        setLayout(new BorderLayout());
        add(tree, BorderLayout.CENTER);
        // Fixes the width at 250 and leaves the height to the BorderLayout parent.
        setPreferredSize(new Dimension(250, 0));
    }

    /**
     * Links a tree node to the action for its table. The FlatTreeObject stores the consumer itself
     * as its object, which is how the checked listener finds the right action again.
     */
    private abstract class TableNodeConsumer implements BiConsumer<RTZ32_ControllerCommands, Boolean> {
        private final String name;
        private final String folder;
        private final FlatTreeObjects.FlatTreeObject treeObject;

        public TableNodeConsumer(String name, String folder) {
            this.name = name;
            this.folder = folder;
            this.treeObject = new FlatTreeObjects.FlatTreeObject(this, folder, name);
        }

        public FlatTreeObjects.FlatTreeObject getTreeObject() {
            return treeObject;
        }
    }

}
