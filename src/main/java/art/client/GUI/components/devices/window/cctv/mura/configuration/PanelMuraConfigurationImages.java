/*
 * Lists the images stored on a Mura device and lets the user upload PNG files or delete selected
 * images. The left side is a name table filled by InvokesMura.listImages. The right side shows one
 * tab per selected row, each built from bytes fetched by InvokesMura.getImage. Every device call
 * finds the device through SwingUtilities.getRoot(this) cast to WindowMura, so it fails until the
 * panel sits inside such a window. Add and Remove buttons go into that window's menu only while
 * the panel is selected and editing, with Remove shown only while rows are selected; each upload
 * or delete reloads the table from the device.
 */
package art.client.GUI.components.devices.window.cctv.mura.configuration;

import art.client.GUI.components.devices.window.cctv.mura.WindowMura;
import art.client.invokes.InvokesMura;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatDialog;
import art.library.gui.flat.FlatFileChooser;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatTitle;
import art.library.gui.flat.FlatWindow;
import art.library.gui.flat.table.FlatTableListener;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.interop.serialization.SerializationException;
import art.library.model.devices.cctv.mura.Mura;
import art.library.model.devices.cctv.mura.MuraConfiguration;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileNameExtensionFilter;

public class PanelMuraConfigurationImages extends FlatPanel {
    // Variables
    private MuraConfiguration muraConfiguration = null;

    // Objects GUI
    private FlatSplitPane flatSplitPane1 = null;
    /**
     * Its rows are MyImage objects, one per image name on the device.
     */
    private FlatTableVerticalFilter table1 = null;
    /**
     * Right side, rebuilt on each table selection change.
     */
    private FlatPanel panel2 = null;
    private FlatButton buttonAddImage = null;
    private FlatButton buttonRemoveImage = null;
    
    // Interface
    private boolean editing = false;
    /**
     * Set by selection(boolean). Together with editing, it decides whether the menu buttons are
     * shown.
     */
    private boolean selected = false;
    
    public PanelMuraConfigurationImages(MuraConfiguration muraConfiguration, boolean editing) {
        this.muraConfiguration = muraConfiguration;
        
        // Initialize
        initialise();
        
        // This runs before the panel has a window, so the root lookup fails and the table starts
        // empty until reload is called again from inside a WindowMura.
        reload(muraConfiguration, editing);
    }

    // Interface
    public void selection(boolean value) {
        // Stored before the internal call, because selectionInternal reads it.
        selected = value;

        if (value) {
            selectionInternal();
        } else {
            deselectionInternal();
        }
    }

    public void selection() {
        selection(true);
    }

    public void deselection() {
        selection(false);
    }

    private void selectionInternal() {
        // Removing both buttons first keeps repeated calls from adding duplicates, and drops
        // Remove when no row is selected any more.
        deselectionInternal();
        
        try {
            if (selected && editing) {
                FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
                window.addButtonSeparator();
                window.addButtonMenu(buttonAddImage);

                if (table1.getSelectedData().length > 0) {
                    window.addButtonSeparator();
                    window.addButtonMenu(buttonRemoveImage);
                }
                
                window.revalidate();
                window.repaint();
            }
        } catch (Exception e) {
        }
    }

    private void deselectionInternal() {    
        try {
            FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
            window.removeComponentMenu(buttonAddImage);
            window.removeComponentMenu(buttonRemoveImage);
        } catch (Exception e) {
        }
    }
    
    /**
     * The order matters. Buttons are removed, the table selection is cleared, the table is
     * refilled from the device, and then the buttons are added again for the new state. With no
     * row selected after the refill, only Add can appear.
     */
    public void reload(MuraConfiguration muraConfiguration, boolean editing) {
        // Atributes
        this.muraConfiguration = muraConfiguration;
        this.editing = editing;

        // Deselection
        deselectionInternal();

        try {
            // Deselect current rows
            table1.table.clearSelection();

            // Initialize
            table1.tableData.setData(listImages());
        } catch (Exception e) {
        }

        // Selection
        selectionInternal();

        revalidate();
        repaint();
    }
    
    // Private methods
    private void initialise() {
        try {
            // Create objects
            buttonAddImage = new FlatButton(Shared.getMessage("&Add image"));
            buttonAddImage.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/001-picture.png"));
            buttonAddImage.setPreferredSize(new Dimension(buttonAddImage.getStringWidth(), 0));
            buttonAddImage.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    addImage();
                }
            });

            buttonRemoveImage = new FlatButton(Shared.getMessage("&Remove image"));
            buttonRemoveImage.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/001-garbage-bin.png"));
            buttonRemoveImage.setPreferredSize(new Dimension(buttonRemoveImage.getStringWidth(), 0));
            buttonRemoveImage.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    removeImage();
                }
            });
            
            
            
            flatSplitPane1 = new FlatSplitPane();
            
            FlatPanel panel1 = new FlatPanel();
            
            table1 = new FlatTableVerticalFilter("Table images");
            table1.tableData.addTableColumn(TableDataColumn.newTableDataColumnNumeric(Shared.getMessage("Name"), "name", 1.0F, false, true, 2));
            table1.initialise();
            // The sort column is found by its displayed title, so this string must match the
            // column's title.
            table1.tableData.properties.sortNameColumn = Shared.getMessage("Name");
            table1.tableData.properties.sortAscendent = true;
            table1.table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
            table1.addFlatTableListener(new MyFlatTableListener1());
            table1.setMinimumSize(new Dimension(0, 0));
            table1.setEditable(true);
            table1.allowEditing(false);
            
            panel1.setLayout(new BorderLayout());
            panel1.add(table1, BorderLayout.CENTER);
            panel1.add(new FlatTitle(Shared.getMessage(""), 24), BorderLayout.NORTH);
            panel1.setMinimumSize(new Dimension(0, 0));
            panel1.setPreferredSize(new Dimension(400, 0));
            
            panel2 = new FlatPanel();
            panel2.setLayout(new BorderLayout());
            panel2.setMinimumSize(new Dimension(0, 0));
            panel2.setPreferredSize(new Dimension(0, 0));
            panel2.setLayout(new BorderLayout());
            panel2.setDoubleBuffered(true);
            panel2.add(new FlatTitle(Shared.getMessage("Selected images"), 24), java.awt.BorderLayout.NORTH);        
            
            // Flats
            flatSplitPane1.setOrientation(1);
            flatSplitPane1.setOneTouchExpandable();
            flatSplitPane1.changeDividerSize(16);
            flatSplitPane1.setLeftComponent(panel1);
            flatSplitPane1.setRightComponent(panel2);  
            
            // Keep the divider at a fixed position on resize
            this.addComponentListener(new ComponentAdapter() {
                // Resets the divider to 400 on every resize, matching panel1's preferred width of
                // 400, so a dragged divider jumps back on the next resize.
                public void componentResized(ComponentEvent e) {
                    if (flatSplitPane1 != null) {
                        flatSplitPane1.setDividerLocation(400);
                    }
                }
            });            
            
            // Panel
            this.setLayout(new BorderLayout());
            this.add(flatSplitPane1, BorderLayout.CENTER);
        } catch (Exception e) {
        }
    }
    
    /**
     * Wraps each name returned by the device in a MyImage, casting each entry to String. Any
     * failure, including a missing WindowMura root, gives an empty array and so an empty table.
     */
    private MyImage[] listImages() {
        try {
            WindowMura window = (WindowMura) SwingUtilities.getRoot(this);
            Object[] limageName = InvokesMura.listImages((Mura) window.getDevice());
            MyImage[] lmyimage = new MyImage[limageName.length];
            
            for (int i = 0; i < limageName.length; i++) {
                lmyimage[i] = new MyImage((String) limageName[i]);
            }
            
            return lmyimage;
        } catch (Exception e) {
            return new MyImage[0];
        }
    }    
    
    /**
     * Returns the stored bytes for one image name. On failure it prints the stack trace and
     * returns an empty array, which the image tab then receives.
     */
    private byte[] getImage(String name) {
        try {
            WindowMura window = (WindowMura) SwingUtilities.getRoot(this);
            byte[] data = InvokesMura.getImage((Mura) window.getDevice(), name);
            
            String request = "http://203.0.113.10:7019/get?operation=getImage&device=mura-ccv-2&name=001-arrows";
            String user = "<user>";
            String password = "<password>";
            byte[] body = new byte[] { };
            
            return data;
        } catch (Exception exception) {
            exception.printStackTrace();
            
            return new byte[] {};
        }
    }
    
    /**
     * The chooser opens in the working directory and shows only PNG files. On approval, the whole
     * file is read into memory and uploaded under its own file name, and then the table is
     * reloaded. Cancelling does nothing. Errors are shown in a dialog: a SerializationException
     * shows its stack message, and any other error shows its plain message.
     */
    private void addImage() {
        try {
            WindowMura window = (WindowMura) SwingUtilities.getRoot(this);
            Mura mura = (Mura) window.getDevice();
            
            // File chooser
            FlatFileChooser filechooser = new FlatFileChooser(System.getProperty("user.dir", "."));
            filechooser.setDialogTitle(Shared.getMessage("Open file"));
            filechooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
            
            // Filters
            FileNameExtensionFilter filter = new FileNameExtensionFilter(Shared.getMessage("PNG files"), "png", "png");
            filechooser.addChoosableFileFilter(filter);
            filechooser.setFileFilter(filter);
            
            int returnValue = filechooser.showDialog(this, Shared.getMessage("Select file"));
            
            if (returnValue == JFileChooser.APPROVE_OPTION) {
                try {
                    File file = filechooser.getSelectedFile();
                    byte[] data = Files.readAllBytes(Paths.get(file.getPath()));
                    
                    // Invoke
                    InvokesMura.addImage(mura, file.getName(), data);
                    
                    // Reload
                    reload(muraConfiguration, editing);
                } catch (SerializationException exception) {
                    FlatDialog.showDialog((JFrame) SwingUtilities.getRoot(this), Shared.getMessage("Error"), exception.getStackMessage(), true, (byte) 0);
                } catch (Exception exception) {
                    FlatDialog.showDialog((JFrame) SwingUtilities.getRoot(this), Shared.getMessage("Error"), exception.getMessage(), true, (byte) 0);
                }
            }
        } catch (Exception e) {
        }        
    }
    
    private void removeImage() {
        // The selected rows are read once before the loop, so every one is deleted even though
        // each deleteImage reloads the table. Three selected rows mean three device calls and
        // three reloads.
        for (Object object : table1.getSelectedData()) {
            MyImage myimage = (MyImage) object;
            
            deleteImage(myimage.name);
        }
    }
    
    /**
     * If the device call fails, the trace is printed and the reload is skipped for that name, but
     * removeImage goes on to the next one.
     */
    private void deleteImage(String name) {
        try {            
            WindowMura window = (WindowMura) SwingUtilities.getRoot(this);
            
            InvokesMura.removeImage((Mura) window.getDevice(), name);
            
            // Reload
            reload(muraConfiguration, editing);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    private class MyFlatTableListener1 extends FlatTableListener {
        /**
         * Rebuilds the right side with one tab per selected image, titled by its name, fetching
         * each image from the device again on every selection change. If anything throws, only the
         * title is left.
         */
        public void selection(Object[] objects) {
            // This runs with the current selected flag, so Remove is shown or hidden to match the
            // new rows.
            selectionInternal();
            
            try {
                FlatTabbedPane flatTabbedPane1 = new FlatTabbedPane();
                flatTabbedPane1.setDoubleBuffered(true);
                flatTabbedPane1.allowTitleChange(false);
                
                // Configuration panels
                for (Object object : objects) {
                    MyImage image = (MyImage) object;
                    PanelMuraConfigurationImage panelMuraConfigurationImage = new PanelMuraConfigurationImage(getImage(image.name));
                    
                    flatTabbedPane1.addTab(image.name, panelMuraConfigurationImage);
                }
                
                panel2.removeAll();
                panel2.add(new FlatTitle(Shared.getMessage("Selected images"), 24), java.awt.BorderLayout.NORTH);
                panel2.add(flatTabbedPane1, java.awt.BorderLayout.CENTER);
                panel2.revalidate();
                panel2.repaint();
            } catch (Exception e) {
                panel2.removeAll();
                panel2.add(new FlatTitle(Shared.getMessage("Selected images"), 24), java.awt.BorderLayout.NORTH);
                panel2.revalidate();
                panel2.repaint();
            }
            
            // Marks the panel as selected and shows its buttons again, even if it was not selected
            // before.
            PanelMuraConfigurationImages.this.selection();
        }
        
        public void doubleClick(Object[] objects) {
        }

        public void modified(Object object) {
        }

        public void add(int index) {
        }

        public void delete(Object[] objects, KeyEvent evt) {
        }

        public void button(Object source, Object[] objects) {
        }        
    }
    
    /**
     * Row model of the table. Its name feeds the "name" column and is also the key used in device
     * calls.
     */
    private class MyImage {
        // Micro model
        public String name = null;
        
        public MyImage(String name) {
            this.name = name;
        }
    }
}
