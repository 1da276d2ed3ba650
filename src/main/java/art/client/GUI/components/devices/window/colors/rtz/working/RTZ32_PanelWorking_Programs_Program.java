/*
 * Shows and edits one working program of an RTZ32 controller. A header holds the creation date,
 * validated flag, user and an editable description, and the centre holds a distribution diagram
 * panel that reload rebuilds from the shared configuration. The Options and Load/Save buttons
 * build a fresh popup menu on each click. Add and remove actions change the program's trolley
 * elements inside the configuration, then call reevaluate and the diagram's changeMade, and the
 * diagram's change listener clears the validated flag. Load, save, validation and copy go through
 * InvokesColorsRTZ32, with the controller taken from the enclosing DeviceWindow.
 */
package art.client.GUI.components.devices.window.colors.rtz.working;

import art.client.GUI.components.devices.window.DeviceWindow;
import art.client.GUI.components.devices.window.colors.junction.configuration.PanelConfigurationGeneric;
import art.client.GUI.components.devices.window.colors.rtz.configuration.RTZ32_PanelConfiguration_Programs_Program_Distribution;
import art.client.GUI.components.devices.window.colors.rtz.configuration.components.Diagram_Distribution_ChangeListener;
import art.client.invokes.InvokesColorsRTZ32;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatDialog;
import art.library.gui.flat.FlatMenu;
import art.library.gui.flat.FlatMenuItem;
import art.library.gui.flat.FlatMenuItemCheck;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatPopupMenu;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.FlatWindow;
import art.library.interop.serialization.Serialization;
import art.library.interop.serialization.SerializationException;
import art.library.model.devices.colors.controller.RTZ32.RTZ32_Controller;
import art.library.model.devices.colors.controller.RTZ32.RTZ32_ControllerConfiguration;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration_Program;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration_Program_Trolley_Cancellation;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration_Program_Trolley_Correlation_Master;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration_Program_Trolley_Correlation_Slave;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration_Program_Trolley_Retractable;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration_Program_Trolley_Saturation;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration_Program_VariablePhase;
import art.library.model.devices.colors.controller.RTZ32.information.RTZ32_Information_Program;
import art.library.model.devices.colors.controller.RTZ32.types.RTZ32_Validation_Result;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Optional;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

public class RTZ32_PanelWorking_Programs_Program extends PanelConfigurationGeneric {

    /**
     * Program slot this panel edits, used 1-based: copyTo reads programs[this.programNumber - 1],
     * and the Copy to menu offers numbers 1 to 18.
     */
    private int programNumber = 0;
    /**
     * Working program as last received from the constructor or from the controller; save and
     * validation send this object, and loadNoQuestion replaces it.
     */
    public RTZ32_Information_Program program_information = null;
    /**
     * Always the configuration held by program_information (set in the constructor and after a
     * load), so edits made through getProgram land inside the object that save sends.
     */
    private RTZ32_ControllerConfiguration configuration = null;
    /**
     * Recreated by every reload, so any reference to an earlier instance goes stale; callers guard
     * against null for use before the first reload.
     */
    private RTZ32_PanelConfiguration_Programs_Program_Distribution panelConfiguration_Programs_Program_Distribution = null;
    /**
     * Holds only the distribution panel, in CENTER; reload empties it before adding the new one.
     */
    private FlatPanel contentPanel = null;
    /**
     * These buttons are never added to this panel itself; selection puts them into the root
     * window's menu bar and deselection takes them out.
     */
    private FlatButton buttonOptions = null;
    private FlatButton buttonLoadSave = null;
    private FlatButton buttonUndo = null;
    private FlatButton buttonRedo = null;
    private FlatButton buttonPrint = null;
    /**
     * Read-only header fields (creation date, validated, user); DiagramChangeListener rewrites the
     * Validated row.
     */
    private FlatTableInput infoTable = null;
    /**
     * Single Description row; its editability follows editable().
     */
    private FlatTableInput descriptionTable = null;

    /**
     * One instance each, shared by every menu item that options builds; the listeners tell items
     * apart by the item name.
     */
    private AddMenuActionListener addMenuActionListener = new AddMenuActionListener();
    private RemoveMenuActionListener removeMenuActionListener = new RemoveMenuActionListener();
    private DiagramChangeListener diagramChangeListener = new DiagramChangeListener();

    /**
     * Order matters: initialise creates the buttons, tables and contentPanel that reload
     * dereferences, so it must run before reload.
     */
    public RTZ32_PanelWorking_Programs_Program(RTZ32_Information_Program program_information, int programNumber) {
        this.program_information = program_information;
        this.configuration = program_information.configuration;
        this.programNumber = programNumber;
        initialise();
        reload();
    }

    /**
     * Looks the program up through the current configuration, so after a load it returns the
     * program from the newly loaded configuration rather than an old one.
     */
    public RTZ32_Configuration_Program getProgram() {
        return configuration.rtz32.getProgram(programNumber);
    }

    /**
     * When set read-only, the diagram's change listener is detached so diagram activity no longer
     * clears the validated flag; when editable it is attached again. grants then syncs the
     * undo/redo buttons and the child panel.
     */
    @Override
    public void editable(boolean value) {
        super.editable(value);
        if (value == false && panelConfiguration_Programs_Program_Distribution != null) {
            panelConfiguration_Programs_Program_Distribution.diagram_Distribution.setChangeListener(null);
        } else if (panelConfiguration_Programs_Program_Distribution != null) {
            panelConfiguration_Programs_Program_Distribution.diagram_Distribution.setChangeListener(diagramChangeListener);
        }
        if (descriptionTable != null) {
            descriptionTable.setEditable(value);
        }
        grants();
    }

    /**
     * Called when this panel becomes the selected one: puts its buttons into the root FlatWindow's
     * menu bar, then lets the distribution panel do the same and passes it the current editable
     * state.
     */
    @Override
    public void selection() {
        // If the panel has no root yet, getRoot returns null and the first call throws; the empty
        // catch lets the child panel update below still run.
        try {
            FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
            window.addButtonSeparator();
            window.addButtonMenu(buttonOptions);
            window.addButtonMenu(buttonLoadSave);
            window.addButtonMenu(buttonUndo);
            window.addButtonMenu(buttonRedo);
            window.addButtonSeparator();
            window.addButtonMenu(buttonPrint);
            // Undo and redo are only visible in edit mode; Options, Load/Save and Print stay
            // visible.
            buttonUndo.setVisible(isEditable());
            buttonRedo.setVisible(isEditable());
        } catch (Exception ex) {
        }
        if (panelConfiguration_Programs_Program_Distribution != null) {
            panelConfiguration_Programs_Program_Distribution.selection();
            panelConfiguration_Programs_Program_Distribution.editable(isEditable());
        }
    }

    /**
     * Mirror of selection: removes the same five buttons from the root window and lets the child
     * panel clean up its own.
     */
    @Override
    public void deselection() {
        try {
            FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
            window.removeComponentMenu(buttonOptions);
            window.removeComponentMenu(buttonLoadSave);
            window.removeComponentMenu(buttonUndo);
            window.removeComponentMenu(buttonRedo);
            window.removeComponentMenu(buttonPrint);
        } catch (Exception ex) {
        }
        if (panelConfiguration_Programs_Program_Distribution != null) {
            panelConfiguration_Programs_Program_Distribution.deselection();
        }
    }

    /**
     * Shows or hides undo/redo in the window according to isEditable and pushes the same state
     * into the distribution panel; also run at the end of initialise, when the panel may not yet
     * have a root.
     */
    @Override
    public void grants() {
        try {
            FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
            if (isEditable() == true) {
                window.showComponentMenu(buttonUndo);
                window.showComponentMenu(buttonRedo);
            } else {
                window.hideComponentMenu(buttonUndo);
                window.hideComponentMenu(buttonRedo);
            }
        } catch (Exception ex) {
        }
        if (panelConfiguration_Programs_Program_Distribution != null) {
            panelConfiguration_Programs_Program_Distribution.editable(isEditable());
        }
    }

    /**
     * Rebuilds the diagram and the header values from the current program_information and
     * configuration; run at construction and after each load, so any undo/redo history of the
     * previous diagram is lost.
     */
    public void reload() {
        RTZ32_Configuration_Program program = configuration.rtz32.getProgram(programNumber);
        // Makes every retractable visible again, which also resets the check marks shown in the
        // Options retractables submenu.
        for (RTZ32_Configuration_Program_Trolley_Retractable retractable : program.trolley.retractables) {
            retractable.visible = true;
        }
        // Both buttons start disabled before the new diagram is handed them through setButtons.
        buttonUndo.setEnabled(false);
        buttonRedo.setEnabled(false);
        // Drops the previous distribution panel; the field is then pointed at a new one built for
        // the same program number.
        contentPanel.removeAll();
        panelConfiguration_Programs_Program_Distribution = new RTZ32_PanelConfiguration_Programs_Program_Distribution(configuration, programNumber);
        panelConfiguration_Programs_Program_Distribution.diagram_Distribution.setButtons(buttonUndo, buttonRedo);
        // Attached here even in read-only mode; editable(false) detaches it again later.
        panelConfiguration_Programs_Program_Distribution.diagram_Distribution.setChangeListener(diagramChangeListener);
        contentPanel.add(panelConfiguration_Programs_Program_Distribution, BorderLayout.CENTER);

        // The date pattern is passed through Shared.getMessage like the labels, so the shown
        // format comes from the message table; copyTo uses a fixed pattern instead.
        SimpleDateFormat dateFormat = new SimpleDateFormat(Shared.getMessage("dd/MM/yyyy HH:mm:ss"));
        infoTable.setValue(Shared.getMessage("Creation date"), dateFormat.format(program_information.creation));
        infoTable.setValue(Shared.getMessage("Validated"), program_information.validated);
        infoTable.setValue(Shared.getMessage("User"), program_information.username);
        descriptionTable.setValue(Shared.getMessage("Description"), program_information.description);
        // setValue fills the row now; setField links it to the description field of
        // program_information, the object that save sends.
        descriptionTable.setField(Shared.getMessage("Description"), program_information, "description");
    }

    /**
     * Recomputes the diagram after model changes; a no-op before the first reload.
     */
    public void reevaluate() {
        if (panelConfiguration_Programs_Program_Distribution != null) {
            panelConfiguration_Programs_Program_Distribution.reevaluate();
        }
    }

    // PRIVATE METHODS
    private void initialise() {
        // buttons
        buttonOptions = new FlatButton(Shared.getMessage("&Options"));
        // Each button gets an icon resource and a preferred width from its text width; height 0
        // leaves the height to the menu bar layout.
        buttonOptions.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/settings.png"));
        buttonOptions.setPreferredSize(new Dimension(buttonOptions.getStringWidth(), 0));
        buttonOptions.setVisible(true);
        buttonOptions.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                options();
            }
        });
        // Opens the load/save/validate popup; the Save and validation items exist only in edit
        // mode.
        buttonLoadSave = new FlatButton(Shared.getMessage("&Load/Save"));
        buttonLoadSave.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/disk3.png"));
        buttonLoadSave.setPreferredSize(new Dimension(buttonLoadSave.getStringWidth(), 0));
        buttonLoadSave.setVisible(true);
        buttonLoadSave.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                loadsave();
            }
        });
        buttonUndo = new FlatButton(Shared.getMessage("&Undo"));
        buttonUndo.setPreferredSize(new Dimension(buttonUndo.getStringWidth(), 0));
        buttonUndo.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/turn4.png"));
        // Undo and redo start hidden; selection and grants show them only when the panel is
        // editable.
        buttonUndo.setVisible(false);
        buttonUndo.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                undo();
            }
        });
        buttonRedo = new FlatButton(Shared.getMessage("&Redo"));
        // Redo's width is taken from buttonUndo's text width.
        buttonRedo.setPreferredSize(new Dimension(buttonUndo.getStringWidth(), 0));
        buttonRedo.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/turn3.png"));
        buttonRedo.setVisible(false);
        buttonRedo.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                redo();
            }
        });
        buttonPrint = new FlatButton(Shared.getMessage("&Print"));
        buttonPrint.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/print49.png"));
        buttonPrint.setPreferredSize(new Dimension(buttonPrint.getStringWidth(), 0));
        buttonPrint.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {

            }
        });

        // header panel
        FlatPanel headerPanel = new FlatPanel();
        // The header sits at NORTH: info table fixed on the left, description taking the remaining
        // width.
        headerPanel.setLayout(new BorderLayout());
        // header info panel
        FlatPanel infoPanel = new FlatPanel();
        // Rows are addressed later by their translated label, so the keys given here must match
        // those in reload and DiagramChangeListener.
        infoTable = new FlatTableInput(150);
        infoTable.addTextField(Shared.getMessage("Creation date"), 22);
        infoTable.addCheckBox(Shared.getMessage("Validated"), Shared.getMessage("Yes"), Shared.getMessage("No"), 22);
        infoTable.addTextField(Shared.getMessage("User"), 22);
        infoPanel.setLayout(new BorderLayout());
        infoPanel.add(infoTable.getScrollPane(), BorderLayout.CENTER);
        // Fixed width of 480 for the info block, height from the table's rows.
        infoPanel.setPreferredSize(new Dimension(480, infoTable.getDimensionHeight()));
        infoPanel.setRaisedBorder(0, 0, 0, 1);
        // header description panel
        FlatPanel descriptionPanel = new FlatPanel();
        descriptionTable = new FlatTableInput(150);
        descriptionTable.addTextArea(Shared.getMessage("Description"), 66);
        descriptionPanel.setLayout(new BorderLayout());
        descriptionPanel.add(descriptionTable.getScrollPane(), BorderLayout.CENTER);
        // Width 0 because BorderLayout CENTER stretches the description to fill whatever the info
        // panel leaves.
        descriptionPanel.setPreferredSize(new Dimension(0, descriptionTable.getDimensionHeight()));
        descriptionPanel.setRaisedBorder(0, 1, 0, 0);
        headerPanel.add(infoPanel, BorderLayout.WEST);
        headerPanel.add(descriptionPanel, BorderLayout.CENTER);

        // content panel
        contentPanel = new FlatPanel();
        // Stays empty until reload adds the distribution panel.
        contentPanel.setLayout(new BorderLayout());
        // panel
        setLayout(new BorderLayout());
        add(headerPanel, BorderLayout.NORTH);
        add(contentPanel, BorderLayout.CENTER);
        // grants
        grants();
    }

    /**
     * Builds a new popup on every click, so the listed retractables and the edit submenus reflect
     * the program and editable state at that moment.
     */
    private void options() {
        RTZ32_Configuration_Program program = configuration.rtz32.getProgram(programNumber);
        try {
            // menu
            FlatPopupMenu menu = new FlatPopupMenu();
            // menu information
            FlatMenuItemCheck informationItem = new FlatMenuItemCheck();
            informationItem.setText(Shared.getMessage("Show &information"));
            informationItem.setStayOpen(true);
            // The check starts from the diagram bars' information flag and writes it straight back
            // on toggle; no repaint is requested here.
            informationItem.setSelected(panelConfiguration_Programs_Program_Distribution.diagram_Distribution.diagram_Distribution_Bars.information);
            informationItem.addItemListener(new ItemListener() {
                @Override
                public void itemStateChanged(ItemEvent e) {
                    FlatMenuItemCheck item = (FlatMenuItemCheck) e.getSource();
                    panelConfiguration_Programs_Program_Distribution.diagram_Distribution.diagram_Distribution_Bars.information = item.isSelected();
                }
            });
            menu.add(informationItem);

            // menu retractables
            FlatMenu retractablesMenu = new FlatMenu();
            retractablesMenu.setText(Shared.getMessage("Show &retractables"));
            // Only retractables with a positive duration are listed; the item name stores the
            // array index i while the label shows i + 1, e.g. index 2 running 10 to 25 appears as
            // "3 - 10 > 25".
            for (int i = 0; i < program.trolley.retractables.length; i++) {
                final RTZ32_Configuration_Program_Trolley_Retractable retractable = program.trolley.retractables[i];
                if (retractable.getDuration() > 0) {
                    FlatMenuItemCheck retractableItem = new FlatMenuItemCheck();
                    retractableItem.setText("<html><body><b>" + (i + 1) + "</b> - " + retractable.startTime + " > " + retractable.endTime + "<b></body></html>");
                    retractableItem.setName("" + i);
                    retractableItem.setStayOpen(true);
                    retractableItem.setSelected(program.trolley.retractables[i].visible);
                    retractablesMenu.add(retractableItem);
                    retractableItem.addItemListener(new ItemListener() {
                        @Override
                        public void itemStateChanged(ItemEvent e) {
                            FlatMenuItemCheck item = (FlatMenuItemCheck) e.getSource();
                            item.setSelected(item.isSelected());
                            // The stored index is parsed back from the item name to find the
                            // retractable, its visible flag is set from the check, and reevaluate
                            // plus repaint redraw the diagram.
                            program.trolley.retractables[Integer.parseInt(item.getName())].visible = item.isSelected();
                            reevaluate();
                            repaint();
                        }
                    });
                }
            }
            menu.add(retractablesMenu);

            // menu edit
            if (isEditable() == true) {
                // menu add
                FlatMenu addMenu = new FlatMenu();
                // The separator goes into the top-level menu, between the display options and the
                // Add submenu.
                menu.addSeparator();
                FlatMenuItem retractableAddItem = new FlatMenuItem();
                retractableAddItem.setText(Shared.getMessage("Retractable"));
                retractableAddItem.setStayOpen(true);
                // Item names are the switch keys of AddMenuActionListener; renaming one here
                // without the matching case makes the item do nothing but call changeMade.
                retractableAddItem.setName("retractable");
                retractableAddItem.addActionListener(addMenuActionListener);
                addMenu.add(retractableAddItem);

                FlatMenuItem variableAddItem = new FlatMenuItem();
                variableAddItem.setText(Shared.getMessage("Variable"));
                variableAddItem.setStayOpen(true);
                variableAddItem.setName("variable");
                variableAddItem.addActionListener(addMenuActionListener);
                addMenu.add(variableAddItem);

                FlatMenuItem cancellationAddItem = new FlatMenuItem();
                cancellationAddItem.setText(Shared.getMessage("Cancellation"));
                cancellationAddItem.setStayOpen(true);
                cancellationAddItem.setName("cancellation");
                cancellationAddItem.addActionListener(addMenuActionListener);
                addMenu.add(cancellationAddItem);

                FlatMenuItem masterAddItem = new FlatMenuItem();
                masterAddItem.setText(Shared.getMessage("Correlation (M)"));
                masterAddItem.setStayOpen(true);
                masterAddItem.setName("master");
                masterAddItem.addActionListener(addMenuActionListener);
                addMenu.add(masterAddItem);

                FlatMenuItem slaveAddItem = new FlatMenuItem();
                slaveAddItem.setText(Shared.getMessage("Correlation (E)"));
                slaveAddItem.setStayOpen(true);
                slaveAddItem.setName("slave");
                slaveAddItem.addActionListener(addMenuActionListener);
                addMenu.add(slaveAddItem);

                FlatMenuItem saturationAddItem = new FlatMenuItem();
                saturationAddItem.setText(Shared.getMessage("Saturation"));
                saturationAddItem.setStayOpen(true);
                saturationAddItem.setName("saturation");
                saturationAddItem.addActionListener(addMenuActionListener);
                addMenu.add(saturationAddItem);

                addMenu.setText("&Add");
                menu.add(addMenu);

                // menu remove
                FlatMenu removeMenu = new FlatMenu();
                // Names here must match the cases of RemoveMenuActionListener in the same way.
                FlatMenuItem removeRetractablesItem = new FlatMenuItem();
                removeRetractablesItem.setText(Shared.getMessage("Remove retractables"));
                removeRetractablesItem.setStayOpen(true);
                removeRetractablesItem.setName("retractables");
                removeRetractablesItem.addActionListener(removeMenuActionListener);
                removeMenu.add(removeRetractablesItem);
                FlatMenuItem removeVariablesItem = new FlatMenuItem();
                removeVariablesItem.setText(Shared.getMessage("Remove variables"));
                removeVariablesItem.setName("variables");
                removeVariablesItem.setStayOpen(true);
                removeVariablesItem.addActionListener(removeMenuActionListener);
                removeMenu.add(removeVariablesItem);
                FlatMenuItem removeCancellationsItem = new FlatMenuItem();
                removeCancellationsItem.setText(Shared.getMessage("Remove cancellations"));
                removeCancellationsItem.setName("cancellations");
                removeCancellationsItem.setStayOpen(true);
                removeCancellationsItem.addActionListener(removeMenuActionListener);
                removeMenu.add(removeCancellationsItem);
                FlatMenuItem removeMastersItem = new FlatMenuItem();
                removeMastersItem.setText(Shared.getMessage("Remove correlations (M)"));
                removeMastersItem.setName("masters");
                removeMastersItem.setStayOpen(true);
                removeMastersItem.addActionListener(removeMenuActionListener);
                removeMenu.add(removeMastersItem);
                FlatMenuItem removeSlavesItem = new FlatMenuItem();
                removeSlavesItem.setText(Shared.getMessage("Remove correlations (E)"));
                removeSlavesItem.setName("slaves");
                removeSlavesItem.setStayOpen(true);
                removeSlavesItem.addActionListener(removeMenuActionListener);
                removeMenu.add(removeSlavesItem);
                FlatMenuItem removeSaturationsItem = new FlatMenuItem();
                removeSaturationsItem.setText(Shared.getMessage("Remove saturations"));
                removeSaturationsItem.setName("saturations");
                removeSaturationsItem.setStayOpen(true);
                removeSaturationsItem.addActionListener(removeMenuActionListener);
                removeMenu.add(removeSaturationsItem);

                // Impulses and Clear all are set apart by separators; Clear all runs every remove
                // case plus the impulse clear.
                removeMenu.addSeparator();
                FlatMenuItem clearImpulsesItem = new FlatMenuItem();
                clearImpulsesItem.setText(Shared.getMessage("Clear impulses"));
                clearImpulsesItem.setName("impulses");
                clearImpulsesItem.setStayOpen(true);
                clearImpulsesItem.addActionListener(removeMenuActionListener);
                removeMenu.add(clearImpulsesItem);

                removeMenu.addSeparator();
                FlatMenuItem clearAllItem = new FlatMenuItem();
                clearAllItem.setText(Shared.getMessage("Clear all"));
                clearAllItem.setName("all");
                clearAllItem.setStayOpen(true);
                clearAllItem.addActionListener(removeMenuActionListener);
                removeMenu.add(clearAllItem);

                removeMenu.setText("&Remove");
                menu.add(removeMenu);
            }
            // menu copy to
            if (isEditable() == true) {
                FlatMenu copyToMenu = new FlatMenu();
                for (int i = 0; i < 18; i++) {
                    FlatMenuItem programItem = new FlatMenuItem();
                    programItem.setName("" + (i + 1));
                    programItem.setText(Shared.getMessage("Program") + " " + (i + 1));
                    // Unlike the other items, these close the menu when chosen.
                    programItem.setStayOpen(false);
                    programItem.addActionListener(new ActionListener() {
                        @Override
                        public void actionPerformed(ActionEvent evt) {
                            try {
                                FlatMenuItem item = (FlatMenuItem) evt.getSource();
                                // The number is parsed back from the item name; any failure in the
                                // copy that escapes copyTo is dropped by the empty catch.
                                Integer program = Integer.parseInt(item.getName());
                                copyTo(program);
                            } catch (Exception ex) {
                            }
                        }
                    });
                    copyToMenu.add(programItem);
                }
                copyToMenu.setText("&Copy to");
                menu.add(copyToMenu);
            }

            // opening
            FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
            Point p = SwingUtilities.convertPoint(buttonOptions, 0, buttonOptions.getY(), window);
            // The whole window is repainted once the popup closes or is cancelled, so it is
            // redrawn where the menu was.
            menu.addPopupMenuListener(new PopupMenuListener() {
                @Override
                public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
                }

                @Override
                public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
                    window.repaint();
                }

                @Override
                public void popupMenuCanceled(PopupMenuEvent e) {
                    window.repaint();
                }
            });
            menu.show(window, p.x, p.y + buttonOptions.getHeight() - 4);
        } catch (Exception ex) {
        }
    }

    /**
     * Load is always offered; Save and both validations need edit mode. The menu is rebuilt and
     * positioned under its button like the Options menu.
     */
    private void loadsave() {
        configuration.rtz32.getProgram(programNumber);
        try {
            // menu
            FlatPopupMenu menu = new FlatPopupMenu();
            FlatMenuItem loadItem = new FlatMenuItem();
            loadItem.setText(Shared.getMessage("&Load"));
            loadItem.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    load();
                }
            });
            menu.add(loadItem);
            if (isEditable() == true) {
                FlatMenuItem saveItem = new FlatMenuItem();
                saveItem.setText(Shared.getMessage("&Save"));
                saveItem.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        save();
                    }
                });
                menu.add(saveItem);
                menu.addSeparator();
                FlatMenuItem validationNormalItem = new FlatMenuItem();
                validationNormalItem.setText(Shared.getMessage("Validation ( &normal )"));
                validationNormalItem.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        validationNormal();
                    }
                });
                validationNormalItem.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/lock-active.png"));
                menu.add(validationNormalItem);
                FlatMenuItem validationEpromItem = new FlatMenuItem();
                validationEpromItem.setText(Shared.getMessage("Validation ( &EPROM )"));
                validationEpromItem.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        validationEPROM();
                    }
                });
                validationEpromItem.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/upc.png"));
                menu.add(validationEpromItem);
            }
            // opening
            FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
            Point p = SwingUtilities.convertPoint(buttonLoadSave, 0, buttonLoadSave.getY(), window);
            menu.addPopupMenuListener(new PopupMenuListener() {
                @Override
                public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
                }

                @Override
                public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
                    window.repaint();
                }

                @Override
                public void popupMenuCanceled(PopupMenuEvent e) {
                    window.repaint();
                }
            });
            menu.show(window, p.x, p.y + buttonLoadSave.getHeight() - 4);
        } catch (Exception ex) {

        }
    }

    /**
     * Sends program_information, including unsaved edits, to the controller for normal validation:
     * errors or warnings open a result popup with a matching title, otherwise a success dialog
     * appears; any exception is shown with its message.
     */
    private void validationNormal() {
        try {
            DeviceWindow window = (DeviceWindow) SwingUtilities.getRoot(this);
            RTZ32_Controller rtz32 = (RTZ32_Controller) window.getDevice();
            Optional<RTZ32_Validation_Result> result = InvokesColorsRTZ32.validateProgramNormal(rtz32, program_information);
            if (result.get().hasErrors() == true) {
                new RTZ32_PopupValidationResult(result.get(), Shared.getMessage("Not validated due to errors"));
            } else if (result.get().hasWarnings() == true) {
                new RTZ32_PopupValidationResult(result.get(), Shared.getMessage("Validated with warnings"));
            } else {
                FlatDialog.showDialog(window, Shared.getMessage("Information"), Shared.getMessage("Validation succesfull"), true, (byte) 0);
            }
        } catch (Exception exception) {
            FlatDialog.showDialog((JFrame) SwingUtilities.getRoot(this), Shared.getMessage("Error"), exception.getMessage(), true, (byte) 3);
        }
    }

    /**
     * Same flow as validationNormal, but through validateProgramEPROM.
     */
    private void validationEPROM() {
        try {
            DeviceWindow window = (DeviceWindow) SwingUtilities.getRoot(this);
            RTZ32_Controller rtz32 = (RTZ32_Controller) window.getDevice();
            Optional<RTZ32_Validation_Result> result = InvokesColorsRTZ32.validateProgramEPROM(rtz32, program_information);
            if (result.get().hasErrors() == true) {
                new RTZ32_PopupValidationResult(result.get(), Shared.getMessage("Not validated due to errors"));
            } else if (result.get().hasWarnings() == true) {
                new RTZ32_PopupValidationResult(result.get(), Shared.getMessage("Validated with warnings"));
            } else {
                FlatDialog.showDialog(window, Shared.getMessage("Information"), Shared.getMessage("Validation succesfull"), true, (byte) 0);
            }
        } catch (Exception exception) {
            FlatDialog.showDialog((JFrame) SwingUtilities.getRoot(this), Shared.getMessage("Error"), exception.getMessage(), true, (byte) 3);
        }
    }

    /**
     * Asks for confirmation because loading replaces the edited objects; it proceeds only when
     * showDialog returns 0.
     */
    private void load() {
        DeviceWindow window = (DeviceWindow) SwingUtilities.getRoot(this);
        int answer = FlatDialog.showDialog(window, Shared.getMessage("Loag"), Shared.getMessage("Unsaved changes will be lost. Are you sure to load?"), true, (byte) 1);
        if (answer == 0) {
            loadNoQuestion();
        }
    }

    /**
     * Fetches the working program from the controller and rebuilds the panel around it.
     */
    private void loadNoQuestion() {
        DeviceWindow window = (DeviceWindow) SwingUtilities.getRoot(this);
        RTZ32_Controller rtz32 = (RTZ32_Controller) window.getDevice();
        try {
            program_information = (RTZ32_Information_Program) InvokesColorsRTZ32.getProgram(rtz32, programNumber).get();
            // keep the edited configuration in step with the loaded program
            configuration = program_information.configuration;
        } catch (Exception ex) {
            FlatDialog.showDialog(window, Shared.getMessage("Error"), ex.getMessage(), true, (byte) 3);
        }
        // Runs even when the fetch failed, so the panel is rebuilt from whichever objects are
        // current and the undo/redo history is reset either way.
        reload();
    }

    /**
     * After confirmation (answer 0) sends program_information to the controller. With errors
     * nothing is reloaded and the edits stay on screen; with warnings or success the panel reloads
     * so it shows what the controller now holds.
     */
    private void save() {
        DeviceWindow window = (DeviceWindow) SwingUtilities.getRoot(this);
        try {
            RTZ32_Controller rtz32 = (RTZ32_Controller) window.getDevice();
            int answer = FlatDialog.showDialog(window, Shared.getMessage("Save"), Shared.getMessage("This will replace current program. Do you want to cotinue?"), true, (byte) 1);
            if (answer == 0) {
                RTZ32_Validation_Result response = InvokesColorsRTZ32.saveProgram(rtz32, program_information).get();
                if (response.hasErrors()) {
                    new RTZ32_PopupValidationResult(response, Shared.getMessage("Program not saved due errors"));
                } else if (response.hasWarnings()) {
                    new RTZ32_PopupValidationResult(response, Shared.getMessage("Program saved with warnings"));
                    loadNoQuestion();
                } else {
                    FlatDialog.showDialog(window, Shared.getMessage("Information"), Shared.getMessage("Program saved succesfully"), true, (byte) 0);
                    loadNoQuestion();
                }
            }
        } catch (Exception exception) {
            FlatDialog.showDialog(window, Shared.getMessage("Error"), exception.getMessage(), true, (byte) 3);
        }
    }

    /**
     * Delegates to the current diagram; if no diagram exists yet the exception is swallowed.
     */
    private void undo() {
        try {
            panelConfiguration_Programs_Program_Distribution.diagram_Distribution.undo();
        } catch (Exception ex) {
        }
    }

    private void redo() {
        try {
            panelConfiguration_Programs_Program_Distribution.diagram_Distribution.redo();
        } catch (Exception ex) {
        }
    }

    /**
     * The parameter is the target slot and shadows the field; the source is this.programNumber. If
     * the target already has a working copy, the user must confirm overwriting it.
     */
    private void copyTo(int programNumber) {
        // Fixed pattern, unlike reload, which takes the pattern from the message table.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        DeviceWindow window = (DeviceWindow) SwingUtilities.getRoot(this);
        RTZ32_Controller rtz32 = (RTZ32_Controller) window.getDevice();
        try {
            Optional<RTZ32_Information_Program> programOpt = InvokesColorsRTZ32.getProgram(rtz32, programNumber);
            if (programOpt.isPresent()) {
                RTZ32_Information_Program program = programOpt.get();
                // Confirmation text is built line by line with CRLF breaks: date, description
                // (blank when null), validated Yes/No and username.
                String message = Shared.getMessage("This program has already a working copy") + "\r\n\r\n";
                message += Shared.getMessage("Date") + " : " + dateFormat.format(program.creation) + "\r\n";
                if (program.description != null) {
                    message += Shared.getMessage("Description") + " : " + program.description + "\r\n";
                } else {
                    message += Shared.getMessage("Description") + " : " + "\r\n";
                }
                if (program.validated == true) {
                    message += Shared.getMessage("Validated") + " : " + Shared.getMessage("Yes") + "\r\n";
                } else {
                    message += Shared.getMessage("Validated") + " : " + Shared.getMessage("No") + "\r\n";
                }
                message += Shared.getMessage("Username") + " : " + program.username + "\r\n\r\n";
                message += Shared.getMessage("Do you really want to overwrite?");
                int answer = FlatDialog.showDialog(window, Shared.getMessage("Copying"), message, true, (byte) 1);
                // Any answer other than 0 cancels the copy before anything is sent.
                if (answer != 0) {
                    return;
                }
            }
            configuration.rtz32.getProgram(programNumber);
            // A new program record stamped with this device, the target number, the current
            // session's users and the current time.
            RTZ32_Information_Program programInformation = new RTZ32_Information_Program();
            programInformation.device = rtz32.getIdentifier();
            programInformation.program = programNumber;
            programInformation.username = Shared.model.currentSession.getUsernamesString();
            programInformation.creation = new Date();
            // The whole configuration is cloned so the copy never shares objects with the live
            // configuration this panel edits.
            programInformation.configuration = (RTZ32_ControllerConfiguration) Serialization.clone(configuration);
            // Example: copying program 3 to 7 sets the clone's programs[6] to a second clone of
            // programs[2]; both indices come from the cloned configuration.
            programInformation.configuration.rtz32.programs[programNumber - 1] = (RTZ32_Configuration_Program) Serialization.clone(programInformation.configuration.rtz32.programs[this.programNumber - 1]);
            // The cloned program still carries the source number, so it is renumbered to the
            // target.
            programInformation.configuration.rtz32.programs[programNumber - 1].number = programNumber;
            // The copy is saved even with warnings; the popup title picks errors over warnings
            // when both exist.
            RTZ32_Validation_Result response = InvokesColorsRTZ32.saveProgram(rtz32, programInformation).get();
            if (response.hasWarningsOrErrors() == false) {
                FlatDialog.showDialog(window, Shared.getMessage("Information"), Shared.getMessage("Program copied succesfully"), true, (byte) 0);
            } else {
                new RTZ32_PopupValidationResult(response, Shared.getMessage(response.hasErrors() ? "Program not copied due to errors" : "Program copied with warnings"));
            }
        } catch (SerializationException exception) {
            FlatDialog.showDialog(window, Shared.getMessage("Error"), exception.getMessage(), true, (byte) 3);
        } catch (Exception exception) {
            FlatDialog.showDialog(window, Shared.getMessage("Error"), exception.getMessage(), true, (byte) 3);
        }
    }

    // PRIVATE CLASSES
    private class AddMenuActionListener implements ActionListener {

        /**
         * Handles every Add item by name: each case takes a free slot from the program and sets
         * defaults (start 0 and end 5 for retractable, variable and saturation; time 0 and timeout
         * 1 for cancellation; time 5 for either correlation). When no free slot is returned
         * (null), it shows the maximum-reached dialog and returns before changeMade. After a case
         * succeeds, changeMade tells the diagram a change happened; exceptions are swallowed.
         */
        @Override
        public void actionPerformed(ActionEvent e) {
            try {
                RTZ32_Configuration_Program program = configuration.rtz32.getProgram(programNumber);
                FlatMenuItem menuitem = (FlatMenuItem) e.getSource();
                switch (menuitem.getName()) {
                    case "retractable":
                        // add retractable
                        RTZ32_Configuration_Program_Trolley_Retractable retractable = program.trolley.getRetractableEmpty();
                        if (retractable == null) {
                            FlatWindow window = (FlatWindow) SwingUtilities.getRoot(RTZ32_PanelWorking_Programs_Program.this);
                            FlatDialog.showDialog(window, Shared.getMessage("Information"), Shared.getMessage("Maximum number of retractables phases reached"), true, (byte) 0);
                            return;
                        } else {
                            retractable.startTime = 0;
                            retractable.endTime = 5;
                            reevaluate();
                        }
                        break;
                    case "variable":
                        // add variable
                        RTZ32_Configuration_Program_VariablePhase variable = program.getVariablePhaseEmpty();
                        if (variable == null) {
                            FlatWindow window = (FlatWindow) SwingUtilities.getRoot(RTZ32_PanelWorking_Programs_Program.this);
                            FlatDialog.showDialog(window, Shared.getMessage("Information"), Shared.getMessage("Maximum number of variables phases reached"), true, (byte) 0);
                            return;
                        } else {
                            variable.startTime = 0;
                            variable.endTime = 5;
                            reevaluate();
                        }
                        break;
                    case "cancellation":
                        // add cancellation
                        RTZ32_Configuration_Program_Trolley_Cancellation cancellation = program.trolley.getCancellationEmpty();
                        if (cancellation == null) {
                            FlatWindow window = (FlatWindow) SwingUtilities.getRoot(RTZ32_PanelWorking_Programs_Program.this);
                            FlatDialog.showDialog(window, Shared.getMessage("Information"), Shared.getMessage("Maximum number of cancellations reached"), true, (byte) 0);
                            return;
                        } else {
                            cancellation.time = 0;
                            cancellation.timeout = 1;
                            reevaluate();
                        }
                        break;
                    case "master":
                        // add master
                        RTZ32_Configuration_Program_Trolley_Correlation_Master correlation = program.trolley.getCorrelationMasterEmpty();
                        if (correlation == null) {
                            FlatWindow window = (FlatWindow) SwingUtilities.getRoot(RTZ32_PanelWorking_Programs_Program.this);
                            FlatDialog.showDialog(window, Shared.getMessage("Information"), Shared.getMessage("Maximum number of correlations master reached"), true, (byte) 0);
                            return;
                        } else {
                            // 05 is an octal literal whose value is 5, the same default as the
                            // slave correlation.
                            correlation.time = 05;
                            reevaluate();
                        }
                        break;
                    case "slave":
                        // add slave
                        RTZ32_Configuration_Program_Trolley_Correlation_Slave correlationSlave = program.trolley.getCorrelationSlaveEmpty();
                        if (correlationSlave == null) {
                            FlatWindow window = (FlatWindow) SwingUtilities.getRoot(RTZ32_PanelWorking_Programs_Program.this);
                            FlatDialog.showDialog(window, Shared.getMessage("Information"), Shared.getMessage("Maximum number of correlations slave reached"), true, (byte) 0);
                            return;
                        } else {
                            correlationSlave.time = 5;
                            reevaluate();
                        }
                        break;
                    case "saturation":
                        // add saturation
                        RTZ32_Configuration_Program_Trolley_Saturation saturation = program.trolley.getSaturationEmpty();
                        if (saturation == null) {
                            FlatWindow window = (FlatWindow) SwingUtilities.getRoot(RTZ32_PanelWorking_Programs_Program.this);
                            FlatDialog.showDialog(window, Shared.getMessage("Information"), Shared.getMessage("Maximum number of correlations slave reached"), true, (byte) 0);
                            return;
                        } else {
                            saturation.startTime = 0;
                            saturation.endTime = 5;
                            reevaluate();
                        }
                        break;
                }
                panelConfiguration_Programs_Program_Distribution.diagram_Distribution.changeMade();
            } catch (Exception ex) {
            }
        }
    }

    private class RemoveMenuActionListener implements ActionListener {

        /**
         * Handles every Remove item by name, clearing one kind of element from this program, then
         * reevaluates and signals a diagram change.
         */
        @Override
        public void actionPerformed(ActionEvent e) {
            // Fetched outside the try block, so a failure here is not caught by this method's
            // catch.
            RTZ32_Configuration_Program program = configuration.rtz32.getProgram(programNumber);
            try {
                FlatMenuItem menuitem = (FlatMenuItem) e.getSource();
                switch (menuitem.getName()) {
                    case "retractables":
                        program.trolley.clearRetractables();
                        break;
                    case "variables":
                        program.clearVariables();
                        break;
                    case "cancellations":
                        program.trolley.clearCancellations();
                        break;
                    case "masters":
                        program.trolley.clearCorrelationsMaster();
                        break;
                    case "slaves":
                        program.trolley.clearCorrelationsSlave();
                        break;
                    case "saturations":
                        program.trolley.clearSaturations();
                        break;
                    case "impulses":
                        // Impulses are cleared on configuration.rtz32 itself, not on this
                        // program's trolley.
                        configuration.rtz32.clearImpulses();
                        reevaluate();
                        break;
                    // Clear all runs the six program-level clears plus the impulse clear in one
                    // step.
                    case "all":
                        program.trolley.clearRetractables();
                        program.clearVariables();
                        program.trolley.clearCancellations();
                        program.trolley.clearCorrelationsMaster();
                        program.trolley.clearCorrelationsSlave();
                        program.trolley.clearSaturations();
                        configuration.rtz32.clearImpulses();
                        break;
                }
                // Run for every name, known or not, so the diagram is recomputed and marked as
                // changed after any remove.
                reevaluate();
                panelConfiguration_Programs_Program_Distribution.diagram_Distribution.changeMade();
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Attached to the diagram only while the panel is editable; any reported change marks the
     * program as not validated, in the model and in the header table, so it must be validated
     * again.
     */
    private class DiagramChangeListener extends Diagram_Distribution_ChangeListener {

        @Override
        public void changeMade() {
            try {
                program_information.validated = false;
                infoTable.setValue(Shared.getMessage("Validated"), program_information.validated);
            } catch (Exception ex) {
            }
        }

    }
}
