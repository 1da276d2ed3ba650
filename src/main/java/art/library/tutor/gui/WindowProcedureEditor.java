/*
 * Window that hosts a procedure editor panel behind a Reload action and an Edit toggle, each
 * offered both in the menu and as a toolbar button. The constructor builds the menu, then the
 * buttons, then the content, so the panel exists before any action can reach reload or edit, which
 * both forward to it. Given a list of procedures, contentManual builds the content, loads the
 * procedures and starts the diagrams; without a list, content shows an empty editor. addTab grows
 * the stored list and rebuilds the whole panel from it.
 */
package art.library.tutor.gui;

import art.client.GUI.components.window.ArticWindow;
import art.client.models.Shared;
import art.client.permissions.interfaces.ISessionPermissionsClass;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatMenuItem;
import art.library.gui.flat.FlatMenuItemCheck;
import art.library.gui.flat.FlatToggleButton;
import art.library.model.transactions.tutor.Procedure;
import art.library.utils.resources.Resources;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

public class WindowProcedureEditor extends ArticWindow implements ISessionPermissionsClass {

    private FlatMenuItem menuReload = null;
    private FlatButton buttonReload = null;
    private FlatToggleButton buttonEdit = null;
    private FlatMenuItemCheck menuEdit = null;
    private PanelProcedureEditor panelProcedureEditor = null;
    /**
     * Holds the very list passed to the constructor, so addTab also appends into the caller's
     * list.
     */
    private ArrayList<Procedure> lProcedures;

    public WindowProcedureEditor(ArrayList<Procedure> lProcedures) {
        this.lProcedures = lProcedures;
        this.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/tutor-edit.png"));
        this.setIconImage(Resources.getResourceImage("data/art.client/icons/24x24/tutor-edit.png"));
        this.setTitle(Shared.getMessage("Procedures Editor Window"));
        this.menuBar();
        this.menuButtons();
        this.contentManual();
    }

    public WindowProcedureEditor() {
        this.lProcedures = new ArrayList<Procedure>();
        this.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/tutor-edit.png"));
        this.setIconImage(Resources.getResourceImage("data/art.client/icons/24x24/tutor-edit.png"));
        this.setTitle(Shared.getMessage("Procedures Editor Window"));
        this.menuBar();
        this.menuButtons();
        this.content();
    }

    /**
     * Rebuilds rather than appends: contentManual creates a fresh editor panel from the full
     * accumulated list, so with two procedures loaded and one added, the new panel loads all
     * three.
     */
    public void addTab(ArrayList<Procedure> lProcedure) {
        this.lProcedures.addAll(lProcedure);
        this.contentManual();
        this.repaint();
        this.repaint();
    }

    /**
     * Reload all data
     */
    @Override
    public void reload() {
        // Forwards to the panel currently shown; after addTab that is the most recently built one.
        this.panelProcedureEditor.reload();
    }

    /**
     * Update the permissions
     */
    @Override
    public void grants() {
        super.grants();
    }

    @Override
    public void timer() {
        super.timer();
    }

    @Override
    public void edit(boolean value) {
        // Both the menu check item and the toggle button end up here after syncing each other's
        // state.
        this.panelProcedureEditor.edit(value);
    }

    /**
     * Shows the help system window
     */
    @Override
    public void help() {
    }

    /**
     * Creates the menu bar
     */
    private void menuBar() {
        menuReload = new FlatMenuItem();
        menuReload.setText(Shared.getMessage("&Reload"));
        menuReload.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                WindowProcedureEditor.this.reload();
            }
        });

        menuEdit = new FlatMenuItemCheck();
        menuEdit.setText(Shared.getMessage("&Edit"));
        menuEdit.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                // Copies the menu state onto the toggle button first so the two controls never
                // disagree, then switches edit mode.
                buttonEdit.setSelected(menuEdit.isSelected());
                WindowProcedureEditor.this.edit(menuEdit.isSelected());
            }
        });

        this.menu.add(menuReload);
        this.menu.add(menuEdit);
        this.menu.addSeparator();
    }

    /**
     * Creates the buttons and other components
     */
    private void menuButtons() {

        buttonReload = new FlatButton(Shared.getMessage("&Reload"));
        buttonReload.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/arrows.png"));
        buttonReload.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                WindowProcedureEditor.this.reload();
            }
        });

        buttonEdit = new FlatToggleButton(Shared.getMessage("&Edit"));
        buttonEdit.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/edit45.png"));
        buttonEdit.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                // Mirror of the menu listener: syncs the menu item to the button, then reads the
                // menu item, which now holds the same value.
                menuEdit.setSelected(buttonEdit.isSelected());
                WindowProcedureEditor.this.edit(menuEdit.isSelected());
            }
        });
        this.addButtonMenu(buttonReload);
        this.addTransparentSeparator(4);
        this.addButtonMenu(buttonEdit);
    }

    /**
     * Creates the editor panel
     */
    private void content() {
        this.panelProcedureEditor = new PanelProcedureEditor();
        this.setContent(this.panelProcedureEditor);
        this.panelProcedureEditor.selection();
    }

    /**
     * Creates the editor panel with the given procedures loaded
     */
    private void contentManual() {
        // A new panel replaces any previous content; selection is prepared before loadProcedures
        // fills it.
        this.panelProcedureEditor = new PanelProcedureEditor(this.lProcedures);
        this.setContent(this.panelProcedureEditor);
        this.panelProcedureEditor.selection();
        this.panelProcedureEditor.loadProcedures();
        // Starts the diagram of every procedure panel
        for (PanelProcedureEditorProcedure panelProcedureEditorProcedure : this.panelProcedureEditor.getlPanelsProcedureEditorProcedure()) {
            panelProcedureEditorProcedure.getPanelProcedureEditorProcedureDiagram().play();
        }
    }

    @Override
    public void dispose() {
        super.dispose();
    }
}
