/*
 * Shows a watchdog device's system processes in a sortable, multi-select table and lets the user
 * start, stop or set processes to automatic. initialise builds the table columns and three
 * buttons. The buttons are not placed in this panel: selection adds them to the root window's menu
 * when the user may execute commands, and deselection removes them. timer calls reload, which
 * replaces the table rows with the device's current realtime process list. Each button sends the
 * selected rows through InvokesWatchdog, and generateResultToasts reports every failed result as a
 * toast.
 */
package art.client.GUI.components.devices.window.watchdog.watchdog;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.devices.window.DeviceActionBean;
import art.client.invokes.InvokesWatchdog;
import art.client.models.Shared;
import art.client.permissions.interfaces.ISessionPermissionsDevice;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatLabel;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatToast;
import art.library.gui.flat.FlatWindow;
import art.library.gui.flat.table.FlatCellRender;
import art.library.gui.flat.table.FlatTable;
import art.library.gui.flat.table.FlatTableListener;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.model.devices.Device;
import art.library.model.devices.OS.watchdog.Watchdog;
import art.library.model.devices.OS.watchdog.WatchdogCommands;
import art.library.model.devices.OS.watchdog.types.SystemProcessStatus;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.text.MaskFormatter;

public class PanelWatchdog extends ArticPanel implements ISessionPermissionsDevice {

    public FlatPanel panelSelected;
    private Watchdog watchdog;
    private WatchdogCommands commands;

    private List<SystemProcessStatus> systemProcessStatusSelection = null;
    private FlatTableVerticalFilter table1 = null;
    private FlatSplitPane flatSplitPane1 = null;
    private FlatButton buttonStart = null;
    private FlatButton buttonHold = null;
    private FlatButton buttonStop = null;

    //--------------------------------------------------------------------------
    public PanelWatchdog(final Watchdog watchdog, final WatchdogCommands commands) {
        // Both references must be set before initialise runs; reload and the button actions read
        // watchdog later.
        this.watchdog = watchdog;
        this.commands = commands;
        initialise();
    }

    //--------------------------------------------------------------------------
    public void initialise() {
        try {
            // formato1 keeps one decimal, so 12.36 shows as "12.4"; formato2 shows whole numbers,
            // so 7.0 shows as "7".
            DecimalFormat formato1 = new DecimalFormat("0.0");
            DecimalFormat formato2 = new DecimalFormat("0");

            //------------------------------------------------------------------
            // Botones
            buttonStart = new FlatButton(Shared.getMessage("&Start"));
            // Each button's preferred width is its text width, and its height is 0, so the
            // window's menu layout decides the height.
            buttonStart.setIcon("data/art.client/icons/24x24/startup.png");
            buttonStart.setPreferredSize(new Dimension(buttonStart.getStringWidth(), 0));
            buttonStart.revalidate();
            // All three actions work on whatever rows are selected in the table when the button is
            // pressed.
            buttonStart.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    start();
                }
            });

            buttonHold = new FlatButton(Shared.getMessage("&Automatic"));
            buttonHold.setIcon("data/art.client/icons/24x24/settings.png");
            buttonHold.setPreferredSize(new Dimension(buttonHold.getStringWidth(), 0));
            buttonHold.revalidate();
            buttonHold.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    hold();
                }
            });

            buttonStop = new FlatButton(Shared.getMessage("&Stop"));
            buttonStop.setIcon("data/art.client/icons/24x24/palm-of-hand.png");
            buttonStop.setPreferredSize(new Dimension(buttonStop.getStringWidth(), 0));
            buttonStop.revalidate();
            buttonStop.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    stop();
                }
            });

            //------------------------------------------------------------------
            flatSplitPane1 = new FlatSplitPane();
            FlatPanel panel1 = new FlatPanel();
            // Each TableDataColumn names in field the property read from every row object. Columns
            // appear in the order they are added. The table is built from them only when
            // table1.initialise runs after the last column.
            table1 = new FlatTableVerticalFilter("Services");
            TableDataColumn data = new TableDataColumn();

            data.editable = false;
            data.maxWidth = 75;
            data.minWidth = 0;
            data.name = Shared.getMessage("Status");
            data.tooltip = "";
            data.visibility = true;
            data.renderType = 2;
            data.editorType = 0;
            data.field = "status";
            data.horizontalAlingment = SwingConstants.CENTER;
            table1.tableData.addTableColumn(data);

            data = new TableDataColumn();
            data.editable = false;
            data.maxWidth = 75;
            data.minWidth = 0;
            data.name = Shared.getMessage("Auto");
            data.tooltip = "";
            data.visibility = true;
            data.renderType = 7;
            data.editorType = 7;
            data.field = "automatic";
            data.horizontalAlingment = SwingConstants.CENTER;
            table1.tableData.addTableColumn(data);

            data = new TableDataColumn();
            data.editable = false;
            data.maxWidth = 75;
            data.minWidth = 0;
            data.name = Shared.getMessage("Number");
            data.tooltip = "";
            data.visibility = true;
            data.renderType = 2;
            data.editorType = 0;
            data.field = "number";
            data.horizontalAlingment = SwingConstants.CENTER;
            table1.tableData.addTableColumn(data);

            data = new TableDataColumn();
            data.editable = false;
            data.name = Shared.getMessage("Name");
            data.tooltip = "";
            data.visibility = true;
            // Name sets a widht fraction instead of the max and min pixel widths the other columns
            // use.
            data.widht = 0.2F;
            data.renderType = 0;
            data.editorType = 1;
            data.field = "name";
            data.horizontalAlingment = SwingConstants.LEFT;
            table1.tableData.addTableColumn(data);

            data = new TableDataColumn();
            data.editable = false;
            data.maxWidth = 150;
            data.minWidth = 150;
            data.name = Shared.getMessage("Started");
            data.tooltip = "";
            data.visibility = true;
            data.renderType = 5;
            data.editorType = 2;
            // The date pattern and the mask line up digit for digit, for example 05/03/2024
            // 14:07:09.
            data.formatDate = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
            // MaskFormatter throws ParseException on an invalid mask; catching it here keeps the
            // column with no mask instead of abandoning the rest of initialise.
            try {
                data.formatMask = new MaskFormatter("##/##/#### ##:##:##");
            } catch (Exception e) {
            }
            data.field = "timestampStart";
            data.horizontalAlingment = SwingConstants.CENTER;
            table1.tableData.addTableColumn(data);

            data = new TableDataColumn();
            data.editable = false;
            data.maxWidth = 150;
            data.minWidth = 0;
            data.name = Shared.getMessage("Elapsed time");
            data.tooltip = "";
            data.visibility = true;
            data.renderType = 8;
            data.editorType = 2;
            data.field = "elapsedTime";
            data.horizontalAlingment = SwingConstants.CENTER;
            table1.tableData.addTableColumn(data);

            data = new TableDataColumn();
            data.editable = false;
            data.maxWidth = 100;
            data.minWidth = 0;
            data.name = Shared.getMessage("Threads");
            data.tooltip = "";
            data.visibility = true;
            data.renderType = 10;
            data.editorType = 0;
            data.formatNumber = formato2;
            data.field = "threads";
            data.horizontalAlingment = SwingConstants.CENTER;
            table1.tableData.addTableColumn(data);

            data = new TableDataColumn();
            data.editable = false;
            data.maxWidth = 200;
            data.minWidth = 0;
            data.name = Shared.getMessage("CPU Time");
            data.tooltip = "";
            data.visibility = true;
            data.renderType = 8;
            data.field = "cpuTime";
            data.horizontalAlingment = SwingConstants.CENTER;
            table1.tableData.addTableColumn(data);

            data = new TableDataColumn();
            data.editable = false;
            data.maxWidth = 100;
            data.minWidth = 0;
            data.name = Shared.getMessage("%CPU");
            data.tooltip = "";
            data.visibility = true;
            data.renderType = 2;
            data.editorType = 0;
            data.formatNumber = formato1;
            data.field = "getCpuAverage";
            data.horizontalAlingment = SwingConstants.CENTER;
            table1.tableData.addTableColumn(data);

            // Runs after every column is added. The custom renderer is looked up by the translated
            // "Status" header, so that string must match the Status column's data.name.
            table1.initialise();
            table1.tableData.properties.sortNameColumn = Shared.getMessage("Number");
            table1.tableData.properties.sortAscendent = true;
            // Multiple-interval selection lets one button press send commands for several
            // processes, since getSelectedData returns every selected row.
            table1.table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
            table1.setFlatCellRender(Shared.getMessage("Status"), new MyTableCellRender(table1));
            table1.setMinimumSize(new Dimension(0, 0));
            table1.setEditable(false);
            table1.allowEditing(false);
            panel1.setLayout(new BorderLayout());
            panel1.add(table1, BorderLayout.CENTER);
            // Every callback is empty, so clicks, edits and deletions in the table cause no action
            // here.
            table1.addFlatTableListener(new FlatTableListener() {
                public void doubleClick(Object data[]) {
                }

                ;

                public void selection(Object data[]) {
                }

                ;

                public void modified(Object data) {
                }

                ;

                public void add(int index) {
                }

                ;

                public void delete(Object data[], KeyEvent e) {
                }

                ;

                public void button(Object button, Object data[]) {
                }
            });

            FlatPanel panel2 = new FlatPanel();
            panel2.setLayout(new BorderLayout());

            // The right side is an empty panel, and the divider has zero size.
            flatSplitPane1.setOrientation(javax.swing.JSplitPane.HORIZONTAL_SPLIT);
            flatSplitPane1.setLeftComponent(panel1);
            flatSplitPane1.setRightComponent(panel2);
            flatSplitPane1.setOneTouchExpandable();
            flatSplitPane1.changeDividerSize(0);
            // ComponentAdapter has no getWidth, so this reads the width of the enclosing
            // PanelWatchdog. The divider goes to the far right on every resize, for example 800 on
            // an 800-pixel-wide panel, so the table takes the whole width.
            flatSplitPane1.addComponentListener(new ComponentAdapter() {
                public void componentResized(ComponentEvent e) {
                    flatSplitPane1.setDividerLocation(getWidth());
                }
            });

            //------------------------------------------------------------------
            //------------------------------------------------------------------
            setLayout(new BorderLayout());
            add(flatSplitPane1, BorderLayout.CENTER);
        } catch (Exception e) {
        }
    }

    //--------------------------------------------------------------------------
    //--------------------------------------------------------------------------
    //--------------------------------------------------------------------------
    public void reload() {
        // Replaces all rows with the device's current process list on each call, and timer calls
        // this, so the table follows the realtime data every tick. The raw List cast lets that
        // list be passed to setData.
        table1.tableData.setData((List) watchdog.getDeviceRealtime().processes);
        repaint();
    }

    public void grants() {
    }

    //--------------------------------------------------------------------------
    public void help() {
    }

    //--------------------------------------------------------------------------
    public void timer() {
        reload();
    }

    //--------------------------------------------------------------------------
    public void print() {
    }

    //--------------------------------------------------------------------------
    public void edit(boolean value) {
    }

    //--------------------------------------------------------------------------
    public void selection() {
        try {
            // The separator and the buttons are added only when executable() returns true; a root
            // that is not a FlatWindow throws, and the catch leaves the menu unchanged.
            if (executable()) {
                FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
                window.addButtonSeparator();
                window.addButtonMenu(buttonStart);
                window.addButtonMenu(buttonHold);
                window.addButtonMenu(buttonStop);
            }
        } catch (Exception e) {
        }
    }

    //--------------------------------------------------------------------------
    public void deselection() {
        try {
            // Removal runs whether or not executable() allowed the buttons to be added.
            FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
            window.removeComponentMenu(buttonStart);
            window.removeComponentMenu(buttonHold);
            window.removeComponentMenu(buttonStop);
        } catch (Exception e) {
        }
    }

    //--------------------------------------------------------------------------
    private void start() {
        // Arrays.asList wraps the selected rows as a fixed-size list. An exception from the call
        // is not caught here, so it leaves the listener and repaint does not run.
        List<DeviceActionBean> lDeviceActionBean = InvokesWatchdog.start(watchdog, Arrays.asList(table1.getSelectedData()));
        generateResultToasts(lDeviceActionBean);
        repaint();
    }

    private void hold() {
        try {
            // Unlike start and stop, a failure in the call or in the toasts is caught here, so
            // repaint still runs.
            List<DeviceActionBean> lDeviceActionBean = InvokesWatchdog.hold(watchdog, Arrays.asList(table1.getSelectedData()));
            generateResultToasts(lDeviceActionBean);
        } catch (Exception e) {
        }
        repaint();
    }

    private void stop() {

        List<DeviceActionBean> lDeviceActionBean = InvokesWatchdog.stop(watchdog, Arrays.asList(table1.getSelectedData()));
        generateResultToasts(lDeviceActionBean);
        repaint();
    }

    // Shows an error toast for every command whose result code is not 1
    private void generateResultToasts(List<DeviceActionBean> lDeviceActionBean) {
        for (DeviceActionBean deviceAction : lDeviceActionBean) {
            if (deviceAction.getResultCode() != 1) {
                // Each result carries the WatchdogCommands it was sent with, and the process name
                // comes from that. For a process named "db" with result message "timeout", the
                // toast reads "Error sending db process commands : timeout".
                String procName = ((WatchdogCommands) deviceAction.getDeviceCommands()).process.name;
                FlatToast.showToast(SwingUtilities.getWindowAncestor(this), "Error sending %1 process commands : %2".replace("%1", procName).replace("%2", deviceAction.getResultMessage()), (byte) 2);
            }
        }
    }

    @Override
    public Device getDevice() {
        return watchdog;
    }

    //==========================================================================
    //==========================================================================
    private class MyTableCellRender extends FlatCellRender {
        /**
         * These two labels are styled once from the table's look and reused for every Status cell:
         * one for unselected rows, one for selected rows.
         */
        private FlatLabel flatLabel = new FlatLabel();
        private FlatLabel flatLabelSelected = new FlatLabel();

        public MyTableCellRender(FlatTable flatTable) {
            super(flatTable);
            flatLabel.getLook().font = flatTable.getLook().cellFont;
            flatLabel.getLook().opaque = flatTable.getLook().cellOpaque;
            flatLabel.getLook().colorBackground = flatTable.getLook().cellColorBackground;
            flatLabel.getLook().colorForeground = flatTable.getLook().cellColorForeground;
            flatLabel.getLook().horizontalAlignment = SwingConstants.CENTER;
            flatLabelSelected.getLook().font = flatTable.getLook().cellFontSelected;
            flatLabelSelected.getLook().opaque = flatTable.getLook().cellOpaqueSelected;
            flatLabelSelected.getLook().colorBackground = flatTable.getLook().cellColorBackgroundSelected;
            flatLabelSelected.getLook().colorForeground = flatTable.getLook().cellColorForegroundSelected;
            flatLabelSelected.getLook().horizontalAlignment = SwingConstants.CENTER;
        }

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

            ImageIcon image = null;
            try {
                // Maps status 1, 2 and 3 to the stopped, starting and running icons, and any other
                // integer to unknown. A null value fails to unbox and a non-Integer fails the
                // cast; the catch then returns the unselected label with no icon, since image is
                // still null.
                switch ((Integer) value) {
                    case 1 :
                        image = new ImageIcon("data/art.client/icons/16x16/stopped.png");
                        break;
                    case 2 :
                        image = new ImageIcon("data/art.client/icons/16x16/starting.png");
                        break;
                    case 3 :
                        image = new ImageIcon("data/art.client/icons/16x16/running.png");
                        break;
                    default :
                        image = new ImageIcon("data/art.client/icons/16x16/unknown.png");
                        break;
                }
                // For example, status 3 in a selected row returns flatLabelSelected with the
                // running icon and the table's selected colours and font.
                if (isSelected) {
                    flatLabelSelected.setIcon(image);
                    return flatLabelSelected;
                } else {
                    flatLabel.setIcon(image);
                    return flatLabel;
                }
            } catch (Exception e) {
                flatLabel.setIcon(image);
                return flatLabel;
            }
        }
    }
}
