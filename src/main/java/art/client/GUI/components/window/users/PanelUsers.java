/*
 * Builds a user-management panel with a role table stacked above a user table on the left and a
 * tabbed user-detail form on the right. Selecting groups asks the transactions controller for the
 * user identifications in those groups, and selecting one of those users fetches the full User and
 * loads it into the form. Save, delete, new-group and new-user buttons are placed into or taken
 * out of the owning window's button menu according to the editable flag and the session's Add and
 * Delete permissions. Save and delete send the form's record to the controller, then reload the
 * group table and clear the form.
 */
package art.client.GUI.components.window.users;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.window.ArticWindow;
import art.client.controllers.ControllerTransactions;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatDialog;
import art.library.gui.flat.FlatLabel;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.table.FlatTableListener;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.interop.serialization.SerializationException;
import art.library.model.devices.user.User;
import art.library.model.devices.user.UserIdentification;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Stream;

/**
 * La clase <code>PanelUsers</code> es un panel que contiene el JTable que
 * muestra los grupos de rols y los usuarios del mismo.
 *
 */
public class PanelUsers extends ArticPanel {

    /**
     * Resolved once when the class is loaded, so Shared.model must already hold a
     * ControllerTransactions by then; the methods below look the controller up again on each call.
     */
    static ControllerTransactions controller = (ControllerTransactions) Shared.model.getController(ControllerTransactions.class.getName());
   
    /**
     * Holds the group table above the user table, as set in initialise; splitH1 then places this
     * stack to the left of the tabbed form.
     */
    private FlatSplitPane splitV1 = new FlatSplitPane(0);
    private FlatSplitPane splitH1 = new FlatSplitPane(1);
    private FlatPanel panelTableUserGroups = null;
    private FlatPanel panelTableUsers = null;
    private FlatTableVerticalFilter tableUserGroups, tableUsers;
    /**
     * Mirrors the rows last loaded into the user table; reloadUsers clears and refills it only
     * when at least one group is selected, so an empty selection leaves the previous list here.
     */
    private List<UserIdentification> recordsUserByGroup = new ArrayList<>();
    private PanelDataUserInformation panelUserInformation;
    private FlatButton buttonSave = null;
    private FlatButton buttonDelete = null;
    private FlatButton buttonAddGroup = null;
    private FlatButton buttonAddUser = null;
    private FlatTabbedPane flatTabbedPane = null;
    /**
     * Set only by edit; seleccion adds the toolbar buttons only while this is true, so a newly
     * built panel shows none until edit(true) is called.
     */
    private boolean editable = false;
    

    /**
     * Construye la ventana para gestionar los usuarios.
     *
     * @param window ventana a la que pertenece el panel.
     */
    public PanelUsers(ArticWindow window) {
        // The order matters: initialise creates the form and table panels that the table setup
        // methods fill in, and reload writes into tableUserGroups, so it must run after
        // initialiseTableUserGroups.
        super(window);
        this.initialise();
        this.initialiseButtons();
        this.initialiseTableUserGroups();
        this.initialiseTableUsers();
        this.reload();
    }

    private void initialise() {
        this.panelUserInformation = new PanelDataUserInformation(this.window);
        this.panelTableUserGroups = new FlatPanel();
        this.panelTableUsers = new FlatPanel();
        this.flatTabbedPane = new FlatTabbedPane();

        splitH1.setOneTouchExpandable();
        // A fraction of the pane's size, giving the table column about 30 percent of the width and
        // the form the rest.
        splitH1.setDividerLocation(0.3);
        splitH1.setLeftComponent(splitV1);
        splitH1.setRightComponent(flatTabbedPane);
        splitV1.setPreferredSize(new Dimension(350, 0));
        flatTabbedPane.setPreferredSize(new Dimension(0, 0));
        flatTabbedPane.add(panelUserInformation, Shared.getMessage("User"));
        splitV1.setOneTouchExpandable();
        splitV1.setDividerLocation(0.5);
        splitV1.setTopComponent(panelTableUserGroups);
        splitV1.setBottomComponent(panelTableUsers);
        panelTableUserGroups.setPreferredSize(new Dimension(0, 0));
        panelTableUsers.setPreferredSize(new Dimension(0, 0));
        this.setLayout(new BorderLayout());
        this.add(splitH1, BorderLayout.CENTER);
    }

    /**
     * Only creates the buttons and wires their handlers; none of them appears in the window until
     * seleccion adds it to the button menu.
     */
    private void initialiseButtons() {
        // Añade un separador a la parte central  de la botonera
        window.addButtonSeparator();

        this.buttonAddGroup = new FlatButton(Shared.getMessage("New group"));
        this.buttonAddGroup.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/new-user-group.png"));
        this.buttonAddGroup.addActionListener(this::createNewGroup);

        this.buttonAddUser = new FlatButton(Shared.getMessage("New user"));
        this.buttonAddUser.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/new-user.png"));
        this.buttonAddUser.addActionListener(this::createNewUser);

        this.buttonSave = new FlatButton(Shared.getMessage("&Save"));
        this.buttonSave.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/disk3.png"));
        this.buttonSave.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                // The checks run in a fixed order: username present, group present, password
                // confirmed, then the session's Add permission. The first check that fails shows
                // its own dialog and stops, so nothing reaches the controller unless all four
                // pass.
                try {
                    User user = PanelUsers.this.panelUserInformation.getRecord();
                    if (user.username != null && !user.username.isEmpty()) {
                        if (user.getDeviceInformation().group != null && !user.getDeviceInformation().group.isEmpty()) {
                            if (PanelUsers.this.panelUserInformation.isPasswordConfirmed(user)) {
                                ControllerTransactions controller = (ControllerTransactions) Shared.model.getController(ControllerTransactions.class.getName());
                                if (Shared.model.currentSession.getPermissionFeature("art.client.GUI.UserWindow", "Add")) {
                                    // Sends a one-element array, then reloads the group table and
                                    // clears the form so that the saved user is no longer shown as
                                    // being edited.
                                    controller.addUsers(new User[]{user});
                                    PanelUsers.this.reload();
                                    PanelUsers.this.panelUserInformation.clearRecord();
                                } else {
                                    FlatDialog.showDialog(PanelUsers.this.window, Shared.getMessage("Users Management"), Shared.getMessage("Session have no rights to add new users"), true, (byte) 0);
                                }
                            } else {
                                FlatDialog.showDialog(PanelUsers.this.window, Shared.getMessage("Users Management"), Shared.getMessage("The password and password confirmation are diferents"), true, (byte) 0);
                            }
                        } else {
                            FlatDialog.showDialog(PanelUsers.this.window, Shared.getMessage("Users Management"), Shared.getMessage("The user group cannot be empty"), true, (byte) 0);
                        }
                    } else {
                        FlatDialog.showDialog(PanelUsers.this.window, Shared.getMessage("Users Management"), Shared.getMessage("The name of user is mandatory"), true, (byte) 0);
                    }
                } catch (SerializationException ex) {
                    // A SerializationException thrown anywhere in the try block is only logged at
                    // SEVERE, and no dialog tells the user that the save did not happen.
                    Logger.getLogger(PanelUsers.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        });

        this.buttonDelete = new FlatButton(Shared.getMessage("&Delete"));
        this.buttonDelete.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/001-garbage-bin.png"));
        this.buttonDelete.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                try {
                    User user = PanelUsers.this.panelUserInformation.getRecord();
                    if (user.username != null && !user.username.isEmpty()) {

                        // Only an answer of 0 from this confirmation dialog goes ahead with the
                        // delete; any other answer leaves the user and the form as they were.
                        int answer = FlatDialog.showDialog(PanelUsers.this.window, Shared.getMessage("Users Management"), Shared.getMessage("Are you sure you want to delete selected user?"), true, (byte) 1);
                        if (answer == 0) {
                            ControllerTransactions controller = (ControllerTransactions) Shared.model.getController(ControllerTransactions.class.getName());
                            // Deletes by username alone, taken from the record currently loaded in
                            // the form rather than from the table selection.
                            controller.deleteUsers(new String[]{user.username});
                            PanelUsers.this.reload();
                            PanelUsers.this.panelUserInformation.clearRecord();
                        }
                    } else {
                        FlatDialog.showDialog(PanelUsers.this.window, Shared.getMessage("Users Management"), Shared.getMessage("The name of user is mandatory"), true, (byte) 0);
                    }
                } catch (SerializationException ex) {
                    Logger.getLogger(PanelUsers.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        });

    }

    /**
     * Builds the single-column group table whose rows are the plain String group names that
     * reloadUserGroups and createNewGroup put into it.
     */
    private void initialiseTableUserGroups() {
        this.panelTableUserGroups.setLayout(new BorderLayout());

        FlatLabel header = new FlatLabel(Shared.getMessage("Rol"));
        header.getLook().horizontalAlignment = 0;
        header.revalidate();

        FlatPanel panelHeader = new FlatPanel();
        panelHeader.setLayout(new BorderLayout());
        panelHeader.setPreferredSize(new Dimension(28, 28));
        panelHeader.setMatteBorder(0, 0, 1, 0);
        panelHeader.add(header, BorderLayout.CENTER);
        this.panelTableUserGroups.add(panelHeader, BorderLayout.NORTH);

        this.tableUserGroups = new FlatTableVerticalFilter("table.usergroups");

        TableDataColumn data = new TableDataColumn();
        data.editable = false;
        data.maxWidth = 9999;
        data.minWidth = 0;
        data.name = Shared.getMessage("Group");
        data.tooltip = Shared.getMessage("Group");
        data.visibility = true;
        data.widht = 0.15f;
        data.renderType = 0;
        data.editorType = 1;
        // The column is bound to a field named toString, which fits rows that are bare Strings
        // rather than objects with named fields.
        data.field = "toString";
        data.horizontalAlingment = 2;

        this.tableUserGroups.tableData.addTableColumn(data);

        this.tableUserGroups.initialise();
        this.tableUserGroups.setMinimumSize(new Dimension(0, 0));
        this.tableUserGroups.setEditable(false);
        this.tableUserGroups.allowEditing(false);
        this.tableUserGroups.setNewable(false);
        // Selection mode 0 is Swing's single-selection constant, so the user picks one group at a
        // time and the group listener receives that row.
        this.tableUserGroups.table.setSelectionMode(0);
        // The listener drives the user table: each change of group selection reloads the users for
        // the selected groups.
        this.tableUserGroups.addFlatTableListener(new MyFlatTableUserGroupListener());
        this.panelTableUserGroups.add(this.tableUserGroups, BorderLayout.CENTER);

    }

    /**
     * Builds the two-column user table, with columns bound to the group and username fields of the
     * UserIdentification rows that reloadUsers puts in.
     */
    private void initialiseTableUsers() {
        this.panelTableUsers.setLayout(new BorderLayout());

        FlatLabel header = new FlatLabel(Shared.getMessage("User"));
        header.getLook().horizontalAlignment = 0;
        header.revalidate();

        FlatPanel panelHeader = new FlatPanel();
        panelHeader.setLayout(new BorderLayout());
        panelHeader.setPreferredSize(new Dimension(28, 28));
        panelHeader.setMatteBorder(0, 0, 1, 0);
        panelHeader.add(header, BorderLayout.CENTER);
        this.panelTableUsers.add(panelHeader, BorderLayout.NORTH);

        this.tableUsers = new FlatTableVerticalFilter("table.useridentification");

        TableDataColumn data = new TableDataColumn();
        data.editable = false;
        data.maxWidth = 9999;
        data.minWidth = 0;
        data.name = Shared.getMessage("Group");
        data.tooltip = Shared.getMessage("Group");
        data.visibility = true;
        data.widht = 0.15f;
        data.renderType = 0;
        data.editorType = 1;
        data.field = "group";
        data.horizontalAlingment = 2;

        this.tableUsers.tableData.addTableColumn(data);

        TableDataColumn data1 = new TableDataColumn();
        data1.editable = false;
        data1.maxWidth = 9999;
        data1.minWidth = 0;
        data1.name = Shared.getMessage("User name");
        data1.tooltip = Shared.getMessage("User name");
        data1.visibility = true;
        data1.widht = 0.15f;
        data1.renderType = 0;
        data1.editorType = 1;
        data1.field = "username";
        data1.horizontalAlingment = 2;

        this.tableUsers.tableData.addTableColumn(data1);

        this.tableUsers.initialise();
        this.tableUsers.setMinimumSize(new Dimension(0, 0));
        this.tableUsers.setEditable(false);
        this.tableUsers.allowEditing(false);
        this.tableUsers.setNewable(false);
        this.tableUsers.table.setSelectionMode(0);
        // The listener loads the full User for the selected row into the form and shows or hides
        // the delete button.
        this.tableUsers.addFlatTableListener(new MyFlatTableUserListener());
        this.panelTableUsers.add(this.tableUsers, BorderLayout.CENTER);

    }

    /*--------------------------------------------------------------------------
    Metodos realizados porque hereda de ArticPanel	
     --------------------------------------------------------------------------*/
    /**
     * Muestra en la parte central del menu de botones los botones de guardar,
     * nuevo grupo y nuevo usuario cuando el panel es editable, y el de borrar
     * si hay un usuario seleccionado y la sesión tiene permiso para ello.
     *
     * @param buttons no se utiliza.
     */
    public void seleccion(FlatButton... buttons
    ) {
        // The buttons argument is ignored. Save, new group and new user are always added together,
        // while delete is added only if a user row is selected and the session has the Delete
        // permission. Any exception here is swallowed.
        if (editable) {
            try {
                this.window.addButtonMenu(this.buttonSave, this.buttonAddGroup, this.buttonAddUser);

                if (this.tableUsers.getSelectedData().length > 0 && Shared.model.currentSession.getPermissionFeature("art.client.GUI.UserWindow", "Delete")) {
                    this.window.addButtonMenu(this.buttonDelete);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Quita de la parte central del menu de botones aquellos que se indican en
     * el parametro.
     *
     * @param buttons botones que se exigen deseleccionar en el menu de botones.
     */
    public void deseleccion(FlatButton... buttons
    ) {
        // Removes exactly the buttons passed in from the window's button menu; any exception, for
        // example one about a button that is not shown, is swallowed.
        try {
            this.window.removeComponentMenu(buttons);
        } catch (Exception e) {
        }
    }

    /**
     * Implementa el método <code>reload</code> de la clase
     * <code>ArticPanel</code> para recargar los datos de la tabla. Solicita
     * estos datos al controlador de la transacción de la que es visión.
     *
     * @see art.client.controllers.ControllerTransactions
     */
    @Override
    public void reload() {
        // Refreshes only the group table; the user table keeps its rows until the group listener
        // next reports a selection.
        reloadUserGroups();
    }

    private void reloadUserGroups() {
        try {
            String[] groups = ((ControllerTransactions) Shared.model.getController(ControllerTransactions.class.getName())).getGroups();// obtenemos al lista de grupo de usuarios
            // The selection is cleared before the data is replaced, so no index from the old list
            // is left pointing into the new one.
            this.tableUserGroups.table.clearSelection();
            this.tableUserGroups.tableData.setData(groups);
            this.tableUserGroups.repaint();
        } catch (Exception e) {
            Logger.getLogger(PanelUsers.class.getName()).log(Level.INFO, "", e);
        }
    }

    /**
     * Receives the selected group names. For example, selecting "admin" passes {"admin"}, and the
     * controller returns that group's identifications, which fill both the table and
     * recordsUserByGroup. An empty array clears the table instead.
     */
    private void reloadUsers(String[] lgroup) {
        try {
            // Any failure from the controller or the table is logged at INFO only, and the user
            // table keeps whatever it showed before.
            if (lgroup.length != 0) {// obtenemos al lista de usuarios
                UserIdentification[] luserIdentification = ((ControllerTransactions) Shared.model.getController(ControllerTransactions.class.getName())).getUsersIdentification(lgroup);
                recordsUserByGroup.clear();
                recordsUserByGroup.addAll(Arrays.asList(luserIdentification));
                this.tableUsers.table.clearSelection();
                this.tableUsers.tableData.setData(luserIdentification);
                this.tableUsers.repaint();
            } else {
                this.tableUsers.table.clearSelection();
                this.tableUsers.tableData.clearData();
            }
        } catch (Exception e) {
            Logger.getLogger(PanelUsers.class.getName()).log(Level.INFO, "", e);
        }
    }
    /**
     * Implementa el método <code>grants</code> de la clase
     * <code>ArticPanel</code> para que tenga en cuenta los permisos que tiene
     * el usuario en la transacción.
     */
    @Override
    public void grants() {
        // Sin permiso de alta se quita el boton de guardar
        if (!Shared.model.currentSession.getPermissionFeature("art.client.GUI.UserWindow", "Add")) {
            this.deseleccion(this.buttonSave);
        }

        if (!Shared.model.currentSession.getPermissionFeature("art.client.GUI.UserWindow", "Delete")) {
            this.deseleccion(this.buttonDelete);
        }
    }

    /**
     * Implementa el método <code>print</code> de la clase
     * <code>ArticPanel</code>.
     */
    @Override
    public void print() {
    }

    /**
     * Implementa el método <code>help</code> de la clase
     * <code>ArticPanel</code>.
     */
    @Override
    public void help() {
    }

    /**
     * Implementa el método <code>timer</code> de la clase
     * <code>ArticPanel</code>.
     */
    @Override
    public void timer() {
    }

    /**
     * Implementa el método <code>edit</code> de la clase
     * <code>ArticPanel</code>.
     *
     * @param value boleano que indica si la ventana será o no editable.
     */
    @Override
    public void edit(boolean value) {
        // The flag is stored before seleccion runs, because seleccion reads it to decide whether
        // to add any buttons.
        this.editable = value;
        if (value) {
            this.seleccion();
        } else {
            this.deseleccion(this.buttonSave, this.buttonDelete, this.buttonAddGroup, this.buttonAddUser);
        }
        // Passes the same flag on to the detail form, so its fields follow the panel's editable
        // state.
        this.panelUserInformation.edit(value);
    }

    /**
     * Implementa el método <code>selection</code> de la clase
     * <code>ArticPanel</code>.
     */
    @Override
    public void selection() {
    }

    /**
     * Implementa el método <code>deselection</code> de la clase
     * <code>ArticPanel</code>.
     */
    @Override
    public void deselection() {
        // Removes all four buttons whatever the editable flag is, so leaving the panel clears its
        // toolbar entries.
        this.deseleccion(this.buttonSave, this.buttonDelete, this.buttonAddGroup, this.buttonAddUser);
    }
    
    /**
     * Only fills the form with a new record; nothing reaches the controller until Save. A
     * cancelled name dialog or no selected group leaves an empty username or group, which the Save
     * checks then reject with a message.
     */
    private void createNewUser(ActionEvent evt) {
        User newUser = new User("");
        newUser.username = getUserNameFromPopup().orElse("");
        newUser.information.group = getSelectedGroup().orElse("");
        panelUserInformation.setRecord (newUser);
    }

    /**
     * reduce keeps the last selected element, so a selection of {"a", "b"} yields "b" and an empty
     * selection yields Optional.empty. The cast throws if a selected row is not a String.
     */
    private Optional<String> getSelectedGroup() {
        return Stream.of(tableUserGroups.getSelectedData())
                 .map(String.class::cast)
                 .reduce((acc, nxt) -> nxt);
    }

    /**
     * A cancelled dialog does nothing, and an empty or already listed name is silently ignored. A
     * new name is added only to the local table and selected there; reloadUserGroups later
     * replaces the table with the controller's list.
     */
    private void createNewGroup(ActionEvent evt) {
        getGroupNameFromPopup().ifPresent(newGroup -> {
            if ( ! newGroup.isEmpty() && ! isRepeatedGroup(newGroup)) {
                tableUserGroups.tableData.addData (newGroup);
                tableUserGroups.setSelectedObjects (new String[] {newGroup});
                tableUserGroups.repaint();
                panelUserInformation.clearRecord();
            }
        });
    }

    /**
     * Compares with equals, so the check is case-sensitive: "Admin" and "admin" count as different
     * groups.
     */
    private boolean isRepeatedGroup(String group) {
        return Stream.of(tableUserGroups.getData())
                .map(String.class::cast)
                .anyMatch(tableGroup -> group.equals(tableGroup));
    }

    /**
     * The prompt is the question, three blank lines, then the field label and a colon. A null
     * answer from the dialog becomes an empty Optional, which is how a cancel is told apart from
     * an empty name.
     */
    private Optional<String> getGroupNameFromPopup() {
        String answer = FlatDialog.showDialogInput(window, Shared.getMessage("New group"), 
                String.format("%s%s%s%s", Shared.getMessage("Do you want to create a new user group?"), "\n\n\n", Shared.getMessage("Group name"), ":"),
                true, (byte) 4);
        return Optional.ofNullable(answer);
    }

    /**
     * Built in the same way as the group-name prompt; the caller turns a null answer into an empty
     * username.
     */
    private Optional<String> getUserNameFromPopup() {
        String answer = FlatDialog.showDialogInput(window, Shared.getMessage("New user"), 
                String.format("%s%s%s%s", Shared.getMessage("Do you want to create a new user?"), "\n\n\n", Shared.getMessage("User name"), ":"),
                true, (byte) 4);
        return Optional.ofNullable(answer);
    }

    /*--------------------------------------------------------------------------
    Clases internas
     --------------------------------------------------------------------------*/
    private class MyFlatTableUserGroupListener extends FlatTableListener {

        /**
         * Of all the table events, only selection does anything here; double clicks, edits, adds,
         * deletes and button events are ignored.
         */
        @Override
        public void doubleClick(Object[] objects) {
        }

        @Override
        public void selection(Object[] objects) {
            try {
                // Copying into a String[] throws ArrayStoreException if any selected row is not a
                // String; that exception is caught and logged here, and the user table is left as
                // it was.
                reloadUsers(Arrays.copyOf(objects, objects.length, String[].class));
            } catch (Exception e) {
                Logger.getLogger(PanelUsers.class.getName()).log(Level.INFO, "", e);
            }
        }

        @Override
        public void modified(Object object) {
        }

        @Override
        public void add(int index) {

        }

        @Override
        public void delete(Object[] objects, KeyEvent evt) {
        }

        @Override
        public void button(Object source, Object[] objects) {
        }
    }

    private class MyFlatTableUserListener extends FlatTableListener {

        @Override
        public void doubleClick(Object[] objects) {
        }

        /**
         * Only the first selected row is used. Its username is sent to the controller, and the
         * first User returned is loaded into the form.
         */
        @Override
        public void selection(Object[] objects) {
            try {
                if (objects.length > 0) {
                    UserIdentification userIdentification = (UserIdentification) objects[0];
                    User[] luser = ((ControllerTransactions) Shared.model.getController(ControllerTransactions.class.getName())).getUsers(new String[]{userIdentification.username}, 0L);
                    PanelUsers.this.panelUserInformation.setRecord(luser[0]);
                    // Calling seleccion again lets the delete button appear now that a row is
                    // selected, but only while the panel is editable.
                    PanelUsers.this.seleccion();
                } else {
                    // An empty selection removes only the delete button and clears the form; save
                    // and the two new buttons stay in place.
                    PanelUsers.this.deseleccion(PanelUsers.this.buttonDelete);
                    PanelUsers.this.panelUserInformation.clearRecord();
                }
            } catch (Exception e) {
                // Any failure while fetching or displaying the user is logged at INFO, and the
                // form keeps its previous record.
                Logger.getLogger(MyFlatTableUserListener.class.getName()).log(Level.INFO, "", e);
            }
        }

        @Override
        public void modified(Object object) {
        }

        @Override
        public void add(int index) {
        }

        @Override
        public void delete(Object[] objects, KeyEvent evt) {
        }

        @Override
        public void button(Object source, Object[] objects) {
        }
    }

}
