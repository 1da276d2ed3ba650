/*
 * Shows one RTZ32 controller program as a distribution diagram inside a device configuration
 * window, with an Options popup that toggles diagram information, picks which trolley retractables
 * are drawn and copies the program to another slot on the device. The window drives it through
 * selection and deselection: selection puts the Options and Print buttons on the root window's
 * toolbar, forwards selection and editability to the distribution panel, then reload builds the
 * diagram on first use or re-evaluates it afterwards. Copying clones the whole configuration,
 * overwrites the target slot with a clone of this program and saves it through the RTZ32 invokes,
 * asking first if the target already has a working copy.
 */
package art.client.GUI.components.devices.window.colors.rtz.configuration;

import art.client.GUI.components.devices.window.DeviceWindow;
import art.client.GUI.components.devices.window.colors.junction.configuration.PanelConfigurationGeneric;
import art.client.GUI.components.devices.window.colors.rtz.working.RTZ32_PopupValidationResult;
import art.client.invokes.InvokesColorsRTZ32;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatDialog;
import art.library.gui.flat.FlatMenu;
import art.library.gui.flat.FlatMenuItem;
import art.library.gui.flat.FlatMenuItemCheck;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatPopupMenu;
import art.library.gui.flat.FlatWindow;
import art.library.interop.serialization.Serialization;
import art.library.interop.serialization.SerializationException;
import art.library.model.devices.colors.controller.RTZ32.RTZ32_Controller;
import art.library.model.devices.colors.controller.RTZ32.RTZ32_ControllerConfiguration;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration_Program;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration_Program_Trolley_Retractable;
import art.library.model.devices.colors.controller.RTZ32.information.RTZ32_Information_Program;
import art.library.model.devices.colors.controller.RTZ32.types.RTZ32_Validation_Result;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Optional;

import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

public class RTZ32_PanelConfiguration_Programs_Program  extends PanelConfigurationGeneric{
	
	/**
	 * Shared with the distribution panel built in reload; programs are looked up by number, and
	 * the programs array is indexed by number minus one.
	 */
	private RTZ32_ControllerConfiguration configuration = null;
	/**
	 * One-based program number: copyTo reads this program at programs[programNumber - 1], so
	 * program 3 lives at programs[2].
	 */
	private int programNumber = 0;
	
	private FlatPanel panel1 = null;
	private FlatButton buttonOptions = null;
	private FlatButton buttonPrint = null;
	
	/**
	 * Stays null until the first reload, which is why grants, selection and deselection check for
	 * null before forwarding.
	 */
	private RTZ32_PanelConfiguration_Programs_Program_Distribution panelConfiguration_Programs_Program_Distribution = null;
	
	
	
	public RTZ32_PanelConfiguration_Programs_Program(RTZ32_ControllerConfiguration configuration, int programNumber) {
		super();
		
		this.configuration = configuration;
		this.programNumber = programNumber;
		
		setDoubleBuffered(true);		
		initialise();
	}

	/**
	 * Looks the program up in the shared configuration on every call rather than caching it.
	 */
	public RTZ32_Configuration_Program  getProgram() {
		return configuration.rtz32.getProgram(programNumber);
	}

	@Override
	public void editable(boolean value) {
		// Re-pushes the new editable state down to the distribution panel through grants.
		super.editable(value);
		grants();
	}

	@Override
	public void selection() {
		try {
			// enableMenuButtons is inherited; when false the toolbar is left as it is. Any
			// exception, such as a ClassCastException when the root is not a FlatWindow, is
			// swallowed so selection still reaches the child panel and reload.
			if (enableMenuButtons) {
				FlatWindow window = (FlatWindow)SwingUtilities.getRoot(this);
				window.addButtonSeparator();
				window.addButtonMenu(buttonOptions);
				window.addButtonSeparator();
				window.addButtonSeparator();
				window.addButtonMenu(buttonPrint);
			}
		} catch (Exception exception) {
		}
		// On the very first selection the child is still null here, so it is created inside reload
		// without receiving these two calls.
		if (panelConfiguration_Programs_Program_Distribution != null) {
			panelConfiguration_Programs_Program_Distribution.selection();
			panelConfiguration_Programs_Program_Distribution.editable(isEditable());
		}
		// Runs last so the diagram is rebuilt or re-evaluated against the current configuration
		// each time the panel is selected.
		reload();
	}

	@Override
	public void deselection() {
		try {
			FlatWindow window = (FlatWindow)SwingUtilities.getRoot(this);
			// Removal is attempted even when the buttons were never added, with any error
			// swallowed.
			window.removeComponentMenu(buttonOptions);
			window.removeComponentMenu(buttonPrint);
		} catch (Exception exception) {
		}
		if (panelConfiguration_Programs_Program_Distribution != null) {
			panelConfiguration_Programs_Program_Distribution.deselection();
		}
	}

	@Override
	public void grants() {
		if (panelConfiguration_Programs_Program_Distribution != null) {
			panelConfiguration_Programs_Program_Distribution.editable(isEditable());
		}
	}

	public void reload() {
		
		// Every retractable of the program is marked visible again, so retractables hidden through
		// the Options menu reappear on each reload.
		final RTZ32_Configuration_Program program = configuration.rtz32.getProgram(programNumber);
		for (final RTZ32_Configuration_Program_Trolley_Retractable retractable : program.trolley.retractables) {
			retractable.visible = true;
		} 
		
		// An empty panel1 means this is the first reload, so the distribution panel is created; on
		// later calls the existing child at index 0 is reused and re-evaluated, a cast that holds
		// because only this method adds to panel1.
		if (panel1.getComponentCount() == 0) {
			//Diagram Distribution
			panelConfiguration_Programs_Program_Distribution = new RTZ32_PanelConfiguration_Programs_Program_Distribution(configuration, programNumber);
			
			panel1.removeAll();
			panel1.add(panelConfiguration_Programs_Program_Distribution, BorderLayout.CENTER);
		} else {
			panelConfiguration_Programs_Program_Distribution = (RTZ32_PanelConfiguration_Programs_Program_Distribution)panel1.getComponent(0);
			panelConfiguration_Programs_Program_Distribution.reevaluate();
		}
	}
	
	
	
	private void initialise() {
		buttonOptions = new FlatButton(Shared.getMessage("&Options"));
		buttonOptions.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/settings.png"));
	    // Width comes from the caption's string width; the height of zero is left to the toolbar's
	    // layout.
	    buttonOptions.setPreferredSize(new Dimension(buttonOptions.getStringWidth(),0));
	    buttonOptions.setVisible(true);
	    buttonOptions.addActionListener(new ActionListener() { public void actionPerformed(final ActionEvent evt) { options(); }});
		
		buttonPrint = new FlatButton(Shared.getMessage("&Print"));
		buttonPrint.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/print49.png"));
	    buttonPrint.setPreferredSize(new Dimension(buttonPrint.getStringWidth(),0));
	    buttonPrint.addActionListener(new ActionListener() { public void actionPerformed(final ActionEvent evt) { }});
		
		// panel1 holds only the distribution diagram and is filled later by reload, not here.
		panel1 = new FlatPanel();
		panel1.setLayout(new BorderLayout());
		
		setLayout(new BorderLayout());
		add(panel1,BorderLayout.CENTER);
	}

	/**
	 * The popup is rebuilt on every click, so check states are read fresh from the diagram and the
	 * program each time.
	 */
	private void options() {
    	final RTZ32_Configuration_Program program = configuration.rtz32.getProgram(programNumber);
    	try {
            final FlatPopupMenu menu = new FlatPopupMenu();

            FlatMenuItemCheck informationItem = new FlatMenuItemCheck();
            informationItem.setText(Shared.getMessage("Show &information"));
            informationItem.setStayOpen(true);
            // The check starts from the bars' information flag, and toggling it writes straight
            // back to that same flag.
            informationItem.setSelected(panelConfiguration_Programs_Program_Distribution.diagram_Distribution.diagram_Distribution_Bars.information); 		        	         
            informationItem.addItemListener(new ItemListener() { 
				public void itemStateChanged(ItemEvent e) {
					FlatMenuItemCheck item = (FlatMenuItemCheck)e.getSource();
					panelConfiguration_Programs_Program_Distribution.diagram_Distribution.diagram_Distribution_Bars.information = (item.isSelected());
		        }
            });
            menu.add(informationItem);
            
            final FlatMenu retractablesMenu = new FlatMenu();
            retractablesMenu.setText(Shared.getMessage("Show &retractables"));            
            // Only retractables with a positive duration get an item; the item's name holds the
            // zero-based array index while the label shows index plus one, so retractables[0] is
            // labelled 1 and named 0.
            for (int i = 0; i < program.trolley.retractables.length; i++) {
            	final RTZ32_Configuration_Program_Trolley_Retractable retractable = program.trolley.retractables[i];
            	if (retractable.getDuration() > 0) {
            		final FlatMenuItemCheck retractableItem = new FlatMenuItemCheck();
            		retractableItem.setText("<html><body><b>" + (i + 1) + "</b> - " + retractable.startTime + " > " + retractable.endTime + "<b></body></html>");    
            		retractableItem.setName("" + i);
            		retractableItem.setStayOpen(true);
            		retractableItem.setSelected(program.trolley.retractables[i].visible);
            		retractablesMenu.add(retractableItem);
            		retractableItem.addItemListener(new ItemListener() { 
	        			public void itemStateChanged(ItemEvent e) {
	        				final FlatMenuItemCheck item = (FlatMenuItemCheck)e.getSource();
	        				item.setSelected(item.isSelected());
	        				// The index parsed back from the item name selects the retractable
	        				// whose visible flag follows the check, after which the diagram is
	        				// re-evaluated and repainted.
	        				program.trolley.retractables[Integer.parseInt(item.getName())].visible = item.isSelected();
	        				panelConfiguration_Programs_Program_Distribution.reevaluate();
	        				repaint();
		                }
	                });
            	}
            }
            menu.add(retractablesMenu);          
            
            final FlatMenu copyToMenu = new FlatMenu();            
            // Offers a fixed 18 targets numbered 1 to 18, including this program's own number;
            // each item's name carries its one-based target number for copyTo.
            for (int i = 0; i < 18; i++) {
                final FlatMenuItem programItem = new FlatMenuItem();
                programItem.setName("" + (i + 1));
                programItem.setText(Shared.getMessage("Program") + " " + (i + 1));
                programItem.setStayOpen(false);
                programItem.addActionListener(new ActionListener() { 
                	public void actionPerformed(final ActionEvent evt) { 
		            	try {
		            		FlatMenuItem item = (FlatMenuItem)evt.getSource();
		            		// Any failure in copyTo, including a cast error on the root window, is
		            		// swallowed here.
		            		final Integer program = Integer.parseInt(item.getName());
		            		copyTo(program);
		            	} catch (Exception exception) {
		            	}
		            }
			    });
                copyToMenu.add(programItem);
            }
            copyToMenu.setText("&Copy to");
            menu.add(copyToMenu);
            
            final FlatWindow window = (FlatWindow)SwingUtilities.getRoot(this);
            // Places the menu just under the Options button, overlapping it by four pixels through
            // the offset in menu.show.
            Point p = SwingUtilities.convertPoint(buttonOptions, 0, buttonOptions.getY(), window);
            menu.addPopupMenuListener(new PopupMenuListener() {
				@Override
				public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
				}
				@Override
				public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
					// The window is repainted whenever the menu closes, whether by a choice or by
					// cancelling.
					window.repaint();
				}
				@Override
				public void popupMenuCanceled(PopupMenuEvent e) {
					window.repaint();
				}
			});
            menu.show(window, p.x, p.y + buttonOptions.getHeight() - 4);
    	} catch (Exception e1) {
    	}
	}

	/**
	 * The parameter is the one-based target and shadows the field; this.programNumber stays the
	 * source being copied.
	 */
	private void copyTo(int programNumber) {

        SimpleDateFormat formato1 = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        final DeviceWindow window = (DeviceWindow)SwingUtilities.getRoot(this);
       	final RTZ32_Controller rtz32 = (RTZ32_Controller)window.getDevice();

       	try {
       		// Asks the device whether the target slot already holds a working copy; if so a dialog
       		// shows its creation date, description (blank when null), validation state and
       		// username, and only an answer of 0 lets the copy go on.
       		final Optional<RTZ32_Information_Program> programOpt = InvokesColorsRTZ32.getProgram(rtz32, programNumber);
       		if (programOpt.isPresent()) {
       			final RTZ32_Information_Program program = programOpt.get();
       			String message = Shared.getMessage("This program has already a working copy") + "\r\n\r\n";
   		        message = message + Shared.getMessage("Date") + " : " + formato1.format(program.creation) + "\r\n";
   		        if (program.description != null) {
   		            message = message + Shared.getMessage("Description") + " : " + program.description + "\r\n";
   		        } else {
   		            message = message + Shared.getMessage("Description") + " : " + "\r\n";
   		        }
   		        if (program.validated) {
   		            message = message + Shared.getMessage("Validated") + " : " + Shared.getMessage("Yes") + "\r\n";
   		        } else {      		           
   		            message = message + Shared.getMessage("Validated") + " : " + Shared.getMessage("No") + "\r\n";
   		        }   		        
   		        message = message + Shared.getMessage("Username") + " : " + program.username + "\r\n\r\n";
   		        message = message + Shared.getMessage("Do you really want to overwrite?");
       		    int answer = FlatDialog.showDialog(window, Shared.getMessage("Copying"), message, true, (byte) 1);
       		    if (answer != 0) {
       		    	return;
       		    }
       		}
       		
       		this.configuration.rtz32.getProgram(programNumber);
       		
       		final RTZ32_Information_Program programInformation = new RTZ32_Information_Program();
       		programInformation.device = rtz32.getIdentifier();
       		programInformation.program = programNumber;
       		programInformation.username = Shared.model.currentSession.getUsernamesString();
       		programInformation.creation = new Date();
       		// Cloning the whole configuration keeps this panel's shared configuration unchanged; a
       		// failed clone raises SerializationException, handled below.
       		programInformation.configuration = (RTZ32_ControllerConfiguration)Serialization.clone(this.configuration);
       		// The target slot is replaced by a clone of the source slot taken from the cloned
       		// configuration and renumbered: copying program 2 to 5 sets programs[4] to a clone of
       		// programs[1] with number 5.
       		programInformation.configuration.rtz32.programs[programNumber - 1] =  (RTZ32_Configuration_Program)Serialization.clone(programInformation.configuration.rtz32.programs[this.programNumber - 1]);
       		programInformation.configuration.rtz32.programs[programNumber - 1].number = programNumber;

       		final RTZ32_Validation_Result response = (RTZ32_Validation_Result)InvokesColorsRTZ32.saveProgram(rtz32, programInformation).get();
       		// Results are checked in order: no warnings or errors gives an information dialog,
       		// warnings without errors a warning popup, and anything with errors an error popup.
       		if (! response.hasWarningsOrErrors()) {    			
       			FlatDialog.showDialog(window, Shared.getMessage("Information"), Shared.getMessage("Program copied succesfully"), true,            				
       					(byte) 0);
       		} else if (! response.hasErrors()) {
       			new RTZ32_PopupValidationResult(response, Shared.getMessage("Program copied with warnings"));
       		} else {
       			new RTZ32_PopupValidationResult(response, Shared.getMessage("Program not copied due to errors"));
       		} 
       		
		} catch (SerializationException exception) {
			// Serialization failures and any other exception end in the same error dialog showing
			// the exception message.
			FlatDialog.showDialog(window, Shared.getMessage("Error"), exception.getMessage(), true, (byte) 3);
		} catch (Exception exception) {
			FlatDialog.showDialog(window, Shared.getMessage("Error"), exception.getMessage(), true, (byte) 3);
		}
    }
}
