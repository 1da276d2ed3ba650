/*
 * Builds a Swing panel for composing commands for an ASF device, with a column of toggle buttons
 * on the left and, on the right, an SVG preview of the pending commands. The left column shows
 * state buttons only for codes listed in the device information's allowed list; Configuration,
 * Liberate and Reset are always added. Each click resets the shared AsfCommands to the device's
 * empty commands, keeps the priority, sets a state or flag, and swaps a priority table or
 * configuration table into the right side. Sliders and combos write straight into that same
 * commands object, and the preview is reloaded after each click. Construction runs initialise
 * before loadCommands, because loadCommands replays existing commands by clicking the buttons that
 * initialise creates.
 */
package art.client.GUI.components.devices.window.vms.asf.actions;

import art.client.GUI.components.devices.window.PanelDeviceCommands;
import art.client.GUI.components.devices.window.PanelDeviceCommandsGeneralSvg;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSlider2;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.FlatTitle;
import art.library.gui.flat.FlatToggleButton;
import art.library.gui.flat.combobox.FlatComboBox;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.interop.serialization.Serialization;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceCommands;
import art.library.model.devices.vms.asf.Asf;
import art.library.model.devices.vms.asf.AsfCommands;
import art.library.model.devices.vms.asf.AsfConfiguration;
import art.library.model.devices.vms.asf.AsfInformation;
import art.library.model.devices.vms.asf.AsfStatus;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeListener;

public class PanelAsfCommands extends PanelDeviceCommands
{
    private FlatPanel panelButtons;
    /**
     * Right-hand container: CENTER holds the SVG preview or the configuration table, and NORTH may
     * hold the priority table.
     */
    private FlatPanel splitPaneRight;
    private FlatToggleButton buttonState;
    private FlatToggleButton buttonConfiguration;
    private FlatToggleButton buttonLiberate;
    private FlatToggleButton buttonOff;
    private FlatToggleButton buttonReset;
    private FlatToggleButton buttonFlashLeft;
    private FlatToggleButton buttonArrow;
    private FlatToggleButton buttonFlashRight;
    private FlatToggleButton buttonLeft;
    private FlatToggleButton buttonCross;
    private FlatToggleButton buttonRight;
    private FlatToggleButton buttonGiraffe;
    /**
     * The three sliders and the brightness panel are created only in showConfigurationPanel, so
     * they stay null until Configuration has been clicked once.
     */
    private FlatSlider2 sliderTimeout;
    private FlatSlider2 slideBlinkOn;
    private FlatSlider2 slideBlinkOff;
    private MyBrightnessPanel brightnessPanel;
    private FlatToggleButton buttonBus;






    public PanelAsfCommands(Device device)
    {
        // The device must be an Asf, or the cast throws ClassCastException; it starts from fresh
        // AsfCommands, with no results table and no tabbed pane.
        this((Asf) device, new AsfCommands(),null,null);
    }






    public PanelAsfCommands(Device device, AsfCommands commands)
    {
        this((Asf) device, commands,null,null);
    }






    /**
     * The main constructor; the other two delegate here with null for the results table and the
     * tabbed pane.
     */
    public PanelAsfCommands(Asf asf, AsfCommands commands, FlatTableVerticalFilter tableResults, FlatTabbedPane flatTabbedPane)
    {
        super(asf, commands,tableResults,flatTabbedPane);


        // Must run before loadCommands, which calls doClick on the buttons created here.
        initialise();

        // load commands
        if (commands != null && !commands.isEmpty())
            loadCommands(commands);
    }






    /**
     * Replays saved commands by clicking the matching button, so the listener rebuilds both the
     * visuals and the fields. Precedence is reset, then liberate, then state 0 (off), then states
     * 1 to 8; a state of -1 is read as a configuration command.
     */
    private void loadCommands(DeviceCommands commands)
    {
        AsfCommands asfCommands = (AsfCommands) commands;
        if (asfCommands.reset == 1) buttonReset.doClick();
        else if (asfCommands.liberate == 1) buttonLiberate.doClick();
        else if (asfCommands.state == 0) buttonOff.doClick();
        else if (asfCommands.state != -1)
        {
            // A state outside 1 to 8, for example 9, clicks nothing and leaves the panel with no
            // selection.
            switch (asfCommands.state)
            {
                case 1: { buttonArrow.doClick(); break; }
                case 2: { buttonCross.doClick(); break; }
                case 3: { buttonRight.doClick(); break; }
                case 4: { buttonLeft.doClick(); break; }
                case 5: { buttonFlashRight.doClick(); break; }
                case 6: { buttonFlashLeft.doClick(); break; }
                case 7: {buttonBus.doClick();break;}
                case 8: {buttonGiraffe.doClick();break;}
            }
        } else
        {
            // The clone is taken before clicking, because the click copies the empty commands over
            // every field; the saved timeout, blink and brightness values are then read back from
            // the clone.
            AsfCommands myCommands = (AsfCommands) Serialization.clone(getDeviceCommands());
            buttonConfiguration.doClick();
            sliderTimeout.setValue(myCommands.timeout);
            slideBlinkOn.setValue(myCommands.blinkOn);
            slideBlinkOff.setValue(myCommands.blinkOff);
            // A negative brightness switches the brightness panel to automatic; any other value
            // selects manual and sets the slider.
            brightnessPanel.setValue(myCommands.brightness);
        }
        repaint();
    }






    /**
     * Narrows the inherited commands to AsfCommands; every listener in this class mutates this one
     * object.
     */
    @Override
    public AsfCommands getDeviceCommands()
    {
        return (AsfCommands) super.getDeviceCommands();
    }






    /**
     * Wraps a button in a panel with a raised top and bottom border, so stacked buttons look like
     * separate rows.
     */
    private FlatPanel getButtonBorders(AbstractButton button)
    {
        FlatPanel outputPanel = new FlatPanel();
        outputPanel.setRaisedBorder(1, 0, 1, 0);
        outputPanel.setLayout(new BorderLayout());
        outputPanel.add(button, BorderLayout.CENTER);
        return outputPanel;
    }






    /**
     * Builds a one-row table with a priority combo. It maps combo index 0 to priority 0 and index
     * i to 2^(i+3), so the indices 1 to 5 give 16, 32, 64, 128 and 256.
     */
    private FlatPanel getPriorityPanel()
    {
        FlatPanel priorityPanel = new FlatPanel();


        List<String> priorities = new ArrayList<>();
        priorities.add(Shared.getMessage("None or unknown"));
        priorities.add(Shared.getMessage("Low"));
        priorities.add(Shared.getMessage("Normal"));
        priorities.add(Shared.getMessage("High"));
        priorities.add(Shared.getMessage("Above high"));
        priorities.add(Shared.getMessage("Maximum (lock)"));
        FlatTableInput tablePriority = new FlatTableInput(150);
        tablePriority.addComboBox(Shared.getMessage("Priority"), priorities);
        // Reverse mapping for the initial selection: a priority of 64 matches i = 3 (High). A
        // value outside the set, for example 20, leaves index 0 (None or unknown).
        int myValue = 0;
        if (getDeviceCommands().priority != 0)
        {
            for (int i = 1; i <= 5; i++)
                if (Math.pow(2, i + 3) == getDeviceCommands().priority) myValue = i;
        }
        ((FlatComboBox) tablePriority.getComponentValue(Shared.getMessage("Priority"))).setSelectedIndex(myValue);
        ((FlatComboBox) tablePriority.getComponentValue(Shared.getMessage("Priority"))).addItemListener(new ItemListener()
        {
            @Override
            public void itemStateChanged(ItemEvent e)
            {
                if (e.getStateChange() == ItemEvent.SELECTED)
                {
                    int selectedItemIndex = ((FlatComboBox) e.getSource()).getSelectedIndex();
                    // Example: choosing Maximum (lock) at index 5 stores 2^8 = 256.
                    getDeviceCommands().priority = (selectedItemIndex == 0 ? 0 : (int) Math.pow(2,selectedItemIndex+3));
                }
                // Runs for both the deselect and the select event of a change, so the preview is
                // reloaded twice per change.
                panelDeviceCommandsGeneralSvg.reload();
            }
        });
        tablePriority.setEditable(true);
        tablePriority.revalidate();
        tablePriority.repaint();
        priorityPanel.setRaisedBorder(1, 0, 1, 0);
        priorityPanel.setLayout(new BorderLayout());
        priorityPanel.add(tablePriority.getScrollPane(), BorderLayout.CENTER);


        return priorityPanel;
    }






    /**
     * Places the priority table inside a wrapper 120 pixels high at the top of the right panel.
     */
    private void showStatePanel()
    {
        FlatPanel parentPanel = new FlatPanel();
        parentPanel.setPreferredSize(new Dimension(0, 120));
        parentPanel.setLayout(new BorderLayout());
        parentPanel.add(getPriorityPanel(), BorderLayout.NORTH);
        splitPaneRight.add(parentPanel, BorderLayout.NORTH);
    }






    /**
     * Builds the configuration editor: the brightness panel, plus timeout and blink sliders
     * bounded by the device information maxima and started from the current configuration.
     */
    private void showConfigurationPanel()
    {
        AsfInformation information = (AsfInformation) device.getDeviceInformation();
        AsfStatus status = (AsfStatus) device.getDeviceStatus();
        // With no configuration on the device, a default AsfConfiguration supplies the starting
        // slider values.
        AsfConfiguration configuration = device.getDeviceConfiguration() != null ? (AsfConfiguration) device.getDeviceConfiguration() : new AsfConfiguration();


        // configuration commands
        FlatPanel parentPanel = new FlatPanel();
        FlatPanel panelConfigurationCommands = new FlatPanel();
        // Math.max keeps the upper bound non-negative, so a negative maximum yields a slider fixed
        // at 0.
        sliderTimeout = new FlatSlider2(0, Math.max(0, information.maximumTimeout));
        // A negative configured value is shown as 0 rather than being passed to the slider.
        sliderTimeout.setValue(Math.max(0, configuration.timeout));
        sliderTimeout.setEditable(true);
        sliderTimeout.flatSlider.addChangeListener(new ChangeListener()
        {
            @Override
            public void stateChanged(javax.swing.event.ChangeEvent e)
            {
                // Each slider move writes its value straight into the shared commands.
                getDeviceCommands().timeout = sliderTimeout.getValue();
            }
        });
        slideBlinkOn = new FlatSlider2(0, Math.max(0, (int) information.maximumBlinkOn));
        slideBlinkOn.setValue(Math.max(0, configuration.blinkOn));
        slideBlinkOn.setEditable(true);
        slideBlinkOn.flatSlider.addChangeListener(new ChangeListener()
        {
            @Override
            public void stateChanged(javax.swing.event.ChangeEvent e)
            {
                getDeviceCommands().blinkOn = slideBlinkOn.getValue();
            }
        });
        slideBlinkOff = new FlatSlider2(0, Math.max(0, (int) information.maximumBlinkOff));
        slideBlinkOff.setValue(Math.max(0, configuration.blinkOff));
        slideBlinkOff.setEditable(true);
        slideBlinkOff.flatSlider.addChangeListener(new ChangeListener()
        {
            @Override
            public void stateChanged(javax.swing.event.ChangeEvent e)
            {
                getDeviceCommands().blinkOff = slideBlinkOff.getValue();
            }
        });
        FlatTableInput tableConfiguration = new FlatTableInput(200);
        brightnessPanel = new MyBrightnessPanel(status, information);
        tableConfiguration.addComponent(Shared.getMessage("Brightness"), brightnessPanel);
        tableConfiguration.addComponent(Shared.getMessage("Timeout"), sliderTimeout);
        tableConfiguration.addComponent(Shared.getMessage("Blink on"), slideBlinkOn);
        tableConfiguration.addComponent(Shared.getMessage("Blink off"), slideBlinkOff);
        tableConfiguration.revalidate();
        tableConfiguration.setEditable(true);
        panelConfigurationCommands.setLayout(new BorderLayout());
        panelConfigurationCommands.add(tableConfiguration.getScrollPane(), BorderLayout.CENTER);


        // wrap in a bordered parent panel
        parentPanel.setRaisedBorder(1, 0, 0, 0);
        parentPanel.setLayout(new BorderLayout());
        parentPanel.add(panelConfigurationCommands, BorderLayout.CENTER);


        // show
        splitPaneRight.remove(panelDeviceCommandsGeneralSvg);
        splitPaneRight.add(parentPanel, BorderLayout.CENTER);
    }






    /**
     * Builds the whole layout after the superclass setup: the preview on the right, and the title
     * plus button column on the left.
     */
    @Override
    public void initialise()
    {
        super.initialise();


        splitPaneRight = new FlatPanel();


        // right PANEL with svg
        FlatPanel panelSVG = new FlatPanel();
        // The preview is given the same commands object that the listeners mutate, and reload
        // redraws it from that object.
        panelDeviceCommandsGeneralSvg = new PanelDeviceCommandsGeneralSvg(device, getDeviceCommands());
        panelDeviceCommandsGeneralSvg.setBorder(new EmptyBorder(8, 8, 8, 8));
        panelDeviceCommandsGeneralSvg.reload();


        // assemble
        panelSVG.setOpaque(true);
        panelSVG.setBackground(Color.WHITE);
        panelSVG.setLayout(new BorderLayout());
        panelSVG.add(new FlatTitle(Shared.getMessage("Aspect"), 36), BorderLayout.NORTH);
        panelSVG.add(panelDeviceCommandsGeneralSvg, BorderLayout.CENTER);
        panelSVG.setRaisedBorder(0, 0, 1, 0);
        panelSVG.setPreferredSize(new Dimension(0, 300));
        panelSVG.revalidate();


        // assemble
        splitPaneRight.setLayout(new BorderLayout());
        splitPaneRight.add(panelSVG, BorderLayout.CENTER);


        // left panel with actions, configurations, etc.
        FlatPanel panelLeft = new FlatPanel();


        // panel with a title
        FlatPanel panelButtonTitle = new FlatPanel();
        FlatTitle titleActions = new FlatTitle(Shared.getMessage("Actions"), 26);
        panelButtonTitle.setLayout(new BorderLayout());
        panelButtonTitle.add(titleActions, BorderLayout.CENTER);


        // panel with buttons (actions)
        panelButtons = new FlatPanel();
        List<AbstractButton> lButtons= new ArrayList<>();
        MyButtonListener listener = new MyButtonListener();

        //buttons will be shown only if are allowed
        List<Integer> lAllowed = ((AsfInformation) device.getDeviceInformation()).lallowed;
        if(lAllowed==null) lAllowed = new ArrayList<>();

        // The codes tested here match the state values set by the button listener and read by
        // loadCommands. Each name set with setName is the key the listener switches on, so the two
        // must stay identical.
        buttonArrow = new FlatToggleButton(Shared.getMessage("Arrow"));
        buttonArrow.setName("ARROW");
        if (lAllowed.contains(1)) lButtons.add(buttonArrow);
        buttonCross = new FlatToggleButton(Shared.getMessage("Cross"));
        buttonCross.setName("CROSS");
        if (lAllowed.contains(2)) lButtons.add(buttonCross);
        buttonLeft = new FlatToggleButton(Shared.getMessage("Left"));
        buttonLeft.setName("LEFT");
        if (lAllowed.contains(4)) lButtons.add(buttonLeft);
        buttonFlashLeft = new FlatToggleButton(Shared.getMessage("Flash left"));
        buttonFlashLeft.setName("FLASH LEFT");
        if (lAllowed.contains(6)) lButtons.add(buttonFlashLeft);
        buttonRight = new FlatToggleButton(Shared.getMessage("Right"));
        buttonRight.setName("RIGHT");
        if (lAllowed.contains(3)) lButtons.add(buttonRight);
        buttonFlashRight = new FlatToggleButton(Shared.getMessage("Flash right"));
        buttonFlashRight.setName("FLASH RIGHT");
        if (lAllowed.contains(5)) lButtons.add(buttonFlashRight);
        buttonBus = new FlatToggleButton(Shared.getMessage("BUS"));
        buttonBus.setName("BUS");
        if(lAllowed.contains(7)) lButtons.add(buttonBus);
        buttonGiraffe = new FlatToggleButton(Shared.getMessage("S52 Left"));
        buttonGiraffe.setName("GIRAFFE");
        if(lAllowed.contains(8)) lButtons.add(buttonGiraffe);
        buttonOff = new FlatToggleButton(Shared.getMessage("Turn off"));
        buttonOff.setName("OFF");
        if(lAllowed.contains(0)) lButtons.add(buttonOff);
        buttonConfiguration = new FlatToggleButton(Shared.getMessage("Configuration"));
        buttonConfiguration.setName("CONFIGURATION");
        lButtons.add(buttonConfiguration);
        buttonLiberate = new FlatToggleButton(Shared.getMessage("Liberate"));
        buttonLiberate.setName("LIBERATE");
        lButtons.add(buttonLiberate);
        // The group makes the toggle buttons mutually exclusive, so only the last action clicked
        // stays selected.
        ButtonGroup group = new ButtonGroup();
        buttonReset = new FlatToggleButton(Shared.getMessage("Reset"));
        buttonReset.setName("RESET");
        lButtons.add(buttonReset);
        // At least 10 rows keep the row height constant. For example, 5 visible buttons give 10
        // rows, with the lower 5 left empty.
        panelButtons.setLayout(new GridLayout(Math.max(10,lButtons.size()), 1));


        // assemble
        for (AbstractButton button : lButtons)
        {
            ((FlatToggleButton)button).getLook().horizontalAlignment = SwingConstants.CENTER;
            ((FlatToggleButton)button).getLook().opaque = true;
            panelButtons.add(getButtonBorders(button));
            button.addActionListener(listener);
            button.setFocusPainted(false);
            // Only buttons placed in lButtons get the listener and join the group; buttons not
            // allowed exist but are never shown.
            group.add(button);
        }


        // assemble
        panelLeft.setRaisedBorder(0, 0, 0, 1);
        panelLeft.setPreferredSize(new Dimension(250, 0));
        panelLeft.setLayout(new BorderLayout());
        panelLeft.add(panelButtonTitle, BorderLayout.NORTH);
        panelLeft.add(panelButtons, BorderLayout.CENTER);


        // assemble everything
        setLayout(new BorderLayout());
        add(panelLeft, BorderLayout.WEST);
        add(splitPaneRight, BorderLayout.CENTER);
    }






    /**
     * Left empty: the listeners write every change into the commands as it happens.
     */
    @Override
    public void fillCommands()
    {
    }






    /**
     * Copies every field, inherited ones included, from one object to the other by reflection,
     * using the runtime class of the source. A field that cannot be set or read is skipped
     * silently by the empty catch.
     */
    private <T> void copyAllFields(T to, T from)
    {
        Class<T> clazz  = (Class<T>) from.getClass();
        List<Field> fields = getAllModelFields(clazz);
        if (fields != null)
        {
            for (Field field : fields)
            {
                try
                {
                    field.setAccessible(true);
                    field.set(to, field.get(from));
                } catch (Exception e)
                {
                }
            }
        }
    }







    /**
     * Walks from the given class up through each superclass to Object and collects each level's
     * declared fields, the subclass's own fields first.
     */
    private List<Field> getAllModelFields(Class aClass)
    {
        List<Field> fields = new ArrayList<Field>();
        do
        {
            Collections.addAll(fields, aClass.getDeclaredFields());
            aClass = aClass.getSuperclass();
        } while (aClass != null);
        return fields;
    }























    /**
     * Brightness editor that pairs an Automatic/Manual combo with a level slider; automatic is
     * stored in the commands as brightness -1.
     */
    private class MyBrightnessPanel extends FlatPanel
    {
        private AsfStatus status;
        private AsfInformation information;
        private FlatComboBox combo;
        private FlatSlider2 slider;




        public MyBrightnessPanel(AsfStatus status, AsfInformation information)
        {
            this.status = status;
            this.information = information;
            initialise();
        }






        private void initialise()
        {
            // slider
            slider = new FlatSlider2(0, information.maximumBrightnessLevel);
            slider.setEditable(true);
            slider.flatSlider.addChangeListener(new ChangeListener()
            {
                @Override
                public void stateChanged(javax.swing.event.ChangeEvent e)
                {
                    // Moving the slider writes the level straight into the shared commands.
                    getDeviceCommands().brightness = slider.getValue();
                }
            });


            // combo
            combo = new FlatComboBox();
            combo.setPreferredSize(new Dimension(100, 0));
            combo.addItems(new String[]
            {Shared.getMessage("Automatic"), Shared.getMessage("Manual")});
            combo.addItemListener(new ItemListener()
            {
                @Override
                public void itemStateChanged(ItemEvent e)
                {
                    if (e.getStateChange() == ItemEvent.SELECTED)
                    {
                        switch (combo.getSelectedIndex())
                        {
                            case 0:
                            {
                                // automatic
                                slider.setVisible(false);
                                // Choosing automatic hides the slider and stores the -1 marker.
                                getDeviceCommands().brightness = -1;
                                break;
                            }
                            case 1:
                            {
                                // manual
                                slider.setVisible(true);
                                // Choosing manual starts the slider from the device's current
                                // level, clamping negatives to 0, and copies that value into the
                                // commands.
                                slider.setValue(Math.max(status.brightnessLevel, 0));
                                getDeviceCommands().brightness = slider.getValue();
                                break;
                            }
                        }
                    }
                }
            });
            // Starts in manual when the device reports a non-negative level, and in automatic
            // otherwise.
            combo.setSelectedIndex((status.brightnessLevel >= 0 ? 1 : 0));


            // assemble
            setRaisedBorder(0, 0, 0, 1);
            setLayout(new BorderLayout());
            add(combo, BorderLayout.WEST);
            add(slider, BorderLayout.CENTER);
        }






        /**
         * Selecting manual first moves the slider to the status level, so the slider is set after
         * that. For example, with a status level of 40 and a value of 70, the slider shows 40 and
         * then 70.
         */
        public void setValue(int value)
        {
            if (value < 0) combo.setSelectedIndex(0);
            else
            {
                // manual
                combo.setSelectedIndex(1);
                slider.setValue(value);
            }
        }
    }






    /**
     * Single handler for all action buttons, keyed on the component name given in initialise.
     */
    private class MyButtonListener implements ActionListener
    {
        @Override
        public void actionPerformed(ActionEvent e)
        {
            String buttonName = ((FlatToggleButton) e.getSource()).getName();


            // reset commands but keep the selected priority
            int priority = getDeviceCommands().priority;
            // The empty commands are copied in place rather than assigned, so the object returned
            // by getDeviceCommands stays the same one.
            copyAllFields(getDeviceCommands(), device.getDeviceCommandsEmpty());
            getDeviceCommands().priority=priority;


            // reset visuals
            if (splitPaneRight.getComponentCount() > 1)
                splitPaneRight.remove(splitPaneRight.getComponent(1));
            else if (splitPaneRight.getComponent(0) != panelDeviceCommandsGeneralSvg)
            {
                splitPaneRight.remove(splitPaneRight.getComponent(0));
                splitPaneRight.add(panelDeviceCommandsGeneralSvg, BorderLayout.CENTER);
            }


            //setting state of commands
            switch (buttonName)
            {
                // Configuration, Liberate and Reset clear the priority and show no priority table.
                case "CONFIGURATION":
                {
                    getDeviceCommands().priority=0;
                    showConfigurationPanel();
                    break;
                }
                case "OFF":
                {
                    getDeviceCommands().state = 0;
                    // Off, like each state button below, shows a fresh priority table built from
                    // the priority that was kept.
                    splitPaneRight.add(getPriorityPanel(), BorderLayout.NORTH);
                    break;
                }
                case "LIBERATE":
                {
                    getDeviceCommands().priority=0;
                    getDeviceCommands().liberate = 1;
                    break;
                }
                case "RESET":
                {
                    getDeviceCommands().priority=0;
                    getDeviceCommands().reset = 1;
                    break;
                }
                case "ARROW":
                {
                    splitPaneRight.add(getPriorityPanel(), BorderLayout.NORTH);
                    getDeviceCommands().state = 1;
                    break;
                }
                case "CROSS":
                {
                    splitPaneRight.add(getPriorityPanel(), BorderLayout.NORTH);
                    getDeviceCommands().state = 2;
                    break;
                }
                case "RIGHT":
                {
                    splitPaneRight.add(getPriorityPanel(), BorderLayout.NORTH);
                    getDeviceCommands().state = 3;
                    break;
                }
                case "LEFT":
                {
                    splitPaneRight.add(getPriorityPanel(), BorderLayout.NORTH);
                    getDeviceCommands().state = 4;
                    break;
                }
                case "FLASH RIGHT":
                {
                    splitPaneRight.add(getPriorityPanel(), BorderLayout.NORTH);
                    getDeviceCommands().state = 5;
                    break;
                }
                case "FLASH LEFT":
                {
                    splitPaneRight.add(getPriorityPanel(), BorderLayout.NORTH);
                    getDeviceCommands().state = 6;
                    break;
                }
                case "BUS":
                {
                    splitPaneRight.add(getPriorityPanel(), BorderLayout.NORTH);
                    getDeviceCommands().state = 7;
                    break;
                }
                case "GIRAFFE":
                {
                    splitPaneRight.add(getPriorityPanel(), BorderLayout.NORTH);
                    getDeviceCommands().state = 8;
                    break;
                }
            }


            // update
            splitPaneRight.revalidate();
            splitPaneRight.repaint();
            panelDeviceCommandsGeneralSvg.reload();
        }
    }
}
