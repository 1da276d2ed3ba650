package art.client.GUI.components.devices.window;

import art.client.GUI.components.ArticPanel;
import art.client.controllers.ControllerTransactions;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatDialog;
import art.library.gui.flat.FlatFileChooser;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatToast;
import art.library.gui.flat.table.FlatTable;
import art.library.gui.flat.table.FlatTableListener;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceInformation;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

/**
 * Documents tab of the information of a device window: lists the documents attached to the
 * device, opens them and, in edition mode, adds and deletes them
 */
public class PanelDeviceInformationDocuments extends ArticPanel {

    /**
     * Information of the device
     */
    private DeviceInformation information;

    /**
     * Edition mode
     */
    private boolean editionMode = false;

    private FlatTable tableDocuments;
    private FlatButton buttonOpen;
    private FlatButton buttonAdd;
    private FlatButton buttonDelete;
    private FlatButton buttonRefresh;

    /**
     * Constructor
     *
     * @param information Information of the device
     */
    public PanelDeviceInformationDocuments(DeviceInformation information) {
        this.information = information;
        initialise();
        reload();
    }

    /**
     * Reload with the given information
     *
     * @param information Information of the device
     */
    public void reload(DeviceInformation information) {
        if (information != null) {
            this.information = information;
        }
        reload();
    }

    @Override
    public void reload() {
        final Device device = getDevice();
        if (device == null) {
            return;
        }
        new Thread(() -> {
            try {
                String[] names = getController().listDocuments(device);
                List<DocumentBean> ldocument = new ArrayList<>();
                if (names != null) {
                    for (String name : names) {
                        ldocument.add(new DocumentBean(name));
                    }
                }
                SwingUtilities.invokeLater(() -> {
                    tableDocuments.tableData.setData(ldocument.toArray());
                    tableDocuments.repaint();
                });
            } catch (Exception e) {
            }
        }, "Device documents").start();
    }

    @Override
    public void edit(boolean value) {
        editionMode = value;
        buttonAdd.setVisible(value);
        buttonDelete.setVisible(value);
        revalidate();
        repaint();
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
    public void selection() {
    }

    @Override
    public void deselection() {
    }

    /**
     * Open the selected documents with the program of the system
     */
    private void open() {
        final Device device = getDevice();
        final Object[] selected = tableDocuments.getSelectedData();
        if (device == null || selected == null || selected.length == 0) {
            return;
        }
        new Thread(() -> {
            for (Object object : selected) {
                String name = ((DocumentBean) object).getName();
                try {
                    byte[] data = getController().getDocument(device, name);
                    if (data == null) {
                        throw new Exception(Shared.getMessage("Document not found") + ": " + name);
                    }
                    File directory = Files.createTempDirectory("art-documents").toFile();
                    File file = new File(directory, new File(name).getName());
                    Files.write(file.toPath(), data);
                    file.deleteOnExit();
                    directory.deleteOnExit();
                    Desktop.getDesktop().open(file);
                } catch (Exception e) {
                    showError(e);
                }
            }
        }, "Device documents open").start();
    }

    /**
     * Add documents chosen from disk
     */
    private void add() {
        final Device device = getDevice();
        if (device == null || !editionMode) {
            return;
        }
        FlatFileChooser chooser = new FlatFileChooser(System.getProperty("user.home"));
        chooser.setMultiSelectionEnabled(true);
        chooser.setDialogTitle(Shared.getMessage("Add documents"));
        if (chooser.showOpenDialog(SwingUtilities.getWindowAncestor(this)) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        final File[] files = chooser.getSelectedFiles();
        new Thread(() -> {
            for (File file : files) {
                try {
                    if (!getController().addDocument(device, file.getName(), Files.readAllBytes(file.toPath()))) {
                        throw new Exception(Shared.getMessage("Document not added") + ": " + file.getName());
                    }
                } catch (Exception e) {
                    showError(e);
                }
            }
            reload();
        }, "Device documents add").start();
    }

    /**
     * Delete the selected documents
     */
    private void delete() {
        final Device device = getDevice();
        final Object[] selected = tableDocuments.getSelectedData();
        if (device == null || !editionMode || selected == null || selected.length == 0) {
            return;
        }
        int response = FlatDialog.showDialog(SwingUtilities.getWindowAncestor(this), Shared.getMessage("Delete"),
                Shared.getMessage("Do you want to delete the selected documents?"), true, FlatDialog.QUESTION);
        if (response != 0) {
            return;
        }
        new Thread(() -> {
            for (Object object : selected) {
                String name = ((DocumentBean) object).getName();
                try {
                    if (!getController().deleteDocument(device, name)) {
                        throw new Exception(Shared.getMessage("Document not deleted") + ": " + name);
                    }
                } catch (Exception e) {
                    showError(e);
                }
            }
            reload();
        }, "Device documents delete").start();
    }

    private void showError(Exception e) {
        String message = (e.getMessage() != null) ? e.getMessage() : e.toString();
        SwingUtilities.invokeLater(() -> FlatToast.showToast(SwingUtilities.getWindowAncestor(this), message, FlatToast.ERROR_TOAST));
    }

    private Device getDevice() {
        try {
            return Shared.model.modelDevices.getDevice(information.getIdentifier());
        } catch (Exception e) {
            return null;
        }
    }

    private ControllerTransactions getController() throws Exception {
        ControllerTransactions controller = (ControllerTransactions) Shared.model.getController(ControllerTransactions.class.getName());
        if (controller == null) {
            throw new Exception(Shared.getMessage("Transactions server not available"));
        }
        return controller;
    }

    private FlatButton newButton(String text, String icon) {
        FlatButton button = new FlatButton(Shared.getMessage(text));
        button.setIcon(Resources.getResourceURL(icon));
        button.setPreferredSize(new Dimension(button.getStringWidth(), 26));
        return button;
    }

    private void initialise() {
        tableDocuments = new FlatTable();
        tableDocuments.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Document"), "getName", 1f, false, true, 2));
        tableDocuments.initialise();
        tableDocuments.tableData.properties.sortNameColumn = Shared.getMessage("Document");
        tableDocuments.tableData.properties.sortAscendent = true;
        tableDocuments.table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        tableDocuments.setMinimumSize(new Dimension(0, 0));
        tableDocuments.setEditable(false);
        tableDocuments.allowEditing(false);
        tableDocuments.addFlatTableListener(new FlatTableListener() {
            @Override
            public void doubleClick(Object[] objects) {
                open();
            }

            @Override
            public void selection(Object[] objects) {
            }

            @Override
            public void modified(Object object) {
            }

            @Override
            public void add(int index) {
            }

            @Override
            public void delete(Object[] objects, KeyEvent evt) {
                PanelDeviceInformationDocuments.this.delete();
            }

            @Override
            public void button(Object source, Object[] objects) {
            }
        });

        buttonRefresh = newButton("Refresh", "data/art.client/icons/24x24/arrows.png");
        buttonRefresh.addActionListener(evt -> reload());
        buttonOpen = newButton("Open", "data/art.client/icons/24x24/folder.png");
        buttonOpen.addActionListener(evt -> open());
        buttonAdd = newButton("Add", "data/art.client/icons/24x24/add.png");
        buttonAdd.addActionListener(evt -> add());
        buttonDelete = newButton("Delete", "data/art.client/icons/24x24/delete.png");
        buttonDelete.addActionListener(evt -> delete());
        buttonAdd.setVisible(false);
        buttonDelete.setVisible(false);

        FlatPanel panelButtons = new FlatPanel();
        panelButtons.setLayout(new FlowLayout(FlowLayout.LEFT, 4, 2));
        panelButtons.add(buttonRefresh);
        panelButtons.add(buttonOpen);
        panelButtons.add(buttonAdd);
        panelButtons.add(buttonDelete);
        panelButtons.setRaisedBorder(0, 0, 1, 0);

        setLayout(new BorderLayout());
        add(panelButtons, BorderLayout.NORTH);
        add(tableDocuments, BorderLayout.CENTER);
    }

    /**
     * A document of the device
     */
    public static class DocumentBean {

        private final String name;

        public DocumentBean(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
