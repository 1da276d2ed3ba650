/*
 * Shows a light-stud device's live status. The left side holds the shared status panel. The right
 * side holds a detailed-state table, one tab per BUSVAO circuit, and an SVG view, and it scrolls
 * vertically. initialise builds one MyFlatPanel tab per circuit and indexes it in tabList by
 * circuit number. reload, run by the constructor, by timer and whenever a circuit tab is shown,
 * refreshes the shared panels, the state text and each tab. It then hands the SVG panel a clone of
 * the device whose circuit list holds only the circuit in selectedCircuit.
 */
package art.client.GUI.components.devices.window.lighting.lightstuds.status;

import art.client.GUI.components.devices.window.PanelDeviceStatusGeneral;
import art.client.GUI.components.devices.window.PanelDeviceStatusGeneralAlarms;
import art.client.GUI.components.devices.window.PanelDeviceStatusGeneralSvg;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatScrollPane;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatTableInput;
import art.library.interop.serialization.Serialization;
import art.library.model.devices.lighting.lightstuds.LightStuds;
import art.library.model.devices.lighting.lightstuds.LightStudsRealtime;
import art.library.model.devices.lighting.lightstuds.LightStudsStatus;
import art.library.model.devices.lighting.lightstuds.status.LightStudsStatus_BUSVAO_Circuit;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Collectors;

import javax.swing.JSplitPane;
import javax.swing.ScrollPaneConstants;

public class PanelLightStudsStatusGeneral extends FlatPanel {

    private LightStuds device = null;
    private LightStudsStatus deviceStatus = null;
    private FlatSplitPane flatSplitPane = null;
    private FlatTableInput tableRealtimeStatus = null;
    private final int TABLE_FIELD_HEIGTH = 22, TABLE_TITLE_HEIGTH = 26;
    private Dimension symmetricalWidthDimension;
	private PanelDeviceStatusGeneralSvg panelDeviceStatusGeneralSvg;
	private PanelDeviceStatusGeneral panelDeviceStatusGeneral;
	private PanelDeviceStatusGeneralAlarms panelDeviceStatusGeneralAlarms;
	/**
	 * Keys are circuit numbers as strings, so reload can find the tab that matches each status
	 * circuit.
	 */
	private Map<String, MyFlatPanel> tabList = new HashMap<String, PanelLightStudsStatusGeneral.MyFlatPanel>();
	/**
	 * Set from the tab being shown; it starts at 0, so until a tab is shown the SVG is given only
	 * a circuit numbered 0, if there is one.
	 */
	private int selectedCircuit;

    public PanelLightStudsStatusGeneral(LightStuds device) {
        this.device = device;
        initialise();
        reload();
    }

//---------------------------------------------------------------------------------
// Functions
//---------------------------------------------------------------------------------
    public void timer() {
        reload();
    }

    public void edit(boolean value) {

    }

    @Override
    public void selection() {
    }

    @Override
    public void deselection() {

    }

//---------------------------------------------------------------------------------
// Reload
//---------------------------------------------------------------------------------
    public void reload() {
    	
        try {
        	
            // The status is read again on each reload, so the fields below reflect the device's
            // current status object.
            deviceStatus = device.getDeviceStatus();

            // panelDeviceStatusGeneral
            if (panelDeviceStatusGeneral!= null) {
            	panelDeviceStatusGeneral.reload();
            }
            
            // panelDeviceStatusAlarms
            if (panelDeviceStatusGeneralAlarms!= null) {
            	panelDeviceStatusGeneralAlarms.reload();
            }
            
            // panelDeviceStatusSvgGeneral
            if (panelDeviceStatusGeneralSvg!= null) {
            	panelDeviceStatusGeneralSvg.reload();
            }
            
            if (deviceStatus.BUSVAO != null) {
            	// Status 1 shows as automatic, status 2 as manual, and any other value as unknown.
            	switch (deviceStatus.BUSVAO.status) {
            	case 1: tableRealtimeStatus.setValue(Shared.getMessage("State"), Shared.getMessage("Automatic status"));
            	break;
            	case 2: tableRealtimeStatus.setValue(Shared.getMessage("State"), Shared.getMessage("Manual status"));
            	break;
            	default:
            		tableRealtimeStatus.setValue(Shared.getMessage("State"), Shared.getMessage("Status unknown"));
            		}

            	if (deviceStatus.BUSVAO.circuits != null) {
            		for (LightStudsStatus_BUSVAO_Circuit c : deviceStatus.BUSVAO.circuits) {
            			// Tabs exist only for circuits present when initialise ran. A circuit
            			// number with no tab gives a null mfp. The resulting exception ends reload
            			// in the silent catch, and the SVG reload below is skipped for that pass.
            			MyFlatPanel mfp = tabList.get(String.valueOf(c.number));
            			mfp.reload(c);
            		}
            	}
            }
            
            LightStuds cloneStuds = (LightStuds) Serialization.clone(device);
            // The filtered list is assigned to the clone's status, so the SVG panel receives only
            // circuits whose number equals selectedCircuit. For example, with circuits 1, 2 and 3
            // and tab 2 shown, it gets only circuit 2.
            cloneStuds.getDeviceStatus().BUSVAO.circuits = cloneStuds.getDeviceStatus().BUSVAO.circuits.stream().filter((circuit)->circuit.number==selectedCircuit).collect(Collectors.toList());
            panelDeviceStatusGeneralSvg.reload(cloneStuds);
            
        } catch (Exception e) {
        	
        }
    }

    private String getStateString(int state) {
    		return "";
    }
    
//---------------------------------------------------------------------------------
// Initialise
//---------------------------------------------------------------------------------
    private void initialise() {
        try {
            deviceStatus = device.getDeviceStatus();

            // A realtime object is created if missing before any panel is built from the device.
            if (device.realtime == null) {
                device.realtime = new LightStudsRealtime();
            }
            flatSplitPane = new FlatSplitPane();

            // panel left
            FlatPanel panelLeft = new FlatPanel();

            // panel device status general
            panelDeviceStatusGeneral = new PanelDeviceStatusGeneral(device,true);
            panelLeft.setMinimumSize(new Dimension(0, 0));
            panelLeft.setLayout(new BorderLayout());
            panelLeft.add(panelDeviceStatusGeneral, BorderLayout.CENTER);
            // This dimension is taken from the left panel's width at construction time and is
            // reused as the preferred size of both split halves.
            symmetricalWidthDimension = new Dimension(panelDeviceStatusGeneral.getWidth(), 0);

            // panel device detailed status
            FlatPanel panelRight = new FlatPanel();
            FlatPanel panelDetailedStatus = new FlatPanel();
            tableRealtimeStatus = new FlatTableInput(200);
            tableRealtimeStatus.addTitle(Shared.getMessage("Detailed State"), TABLE_TITLE_HEIGTH);
            tableRealtimeStatus.addTextField(Shared.getMessage("State"), TABLE_FIELD_HEIGTH);
            tableRealtimeStatus.getScrollPane().setWheelScrollingEnabled(false);
            tableRealtimeStatus.setEditable(false);
            tableRealtimeStatus.revalidate();
            panelDetailedStatus.setMinimumSize(new Dimension(0, 0));
            panelDetailedStatus.setLayout(new BorderLayout());
            panelDetailedStatus.setRaisedBorder(0, 0, 1, 0);
            panelDetailedStatus.setPreferredSize(new Dimension(0, tableRealtimeStatus.getDimensionHeight() + 1));
            panelDetailedStatus.add(tableRealtimeStatus.getScrollPane(), BorderLayout.CENTER);
            
            // Circuits
            FlatTabbedPane tabbedCircuits = new FlatTabbedPane();
            tabbedCircuits.allowTitleChange(false);
            if (deviceStatus.BUSVAO != null) {
            	if (deviceStatus.BUSVAO.circuits != null) {
            		// Each circuit gets its own tab titled with its number, for example "Circuit
            		// 3". Circuits added to the status later get no tab.
            		for (LightStudsStatus_BUSVAO_Circuit c : device.getDeviceStatus().BUSVAO.circuits) {
            			MyFlatPanel newTab = new MyFlatPanel(c);
            			newTab.addComponentListener(new ComponentAdapter() {
            				@Override
            				public void componentShown(ComponentEvent e) {
            					// A tabbed pane shows only the selected tab's component, so
            					// componentShown fires when this circuit's tab is selected. The
            					// tab records its number and reloads so the SVG switches to that
            					// circuit.
            					selectedCircuit = newTab.getCircuitNumber();
            					reload();
            				}
            			});
            			tabbedCircuits.add(Shared.getMessage("Circuit") + " " + c.number, newTab);
            			tabList.put(String.valueOf(c.number), newTab);
            		}
            	}
            }
            
            // panelSvg General
            panelDeviceStatusGeneralSvg = new PanelDeviceStatusGeneralSvg(device);
            
            FlatPanel panel = new FlatPanel();
            panel.setLayout(new BorderLayout());
            // The panel is made tall enough for the state table and the circuit tabs stacked on
            // top of each other, plus 5 extra.
            panel.setPreferredSize(new Dimension(0,panelDetailedStatus.getPreferredSize().height + tabbedCircuits.getPreferredSize().height+5));
            panel.add(panelDetailedStatus,BorderLayout.NORTH);
            panel.add(tabbedCircuits,BorderLayout.CENTER);
            
            panelRight.setMinimumSize(new Dimension(0, 0));
            panelRight.setPreferredSize(symmetricalWidthDimension);
            // This later call replaces the preferred size set on the line above, so the right
            // panel asks for the state table's height plus 300 with zero width.
            panelRight.setPreferredSize(new Dimension(0, tableRealtimeStatus.getDimensionHeight() + 300));
            panelRight.setRaisedBorder(0, 1, 0, 0);
            panelRight.setLayout(new BorderLayout());
            panelRight.add(panel, BorderLayout.NORTH);
            panelRight.add(panelDeviceStatusGeneralSvg,BorderLayout.CENTER);
            
            FlatScrollPane scrollRight = new FlatScrollPane(panelRight);
            // Horizontal scrolling is disabled, so the right side always fits the split pane's
            // width and only scrolls vertically.
            scrollRight.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
            scrollRight.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);

            // flat split pane options
            panelLeft.setPreferredSize(symmetricalWidthDimension);
            flatSplitPane.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
            flatSplitPane.setOneTouchExpandable();
            flatSplitPane.changeDividerSize(16);
            flatSplitPane.setLeftComponent(panelLeft);
            flatSplitPane.setRightComponent(scrollRight);

            // flat split pane listener
            this.addComponentListener(new ComponentAdapter() {
                @Override
                public void componentResized(ComponentEvent e) {
                    if (flatSplitPane != null) {
                        // Each resize moves the divider back to the middle, so any divider
                        // position the user set is lost when the panel is resized.
                        flatSplitPane.setDividerLocation(0.5);
                    }
                }
            });

            setLayout(new BorderLayout());
            add(flatSplitPane, BorderLayout.CENTER);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
//---------------------------------------------------------------------------------
//My FlatPanel
//---------------------------------------------------------------------------------
    
    private class MyFlatPanel extends FlatPanel{

		/**
		 * Holds the details of one BUSVAO circuit in its own tab. circuitNumber is what the tab
		 * listener reads to choose the circuit shown in the SVG.
		 */
		private FlatTableInput tableDetail;
		private int circuitNumber;
		private SimpleDateFormat dateFormat;

		public MyFlatPanel(LightStudsStatus_BUSVAO_Circuit circuit) {
			initialise();
			reload(circuit);
		}

		public void initialise() {
			
			tableDetail = new FlatTableInput(200);
			tableDetail.addTitle(Shared.getMessage("Detail Information"), TABLE_TITLE_HEIGTH);
			tableDetail.addNumericTextField(Shared.getMessage("Number"),0.0,0.0,TABLE_FIELD_HEIGTH);
			tableDetail.addTextField(Shared.getMessage("Status"),TABLE_FIELD_HEIGTH);
			tableDetail.addNumericTextField(Shared.getMessage("Brightness level"),0.0,5.0,TABLE_FIELD_HEIGTH);
			tableDetail.addTextField(Shared.getMessage("Alarm brightness level"),TABLE_FIELD_HEIGTH);
			
			tableDetail.addTitle(Shared.getMessage("Last order"), TABLE_TITLE_HEIGTH);
			tableDetail.addTextField(Shared.getMessage("Timestamp"),TABLE_FIELD_HEIGTH);
			tableDetail.addTextField(Shared.getMessage("Last Order Status"),TABLE_FIELD_HEIGTH);
			tableDetail.addNumericTextField(Shared.getMessage("Last Order Brightness level"),0.0,5.0,TABLE_FIELD_HEIGTH);

			tableDetail.setEditable(false);
			tableDetail.revalidate();
            
            this.setLayout(new BorderLayout());
            add(tableDetail.getScrollPane(), BorderLayout.CENTER);
            
            // The date pattern is passed through Shared.getMessage, so the message table can
            // supply a different pattern.
            dateFormat = new SimpleDateFormat(Shared.getMessage("dd/MM/yyyy HH:mm:ss"));
            
		}
		
		public void reload(LightStudsStatus_BUSVAO_Circuit circuit) {
			
			// The circuit number is refreshed on every reload, so getCircuitNumber returns the
			// number from the latest status.
			circuitNumber = circuit.number;

			tableDetail.setValue(Shared.getMessage("Number"), circuit.number);
			tableDetail.setValue(Shared.getMessage("Status"), statusTranslate(circuit.status));
			tableDetail.setValue(Shared.getMessage("Brightness level"), circuit.brightnessLevel);
			// The alarm brightness value is turned into a Long and shown through the date
			// formatter, as epoch milliseconds.
			tableDetail.setValue(Shared.getMessage("Alarm brightness level"), dateFormat.format(Long.valueOf(circuit.alarmBrightnessLevel)));
			
			// With no last order, the three order rows are set to a single space, which blanks out
			// values left from an earlier reload.
			if (circuit.order != null) {
				tableDetail.setValue(Shared.getMessage("Timestamp"), dateFormat.format(Long.valueOf(circuit.order.timestamp)));
				tableDetail.setValue(Shared.getMessage("Last Order Status"), statusTranslate(circuit.order.status));
				tableDetail.setValue(Shared.getMessage("Last Order Brightness level"), circuit.order.brightnessLevel);	
			}else {
				tableDetail.setValue(Shared.getMessage("Timestamp"), " ");
				tableDetail.setValue(Shared.getMessage("Last Order Status"), " ");
				tableDetail.setValue(Shared.getMessage("Last Order Brightness level"), " ");	
			}
		}
		
		public String statusTranslate(int status) {
			// 1 maps to Off, 2 to On, and anything else to the unknown-status text. This is used
			// for both the circuit status and the last order status.
			switch (status) {
			case 1: return Shared.getMessage("Off");
			case 2: return Shared.getMessage("On");
			default: return Shared.getMessage("Status Unknown");
			}
		}

		public int getCircuitNumber() {

			return circuitNumber;
		}
		
    }
}
