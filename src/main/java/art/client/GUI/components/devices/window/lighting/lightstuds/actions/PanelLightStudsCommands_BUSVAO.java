/*
 * Builds a Swing editor for the per-circuit on/off and brightness commands of a BUSVAO light-stud
 * device. The west side gets one pair of On/Off toggle buttons for each circuit in the device
 * information. A shared listener turns each click into adding, updating or removing that circuit's
 * entry in the panel's LightStudsCommands, and keeps a map from On buttons to brightness panels.
 * build() redraws the center from that map, with one row of five level buttons per switched-on
 * circuit. initialise() must run before loadCommands(), which replays existing commands by
 * clicking the matching buttons.
 */
package art.client.GUI.components.devices.window.lighting.lightstuds.actions;

import art.client.GUI.components.devices.window.PanelDeviceCommands;
import art.client.models.Shared;
import art.client.utils.ArticSwingUtils;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatTitle;
import art.library.gui.flat.FlatToggleButton;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceCommands;
import art.library.model.devices.lighting.lightstuds.LightStuds;
import art.library.model.devices.lighting.lightstuds.LightStudsCommands;
import art.library.model.devices.lighting.lightstuds.LightStudsInformation;
import art.library.model.devices.lighting.lightstuds.commands.LightStudsCommands_BUSVAO_Circuit;
import art.library.model.devices.lighting.lightstuds.commands.LigthStudsCommands_BUSVAO;
import art.library.model.devices.lighting.lightstuds.information.LightStudsInformation_BUSVAO_Circuit;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.SwingConstants;

public class PanelLightStudsCommands_BUSVAO extends PanelDeviceCommands {

    /**
     * Every On and Off button in creation order, two per circuit; loadCommands searches it by
     * circuit number and role.
     */
    private List<MyButton> actionButtons = new ArrayList<>();
    /**
     * Brightness panel for each switched-on circuit, keyed by its On button; insertion order
     * decides the stacking order in build().
     */
    private final Map<MyButton, FlatPanel> flatPanelsBrightness = new LinkedHashMap<>();
    /**
     * For each circuit number, a callback that clicks that circuit's level button for a given
     * level, letting one level click spread to the other lit circuits.
     */
    private final Map<Integer, Consumer<Integer>> mapCircuitBrightnessButtons = new HashMap<>();
    private FlatPanel panelCenter;

    public PanelLightStudsCommands_BUSVAO(Device device){
        // Starts from an empty command set, so loadCommands is skipped and no button is
        // preselected.
        this((LightStuds) device, new LightStudsCommands(), null, null);
    }

    public PanelLightStudsCommands_BUSVAO(Device device, LightStudsCommands commands) {
        this((LightStuds) device, commands, null, null);
    }

    public PanelLightStudsCommands_BUSVAO(LightStuds lightStuds, LightStudsCommands commands, FlatTableVerticalFilter tableResults, FlatTabbedPane flatTabbedPane) {
        super(lightStuds, commands, tableResults, flatTabbedPane);
        initialise();
        // The buttons must already exist when loadCommands clicks them, so this runs only after
        // initialise().
        if(commands!=null && !commands.isEmpty()) {
            loadCommands(commands);
        }
    }

    /**
     * Replays commands through button clicks, so the state is rebuilt by the same listeners a user
     * click would trigger: a circuit with level 0 gets its Off button clicked, any other level its
     * On button. The done flag stops the search at the first button matching the circuit and role.
     */
    private void loadCommands(DeviceCommands commands) {
        LightStudsCommands lsCommands = (LightStudsCommands) commands;

        if (lsCommands.busvao==null || lsCommands.busvao.circuits==null || lsCommands.busvao.circuits.isEmpty()) return;

        boolean done;
        for(int i = 0; i< lsCommands.busvao.circuits.size(); i++){
            done = false;
            if (lsCommands.busvao.circuits.get(i).brightnessLevel==0) {
                for(int j = 0; j< actionButtons.size() && !done; j++){
                    if(actionButtons.get(j).circuit == lsCommands.busvao.circuits.get(i).number && !actionButtons.get(j).isActivator){
                        actionButtons.get(j).doClick();
                        done = true;
                    }
                }
            }else{
                for(int j = 0; j< actionButtons.size() && !done; j++){
                    if(actionButtons.get(j).circuit == lsCommands.busvao.circuits.get(i).number && actionButtons.get(j).isActivator){
                        actionButtons.get(j).doClick();
                        done = true;
                    }
                }
            }
        }
    }

    @Override
    public void initialise() {
        super.initialise();

        // The cast requires LightStudsInformation; its BUSVAO circuit list decides which button
        // pairs are built.
        LightStudsInformation lightStudsInformation = (LightStudsInformation) super.getDevice().getDeviceInformation();

        FlatPanel panelWest = createWestPanel(lightStudsInformation);

        // Left empty here; build() fills it with brightness panels.
        panelCenter= new FlatPanel();
        panelCenter.setRaisedBorder(0, 1, 0, 0);
        panelCenter.setLayout(new BorderLayout());

        this.setLayout(new BorderLayout());
        this.add(panelWest, BorderLayout.WEST);
        this.add(panelCenter, BorderLayout.CENTER);
        this.repaint();
    }

    private FlatPanel createWestPanel(LightStudsInformation lightStudsInformation){
        FlatPanel panelWest = new FlatPanel();
        FlatTitle title = new FlatTitle(Shared.getMessage("Actions"), 26);

        List<FlatPanel> panelList = new ArrayList<>();
        FlatPanel panelCircuit;

        MyActionListener mal = new MyActionListener();

        for(LightStudsInformation_BUSVAO_Circuit circuit : lightStudsInformation.BUSVAO.circuits){

            panelCircuit = createPanelCircuit(circuit, mal, panelList);

            panelList.add(panelCircuit);
        }

        FlatPanel panelWestGrid = new FlatPanel();
        // One row per circuit; with no circuits the row count is 0, which GridLayout accepts as an
        // unbounded number of rows.
        panelWestGrid.setLayout(new GridLayout(panelList.size(), 1));

        for (FlatPanel p : panelList) {
            panelWestGrid.add(p);
        }

        title.setRaisedBorder(0, 0, 1, 0);
        panelWestGrid.setRaisedBorder(1, 0, 0, 0);

        panelWest.setLayout(new BorderLayout());
        panelWest.setRaisedBorder(0, 0, 0, 1);
        // Only the width of 300 matters; BorderLayout.WEST stretches the height to the container.
        panelWest.setPreferredSize(new Dimension(300, 0));
        panelWest.add(title, BorderLayout.NORTH);
        panelWest.add(panelWestGrid, BorderLayout.CENTER);

        return panelWest;
    }

    /**
     * Builds one circuit's title and On/Off pair, registers both buttons in actionButtons and
     * wires them to the shared listener. panelList is read only for its size, so only circuits
     * after the first get a top border.
     */
    private FlatPanel createPanelCircuit(LightStudsInformation_BUSVAO_Circuit circuit, MyActionListener mal, List<FlatPanel> panelList) {
        FlatPanel panelCircuit = new FlatPanel();
        FlatTitle titulo = new FlatTitle(Shared.getMessage("Circuit") + " " + circuit.number, 26);

        FlatPanel butons = new FlatPanel();
        MyButton buttonOn = new MyButton(Shared.getMessage("Circuit On"), circuit.number, true);
        MyButton buttonOff = new MyButton(Shared.getMessage("Circuit Off"), circuit.number, false);

        buttonOn.getLook().horizontalAlignment = SwingConstants.CENTER;
        buttonOn.getLook().opaque = true;
        buttonOff.getLook().horizontalAlignment = SwingConstants.CENTER;
        buttonOff.getLook().opaque = true;

        butons.setLayout(new GridLayout(2, 1));
        butons.add(ArticSwingUtils.getPanelWithBorders(buttonOn, ArticSwingUtils.Border.BOTTOM));
        butons.add(ArticSwingUtils.getPanelWithBorders(buttonOff, ArticSwingUtils.Border.TOP));

        // The shared listener is added before the exclusion listeners below, so it updates the
        // commands for the clicked button before the opposite button is clicked off.
        buttonOn.addActionListener(mal);
        buttonOff.addActionListener(mal);

        // Mutable holder shared by both anonymous listeners, since a captured local must be
        // effectively final. Without the flag, the nested Off.doClick() would run Off's listener,
        // find On selected and click On back off, undoing the user's choice.
        MyRecursivenessObject recursivenessObject = new MyRecursivenessObject();

        buttonOn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Selecting On while Off is selected deselects Off, so at most one button of the
                // pair stays selected.
                if (buttonOff.isSelected() && !recursivenessObject.preventRecursiveness) {
                    recursivenessObject.preventRecursiveness = true;
                    buttonOff.doClick();
                    recursivenessObject.preventRecursiveness = false;
                }
            }
        });

        buttonOff.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (buttonOn.isSelected() && !recursivenessObject.preventRecursiveness) {
                    recursivenessObject.preventRecursiveness = true;
                    buttonOn.doClick();
                    recursivenessObject.preventRecursiveness = false;
                }
            }
        });

        actionButtons.add(buttonOn);
        actionButtons.add(buttonOff);

        buttonOn.revalidate();
        buttonOff.revalidate();

        panelCircuit.setLayout(new BorderLayout());
        panelCircuit.add(titulo, BorderLayout.NORTH);
        panelCircuit.add(butons, BorderLayout.CENTER);
        panelCircuit.setRaisedBorder(panelList.size() > 0 ? 1 : 0, 0, 1, 0);
        return panelCircuit;
    }

    @Override
    public void fillCommands() {

    }
    /**
     * Rebuilds the center on every change: clears it, stacks every brightness panel vertically in
     * map order, and pins the stack to the top through NORTH. revalidate and repaint are needed
     * because components change after the panel is shown.
     */
    public void build(){
        panelCenter.removeAll();
        FlatPanel boxPanel = new FlatPanel();
        boxPanel.setRaisedBorder(0, 0, 1, 0);
        boxPanel.setLayout(new BoxLayout(boxPanel, BoxLayout.Y_AXIS));

        if (flatPanelsBrightness != null && !flatPanelsBrightness.isEmpty()){
            for (FlatPanel fp : flatPanelsBrightness.values()){
                boxPanel.add(fp);
            }
        }
        panelCenter.add(boxPanel, BorderLayout.NORTH);
        panelCenter.revalidate();
        panelCenter.repaint();
    }

    /**
     * Toggle button that carries its circuit number and whether it is the On button (isActivator
     * true) or the Off button of that circuit.
     */
    private class MyButton extends FlatToggleButton {
        public final int circuit;
        public final boolean isActivator;
        public MyButton(String text, int circuit, boolean isActivator){
            super(text);
            this.circuit=circuit;
            this.isActivator=isActivator;
        }
    }

    /**
     * Shared by every On and Off button. A deselection drops the circuit's command and brightness
     * panel; a selection creates or updates the circuit's command entry and shows or hides its
     * brightness panel, and then the center is rebuilt.
     */
    private class MyActionListener implements ActionListener {

        private FlatPanel BrightnessFlatPanel(MyButton mb, LightStudsCommands_BUSVAO_Circuit c, List<LightStudsCommands_BUSVAO_Circuit> circuitList){
            // Drops the previous callback for the circuit so the map keeps only the one for the
            // panel built next, whose level buttons are the ones shown.
            if (mapCircuitBrightnessButtons.containsKey(c.number)) mapCircuitBrightnessButtons.remove(c.number);
            FlatPanel fpBrightness = createBrightnessPanel(mb, c, circuitList);
            return fpBrightness;
        }

        /**
         * Five level buttons share a ButtonGroup, and the one equal to c.brightnessLevel is
         * preselected; level 0 selects none.
         */
        private FlatPanel createBrightnessPanel(MyButton mb, LightStudsCommands_BUSVAO_Circuit c, List<LightStudsCommands_BUSVAO_Circuit> circuitList) {
            FlatPanel fpBrightness = new FlatPanel();

            FlatTitle title = new FlatTitle(Shared.getMessage("Circuit") + " " + mb.circuit, 26);
            FlatPanel brightnessButtons = new FlatPanel();
            brightnessButtons.setLayout(new GridLayout(1, 5));

            ButtonGroup bgBrightness = new ButtonGroup();
            Map<Integer, FlatToggleButton> mapToggleButtons = new HashMap<>();

            for (int i=1; i<=5; i++) {
                FlatToggleButton brightnessButton = new FlatToggleButton(Shared.getMessage("Level") + " " + i);
                brightnessButton.getLook().horizontalAlignment = SwingConstants.CENTER;
                brightnessButton.getLook().opaque = true;
                bgBrightness.add(brightnessButton);

                mapToggleButtons.put(i, brightnessButton);

                brightnessButtons.add(ArticSwingUtils.getPanelWithBorders(brightnessButton, ArticSwingUtils.Border.RIGHT));

                if (c.brightnessLevel == i) {
                    brightnessButton.setSelected(true);
                }

                brightnessButton.revalidate();

                int currentIndex = i;
                brightnessButton.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        // Keeps levels in step across circuits: choosing level 3 sets every lit
                        // circuit (level above 0) not already at 3 to 3 and clicks its level-3
                        // button through its callback. The nested clicks find those circuits
                        // already at 3, so the chain stops there, and circuits at level 0 are
                        // never touched.
                        for(LightStudsCommands_BUSVAO_Circuit circuitIt : circuitList){
                            if(circuitIt.brightnessLevel > 0 && circuitIt.brightnessLevel != currentIndex) {
                                circuitIt.brightnessLevel = currentIndex;
                                mapCircuitBrightnessButtons.get(circuitIt.number).accept(currentIndex);
                            }
                        }
                    }
                });
            }

            // The callback takes a level from 1 to 5 and clicks that button on this panel.
            mapCircuitBrightnessButtons.put(c.number, brightnessLevel -> mapToggleButtons.get(brightnessLevel).doClick());
            fpBrightness.setPreferredSize(new Dimension(0, 56));
            fpBrightness.setLayout(new BorderLayout());
            fpBrightness.add(title, BorderLayout.NORTH);
            fpBrightness.add(brightnessButtons, BorderLayout.CENTER);
            fpBrightness.setRaisedBorder(1, 0, 1, 0);
            return fpBrightness;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            MyButton mb = (MyButton) e.getSource();
            boolean isSelectedButton = mb.isSelected();

            LightStudsCommands lsCommands = (LightStudsCommands) getDeviceCommands();

            // The command structure is created lazily on the first click.
            if (lsCommands.busvao==null) lsCommands.busvao = new LigthStudsCommands_BUSVAO();

            if (lsCommands.busvao.circuits==null) lsCommands.busvao.circuits = new ArrayList<>();
            boolean encontrado = false;
            int encontradoIndex = 0;
            // Deselecting a button: only On buttons are keys in flatPanelsBrightness, so
            // deselecting Off leaves the panels alone, but either button removes the circuit's
            // entry from the commands.
            if (!isSelectedButton){

                if (flatPanelsBrightness.containsKey(mb)) {
                    flatPanelsBrightness.remove(mb);
                }
                build();
                for (LightStudsCommands_BUSVAO_Circuit circuit : lsCommands.busvao.circuits) {
                    if (circuit.number == mb.circuit) {
                        lsCommands.busvao.circuits.remove(circuit);
                        // The break is required, because continuing the for-each over an ArrayList
                        // after a removal throws ConcurrentModificationException.
                        break;
                    }
                }
                return;
            }
            // Add new circuit

            for(int i=0; i<lsCommands.busvao.circuits.size() && !encontrado; i++){
                if (lsCommands.busvao.circuits.get(i).number==mb.circuit){
                    encontrado=true;
                    encontradoIndex=i;
                }
            }

            if (!encontrado) {
                LightStudsCommands_BUSVAO_Circuit newCircuit = new LightStudsCommands_BUSVAO_Circuit();
                newCircuit.number = mb.circuit;
                // Off with no entry yet: the circuit is recorded at level 0 and any brightness
                // panel for it is removed, with the break ending the key iteration right after the
                // removal.
                if (!mb.isActivator) {
                    newCircuit.brightnessLevel = 0;
                    for (MyButton b : flatPanelsBrightness.keySet()) {
                        if (b.circuit == mb.circuit) {
                            flatPanelsBrightness.remove(b);
                            break;
                        }
                    }
                } else {
                    // On with no entry yet: level 1 when no panel is shown; otherwise the level of
                    // the last list entry with a nonzero level. For example, entries {1: level 3,
                    // 2: level 0} give the new circuit level 3. If no entry is nonzero, the new
                    // circuit's own initial value is kept.
                    if (flatPanelsBrightness.size() == 0) {
                        newCircuit.brightnessLevel = 1;
                    }else{
                        for(int i=0; i<lsCommands.busvao.circuits.size(); i++) {
                            if (lsCommands.busvao.circuits.get(i).brightnessLevel!=0) {
                                newCircuit.brightnessLevel = lsCommands.busvao.circuits.get(i).brightnessLevel;
                            }
                        }
                    }
                    // The panel is built before the circuit joins the list, and it gets the whole
                    // list so its level buttons can later update every circuit.
                    flatPanelsBrightness.put(mb, BrightnessFlatPanel(mb, newCircuit, lsCommands.busvao.circuits));
                }
                lsCommands.busvao.circuits.add(newCircuit);
            }else{
                // Existing entry and Off: the level is set to 0 instead of removing the entry, and
                // the circuit's panel is dropped.
                if (!mb.isActivator){
                    lsCommands.busvao.circuits.get(encontradoIndex).brightnessLevel=0;
                    for (MyButton b : flatPanelsBrightness.keySet()) {
                        if (b.circuit == mb.circuit) {
                            flatPanelsBrightness.remove(b);
                            break;
                        }
                    }
                    build();
                    return;
                }
                // Existing entry and On: putting again under the same key replaces the panel but
                // keeps its position in the map; the panel shows the entry's current level.
                flatPanelsBrightness.put(mb, BrightnessFlatPanel(mb, lsCommands.busvao.circuits.get(encontradoIndex), lsCommands.busvao.circuits));
            }

            build();
        }
    }

    /**
     * Flag set only around a programmatic click of the opposite button.
     */
    private class MyRecursivenessObject{
        public boolean preventRecursiveness = false;
    }
}
