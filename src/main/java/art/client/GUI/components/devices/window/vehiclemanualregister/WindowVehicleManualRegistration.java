/*
 * Lets an operator register a vehicle by hand at a customs device. A form of location, plate or
 * ticket, vehicle type, priority and print choices fills one
 * CustomsCommandsVehicleManualRegistration, which the Send button checks and passes to the
 * device's "set" call, then shows the returned ticket or success flag in a dialog. Picking a
 * location switches the form between a parking layout (area type 1) and a plate-or-ticket layout
 * (area type 3), and starts that area's camera in a live video panel below the form. The Play and
 * snapshot toggles share a group, and the snapshot button swaps its own action from taking a
 * snapshot to saving it as a JPEG until Play is pressed again.
 */
package art.client.GUI.components.devices.window.vehiclemanualregister;

import art.client.GUI.components.ArticVideoPanel;
import art.client.GUI.components.window.ArticWindow;
import art.client.models.Shared;
import art.client.utils.ArticSwingUtils;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatCheckBox;
import art.library.gui.flat.FlatDialog;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.FlatTextField;
import art.library.gui.flat.FlatToast;
import art.library.gui.flat.FlatToggleButton;
import art.library.gui.flat.combobox.FlatComboBox;
import art.library.interop.InteropParameter;
import art.library.interop.InteropParameters;
import art.library.interop.InteropResponse;
import art.library.interop.serialization.SerializationException;
import art.library.model.devices.Device;
import art.library.model.devices.cctv.camera.Camera;
import art.library.model.devices.rzeszow.customs.Customs;
import art.library.model.devices.rzeszow.customs.commands.CustomsCommandsVehicleManualRegistration;
import art.library.model.devices.rzeszow.customs.information.CustomsInformationArea;
import art.library.model.devices.rzeszow.customs.information.CustomsTicketInformationTicket;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Stream;

import javax.imageio.ImageIO;
import javax.swing.ButtonGroup;
import javax.swing.JFileChooser;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * The device given to the constructor must be a Customs instance with at least one area, because
 * initialise casts it and opens the form on its first area.
 */
public class WindowVehicleManualRegistration extends ArticWindow
{

  private FlatPanel panel=null;
  private FlatTableInput tableInput=null;
  private FlatButton buttonSend=null;
  private Device device=null;
  /**
   * A single command object is reused for every send. The setters below and changeLocation write
   * into it, and it is never recreated after the constructor, so values from an earlier send stay
   * unless they are overwritten.
   */
  private CustomsCommandsVehicleManualRegistration registration=null;
  /**
   * Holds "Yes" after a type 1 area is chosen and "No" after a type 3 area; the Send check
   * compares against these exact strings.
   */
  private String isParkingSelected;
  private SimpleDateFormat dateFormat;

  private ArticVideoPanel videoPanel;
  private MyPlayVideoButton buttonPlayVideo;
  private FlatToggleButton buttonSetSnapshot;

  /**
   * Shared by the startup task and the Play button so both restart the camera of whichever area is
   * currently selected.
   */
  private Runnable fireSelectedItem=null;
  public WindowVehicleManualRegistration(Device device)
  {
    this.device=device;
    setIcon(Resources.getResourceURL("data/art.client/icons/24x24/customs.png"));
    setTitle(Shared.getMessage(device.getClassName()) + " " + device.getDeviceInformation().getName());
    // The command must exist before initialise runs, since initialise calls changeLocation, which
    // writes the area fields into it.
    this.registration=new CustomsCommandsVehicleManualRegistration();
    this.initialise();
    this.reload();
  }

  @Override
  public void edit(boolean value)
  {
  }

  @Override
  public void help()
  {
  }
  private void initialise()
  {
    this.dateFormat=new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
    FlatPanel panelLiveVideo=this.getPanelLiveVideo();
    FlatSplitPane splitPanel=new FlatSplitPane(0 /* JSplitPane.VERTICAL_SPLIT*/);

    this.buttonSend=new FlatButton(Shared.getMessage("&Send"));
    this.buttonSend.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/turn3.png"));
    this.buttonSend.setPreferredSize(new Dimension(this.buttonSend.getStringWidth(),0));
    this.buttonSend.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(final java.awt.event.ActionEvent evt)
      {
              try {
                // Two shapes are accepted. Plate-or-ticket areas ("No") need a non-empty ticket or
                // plate and no vehicle type or priority. Parking areas ("Yes") need a non-empty
                // plate, no ticket, and both vehicle type and priority. Example: in a parking
                // area, typing "ab123" stores plate "AB123" with ticket null, and changeLocation
                // has already copied the combo choices into type and priority, so the second shape
                // matches.
                if(isParkingSelected.equals("No")
                        && (((registration.ticketNumber != null && !registration.ticketNumber.isEmpty())
                        || (registration.plate != null && !registration.plate.isEmpty()))
                        &&  registration.vehicleType==null && registration.priority==null)
                        || ( isParkingSelected.equals("Yes")&& registration.ticketNumber==null
                        && registration.plate != null && !registration.plate.isEmpty()
                        && registration.vehicleType != null && registration.priority!=null)) {
                  InteropParameters parameters = new InteropParameters();
                  parameters.addParameter(new InteropParameter("service", "customs"));
                  parameters.addParameter(new InteropParameter("operation", "setVehicleManualRegistration"));
                  parameters.addParameter(new InteropParameter("language", Shared.configuration.general.language));
                  parameters.addBodycontent(registration);
                  // Blocking call made on the event thread, with 5000 as its timeout argument. The
                  // first element of the returned value is either a ticket or a success flag.
                  InteropResponse response = device.invoke("set", parameters, 5000, Shared.isConnectionExternal);
                  Object responseValue = response.getValue()[0];
                  // A ticket reply shows its relative number and leave time; a non-empty server
                  // message is translated and appended after the success line.
                  if (responseValue instanceof CustomsTicketInformationTicket) {
                    if (response.getMessage() == null || response.getMessage().isEmpty()) {
                      CustomsTicketInformationTicket customsTicketInformationTicket = (CustomsTicketInformationTicket) response.getValue()[0];
                      FlatDialog.showDialog(WindowVehicleManualRegistration.this, Shared.getMessage("Information"), Shared.getMessage("Number") + ": " + customsTicketInformationTicket.relativeNumber + "\n" + Shared.getMessage("Time to leave") + ": " + dateFormat.format(customsTicketInformationTicket.timeToLeave)
                              + "\n" + Shared.getMessage("Vehicle was registered correctly"), true, (byte) 0);
                    }
                    else {
                      CustomsTicketInformationTicket customsTicketInformationTicket = (CustomsTicketInformationTicket) response.getValue()[0];
                      FlatDialog.showDialog(WindowVehicleManualRegistration.this, Shared.getMessage("Information"), Shared.getMessage("Number") + ": " + customsTicketInformationTicket.relativeNumber + "\n" + Shared.getMessage("Time to leave") + ": " + dateFormat.format(customsTicketInformationTicket.timeToLeave)
                                      + "\n" + Shared.getMessage("Vehicle was registered correctly") + "\n" + Shared.getMessage(response.getMessage()),
                              true, (byte) 0);
                    }
                  }
                  else {
                    // A non-ticket reply is cast to boolean to choose between the success and
                    // error dialogs for the plate.
                    if (((boolean) responseValue)) {
                      FlatDialog.showDialog(WindowVehicleManualRegistration.this, Shared.getMessage("Information"), Shared.getMessage("Plate") + ": " + registration.plate + " " + Shared.getMessage("Vehicle was registered correctly"), true, (byte) 0);

                    } else {
                      FlatDialog.showDialog(WindowVehicleManualRegistration.this, Shared.getMessage("Error"), Shared.getMessage("Plate") + ": " + registration.plate + " " + Shared.getMessage("Error registering vehicle"), true, (byte) 3);
                    }
                  }
                }
                else {
                  // Reached whenever neither shape matches, including a plate-or-ticket area whose
                  // plate and ticket are both empty.
                  FlatDialog.showDialog(WindowVehicleManualRegistration.this, Shared.getMessage("Information"), Shared.getMessage("Please complete all fields"), true, (byte) 0);
                }
              }
              catch (SerializationException exception)
              {
                // Only serialization failures from the call are caught here, and the exception
                // text is shown as is.
                FlatDialog.showDialog(WindowVehicleManualRegistration.this,Shared.getMessage("Error"),exception.getMessage(),true,(byte) 3);
              }
      }
    });
    this.addButtonSeparator();
    this.addButtonMenu(this.buttonSend);
    this.tableInput=new FlatTableInput(200);
    this.tableInput.addTitle(Shared.getMessage("Vehicle"),22);
    // The location items are the device's area objects themselves, so the listener and
    // changeLocation cast the selection back to CustomsInformationArea.
    this.tableInput.addComboBox(Shared.getMessage("Location"),((Customs)this.device).getDeviceInformation().larea.toArray(),22);
    this.tableInput.addTextFieldCheck(Shared.getMessage("Plate"),20,52);
    FlatTextField textFieldPlate=(FlatTextField)this.tableInput.getComponentValue(Shared.getMessage("Plate"));
    textFieldPlate.getLook().font=new Font("Verdana",Font.BOLD, 36);
    textFieldPlate.getLook().horizontalAlignment=SwingConstants.CENTER;
    textFieldPlate.revalidate();
    // The ticket input accepts numbers from 0 to 9999. It starts hidden because the plate check
    // box is selected first.
    this.tableInput.addNumericTextFieldCheck(Shared.getMessage("Ticket"),0,9999,52);
    FlatTextField textFieldTicket=(FlatTextField)this.tableInput.getComponentValue(Shared.getMessage("Ticket"));
    textFieldTicket.getLook().font=new Font("Verdana",Font.BOLD, 36);
    textFieldTicket.getLook().horizontalAlignment=SwingConstants.CENTER;
    textFieldTicket.revalidate();
    this.tableInput.addComboBox(Shared.getMessage("Vehicle Type"),new String[] {Shared.getMessage("Car"),Shared.getMessage("Truck")});
    this.tableInput.addComboBox(Shared.getMessage("Priority"),new String[] {Shared.getMessage("No"),Shared.getMessage("Yes")});
    this.tableInput.addComboBox(Shared.getMessage("Print"),new String[] {Shared.getMessage("Yes"),Shared.getMessage("No")});
    FlatComboBox comboArea=(FlatComboBox)this.tableInput.getComponentValue(Shared.getMessage("Location"));
    // Replays the current location selection so the area's camera is started again
    this.fireSelectedItem=new Runnable()
    {
      public void run()
      {
        comboArea.getItemListeners()[0].itemStateChanged(
        new ItemEvent(comboArea,0,comboArea.getSelectedItem(),ItemEvent.SELECTED));
      }
    };
    // On a new location, the video panel is hidden when the area has no camera and the divider is
    // moved so the form takes the rest of the split height. If the model knows the camera, it is
    // started on a background task.
    comboArea.addItemListener(new ItemListener()
    {
      public void itemStateChanged(ItemEvent e)
      {
        if (e.getStateChange()==ItemEvent.SELECTED)
        {
          String identifier=((CustomsInformationArea)CustomsInformationArea.class.cast(e.getItem())).camera;
          panelLiveVideo.setVisible(identifier!=null);
          // Example: with a split height of 800 and a video preferred height of 499, the divider
          // goes to 301.
          splitPanel.setDividerLocation((int)(splitPanel.getHeight()-panelLiveVideo.getPreferredSize().getHeight()));
          if (identifier!=null)
          {
            Camera camera=(Camera)Shared.model.modelDevices.getDevice(identifier);
            if (camera!=null) CompletableFuture.runAsync(()->buttonPlayVideo.play(camera));
          }
          panelLiveVideo.revalidate();
          panelLiveVideo.repaint();
        }
      }
    });
    // Waits off the event thread until the window is visible, then replays the selection. This way
    // the divider is computed from a laid-out split height and the first area's camera starts.
    CompletableFuture.runAsync(()->
    {
      ArticSwingUtils.waitTo(()->isVisible());
      this.fireSelectedItem.run();
    });
    // Each field is bound by method name to one of the private setters below; those setters have
    // no other callers in this class.
    this.tableInput.setField(Shared.getMessage("Location"),this,"changeLocation");
    this.tableInput.setField(Shared.getMessage("Plate"),this,"setPlate");
    this.tableInput.setField(Shared.getMessage("Ticket"),this,"setTicketNumber");
    this.tableInput.setField(Shared.getMessage("Vehicle Type"),this,"setVehicleType");
    this.tableInput.setField(Shared.getMessage("Priority"),this,"setPriority");
    this.tableInput.setField(Shared.getMessage("Print"),this,"setPrinter");
    // Grouping the two check boxes makes plate and ticket mutually exclusive, and either change
    // re-runs selectionType to swap which input is shown.
    ButtonGroup group=new ButtonGroup();
    FlatCheckBox checkBoxPlate = (FlatCheckBox)this.tableInput.getComponentName(Shared.getMessage("Plate"));
    FlatCheckBox  checkBoxTicket = (FlatCheckBox)this.tableInput.getComponentName(Shared.getMessage("Ticket"));
    checkBoxPlate.setText("Plate","Plate");
    checkBoxTicket.setText("Ticket","Ticket");
    checkBoxPlate.addItemListener(new ItemListener()
    {
      public void itemStateChanged(ItemEvent e)
      {
        selectionType();
      }
    });
    checkBoxTicket.addItemListener(new ItemListener()
    {
      public void itemStateChanged(ItemEvent e)
      {
        selectionType();
      }
    });
    group.add(checkBoxPlate);
    group.add(checkBoxTicket);
    checkBoxPlate.setSelected(true);
    // The ticket check box stays disabled until changeLocation sees a type 3 area.
    checkBoxTicket.setEnabled(false);
    this.tableInput.setVisible(Shared.getMessage("Ticket"),false);
    this.selectionType();
    // Applies the first area at once, so the form layout and the command match the combo's initial
    // choice before any user change.
    this.changeLocation(((Customs)this.device).getDeviceInformation().larea.get(0));
    this.tableInput.setPreferredSize(new Dimension(0,this.tableInput.getDimensionHeight()));
    this.tableInput.setEditable(true);
    this.tableInput.revalidate();
    splitPanel.addComponentListener(new ComponentAdapter()
    {
      public void componentResized(ComponentEvent e)
      {
        // The video gets all the split height below the form minus one pixel; for example, a split
        // 800 high with a form 300 high gives 499.
        panelLiveVideo.setPreferredSize(new Dimension(0,splitPanel.getHeight()-tableInput.getDimensionHeight()-1));
      }
    });
    splitPanel.setOneTouchExpandable();
    splitPanel.setTopComponent(this.tableInput.getScrollPane());
    splitPanel.setBottomComponent(panelLiveVideo);
    splitPanel.setDividerLocation(300);
    this.setContent(ArticSwingUtils.getPanelWithBorders(splitPanel,ArticSwingUtils.Border.EMPTY));
    this.addWindowListener(new WindowAdapter()
    {
      public void windowOpened(WindowEvent e)
      {
        Dimension screenSize=Toolkit.getDefaultToolkit().getScreenSize();
        // Sizes the window to three quarters of the screen, for example 1440 by 810 on a 1920 by
        // 1080 screen, then centres it.
        setSize(new Dimension((int)(screenSize.width*0.75),(int)(screenSize.height*0.75)));
        ArticSwingUtils.Coordinates.setToCenterScreen(WindowVehicleManualRegistration.this);
      }
      public void windowClosed(WindowEvent e)
      {
        // Releases the video panel when the window closes.
        videoPanel.dispose();
      }
    });
  }

  public Device getCustoms()
  {
    return this.device;
  }

  /**
   * Builds the video area: the shared video panel fills the centre and a 35 pixel row holds the
   * Play and snapshot toggles side by side.
   */
  private FlatPanel getPanelLiveVideo()
  {
    if (this.videoPanel==null) this.videoPanel=new ArticVideoPanel();
    FlatPanel panel=new FlatPanel();
    FlatPanel panelVideoButtons=new FlatPanel();
    panelVideoButtons.setLayout(new GridLayout(1,2));
    // Play is overridden here because it needs this window's buttons. It starts the camera,
    // selects Play, and restores the snapshot button's take-snapshot action, icon and labels,
    // which showSnapshot may have replaced with saving.
    this.buttonPlayVideo=new MyPlayVideoButton(Shared.getMessage("&Play"))
    {
      public void play(Camera camera)
      {
        videoPanel.play(camera);
        buttonPlayVideo.setSelected(true);
        Stream.of(buttonSetSnapshot.getActionListeners()).forEach(buttonSetSnapshot::removeActionListener);
        buttonSetSnapshot.addActionListener(evt->showSnapshot(evt));
        buttonSetSnapshot.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/002-photo-camera.png"));
        // Both toggle labels are set through reflection so the text stays the same whether the
        // button is selected or not.
        ArticSwingUtils.Reflection.setValue("selectedText",buttonSetSnapshot,Shared.getMessage("&Take snapshot"));
        ArticSwingUtils.Reflection.setValue("deselectedText",buttonSetSnapshot,Shared.getMessage("&Take snapshot"));
        buttonSetSnapshot.setText("&Take snapshot");
        buttonSetSnapshot.revalidate();
      }
    };
    buttonPlayVideo.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/art.png"));
    // Pressing Play replays the location selection rather than playing directly, so it plays the
    // current area's camera.
    buttonPlayVideo.addActionListener(evt->fireSelectedItem.run());
    buttonPlayVideo.getLook().horizontalAlignment=SwingConstants.CENTER;
    buttonPlayVideo.getLook().opaque=true;
    buttonPlayVideo.revalidate();
    this.buttonSetSnapshot=new FlatToggleButton(Shared.getMessage("&Take snapshot"));
    this.buttonSetSnapshot.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/002-photo-camera.png"));
    this.buttonSetSnapshot.addActionListener(this::showSnapshot);
    this.buttonSetSnapshot.getLook().horizontalAlignment=SwingConstants.CENTER;
    this.buttonSetSnapshot.getLook().opaque=true;
    this.buttonSetSnapshot.revalidate();
    // One group keeps at most one of Play and snapshot selected at a time.
    ButtonGroup group=new ButtonGroup();
    group.add(buttonPlayVideo);
    group.add(buttonSetSnapshot);
    panelVideoButtons.add(ArticSwingUtils.getPanelWithBorders(buttonPlayVideo,ArticSwingUtils.Border.RIGHT));
    panelVideoButtons.add(ArticSwingUtils.getPanelWithBorders(buttonSetSnapshot,ArticSwingUtils.Border.LEFT));
    panelVideoButtons.setPreferredSize(new Dimension(0,35));
    panel.setLayout(new BorderLayout());
    panel.add(ArticSwingUtils.getPanelWithBorders(videoPanel,ArticSwingUtils.Border.BOTTOM),BorderLayout.CENTER);
    panel.add(ArticSwingUtils.getPanelWithBorders(panelVideoButtons,ArticSwingUtils.Border.TOP),BorderLayout.SOUTH);
    panel.revalidate();
    panel.repaint();
    return panel;
  }

  /**
   * Changes anything only when a snapshot is present. The button that fired then loses all its
   * listeners and gets one that saves that captured image, so later presses save instead of
   * capturing again.
   */
  private void showSnapshot(ActionEvent evt)
  {
    Optional<BufferedImage> imageOpt=this.videoPanel.showSnapshot();
    if (imageOpt.isPresent())
    {
      FlatToggleButton buttonSnap=(FlatToggleButton)FlatToggleButton.class.cast(evt.getSource());
      Stream.of(buttonSnap.getActionListeners()).forEach(buttonSnap::removeActionListener);
      buttonSnap.addActionListener((listener)->
      {
        JFileChooser fileChooser=new JFileChooser();
        fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        int seleccion=fileChooser.showSaveDialog(this);
        if (seleccion==JFileChooser.APPROVE_OPTION)
        {
          File fichero=fileChooser.getSelectedFile();
          try
          {
            String path=fichero.getCanonicalPath();
            // The check is case sensitive: "car" becomes "car.jpg", while "car.JPG" becomes
            // "car.JPG.jpg".
            if (!path.endsWith(".jpg")) path+=".jpg";
            File outputfile=new File(path);
            ImageIO.write(imageOpt.get(),"jpg",outputfile);
            FlatToast.showToast(SwingUtilities.getWindowAncestor(this),Shared.getMessage("Image succesfully saved"),(byte) 0);
          }
          catch (IOException ex)
          {
            // A write failure is shown as a toast carrying the I/O message, and the save action
            // stays on the button for another try.
            FlatToast.showToast(SwingUtilities.getWindowAncestor(this),Shared.getMessage("Image cannot be saved")+"("+ex.getMessage()+")",(byte) 2);
          }
        }
      });
      this.buttonSetSnapshot.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/disk3.png"));
      ArticSwingUtils.Reflection.setValue("selectedText",buttonSetSnapshot,Shared.getMessage("&Save snapshot"));
      ArticSwingUtils.Reflection.setValue("deselectedText",buttonSetSnapshot,Shared.getMessage("&Save snapshot"));
      this.buttonSetSnapshot.setText("&Save snapshot");
      this.buttonSetSnapshot.revalidate();
      this.buttonSetSnapshot.repaint();
    }
  }

  /**
   * Reconfigures the form for an area. Type 1 shows and enables vehicle type, priority and print,
   * forces plate entry and copies their current combo values into the command. Type 3 allows plate
   * or ticket and clears those three fields. For other types, only the check box names and the
   * command's identifier are updated.
   */
  private void changeLocation(Object object)
  {
    CustomsInformationArea customsInformationArea=(CustomsInformationArea)object;
    FlatCheckBox checkBoxPlate = (FlatCheckBox)this.tableInput.getComponentName(Shared.getMessage("Plate"));
    checkBoxPlate.setName(Shared.getMessage("Plate"));
    FlatCheckBox checkBoxTicket = (FlatCheckBox)this.tableInput.getComponentName(Shared.getMessage("Ticket"));
    checkBoxTicket.setName(Shared.getMessage("Ticket"));

    if (customsInformationArea.type==1)
    {
      this.isParkingSelected="Yes";
      this.tableInput.setVisible(Shared.getMessage("Ticket"),false);
      checkBoxPlate.setEnabled(true);
      checkBoxTicket.setEnabled(false);
      checkBoxPlate.setSelected(true);
      this.tableInput.setVisible(Shared.getMessage("Vehicle Type"),true);
      this.tableInput.setVisible(Shared.getMessage("Priority"),true);
      this.tableInput.setVisible(Shared.getMessage("Print"),true);
      this.tableInput.getComponentName(Shared.getMessage("Vehicle Type")).setEnabled(true);
      this.tableInput.getComponentName(Shared.getMessage("Priority")).setEnabled(true);
      this.tableInput.getComponentName(Shared.getMessage("Print")).setEnabled(true);
      // Copying the shown choices here means a send can pass the check without the user touching
      // these combos.
      this.registration.vehicleType=((FlatComboBox)this.tableInput.getComponentValue(Shared.getMessage("Vehicle Type"))).getSelectedItem().toString();
      this.registration.priority=((FlatComboBox)this.tableInput.getComponentValue(Shared.getMessage("Priority"))).getSelectedItem().toString();
      this.registration.print=((FlatComboBox)this.tableInput.getComponentValue(Shared.getMessage("Print"))).getSelectedItem().toString();
    }
    else if (customsInformationArea.type==3)
    {
      this.isParkingSelected="No";
      checkBoxPlate.setEnabled(true);
      checkBoxTicket.setEnabled(true);
      this.tableInput.setVisible(Shared.getMessage("Vehicle Type"),false);
      this.tableInput.setVisible(Shared.getMessage("Priority"),false);
      this.tableInput.setVisible(Shared.getMessage("Print"),false);
      this.tableInput.getComponentName(Shared.getMessage("Vehicle Type")).setEnabled(false);
      this.tableInput.getComponentName(Shared.getMessage("Priority")).setEnabled(false);
      this.tableInput.getComponentName(Shared.getMessage("Print")).setEnabled(false);
      // These must be null because the "No" branch of the Send check rejects a command that still
      // has a vehicle type or priority.
      this.registration.vehicleType=null;
      this.registration.priority=null;
      this.registration.print=null;
    }

    // The area name becomes the command's identifier, whatever the type.
    this.registration.identifier=customsInformationArea.name;
    this.tableInput.repaint();
  }

  /**
   * Shows only the input that matches the selected check box and blanks the other, so a hidden
   * value is not left behind.
   */
  private void selectionType()
  {
    boolean plateSelected=((FlatCheckBox)this.tableInput.getComponentName(Shared.getMessage("Plate"))).isSelected();
    this.tableInput.setVisible(Shared.getMessage("Plate"),plateSelected);
    this.tableInput.setVisible(Shared.getMessage("Ticket"),!plateSelected);
    if (plateSelected) this.tableInput.setValue(Shared.getMessage("Ticket"),"");
    else this.tableInput.setValue(Shared.getMessage("Plate"),"");
  }

  private void setPlate(String value)
  {
    // Plates are stored in upper case, and entering a plate drops any ticket so only one key is
    // sent.
    this.registration.plate=value.toUpperCase();
    this.registration.ticketNumber=null;
  }

  private void setTicketNumber(String value)
  {
    // Ticket and plate exclude each other in the command.
    this.registration.ticketNumber=value;
    this.registration.plate=null;
  }

  private void setVehicleType(String value)
  {
    this.registration.vehicleType=value;
    // Changing vehicle type, priority or print also clears the ticket, which the parking branch of
    // the Send check requires to be null.
    this.registration.ticketNumber=null;
  }

  private void setPriority(String value)
  {
    this.registration.priority=value;
    this.registration.ticketNumber=null;
  }

  private void setPrinter(String value)
  {
    this.registration.print=value;
    this.registration.ticketNumber=null;
  }

  private void plateToUpperCase(String value)
  {
  }

  /**
   * A toggle whose play hook does nothing until it is overridden; getPanelLiveVideo supplies the
   * real behaviour.
   */
  private class MyPlayVideoButton extends FlatToggleButton
  {
    public MyPlayVideoButton(String text)
    {
      super(text);
    }
    public void play(Camera camera)
    {
    }
  }
}
