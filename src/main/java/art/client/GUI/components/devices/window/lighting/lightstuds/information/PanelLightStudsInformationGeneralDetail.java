/*
 * Shows light-stud detail information: an input table on top with the BUSVAO polling value, and a
 * read-only table below with one row per BUSVAO circuit. reload copies the information into both
 * tables. It is skipped while the detail table is editable, so values being typed are not
 * overwritten. timer and edit both reload the stored information rather than fetching new data.
 */
package art.client.GUI.components.devices.window.lighting.lightstuds.information;

import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.FlatTitle;
import art.library.gui.flat.table.FlatTable;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.model.devices.lighting.lightstuds.LightStuds;
import art.library.model.devices.lighting.lightstuds.LightStudsConfiguration;
import art.library.model.devices.lighting.lightstuds.LightStudsInformation;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.ListSelectionModel;

public class PanelLightStudsInformationGeneralDetail extends FlatPanel {

    private LightStudsConfiguration configuration = null;
    private FlatPanel panelTop;
    private FlatTableInput tableDetail;
    private boolean editing;
    private final int SPLIT_ADDED_PIXELS = 17;
	private LightStudsInformation information;
	private FlatTable tableLightStuds;
	private FlatTableInput tableInfo;
	private FlatTable tableVerticalCircuits;
	private FlatSplitPane verticalFlatSplitPane;
	private FlatPanel panelBottom;

    public PanelLightStudsInformationGeneralDetail(LightStuds lightStud) {
        configuration = lightStud.getDeviceConfiguration();
        information = lightStud.getDeviceInformation();
        initialise();
        reload(information);
    }

//---------------------------------------------------------------------------------
// Functions
//---------------------------------------------------------------------------------
    public void timer() {
        // Re-shows the information held from the last reload; it does not read the device again.
        reload(information);
    }

    public void edit(boolean value) {
        editing = value;
        // While the table is editable, reload returns early, so calling edit(false) is what lets
        // the next reload refresh the values again.
        tableDetail.setEditable(editing);
        reload(information);
    }

//---------------------------------------------------------------------------------
// Reload
//---------------------------------------------------------------------------------
    public void reload(LightStudsInformation information) {
        if (information == null) {
            return;
        }
        // Skipping the refresh during editing keeps periodic timer reloads from replacing what the
        // user has typed.
        if (tableDetail.isEditable()) {
            return;
        }

        this.information = information;

        configuration = configuration;
        
        // With no BUSVAO block, both tables keep whatever they showed before.
        if (information.BUSVAO != null) {
        		tableDetail.setValue(Shared.getMessage("Polling"), information.BUSVAO.polling);
        		// Besides showing the value, the Polling row is bound to the polling field of
        		// information.BUSVAO, so that object is what the row is tied to when editing.
        		tableDetail.setField(Shared.getMessage("Polling"),information.BUSVAO,"polling");

        		try {
        			// Circuitos
            	tableVerticalCircuits.table.clearSelection();
            	// If circuits is null, toArray throws, the empty catch swallows it, and the table
            	// keeps its previous rows.
            	tableVerticalCircuits.tableData.setData(information.BUSVAO.circuits.toArray());
            	tableVerticalCircuits.repaint();
        		} catch (Exception e) {

        		}
        }
    }

//---------------------------------------------------------------------------------
// Initialise
//---------------------------------------------------------------------------------
    private void initialise() {

        // panel top
        panelTop = new FlatPanel();

        // table input detail
        tableDetail = new FlatTableInput(200);
        tableDetail.addTitle(Shared.getMessage("Detail Information"), 26);
        tableDetail.addTextField(Shared.getMessage("Polling"), 22);
        tableDetail.revalidate();

        panelTop.setLayout(new BorderLayout());
        panelTop.setMinimumSize(new Dimension(0, 0));
        // The preferred height is the table's own height plus 1, which matches the single unit
        // given to setRaisedBorder below.
        panelTop.setPreferredSize( new Dimension(0, tableDetail.getDimensionHeight() + 1));
        panelTop.add(tableDetail.getScrollPane(), BorderLayout.CENTER);
        panelTop.setRaisedBorder(0, 0, 1, 0);

        // panel bottom
        panelBottom = new FlatPanel();

        // table vertical Circuits
        tableVerticalCircuits = new FlatTable();
        tableVerticalCircuits.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Name"), "name", 0.3f, false, true, 2));
        tableVerticalCircuits.tableData.addTableColumn(TableDataColumn.newTableDataColumnNumeric(Shared.getMessage("Number"), "number", 0.3f, false, true, 2));
        tableVerticalCircuits.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Description"), "description", 0.3f, false, true, 2));
        tableVerticalCircuits.initialise();
        // Rows are sorted by the Name column in ascending order.
        tableVerticalCircuits.tableData.properties.sortNameColumn = Shared.getMessage("Name");
        tableVerticalCircuits.tableData.properties.sortAscendent = true;
        tableVerticalCircuits.table.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        tableVerticalCircuits.setMinimumSize(new Dimension(0, 0));
        tableVerticalCircuits.setEditable(false);
        tableVerticalCircuits.allowEditing(false);

        panelBottom.setLayout(new BorderLayout());
        panelBottom.add(new FlatTitle(Shared.getMessage("Circuits information"), 26), BorderLayout.NORTH);
        panelBottom.add(tableVerticalCircuits, BorderLayout.CENTER);
        
        // general layout
        this.setLayout(new BorderLayout());
        this.add(panelTop, BorderLayout.NORTH);
        this.add(panelBottom, BorderLayout.CENTER);
        this.setMinimumSize(new Dimension(0, 0));
        // A zero preferred and minimum size lets the enclosing split pane shrink this panel
        // freely.
        this.setPreferredSize(new Dimension(0, 0));
    }

    public int getTableDimensionHeight() {
    		return tableDetail.getDimensionHeight();
    }
}
