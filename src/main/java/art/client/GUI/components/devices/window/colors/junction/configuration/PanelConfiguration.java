/*
 * Shows a controller's configuration as a set of tabs, one editor panel per section, all built on
 * one working configuration taken from the controller. reload fills that working configuration and
 * rebuilds the tabs only when it no longer matches the controller's device configuration. A tab
 * switch runs deselection and then selection. These pass the call on by reflection to the active
 * tab and take a shared print button out of, and back into, the root window's button menu. The
 * print button opens a format menu; the chosen format and a chosen directory go to a printer built
 * for the controller.
 */
package art.client.GUI.components.devices.window.colors.junction.configuration;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.devices.window.colors.junction.print.JunctionConfigurationPrinter;
import art.client.GUI.components.devices.window.colors.junction.print.JunctionPrintRequest;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatMenuItem;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatPopupMenu;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatWindow;
import art.library.interop.serialization.Serialization;
import art.library.model.devices.colors.controller.M.M_Controller;
import art.library.model.devices.colors.controller.M.M_ControllerConfiguration;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PanelConfiguration extends ArticPanel
{   
    /**
     * Controller whose device configuration is read on every reload and handed to the printer.
     */
    private M_Controller controller=null;
    /**
     * Working configuration that every tab panel is built on; reload replaces it with a fresh copy
     * whenever it differs from the controller's.
     */
    private M_ControllerConfiguration configuration=null;
            
    private FlatTabbedPane flatTabbedPane=null;
    private FlatPanel panelContent=null;
    
    private FlatButton buttonPrint=null;
    
    /**
     * Last chosen output format and directory, set by the popup menu actions just before printing.
     */
    private JunctionPrintRequest.FILE_FORMAT format=null;
    private String path=null;
    
    protected PanelConfigurationControllerTrafficGroups panelConfigurationTrafficGroups=null;
    protected PanelConfigurationControllerDirectGroups panelConfigurationDirectGroups=null;
    protected PanelConfigurationControllerPhysicalDetectors panelConfigurationDetectors=null;
    protected PanelConfigurationControllerLogicalsDetectors panelConfigurationLogicals=null;
    protected PanelConfigurationControllerDemands panelConfigurationDemands=null;
    protected PanelConfigurationConflicts panelConfigurationConflicts=null;
    protected PanelConfigurationControllerSpecialDays panelConfigurationSpecialDays=null;
    protected PanelConfigurationAlarms panelConfigurationAlarms=null;
    protected PanelConfigurationSubcontrollers panelConfigurationSubcontrollers=null;
    
    /**
     * Tab that last received selection; deselection passes its call on to this tab, so it must be
     * the tab whose own toolbar items are showing.
     */
    private Object selectedPanel=null;
    
    public PanelConfiguration(M_Controller m_controller)
    {
        this.controller=m_controller;
        // initialise runs only from reload, so this call is what first builds the tabs.
        reload();
    }
    
    public M_ControllerConfiguration getConfiguration()
    {
        return(this.configuration);
    }
    /**
     * Swaps the working configuration without rebuilding the tab panels, which keep the object
     * they were built with; the next reload compares the controller's configuration against this
     * new value.
     */
    public void setConfiguration(M_ControllerConfiguration configuration)
    {
        this.configuration=configuration;
    }
    @Override
    public void reload()
    {
        try{
        // Rebuilds only on a real change, so the open tab and its panels survive a reload when the
        // controller's configuration is unchanged; an exception thrown before initialise leaves
        // the earlier tabs in place.
        if(!Serialization.equals(this.configuration,this.controller.getDeviceConfiguration()))
        {
            this.configuration=(M_ControllerConfiguration)Serialization.clone(this.controller.getDeviceConfiguration());
            this.configuration.toSytetec();
            initialise();
        }
        }catch(Exception ex){}
    }    
    @Override
    public void grants()
    {
    }   
    @Override
    public void help()
    {
        
    }    
    @Override
    public void timer()
    {
    }
    @Override
    public void print()
    {
    }   
    @Override
    public void edit(boolean editable)
    {

    }
    
    
    private void printConfig(String path,JunctionPrintRequest.FILE_FORMAT format)
    {
        // The printer gets the controller rather than the working copy, and uses the window
        // holding this panel as its parent.
        JunctionConfigurationPrinter printer = new JunctionConfigurationPrinter(SwingUtilities.getWindowAncestor(this),controller);
        printer.generateConfigAsync(path, format);
    }
    
    @Override
    public void selection()
    {
        // Remembers the tab now shown so that the matching deselection reaches it later.
        this.selectedPanel=this.flatTabbedPane.getSelectedComponent();
        try{
            // The tabs share no declared type here, so each tab's own selection is found by name
            // through reflection; if the lookup or the call throws, the remaining lines are
            // skipped and the print button is not added.
            this.selectedPanel.getClass().getMethod("selection").invoke(this.selectedPanel);
            FlatWindow rootWindow=(FlatWindow)SwingUtilities.getRoot(this);
            rootWindow.addButtonSeparator();
            rootWindow.addButtonMenu(this.buttonPrint);
        }catch(Exception ex){}
    }    
    @Override
    public void deselection()
    {
        // The print button is removed here and added back by selection, so a tab switch takes it
        // out and puts it back.
        FlatWindow rootWindow=(FlatWindow)SwingUtilities.getRoot(this);
        rootWindow.addButtonSeparator();
        rootWindow.removeComponentMenu(this.buttonPrint);
        // selectedPanel is set by initialise; the call is made by name, as in selection, and any
        // failure is ignored.
        if (this.selectedPanel!=null)
        {
            try{
                this.selectedPanel.getClass().getMethod("deselection").invoke(this.selectedPanel);
            }catch(Exception ex){}
        }
    }    
    
    
    
  /** Initialization **/
    
    private void initialise()
    {
        // Clears the previous tab set so that a rebuild after a configuration change does not add
        // a second tabbed pane beside the first.
        this.removeAll();
    
        // A new print button is made on each rebuild; its action opens the format popup just under
        // it.
        this.buttonPrint=new FlatButton(Shared.getMessage("&Print"));
        this.buttonPrint.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/print49.png"));
        this.buttonPrint.revalidate();
        this.buttonPrint.addActionListener
        (new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                popUp();
            }
        });
        
        // Every panel is built on the same working configuration object that getConfiguration
        // returns.
        this.panelConfigurationTrafficGroups=new PanelConfigurationControllerTrafficGroups(this.configuration);
        this.panelConfigurationDirectGroups=new PanelConfigurationControllerDirectGroups(this.configuration);
        this.panelConfigurationDetectors=new PanelConfigurationControllerPhysicalDetectors(this.configuration);
        this.panelConfigurationLogicals=new PanelConfigurationControllerLogicalsDetectors(this.configuration);
        this.panelConfigurationDemands=new PanelConfigurationControllerDemands(this.configuration);
        this.panelConfigurationConflicts=new PanelConfigurationConflicts(this.configuration);
        this.panelConfigurationSpecialDays=new PanelConfigurationControllerSpecialDays(this.configuration);
        this.panelConfigurationAlarms=new PanelConfigurationAlarms(this.configuration);
        this.panelConfigurationSubcontrollers=new PanelConfigurationSubcontrollers(this.configuration);
        this.flatTabbedPane=new FlatTabbedPane();
        // Tab order differs from construction order: Conflicts is the third tab.
        this.flatTabbedPane.addTab(Shared.getMessage("Traffic groups"),this.panelConfigurationTrafficGroups);
        this.flatTabbedPane.addTab(Shared.getMessage("Direct groups"),this.panelConfigurationDirectGroups);
        this.flatTabbedPane.addTab(Shared.getMessage("Conflicts"),this.panelConfigurationConflicts);
        this.flatTabbedPane.addTab(Shared.getMessage("Physical detectors"),this.panelConfigurationDetectors);        
        this.flatTabbedPane.addTab(Shared.getMessage("Logical detectors"),this.panelConfigurationLogicals);
        this.flatTabbedPane.addTab(Shared.getMessage("Demands"),this.panelConfigurationDemands);
        this.flatTabbedPane.addTab(Shared.getMessage("Special days"),this.panelConfigurationSpecialDays);
        this.flatTabbedPane.addTab(Shared.getMessage("Alarms"),this.panelConfigurationAlarms);
        this.flatTabbedPane.addTab(Shared.getMessage("Subcontrollers"),this.panelConfigurationSubcontrollers);
        this.flatTabbedPane.allowTitleChange(false);
        // A tab change runs deselection first, so the outgoing tab and the print button are
        // cleared before the new tab is selected.
        this.flatTabbedPane.addChangeListener(new ChangeListener()
        {            
            @Override
            public void stateChanged(ChangeEvent e) {
                deselection();
                selection();
            }
        });
        
        this.panelContent=new FlatPanel();
        this.panelContent.setLayout(new BorderLayout());
        this.panelContent.add(this.flatTabbedPane,BorderLayout.CENTER);
        
        this.setLayout(new BorderLayout());
        this.add(this.flatTabbedPane,BorderLayout.CENTER);
        
        // Matches the first tab added, so the first deselection reaches the traffic groups panel.
        this.selectedPanel=this.panelConfigurationTrafficGroups;
    }
    private void popUp()
    {
        // The menu is rebuilt on every click; its two items differ only in their icon and in the
        // format they set.
        FlatPopupMenu popupFormat = new FlatPopupMenu();
      
        FlatMenuItem pdfButton=new FlatMenuItem("PDF");
        pdfButton.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/simbolo-de-formato-de-archivo-pdf.png"));

        pdfButton.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(java.awt.event.ActionEvent evt) {

				JFileChooser fileChooser=new JFileChooser();

				// The user picks a directory, not a file name.
				fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
				
				int selection=fileChooser.showSaveDialog(popupFormat);
				if (selection==JFileChooser.APPROVE_OPTION)
				{
					File fichero=fileChooser.getSelectedFile();
					try{
                        // The canonical form of the chosen directory is stored in the shared path
                        // field read by printConfig.
                        path=fichero.getCanonicalPath();
	                }catch(IOException ex){}
			    }

				// A cancel or an error ends the action here, so nothing is printed and format
				// keeps its earlier value.
				if (selection!=JFileChooser.APPROVE_OPTION) return;
				format=JunctionPrintRequest.FILE_FORMAT.PDF;
                printConfig(path, format);
            }
        });
            
        FlatMenuItem xlsxButton=new FlatMenuItem("XLSX");
        xlsxButton.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/simbolo-de-formato-de-archivo-xlsx.png"));
        xlsxButton.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(java.awt.event.ActionEvent evt) {

				JFileChooser fileChooser=new JFileChooser();
				fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
				int selection=fileChooser.showSaveDialog(popupFormat);
				if (selection==JFileChooser.APPROVE_OPTION)
				{
					File fichero=fileChooser.getSelectedFile();
                    try{
                        path=fichero.getCanonicalPath();		                
                    }catch(IOException ex){}
                }		
	                if (selection!=JFileChooser.APPROVE_OPTION) return;
	                format=JunctionPrintRequest.FILE_FORMAT.XLSX;
	                printConfig(path, format);
				}
        });
		
		             popupFormat.add(pdfButton);
		             popupFormat.add(xlsxButton);
     
        FlatWindow window=(FlatWindow)SwingUtilities.getRoot(this);
        // The button's origin is converted into window coordinates, and the popup opens one button
        // height lower, just under the button; for example, a point that converts to y=10 with a
        // 30-pixel button places the menu at y=40.
        Point pointCommands=SwingUtilities.convertPoint(this.buttonPrint,0,this.buttonPrint.getY(),window);
        popupFormat.show(window,pointCommands.x,pointCommands.y+this.buttonPrint.getHeight());
    }
    
}
