/*
 * Wraps a device's command UI in a tabbed pane with an Actions tab and a Results tab. The Actions
 * panel is built by reflection from a caller-given class. It and the results panel receive one
 * shared results table. A change listener on the tabs moves selection and deselection calls from
 * the old tab to the new one. The lifecycle overrides forward each call to both child panels.
 */
package art.client.GUI.components.devices.window.Abstract.Actions;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.devices.window.PanelDeviceCommands;
import art.client.GUI.components.devices.window.PanelDeviceCommandsResult;
import art.client.models.Shared;
import art.client.utils.interfaces.workspaces.flatComponents.WorkspaceComFactory;
import art.library.gui.flat.FlatLabel;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceCommands;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.lang.reflect.Constructor;

import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class AbstractPanelDeviceActions extends ArticPanel {
    private final Class panelCommandsClass;
    /**
     * Tab currently shown; the tab listener uses it to deselect the old tab before selecting the
     * new one.
     */
    public FlatPanel panelSelected=null;
    /**
     * Null when reflective construction failed; every forwarding method checks for that.
     */
    private PanelDeviceCommands panelDeviceCommands=null;
    private PanelDeviceCommandsResult panelDeviceCommandsResult =null;
    
    private Device device;
    //Constructor
    public AbstractPanelDeviceActions(Device device, DeviceCommands deviceCommands, Class panelCommandsClass) {
        // Set before initialise runs, because initialise passes it to getPanelCommandsInstance.
        this.panelCommandsClass=panelCommandsClass;
        this.device=device;
        initialise(device,deviceCommands);
    }
    //Initialise components
    public void initialise(Device device, DeviceCommands deviceCommands){
        // One table instance is passed both to the results panel and to the commands panel
        // constructor.
        FlatTableVerticalFilter tableResults = new FlatTableVerticalFilter("actions.results");

        FlatTabbedPane flatTabbedPane = WorkspaceComFactory.getTabbedPane("tabbed_pane_actions");
        panelDeviceCommandsResult = new PanelDeviceCommandsResult(tableResults);
        panelDeviceCommands = getPanelCommandsInstance(panelCommandsClass,device,deviceCommands,tableResults,flatTabbedPane);

        //Set listener change disposition
        flatTabbedPane.allowTitleChange(false);
        flatTabbedPane.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                // Deselects the previously shown tab before the new one is fetched and selected.
                if(panelSelected !=null){panelSelected.deselection();}
                // The cast assumes every tab component is a FlatPanel.
                panelSelected =(FlatPanel)flatTabbedPane.getSelectedComponent();
                if(panelSelected !=null){panelSelected.selection();}
            }
        });

        //Tabs para los paneles crear resultados
        flatTabbedPane.allowTitleChange(false);
        flatTabbedPane.addTab(Shared.getMessage("Actions"),getPanelCommandsIfNotNull());
        flatTabbedPane.addTab(Shared.getMessage("Results"), panelDeviceCommandsResult);

        //Se crea la disposicion del panel
        this.setLayout(new BorderLayout());
        this.add(flatTabbedPane,BorderLayout.CENTER);
        // Records the tab shown at start, so the first tab change deselects it.
        panelSelected =(FlatPanel)flatTabbedPane.getSelectedComponent();
    }

    private static PanelDeviceCommands getPanelCommandsInstance(Class panelClass, Device device, DeviceCommands deviceCommands, FlatTableVerticalFilter tableResults, FlatTabbedPane flatTabbedPane){
        try {
            // The lookup needs a constructor whose parameter types exactly match the runtime
            // classes of the device and of its empty commands object, then the table and the
            // tabbed pane; a constructor declared with supertypes is not found.
            Constructor ctor = panelClass.getDeclaredConstructor(new Class[]{device.getClass(),device.getDeviceCommandsEmpty().getClass(),FlatTableVerticalFilter.class,FlatTabbedPane.class});
            // Arguments are passed in the same order as the parameter types in the lookup above.
            return (PanelDeviceCommands) ctor.newInstance(new Object[]{device,device.getDeviceCommandsEmpty(),tableResults,flatTabbedPane});
        }catch(Exception e){ //Error handling
            return null;
        }
    }
    /**
     * Returns the commands panel, or a placeholder panel with an error message when reflection
     * produced none.
     */
    private JComponent getPanelCommandsIfNotNull(){
        if(panelDeviceCommands !=null){
            return panelDeviceCommands;
        }else {
            FlatPanel panelNullGeneralDetail = new FlatPanel();
            panelNullGeneralDetail.setLayout(new BorderLayout());
            FlatLabel labelError = new FlatLabel("No suitable constructor found for this class");
            // The message sits at the bottom centre with a 25 pixel bottom margin, in the label's
            // own font family at plain 16 point, grey with alpha 100 of 255.
            labelError.getLook().margin=new Insets(0,0,25,0);
            labelError.getLook().verticalAlignment=SwingConstants.BOTTOM;
            labelError.getLook().horizontalAlignment=SwingConstants.CENTER;
            labelError.getLook().font=new Font(labelError.getLook().font.getFontName(), Font.PLAIN,16);
            labelError.getLook().colorForeground=new Color(80,80,80,100);
            labelError.revalidate();
            panelNullGeneralDetail.add(labelError,BorderLayout.CENTER);
            return panelNullGeneralDetail;
        }
    }
    //Reload components
    @Override public void reload(){
        // Each forwarding method calls the commands panel before the results panel and skips a
        // null child.
        if(panelDeviceCommands !=null){panelDeviceCommands.reload();}
        if(panelDeviceCommandsResult !=null){panelDeviceCommandsResult.reload();}
    }
    //Set permissions components
    @Override public void grants(){
        if(panelDeviceCommands !=null){panelDeviceCommands.grants();}
        if(panelDeviceCommandsResult !=null){panelDeviceCommandsResult.grants();}
    }
    //Set help info components
    @Override public void help(){
        if(panelDeviceCommands !=null){panelDeviceCommands.help();}
        if(panelDeviceCommandsResult !=null){panelDeviceCommandsResult.help();}
    }
    //Refresh timer components
    @Override public void timer(){
        if(panelDeviceCommands !=null){panelDeviceCommands.timer();}
        if(panelDeviceCommandsResult !=null){panelDeviceCommandsResult.timer();}
    }
    //Print components
    @Override public void print(){
        if(panelDeviceCommands !=null){panelDeviceCommands.print();}
        if(panelDeviceCommandsResult !=null){panelDeviceCommandsResult.print();}
    }
    //Edit components
    @Override
    public void edit(boolean value){
        if(panelDeviceCommands !=null){panelDeviceCommands.edit(value);}
        if(panelDeviceCommandsResult !=null){panelDeviceCommandsResult.edit(value);}
    }

    @Override public void selection() {
        if(panelDeviceCommands !=null){panelDeviceCommands.selection();}
        if(panelDeviceCommandsResult !=null){panelDeviceCommandsResult.selection();}
    }

    @Override public void deselection(){
        if(panelDeviceCommands !=null){panelDeviceCommands.deselection();}
        if(panelDeviceCommandsResult !=null){panelDeviceCommandsResult.deselection();}
    }
}
