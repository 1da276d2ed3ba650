/*
 * Shows a live, capped list of application traces for one device, with a details pane for the
 * selected trace. The constructor builds the details pane first, which assigns the
 * showTraceDetails consumer, and then builds the trace table whose selection listener passes the
 * selected rows to that consumer. timer() calls reload(), which only fetches while the realtime
 * toggle is selected and no earlier reload is still running. That toggle lives in the enclosing
 * FlatWindow's button menu: it is added on selection() and removed on deselection(). A nested
 * renderer draws the Type column as a coloured square chosen by the trace's type byte.
 */
package art.client.GUI.components.devices.window.application.traces;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.devices.window.application.traces.controllers.ControllerTracesRealtime;
import art.client.models.Shared;
import art.client.utils.ArticSwingUtils;
import art.library.gui.FlatGUI;
import art.library.gui.flat.FlatLabel;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatScrollPane;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.FlatTextArea;
import art.library.gui.flat.FlatTitle;
import art.library.gui.flat.FlatToggleButton;
import art.library.gui.flat.FlatWindow;
import art.library.gui.flat.table.FlatCellRender;
import art.library.gui.flat.table.FlatTable;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.model.devices.Device;
import art.library.model.transactions.traces.Trace;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class PanelApplicationTracesRealtime extends ArticPanel {
    /**
     * Row cap applied at the start of each reload before new traces are added, so the table can
     * briefly exceed it: with 1000 rows and 50 new traces it holds 1050 until the next reload
     * trims it back to 1000.
     */
    private final static int MAX_TABLE_ITEMS=1000;
    private final Device device;
    private final ControllerTracesRealtime controllerTracesRealtime;
    private FlatToggleButton buttonEnableRealtime;
    private FlatTableVerticalFilter tableRealtime;
    /**
     * Stays null until getPanelBottom() assigns it; it fills or clears the detail fields for the
     * selected traces.
     */
    private Consumer<Object[]> showTraceDetails=null;

    /**
     * Set on the calling thread and cleared on the async task's thread, so it is volatile to make
     * the reset visible to the next reload() check.
     */
    private volatile boolean reloadingTable=false;

    public PanelApplicationTracesRealtime(Device device) {
        this.device = device;
        // The controller is bound to this panel's device and supplies the traces that reload()
        // appends.
        this.controllerTracesRealtime=new ControllerTracesRealtime(device);
        initialise();
    }

    private void initialise() {
        // Buttons
                //buttonEnableRealtime
                buttonEnableRealtime = new FlatToggleButton("Enable realtime");
                buttonEnableRealtime.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/runer-silhouette-running-fast.png"));
                buttonEnableRealtime.getLook().horizontalAlignment = 0;
                buttonEnableRealtime.revalidate();

        // Panels
        JComponent panelBottom=getPanelBottom();

        // Tables and trees
                //tableRealtime
                tableRealtime = new FlatTableVerticalFilter();
                // Column width weights are 0.15 + 0.05 + 0.30 + 0.10 + 0.40 = 1.00 of the table
                // width.
                tableRealtime.tableData.addTableColumn(TableDataColumn.newTableDataColumnDateTime(Shared.getMessage("Timestamp"), "timestamp", 0.15f, false, true, 2));
                tableRealtime.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Type"), "type", 0.05f, false, true, 0));
                tableRealtime.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Service"), "service", 0.30f, false, true, 2));
                tableRealtime.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Action"), "action", 0.10f, false, true, 2));
                tableRealtime.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Resource"), "resource", 0.40f, false, true, 2));
                // Custom renderers are set after initialise(); the renderer is found by the same
                // translated header text used when the Type column was added.
                tableRealtime.initialise();
                tableRealtime.setFlatCellRender(Shared.getMessage("Type"), new MyTypeCellRender(tableRealtime));
                // Sorts by the Timestamp column with sortAscendent false, so rows run in
                // descending timestamp order.
                tableRealtime.tableData.properties.sortNameColumn = Shared.getMessage("Timestamp");
                tableRealtime.tableData.properties.sortAscendent = false;
                // Single selection, so the details consumer only ever needs traces[0].
                tableRealtime.table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
                tableRealtime.setEditable(false);
                tableRealtime.allowEditing(false);
                tableRealtime.addFlatTableListener(ArticSwingUtils.getFlatTableListenerSelection(showTraceDetails));
        // The trace table takes the top of a vertical split with the details pane below, the
        // divider set at 70% of the height.
        FlatSplitPane splitPane =(FlatSplitPane) ArticSwingUtils.getVerticalSplitPane(tableRealtime,panelBottom);
        splitPane.setDividerLocation(0.7);
        setLayout(new BorderLayout());
        add(splitPane, BorderLayout.CENTER);

    }
    private JComponent getPanelBottom(){
        //Information panel
               FlatPanel panel=new FlatPanel();
                //fields
                FlatTableInput tableInputTrace=new FlatTableInput(200);
                tableInputTrace.addTextField(Shared.getMessage("Source computer"));
                tableInputTrace.addTextField(Shared.getMessage("Destination computer"));
                tableInputTrace.addTextField(Shared.getMessage("Username"));
                tableInputTrace.addTextField(Shared.getMessage("Profile"));
                tableInputTrace.addTextField(Shared.getMessage("Application"));
                tableInputTrace.addTextField(Shared.getMessage("Result"));
               FlatPanel panelRight=new FlatPanel();
                FlatTitle titleArea = new FlatTitle(Shared.getMessage("Stack"),26);
                FlatTextArea textArea=new FlatTextArea();
                textArea.setEditable(false);
               panelRight.setLayout(new BorderLayout());
               panelRight.add(titleArea,BorderLayout.NORTH);
               panelRight.add(new FlatScrollPane(textArea),BorderLayout.CENTER);

               // Called with the selected rows; a null or empty array clears every detail field
               // and the stack text.
               showTraceDetails= (Object []traces)->{
                   if (traces !=null && traces.length>0) {
                       // Rows are Trace objects; only the first one is shown.
                       Trace trace = (Trace) traces[0];
                           // Each field update is a separate runnable handed to
                           // ArticSwingUtils.doTry.
                           ArticSwingUtils.doTry(false, new Runnable[]{
                                   ()-> tableInputTrace.setValue(Shared.getMessage("Source computer"), trace.sourceComputer),
                                   ()-> tableInputTrace.setValue(Shared.getMessage("Destination computer"), trace.destinationComputer),
                                   ()-> tableInputTrace.setValue(Shared.getMessage("Username"), trace.username),
                                   ()-> tableInputTrace.setValue(Shared.getMessage("Profile"), trace.profile),
                                   ()-> tableInputTrace.setValue(Shared.getMessage("Application"), trace.application),
                                   ()-> tableInputTrace.setValue(Shared.getMessage("Result"), trace.result),
                                   ()->textArea.setText(trace.stack)
                           } );

                   }else{
                       // Empty strings blank the fields when nothing is selected.
                       tableInputTrace.setValue(Shared.getMessage("Source computer"), "");
                       tableInputTrace.setValue(Shared.getMessage("Destination computer"), "");
                       tableInputTrace.setValue(Shared.getMessage("Username"), "");
                       tableInputTrace.setValue(Shared.getMessage("Profile"), "");
                       tableInputTrace.setValue(Shared.getMessage("Application"), "");
                       tableInputTrace.setValue(Shared.getMessage("Result"), "");
                       textArea.setText("");
                   }
               };
                // On every resize the stack panel asks for half the panel's current width; height
                // 0 leaves the height to the layout.
                panel.addComponentListener(new ComponentAdapter() {
                    public void componentResized(ComponentEvent e) {
                        panelRight.setPreferredSize(new Dimension(panel.getWidth()/2 ,0));
                    }
                });
                // The fields' scroll pane sits on the left and the stack panel on the right, with
                // the divider requested at the midpoint.
                FlatSplitPane split=(FlatSplitPane) ArticSwingUtils.getHorizontalSplitPane(tableInputTrace.getScrollPane(),panelRight);
                split.setDividerLocation(0.5);
               panel.setLayout(new BorderLayout());
                panel.add(ArticSwingUtils.getPanelWithBorders(new FlatTitle(Shared.getMessage("Trace details"),26), ArticSwingUtils.Border.BOTTOM),BorderLayout.NORTH);
                panel.add(ArticSwingUtils.getPanelWithBorders(split, ArticSwingUtils.Border.EMPTY),BorderLayout.CENTER);
        return  panel;
    }

    //flat panel methods implementation
    @Override
    public void grants() {
    }

    @Override
    public void help() {

    }

    @Override
    public void timer() {
        reload();
    }

    @Override
    public void print() {

    }

    @Override
    public void edit(boolean value) {
    }

    @Override
    public void selection() {
        // Assumes the root of this panel is a FlatWindow; the toggle is added to its menu after a
        // separator while this tab is selected.
        FlatWindow window= (FlatWindow) SwingUtilities.getRoot(this);
        window.addButtonSeparator();
        window.addButtonMenu(buttonEnableRealtime);
    }

    @Override
    public void deselection() {
        // Only the toggle is removed here; the separator added in selection() is left in place.
        FlatWindow window= (FlatWindow) SwingUtilities.getRoot(this);
        window.removeComponentMenu(buttonEnableRealtime);
    }


    @Override
    public void reload() {
        // Does nothing while the toggle is off or while a previous reload is still running, so
        // timer ticks never stack up overlapping fetches.
        if (!reloadingTable && buttonEnableRealtime.isSelected()){
            //totalizar la tabla solo una vez a la vez
            reloadingTable=true;
            // Trimming, fetching and appending run on the common async pool rather than on the
            // calling thread.
            CompletableFuture.runAsync(()->{
                try {
                    //quitar del principio las trazas que excedan el m√°ximo
                    while(tableRealtime.getData().length>MAX_TABLE_ITEMS){
                        tableRealtime.tableData.removeData(tableRealtime.getData()[0]);
                    }
                    // A null or empty result leaves the table unchanged apart from the trim and
                    // repaint.
                    List<Trace>lTraces=controllerTracesRealtime.getTraces();
                    if (lTraces!=null && lTraces.size()>0){
                        tableRealtime.tableData.addData(lTraces);
                    }
                    tableRealtime.repaint();
                }finally {
                    // The finally block clears the flag even when the fetch throws, so later timer
                    // ticks can reload again.
                    reloadingTable=false;
                }
            });
        }

    }

    ///////////////////////////////////////////////////////////
    //Private classes
    ///////////////////////////////////////////////////////////

    private class MyTypeCellRender extends FlatCellRender {
        private FlatLabel flatLabel = new FlatLabel();
        private FlatLabel flatLabelSelected = new FlatLabel();
        private ImageIcon square_unkwnown;
        private ImageIcon square_info;
        private ImageIcon square_error ;
        private ImageIcon square_warning ;
        public MyTypeCellRender(FlatTable flatTable) {
            super(flatTable);
            // Four 8x8 square icons tinted by type: magenta for unknown, blue for information, red
            // for error and orange for warning.
            square_unkwnown = new ImageIcon(FlatGUI.getImage22url(Color.black,new Color(255, 0, 255),15, Resources.getResourceURL("data/art.client/icons/8x8/square.png")));
            square_info = new ImageIcon(FlatGUI.getImage22url(Color.black,new Color(0,0,255),15, Resources.getResourceURL("data/art.client/icons/8x8/square.png")));
            square_error = new ImageIcon(FlatGUI.getImage22url(Color.black,new Color(255, 0, 0),15, Resources.getResourceURL("data/art.client/icons/8x8/square.png")));
            square_warning = new ImageIcon(FlatGUI.getImage22url(Color.black,new Color(255, 180, 0),15, Resources.getResourceURL("data/art.client/icons/8x8/square.png")));

            // The unselected label copies the table's normal cell look, and the selected label
            // below copies its selected look, both centred.
            flatLabel.getLook().font=flatTable.getLook().cellFont;
            flatLabel.getLook().opaque=flatTable.getLook().cellOpaque;
            flatLabel.getLook().colorBackground=flatTable.getLook().cellColorBackground;
            flatLabel.getLook().colorForeground=flatTable.getLook().cellColorForeground;
            flatLabel.getLook().horizontalAlignment=SwingConstants.CENTER;

            flatLabelSelected.getLook().font=flatTable.getLook().cellFontSelected;
            flatLabelSelected.getLook().opaque=flatTable.getLook().cellOpaqueSelected;
            flatLabelSelected.getLook().colorBackground=flatTable.getLook().cellColorBackgroundSelected;
            flatLabelSelected.getLook().colorForeground=flatTable.getLook().cellColorForegroundSelected;
            flatLabelSelected.getLook().horizontalAlignment=SwingConstants.CENTER;
        }
        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            // The same two labels are reused for every cell; only the icon changes between calls.
            FlatLabel label=isSelected?flatLabelSelected:flatLabel;
            ImageIcon iconSelected=null;
            // 1 = information, 2 = warning, 3 = error
            switch ((Byte)value){
                case 1:{
                    iconSelected=square_info;
                    break;
                }
                case 2:{
                    iconSelected=square_warning;
                    break;
                }
                case 3:{
                    iconSelected=square_error;
                    break;
                }
                // Any type outside 1 to 3, such as 0 or 4, gets the magenta unknown square.
                default:{
                    iconSelected=square_unkwnown;
                    break;
                }

            }
            label.setIcon(iconSelected);
            return label;
        }
    }

}
